// Stand-in for the engine: a multipart POST of a core request with its attachment; it is the resource that
// RequestExecutor.execute sends the request for (the parent's credential and settings, the attachment as file).
package com.esri.arcgisruntime.internal.network.handler.request;

import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequestAttachment;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.util.Map;

public class MultipartPostHandler implements RemoteResource {

  private final RemoteResource mParent;
  private final String mUrl;
  private final CoreRequestAttachment mAttachment;

  public MultipartPostHandler(CoreRequest request, RemoteResource parent, String url, Map<String, String> headers,
      CoreRequestAttachment attachment) {
    mParent = parent;
    mUrl = url;
    mAttachment = attachment;
  }

  public CoreRequestAttachment getAttachment() {
    return mAttachment;
  }

  @Override
  public String getUri() {
    return mUrl;
  }

  @Override
  public Credential getCredential() {
    return mParent.getCredential();
  }

  @Override
  public void setCredential(Credential credential) {
    mParent.setCredential(credential);
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mParent.getRequestConfiguration();
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mParent.setRequestConfiguration(requestConfiguration);
  }
}
