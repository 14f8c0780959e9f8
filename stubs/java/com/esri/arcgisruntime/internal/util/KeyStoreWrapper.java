// Stand-in for the engine: encrypts the credentials kept in shared preferences (AES-GCM). The engine keeps the AES
// key wrapped by a key of the Android key store; the stand-in keeps it in the preferences under the given alias.
package com.esri.arcgisruntime.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyStoreWrapper {

  private static final int IV_BYTES = 12;
  private final SecretKey mKey;

  public KeyStoreWrapper(Context context, String symmetricKeyAlias, String asymmetricKeyAlias,
      SharedPreferences preferences) throws GeneralSecurityException {
    String stored = preferences.getString(symmetricKeyAlias, null);
    if (stored != null) {
      mKey = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    } else {
      KeyGenerator generator = KeyGenerator.getInstance("AES");
      generator.init(256);
      mKey = generator.generateKey();
      preferences.edit().putString(symmetricKeyAlias, Base64.encodeToString(mKey.getEncoded(), Base64.NO_WRAP)).apply();
    }
  }

  public String encrypt(String text) throws GeneralSecurityException {
    byte[] iv = new byte[IV_BYTES];
    new SecureRandom().nextBytes(iv);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(128, iv));
    byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    return Base64.encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array(),
        Base64.NO_WRAP);
  }

  public String decrypt(String text) throws GeneralSecurityException {
    byte[] data = Base64.decode(text, Base64.NO_WRAP);
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(128, data, 0, IV_BYTES));
    return new String(cipher.doFinal(data, IV_BYTES, data.length - IV_BYTES), StandardCharsets.UTF_8);
  }
}
