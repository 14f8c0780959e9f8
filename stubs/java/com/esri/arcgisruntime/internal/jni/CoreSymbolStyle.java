// Stand-in for the engine: declared only (no job of the app reaches it): it holds its values; its operations fail as
// not provided.
package com.esri.arcgisruntime.internal.jni;

public class CoreSymbolStyle extends CoreLoadable {
  private String mStyleLocation;
  private String mStyleName;
  private CorePortal mPortal;
  private CorePortalItem mPortalItem;

  public CoreSymbolStyle(String styleLocation) {
    mStyleLocation = styleLocation;
  }

  public CoreSymbolStyle(String styleName, CorePortal portal) {
    mStyleName = styleName;
    mPortal = portal;
  }

  public CoreSymbolStyle(CorePortalItem portalItem) {
    mPortalItem = portalItem;
  }

  public String getStyleLocation() {
    return mStyleLocation;
  }

  public String getStyleName() {
    return mStyleName;
  }

  public CorePortal getPortal() {
    return mPortal;
  }

  public CorePortalItem getPortalItem() {
    return mPortalItem;
  }

  public String getUri() {
    return mStyleLocation;
  }

  public static CoreSymbolStyle createFromUrl(String url) {
    return new CoreSymbolStyle(url);
  }

  public CoreTask getDefaultSearchParameters() {
    return NotProvided.task("symbol style search parameters");
  }

  public CoreTask getSymbol(CoreVector keys) {
    return NotProvided.task("symbols of a symbol style");
  }

  public CoreTask searchSymbols(CoreSymbolStyleSearchParameters parameters) {
    return NotProvided.task("searching a symbol style");
  }

  @Override
  protected void onLoad() {
    throw NotProvided.exception("SymbolStyle");
  }
}
