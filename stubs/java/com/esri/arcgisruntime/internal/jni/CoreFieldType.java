// Stand-in for the engine: the core's field types (named as the service's esriFieldType... names).
package com.esri.arcgisruntime.internal.jni;

public enum CoreFieldType {
  UNKNOWN, SHORT, INTEGER, GUID, FLOAT, DOUBLE, DATE, TEXT, OID, GLOBALID, BLOB, GEOMETRY, RASTER, XML;

  /**
   * The type of a service field type name (esriFieldTypeSmallInteger, ...).
   */
  public static CoreFieldType fromServiceName(String name) {
    switch (name == null ? "" : name.replace("esriFieldType", "")) {
      case "SmallInteger": return SHORT;
      case "Integer": return INTEGER;
      case "GUID": return GUID;
      case "Single": return FLOAT;
      case "Double": return DOUBLE;
      case "Date": return DATE;
      case "String": return TEXT;
      case "OID": return OID;
      case "GlobalID": return GLOBALID;
      case "Blob": return BLOB;
      case "Geometry": return GEOMETRY;
      case "Raster": return RASTER;
      case "XML": return XML;
      default: return UNKNOWN;
    }
  }

  public String toServiceName() {
    String[] names = {"", "SmallInteger", "Integer", "GUID", "Single", "Double", "Date", "String", "OID", "GlobalID",
        "Blob", "Geometry", "Raster", "XML"};
    return "esriFieldType" + names[ordinal()];
  }
}
