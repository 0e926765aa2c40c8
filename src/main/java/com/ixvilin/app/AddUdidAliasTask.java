/*
 * Registers the device UDID as a push alias of type "udid" on the given push agent when run,
 * logging and swallowing any exception so run never throws.
 */
package com.ixvilin.app;

import com.ixvilin.utils.Logger;
import com.umeng.message.PushAgent;
import com.wandoujia.udid.UDIDUtil;

class AddUdidAliasTask implements Runnable {

    final IxviLinApplication application;
    final PushAgent agent;

    AddUdidAliasTask(IxviLinApplication application, PushAgent agent) {
        this.application = application;
        this.agent = agent;
    }

    @Override public void run() {
        try {
            agent.addAlias(UDIDUtil.getUdid(IxviLinApplication.instance), "udid");
        } catch (Exception e) {
            Logger.error("add alias failed", e);
        }
    }
}
