// Stand-in for the engine: the core side of QueryParameters.
package com.esri.arcgisruntime.internal.jni;

public class CoreQueryParameters extends CoreNativeObject {

  private volatile String mWhereClause = "";

  public String getWhereClause() {
    return mWhereClause;
  }

  public void setWhereClause(String whereClause) {
    mWhereClause = whereClause != null ? whereClause : "";
  }
}
