// Stand-in for the engine: a field of a table (as the service's layer info describes it).
package com.esri.arcgisruntime.internal.jni;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Also turns attribute values between their JSON form (numbers, strings, epoch milliseconds, "{GUID}") and the Java
 * values the public API hands out (Short, Integer, Long for object ids, Float, Double, String, Calendar, UUID).
 */
public class CoreField extends CoreNativeObject {

  private final String mName;
  private final String mAlias;
  private final CoreFieldType mType;
  private final int mLength;
  private final boolean mEditable;
  private final boolean mNullable;
  private final NativeDomain mDomain;

  public CoreField(String name, String alias, CoreFieldType type, int length, boolean editable, boolean nullable,
      NativeDomain domain) {
    mName = name;
    mAlias = alias;
    mType = type;
    mLength = length;
    mEditable = editable;
    mNullable = nullable;
    mDomain = domain;
  }

  public static CoreField createDate(String name, String alias) {
    return new CoreField(name, alias, CoreFieldType.DATE, 8, true, true, null);
  }

  public static CoreField createDouble(String name, String alias) {
    return new CoreField(name, alias, CoreFieldType.DOUBLE, 8, true, true, null);
  }

  public static CoreField createFloat(String name, String alias) {
    return new CoreField(name, alias, CoreFieldType.FLOAT, 4, true, true, null);
  }

  public static CoreField createInteger(String name, String alias) {
    return new CoreField(name, alias, CoreFieldType.INTEGER, 4, true, true, null);
  }

  public static CoreField createShort(String name, String alias) {
    return new CoreField(name, alias, CoreFieldType.SHORT, 2, true, true, null);
  }

  public static CoreField createString(String name, String alias, int length) {
    return new CoreField(name, alias, CoreFieldType.TEXT, length, true, true, null);
  }

  public static CoreField fromJson(String json) {
    return fromJson(JsonParser.parseString(json).getAsJsonObject());
  }

  public static CoreField fromJson(JsonObject json) {
    String name = json.get("name").getAsString();
    CoreFieldType type = CoreFieldType.fromServiceName(json.has("type") ? json.get("type").getAsString() : null);
    boolean editable = json.has("editable") ? json.get("editable").getAsBoolean()
        : type != CoreFieldType.OID && type != CoreFieldType.GLOBALID;
    return new CoreField(name, json.has("alias") ? json.get("alias").getAsString() : name, type,
        json.has("length") ? json.get("length").getAsInt() : 0, editable,
        !json.has("nullable") || json.get("nullable").getAsBoolean(),
        json.has("domain") && json.get("domain").isJsonObject() ? NativeDomain.fromJson(json.getAsJsonObject("domain"))
            : null);
  }

  public String toJson() {
    // Leaves out the domain, which ArcGIS Runtime's field JSON includes when the field has one.
    JsonObject json = new JsonObject();
    json.addProperty("name", mName);
    json.addProperty("type", mType.toServiceName());
    json.addProperty("alias", mAlias);
    json.addProperty("length", mLength);
    json.addProperty("editable", mEditable);
    json.addProperty("nullable", mNullable);
    return json.toString();
  }

  public String getName() {
    return mName;
  }

  public String getAlias() {
    return mAlias;
  }

  public CoreFieldType getFieldType() {
    return mType;
  }

  public int getLength() {
    return mLength;
  }

  public boolean isEditable() {
    return mEditable;
  }

  public boolean isNullable() {
    return mNullable;
  }

  public NativeDomain getDomain() {
    return mDomain;
  }

  /**
   * The Java value of an attribute's JSON value (null stays null).
   */
  public Object fromJsonValue(com.google.gson.JsonElement value) {
    if (value == null || value.isJsonNull()) {
      return null;
    }
    switch (mType) {
      case SHORT: return value.getAsShort();
      case INTEGER: return value.getAsInt();
      case OID: return value.getAsLong();
      case FLOAT: return value.getAsFloat();
      case DOUBLE: return value.getAsDouble();
      case DATE:
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(value.getAsLong());
        return calendar;
      case GUID:
      case GLOBALID:
        return UUID.fromString(value.getAsString().replace("{", "").replace("}", ""));
      default:
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
  }

  /**
   * The JSON value of a Java attribute value: dates as epoch milliseconds, UUIDs as "{GUID}".
   */
  public static Object toJsonValue(Object value) {
    if (value instanceof Calendar) {
      return ((Calendar) value).getTimeInMillis();
    }
    if (value instanceof Date) {
      return ((Date) value).getTime();
    }
    if (value instanceof UUID) {
      return "{" + value.toString().toUpperCase(Locale.ROOT) + "}";
    }
    return value;
  }
}
