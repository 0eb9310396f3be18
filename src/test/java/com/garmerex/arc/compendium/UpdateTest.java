/*
 * End-to-end checks of content updates against a local ContentServer serving
 * target/served-content. Each test lays out what the server offers with serve, may plant a cached
 * manifest in the storage path, then boots with the disclaimer already agreed, which sets off the
 * update check on a background thread. awaitServerAnswer waits for that thread's log line before
 * the test reads the cache, the localised strings and the app model. The server and the
 * storm.content.url property are shared by all tests in the class.
 */
package com.garmerex.arc.compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.content.lib.Environment;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.server.ContentServer;
import com.garmerex.storm.ui.model.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	/**
	 * Relative to the working directory; serve copies over files but deletes none, so files from
	 * earlier tests stay.
	 */
	private static final Path SERVED = Paths.get("target/served-content");
	private static HttpServer server;
	private static String previousUrl;

	/** The app is created after this, so it asks this server for updates. */
	@BeforeClass
	public static void startServer() throws IOException
	{
		// Port 0 lets the system pick a free port, read back from the bound address to build the
		// URL.
		server = ContentServer.start(0, SERVED.toFile());
		previousUrl = System.setProperty(ContentSettings.CONTENT_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop(0);
		System.setProperty(ContentSettings.CONTENT_URL_PROPERTY, previousUrl);
	}

	/** Serves the shipped bundle with this timestamp and one changed string. */
	private static void serve(long timestamp) throws IOException
	{
		Path assets = Paths.get("src/main/assets");
		try (Stream<Path> files = Files.walk(assets))
		{
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
			{
				Path copy = SERVED.resolve(assets.relativize(file));
				Files.createDirectories(copy.getParent());
				Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
			}
		}

		// Written after the copy, so it replaces the shipped manifest with the given timestamp and
		// a single language entry.
		write(SERVED.resolve("manifest.json"), "{\"timestamp\": " + timestamp + ", \"languages\": [{\"src\": \"usa_en.json\"}]}");
		String english = new String(Files.readAllBytes(assets.resolve("languages/usa_en.json")), StandardCharsets.UTF_8);
		// Every quoted "Home" is changed, which is how _TAB_HOME reads "Start here" once an update
		// is applied.
		write(SERVED.resolve("languages/usa_en.json"), english.replace("\"Home\"", "\"Start here\""));
	}

	private static void write(Path file, String text) throws IOException
	{
		Files.createDirectories(file.getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	private static File storage(String path)
	{
		return new File(ContentSettings.getInstance().getStoragePath(), path);
	}

	private static void bootAgreed()
	{
		// apply() writes in the background, but the in-memory value is visible at once, so
		// BootActivity sees the agreement during setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("start_disclaimer", true).apply();
		Robolectric.buildActivity(BootActivity.class).setup();
	}

	/** Runs the main looper until the content server's answer is logged. */
	private static String awaitServerAnswer() throws InterruptedException
	{
		// At most 500 rounds with a 20 ms sleep each, about ten seconds of waiting before the test
		// fails.
		for (int i = 0; i < 500; i++)
		{
			Pages.idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Storm"))
			{
				// The three prefixes match the three messages the UpdateManager logs under
				// "Storm": nothing newer, update unpacked, server unreachable; the first match
				// wins.
				if (item.msg.startsWith("No newer") || item.msg.startsWith("Content server") || item.msg.startsWith("Update"))
				{
					return item.msg;
				}
			}
			Thread.sleep(20);
		}

		throw new AssertionError("the content server never answered");
	}

	@Test
	public void updateNewerThanCacheLandsAndReloadsLanguageAndApp() throws Exception
	{
		// Served 1600000000 is newer than both the cache's 1550000000 and the shipped 1500000000,
		// so an update is expected.
		serve(1600000000L);
		// A cache newer than the shipped bundle, which migration keeps
		write(storage("manifest.json").toPath(), "{\"timestamp\": 1550000000}");
		App before = UiSettings.getInstance().getApp();
		bootAgreed();

		assertTrue(awaitServerAnswer().startsWith("Update"));
		// isFile looks only in the storage path, so this page shows the update zip was unpacked
		// there.
		assertTrue(storage("pages/1071616.json").isFile());
		assertEquals(1600000000L, ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://manifest.json")).getTimestamp());
		assertEquals("Start here", LocalisationHelper.localise("_TAB_HOME"));
		assertNotSame(before, UiSettings.getInstance().getApp());
	}

	@Test
	public void nothingNewerChangesNothing() throws Exception
	{
		// Same timestamp as the shipped bundle, so the server has nothing newer and no manifest is
		// written to storage.
		serve(1500000000L);
		App before = UiSettings.getInstance().getApp();
		bootAgreed();

		assertTrue(awaitServerAnswer().startsWith("No newer"));
		assertFalse(storage("manifest.json").exists());
		assertEquals("Home", LocalisationHelper.localise("_TAB_HOME"));
		assertSame(before, UiSettings.getInstance().getApp());
	}

	@Test
	public void staleCacheIsClearedAndNewerCacheKeptOnMigration() throws Exception
	{
		// Cache and served content both at 1400000000, older than the shipped bundle; the checks
		// right after bootAgreed show the stale cache is cleared during setup, not on the update
		// thread.
		serve(1400000000L);
		write(storage("manifest.json").toPath(), "{\"timestamp\": 1400000000}");
		write(storage("pages/1.json").toPath(), "{}");
		bootAgreed();
		assertFalse(storage("manifest.json").exists());
		assertFalse(storage("pages").exists());

		write(storage("manifest.json").toPath(), "{\"timestamp\": 1600000000}");
		bootAgreed();
		assertTrue(storage("manifest.json").exists());
	}

	@Test
	public void developerModeAsksForTheWholeBundleAndKeepsTheCache() throws Exception
	{
		serve(1500000001L);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Pages.idle();
		PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		screen.findPreference("developer_mode").performClick();
		assertEquals(Environment.TEST, ContentSettings.getInstance().getContentEnvironment());
		bootAgreed();

		// The whole bundle since the shipped timestamp 1500000000 is asked for in the test
		// environment that developer mode selected; contains is used because the URL sits inside
		// the log message.
		assertTrue(awaitServerAnswer().contains("/bundle?timestamp=1500000000&environment=test"));
		assertEquals(1500000001L, ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://manifest.json")).getTimestamp());
	}

	@Test
	public void unreachableServerIsLoggedAndTheAppGoesOn() throws Exception
	{
		// With the server stopped the connection fails, which the update thread logs as
		// unreachable while the shipped strings stay in use.
		server.stop(0);
		try
		{
			bootAgreed();
			assertTrue(awaitServerAnswer().startsWith("Content server unreachable"));
			assertEquals("Home", LocalisationHelper.localise("_TAB_HOME"));
		}
		finally
		{
			// Restarted on a new free port with the property pointed at it, since later tests
			// build a new app that reads it.
			server = ContentServer.start(0, SERVED.toFile());
			System.setProperty(ContentSettings.CONTENT_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		}
	}
}
