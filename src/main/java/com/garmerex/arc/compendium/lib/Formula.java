/*
 * Contract for a calculation that turns a map of input quantity values into one output quantity's
 * value.
 */
package com.garmerex.arc.compendium.lib;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

public interface Formula
{
    Quantity getOutput();

    Set<? extends Quantity> getParameters();

    String getStormContentName();

    String getAnalyticsName();

    double calculate(@NonNull Map<? extends Quantity, Double> values);
}
