/*
 * Boots the app as a user would: the disclaimer's positive button is clicked, and the intent
 * BootActivity then starts is used to build MainActivity, whose pager must hold the root tabs read
 * from the content.
 */
package com.garmerex.arc.compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.garmerex.storm.UiSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void agreeingTheDisclaimerOpensTheRootTabs()
	{
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertEquals("cache://pages/1070000.json", UiSettings.getInstance().getApp().getVector());

		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the agreement run, so the next started intent is there to
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(boot).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = main.findViewById(R.id.view_pager);
		// Four tabs in the default language, with Home first and Search last.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("Home", pager.getAdapter().getPageTitle(0));
		assertEquals("Search", pager.getAdapter().getPageTitle(3));
	}
}
