/*
 * Holds the static arithmetic behind the blood formulas. Each method first checks its inputs and
 * throws IllegalArgumentException for negatives, and for hematocrit or antigen populations outside
 * 0 to 100, since those are taken as percentages; the bounds themselves are accepted.
 */
package com.garmerex.arc.compendium.lib;

public class FormulaCalculator
{
    /**
     * For example 70 kg at 70 ml per kilo gives 4900.
     */
    public static double calculateTotalBloodVolume(double patientWeight, double bloodVolumeEstimatePerKilo)
            throws IllegalArgumentException
    {
        if (patientWeight < 0 || bloodVolumeEstimatePerKilo < 0)
        {
            throw new IllegalArgumentException();
        }

        return patientWeight * bloodVolumeEstimatePerKilo;
    }

    public static double calculatePlasmaVolume(double totalBloodVolume, double hematocrit)
            throws IllegalArgumentException
    {
        if (totalBloodVolume < 0 || hematocrit < 0 || hematocrit > 100)
        {
            throw new IllegalArgumentException();
        }

        // Converts the percentage to the plasma share: hematocrit 45 gives 0.55, so 4000 becomes
        // 2200.
        return totalBloodVolume * ((100-hematocrit) / 100);
    }

    public static double calculateRedBloodCellVolume(double totalBloodVolume, double hematocrit)
            throws IllegalArgumentException
    {
        if (totalBloodVolume < 0 || hematocrit < 0 || hematocrit > 100)
        {
            throw new IllegalArgumentException();
        }

        // Hematocrit 45 on 4000 gives 4000 × 0.45 = 1800.
        return totalBloodVolume * (hematocrit / 100);
    }

    public static double calculateCorrectedCountIncrement(double bodySurfaceArea,
                                                          double countIncrement,
                                                          double plateletsTransfused)
            throws IllegalArgumentException
    {
        if (bodySurfaceArea < 0 || countIncrement < 0 || plateletsTransfused < 0)
        {
            throw new IllegalArgumentException();
        }

        // For example 1.8 × (20 / 4) = 9; zero platelets passes the check, so the division gives
        // Infinity, or NaN if the count increment is also zero.
        return bodySurfaceArea * (countIncrement / plateletsTransfused);
    }

    /**
     * Returns a whole number of units; BloodFormula widens it back to double.
     */
    public static int calculateNumberOfRBCUnits(double antigen1Population,
                                                 double antigen2Population,
                                                 double antigen3Population,
                                                 double unitsOrdered)
    throws IllegalArgumentException
    {
        if (antigen1Population < 0 || antigen1Population > 100 ||
                antigen2Population < 0 || antigen2Population > 100 ||
                antigen3Population < 0 || antigen3Population > 100 ||
                unitsOrdered < 0)
        {
            throw new IllegalArgumentException();
        }

        // The populations are percentages, so the divisor is their product over 100³. Rounds up:
        // 3 ÷ (100% × 100% × 50%) = 6, and 5 ÷ 2 = 2.5 becomes 3. A zero antigen gives Infinity,
        // which the int cast turns into Integer.MAX_VALUE.
        return (int)Math.ceil(unitsOrdered * 100 * 100 * 100 / (antigen1Population * antigen2Population * antigen3Population));
    }
}
