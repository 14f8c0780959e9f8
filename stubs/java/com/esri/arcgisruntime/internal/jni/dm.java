// Stand-in for the engine: a request of one feature of a service feature table.
package com.esri.arcgisruntime.internal.jni;

import java.util.List;

public class dm extends CoreServiceFeatureRequest {

  public dm(String url, cx method, CoreDictionary parameters, List<CoreAttachment> attachments) {
    super(url, method, parameters, attachments);
  }
}
