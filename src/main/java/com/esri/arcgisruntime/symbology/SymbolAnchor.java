package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreSymbolAnchor;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.Preconditions;

/**
 * SymbolAnchor represents the anchor point of a symbol.
 */
public final class SymbolAnchor {

  private final CoreSymbolAnchor mCoreSymbolAnchor;

  /**
   * PlacementMode specifies whether symbol anchor positions are interpreted as absolute or relative.
   */
  public enum PlacementMode {

    /** The symbol anchor position is relative. */
    RELATIVE,

    /** The symbol anchor position is absolute. */
    ABSOLUTE
  }

  /**
   * This static helper lets the null check run before this(...) delegates to the private
   * constructor.
   */
  private static CoreSymbolAnchor createCoreAnchor(double x, double y, PlacementMode placementMode) {
    Preconditions.checkNotNull(placementMode, "placementMode");

    // The mode decides how x and y are read, as relative or absolute offsets. It is converted to
    // its native enum here.
    return new CoreSymbolAnchor(x, y, EnumConverter.convert(placementMode));
  }

  /**
   * Constructs a symbol anchor.
   *
   * @param x The horizontal coordinate of the symbol anchor offset.
   * @param y The vertical coordinate of the symbol anchor offset.
   * @param mode The mode in which anchor position is interpreted.
   */
  public SymbolAnchor(double x, double y, PlacementMode mode) {
    this(createCoreAnchor(x, y, mode));
  }

  /**
   * No validation is done here, so callers of createFromInternal pass a non-null native anchor.
   */
  private SymbolAnchor(CoreSymbolAnchor coreSymbolAnchor) {
    mCoreSymbolAnchor = coreSymbolAnchor;
  }

  /**
   * A null native anchor yields null rather than an anchor object.
   */
  public static SymbolAnchor createFromInternal(CoreSymbolAnchor coreSymbolAnchor) {
    return (coreSymbolAnchor != null) ? new SymbolAnchor(coreSymbolAnchor) : null;
  }

  /**
   * Gets the X offset of symbol anchor point.
   *
   * @return The X offset of symbol anchor point.
   */
  public double getX() {
    return mCoreSymbolAnchor.getX();
  }

  /**
   * Gets the Y offset of symbol anchor point.
   *
   * @return The Y offset of symbol anchor point.
   */
  public double getY() {
    return mCoreSymbolAnchor.getY();
  }

  /**
   * Gets the placement mode of symbol anchor offset.
   *
   * @return The placement mode of symbol anchor offset.
   */
  public PlacementMode getPlacementMode() {
    return EnumConverter.convert(mCoreSymbolAnchor.getPlacementMode());
  }

  public CoreSymbolAnchor getInternal() {
    return mCoreSymbolAnchor;
  }
}
