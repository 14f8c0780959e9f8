// Stand-in for the engine: the credential cache behind AuthenticationManager.CredentialCache (entries in n.i), with
// its JSON form, its persistence and its change listeners.
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.n.i;
import com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedEvent;
import com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedListener;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.CredentialCacheEntry;
import com.esri.arcgisruntime.security.CredentialPersistence;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CredentialCacheImpl extends i {

  private static final CredentialCacheImpl INSTANCE = new CredentialCacheImpl();
  private static CredentialPersistence sPersistence;

  private final List<CredentialCacheChangedListener> mListeners = new CopyOnWriteArrayList<>();

  private CredentialCacheImpl() {
  }

  public static CredentialCacheImpl getInstance() {
    return INSTANCE;
  }

  public static CredentialPersistence getPersistence() {
    return sPersistence;
  }

  /**
   * Sets where the cache is kept and takes the entries that it holds.
   */
  public static void setPersistence(CredentialPersistence persistence) {
    sPersistence = null;
    if (persistence != null) {
      for (CredentialCacheEntry entry : persistence.getCredentials()) {
        INSTANCE.a(entry.getServerContext(), entry.getCredential());
      }
    }
    sPersistence = persistence;
  }

  /**
   * [{"serverContext": ..., "credential": {...}}, ...]
   */
  public String toJson() {
    JsonArray array = new JsonArray();
    for (Map.Entry<String, Credential> entry : snapshot().entrySet()) {
      JsonObject object = new JsonObject();
      object.addProperty("serverContext", entry.getKey());
      object.add("credential", JsonParser.parseString(entry.getValue().toJson()));
      array.add(object);
    }
    return array.toString();
  }

  public void restoreFromJson(String json) {
    for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
      JsonObject object = element.getAsJsonObject();
      Credential credential = Credential.fromJson(object.get("credential").toString());
      if (credential != null) {
        a(object.get("serverContext").getAsString(), credential);
      }
    }
  }

  public void clear() {
    for (String serverContext : snapshot().keySet()) {
      c(serverContext, null);
    }
  }

  public ListenableFuture<Void> removeAndRevokeCredentialAsync(final Credential credential) {
    ListenableFutureTask<Void> future = new ListenableFutureTask<>(() -> {
      removeAndRevoke(credential);
      return null;
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  public ListenableFuture<Map<Credential, Exception>> removeAndRevokeAllCredentialsAsync() {
    ListenableFutureTask<Map<Credential, Exception>> future = new ListenableFutureTask<>(() -> {
      Map<Credential, Exception> failures = new LinkedHashMap<>();
      for (Credential credential : new ArrayList<>(snapshot().values())) {
        try {
          removeAndRevoke(credential);
        } catch (Exception e) {
          failures.put(credential, e);
        }
      }
      return failures;
    });
    TaskExecutor.getInstance().execute(future);
    return future;
  }

  public void addCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
    mListeners.add(listener);
  }

  public boolean removeCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
    return mListeners.remove(listener);
  }

  @Override
  protected void onChanged(String serverContext, Credential credential) {
    CredentialPersistence persistence = sPersistence;
    if (persistence != null) {
      if (credential != null) {
        persistence.update(new CredentialCacheEntry(serverContext, credential));
      } else {
        persistence.remove(serverContext);
      }
    }
    CredentialCacheChangedEvent event = new CredentialCacheChangedEvent();
    for (CredentialCacheChangedListener listener : mListeners) {
      listener.credentialCacheChanged(event);
    }
  }

  private void removeAndRevoke(Credential credential) throws java.io.IOException {
    for (Map.Entry<String, Credential> entry : snapshot().entrySet()) {
      if (entry.getValue().equals(credential)) {
        c(entry.getKey(), credential);
      }
    }
    if (credential instanceof OAuthTokenCredential && ((OAuthTokenCredential) credential).getRefreshToken() != null) {
      ((OAuthTokenCredential) credential).revokeToken();
    }
  }

  private synchronized Map<String, Credential> snapshot() {
    Map<String, Credential> credentials = new LinkedHashMap<>();
    for (Map.Entry<String, i.b> entry : mEntries.entrySet()) {
      credentials.put(entry.getKey(), entry.getValue().a());
    }
    return credentials;
  }
}
