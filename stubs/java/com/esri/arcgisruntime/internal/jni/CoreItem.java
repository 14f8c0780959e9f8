// Stand-in for the engine: the core side of an item (a portal item, or an item in a package): its properties,
// held as the item's JSON.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.internal.json.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The properties are read from and written to one JSON object; a key the engine does not map to a property is
 * "unknown JSON".
 */
public class CoreItem extends CoreLoadable {

  private static final Set<String> KNOWN = new HashSet<>(Arrays.asList("id", "owner", "orgId", "created", "modified",
      "guid", "name", "title", "type", "typeKeywords", "description", "tags", "snippet", "thumbnail", "extent",
      "spatialReference", "accessInformation", "licenseInfo", "culture", "url", "access", "size", "numComments",
      "numRatings", "avgRating", "numViews", "commentsEnabled", "ownerFolder"));

  private JsonObject mJson;

  protected CoreItem(JsonObject json) {
    mJson = json;
  }

  public static CoreItem fromHandle(long handle) {
    return fromHandle(handle, CoreItem.class);
  }

  protected synchronized JsonObject json() {
    return mJson;
  }

  /**
   * Takes the properties of a newer JSON of the item.
   */
  protected synchronized void update(JsonObject json) {
    mJson = json;
  }

  public synchronized String toJson() {
    return mJson.toString();
  }

  protected synchronized String string(String key) {
    JsonElement value = mJson.get(key);
    return value == null || value.isJsonNull() ? null : value.getAsString();
  }

  /**
   * An absent text is empty text, as the engine gives it.
   */
  protected String text(String key) {
    String value = string(key);
    return value == null ? "" : value;
  }

  protected synchronized long number(String key, long otherwise) {
    JsonElement value = mJson.get(key);
    return value == null || value.isJsonNull() ? otherwise : value.getAsLong();
  }

  protected synchronized void set(String key, String value) {
    mJson.addProperty(key, value);
  }

  public String getItemId() {
    return string("id");
  }

  public String getTitle() {
    return text("title");
  }

  public void setTitle(String title) {
    set("title", title);
  }

  public String getName() {
    return text("name");
  }

  public String getDescription() {
    return text("description");
  }

  public void setDescription(String description) {
    set("description", description);
  }

  public void setItemDescription(String description) {
    setDescription(description);
  }

  public String getSnippet() {
    return text("snippet");
  }

  public void setSnippet(String snippet) {
    set("snippet", snippet);
  }

  /**
   * Milliseconds since the epoch, or Long.MIN_VALUE when unknown.
   */
  public long getCreated() {
    return number("created", Long.MIN_VALUE);
  }

  public long getModified() {
    return number("modified", Long.MIN_VALUE);
  }

  public List<String> getTags() {
    return strings("tags");
  }

  public void setTags(CoreVector tags) {
    JsonArray array = new JsonArray();
    for (Object tag : tags.asList()) {
      array.add(String.valueOf(tag));
    }
    synchronized (this) {
      mJson.add("tags", array);
    }
  }

  public List<String> getTypeKeywords() {
    return strings("typeKeywords");
  }

  /**
   * The keys of the JSON that the engine does not map to properties, with their values as plain Java.
   */
  public synchronized CoreDictionary getUnknownJson() {
    CoreDictionary dictionary = new CoreDictionary();
    for (Map.Entry<String, JsonElement> entry : mJson.entrySet()) {
      if (!KNOWN.contains(entry.getKey())) {
        dictionary.asMap().put(entry.getKey(), GsonUtils.toJava(entry.getValue()));
      }
    }
    return dictionary;
  }

  /**
   * The stand-in supports every key it reads: nothing is unsupported.
   */
  public CoreDictionary getUnsupportedJson() {
    return new CoreDictionary();
  }

  private synchronized List<String> strings(String key) {
    List<String> values = new ArrayList<>();
    JsonElement value = mJson.get(key);
    if (value != null && value.isJsonArray()) {
      for (JsonElement element : value.getAsJsonArray()) {
        values.add(element.getAsString());
      }
    }
    return values;
  }

  protected static JsonObject parse(String json) {
    return JsonParser.parseString(json).getAsJsonObject();
  }
}
