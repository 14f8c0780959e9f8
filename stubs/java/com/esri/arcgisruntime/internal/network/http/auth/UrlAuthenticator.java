// Stand-in for the engine: a URL that carries the credential's token, for clients that cannot send it themselves
// (Android's DownloadManager).
package com.esri.arcgisruntime.internal.network.http.auth;

import android.net.Uri;

import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.security.Credential;

import java.io.IOException;

public final class UrlAuthenticator {

  private UrlAuthenticator() {
  }

  public static String authenticateUrl(String url, Credential credential) throws IOException {
    String token = RequestExecutor.getToken(new BasicRemoteResource(url, credential, null), url);
    return token == null ? url : Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
  }
}
