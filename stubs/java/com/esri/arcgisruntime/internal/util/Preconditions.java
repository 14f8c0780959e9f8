// Stand-in for the engine: the one set of argument checks; q.f, q.Preconditions and ArgumentValidator hand on to it.
package com.esri.arcgisruntime.internal.util;

public final class Preconditions {

  private Preconditions() {
  }

  /**
   * @throws IllegalArgumentException if the argument is null
   */
  public static void checkNotNull(Object argument, String name) {
    if (argument == null) {
      throw new IllegalArgumentException("Parameter " + name + " must not be null");
    }
  }

  /**
   * @throws IllegalArgumentException if the argument is null or empty
   */
  public static void checkNotEmpty(String argument, String name) {
    checkNotNull(argument, name);
    if (argument.isEmpty()) {
      throw new IllegalArgumentException("Parameter " + name + " must not be empty");
    }
  }

  /**
   * @throws IllegalArgumentException if the argument is NaN
   */
  public static void checkNotNaN(double argument, String name) {
    if (Double.isNaN(argument)) {
      throw new IllegalArgumentException("Parameter " + name + " must not be NaN");
    }
  }

  public static void checkInRange(long argument, String name, long min, long max) {
    if (argument < min || argument > max) {
      throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", name));
    }
  }

  public static void checkNotNegative(long argument, String name) {
    if (argument < 0) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be negative", name));
    }
  }

  // map, view and layers (engine stand-in, part 5)

  public static void checkNonNegative(long argument, String name) {
    checkNotNegative(argument, name);
  }

  // engine-rest: KML viewpoints.

  /**
   * @throws IllegalArgumentException if the argument is NaN or infinite
   */
  public static void checkValidDouble(double argument, String name) {
    if (Double.isNaN(argument) || Double.isInfinite(argument)) {
      throw new IllegalArgumentException("Parameter " + name + " must be a finite number");
    }
  }

  /**
   * @throws IllegalArgumentException if the value is not one a core element holds (a number, string, boolean or date)
   */
  public static void checkValueType(Object value, String name) {
    if (!(value instanceof Number || value instanceof String || value instanceof Boolean
        || value instanceof java.util.Calendar || value instanceof java.util.Date)) {
      throw new IllegalArgumentException("Parameter " + name + " has an unsupported type");
    }
  }

  // engine-rest: checks of the export tasks.

  public static void checkNotNegativeValue(double argument, String name) {
    if (argument < 0) {
      throw new IllegalArgumentException("Parameter " + name + " must not be negative");
    }
  }

  public static void checkEndsWith(String argument, String suffix, String name) {
    checkNotNull(argument, name);
    if (!argument.endsWith(suffix)) {
      throw new IllegalArgumentException("Parameter " + name + " must end with " + suffix);
    }
  }

  public static void checkFileExtension(String argument, String extension, String name) {
    checkEndsWith(argument, extension, name);
  }
}
