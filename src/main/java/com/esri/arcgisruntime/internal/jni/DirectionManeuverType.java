/*
 * Enumerates route direction maneuver kinds, each tied to a distinct int code from 0 to 31 without
 * gaps. fromValue converts a code back to its constant. The code is private, and in this file only
 * fromValue reads it.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Direction maneuver types.
 */
public enum DirectionManeuverType {
	/**
     * UNKNOWN.
     */
    UNKNOWN(0),
	
    /**
     * STOP.
     */
    STOP(1),
	
    /**
     * STRAIGHT.
     */
    STRAIGHT(2),
	
    /**
     * BEARLEFT.
     */
    BEARLEFT(3),
	
    /**
     * BEARRIGHT.
     */
    BEARRIGHT(4),
	
    /**
     * TURNLEFT.
     */
    TURNLEFT(5),
	
    /**
     * TURNRIGHT.
     */
    TURNRIGHT(6),
	
    /**
     * SHARPLEFT.
     */
    SHARPLEFT(7),
	
    /**
     * SHARPRIGHT.
     */
    SHARPRIGHT(8),
	
    /**
     * UTURN.
     */
    UTURN(9),
	
    /**
     * FERRY.
     */
    FERRY(10),
	
    /**
     * ROUNDABOUT.
     */
    ROUNDABOUT(11),
	
    /**
     * HIGHWAYMERGE.
     */
    HIGHWAYMERGE(12),
	
    /**
     * HIGHWAYEXIT.
     */
    HIGHWAYEXIT(13),
	
    /**
     * HIGHWAYCHANGE.
     */
    HIGHWAYCHANGE(14),
	
    /**
     * FORKCENTER.
     */
    FORKCENTER(15),
	
    /**
     * FORKLEFT.
     */
    FORKLEFT(16),
	
    /**
     * FORKRIGHT.
     */
    FORKRIGHT(17),
	
    /**
     * DEPART.
     */
    DEPART(18),
	
    /**
     * TRIPITEM.
     */
    TRIPITEM(19),
	
    /**
     * ENDOFFERRY.
     */
    ENDOFFERRY(20),
	
    /**
     * RAMPRIGHT.
     */
    RAMPRIGHT(21),
	
    /**
     * RAMPLEFT.
     */
    RAMPLEFT(22),
	
    /**
     * TURNLEFTRIGHT.
     */
    TURNLEFTRIGHT(23),
	
    /**
     * TURNRIGHTLEFT.
     */
    TURNRIGHTLEFT(24),
	
    /**
     * TURNRIGHTRIGHT.
     */
    TURNRIGHTRIGHT(25),
	
    /**
     * TURNLEFTLEFT.
     */
    TURNLEFTLEFT(26),
	
    /**
     * PEDESTRIAN RAMP.
     */
    PEDESTRIANRAMP(27),
	
    /**
     * ELEVATOR.
     */
    ELEVATOR(28),
	
    /**
     * ESCALATOR.
     */
    ESCALATOR(29),
	
    /**
     * STAIRS.
     */
    STAIRS(30),
	
    /**
     * DOORPASSAGE.
     */
    DOORPASSAGE(31);

    /**
     * Codes are unique across constants, so at most one constant can match a given code.
     */
    private final int mValue;

    /**
     * Constructor
     */
    private DirectionManeuverType(final int value)
    {
        mValue = value;
    }
    
    /**
     * Method fromValue.
     */
    public static DirectionManeuverType fromValue(int value) {
        DirectionManeuverType result = null;
        // Scans constants in declaration order and stops at the first match. For example, 9 stops
        // at UTURN after ten comparisons, since UTURN is the tenth constant.
        for (DirectionManeuverType resultType : values()) {
            if (value == resultType.mValue) {
                result = resultType;
                break;
            }
        }
        // Codes outside 0 to 31 match nothing and throw UnsupportedOperationException, so callers
        // never receive null from this method.
        if (result == null) {
            throw new UnsupportedOperationException("Value " + value + " not found in CoreDirectionManeuverType.values()");
        }
        
        return result;
    }
}
