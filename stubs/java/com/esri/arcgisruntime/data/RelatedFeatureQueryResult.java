// Stand-in for the engine: the features related to one feature (the stand-in has no relationships, so none is made).
package com.esri.arcgisruntime.data;

public final class RelatedFeatureQueryResult {

  private RelatedFeatureQueryResult() {
  }
}
