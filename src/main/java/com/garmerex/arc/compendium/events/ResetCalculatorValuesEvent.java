/*
 * Event type with no state; only its class carries meaning.
 */
package com.garmerex.arc.compendium.events;

public class ResetCalculatorValuesEvent
{
    /*--------------------------------------------------------------------------------------------*/
}
