// Stand-in for the engine: asks the user in a dialog for what a challenge needs and waits for the answer.
package com.esri.arcgisruntime.internal.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.security.KeyChain;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.SelfSignedResponse;
import com.esri.arcgisruntime.security.UserCredential;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

/**
 * showChallenge must not be called on the main thread: it shows the dialog there and blocks until the user answers.
 * The answer is a UserCredential (user dialog), a CertificateCredential (certificate dialog, the key chosen from the
 * device's key chain), a SelfSignedResponse (self-signed dialog), or null when the user cancels.
 */
public final class ChallengeViewController {

  private final Activity mActivity;
  private final CountDownLatch mDone = new CountDownLatch(1);
  private volatile Object mResult;

  public ChallengeViewController(Activity activity) {
    mActivity = activity;
  }

  public Object showChallenge(AuthenticationChallenge challenge, int layout) {
    mActivity.runOnUiThread(() -> show(challenge, layout));
    try {
      mDone.await();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
    return mResult;
  }

  private void show(AuthenticationChallenge challenge, int layout) {
    View view = mActivity.getLayoutInflater().inflate(layout, null);
    TextView message = view.findViewById(R.id.arcgisruntime_challenge_message);
    if (message != null && challenge.getUri() != null) {
      message.setText(challenge.getUri());
    }
    new AlertDialog.Builder(mActivity)
        .setView(view)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> answer(challenge.getType(), view))
        .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish(null))
        .show();
  }

  private void answer(AuthenticationChallenge.Type type, View view) {
    switch (type) {
      case USER_CREDENTIAL_CHALLENGE: {
        String username = ((EditText) view.findViewById(R.id.arcgisruntime_challenge_username)).getText().toString();
        String password = ((EditText) view.findViewById(R.id.arcgisruntime_challenge_password)).getText().toString();
        finish(username.isEmpty() || password.isEmpty() ? null : new UserCredential(username, password));
        break;
      }
      case SELF_SIGNED_CHALLENGE:
        finish(new SelfSignedResponse(true, false));
        break;
      case CERTIFICATE_CHALLENGE:
        KeyChain.choosePrivateKeyAlias(mActivity, alias -> {
          if (alias == null) {
            finish(null);
            return;
          }
          try {
            PrivateKey key = KeyChain.getPrivateKey(mActivity, alias);
            X509Certificate[] chain = KeyChain.getCertificateChain(mActivity, alias);
            finish(new CertificateCredential(alias, key, chain));
          } catch (Exception e) {
            finish(null);
          }
        }, null, null, null, -1, null);
        break;
      default:
        finish(null);
    }
  }

  private void finish(Object result) {
    mResult = result;
    mDone.countDown();
  }
}
