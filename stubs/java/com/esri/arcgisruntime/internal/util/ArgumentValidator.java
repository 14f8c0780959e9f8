// Stand-in for the engine: another name of the argument checks (Preconditions).
package com.esri.arcgisruntime.internal.util;

public final class ArgumentValidator {

  private ArgumentValidator() {
  }

  public static void validate(Object argument, String name) {
    Preconditions.checkNotNull(argument, name);
  }
}
