/*
 * Builds the "launch" analytics event. It adds the page, the source name (stored under "source")
 * and the launch source, then send hands them to the agent.
 */
package com.ixvilin.log.builder;

public class LaunchLogBuilder extends LogBuilder<LaunchLogBuilder> {

  public LaunchLogBuilder() {
    super("launch");
  }

  public LaunchLogBuilder page(String page) {
    return set("page", page);
  }

  public LaunchLogBuilder sourceName(String sourceName) {
    return setSource(sourceName);
  }

  public LaunchLogBuilder launchSource(Enum<?> launchSource) {
    return set("launch_source", launchSource);
  }
}
