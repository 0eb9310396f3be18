/*
 * Defines the blood calculations as enum constants, each pairing an output quantity with the input
 * quantities it needs, a content name and an analytics label. Each constant's calculate reads its
 * inputs from a map keyed by quantity and passes them to FormulaCalculator, whose range checks
 * throw IllegalArgumentException. Each toString builds the equation text from the quantities' own
 * toString, which is the localised short name plus any unit. The map must hold every quantity in
 * getParameters, since a missing entry is null and unboxing it throws NullPointerException.
 */
package com.garmerex.arc.compendium.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmerex.storm.language.lib.helper.LocalisationHelper;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Each constant's parameter set names exactly the keys its calculate reads, so a caller can use
 * getParameters to decide which values to collect before calling calculate.
 */
public enum BloodFormula implements Formula
{
    TOTAL_BLOOD_VOLUME(
            BloodFormulaQuantities.TOTAL_BLOOD_VOLUME_STARRED,
            EnumSet.of(BloodFormulaQuantities.PATIENT_WEIGHT, BloodFormulaQuantities.BLOOD_VOLUME_ESTIMATE_PER_KILO),
            "formula_blood_volume",
            "Total Blood Volume")
    {
        // Multiplies weight by the per-kilo estimate, for example 70 × 70 = 4900; a negative input
        // makes FormulaCalculator throw.
        public double calculate(@NonNull Map<? extends Quantity, Double> values)
        {
            return FormulaCalculator.calculateTotalBloodVolume(
                    values.get(BloodFormulaQuantities.PATIENT_WEIGHT),
                    values.get(BloodFormulaQuantities.BLOOD_VOLUME_ESTIMATE_PER_KILO)
            );
        }
        public String toString()
        {
            // The output and each operand appear through their toString, so the text follows the
            // current language.
            return String.format(
                    "%s = %s × %s",
                    getOutput(),
                    BloodFormulaQuantities.PATIENT_WEIGHT,
                    BloodFormulaQuantities.BLOOD_VOLUME_ESTIMATE_PER_KILO
            );
        }
    },

    PLASMA_VOLUME(
            BloodFormulaQuantities.PLASMA_VOLUME,
            EnumSet.of(BloodFormulaQuantities.TOTAL_BLOOD_VOLUME, BloodFormulaQuantities.HEMATOCRIT),
            "formula_plasma_volume",
            "Plasma Volume"
    )
    {
        public double calculate(@NonNull Map<? extends Quantity, Double> values)
        {
            // Hematocrit is a percentage here, so 5000 with 40 gives 5000 × (100 − 40) / 100 =
            // 3000.
            return FormulaCalculator.calculatePlasmaVolume(
                    values.get(BloodFormulaQuantities.TOTAL_BLOOD_VOLUME),
                    values.get(BloodFormulaQuantities.HEMATOCRIT)
            );
        }
        public String toString()
        {
            return String.format(
                    "%s = %s × (1.0 - %s)",
                    getOutput(),
                    BloodFormulaQuantities.TOTAL_BLOOD_VOLUME,
                    BloodFormulaQuantities.HEMATOCRIT
            );
        }
    },

    RED_BLOOD_CELL_VOLUME(
            BloodFormulaQuantities.RED_BLOOD_CELL_VOLUME,
            EnumSet.of(BloodFormulaQuantities.TOTAL_BLOOD_VOLUME, BloodFormulaQuantities.HEMATOCRIT),
            "formula_blood_cell_volume",
            "Red Blood Cell Volume"
    )
    {
        public double calculate(@NonNull Map<? extends Quantity, Double> values)
        {
            // With hematocrit as a percentage, 5000 with 40 gives 5000 × 40 / 100 = 2000.
            return FormulaCalculator.calculateRedBloodCellVolume(
                    values.get(BloodFormulaQuantities.TOTAL_BLOOD_VOLUME),
                    values.get(BloodFormulaQuantities.HEMATOCRIT)
            );
        }

        public String toString()
        {
            return String.format(
                    "%s = %s × %s",
                    getOutput(),
                    BloodFormulaQuantities.TOTAL_BLOOD_VOLUME,
                    BloodFormulaQuantities.HEMATOCRIT
            );
        }
    },

    RED_BLOOD_CELL_UNITS_TO_SCREEN(
            BloodFormulaQuantities.RED_BLOOD_CELL_UNITS_TO_SCREEN,
            EnumSet.of(
                    BloodFormulaQuantities.RED_BLOOD_CELL_UNITS_ORDERED,
                    BloodFormulaQuantities.ANTIGEN_1_POPULATION,
                    BloodFormulaQuantities.ANTIGEN_2_POPULATION,
                    BloodFormulaQuantities.ANTIGEN_3_POPULATION
            ),
            "formula_number_rcb",
            "Red Blood Cell Units To Screen"
    )
    {
        public double calculate(@NonNull Map<? extends Quantity, Double> values)
        {
            // Unboxing into a local reads this entry first, so a missing units-ordered value fails
            // here before the population lookups run.
            double unitsOrdered = values.get(BloodFormulaQuantities.RED_BLOOD_CELL_UNITS_ORDERED);

            // Arguments go in the calculator's order, populations first and units ordered last;
            // its int result widens to double.
            return FormulaCalculator.calculateNumberOfRBCUnits(
                    values.get(BloodFormulaQuantities.ANTIGEN_1_POPULATION),
                    values.get(BloodFormulaQuantities.ANTIGEN_2_POPULATION),
                    values.get(BloodFormulaQuantities.ANTIGEN_3_POPULATION),
                    unitsOrdered
            );
        }

        public String toString()
        {
            // Puts the localised worked example first, then a blank line, then the equation.
            return LocalisationHelper.localise("_FORMULAS_NUMBEROFRBCUNITS_EXAMPLE") +
                    "\n\n" +
                    String.format(
                        "%s = %s ÷ (%s × %s × %s)",
                        getOutput(),
                        BloodFormulaQuantities.RED_BLOOD_CELL_UNITS_ORDERED,
                        BloodFormulaQuantities.ANTIGEN_1_POPULATION,
                        BloodFormulaQuantities.ANTIGEN_2_POPULATION,
                        BloodFormulaQuantities.ANTIGEN_3_POPULATION
                    );
        }
    };

    /**
     * Set only by the constructor and shared by every caller of the getters.
     */
    private Quantity output;
    private Set<? extends Quantity> parameters;
    /**
     * May be null when a constant uses the two-argument constructor.
     */
    private String stormContentName;
    private String analyticsName;

    @Override
    public Quantity getOutput()
    {
        return output;
    }

    @Override
    public Set<? extends Quantity> getParameters()
    {
        return parameters;
    }

    @Override
    public String getStormContentName()
    {
        return stormContentName;
    }

    @Override
    public String getAnalyticsName()
    {
        return analyticsName;
    }

    BloodFormula(@NonNull Quantity output,
                          @NonNull Set<? extends Quantity> parameters,
                          @Nullable String stormContentName,
                          @Nullable String analyticsName)
    {
        this.output = output;
        this.parameters = parameters;
        this.stormContentName = stormContentName;
        this.analyticsName = analyticsName;
    }

    /**
     * Leaves both names null, so getStormContentName and getAnalyticsName return null.
     */
    BloodFormula(@NonNull Quantity output, @NonNull Set<? extends Quantity> parameters)
    {
        this(output, parameters, null, null);
    }
}
