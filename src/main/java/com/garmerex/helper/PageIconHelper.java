/*
 * Picks a coloured icon for a page. It finds the page's descriptor in the cached app structure,
 * reads the descriptor's tag, and asks StormStyleHelper for the drawable and tint colour that
 * belong to that tag. setPageIcon then loads that drawable, tints it, and puts it into an
 * ImageView.
 */
package com.garmerex.helper;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

import lombok.AllArgsConstructor;
import lombok.Data;

public class PageIconHelper {
    @AllArgsConstructor
    @Data
    public static class PageIcon {
        /**
         * Both fields hold resource ids, a drawable id and a colour id, not a resolved colour
         * value.
         */
        private int icon;
        private int tint;
    }

    public static void setPageIcon(Resources resources, ImageView imageView, String pageName) {
        PageIcon pageIcon = getIconForPage(pageName);

        // Set image; mutated so the tint does not reach every other icon sharing its state
        Drawable drawable = resources.getDrawable(pageIcon.getIcon()).mutate();
        // Set tint
        drawable.setColorFilter(resources.getColor(pageIcon.getTint()), PorterDuff.Mode.SRC_IN);
        // The colour filter uses SRC_IN, so the drawable's shape keeps its alpha while every
        // visible pixel takes the tint colour.
        imageView.setImageDrawable(drawable);
    }

    public static PageIcon getIconForPage(String pageName) {
        String pageTag = null;

        // A null name, or a name with no cached descriptor, leaves the tag null, and
        // StormStyleHelper maps a null tag to the fallback colour.
        if (pageName != null) {
            // Get tag from storm cache
            PageDescriptor descriptor = UiSettings
                    .getInstance()
                    .getApp()
                    .findPageDescriptor(Uri.parse("cache://pages/" + pageName + ".json"));

            if (descriptor != null) {
                pageTag = descriptor.getTag();
            }
        }

        // Get icon and tint for tag
        int icon = StormStyleHelper.getIconForTag(pageTag);
        int tint = StormStyleHelper.getTintForTag(pageTag);

        return new PageIcon(icon, tint);
    }
}
