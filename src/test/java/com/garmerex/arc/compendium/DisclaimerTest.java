/*
 * Robolectric tests of the start-up and calculator disclaimers. BootActivity is launched and its
 * dialog's buttons are pressed, or the disclaimer page's menu items are clicked. The tests then
 * read the start_disclaimer and calculator_disclaimer flags in the default shared preferences and
 * the next activity each screen starts.
 */
package com.garmerex.arc.compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.garmerex.arc.compendium.fragment.DisclaimerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest
{
	private static SharedPreferences preferences()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static BootActivity launch()
	{
		// setup runs the activity through create, start and resume; the idle lets posted work,
		// such as showing the dialog, run.
		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		Pages.idle();
		return boot;
	}

	private static Intent pressDialogButton(BootActivity boot, int button)
	{
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		Pages.idle();
		// Returns the intent the boot screen started in response to the button, or null if it
		// started none.
		return shadowOf(boot).getNextStartedActivity();
	}

	@Test
	public void agreeingOpensMainActivityAndARelaunchSkipsTheDialog()
	{
		// The positive button agrees: the flag is stored and MainActivity opens on the root page.
		Intent next = pressDialogButton(launch(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("cache://pages/1070000.json", next.getStringExtra("stormui.uri"));
		assertTrue(preferences().getBoolean("start_disclaimer", false));

		BootActivity relaunched = launch();
		// Only the first launch's dialog was ever shown. The relaunch goes straight to
		// MainActivity and finishes itself.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(MainActivity.class.getName(), shadowOf(relaunched).getNextStartedActivity().getComponent().getClassName());
		assertTrue(relaunched.isFinishing());
	}

	@Test
	public void viewingTheDisclaimerOpensItAndItsAgreeReturnsToBoot()
	{
		BootActivity boot = launch();
		// The neutral button opens the disclaimer page without agreeing, and the boot screen
		// closes.
		Intent view = pressDialogButton(boot, DialogInterface.BUTTON_NEUTRAL);
		assertTrue(boot.isFinishing());
		assertFalse(preferences().getBoolean("start_disclaimer", false));

		CustomStormActivity page = Pages.start(view);
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof DisclaimerFragment);
		// Agreeing from the page stores the start flag and returns to BootActivity, which by the
		// first test now skips the dialog.
		shadowOf(page).clickMenuItem(R.id.agree);
		assertTrue(preferences().getBoolean("start_disclaimer", false));
		assertEquals(BootActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void calculatorDisclaimerStoresItsOwnKeyAndCloses()
	{
		// The calculator's disclaimer page stores only its own key and just closes, starting no
		// activity.
		CustomStormActivity page = Pages.open("cache://pages/1072626.json");
		shadowOf(page).clickMenuItem(R.id.agree);
		assertTrue(preferences().getBoolean("calculator_disclaimer", false));
		assertFalse(preferences().getBoolean("start_disclaimer", false));
		assertNull(shadowOf(page).getNextStartedActivity());
		assertTrue(page.isFinishing());

		CustomStormActivity again = Pages.open("cache://pages/1072626.json");
		// Opened again, the page's done item also closes it.
		shadowOf(again).clickMenuItem(R.id.done);
		assertTrue(again.isFinishing());
	}
}
