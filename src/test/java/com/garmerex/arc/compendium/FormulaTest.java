/*
 * Tests the blood formulas at three levels. The first is the formulas tab on the main screen. The
 * second is the calculator activity, which takes a BloodFormula extra. The third is the arithmetic
 * and bounds of BloodFormula, BloodFormulaQuantities and FormulaCalculator. Calculated results go
 * to the pref_quantities shared preferences, keyed by the formula's title, and both the tab and a
 * reopened calculator read them back from there.
 */
package com.garmerex.arc.compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.arc.compendium.activity.FormulaCalculatorActivity;
import com.garmerex.arc.compendium.fragment.FormulaFragment;
import com.garmerex.arc.compendium.lib.BloodFormula;
import com.garmerex.arc.compendium.lib.BloodFormulaQuantities;
import com.garmerex.arc.compendium.lib.FormulaCalculator;
import com.garmerex.arc.compendium.lib.StaticStormPageView;
import com.garmerex.storm.ui.fragment.StormStaticFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FormulaTest
{
	private static SharedPreferences quantities()
	{
		// The same preferences file the calculator writes results to and the formulas tab reads
		// from.
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref_quantities", Context.MODE_PRIVATE);
	}

	private static FormulaCalculatorActivity calculator(BloodFormula formula)
	{
		// The formula travels as a serializable extra; setup runs the activity up to resumed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormulaCalculatorActivity.class).putExtra(FormulaCalculatorActivity.EXTRA_FORMULA, formula);
		FormulaCalculatorActivity activity = Robolectric.buildActivity(FormulaCalculatorActivity.class, intent).setup().get();
		Pages.idle();
		return activity;
	}

	private static EditText input(FormulaCalculatorActivity activity, int row)
	{
		// Input rows are the children of input_list, in the formula's input order.
		return ((LinearLayout) activity.findViewById(R.id.input_list)).getChildAt(row).findViewById(R.id.input_value);
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void formulasTabListsTheFourFormulasWithStoredResultsAndTheReferences()
	{
		// A stored result shows in its formula's row before any calculation is made.
		quantities().edit().putFloat("Total Blood Volume", 4900f).apply();
		MainActivity main = Pages.main(1).get();
		FormulaFragment tab = Pages.tab(main, FormulaFragment.class);
		RecyclerView list = tab.getView().findViewById(R.id.recyclerview);

		// Four formula rows plus a fifth row that holds the references page, checked at the end of
		// this test.
		assertEquals(5, list.getAdapter().getItemCount());
		assertEquals("Total Blood Volume", text(list.getChildAt(0), R.id.title));
		assertEquals("4900.0", text(list.getChildAt(0), R.id.value));
		assertEquals("Red Blood Cell Units To Screen", text(list.getChildAt(3), R.id.title));
		assertEquals("", text(list.getChildAt(3), R.id.value));
		// Reset empties the whole preferences file and blanks the visible values.
		shadowOf(main).clickMenuItem(R.id.reset_menu);
		Pages.idle();
		assertTrue(quantities().getAll().isEmpty());
		assertEquals("", text(list.getChildAt(0), R.id.value));

		list.getChildAt(2).performClick();
		// Tapping a row opens the calculator for that row's formula.
		assertEquals(BloodFormula.RED_BLOOD_CELL_VOLUME, shadowOf(main).getNextStartedActivity().getSerializableExtra(FormulaCalculatorActivity.EXTRA_FORMULA));

		// Scrolling creates the last row's view so that its type can be checked.
		list.scrollToPosition(4);
		Pages.idle();
		assertTrue(list.getLayoutManager().findViewByPosition(4) instanceof StaticStormPageView);
	}

	@Test
	public void closingTheCalculatorDisclaimerHidesItForGood()
	{
		FormulaFragment tab = Pages.tab(Pages.main(1).get(), FormulaFragment.class);
		tab.getView().findViewById(R.id.close_disclaimer).performClick();
		assertEquals(View.GONE, tab.getView().findViewById(R.id.disclaimer_view).getVisibility());

		// A new main screen also hides the disclaimer, so closing it was stored and not only
		// applied to the view.
		FormulaFragment again = Pages.tab(Pages.main(1).get(), FormulaFragment.class);
		assertEquals(View.GONE, again.getView().findViewById(R.id.disclaimer_view).getVisibility());
	}

	@Test
	public void validInputsShowAndStoreTheOutput()
	{
		FormulaCalculatorActivity activity = calculator(BloodFormula.TOTAL_BLOOD_VOLUME);
		assertEquals("TBV Calculator", activity.getSupportActionBar().getTitle());
		// The calculator's first fragment hosts a static page in its storm_content_container.
		assertTrue(activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentById(R.id.storm_content_container) instanceof StormStaticFragment);

		input(activity, 0).setText("70");
		// With one input still empty there is no output. Filling the second with 70 gives 4900.0,
		// which is also stored.
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.output_value));
		input(activity, 1).setText("70");
		assertEquals("4900.0", text(activity.getWindow().getDecorView(), R.id.output_value));
		assertEquals(4900f, quantities().getFloat("Total Blood Volume", 0), 0);
		// The most recent analytics log line records the calculation.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(ShadowLog.getLogsForTag("GoogleAnalytics").size() - 1).msg.contains("&ea=Calculated Formula"));

		// A reopened calculator fills its inputs from the stored values and shows the output
		// again.
		FormulaCalculatorActivity reopened = calculator(BloodFormula.TOTAL_BLOOD_VOLUME);
		assertEquals("70.0", input(reopened, 0).getText().toString());
		assertEquals("4900.0", text(reopened.getWindow().getDecorView(), R.id.output_value));

		assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityIntent(reopened).getComponent().getClassName());
		shadowOf(reopened).clickMenuItem(android.R.id.home);
		assertTrue(reopened.isFinishing());
	}

	@Test
	public void anOutOfRangeInputShowsItsMessageAndNoOutput()
	{
		FormulaCalculatorActivity activity = calculator(BloodFormula.PLASMA_VOLUME);
		input(activity, 0).setText("5000");
		input(activity, 1).setText("120");
		// 120 is over the second input's maximum of 100, so the field shows an error and no output
		// appears.
		assertEquals("Must be at most 100.0", input(activity, 1).getError().toString());
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.output_value));

		input(activity, 1).setText("4O");
		// 4O with a letter O does not parse as a number.
		assertEquals("Enter a number", input(activity, 1).getError().toString());
		input(activity, 1).setText("40");
		assertNull(input(activity, 1).getError());
		// 5000 and 40 give 3000.0, the same value PLASMA_VOLUME.calculate returns below.
		assertEquals("3000.0", text(activity.getWindow().getDecorView(), R.id.output_value));
	}

	@Test
	public void formulasCalculateAndRejectOutOfRangeInputs()
	{
		Map<BloodFormulaQuantities, Double> values = new HashMap<>();
		values.put(BloodFormulaQuantities.TOTAL_BLOOD_VOLUME, 5000.0);
		values.put(BloodFormulaQuantities.HEMATOCRIT, 40.0);
		// With hematocrit 40, the plasma and red cell volumes, 3000 and 2000, add up to the 5000
		// total.
		assertEquals(3000.0, BloodFormula.PLASMA_VOLUME.calculate(values), 1e-9);
		assertEquals(2000.0, BloodFormula.RED_BLOOD_CELL_VOLUME.calculate(values), 1e-9);

		values.put(BloodFormulaQuantities.RED_BLOOD_CELL_UNITS_ORDERED, 3.0);
		values.put(BloodFormulaQuantities.ANTIGEN_1_POPULATION, 100.0);
		values.put(BloodFormulaQuantities.ANTIGEN_2_POPULATION, 100.0);
		values.put(BloodFormulaQuantities.ANTIGEN_3_POPULATION, 50.0);
		assertEquals(6.0, BloodFormula.RED_BLOOD_CELL_UNITS_TO_SCREEN.calculate(values), 0);
		// Results are whole unit counts: 2.5 with every population at 100 gives 3, and a zero
		// population gives Integer.MAX_VALUE instead of failing.
		assertEquals(10, FormulaCalculator.calculateNumberOfRBCUnits(30, 100, 100, 3));
		assertEquals(3, FormulaCalculator.calculateNumberOfRBCUnits(100, 100, 100, 2.5));
		assertEquals(Integer.MAX_VALUE, FormulaCalculator.calculateNumberOfRBCUnits(0, 100, 100, 1));

		// 101 is outside hematocrit's range, so calculate throws IllegalArgumentException.
		values.put(BloodFormulaQuantities.HEMATOCRIT, 101.0);
		try
		{
			BloodFormula.PLASMA_VOLUME.calculate(values);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}

		try
		{
			// A negative input is rejected the same way.
			FormulaCalculator.calculateTotalBloodVolume(-1, 70);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void validationBoundsAreInclusive()
	{
		// Both ends of hematocrit's 0 to 100 range pass, and validate returns null for them. A
		// value outside the range returns the message, and PLATELETS_TRANSFUSED's minimum of 0.1
		// rejects 0.
		assertNull(BloodFormulaQuantities.HEMATOCRIT.validate(0));
		assertNull(BloodFormulaQuantities.HEMATOCRIT.validate(100));
		assertEquals("Must be at least 0.0", BloodFormulaQuantities.HEMATOCRIT.validate(-0.1));
		assertEquals("Must be at least 0.1", BloodFormulaQuantities.PLATELETS_TRANSFUSED.validate(0));
	}
}
