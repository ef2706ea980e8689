/*
 * Refresh directions with int codes TOP 0, BOTTOM 1 and BOTH 2; getFromInt searches values() for
 * the matching code.
 */
package com.pririmex.parking.refresh;

public enum SwipyRefreshLayoutDirection {
    TOP(0),
    BOTTOM(1),
    BOTH(2);
    private int mValue;

    private SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        // Unknown codes, e.g. 5, fall back to BOTH.
        return BOTH;
    }
}
