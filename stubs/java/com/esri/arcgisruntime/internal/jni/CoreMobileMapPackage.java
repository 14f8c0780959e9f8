// Stand-in for the engine: the core side of a mobile map package, read from its unpacked folder: package.info (JSON)
// names the package's maps ("maps": the web map JSON files beside it), each of which becomes a map.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CoreMobileMapPackage extends CoreLoadable {
  private final String mPath;
  private final CoreVector mMaps = new CoreVector();

  public CoreMobileMapPackage(String path) {
    mPath = path;
  }

  @Override
  protected void onLoad() throws Exception {
    File info = new File(mPath, "package.info");
    if (!info.isFile()) {
      throw new FileNotFoundException("No mobile map package at " + mPath + " (package.info is missing)");
    }
    JsonObject json = read(info);
    mMaps.asList().clear();
    if (json.has("maps")) {
      for (JsonElement name : json.getAsJsonArray("maps")) {
        CoreMap map = CoreMap.a(read(new File(mPath, name.getAsString())).toString());
        if (map == null) {
          throw new IOException("Map " + name.getAsString() + " of " + mPath + " is no web map");
        }
        mMaps.asList().add(map);
      }
    }
  }

  private static JsonObject read(File file) throws IOException {
    return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
        .getAsJsonObject();
  }

  public String getPath() {
    return mPath;
  }

  public CoreVector getMaps() {
    return mMaps;
  }
}
