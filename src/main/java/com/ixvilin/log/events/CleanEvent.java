/*
 * Builds a clean analytics event that always carries the start time and the deep flag; the counts
 * and the duration are optional.
 */
package com.ixvilin.log.events;

import com.ixvilin.log.builder.LogBuilder;

/**
 * The start (begin true) or the end of one clean run.
 */
public class CleanEvent extends LogBuilder<CleanEvent> {

  public CleanEvent(boolean begin, long startTime, boolean deep) {
    // start_time is stored as a decimal string and deep as "true" or "false".
    super(begin ? "clean_start" : "clean_end");
    set("start_time", startTime);
    set("deep", deep);
  }

  public CleanEvent setScannedCount(long count) {
    return set("scanned", count);
  }

  public CleanEvent setSelectedCount(long count) {
    return set("selected", count);
  }

  public CleanEvent setDuration(long duration) {
    return set("duration", duration);
  }
}
