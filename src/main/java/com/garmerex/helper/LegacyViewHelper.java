/*
 * Builds a lookup from view names to resolvers, each pairing a model class with a view-holder
 * factory. The lookup has one entry per LegacyViews constant plus two custom entries. A new map is
 * returned on each call, so a caller can change it without affecting others.
 */
package com.garmerex.helper;

import com.garmerex.arc.view.holder.CustomAppCollectionItemViewHolder;
import com.garmerex.arc.view.holder.CustomStandardListItemViewHolder;
import com.garmerex.storm.ui.lib.migration.LegacyViews;
import com.garmerex.storm.ui.lib.resolver.DefaultViewResolver;
import com.garmerex.storm.ui.lib.resolver.ViewResolver;
import com.garmerex.storm.ui.model.list.StandardListItem;
import com.garmerex.storm.ui.model.list.collection.AppCollectionItem;

import java.util.HashMap;
import java.util.Map;

public class LegacyViewHelper {
    public static Map<String, ViewResolver> getLegacyViewResolvers() {
        Map<String, ViewResolver> legacyViews = new HashMap<String, ViewResolver>();

        for (LegacyViews legacy : LegacyViews.values()) {
            // Keys are the constant names exactly as declared, so lookups are case-sensitive.
            legacyViews.put(legacy.name(), new DefaultViewResolver(legacy.getModel(), legacy.getHolder()));
        }

        // Add in special custom ones
        legacyViews.put("AppCollectionCell", new DefaultViewResolver(AppCollectionItem.class, CustomAppCollectionItemViewHolder.Factory.class));
        // These are added after the loop so that, if a constant has one of these names, put
        // replaces its default resolver with the custom holder factory.
        legacyViews.put("StandardListItemView", new DefaultViewResolver(StandardListItem.class, CustomStandardListItemViewHolder.Factory.class));

        return legacyViews;
    }

}
