// Stand-in for the engine: the handler that uploads an attachment of a core request as a multipart POST (the file part
// "attachment", named as the attachment and with its content type), with the parameters, through RequestExecutor.
package com.esri.arcgisruntime.internal.f.a.a;

import com.esri.arcgisruntime.internal.jni.CoreAttachment;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.HandleTable;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.shadows.AttachmentState;
import com.esri.arcgisruntime.io.RemoteResource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class a_2 extends e {

  private final CoreAttachment mAttachment;

  public a_2(CoreRequest coreRequest, RemoteResource owner, String url, Map<String, String> parameters,
      CoreAttachment attachment) {
    super(coreRequest, owner, url, parameters, true);
    mAttachment = attachment;
  }

  @Override
  protected byte[] send(RemoteResource resource) throws IOException {
    AttachmentState state = HandleTable.get(mAttachment.getHandle(), AttachmentState.class);
    File directory = Files.createTempDirectory("attachment").toFile();
    File file = new File(directory, state.getName());
    try {
      Files.write(file.toPath(), state.fetch());
      return RequestExecutor.sendMultipart(mUrl, entries(), "attachment", file, state.getContentType(), resource);
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      throw new IOException(e);
    } finally {
      file.delete();
      directory.delete();
    }
  }
}
