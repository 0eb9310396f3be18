/*
 * Lists display units for quantities; each holds a localisation key or literal text, and
 * getShortName passes it through LocalisationHelper on every call.
 */
package com.garmerex.arc.compendium.lib;

import com.garmerex.storm.language.lib.helper.LocalisationHelper;

public enum Unit
{
    HUNDRED_BILLIONS("×10¹¹"),
    KILOGRAM("_FORMULAS_UNIT_KILOGRAMS"),
    METRES_SQUARED("m²"),
    MILLILITRES("_FORMULAS_UNIT_MILILITRES"),
    MILLILITRES_PER_KILO("_FORMULAS_UNIT_MILILITRES_PER_KILO"),
    PERCENT("_FORMULAS_UNIT_PERCENTAGE"),
    POUNDS("_FORMULAS_UNIT_POUNDS");

    private String shortName;

    Unit(String contentKey)
    {
        shortName = contentKey;
    }

    public String getShortName()
    {
        return LocalisationHelper.localise(shortName);
    }
}
