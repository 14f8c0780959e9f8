/*
 * Gives each symbol kind an integer code: UNKNOWN holds -1 and the rest 0 to 13. fromValue finds
 * the constant for a code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SymbolType
{
  UNKNOWN(-1),
  SIMPLEFILLSYMBOL(0),
  SIMPLELINESYMBOL(1),
  SIMPLEMARKERSYMBOL(2),
  PICTUREMARKERSYMBOL(3),
  TEXTSYMBOL(4),
  SIMPLEMARKERSCENESYMBOL(5),
  MODELSCENESYMBOL(6),
  DISTANCECOMPOSITESCENESYMBOL(7),
  UNSUPPORTEDSYMBOL(8),
  COMPOSITESYMBOL(9),
  PICTUREFILLSYMBOL(10),
  MULTILAYERPOINTSYMBOL(11),
  MULTILAYERPOLYLINESYMBOL(12),
  MULTILAYERPOLYGONSYMBOL(13);

  private final int mValue;

  private SymbolType(int mValue)
  {
    this.mValue = mValue;
  }

  /**
   * Compares the code with each constant in declaration order, so fromValue(11) returns
   * MULTILAYERPOINTSYMBOL and 14 throws.
   */
  public static SymbolType fromValue(int value)
  {
    for (SymbolType type : SymbolType.values())
    {
      if (value == type.mValue)
      {
        return type;
      }
    }

    throw new UnsupportedOperationException(
        "Value " + value + " not found in CoreSymbolType.values()");
  }
}
