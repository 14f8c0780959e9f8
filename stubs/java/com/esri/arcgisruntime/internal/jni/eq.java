// Stand-in for the engine: a request of a service feature table (layer info, query, edits, attachments).
package com.esri.arcgisruntime.internal.jni;

import java.util.List;

public class eq extends CoreServiceFeatureRequest {

  public eq(String url, cx method, CoreDictionary parameters, List<CoreAttachment> attachments) {
    super(url, method, parameters, attachments);
  }
}
