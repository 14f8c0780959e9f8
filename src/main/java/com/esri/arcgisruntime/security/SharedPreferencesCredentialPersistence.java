package com.esri.arcgisruntime.security;

import android.content.Context;
import android.content.SharedPreferences;

import com.esri.arcgisruntime.internal.util.KeyStoreWrapper;
import com.esri.arcgisruntime.internal.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link CredentialCache} persistence mechanism that uses the Android
 * {@link SharedPreferences} API. Credentials are serialized to JSON, encrypted
 * through a keystore wrapper and stored keyed by their server context.
 */
public final class SharedPreferencesCredentialPersistence implements CredentialPersistence {

  /**
   * The shared preferences file's name.
   */
  private static final String SHARED_PREFERENCES_FILE_NAME = SharedPreferencesCredentialPersistence.class.getName();

  // Name to nominally identify the RSA private and public keys in the Android
  // KeyStore.
  private static final String ANDROID_KEY_STORE_ALIAS_ASYMMETRIC_KEY = SharedPreferencesCredentialPersistence.class
      .getName() + "_Asymmetric_Key";

  // Name to nominally identify the master AES key that will be used to encrypt
  // all the credentials.
  private static final String SHARED_PREFERENCES_ALIAS_SYMMETRIC_MASTER_KEY = "Shared_Preferences_Symmetric_Master_Key_Alias";

  /**
   * Instance of the {@link SharedPreferences} store: {@code <URL, credential>}.
   */
  private final SharedPreferences mSharedPreferences;

  /**
   * Instance of our keystore wrapper, used to encrypt and decrypt the stored
   * credentials.
   */
  private final KeyStoreWrapper mKeyStoreWrapper;

  /**
   * Creates a persistence mechanism that will encrypt/decrypt, write/read {@link CredentialCache}
   * data from {@link SharedPreferences} on disk.
   *
   * @param context the application context. Cannot be {@code null}.
   */
  public SharedPreferencesCredentialPersistence(Context context) {
    Preconditions.checkNotNull(context, "context");
    // The application context is used so the preferences are not tied to the lifetime of an
    // Activity.
    mSharedPreferences = context.getApplicationContext().getSharedPreferences(
        SharedPreferencesCredentialPersistence.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

    try {
      // Checked keystore failures are rethrown unchecked, so construction either succeeds with a
      // working wrapper or fails.
      mKeyStoreWrapper = new KeyStoreWrapper(context,
          SharedPreferencesCredentialPersistence.SHARED_PREFERENCES_ALIAS_SYMMETRIC_MASTER_KEY,
          SharedPreferencesCredentialPersistence.ANDROID_KEY_STORE_ALIAS_ASYMMETRIC_KEY, mSharedPreferences);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Add the credential to the {@link CredentialCache}.
   */
  @Override
  public void add(CredentialCacheEntry entry) {
    try {
      String encryptedCredential = mKeyStoreWrapper.encrypt(entry.getCredential().toJson());
      // The server context is the preference key, so adding a credential for the same context
      // overwrites the earlier one; apply() writes to disk asynchronously.
      mSharedPreferences.edit().putString(entry.getServerContext(), encryptedCredential).apply();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Removes all the credentials from the {@link CredentialCache}.
   */
  @Override
  public void clear() {
    // This clears the whole file, including the stored master key entry that the keystore wrapper
    // keeps in these preferences.
    mSharedPreferences.edit().clear().apply();
  }

  /**
   * Gets all the credentials.
   */
  @Override
  public Iterable<CredentialCacheEntry> getCredentials() {
    List<CredentialCacheEntry> credentials = new ArrayList<>();
    // A value that fails to decrypt or parse aborts the whole read with a RuntimeException rather
    // than being skipped.
    for (Map.Entry<String, ?> entry : mSharedPreferences.getAll().entrySet()) {
      // The master key is stored in the same preferences file. Skip it.
      if (entry.getValue() != null
          && !entry.getKey().equals(
          SharedPreferencesCredentialPersistence.SHARED_PREFERENCES_ALIAS_SYMMETRIC_MASTER_KEY)) {
        try {
          String decryptedCredential = mKeyStoreWrapper.decrypt((String) entry.getValue());
          credentials.add(new CredentialCacheEntry(entry.getKey(), Credential.fromJson(decryptedCredential)));
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    }
    return credentials;
  }

  /**
   * Removes a credential from the {@link CredentialCache}.
   */
  @Override
  public void remove(String serverContext) {
    mSharedPreferences.edit().remove(serverContext).apply();
  }

  /**
   * Updates a credential in the {@link CredentialCache}.
   */
  @Override
  public void update(CredentialCacheEntry entry) {
    // Because entries are keyed by server context, an update is the same write as an add.
    add(entry);
  }
}
