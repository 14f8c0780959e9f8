// Stand-in for the engine: sends a request to a portal's REST API ({portal}/sharing/rest/...) with the portal's
// credential and settings (through request.RequestExecutor); the portal request classes are built on it.
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.portal.Portal;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PortalRest {

  private PortalRest() {
  }

  /**
   * GET {sharing URL}/{path} with the parameters and f=json; returns the answer's bytes.
   */
  public static byte[] get(Portal portal, String path, List<Map.Entry<String, String>> parameters) throws IOException {
    return RequestExecutor.send(portal.getSharingUrl() + "/" + path, withJson(parameters), false, portal);
  }

  public static JsonObject getJson(Portal portal, String path, List<Map.Entry<String, String>> parameters)
      throws IOException {
    return parse(get(portal, path, parameters));
  }

  /**
   * POST {sharing URL}/{path} with the parameters and f=json as a form (multipart when files are given).
   */
  public static JsonObject postJson(Portal portal, String path, List<Map.Entry<String, String>> parameters,
      Map<String, File> files) throws IOException {
    String url = portal.getSharingUrl() + "/" + path;
    return parse(files == null || files.isEmpty() ? RequestExecutor.send(url, withJson(parameters), true, portal)
        : RequestExecutor.sendMultipart(url, withJson(parameters), files, portal));
  }

  @SafeVarargs
  public static List<Map.Entry<String, String>> parameters(Map.Entry<String, String>... parameters) {
    List<Map.Entry<String, String>> list = new ArrayList<>();
    for (Map.Entry<String, String> parameter : Arrays.asList(parameters)) {
      if (parameter.getValue() != null) {
        list.add(parameter);
      }
    }
    return list;
  }

  public static Map.Entry<String, String> p(String key, String value) {
    return RequestExecutor.entry(key, value);
  }

  public static JsonObject parse(byte[] data) {
    return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
  }

  private static List<Map.Entry<String, String>> withJson(List<Map.Entry<String, String>> parameters) {
    List<Map.Entry<String, String>> list = new ArrayList<>(parameters);
    boolean hasFormat = false;
    for (Map.Entry<String, String> parameter : list) {
      hasFormat |= parameter.getKey().equals("f");
    }
    if (!hasFormat) {
      list.add(p("f", "json"));
    }
    return list;
  }
}
