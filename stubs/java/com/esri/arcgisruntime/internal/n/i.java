// Stand-in for the engine: the credential cache, under its obfuscated name; CredentialCacheImpl (the name
// AuthenticationManager.CredentialCache uses) extends it, so both names reach the same entries.
package com.esri.arcgisruntime.internal.n;

import com.esri.arcgisruntime.internal.security.CredentialCacheImpl;
import com.esri.arcgisruntime.security.Credential;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one credential per server context (a portal or server URL, see f.a.a.j.a(URL)). An entry starts
 * UNDETERMINED; the first user marks it as being tested (b.a(true)) and whoever learns the outcome sets VALID or
 * INVALID, which wakes the threads waiting on the entry.
 */
public class i {

  public enum a {
    UNDETERMINED,
    VALID,
    INVALID
  }

  /**
   * An entry: a() the credential, b() its state, c() whether it is being tested.
   */
  public static final class b {
    private final Credential mCredential;
    private a mState = a.UNDETERMINED;
    private boolean mTesting;

    b(Credential credential) {
      mCredential = credential;
    }

    public Credential a() {
      return mCredential;
    }

    public synchronized a b() {
      return mState;
    }

    public synchronized boolean c() {
      return mTesting;
    }

    public synchronized void a(boolean testing) {
      mTesting = testing;
    }

    /**
     * Sets the outcome of the test and wakes the waiting threads.
     */
    public synchronized void a(a state) {
      mState = state;
      mTesting = false;
      notifyAll();
    }
  }

  protected final Map<String, b> mEntries = new LinkedHashMap<>();

  protected i() {
  }

  public static i a() {
    return CredentialCacheImpl.getInstance();
  }

  public synchronized b a(String serverContext) {
    return serverContext != null ? mEntries.get(serverContext) : null;
  }

  /**
   * Adds or replaces the credential of a server context; a credential already held there keeps its entry.
   */
  public b a(String serverContext, Credential credential) {
    b entry;
    synchronized (this) {
      entry = mEntries.get(serverContext);
      if (entry != null && entry.a().equals(credential)) {
        return entry;
      }
      entry = new b(credential);
      mEntries.put(serverContext, entry);
    }
    onChanged(serverContext, credential);
    return entry;
  }

  /**
   * Removes the entry of a server context if it holds the given credential (any credential when null).
   */
  public void c(String serverContext, Credential credential) {
    synchronized (this) {
      b entry = mEntries.get(serverContext);
      if (entry == null || (credential != null && !entry.a().equals(credential))) {
        return;
      }
      mEntries.remove(serverContext);
      entry.a(a.INVALID);
    }
    onChanged(serverContext, null);
  }

  /**
   * Called after an entry was added (credential) or removed (null).
   */
  protected void onChanged(String serverContext, Credential credential) {
  }
}
