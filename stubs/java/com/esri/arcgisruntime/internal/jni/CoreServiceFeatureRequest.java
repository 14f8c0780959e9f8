// Stand-in for the engine: a request a service feature table (or one of its features) asks the Java side to send.
package com.esri.arcgisruntime.internal.jni;

import java.util.List;

/**
 * Has the request handlers' method (a multipart POST uploads the given attachments, each a CoreAttachment element).
 */
public class CoreServiceFeatureRequest extends CoreRequest {

  private final cx mMethod;
  private final List<CoreAttachment> mAttachments;

  public CoreServiceFeatureRequest(String url, cx method, CoreDictionary parameters, List<CoreAttachment> attachments) {
    super(url, CoreRequestType.HTTPREQUEST, method == cx.GET ? CoreHttpMethod.GET
        : method == cx.MULTIPARTPOST ? CoreHttpMethod.MULTIPARTPOST : CoreHttpMethod.POST, parameters, null, null);
    mMethod = method;
    mAttachments = attachments;
  }

  @Override
  public cx f() {
    return mMethod;
  }

  @Override
  public CoreArray h() {
    return mAttachments != null ? CoreArrayBuilder.build(mAttachments) : null;
  }
}
