/*
 * Builds the process-wide content, UI and language settings at application start, then loads the
 * cached app model. Content settings must be built first, because the UI and language builders
 * both take the "cache" URI resolver from ContentSettings.getInstance(). A security provider
 * install starts asynchronously alongside this, and a failure is only reported, not acted on.
 * loadApp runs once at the end of onCreate and again each time the update listener reports a
 * downloaded update, after the language has been reloaded.
 */
package com.garmerex.arc.compendium;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.garmerex.arc.bookmark.manager.BookmarkManager;
import com.garmerex.arc.lib.factory.AppIntentProvider;
import com.garmerex.arc.lib.handler.CustomLinkHandler;
import com.garmerex.arc.search.manager.SearchManager;
import com.garmerex.helper.AnalyticsHelper;
import com.garmerex.helper.LegacyViewHelper;
import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.LanguageSettings;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.content.developer.lib.helper.DeveloperHelper;
import com.garmerex.storm.content.lib.Environment;
import com.garmerex.storm.content.lib.listener.UpdateListener;
import com.garmerex.storm.content.lib.manager.IdentifiersManager;
import com.garmerex.storm.language.lib.processor.LanguageTextProcessor;
import com.garmerex.storm.ui.data.ContentSize;
import com.garmerex.storm.ui.lib.migration.LegacyImageViewProcessor;
import com.garmerex.storm.ui.lib.processor.TextProcessor;
import com.garmerex.storm.ui.lib.provider.DefaultIntentProvider;
import com.garmerex.storm.ui.model.App;
import com.garmerex.storm.ui.model.property.ImageProperty;
import com.garmerex.storm.ui.model.property.TextProperty;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MainApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // The install is asynchronous, so the settings below are built without waiting for it, and
        // a failed install does not stop start-up.
        ProviderInstaller.installIfNeededAsync(
                this,
                new ProviderInstaller.ProviderInstallListener()
                {
                    @Override
                    public void onProviderInstalled() {}

                    // The recovery intent is not used; the error code is recorded in Crashlytics
                    // as a non-fatal Throwable and logged under the "3SC" tag.
                    @Override
                    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent)
                    {
                        String message = "Google Play security provider could not be installed: " + errorCode;
                        FirebaseCrashlytics.getInstance().recordException(new Throwable(message));
                        Log.e("3SC", message);
                    }
                }
        );

        // Set our cache path to the standard one
        BookmarkManager.CACHE_PATH = getFilesDir().getAbsolutePath();

        AnalyticsHelper.initialise(this);

        // Initialise the preferences manager
        PreferenceManager.getDefaultSharedPreferences(this);

        // Build up our content settings
        new ContentSettings
                .Builder(this)
                .contentEnvironment(Environment.LIVE)
                .appId(BuildConfig.STORM_APP_NAME)
                .contentBaseUrl(BuildConfig.STORM_API_BASE + "/")
                .contentVersion(BuildConfig.STORM_API_VERSION)
                .updateListener(new UpdateListener()
                {
                    // The language is reloaded before loadApp so that the rebuilt app model is
                    // processed with the newly downloaded strings.
                    @Override
                    public void onUpdateDownloaded()
                    {
                        // Refresh language
                        LanguageSettings.getInstance().reloadLanguage(MainApplication.this);
                        // Refresh app
                        loadApp();
                    }
                })
                .build();

        // Build up our UiSettings
        new UiSettings.Builder(this)
                .registerUriResolver("cache", ContentSettings.getInstance().getUriResolvers().get("cache"))
                .contentSize(ContentSize.AUTO)
                .registerViewResolver(LegacyViewHelper.getLegacyViewResolvers())
                .textProcessor(new TextProcessor()
                {
                    // A single LanguageTextProcessor is held by this text processor and reused for
                    // every text property it handles.
                    LanguageTextProcessor processor = new LanguageTextProcessor();

                    @Override
                    public String process(TextProperty text)
                    {
                        // The default TextProcessor handling runs first, and its output then
                        // passes through the language processor.
                        return processor.process(super.process(text));
                    }
                })
                .setIntentProvider(new AppIntentProvider(), new DefaultIntentProvider())
                .linkHandler(new CustomLinkHandler())
                .registerType(new TypeToken<ArrayList<ImageProperty>>()
                {}.getType(), new LegacyImageViewProcessor())
                .youtubeApiKey(null)
                .build();

        // Build up our LanguageSettings
        new LanguageSettings.Builder(this)
                .registerUriResolver("cache", ContentSettings.getInstance().getUriResolvers().get("cache"))
                .languageUri(Uri.parse("cache://languages/usa_en.json"))
                .build();

        // Wrap the content settings with the developer helper
        DeveloperHelper.wrapSettings(this, ContentSettings.getInstance());

        // Load our application
        loadApp();
    }

    /**
     * This can run more than once per process, at start and after every downloaded update, so each
     * step must tolerate being repeated.
     */
    private void loadApp()
    {
        // We can get the initial app model from the cache for now
        App app = UiSettings.getInstance().getViewBuilder().buildApp(Uri.parse("cache://app.json"));
        if (app != null)
        {
            UiSettings.getInstance().setApp(app);
        }

        // Identifiers and search are loaded even when no app model was found above.
        IdentifiersManager.getInstance().loadApps(Uri.parse("cache://data/identifiers.json"));

        SearchManager.getInstance().initialise(this);
    }
}
