/*
 * Robolectric tests of the settings screen, reached through MainActivity's settings menu or by
 * building SettingsActivity directly. Each test takes the SettingsFragment in fragment_holder and
 * clicks preferences by key, then checks summaries, started intents, localised strings and default
 * shared preferences. chooseLanguage is the shared step for the language dialog, and a choice made
 * by one call is what the next call within the same test opens on.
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

import androidx.preference.PreferenceManager;

import com.garmerex.arc.compendium.fragment.SettingsFragment;

import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private static SettingsFragment screen(SettingsActivity activity)
	{
		// findFragmentById gives null when nothing is attached to fragment_holder, so a caller's
		// findPreference would then throw NullPointerException.
		return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
	}

	private static SettingsActivity open()
	{
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Pages.idle();
		return activity;
	}

	/** Opens the language dialog on the option chosen before, and accepts the option at this position. */
	private static int chooseLanguage(SettingsActivity activity, int position)
	{
		screen(activity).findPreference("locale").performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Read before the item click moves the check, so the returned row is the one the dialog
		// opened on, such as 0 in a fresh test and 2 after row 2 was accepted.
		int before = dialog.getListView().getCheckedItemPosition();
		shadowOf(dialog.getListView()).performItemClick(position);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pages.idle();
		return before;
	}

	@Test
	public void screenShowsVersionAndTimestampAndTheOtherLanguageTakesOver()
	{
		MainActivity main = Pages.main(0).get();
		shadowOf(main).clickMenuItem(R.id.settings_menu);
		SettingsActivity activity = Pages.start(shadowOf(main).getNextStartedActivity());
		assertEquals("v1.5.0", screen(activity).findPreference("version_number").getSummary());
		// Only the part after the slash is fixed: 1500000000 is the timestamp UpdateTest also
		// finds in the shipped bundle.
		assertTrue(screen(activity).findPreference("content_timestamp").getSummary().toString().endsWith(" / 1500000000"));
		assertEquals("Language", screen(activity).findPreference("locale").getTitle());

		// After row 2 is accepted, _TAB_HOME localises as "Inicio" at once, and the screen starts
		// a fresh BootActivity and finishes itself.
		chooseLanguage(activity, 2);
		assertEquals("Inicio", LocalisationHelper.localise("_TAB_HOME"));
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(BootActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// Running application start-up again must keep the chosen language, and a newly opened
		// settings screen must show its title in it.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("Inicio", LocalisationHelper.localise("_TAB_HOME"));
		assertEquals("Idioma", screen(open()).findPreference("locale").getTitle());
	}

	@Test
	public void feedbackAndStoreItemsOpenTheirIntents()
	{
		SettingsActivity activity = open();
		screen(activity).findPreference("send_info").performClick();
		// The mail intent is wrapped inside the started intent's EXTRA_INTENT, so subject and body
		// are read from that inner intent.
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("ARC YOUR_STORM_APP_NAME (Blood Compendium) : Feedback request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Package name: com.garmerex.arc.compendium"));

		screen(activity).findPreference("visit_play").performClick();
		assertEquals("market://details?id=com.garmerex.arc.compendium", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void automaticRemovesTheChoiceAndTheDialogShowsThePreviousOne()
	{
		// A fresh test has no choice yet, so the dialog first opens on row 0; after row 2 is
		// accepted, reopening shows row 2, and accepting row 0 deletes the locale key instead of
		// storing it.
		assertEquals(0, chooseLanguage(open(), 2));
		assertEquals(2, chooseLanguage(open(), 0));
		assertEquals("Home", LocalisationHelper.localise("_TAB_HOME"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("locale"));
	}

	@Test
	public void withoutACachedManifestThereIsNoLanguageDialog()
	{
		SettingsActivity activity = open();
		ContentSettings.getInstance().getUriResolvers().put("cache", uri -> null);
		assertFalse(screen(activity).onPreferenceClick(screen(activity).findPreference("locale")));
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void switchingLanguageOpensTheDialogOnlyWhenTrue()
	{
		// The same intent is reused, and the second putExtra overwrites switching_language with
		// true; only then must a dialog be showing right after setup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("switching_language", false);
		Robolectric.buildActivity(SettingsActivity.class, intent).setup();
		assertNull(ShadowAlertDialog.getLatestDialog());

		Robolectric.buildActivity(SettingsActivity.class, intent.putExtra("switching_language", true)).setup();
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}
}
