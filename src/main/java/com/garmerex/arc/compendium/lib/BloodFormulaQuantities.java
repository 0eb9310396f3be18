/*
 * Lists the quantities that the blood formulas take as inputs or give as outputs, each with
 * localisation keys for a full and a short name, an optional unit, a display precision and an
 * inclusive valid range. Names are resolved through LocalisationHelper on every getter call rather
 * than at construction. Callers use validate to check an entered value against the range, format
 * to render a result, and toString to label the value; BloodFormula's equation text is built from
 * that toString.
 */
package com.garmerex.arc.compendium.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.language.lib.processor.Mapping;

/**
 * Constructor arguments run name key, optional short-name key, unit, decimal places, minimum,
 * maximum; constants with five arguments reuse the name key as the short name.
 */
public enum BloodFormulaQuantities implements Quantity
{
    PATIENT_WEIGHT(
            "_FORMULAS_TOTALBLOODVOLUME_PATIENTSWEIGHT",
            Unit.KILOGRAM,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    /**
     * A null unit means toString shows the short name with no bracketed unit.
     */
    RED_BLOOD_CELL_UNITS_ORDERED(
            "_FORMULAS_NUMBEROFRBCUNITS_UNITSORDERED",
            "_FORMULAS_NUMBEROFRBCUNITS_UNITSORDERED_SHORT_NAME",
            null,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    /**
     * Percentages are capped at 100 and shown to two places, so 42.5 formats as "42.50".
     */
    ANTIGEN_1_POPULATION(
            "_FORMULAS_NUMBEROFRBCUNITS_ANTIGEN1",
            Unit.PERCENT,
            2,
            0,
            100
    ),

    ANTIGEN_2_POPULATION(
            "_FORMULAS_NUMBEROFRBCUNITS_ANTIGEN2",
            Unit.PERCENT,
            2,
            0,
            100
    ),

    ANTIGEN_3_POPULATION(
            "_FORMULAS_NUMBEROFRBCUNITS_ANTIGEN3",
            Unit.PERCENT,
            2,
            0,
            100
    ),

    BLOOD_VOLUME_ESTIMATE_PER_KILO(
            "_FORMULAS_PLASMAVOLUME_TOTALBLOODVOLUME",
            Unit.MILLILITRES_PER_KILO,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    BODY_SURFACE_AREA(
            "_FORMULAS_CORRECTEDCOUNTINCREMENT_BODYSURFACEAREA",
            Unit.METRES_SQUARED,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    CORRECTED_COUNT_INCREMENT(
            "_FORMULAS_CORRECTEDCOUNTINCREMENT_NAME",
            "_FORMULAS_CORRECTEDCOUNTINCREMENT_SHORT_NAME",
            null,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    COUNT_INCREMENT(
            "_FORMULAS_CORRECTEDCOUNTINCREMENT_CI",
            "_FORMULAS_CORRECTEDCOUNTINCREMENT_CI_SHORT_NAME",
            null,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    PLASMA_VOLUME(
            "_FORMULAS_PLASMAVOLUME_NAME",
            Unit.MILLILITRES,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    /**
     * The minimum of 0.1 makes validate reject 0 and anything under 0.1.
     */
    PLATELETS_TRANSFUSED(
            "_FORMULAS_CORRECTEDCOUNTINCREMENT_PLATELETSTRANSFUSED",
            Unit.HUNDRED_BILLIONS,
            1,
            0.1,
            Double.POSITIVE_INFINITY
    ),

    RED_BLOOD_CELL_UNITS_TO_SCREEN(
            "_FORMULAS_NUMBEROFRBCUNITS_NAME",
            "_FORMULAS_NUMBEROFRBCUNITS_SHORT_NAME",
            null,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    RED_BLOOD_CELL_VOLUME(
            "_FORMULAS_REDBLOODCELLVOLUME_NAME",
            "_FORMULAS_REDBLOODCELLVOLUME_SHORT_NAME",
            Unit.MILLILITRES,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    TOTAL_BLOOD_VOLUME(
            "_FORMULAS_TOTALBLOODVOLUME_NAME",
            "_FORMULAS_TOTALBLOODVOLUME_SHORT_NAME",
            Unit.MILLILITRES,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    /**
     * Shares both name keys with TOTAL_BLOOD_VOLUME, so the two show the same name and differ in
     * unit, yet as separate constants they stay distinct map and EnumSet keys.
     */
    TOTAL_BLOOD_VOLUME_STARRED(
            "_FORMULAS_TOTALBLOODVOLUME_NAME",
            "_FORMULAS_TOTALBLOODVOLUME_SHORT_NAME",
            Unit.MILLILITRES_PER_KILO,
            1,
            0,
            Double.POSITIVE_INFINITY
    ),

    HEMATOCRIT(
            "_FORMULAS_HEMATOCRIT",
            Unit.PERCENT,
            1,
            0,
            100
    );

    /**
     * Holds a localisation key, not display text.
     */
    private String name;
    private String shortName;
    private Unit unit;
    private int decimalPlaces;

    /**
     * Both bounds are inclusive: validate rejects only values strictly below the minimum or
     * strictly above the maximum.
     */
    private double minimum;
    private double maximum;

    @Override
    public Unit getUnit()
    {
        return unit;
    }

    @Override
    public int getDecimalPlaces()
    {
        return decimalPlaces;
    }

    BloodFormulaQuantities(@NonNull String name,
                           @NonNull String shortName,
                           @Nullable Unit unit,
                           int decimalPlaces,
                           double minimum,
                           double maximum)
    {
        this.name = name;
        this.shortName = shortName;
        this.unit = unit;
        this.decimalPlaces = decimalPlaces;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    BloodFormulaQuantities(@NonNull String name,
                           @Nullable Unit unit,
                           int decimalPlaces,
                           double minimum,
                           double maximum)
    {
        this(name, name, unit, decimalPlaces, minimum, maximum);
    }

    @Override
    public String getName()
    {
        // Localising on each call means a change of language shows up without rebuilding the enum.
        return LocalisationHelper.localise(name);
    }

    @Override
    public String getShortName()
    {
        return LocalisationHelper.localise(shortName);
    }

    @Override
    public String format(double value)
    {
        // The int cast truncates toward zero, so 2.9 gives "2" and -2.9 gives "-2".
        if (decimalPlaces == 0)
        {
            return String.format("%d", (int)value);
        }
        else
        {
            // Builds a pattern such as "%.2f", so 3.14159 becomes "3.14"; String.format without a
            // locale uses the default locale's decimal separator.
            return String.format("%." + decimalPlaces + "f", value);
        }
    }

    public String toString()
    {
        // Only the unit part is wrapped in brackets with a leading space, and the whole part is
        // empty when there is no unit.
        String unitShortName = unit != null ? String.format(" (%s)", unit.getShortName()) : "";
        return getShortName() + unitShortName;
    }

    @Override
    public String validate(double value)
    {
        // The minimum is checked first, so a value can only get one message; NaN fails both
        // comparisons and falls through to null.
        if (value < minimum)
        {
            // The MINIMUM mapping fills the bound into the localised message.
            return LocalisationHelper.localise(
               "_FORMULAS_VALIDATION_TOO_LOW",
               new Mapping("MINIMUM", minimum)
            );
        }

        if (value > maximum)
        {
            return LocalisationHelper.localise(
                    "_FORMULAS_VALIDATION_TOO_HIGH",
                    new Mapping("MAXIMUM", maximum)
            );
        }

        // Null means the value is valid, as the Quantity contract states.
        return null;
    }
}
