package com.garmerex.arc.compendium.lib;

import androidx.annotation.Nullable;

/**
 * A named, unit-bearing input or output of a Formula.
 */
public interface Quantity
{
    String getName();

    String getShortName();

    @Nullable
    Unit getUnit();

    int getDecimalPlaces();

    /**
     * Precision comes from getDecimalPlaces.
     */
    String format(double value);

    /**
     * @param value The value to validate
     * @return a string describing why the value is invalid, or null
     */
    String validate(double value);
}
