package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.internal.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreKMLScreenOverlay;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * Draws an image to a specific location on the screen.
 *
 */
public final class KmlScreenOverlay extends KmlNode {

  /**
   * The wrapper cache keeps one KmlScreenOverlay per internal overlay, so the cached coordinate
   * and icon fields are shared by every lookup.
   */
  private static final WrapperCache.Callback<CoreKMLScreenOverlay, KmlScreenOverlay> WRAPPER_CALLBACK = new WrapperCache.Callback<CoreKMLScreenOverlay, KmlScreenOverlay>() {

    @Override
    public KmlScreenOverlay wrap(CoreKMLScreenOverlay coreKmlScreenOverlay) {
      return new KmlScreenOverlay(coreKmlScreenOverlay);
    }
  };

  private static final WrapperCache<CoreKMLScreenOverlay, KmlScreenOverlay> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreKMLScreenOverlay mCoreKMLScreenOverlay;
  private KmlImageCoordinate mOverlaySize;
  private KmlImageCoordinate mRotationCoordinate;
  private KmlImageCoordinate mScreenCoordinate;
  private KmlImageCoordinate mOverlayCoordinate;
  private KmlIcon mKmlIcon;

  /**
   * Constructs a KML screen overlay from a KML icon.
   *
   * @param kmlIcon the KML icon of the overlay
   */
  public KmlScreenOverlay(KmlIcon kmlIcon) {
    // A null icon is allowed and passed on as null.
    this(new CoreKMLScreenOverlay(kmlIcon != null ? kmlIcon.getInternal() : null));
    // Set after the chained constructor so getIcon returns this exact object instead of a fresh
    // wrapper.
    mKmlIcon = kmlIcon;
  }

  private KmlScreenOverlay(CoreKMLScreenOverlay coreKMLScreenOverlay) {
    super(coreKMLScreenOverlay);
    mCoreKMLScreenOverlay = coreKMLScreenOverlay;
  }

  /**
   * Returns the color for this overlay.
   *
   * @return the color
   */
  public int getColor() {
    return EnumConverter.fromCoreColor(mCoreKMLScreenOverlay.getColor());
  }

  /**
   * Sets the ARGB color value for this overlay.
   *
   * @param color the ARGB value to set
   */
  public void setColor(int color) {
    mCoreKMLScreenOverlay.setColor(EnumConverter.toCoreColor(color));
  }

  /**
   * Returns the draw order for this overlay.
   *
   * @return the draw order
   */
  public int getDrawOrder() {
    return mCoreKMLScreenOverlay.getDrawOrder();
  }

  /**
   * Sets the draw order for this overlay.
   *
   * @param drawOrder the drawOrder to set
   */
  public void setDrawOrder(int drawOrder) {
    mCoreKMLScreenOverlay.setDrawOrder(drawOrder);
  }

  /**
   * Returns the icon for this overlay.
   *
   * @return the icon
   */
  public KmlIcon getIcon() {
    // Only fetched from the internal overlay while no icon is held; setIcon replaces the held
    // value directly.
    if (mKmlIcon == null) {
      mKmlIcon = KmlIcon.createFromInternal(mCoreKMLScreenOverlay.getIcon());
    }
    return mKmlIcon;
  }

  /**
   * Sets the icon for this overlay.
   *
   * @param icon the icon to set
   */
  public void setIcon(KmlIcon icon) {
    mCoreKMLScreenOverlay.setIcon(icon != null ? icon.getInternal() : null);
    // Updated after the internal call so the Java field matches what the internal overlay was
    // given, including null.
    mKmlIcon = icon;
  }

  /**
   * Returns the overlay coordinate.
   *
   * @return the overlay coordinate
   */
  public KmlImageCoordinate getOverlayCoordinate() {
    // With a null field the getter asks the internal overlay again on every call, so setting null
    // does not pin a null result.
    if (mOverlayCoordinate == null) {
      mOverlayCoordinate = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getOverlayCoordinate());
    }
    return mOverlayCoordinate;
  }

  /**
   * Sets the coordinate related to the overlay.
   *
   * @param coordinate the coordinate to set
   */
  public void setOverlayCoordinate(KmlImageCoordinate coordinate) {
    mCoreKMLScreenOverlay.setOverlayCoordinate(coordinate != null ? coordinate.getInternal() : null);
    // Kept in step with the internal value so the getter returns the object passed here.
    mOverlayCoordinate = coordinate;
  }

  /**
   * Returns the rotation.
   *
   * @return rotation
   */
  public double getRotation() {
    return mCoreKMLScreenOverlay.getRotation();
  }

  /**
   * Sets the rotation value.
   *
   * @param rotation the rotation value to set
   */
  public void setRotation(double rotation) {
    mCoreKMLScreenOverlay.setRotation(rotation);
  }

  /**
   * Returns the screen coordinate.
   *
   * @return the screen coordinate
   */
  public KmlImageCoordinate getScreenCoordinate() {
    if (mScreenCoordinate == null) {
      mScreenCoordinate = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getScreenCoordinate());
    }
    return mScreenCoordinate;
  }

  /**
   * Sets the screen coordinate.
   *
   * @param coordinate the coordinate to set
   */
  public void setScreenCoordinate(KmlImageCoordinate coordinate) {
    mCoreKMLScreenOverlay.setScreenCoordinate(coordinate != null ? coordinate.getInternal() : null);
    // Kept in step with the internal value so the getter returns the object passed here.
    mScreenCoordinate = coordinate;
  }

  /**
   * Returns the rotation coordinate.
   *
   * @return the rotation coordinate
   */
  public KmlImageCoordinate getRotationCoordinate() {
    if (mRotationCoordinate == null) {
      mRotationCoordinate = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getRotationCoordinate());
    }
    return mRotationCoordinate;
  }

  /**
   * Sets the coordinate for rotation.
   *
   * @param coordinate the coordinate
   */
  public void setRotationCoordinate(KmlImageCoordinate coordinate) {
    mCoreKMLScreenOverlay.setRotationCoordinate(coordinate != null ? coordinate.getInternal() : null);
    // Kept in step with the internal value so the getter returns the object passed here.
    mRotationCoordinate = coordinate;
  }

  /**
   * Returns the size of the overlay.
   *
   * @return the overlay size
   */
  public KmlImageCoordinate getSize() {
    if (mOverlaySize == null) {
      mOverlaySize = KmlImageCoordinate.createFromInternal(mCoreKMLScreenOverlay.getSize());
    }
    return mOverlaySize;
  }

  /**
   * Sets the size of the overlay.
   *
   * @param size the size to set
   */
  public void setSize(KmlImageCoordinate size) {
    mCoreKMLScreenOverlay.setSize(size != null ? size.getInternal() : null);
    // Kept in step with the internal value so the getter returns the object passed here.
    mOverlaySize = size;
  }

  /**
   * Creates a new KmlScreenOverlay from an internal KML screen overlay.
   * @param coreKmlScreenOverlay the internal KML screen overlay
   * @return the KML screen overlay, or null if the internal value is null
   */
  public static KmlScreenOverlay createFromInternal(CoreKMLScreenOverlay coreKmlScreenOverlay) {
    // A null internal overlay gives null instead of a cache entry.
    return (coreKmlScreenOverlay != null) ? WRAPPER_CACHE.get(coreKmlScreenOverlay) : null;
  }
}
