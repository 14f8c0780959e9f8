/*
 * The host's part in the tests (Robolectric), not the app's: Robolectric's image decoder decodes a picture's bytes
 * but leaves the file-descriptor call that ImageDecoder makes for a file on SDK 34 and later unanswered (no decoder),
 * so ThumbnailUtils could make no picture's thumbnail. This answers that call with the file's bytes.
 */
package com.esri.responder;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Shadows ImageDecoder from API 28, where the class first exists. Everything else is inherited
 * from ShadowImageDecoder, and only the descriptor entry below is overridden.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

  /**
   * Limited to SDK 34 and later, so earlier levels keep ShadowImageDecoder's own handling of this
   * call.
   */
  @Implementation(minSdk = 34)
  protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
      throws IOException {
    // the file's bytes, read from the decoder's own descriptor (left open: the decoder closes it)
    byte[] data = new FileInputStream(fd).readAllBytes();
    // Passes the whole array to the byte-array decoder from offset 0, so the size decoded is the
    // number of bytes actually read from the descriptor.
    return ImageDecoder_nCreateByteArray(data, 0, data.length, src);
  }
}
