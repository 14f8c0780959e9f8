package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.CredentialListenerEntry;
import com.esri.arcgisruntime.internal.security.DefaultCredentialListenerEntry;
import com.esri.arcgisruntime.internal.util.JsonUtils;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The base class for all credential types.
 */
public abstract class Credential {

  /**
   * An event that represents that the credentials have changed.
   */
  public static final class CredentialChangedEvent extends EventObject {

    private final Credential mSource;

    /**
     * Constructs a new {@code CredentialChangedEvent} with the source being the credential who changed.
     *
     * @param source the credential which changed
     */
    public CredentialChangedEvent(Credential source) {
      super(source);
      this.mSource = source;
    }

    /**
     * Returns the source of this credential changed event.
     *
     * @return the source of this credential changed event.
     */
    @Override
    public Credential getSource() {
      return mSource;
    }
  }

  /**
   * Represents the interface that handles credential changed events.
   */
  public static interface CredentialChangedListener {

    /**
     * Called when the credential changes.
     *
     * @param credentialChangedEvent a CredentialChangedEvent representing the credential that was changed
     */
    void credentialChanged(CredentialChangedEvent credentialChangedEvent);
  }
  
  protected String mUsername;

  /**
   * Copy-on-write lets notifyCredentialChanged loop over listeners while others add or remove them
   * without a ConcurrentModificationException; transient keeps listeners out of serialization.
   */
  private final transient List<CredentialListenerEntry> mCredentialChangedListeners = new CopyOnWriteArrayList<>();

  /**
   * Gets the username for authentication.
   *
   * @return the username
   */
  public String getUsername() {
    return mUsername;
  }

  /**
   * Returns the JSON string for this credential.
   *
   * @return json string for this credential
   */
  public String toJson() {
    return JsonUtils.toJson(this);
  }

  /**
   * Parses a credential from a JSON string.
   *
   * @param json the JSON string for the credential
   * @return the credential restored from the JSON data, or null if the type is not recognized
   * @throws IllegalArgumentException if the json credential param passed in is empty
   */
  public static Credential fromJson(String json) {
    if (StringUtils2.isEmpty(json)) {
      // Both null and empty input are rejected here, though the message mentions only null.
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "credential json"));
    }

    Credential rv = null;

    // The type is chosen by substring, in this order: any JSON containing refresh_token parses as
    // OAuth even if it also has a password, and certificate keys win over password.
    if (json.contains("refresh_token")) {
      rv = JsonUtils.fromJson(json, OAuthTokenCredential.class);
    } else if (json.contains("certificate_alias") || json.contains("certificate_path")) {
      rv = CertificateCredential.parseCredential(json);
    } else if (json.contains("password")) {
      rv = JsonUtils.fromJson(json, UserCredential.class);
    }

    // Null when no marker substring is found; callers must check for it.
    return rv;
  }

  /**
   * Adds the specified {@code CredentialChangedListener} to listen to
   * {@link CredentialChangedListener#credentialChanged(CredentialChangedEvent)} events.
   *
   * @param listener any {@link CredentialChangedListener} to receive a credential changed event
   */
  public void addCredentialChangedListener(CredentialChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mCredentialChangedListeners.add(new DefaultCredentialListenerEntry(listener));
  }

  /**
   * Removes the specified {@code CredentialChangedListener} from listening to credential changed events.
   *
   * @param listener any {@link CredentialChangedListener} to receive a credential changed event
   * @return true if the listener was registered, false otherwise
   */
  public boolean removeCredentialChangedListener(CredentialChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    for (CredentialListenerEntry credentialChangedListener : mCredentialChangedListeners) {
      // Entries are matched by reference, and only the first match is removed, so a listener added
      // twice needs two removals.
      if (credentialChangedListener.getListener() == listener) {
        return mCredentialChangedListeners.remove(credentialChangedListener);
      }
    }
    return  false;
  }

  /**
   * Creates a copy of this Credential.
   * 
   * @return a copy of this credential
   */
  public abstract Credential copy();

  /**
   * Called when the authentication fields (like username or password) change.
   */
  protected final void notifyCredentialChanged() {

    // NOTE: events can create garbage so we should avoid creating the event unless we need to
    if (!mCredentialChangedListeners.isEmpty()) {

      // One event object is shared by all listeners in this pass.
      Credential.CredentialChangedEvent evt = new Credential.CredentialChangedEvent(this);

      for (CredentialListenerEntry listener : mCredentialChangedListeners) {
        listener.getListener().credentialChanged(evt);
      }
    }
  }
}
