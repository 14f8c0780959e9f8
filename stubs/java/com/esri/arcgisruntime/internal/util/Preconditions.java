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
}
