package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreStretchRenderer;
import com.esri.arcgisruntime.internal.util.ListConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.List;

/**
 * A renderer which stretches the values of a {@link Raster} across a gradient for
 * {@link RasterLayer} visualizations. Stretching is the process of applying a linear progression of tones from
 * bottom to top to the pixel values of a raster. This linear progression may involve a gradient from Black to White
 * or a colored gamut of tones.
 */
public final class StretchRenderer extends BaseStretchRenderer {

  /**
   * Kept as the narrower type so getInternal can return CoreStretchRenderer without a cast.
   */
  private final CoreStretchRenderer mCoreStretchRenderer;
  private final ColorRamp mColorRamp;
  
  /**
   * Constructs a StretchRenderer with a set of specified parameters.
   * @param stretchParameters describes how a stretch should be performed.
   * @param gammaValues list of gamma values. Multiple values will be adopted across data of varying
   *         dimensions, or varying data represented at three color channels (red, green, blue).
   * @param useGammaStretch specifies if the algorithm should use the gamma values during the stretch operation. If false, the gamma values will not be used.
   * @param colorRamp a color ramp to create the colors for this raster. If included, the color ramp will be applied at render time and the resulting colors will be inserted into the pixels. Has no affect if null.
   */
  public StretchRenderer(StretchParameters stretchParameters, List<Double> gammaValues,
      boolean useGammaStretch, ColorRamp colorRamp) {
    // The core renderer has to be built in a static helper because this constructor call must come
    // first; the null check on stretchParameters therefore runs before any field is set.
    this(createCoreStretchRenderer(stretchParameters, gammaValues, useGammaStretch, colorRamp), stretchParameters, colorRamp);
  }

  // build on the StretchParameters constructor
  private StretchRenderer(CoreStretchRenderer coreStretchRenderer, StretchParameters stretchParameters, ColorRamp colorRamp) {
    // The same core instance goes to the base class and is also kept here, so getInternal returns
    // the object the base class wraps.
    super(coreStretchRenderer, stretchParameters);
    mCoreStretchRenderer = coreStretchRenderer;
    mColorRamp = colorRamp;
  }

  // constructs the core stretch renderer, for super
  private static CoreStretchRenderer createCoreStretchRenderer(StretchParameters stretchParameters, List<Double> gammaValues, boolean useGammaStretch, ColorRamp colorRamp) {
    Preconditions.checkNotNull(stretchParameters, "stretchParameters");
    // A null colorRamp is passed on to the core as null, not as an empty ramp; getColorRamp then
    // returns null as well.
    CoreStretchRenderer coreStretchRenderer = new CoreStretchRenderer(stretchParameters.getInternal(),
        ListConverter.convert(gammaValues,Double.class),
        useGammaStretch, colorRamp == null? null : colorRamp.getInternal());
    return coreStretchRenderer;
  }

  /**
   * Gets the color ramp used to create the colors for this raster.
   * @return a reference to the ColorRamp associated with this StretchRenderer
   */
  public ColorRamp getColorRamp() {
    return mColorRamp;
  }

  @Override
  public CoreStretchRenderer getInternal() {
    return mCoreStretchRenderer;
  }
}
