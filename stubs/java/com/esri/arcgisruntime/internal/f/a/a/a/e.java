// Stand-in for the engine: a request to a URL that the caller built (with its query), sent with the portal's
// credential; its answer as text. A POST sends the URL's query as the form.
package com.esri.arcgisruntime.internal.f.a.a.a;

import android.net.Uri;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class e {

  private final Portal mPortal;
  private final String mUrl;
  private final boolean mPost;

  public e(Portal portal, String url, boolean post) {
    mPortal = portal;
    mUrl = url;
    mPost = post;
  }

  public String a() throws IOException {
    Uri uri = Uri.parse(mUrl);
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    for (String name : uri.getQueryParameterNames()) {
      for (String value : uri.getQueryParameters(name)) {
        parameters.add(RequestExecutor.entry(name, value));
      }
    }
    String url = uri.buildUpon().clearQuery().build().toString();
    return new String(RequestExecutor.send(url, parameters, mPost, mPortal), StandardCharsets.UTF_8);
  }
}
