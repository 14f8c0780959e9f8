/*
 * Enum tying basemap styles to fixed integers in two blocks: ARCGIS-prefixed constants use 0
 * through 29 and OSM-prefixed constants use 101 through 111.
 */
package com.esri.arcgisruntime.internal.jni;

public enum BasemapStyle {
    ARCGISIMAGERY(0),
    ARCGISIMAGERYSTANDARD(1),
    ARCGISIMAGERYLABELS(2),
    ARCGISLIGHTGRAY(3),
    ARCGISLIGHTGRAYBASE(4),
    ARCGISLIGHTGRAYLABELS(5),
    ARCGISDARKGRAY(6),
    ARCGISDARKGRAYBASE(7),
    ARCGISDARKGRAYLABELS(8),
    ARCGISNAVIGATION(9),
    ARCGISNAVIGATIONNIGHT(10),
    ARCGISSTREETS(11),
    ARCGISSTREETSNIGHT(12),
    ARCGISSTREETSRELIEF(13),
    ARCGISTOPOGRAPHIC(14),
    ARCGISOCEANS(15),
    ARCGISOCEANSBASE(16),
    ARCGISOCEANSLABELS(17),
    ARCGISTERRAIN(18),
    ARCGISTERRAINBASE(19),
    ARCGISTERRAINDETAIL(20),
    ARCGISCOMMUNITY(21),
    ARCGISCHARTEDTERRITORY(22),
    ARCGISCOLOREDPENCIL(23),
    ARCGISNOVA(24),
    ARCGISMODERNANTIQUE(25),
    ARCGISMIDCENTURY(26),
    ARCGISNEWSPAPER(27),
    ARCGISHILLSHADELIGHT(28),
    ARCGISHILLSHADEDARK(29),

    /**
     * The integers jump from 29 to 101 here, so codes in between match no constant; because the
     * numbering is explicit and not the ordinal, ordinal() for OSMSTANDARD is 30 while getValue
     * returns 101.
     */
    OSMSTANDARD(101),
    OSMSTANDARDRELIEF(102),
    OSMSTANDARDRELIEFBASE(103),
    OSMSTREETS(104),
    OSMSTREETSRELIEF(105),
    OSMLIGHTGRAY(106),
    OSMLIGHTGRAYBASE(107),
    OSMLIGHTGRAYLABELS(108),
    OSMDARKGRAY(109),
    OSMDARKGRAYBASE(110),
    OSMDARKGRAYLABELS(111);

    private final int mValue;

    BasemapStyle(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
