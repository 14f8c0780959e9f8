package com.esri.arcgisruntime.symbology;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.c.TaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreSymbol;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.o.SymbolImpl;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.PixelConverter;
import com.esri.arcgisruntime.internal.q.Preconditions;
import com.esri.arcgisruntime.io.JsonSerializable;

import java.util.Map;

/**
 * Describes how a dataset should be rendered on a map and provides helper methods to convert
 * symbols into other types such as {@link Bitmap}.
 */
public class Symbol implements JsonSerializable {

  private final SymbolImpl mSymbolImpl;

  /**
   * A null native symbol yields null rather than a wrapper around nothing.
   */
  public static Symbol createFromInternal(CoreSymbol coreSymbol) {
    return (coreSymbol != null) ? new Symbol(coreSymbol) : null;
  }

  protected Symbol(CoreSymbol coreSymbol) {
    mSymbolImpl = new SymbolImpl(coreSymbol);
  }

  /**
   * Converts the JSON representation of a symbol into a symbol instance.
   *
   * @param json The JSON representation of a symbol.
   * @return A symbol object.
   */
  public static Symbol fromJson(String json) {

    Preconditions.checkNotNull(json, "json");

    // The result of parsing is converted to the matching public Symbol subclass instead of a plain
    // Symbol.
    return EnumConverter.convert(SymbolImpl.fromJson(json));
  }

  @Override
  public String toJson() {
    return mSymbolImpl.toJson();
  }

  @Override
  public Map<String, Object> getUnknownJson() {
    return mSymbolImpl.getUnknownJson();
  }

  @Override
  public Map<String, Object> getUnsupportedJson() {
    return mSymbolImpl.getUnsupportedJson();
  }

  /**
   * Creates a swatch of the symbol, rendered with the provided geometry at the given width and height.
   *
   * @param width    The width of the returned swatch.
   * @param height   The height of the returned swatch.
   * @param screen   The screenDpi of the device that will display the swatch.
   * @param color    The required color of the symbol.
   * @param geometry The geometry to be used to create a swatch on a preview map.
   * @return A listenable future that will, on completion, be a Bitmap which represents what the symbol would look like
   * if rendered on a Map.
   */
  public ListenableFuture<Bitmap> createSwatchAsync(
      int width,
      int height,
      float screen,
      int color,
      Geometry geometry) {

    CoreTask coreTask = mSymbolImpl.createSwatchTask(width, height, screen, color, geometry);

    // The native task's result element is turned into a Bitmap only when the future completes.
    // Each overload repeats the same conversion.
    return new TaskFuture<Bitmap>(coreTask) {
      @Override
      protected Bitmap convertResult(CoreElement coreElement) {

        return toBitmap(coreElement);
      }

      protected Bitmap toBitmap(CoreElement bitmapWrapper) {

        // The native image is in BGRA byte order, so it must be converted with that format to get
        // correct Android colors.
        return PixelConverter.createBitmap(bitmapWrapper.getImage(), PixelConverter.PixelFormat.BGRA);
      }
    };
  }

  /**
   * Creates a swatch of the symbol at the given width, using the screen density of the given context.
   *
   * @param context  The context for the {@link Resources} used to get the screen density of the device.
   * @param width    The width of the returned swatch.
   * @return a listenable future that will, on successful completion, be a Bitmap which represents what the symbol
   * would look like if rendered on a Map.
   */
  public ListenableFuture<Bitmap> createSwatchAsync(Context context, int width) {

    // The context is checked first because its resources supply the density used for the swatch.
    Preconditions.checkNotNull(context, "context");

    // The density value from DisplayMetrics is a scale factor, for example 2.0 on a 320 dpi
    // screen. This is the value passed on as screenDpi, not a raw dots-per-inch count.
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    float screenDpi = displayMetrics.density;

    CoreTask coreTask = mSymbolImpl.createSwatchTask(width, screenDpi);

    return new TaskFuture<Bitmap>(coreTask) {
      @Override
      protected Bitmap convertResult(CoreElement coreElement) {

        return toBitmap(coreElement);
      }

      protected Bitmap toBitmap(CoreElement bitmapWrapper) {

        return PixelConverter.createBitmap(bitmapWrapper.getImage(), PixelConverter.PixelFormat.BGRA);
      }
    };
  }

  /**
   * Creates a swatch of the symbol at the given width and screen density.
   *
   * @param width     The width of the returned swatch.
   * @param screenDpi The screen density of the device that will display the swatch.
   * @return a listenable future that will, on successful completion, be a Bitmap which represents what the symbol
   * would look like if rendered on a Map.
   */
  public ListenableFuture<Bitmap> createSwatchAsync(
      int width,
      float screenDpi) {

    CoreTask coreTask = mSymbolImpl.createSwatchTask(width, screenDpi);

    return new TaskFuture<Bitmap>(coreTask) {
      @Override
      protected Bitmap convertResult(CoreElement coreElement) {

        return toBitmap(coreElement);
      }

      protected Bitmap toBitmap(CoreElement bitmapWrapper) {

        return PixelConverter.createBitmap(bitmapWrapper.getImage(), PixelConverter.PixelFormat.BGRA);
      }
    };
  }

  /**
   * Creates a swatch of the symbol at the given width and height.
   *
   * @param width     The width of the returned swatch.
   * @param height    The height of the returned swatch.
   * @param screenDpi The screen density of the device that will display the swatch.
   * @param color     The color of the symbol.
   * @return a listenable future that will, on successful completion, be a Bitmap which represents what the symbol
   * would look like if rendered on a Map.
   */
  public ListenableFuture<Bitmap> createSwatchAsync(
      int width,
      int height,
      float screenDpi,
      int color) {

    CoreTask coreTask = mSymbolImpl.createSwatchTask(width, height, screenDpi, color);

    return new TaskFuture<Bitmap>(coreTask) {
      @Override
      protected Bitmap convertResult(CoreElement coreElement) {

        return toBitmap(coreElement);
      }

      protected Bitmap toBitmap(CoreElement bitmapWrapper) {

        return PixelConverter.createBitmap(bitmapWrapper.getImage(), PixelConverter.PixelFormat.BGRA);
      }
    };
  }

  /**
   * The native symbol comes from the implementation object that holds it.
   */
  public CoreSymbol getInternal() {
    return mSymbolImpl.getInternal();
  }
}
