package com.esri.responder.architecture.network.arcgis.entity

/**
 * Represents an ArcGIS portal feature attribute.
 */
interface FeatureAttribute {

    /**
     * @property tag as [String] Id tag.
     */
    val tag: String

    /**
     * @property type the attribute's data type as [Type] value.
     */
    val type: Type

    /**
     * Represents an ArcGIS portal feature attribute's data types.
     */
    enum class Type {
        /**
         * Each attribute's tag is paired with one of these types, so adding a constant here gives
         * every attribute enum a new type it may declare.
         */
        INTEGER,
        FLOAT,
        DOUBLE,
        STRING,
        DATE,
        BLOB,
        OBJECT_ID,
        GLOBAL_ID,
        ATTACHMENT
    }

}
