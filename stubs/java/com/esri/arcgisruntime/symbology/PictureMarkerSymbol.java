// Stand-in for the engine: a marker showing an image (JSON type esriPMS, the image as base64 PNG data), with its
// size in device-independent pixels.
package com.esri.arcgisruntime.symbology;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreJsonSymbol;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;

public final class PictureMarkerSymbol extends MarkerSymbol {

  PictureMarkerSymbol(CoreJsonSymbol coreSymbol) {
    super(coreSymbol);
  }

  public PictureMarkerSymbol(BitmapDrawable drawable) {
    this(new CoreJsonSymbol(new JsonObject()));
    Bitmap bitmap = drawable.getBitmap();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    float density = Resources.getSystem().getDisplayMetrics().density;
    JsonObject definition = Symbols.definition(this);
    definition.addProperty("type", "esriPMS");
    definition.addProperty("contentType", "image/png");
    definition.addProperty("imageData", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    definition.addProperty("width", bitmap.getWidth() / density);
    definition.addProperty("height", bitmap.getHeight() / density);
  }

  /**
   * Makes the symbol of the drawable's image on the background executor.
   */
  public static ListenableFuture<PictureMarkerSymbol> createAsync(final BitmapDrawable drawable) {
    if (drawable == null) {
      throw new IllegalArgumentException("drawable must not be null");
    }
    CallableFuture<PictureMarkerSymbol> future = new CallableFuture<>(() -> new PictureMarkerSymbol(drawable));
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  public float getWidth() {
    return Symbols.number(this, "width");
  }

  public void setWidth(float width) {
    Symbols.definition(this).addProperty("width", width);
  }

  public float getHeight() {
    return Symbols.number(this, "height");
  }

  public void setHeight(float height) {
    Symbols.definition(this).addProperty("height", height);
  }
}
