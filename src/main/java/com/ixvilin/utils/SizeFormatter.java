/*
 * Formats byte counts for display, dividing by 1024 until the value drops below 1024 or the unit
 * reaches TB.
 */
package com.ixvilin.utils;

import java.util.Locale;

public final class SizeFormatter {

  private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

  /**
   * Bytes in the largest unit of 1024 that keeps the number at 1 or more: 1536 gives "1.5 KB".
   */
  public static String formatSize(long size) {
    double value = size;
    int unit = 0;
    while (value >= 1024 && unit < UNITS.length - 1) {
      value /= 1024;
      unit++;
    }
    // Plain bytes stay an exact integer: 1023 gives "1023 B", while 5,000,000 gives "4.8 MB".
    return unit == 0 ? size + " B" : String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
  }

  public static String formatSizeWithLabel(long size, String label) {
    return label + " " + formatSize(size);
  }
}
