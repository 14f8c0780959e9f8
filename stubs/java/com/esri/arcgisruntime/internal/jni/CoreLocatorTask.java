// Stand-in for the engine: declared only (no job of the app reaches it); holds values, operations fail as not
// provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreLocatorTask extends CoreLoadable {
  private CoreLocatorInfo mLocatorInfo;

  private final String mUri;

  public CoreLocatorTask(String uri) {
    mUri = uri;
  }

  @Override
  protected void onLoad() {
    // Loading always fails in this stub, so getLocatorInfo stays null; ArcGIS Runtime's
    // LocatorTask loads its locator and then geocodes and suggests.
    throw NotProvided.exception("LocatorTask");
  }

  public String getUri() {
    return mUri;
  }

  public CoreLocatorInfo getLocatorInfo() {
    return mLocatorInfo;
  }

  public CoreTask geocode(String searchText) {
    return NotProvided.task("CoreLocatorTask.geocode");
  }

  public CoreTask geocodeSearchValues(CoreDictionary searchValues) {
    return NotProvided.task("CoreLocatorTask.geocodeSearchValues");
  }

  public CoreTask geocodeSearchValuesWithParameters(CoreDictionary searchValues, CoreGeocodeParameters parameters) {
    return NotProvided.task("CoreLocatorTask.geocodeSearchValuesWithParameters");
  }

  public CoreTask geocodeSuggestResult(CoreSuggestResult suggestResult) {
    return NotProvided.task("CoreLocatorTask.geocodeSuggestResult");
  }

  public CoreTask geocodeSuggestResultWithParameters(CoreSuggestResult suggestResult, CoreGeocodeParameters parameters) {
    return NotProvided.task("CoreLocatorTask.geocodeSuggestResultWithParameters");
  }

  public CoreTask geocodeWithParameters(String searchText, CoreGeocodeParameters parameters) {
    return NotProvided.task("CoreLocatorTask.geocodeWithParameters");
  }

  public CoreTask reverseGeocode(CorePoint location) {
    return NotProvided.task("CoreLocatorTask.reverseGeocode");
  }

  public CoreTask reverseGeocodeWithParameters(CorePoint location, CoreReverseGeocodeParameters parameters) {
    return NotProvided.task("CoreLocatorTask.reverseGeocodeWithParameters");
  }

  public CoreTask suggest(String searchText) {
    return NotProvided.task("CoreLocatorTask.suggest");
  }

  public CoreTask suggestWithParameters(String searchText, CoreSuggestParameters parameters) {
    return NotProvided.task("CoreLocatorTask.suggestWithParameters");
  }
}
