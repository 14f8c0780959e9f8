package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.c.TaskFuture;
import com.esri.arcgisruntime.internal.h.LoadableDelegate;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreSymbolStyle;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreWebRequest;
import com.esri.arcgisruntime.internal.m.PendingRequest;
import com.esri.arcgisruntime.internal.m.RequestFactory;
import com.esri.arcgisruntime.internal.q.ExtensionListConverter;
import com.esri.arcgisruntime.internal.q.EnumConverter;
import com.esri.arcgisruntime.internal.q.ListConverter;
import com.esri.arcgisruntime.internal.q.Preconditions;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a collection of symbols, known as a style.
 */
public class SymbolStyle implements RemoteResource, Loadable {

  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private final CoreSymbolStyle mCoreSymbolStyle;
  private final LoadableDelegate mLoadableInner;

  private Portal mPortal;
  private PortalItem mPortalItem;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  protected SymbolStyle(CoreSymbolStyle coreSymbolStyle) {
    mCoreSymbolStyle = coreSymbolStyle;
    // Every network request the native style issues while loading is sent to handleRequest.
    mLoadableInner = new LoadableDelegate(this, mCoreSymbolStyle, request -> handleRequest(request));
  }

  /**
   * Creates a SymbolStyle from the URL of a web style.
   *
   * @param url The full URL (including the file name) of the webStyle.
   * @return The SymbolStyle created from the URL.
   */
  public static SymbolStyle createSymbolStyleFromUrl(String url) {
    Preconditions.checkNotNull(url, "webStyleUrl");
    SymbolStyle style = EnumConverter.convert(CoreSymbolStyle.createFromUrl(url));
    // A style built from a URL takes its portal item from the native style at once, so
    // getPortalItem works without waiting for a load. setPortalItem throws if the native style has
    // no item.
    style.setPortalItem(PortalItem.createFromInternal(style.getInternal().getPortalItem()));
    return style;
  }

  /**
   * Constructs a SymbolStyle from a path to a local style.
   *
   * @param fileName the full path (including the filename) of the local SymbolStyle.
   */
  public SymbolStyle(String fileName) {
    this(new CoreSymbolStyle(fileName));
  }

  private void handleRequest(CoreRequest request) {
    // A null future means the request was either rejected or already answered with an error in
    // executeRequest. In that case the native request is closed at once.
    ListenableFuture<?> future = executeRequest(request);
    if (future == null) {
      request.close();
    } else {
      // In-flight requests are kept in mPendingRequests so they stay tracked while they run.
      new PendingRequest(request, future, mPendingRequests).start();
    }
  }

  /**
   * Constructs a SymbolStyle from portal and named style.
   *
   * @param styleName  The name of the style in the portal.
   * @param styleOwner The portal owning the style.
   */
  public SymbolStyle(String styleName, Portal styleOwner) {
    // The portal is stored after construction so getPortal returns the caller's own instance.
    this(createCoreStyleByName(styleName, styleOwner));
    mPortal = styleOwner;
  }

  private static CoreSymbolStyle createCoreStyleByName(String styleName, Portal styleOwner) {
    Preconditions.checkNotNull(styleName, "styleName");

    // A null portal is passed to the native side as null. Only the style name is required.
    return new CoreSymbolStyle(styleName, (styleOwner == null) ? null : styleOwner.getInternal());
  }

  /**
   * Constructs a SymbolStyle from a symbol style portalItem.
   *
   * @param styleItem The portal item of the style.
   */

  public SymbolStyle(PortalItem styleItem) {
    this(createCoreStyleFromItem(styleItem));
    // Keeping the caller's item means getPortalItem returns it directly. getCredential and
    // getRequestConfiguration fall back to its portal.
    mPortalItem = styleItem;
  }

  private static CoreSymbolStyle createCoreStyleFromItem(PortalItem styleItem) {
    Preconditions.checkNotNull(styleItem, "portalItem");

    return new CoreSymbolStyle(styleItem.getInternal());
  }

  private ListenableFuture<?> executeRequest(CoreRequest request) {
    ListenableFuture<?> future = null;
    try {
      // Only web requests are supported. Any other request type, and any failure while creating
      // the web request, is passed back to the native side through respond(null, "", e) instead of
      // being thrown.
      if (request instanceof CoreWebRequest) {
        future = RequestFactory.create(request, this);
      } else {
        throw new UnsupportedOperationException("Not implemented");
      }
    } catch (Exception e) {
      request.respond(null, "", e);
    }
    return future;
  }

  /**
   * Returns a {@link Portal} from which a {@link SymbolStyle} is derived.
   *
   * @return The portal instance owning the style, or null if there is none.
   */
  public Portal getPortal() {
    // The portal is fetched lazily from the native style and cached. If the native side has none,
    // it stays null and is asked for again on the next call.
    if (mPortal == null) {
      mPortal = EnumConverter.convert(mCoreSymbolStyle.getPortal());
    }
    return mPortal;
  }

  /**
   * Returns the {@link PortalItem} from which this style was loaded, or null if the style is not derived
   * from a portal item.
   *
   * @return The PortalItem instance from which the SymbolStyle was loaded.
   */
  public PortalItem getPortalItem() {
    return mPortalItem;
  }

  /**
   * Sets the {@link PortalItem} from which this style is derived.
   *
   * @param portalItem The PortalItem instance from which the SymbolStyle is loaded.
   */
  protected void setPortalItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    mPortalItem = portalItem;
  }

  /**
   * Gets the location of the file associated with the style.
   *
   * @return The location of the style file.
   */
  public String getStyleLocation() {
    return mCoreSymbolStyle.getStyleLocation();
  }

  /**
   * Gets the name of the style.
   *
   * @return the name of the style.
   */
  public String getStyleName() {
    return mCoreSymbolStyle.getStyleName();
  }

  /**
   * Asynchronously gets the symbol with the matching keys out of the style.
   *
   * @param keys The keys of the symbols to be found in the SymbolStyle.
   * @return The listenable future that, when successfully complete, will contain the matching symbol.
   */
  public ListenableFuture<Symbol> getSymbolAsync(List<String> keys) {
    // The Object cast chooses the general checkNotNull overload. The keys are copied into a native
    // string list for the lookup.
    Preconditions.checkNotNull((Object) keys, "keys");

    return new TaskFuture<Symbol>(mCoreSymbolStyle.getSymbol(ListConverter.convert(keys, String.class))) {

      @Override
      protected Symbol convertResult(CoreElement coreElement) {
        return toSymbol(coreElement);
      }

      protected Symbol toSymbol(CoreElement symbolWrapper) {
        // The native symbol is converted to its matching public Symbol subclass.
        return EnumConverter.convert(symbolWrapper.getSymbol());
      }
    };
  }

  /**
   * Search for symbols in the style using a set of search parameters.
   *
   * @param styleSymbolSearchParameters the search parameters to use when searching for symbols.
   * @return The listenable future which, when successfully complete, will contain a list
   * of all symbols that match the search parameters.
   */
  public ListenableFuture<List<SymbolStyleSearchResult>> searchSymbolsAsync(
      SymbolStyleSearchParameters styleSymbolSearchParameters) {
    Preconditions.checkNotNull(styleSymbolSearchParameters, "styleSymbolSearchParameters");

    return new TaskFuture<List<SymbolStyleSearchResult>>(
        mCoreSymbolStyle.searchSymbols(styleSymbolSearchParameters.getInternal())) {

      @Override
      protected List<SymbolStyleSearchResult> convertResult(CoreElement element) {
        return toSearchResults(element);
      }

      protected List<SymbolStyleSearchResult> toSearchResults(CoreElement listWrapper) {
        // Each element of the native array is converted to a search result.
        return ExtensionListConverter.convert(listWrapper.getArray());
      }
    };
  }

  /**
   * Gets the default search parameters for the style, for use with
   * {@link #searchSymbolsAsync(SymbolStyleSearchParameters)}.
   *
   * @return The listenable future which, when successfully complete, will contain default parameters for a search of
   * the style.
   */
  public ListenableFuture<SymbolStyleSearchParameters> getDefaultSearchParametersAsync() {
    CoreTask coreTask = mCoreSymbolStyle.getDefaultSearchParameters();

    return new TaskFuture<SymbolStyleSearchParameters>(coreTask) {
      @Override
      protected SymbolStyleSearchParameters convertResult(CoreElement element) {
        return toSearchParameters(element);
      }

      protected SymbolStyleSearchParameters toSearchParameters(CoreElement elementWrraper) {
        return SymbolStyleSearchParameters.createFromInternal(elementWrraper.getSymbolStyleSearchParameters());
      }
    };
  }

  @Override
  public LoadStatus getLoadStatus() {

    return mLoadableInner.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {

    return mLoadableInner.getLoadError();
  }

  @Override
  public void loadAsync() {

    mLoadableInner.loadAsync();
  }

  @Override
  public void retryLoadAsync() {

    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void cancelLoad() {

    mLoadableInner.cancelLoad();
  }

  @Override
  public void addDoneLoadingListener(Runnable runnable) {

    mLoadableInner.addDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {

    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {

    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {

    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  @Override
  public Credential getCredential() {

    // The credential is resolved lazily, with the style's own portal first and the portal item's
    // portal second. An explicit setCredential value always takes precedence. A null result is not
    // cached, so the lookup runs again on the next call.
    if (mCredential == null) {
      if (getPortal() != null) {
        mCredential = getPortal().getCredential();
      } else if (getPortalItem() != null) {
        // This fallback assumes the portal item has a non-null portal.
        mCredential = getPortalItem().getPortal().getCredential();
      }
    }

    return mCredential;
  }

  @Override
  public void setCredential(Credential credential) {

    mCredential = credential;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    // The request configuration uses the same lazy fallback order as getCredential: first the
    // portal, then the portal item's portal.
    if (mRequestConfiguration == null) {
      if (getPortal() != null) {
        mRequestConfiguration = getPortal().getRequestConfiguration();
      } else if (getPortalItem() != null) {
        mRequestConfiguration = getPortalItem().getPortal().getRequestConfiguration();
      }
    }
    return mRequestConfiguration;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  @Override
  public String getUri() {
    return mCoreSymbolStyle.getUri();
  }

  public CoreSymbolStyle getInternal() {
    return mCoreSymbolStyle;
  }

  public static SymbolStyle createFromInternal(CoreSymbolStyle coreSymbolStyle) {
    // A null native style yields null rather than an empty SymbolStyle.
    return (coreSymbolStyle == null) ? null : new SymbolStyle(coreSymbolStyle);
  }
}
