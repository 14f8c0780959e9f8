// Stand-in for the engine: an object that is written as JSON.
package com.esri.arcgisruntime.io;

import java.util.Map;

public interface JsonSerializable {

  String toJson();

  Map<String, Object> getUnknownJson();

  Map<String, Object> getUnsupportedJson();
}
