package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.jni.CoreStatisticDefinition;
import com.esri.arcgisruntime.internal.util.EnumConverter;
import com.esri.arcgisruntime.internal.util.Preconditions;

/**
 * Defines the statistical query to perform against a field.
 */
public final class StatisticDefinition {  

  /**
   * The encapsulated {@link CoreStatisticDefinition}.
   */
  private final CoreStatisticDefinition mCoreStatisticDefinition;

  /**
   * Creates a StatisticDefinition from a CoreStatisticDefinition.
   *
   * @param coreStatisticDefinition CoreStatisticDefinition to wrap
   * @return StatisticDefinition, or null if the argument is null
   */
  public static StatisticDefinition createFromInternal(CoreStatisticDefinition coreStatisticDefinition) {
    // Wraps the given core object directly, so changes through this wrapper reach the core
    // definition.
    if (null != coreStatisticDefinition) {
      return new StatisticDefinition(coreStatisticDefinition);
    } else {
      return null;
    }
  }

  /**
   * Creates a new StatisticDefinition object.
   * 
   * @param fieldName the name of the field on which the statistics will be
   *        performed. Cannot be null
   * @param statisticType the type of statistics that will be performed. Cannot
   *        be null
   */
  public StatisticDefinition(String fieldName, StatisticType statisticType) {
    this(fieldName, statisticType, null);
  }

  /**
   * Creates a new StatisticDefinition object.
   * 
   * @param fieldName the name of the field on which the statistics will be
   *        performed. Cannot be null.
   * @param statisticType the type of statistics that will be performed. Cannot
   *        be null.
   * @param outputAlias optional output column alias. Can be null.
   */
  public StatisticDefinition(String fieldName, StatisticType statisticType, String outputAlias) {
    // The alias is not checked and may be null; only the field name and type are required.
    Preconditions.checkNotNull(fieldName, "fieldName");
    Preconditions.checkNotNull(statisticType, "statisticType");

    mCoreStatisticDefinition = new CoreStatisticDefinition(fieldName,
        EnumConverter.toCore(statisticType), outputAlias);
  }

  /**
   * Get the field name.
   * 
   * @return field name
   */
  public String getFieldName() {
    return mCoreStatisticDefinition.getFieldName();
  }

  /**
   * Set the field name.
   * 
   * @param fieldName the name of the field to use for statistics calculation
   */
  public void setFieldName(String fieldName) {
    // Stricter than the constructor, which checks only for null: the setter also rejects an empty
    // name.
    Preconditions.checkNotEmpty(fieldName, "fieldName");
    mCoreStatisticDefinition.setFieldName(fieldName);
  }

  /**
   * Get the output alias name.
   * 
   * @return the alias for the output column
   */
  public String getOutputAlias() {
    return mCoreStatisticDefinition.getOutputAlias();
  }

  /**
   * Set the alias of the output column.
   * 
   * @param name specifies the name of the output column
   */
  public void setOutputAlias(String name) {
    mCoreStatisticDefinition.setOutputAlias(name);
  }

  /**
   * Gets the statistical aggregate type for this statistic definition
   * 
   * @return the statistic type
   */
  public StatisticType getStatisticType() {
    // Not cached; each call converts the current core value, so setters are reflected at once.
    return EnumConverter.fromCore(mCoreStatisticDefinition.getStatisticType());
  }

  /**
   * Sets the statistical aggregate type for this statistic definition
   * 
   * @param statisticsType the statistic type. Cannot be null
   */
  public void setStatisticType(StatisticType statisticsType) {
    Preconditions.checkNotNull(statisticsType, "statisticType");
    mCoreStatisticDefinition.setStatisticType(EnumConverter.toCore(statisticsType));
  }

  /**
   * Constructs a StatisticDefinition Object containing an internal representation of the
   * returned value.
   *
   * @param coreStatisticDefinition internal statistic definition
   */
  private StatisticDefinition(CoreStatisticDefinition coreStatisticDefinition) {
    this.mCoreStatisticDefinition = coreStatisticDefinition;
  }

  /**
   * Gets the internal StatisticDefinition. For internal use only.
   *
   * @return the coreStatisticDefinition of StatisticDefinition
   */
  public CoreStatisticDefinition getInternal() {
    return mCoreStatisticDefinition;
  }
}
