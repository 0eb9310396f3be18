/*
 * Hosts the formula calculator screen: onCreate inflates a single fragment holder, enables the up
 * arrow, titles the action bar from the formula's output short name when a Formula extra is
 * present, and installs a new FormulaCalculatorFragment in the holder. The fragment reads the same
 * extra from this activity's intent, so the launcher must put the Formula there under
 * EXTRA_FORMULA. Pressing up returns to the parent activity and finishes this one.
 */
package com.garmerex.arc.compendium.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.garmerex.arc.compendium.R;
import com.garmerex.arc.compendium.fragment.FormulaCalculatorFragment;
import com.garmerex.arc.compendium.lib.Formula;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.language.lib.processor.Mapping;

/**
 * Activity to host the calculator. It is a list of input {@link com.garmerex.arc.compendium.lib.Quantity}'s for producing an output
 * for a given {@link Formula}. Expects the {@link Formula} to be defined in the {@link #EXTRA_FORMULA}
 * extra.
 */
public class FormulaCalculatorActivity extends AppCompatActivity
{
    /**
     * Key under which the launching intent carries the serialised Formula; it is read here for the
     * title and again by the hosted fragment.
     */
    public static String EXTRA_FORMULA = "extra_formula";

    /*--------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_holder);
        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            final Formula formula = (Formula) getIntent().getSerializableExtra(EXTRA_FORMULA);

            if (formula != null)
            {
                // The localised title template receives the output's short name through the
                // FORMULA_TYPE mapping.
                actionBar.setTitle(LocalisationHelper.localise("_FORMULAS_DYNAMIC_NAVIGATION_TITLE", new Mapping("FORMULA_TYPE", formula.getOutput().getShortName())));
            }
        }

        // Runs on every creation, so each time the holder's content is replaced with a fresh
        // fragment.
        final Fragment fragment = Fragment.instantiate(this, FormulaCalculatorFragment.class.getName());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, fragment)
                .commit();
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
