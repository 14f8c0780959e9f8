// Stand-in for the engine: the one set of string helpers; q.af hands on to it.
package com.esri.arcgisruntime.internal.util;

public final class StringUtils2 {

  private StringUtils2() {
  }

  public static boolean isNullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }

  public static boolean isEmpty(String value) {
    return isNullOrEmpty(value);
  }

  public static boolean isNotEmpty(String value) {
    return !isNullOrEmpty(value);
  }

  /**
   * The URL without surrounding blanks and trailing slashes, so that paths can be appended to it.
   */
  public static String normalizeUrl(String url) {
    String normalized = url.trim();
    while (normalized.endsWith("/")) {
      normalized = normalized.substring(0, normalized.length() - 1);
    }
    return normalized;
  }

  /**
   * Compares two dotted version numbers ("10.8.1" and "10.9") part by part; a missing part counts as 0.
   *
   * @return negative, zero or positive as the first is lower than, equal to or higher than the second
   */
  public static int compareVersions(String first, String second) {
    String[] firstParts = first.trim().split("\\.");
    String[] secondParts = second.trim().split("\\.");
    for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
      int difference = Integer.compare(versionPart(firstParts, i), versionPart(secondParts, i));
      if (difference != 0) {
        return difference;
      }
    }
    return 0;
  }

  private static int versionPart(String[] parts, int index) {
    if (index >= parts.length) {
      return 0;
    }
    String digits = parts[index].replaceAll("\\D.*$", "");
    return digits.isEmpty() ? 0 : Integer.parseInt(digits);
  }
}
