package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.jni.CoreBookmark;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.internal.util.EnumConverter;

/**
 * Saved {@link Viewpoint} of a particular geographic extent. This helps to get back to
 * a previous position.
 *
 */
public final class Bookmark {
  private static final String EXCEPTION_MSG_VIEWPOINT_NULL_ARG = "viewpoint argument must not be null";
  private final CoreBookmark mCoreBookmark;
  private Viewpoint mViewpoint;

  /**
   * Null in gives null out.
   */
  public static Bookmark createFromInternal(CoreBookmark coreBookmark) {
    return coreBookmark != null ? new Bookmark(coreBookmark) : null;
  }

  private Bookmark(CoreBookmark coreBookmark) {
    mCoreBookmark = coreBookmark;
  }

  /**
   * Initializes a new, empty instance of the Bookmark class
  */
  public Bookmark() {
    this(new CoreBookmark());
  }

  /**
   * Initializes a new instance of the Bookmark class given the name and {@link Viewpoint} for the bookmark.
   *
   * @param name name of the bookmark
   * @param viewpoint viewpoint of the bookmark
   *
   * @see Bookmark#setName(String)
   * @see Bookmark#setViewpoint(Viewpoint)
   */
  public Bookmark(String name, Viewpoint viewpoint) {
    this(new CoreBookmark(name, toCoreViewpoint(viewpoint)));
    // The caller's Viewpoint object is kept, so getViewpoint returns that same instance and never
    // converts the core copy.
    this.mViewpoint = viewpoint;
  }

  private static CoreViewpoint toCoreViewpoint(Viewpoint viewpoint) {
    // A null viewpoint is rejected here, although setViewpoint accepts null.
    if (viewpoint == null) {
      throw new IllegalArgumentException(EXCEPTION_MSG_VIEWPOINT_NULL_ARG);
    }
    return viewpoint.getInternal();
  }

  /**
   * Gets the {@link Viewpoint} associated with the bookmark.
   *
   * @return the viewpoint of the bookmark
   */
  public Viewpoint getViewpoint() {
    if (mViewpoint == null) {
      // The value is converted from the core once and then cached; setViewpoint replaces the
      // cache.
      mViewpoint = EnumConverter.toViewpoint(mCoreBookmark.getViewpoint());
    }
    return mViewpoint;
  }

  /**
   * Sets the {@link Viewpoint} associated with the bookmark.
   *
   * @param viewpoint the viewpoint of the bookmark
   */
  public void setViewpoint(Viewpoint viewpoint) {
    this.mViewpoint = viewpoint;
    // Null clears the core viewpoint. The cache then stays null, so the next get reads from the
    // core again.
    mCoreBookmark.setViewpoint(viewpoint != null ? viewpoint.getInternal() : null);
  }

  /**
   * Returns the name of the bookmark.
   *
   * @return name of the bookmark
   */
  public String getName() {
    return mCoreBookmark.getName();
  }

  /**
   * Sets the name of the bookmark.
   *
   * @param value name of the bookmark
   */
  public void setName(String value) {
    mCoreBookmark.setName(value);
  }

  /**
   * Creates a deep copy of this Bookmark.
   *
   * @return Bookmark A deep copy of this Bookmark.
   */
  public Bookmark copy() {
    // The copy starts with no cached viewpoint, so its first getViewpoint converts from the copied
    // core.
    return new Bookmark(mCoreBookmark.copy());
  }

  public CoreBookmark getInternal() {
    return mCoreBookmark;
  }
}
