// Stand-in for the engine: told when a server presents a certificate that no trusted authority signed.
package com.esri.arcgisruntime.security;

import java.security.cert.X509Certificate;

public interface SelfSignedCertificateListener {

  void certificateAccepted(X509Certificate certificate);
}
