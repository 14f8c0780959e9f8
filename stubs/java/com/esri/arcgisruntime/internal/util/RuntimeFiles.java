// Stand-in for the engine: the one set of file and stream helpers; q.RuntimeFiles hands on to it.
package com.esri.arcgisruntime.internal.util;

import android.webkit.MimeTypeMap;

import com.esri.arcgisruntime.internal.q.p;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RuntimeFiles {

  private RuntimeFiles() {
  }

  public static byte[] readAllBytes(InputStream input) throws IOException {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int read; (read = input.read(buffer)) != -1; ) {
      output.write(buffer, 0, read);
    }
    return output.toByteArray();
  }

  public static byte[] readBytes(InputStream input) throws IOException {
    return readAllBytes(input);
  }

  public static byte[] readBytes(File file) throws IOException {
    try (InputStream input = new FileInputStream(file)) {
      return readAllBytes(input);
    }
  }

  /**
   * The directory for temporary files: the one given to the core at initialize, else the JVM's.
   */
  public static String getTempDirectory() {
    return p.a() != null ? p.a() : System.getProperty("java.io.tmpdir");
  }

  /**
   * The file name extension (with its dot) for a MIME type, or "" when there is none.
   */
  public static String extensionForContentType(String contentType) {
    String extension = contentType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType) : null;
    return extension != null ? "." + extension : "";
  }
}
