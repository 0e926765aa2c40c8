/*
 * Collects one analytics event's fields as strings and passes them, with the event name that each
 * subclass fixes in its constructor, to the analytics agent on send. Every setter goes through
 * set, which returns the builder typed as the subclass, so calls chain and subclass setters stay
 * reachable.
 */
package com.ixvilin.log.builder;

import android.view.View;

import com.ixvilin.app.IxviLinApplication;
import com.ixvilin.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event: named fields, handed to the analytics agent by send(). Null values are
 * left out.
 */
public abstract class LogBuilder<T extends LogBuilder<T>> {

  private final String event;
  /**
   * Package-private, so code in this package can read it. send passes this map as is and never
   * clears it, so a second send repeats the same fields.
   */
  final Map<String, String> fields = new HashMap<>();

  protected LogBuilder(String event) {
    this.event = event;
  }

  /**
   * Stores String.valueOf(value): an enum is stored as its toString and a number in decimal. A
   * later call with the same key replaces the value, but a null value leaves any earlier one in
   * place.
   */
  @SuppressWarnings("unchecked")
  public T set(String key, Object value) {
    if (value != null) {
      fields.put(key, String.valueOf(value));
    }
    return (T) this;
  }

  public T setView(View view) {
    // A view with no page path adds no page field, because set skips null.
    return set("page", ViewUtils.getPagePath(view));
  }

  public T setType(Enum<?> type) {
    return set("type", type);
  }

  public T setElement(Enum<?> element) {
    return set("element", element);
  }

  public T setAction(Enum<?> action) {
    return set("action", action);
  }

  public T setName(String name) {
    return set("name", name);
  }

  public T setTitle(Object title) {
    return set("title", title);
  }

  public T setContent(String content) {
    return set("content", content);
  }

  public T setTag(String tag) {
    return set("tag", tag);
  }

  public T setSource(String source) {
    return set("source", source);
  }

  public T setModule(String module) {
    return set("module", module);
  }

  public T setValue(String value) {
    return set("value", value);
  }

  public T setPosition(Object position) {
    return set("position", position);
  }

  public T setKey(String key) {
    return set("key", key);
  }

  public T setSize(String size) {
    return set("size", size);
  }

  public T setPackageName(String packageName) {
    return set("package", packageName);
  }

  public T setItemId(String itemId) {
    return set("item", itemId);
  }

  public T setLabel(String label) {
    return set("label", label);
  }

  public T setCardKey(String cardKey) {
    return set("card", cardKey);
  }

  public T setCategoryId(String categoryId) {
    return set("category_id", categoryId);
  }

  public T setCategoryType(String categoryType) {
    return set("category_type", categoryType);
  }

  public void send() {
    MobclickAgent.onEvent(IxviLinApplication.getInstance(), event, fields);
  }
}
