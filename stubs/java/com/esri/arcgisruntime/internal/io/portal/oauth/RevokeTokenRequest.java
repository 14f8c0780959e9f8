// Stand-in for the engine: the portal's OAuth 2 token revocation.
package com.esri.arcgisruntime.internal.io.portal.oauth;

import com.esri.arcgisruntime.internal.io.BasicRemoteResource;
import com.esri.arcgisruntime.internal.request.RequestExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RevokeTokenRequest {

  public enum TokenType {
    ACCESS_TOKEN("access_token"),
    REFRESH_TOKEN("refresh_token");

    private final String mHint;

    TokenType(String hint) {
      mHint = hint;
    }
  }

  private final BasicRemoteResource mPortal;
  private final String mClientId;
  private final String mToken;
  private final TokenType mTokenType;

  public RevokeTokenRequest(BasicRemoteResource portal, String clientId, String token, TokenType tokenType) {
    mPortal = portal;
    mClientId = clientId;
    mToken = token;
    mTokenType = tokenType;
  }

  /**
   * Returns true when the portal revoked the token.
   */
  public boolean execute() throws IOException {
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    parameters.add(RequestExecutor.entry("client_id", mClientId));
    parameters.add(RequestExecutor.entry("token", mToken));
    parameters.add(RequestExecutor.entry("token_type_hint", mTokenType.mHint));
    parameters.add(RequestExecutor.entry("f", "json"));
    RequestExecutor.send(mPortal.getUri() + "/sharing/rest/oauth2/revokeToken", parameters, true, null);
    return true;
  }
}
