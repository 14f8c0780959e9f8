// Stand-in for the engine: the one HTTP client of the engine stand-in (OkHttp). Every request the engine makes to a
// portal or server goes through here, with the token of the resource's credential; the other request names
// (m.b, RequestHelper, the portal and OAuth requests, ...) hand on to it.
package com.esri.arcgisruntime.internal.request;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.core.ServerToken;
import com.esri.arcgisruntime.internal.f.a.a.j;
import com.esri.arcgisruntime.internal.jni.CoreHttpMethod;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.internal.network.handler.request.MultipartPostHandler;
import com.esri.arcgisruntime.internal.n.i;
import com.esri.arcgisruntime.internal.security.AuthenticationManagerImpl;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.JsonEmbeddedException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests send the parameters in the query (GET) or as a form (POST, multipart with files), plus "token" when the
 * resource has a credential: a user credential gets its token from the portal's generateToken (kept in the credential
 * until it expires), an OAuth credential sends its access token (refreshed when it has expired). An answer with an
 * {"error": {...}} body fails with a JsonEmbeddedException, an HTTP error status with an HttpResponseException, no
 * connection with the IOException of the connection.
 */
public final class RequestExecutor {

  private static final int TOKEN_MINUTES = 60;
  private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
  private static volatile OkHttpClient sClient;
  private static volatile Proxy sProxy;
  private static volatile UserCredential sProxyCredential;
  private static volatile String sUserAgentInfo;

  private RequestExecutor() {
  }

  /**
   * Makes the next request build the client again (after a change of certificates, proxy or user agent).
   */
  public static void reset() {
    sClient = null;
  }

  public static void setProxy(String host, int port, String scheme, UserCredential credential) {
    sProxy = host == null ? null : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    sProxyCredential = credential;
    reset();
  }

  public static void setUserAgentInfo(String userAgentInfo) {
    sUserAgentInfo = userAgentInfo;
  }

  /**
   * Sends a GET or form POST and returns the answer's bytes.
   */
  public static byte[] send(String url, List<Map.Entry<String, String>> parameters, boolean post,
      RemoteResource resource) throws IOException {
    return send(url, parameters, null, null, post, resource);
  }

  /**
   * Sends a multipart POST: the parameters and the files (part name to file).
   */
  public static byte[] sendMultipart(String url, List<Map.Entry<String, String>> parameters, Map<String, File> files,
      RemoteResource resource) throws IOException {
    return send(url, parameters, files, null, true, resource);
  }

  /**
   * Sends the parameters and the file as a multipart POST, the file part with its content type.
   */
  public static byte[] sendMultipart(String url, List<Map.Entry<String, String>> parameters, String partName, File file,
      String contentType, RemoteResource resource) throws IOException {
    return send(url, parameters, java.util.Collections.singletonMap(partName, file), contentType, true, resource);
  }

  /**
   * Runs the request of a core object for the resource on the background executor; the future's bytes answer it.
   */
  public static ListenableFuture<byte[]> execute(final CoreRequest request, final RemoteResource resource) {
    ListenableFutureTask<byte[]> future = new ListenableFutureTask<>(() -> {
      List<Map.Entry<String, String>> parameters = new ArrayList<>();
      for (Map.Entry<Object, Object> entry : request.getParameters().asMap().entrySet()) {
        parameters.add(new AbstractMap.SimpleEntry<>(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
      }
      if (resource instanceof MultipartPostHandler) {
        CoreRequestAttachment attachment = ((MultipartPostHandler) resource).getAttachment();
        return sendMultipart(request.getUrl(), parameters,
            java.util.Collections.singletonMap(attachment.getName(), new File(attachment.getFilePath())), resource);
      }
      return send(request.getUrl(), parameters, request.getMethod() != CoreHttpMethod.GET, resource);
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  /**
   * The token to send for a URL of the resource, or null when it has no credential that signs in with a token.
   */
  public static String getToken(RemoteResource resource, String url) throws IOException {
    Credential credential = resource != null ? resource.getCredential() : null;
    if (credential instanceof OAuthTokenCredential) {
      OAuthTokenCredential oauth = (OAuthTokenCredential) credential;
      if (oauth.getRefreshToken() != null && oauth.getExpiration().getTimeInMillis() <= System.currentTimeMillis()) {
        oauth.refreshToken();
      }
      return oauth.getAccessToken();
    }
    if (!(credential instanceof UserCredential)) {
      return null;
    }
    UserCredential user = (UserCredential) credential;
    ServerToken token = user.getToken();
    if (token == null) {
      String serverContext = j.a(new URL(url));
      try {
        token = generateToken(tokenServiceUrl(url), user);
      } catch (IOException e) {
        i.b entry = i.a().a(serverContext);
        if (entry != null && entry.a().equals(user)) {
          entry.a(i.a.INVALID);
        }
        throw e;
      }
      user.setToken(token);
      i.a().a(serverContext, user).a(i.a.VALID);
    }
    return token.getValue();
  }

  private static ServerToken generateToken(String tokenUrl, UserCredential credential) throws IOException {
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    parameters.add(entry("username", credential.getUsername()));
    parameters.add(entry("password", credential.getPassword()));
    if (credential.getReferer() != null) {
      parameters.add(entry("client", "referer"));
      parameters.add(entry("referer", credential.getReferer()));
    } else {
      parameters.add(entry("client", "requestip"));
    }
    parameters.add(entry("expiration", String.valueOf(TOKEN_MINUTES)));
    parameters.add(entry("f", "json"));
    JsonObject answer = JsonParser.parseString(new String(send(tokenUrl, parameters, null, null, true, null),
        StandardCharsets.UTF_8)).getAsJsonObject();
    if (!answer.has("token")) {
      throw new IOException("No token in the answer of " + tokenUrl);
    }
    long expires = answer.has("expires") ? answer.get("expires").getAsLong()
        : System.currentTimeMillis() + TOKEN_MINUTES * 60_000L;
    return new ServerToken(answer.get("token").getAsString(), expires,
        answer.has("ssl") && answer.get("ssl").getAsBoolean());
  }

  /**
   * The generateToken URL for a URL: the portal's, or the one a server names in its rest/info.
   */
  private static String tokenServiceUrl(String url) throws IOException {
    String lower = url.toLowerCase(Locale.ROOT);
    int sharing = lower.indexOf("/sharing/");
    if (sharing >= 0) {
      return url.substring(0, sharing) + "/sharing/rest/generateToken";
    }
    int services = lower.indexOf("/rest/services");
    if (services >= 0) {
      try {
        JsonElement info = JsonParser.parseString(new String(send(url.substring(0, services) + "/rest/info",
            java.util.Collections.singletonList(entry("f", "json")), null, null, false, null), StandardCharsets.UTF_8));
        JsonObject authInfo = info.getAsJsonObject().getAsJsonObject("authInfo");
        if (authInfo != null && authInfo.has("tokenServicesUrl")) {
          return authInfo.get("tokenServicesUrl").getAsString();
        }
      } catch (IOException | RuntimeException e) {
        // no server info: fall back to the portal at the server's origin
      }
    }
    URL parsed = new URL(url);
    return parsed.getProtocol() + "://" + parsed.getAuthority() + "/sharing/rest/generateToken";
  }

  private static byte[] send(String url, List<Map.Entry<String, String>> parameters, Map<String, File> files,
      String contentType, boolean post, RemoteResource resource) throws IOException {
    RequestConfiguration configuration = resource != null && resource.getRequestConfiguration() != null
        ? resource.getRequestConfiguration() : RequestConfiguration.getGlobalRequestConfiguration();
    List<Map.Entry<String, String>> all = new ArrayList<>(parameters);
    String token = getToken(resource, url);
    if (token != null) {
      all.add(entry("token", token));
    }
    HttpUrl httpUrl = HttpUrl.get(url);
    Request.Builder builder = new Request.Builder();
    if (files != null) {
      MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
      for (Map.Entry<String, String> parameter : all) {
        body.addFormDataPart(parameter.getKey(), parameter.getValue());
      }
      for (Map.Entry<String, File> file : files.entrySet()) {
        body.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(file.getValue(),
            contentType != null ? MediaType.get(contentType) : OCTET_STREAM));
      }
      builder.url(httpUrl).post(body.build());
    } else if (post || configuration.isForcePost()) {
      FormBody.Builder body = new FormBody.Builder();
      for (Map.Entry<String, String> parameter : all) {
        body.add(parameter.getKey(), parameter.getValue());
      }
      builder.url(httpUrl).post(body.build());
    } else {
      HttpUrl.Builder withQuery = httpUrl.newBuilder();
      for (Map.Entry<String, String> parameter : all) {
        withQuery.addQueryParameter(parameter.getKey(), parameter.getValue());
      }
      builder.url(withQuery.build()).get();
    }
    for (Map.Entry<String, String> header : configuration.getHeaders().entrySet()) {
      builder.header(header.getKey(), header.getValue());
    }
    if (resource != null && resource.getCredential() instanceof UserCredential
        && ((UserCredential) resource.getCredential()).getReferer() != null) {
      builder.header("Referer", ((UserCredential) resource.getCredential()).getReferer());
    }
    if (sUserAgentInfo != null) {
      builder.header("User-Agent", "engine-stand-in " + sUserAgentInfo);
    }
    OkHttpClient client = client().newBuilder()
        .connectTimeout(configuration.getConnectionTimeout(), TimeUnit.MILLISECONDS)
        .readTimeout(configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
        .build();
    try (Response response = client.newCall(builder.build()).execute()) {
      byte[] data = response.body() != null ? response.body().bytes() : new byte[0];
      if (!response.isSuccessful()) {
        throw new HttpResponseException(response.code(), response.message(), data);
      }
      checkError(data);
      return data;
    }
  }

  /**
   * Throws the error an answer's JSON body carries ({"error": {"code": ..., "message": ...}}).
   */
  private static void checkError(byte[] data) throws JsonEmbeddedException {
    int start = 0;
    while (start < data.length && Character.isWhitespace(data[start])) {
      start++;
    }
    if (start >= data.length || data[start] != '{' || data.length > 65536) {
      return;
    }
    String json = new String(data, StandardCharsets.UTF_8);
    if (!json.contains("\"error\"")) {
      return;
    }
    JsonEmbeddedException error;
    try {
      error = JsonEmbeddedException.fromJson(json);
    } catch (RuntimeException e) {
      return;
    }
    if (error != null) {
      error.setResponseData(data);
      throw error;
    }
  }

  private static OkHttpClient client() throws IOException {
    OkHttpClient client = sClient;
    if (client == null) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(true);
      if (sProxy != null) {
        builder.proxy(sProxy);
        final UserCredential proxyCredential = sProxyCredential;
        if (proxyCredential != null) {
          builder.proxyAuthenticator((route, response) -> response.request().newBuilder()
              .header("Proxy-Authorization", Credentials.basic(proxyCredential.getUsername(), proxyCredential.getPassword()))
              .build());
        }
      }
      sslFor(builder);
      client = builder.build();
      sClient = client;
    }
    return client;
  }

  /**
   * Applies AuthenticationManager's certificate settings: the client key store, the trust store, or trust in any
   * signer.
   */
  private static void sslFor(OkHttpClient.Builder builder) throws IOException {
    KeyStore clientStore = AuthenticationManagerImpl.getClientStore();
    KeyStore trustStore = AuthenticationManagerImpl.getTrustStore();
    boolean trustAll = AuthenticationManagerImpl.isTrustAllSigners();
    if (clientStore == null && trustStore == null && !trustAll) {
      return;
    }
    try {
      X509TrustManager trustManager;
      if (trustAll) {
        trustManager = new X509TrustManager() {
          @Override
          public void checkClientTrusted(X509Certificate[] chain, String authType) {
          }

          @Override
          public void checkServerTrusted(X509Certificate[] chain, String authType) {
          }

          @Override
          public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
          }
        };
      } else {
        TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustFactory.init(trustStore);
        trustManager = (X509TrustManager) trustFactory.getTrustManagers()[0];
      }
      KeyManagerFactory keyFactory = null;
      if (clientStore != null) {
        keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        String password = AuthenticationManagerImpl.getClientStorePassword();
        keyFactory.init(clientStore, password != null ? password.toCharArray() : null);
      }
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keyFactory != null ? keyFactory.getKeyManagers() : null, new TrustManager[] {trustManager}, null);
      builder.sslSocketFactory(context.getSocketFactory(), trustManager);
      if (trustAll) {
        builder.hostnameVerifier((hostname, session) -> true);
      }
    } catch (Exception e) {
      throw new IOException("Cannot apply the certificate settings", e);
    }
  }

  public static Map.Entry<String, String> entry(String key, String value) {
    return new AbstractMap.SimpleEntry<>(key, value);
  }

  /**
   * Downloads the file of a core file request (see RequestHelper.startFileRequest).
   */
  public static ListenableFuture<Void> executeDownload(com.esri.arcgisruntime.internal.jni.CoreFileRequest request,
      com.esri.arcgisruntime.internal.http.download.FileDownloadHelper helper) {
    return RequestHelper.startFileRequest(request, helper);
  }
}
