/*
 * Maps page tags to colour and icon resources, and applies a style map's tint to list cells. apply
 * checks the model's type to choose the one child view that shows the tint. getTintForTag and
 * getIconForTag supply the resources used by PageIconHelper.
 */
package com.garmerex.helper;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garmerex.arc.compendium.R;
import com.garmerex.storm.ui.model.list.CheckableListItem;
import com.garmerex.storm.ui.model.list.List;
import com.garmerex.storm.ui.model.list.ListItem;
import com.garmerex.storm.ui.model.list.OrderedListItem;
import com.garmerex.storm.ui.model.list.UnorderedListItem;

import java.util.Map;

/**
 * Helper class for applying arc style info across list cell items throughout the app
 */
public class StormStyleHelper {

    /**
     * Only the "tint" entry is read, and it must be a string Color.parseColor accepts, such as
     * "#FF0000", or it throws; a missing or empty tint leaves the view unchanged. The child found
     * must be of the type it is cast to. Model types not listed here are ignored, and the first
     * matching instanceof branch wins.
     */
    public static void apply(ListItem model, View view, Map<String, String> style) {
        String tint = style.get("tint");

        if (model instanceof List.ListHeader) {
            View header = view.findViewById(R.id.title);
            if (!TextUtils.isEmpty(tint) && header != null) {
                ((TextView) header).setTextColor(Color.parseColor(tint));
            }
        } else if (model instanceof CheckableListItem) {
            // The checkbox id comes from the AppCompat library's resources rather than the app's
            // own.
            View checkbox = view.findViewById(androidx.appcompat.R.id.checkbox);
            if (!TextUtils.isEmpty(tint) && checkbox != null) {
                ((CompoundButton) checkbox).setHighlightColor(Color.parseColor(tint));
                // setButtonTintList exists only from API 21, so older devices get only the
                // highlight colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((CheckBox) checkbox).setButtonTintList(ColorStateList.valueOf(Color.parseColor(tint)));
                }
            }
        } else if (model instanceof OrderedListItem) {
            View annotation = view.findViewById(R.id.annotation);
            if (!TextUtils.isEmpty(tint) && annotation != null) {
                ((TextView) annotation).setTextColor(Color.parseColor(tint));
            }
        } else if (model instanceof UnorderedListItem) {
            // The bullet takes the tint as its background colour, since it has no text to colour.
            View bullet = view.findViewById(com.garmerex.storm.ui.R.id.bullet);
            if (!TextUtils.isEmpty(tint) && bullet != null) {
                bullet.setBackgroundColor(Color.parseColor(tint));
            }
        }
    }

    /**
     * Tags are compared ignoring case, and a null or unknown tag, e.g. "Misc", falls through to
     * tag_other. The result is a colour resource id, not a colour value.
     */
    public static int getTintForTag(String tag) {
        if ("Emergency".equalsIgnoreCase(tag)) {
            return R.color.tag_emergency;
        } else if ("Learn".equalsIgnoreCase(tag)) {
            return R.color.tag_learn;
        } else if ("Prepare".equalsIgnoreCase(tag)) {
            return R.color.tag_prepare;
        } else if ("Tests".equalsIgnoreCase(tag)) {
            return R.color.tag_tests;
        } else if ("Red Blood Cells".equalsIgnoreCase(tag)) {
            return R.color.tag_red_blood;
        } else if ("Platelets".equalsIgnoreCase(tag)) {
            return R.color.tag_platelets;
        } else if ("Plasma".equalsIgnoreCase(tag)) {
            return R.color.tag_plasma;
        } else if ("Cryoprecipitated AHF".equalsIgnoreCase(tag)) {
            return R.color.tag_ahf;
        } else if ("Blood Component Modifications".equalsIgnoreCase(tag)) {
            return R.color.tag_blood_component_modifications;
        } else if ("The Hospital Transfusion Committee".equalsIgnoreCase(tag)) {
            return R.color.tag_the_hosptial_tranfusion_committee;
        } else if ("Patient Blood Management".equalsIgnoreCase(tag)) {
            return R.color.tag_patient_blood_management;
        } else if ("Appendicies".equalsIgnoreCase(tag)) {
            return R.color.tag_appendicies;
        }

        return R.color.tag_other;
    }

    /**
     * Returns the same circle drawable for every tag, so tags are told apart only by their tint.
     */
    public static int getIconForTag(String tag) {
        return R.drawable.circle;
    }

}
