/*
 * Builds the subject and body text of a feedback email. The body holds a placeholder for the
 * user's message, followed by device details, app build details and stored preference details.
 * Each call reads fresh values, and nothing is cached between calls.
 */
package com.garmerex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.ui.R;
import com.garmerex.util.DeviceUtils;

/**
 * Helper class for parsing and generating the required feedback request email content
 */
public final class FeedbackHelper {

    private FeedbackHelper() {
    }

    public static String createFeedbackBody(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        StringBuilder builder
                = new StringBuilder("Type your feedback here. \n\n\n\n---------------------------------------\n");

        String androidId = DeviceUtils.getAndroidId(context);
        // Falls back to an empty string when nothing is stored under this key, so the line reads
        // "Push id: " with nothing after it.
        String pushId = preferences.getString("$push_token", "");

        // Both id lines carry the same Android id value.
        builder.append("Legacy Device id: " + androidId);
        builder.append('\n');
        builder.append("Device id: " + androidId);
        builder.append('\n');
        builder.append("Push id: " + pushId);
        builder.append('\n');

        try {
            // Flag 0 asks only for basic package info; if the lookup throws, all three app lines
            // are skipped and the body goes on with the device section.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            builder.append("App version: " + packageInfo.versionName);
            builder.append('\n');
            builder.append("Build number: " + packageInfo.versionCode);
            builder.append('\n');
            builder.append("Package name: " + context.getPackageName());
        } catch (Exception e) {
        }

        builder.append('\n');
        builder.append('\n');
        builder.append("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
        builder.append('\n');
        builder.append("OS Version: " + Build.VERSION.RELEASE);
        builder.append('\n');
        // Appends the map's toString, which lists every entry in the default preferences file,
        // e.g. {key=value, other=1}.
        builder.append("Preferences: " + preferences.getAll());

        return builder.toString();
    }

    public static String createFeedbackSubject(Context context) {
        // For example, app id 42 and app name Guide give "ARC 42 (Guide) : Feedback request".
        return "ARC " + ContentSettings.getInstance().getAppId() + " (" + context.getString(R.string.app_name) + ") "
                + ": Feedback request";
    }
}
