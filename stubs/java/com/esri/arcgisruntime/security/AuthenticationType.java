// Stand-in for the engine: how a server asks its clients to sign in.
package com.esri.arcgisruntime.security;

public enum AuthenticationType {
  NONE,
  TOKEN,
  HTTP,
  CERTIFICATE
}
