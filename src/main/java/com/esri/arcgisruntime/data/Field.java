package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreField;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils2;

/**
 * Information about a Field in a {@link FeatureTable}.
 * <p>
 * This also contains {@link Domain} information that is associated with the attribute.
 * 
 */
public final class Field {

  /**
   * All the possible types of a field.
   */
  public enum Type {
    /**
    * The field type is unknown.
    */
    UNKNOWN,
    /**
    * The field type is a 16-bit signed integer.
    */
    SHORT,
    /**
    * The field type is a 32-bit signed integer.
    */
    INTEGER,
    /**
    * The field type is a string representing a Global Unique Identifier.
    */
    GUID,
    /**
    * The field type is a single-precision floating point value.
    */
    FLOAT,
    /**
    * The field type is a double-precision floating point value.
    */
    DOUBLE,
    /**
    * The field type is a date field.
    */
    DATE,
    /**
    * The field type is a string (text) field type.
    */
    TEXT,
    /**
    * The field type is an object ID field.
    */
    OID,
    /**
    * The field type is a string representing a Global Unique Identifier.
    */
    GLOBALID,
    /**
    * The field type is binary large object.
    */
    BLOB,
    /**
    * The field type is geometry.
    */
    GEOMETRY,
    /**
    * The field type is a raster.
    */
    RASTER,
    /**
    * The field type is an XML.
    */
    XML,
  }

  private final CoreField mCoreField;

  private Domain mDomain;

  private Type mFieldType;

  /**
   * Creates a Field from an internal CoreField
   *
   * @param coreField coreField to create from
   * @return Field from internal, or null if the internal is null.
   */
  public static Field createFromInternal(CoreField coreField) {
    return coreField != null ? new Field(coreField) : null;
  }

  /**
   * Creates a date field. An empty alias is replaced by the name.
   *
   * @param name name to create Field with
   * @param alias alias to create Field with
   * @return the new field
   */
  public static Field createDate(String name, String alias) {
    // Check the given parameters.
    Preconditions.checkNotNull(name, "name");
    // Only the name is checked for null; a null or empty alias falls back to the name, so every
    // field made here has an alias.
    return Field.createFromInternal(CoreField.createDate(
        name,
        StringUtils2.isEmpty(alias) ? name : alias));
  }

  /**
   * Creates a double field. An empty alias is replaced by the name.
   *
   * @param name name to create Field with
   * @param alias alias to create Field with
   * @return the new field
   */
  public static Field createDouble(String name, String alias) {
    // Check the given parameters.
    Preconditions.checkNotNull(name, "name");
    return Field.createFromInternal(CoreField.createDouble(
        name,
        StringUtils2.isEmpty(alias) ? name : alias));
  }

  /**
   * Creates a float field. An empty alias is replaced by the name.
   *
   * @param name name to create Field with
   * @param alias alias to create Field with
   * @return the new field
   */
  public static Field createFloat(String name, String alias) {
    // Check the given parameters.
    Preconditions.checkNotNull(name, "name");
    return Field.createFromInternal(CoreField.createFloat(
        name,
        StringUtils2.isEmpty(alias) ? name : alias));
  }

  /**
   * Creates an integer field. An empty alias is replaced by the name.
   *
   * @param name name to create Field with
   * @param alias alias to create Field with
   * @return the new field
   */
  public static Field createInteger(String name, String alias) {
    // Check the given parameters.
    Preconditions.checkNotNull(name, "name");
    return Field.createFromInternal(CoreField.createInteger(
        name,
        StringUtils2.isEmpty(alias) ? name : alias));
  }

  /**
   * Creates a short field. An empty alias is replaced by the name.
   *
   * @param name name to create Field with
   * @param alias alias to create Field with
   * @return the new field
   */
  public static Field createShort(String name, String alias) {
    // Check the given parameters.
    Preconditions.checkNotNull(name, "name");
    return Field.createFromInternal(CoreField.createShort(
        name,
        StringUtils2.isEmpty(alias) ? name : alias));
  }

  /**
   * Creates a string field. An empty alias is replaced by the name.
   *
   * @param name name to create Field with
   * @param alias alias to create Field with
   * @param length length to create Field with
   * @return the new field
   */
  public static Field createString(String name, String alias, int length) {
    // Check the given parameters.
    Preconditions.checkNotNull(name, "name");
    // The length is passed through without any check, so its allowed range is whatever the
    // internal factory accepts.
    return Field.createFromInternal(CoreField.createString(
        name,
        StringUtils2.isEmpty(alias) ? name : alias,
        length));
  }

  /**
   * Wraps the given internal field.
   * 
   * @param coreField to use to create the field
   */
  private Field(CoreField coreField) {
    mCoreField = coreField;
  }

  /**
   * Serializes this field to JSON.
   * 
   * @return the JSON representation of this field
   */
  public String toJson() {
    return mCoreField.toJson();
  }

  /**
   * Creates a Field from the given JSON.
   *
   * @param json to use to create the Field
   * @return the field created from the json
   */
  public static Field fromJson(String json) {
    // Check the given parameters.
    Preconditions.checkNotNull(json, "json");
    // The JSON string must not be null; if the internal parse returns null, this method returns
    // null too.
    return Field.createFromInternal(CoreField.fromJson(json));
  }

  /**
   * Gets the field's alias.
   * 
   * @return the field's alias
   */
  public String getAlias() {
    return mCoreField.getAlias();
  }

  /**
   * The field's domain.
   * 
   * @return the field's domain
   */
  public Domain getDomain() {
    // Cached once a non-null value is returned; a field with no domain asks the internal field
    // again on each call.
    if (mDomain == null) {
      mDomain = EnumConverter.convert(mCoreField.getDomain());
    }
    return mDomain;
  }

  /**
   * The field's type.
   * 
   * @return the field's type
   */
  public Type getFieldType() {
    // The type is converted from the internal field once and then cached.
    if (mFieldType == null) {
      mFieldType = EnumConverter.convert(mCoreField.getFieldType());
    }
    return mFieldType;
  }

  /**
   * The maximum length of the field.
   * 
   * @return the maximum length of values allowed in the field
   */
  public int getLength() {
    // Not cached; the length is read from the internal field on every call.
    return mCoreField.getLength();
  }

  /**
   * The actual name of the field, as opposed to its alias.
   * 
   * @return the name of the field
   */
  public String getName() {
    return mCoreField.getName();
  }

  /**
   * Whether the field is editable.
   * 
   * @return true if the field can be edited; false otherwise.
   */
  public boolean isEditable() {
    return mCoreField.isEditable();
  }

  /**
   * Whether or not the field is nullable.
   * 
   * @return true if the field is nullable
   */
  public boolean isNullable() {
    return mCoreField.isNullable();
  }

  /**
   * @ignore
   */
  public CoreField getInternal() {
    return mCoreField;
  }
}
