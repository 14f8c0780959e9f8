// Stand-in for the engine: the core job that downloads a preplanned map area: it asks the Java side (the
// concurrent.Job request handler) for the area's package item and then for the package file, and unpacks the
// package into the download folder.
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Progress: 5 once the package item is known, up to 90 while the file downloads, 100 when it is unpacked. A portal
 * error, or an area with no package, fails the job with that error.
 */
public class CoreDownloadPreplannedOfflineMapJob extends CoreJob {

  private final CorePortalItem mMapAreaItem;
  private final String mDownloadDirectoryPath;

  public CoreDownloadPreplannedOfflineMapJob(CorePortalItem mapAreaItem, String downloadDirectoryPath) {
    mMapAreaItem = mapAreaItem;
    mDownloadDirectoryPath = downloadDirectoryPath;
  }

  public String getDownloadDirectoryPath() {
    return mDownloadDirectoryPath;
  }

  @Override
  protected void run() throws Exception {
    String items = mMapAreaItem.getPortal().c() + "/sharing/rest/content/items/";
    CoreDictionary parameters = new CoreDictionary();
    parameters.asMap().put("relationshipType", "Area2Package");
    parameters.asMap().put("direction", "forward");
    parameters.asMap().put("f", "json");
    CoreRequest related = send(new CoreServiceRequest(items + mMapAreaItem.getItemId() + "/relatedItems",
        CoreHttpMethod.GET, parameters));
    JsonObject answer = JsonParser.parseString(new String(related.getResponseData(), StandardCharsets.UTF_8))
        .getAsJsonObject();
    JsonArray packages = answer.has("relatedItems") ? answer.getAsJsonArray("relatedItems") : new JsonArray();
    if (packages.size() == 0) {
      throw new IOException("The map area " + mMapAreaItem.getItemId() + " has no package");
    }
    String packageId = packages.get(0).getAsJsonObject().get("id").getAsString();
    log("Downloading package " + packageId, CoreJobMessageSeverity.INFO);
    setProgress(5);

    File directory = new File(mDownloadDirectoryPath);
    File zip = new File(directory.getParentFile(), directory.getName() + ".download");
    final CoreFileRequest download = new CoreFileRequest(items + packageId + "/data", null, zip.getPath());
    download.setProgressListener(() -> {
      long total = download.getTotalBytes();
      if (total > 0) {
        setProgress(5 + (int) (85 * download.getBytesDownloaded() / total));
      }
    });
    try {
      send(download);
      unpack(zip, directory);
    } finally {
      zip.delete();
    }
  }

  private static void unpack(File zip, File directory) throws IOException {
    try (ZipInputStream input = new ZipInputStream(new FileInputStream(zip))) {
      byte[] buffer = new byte[8192];
      for (ZipEntry entry; (entry = input.getNextEntry()) != null; ) {
        File file = new File(directory, entry.getName());
        if (entry.isDirectory()) {
          file.mkdirs();
          continue;
        }
        file.getParentFile().mkdirs();
        try (OutputStream output = new FileOutputStream(file)) {
          for (int read; (read = input.read(buffer)) != -1; ) {
            output.write(buffer, 0, read);
          }
        }
      }
    }
  }
}
