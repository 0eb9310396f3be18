/*
 * Asserts nothing; native graphics mode lets the decor view really draw into a bitmap. The
 * storm.content.url system property must be set, as URI.create throws NullPointerException on
 * null.
 */
package com.garmerex.arc.compendium;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

/**
 * The launcher's part (README's start command, not a test): serves the shipped content on the
 * storm.content.url port, launches BootActivity, agrees to the disclaimer, follows into
 * MainActivity, prints the visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// getPort gives -1 for a URL without an explicit port.
		ContentServer.start(URI.create(System.getProperty(ContentSettings.CONTENT_URL_PROPERTY)).getPort(), new File("src/main/assets"));

		BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(boot).getNextStartedActivity()).setup().get();
		// idleFor also advances the looper clock by one second, so tasks delayed up to then run
		// before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View screen = main.getWindow().getDecorView();
		print(screen);
		// Bitmap.createBitmap throws IllegalArgumentException if the decor view has not been laid
		// out to a nonzero size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream fails with FileNotFoundException when the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screen.png");
	}

	private static void print(View view)
	{
		// Depth-first in child order: a TextView is printed only when its text is non-empty and it
		// is at least partly visible on screen; other views are searched only if they are groups.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
