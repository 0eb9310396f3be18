/*
 * Shows a formula with one input row per parameter, recomputes the output whenever any input
 * changes, and keeps inputs and output in the "pref_quantities" preferences under each quantity's
 * name, so values return on the next visit. onActivityCreated reads the Formula from the host
 * activity's intent and finishes the activity when it is absent. populate then loads the weight
 * unit, builds the rows and may embed a Storm page. inputValues holds only parameters whose text
 * parsed as a number, and the output shows only when every parameter has an entry and each passes
 * validation.
 */
package com.garmerex.arc.compendium.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garmerex.Views;
import com.garmerex.arc.compendium.R;
import com.garmerex.arc.compendium.activity.FormulaCalculatorActivity;
import com.garmerex.arc.compendium.lib.Formula;
import com.garmerex.arc.compendium.lib.Quantity;
import com.garmerex.arc.compendium.lib.Unit;
import com.garmerex.helper.AnalyticsHelper;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.fragment.StormStaticFragment;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

import java.util.HashMap;
import java.util.Map;

@Views.Injectable
public class FormulaCalculatorFragment extends Fragment
{
    /**
     * Name of the preferences file holding input values, the output value and the weight unit.
     */
    public static final String PREF_QUANTITIES = "pref_quantities";
    /**
     * Key in that file for the ordinal of the chosen weight Unit.
     */
    public static final String PREF_WEIGHT_UNIT = "pref_weight_unit";

    @Views.InjectView(R.id.formula_text)
    private TextView formulaText;

    @Views.InjectView(R.id.output_name)
    private TextView outputName;

    @Views.InjectView(R.id.output_value)
    private TextView outputValue;

    @Views.InjectView(R.id.input_list)
    private LinearLayout inputList;

    @Views.InjectView(R.id.storm_content_container)
    private FrameLayout stormContent;

    private Formula formula;
    /**
     * Parsed value for each parameter whose field currently holds a number, valid or not; filled
     * and emptied by the text listeners.
     */
    private Map<Quantity, Double> inputValues = new HashMap<>();
    /**
     * Unit shown for parameters whose own unit is KILOGRAM; replaced in populate from preferences.
     */
    private Unit weightUnit = Unit.KILOGRAM;

    /*--------------------------------------------------------------------------------------------*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.formula_calculator, container, false);
        Views.inject(this, view);
        LocalisationHelper.localise(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        formula = (Formula) getActivity().getIntent().getSerializableExtra(FormulaCalculatorActivity.EXTRA_FORMULA);

        // Without a formula there is nothing to build, so the activity closes before populate
        // runs.
        if (formula == null)
        {
            getActivity().finish();
            return;
        }

        populate();
        // Also covers a formula with no parameters, where no listener fires: 0 entries equal 0
        // parameters, so the output is calculated at once.
        updateOutputValue();
    }

    /*--------------------------------------------------------------------------------------------*/

    private void populate()
    {
        // The stored int indexes Unit.values(); with nothing stored it falls back to KILOGRAM's
        // ordinal.
        weightUnit = Unit.values()[getActivity().getSharedPreferences(PREF_QUANTITIES, Context.MODE_APPEND).getInt(PREF_WEIGHT_UNIT, Unit.KILOGRAM.ordinal())];

        outputName.setText(formula.getOutput().getName());
        formulaText.setText(formula.toString());

        for (Quantity parameter : formula.getParameters())
        {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.formula_input_item, inputList, false);
            // The listener goes on before the text is filled, so setText in populateInput triggers
            // afterTextChanged, which loads the saved value into inputValues and recomputes the
            // output.
            populateInputWithListeners(view, parameter);
            populateInput(view, parameter);
            inputList.addView(view);
        }

        // Skipped when the container already holds a fragment, so a recreated view keeps its
        // restored child and only shows the container again.
        if (!TextUtils.isEmpty(formula.getStormContentName()) && getChildFragmentManager().findFragmentById(R.id.storm_content_container) == null)
        {
            final PageDescriptor pageDescriptor = UiSettings.getInstance().getApp().findPageDescriptor(formula.getStormContentName());

            if (pageDescriptor != null)
            {
                final FragmentIntent fragmentIntent = UiSettings.getInstance().getIntentFactory().getFragmentIntentForPageDescriptor(pageDescriptor);

                if (fragmentIntent != null)
                {
                    // Replaces whichever fragment class the factory chose with
                    // StormStaticFragment, keeping the factory's arguments.
                    fragmentIntent.setFragment(StormStaticFragment.class);

                    Fragment fragment = Fragment.instantiate(getActivity(),
                            fragmentIntent.getFragment().getName(),
                            fragmentIntent.getArguments());

                    getChildFragmentManager().beginTransaction().replace(R.id.storm_content_container, fragment).commit();

                    stormContent.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (getChildFragmentManager().findFragmentById(R.id.storm_content_container) != null)
        {
            stormContent.setVisibility(View.VISIBLE);
        }

    }

    private void populateInput(View view, Quantity inputQuantity)
    {
        TextView nameView = (TextView) view.findViewById(R.id.input_name);
        TextView unitsView = (TextView) view.findViewById(R.id.input_units);
        EditText valueView = (EditText) view.findViewById(R.id.input_value);

        // Weight parameters show the user's weight unit; here it only changes the label.
        Unit unit = inputQuantity.getUnit() == Unit.KILOGRAM ? weightUnit : inputQuantity.getUnit();
        nameView.setText(inputQuantity.getName());
        populateUnits(unitsView, unit);
        valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Values are saved as floats, so a typed 0.1 comes back as the nearest float before format
        // is applied; NaN marks that nothing was saved.
        float value = getActivity().getSharedPreferences(PREF_QUANTITIES, Context.MODE_PRIVATE).getFloat(inputQuantity.getName(), Float.NaN);
        if (!Float.isNaN(value))
        {
            valueView.setText(inputQuantity.format(value));
        }
        else
        {
            // Setting empty text still fires the listener, which clears any entry for this
            // quantity.
            valueView.setText("");
        }
    }

    private void populateInputWithListeners(View view, final Quantity inputQuantity)
    {
        final EditText inputValue = (EditText) view.findViewById(R.id.input_value);
        inputValue.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Clears the previous message first so a corrected value loses its error.
                inputValue.setError(null);
                try
                {
                    double val = Double.parseDouble(s.toString());
                    // Stored even when validate reports an error; updateOutputValue checks every
                    // entry again and blanks the output in that case.
                    inputValues.put(inputQuantity, val);

                    String error = inputQuantity.validate(val);
                    if (error != null)
                    {
                        inputValue.setError(error);
                    }

                    // Saved as a float whether or not it passed validation.
                    getActivity().getSharedPreferences(PREF_QUANTITIES, Context.MODE_PRIVATE).edit()
                            .putFloat(inputQuantity.getName(), (float) val)
                            .apply();
                }
                catch (Exception e)
                {
                    // Text that does not parse, such as "", "." or "1.2.3", drops both the
                    // in-memory value and the saved one.
                    inputValues.remove(inputQuantity);
                    getActivity().getSharedPreferences(PREF_QUANTITIES, Context.MODE_PRIVATE).edit()
                            .remove(inputQuantity.getName())
                            .apply();

                    // Empty text clears silently; only non-empty text that does not parse gets the
                    // invalid message.
                    if (!TextUtils.isEmpty(s.toString()))
                    {
                        inputValue.setError(LocalisationHelper.localise("_FORMULAS_VALIDATION_INVALID"));
                    }
                }
                finally
                {
                    // Runs after both branches, so the output follows every edit.
                    updateOutputValue();
                }
            }
        });
    }

    /**
     * Hides the label when the unit is null; otherwise shows the short name in parentheses.
     */
    private void populateUnits(TextView textView, Unit unit)
    {
        if (unit == null)
        {
            textView.setVisibility(View.GONE);
        }
        else
        {
            textView.setText(String.format("(%s)", unit.getShortName()));
        }
    }

    private void updateOutputValue()
    {
        // The entry count must equal the parameter count; for example, with 3 parameters and 2
        // parsed fields the output is cleared and its saved value removed.
        if (inputValues.size() == formula.getParameters().size())
        {
            for (Map.Entry<Quantity, Double> entry : inputValues.entrySet())
            {
                if (entry.getKey().validate(entry.getValue()) != null)
                {
                    outputValue.setText(null);
                    return;
                }
            }

            try
            {
                // An IllegalArgumentException from calculate is caught below and clears the output
                // and its saved value.
                double val = formula.calculate(inputValues);
                outputValue.setText(formula.getOutput().format(val));
                getActivity().getSharedPreferences(PREF_QUANTITIES, Context.MODE_PRIVATE).edit()
                        .putFloat(formula.getOutput().getName(), (float) val)
                        .apply();

                // Sent on every successful recalculation, which can be once per keystroke.
                AnalyticsHelper.sendEvent("Formulas", "Calculated Formula", formula.getAnalyticsName());
            }
            catch (IllegalArgumentException e)
            {
                outputValue.setText(null);
                getActivity().getSharedPreferences(PREF_QUANTITIES, Context.MODE_PRIVATE).edit()
                        .remove(formula.getOutput().getName())
                        .apply();
            }
        }
        else
        {
            outputValue.setText(null);
            getActivity().getSharedPreferences(PREF_QUANTITIES, Context.MODE_PRIVATE).edit()
                    .remove(formula.getOutput().getName())
                    .apply();
        }
    }

    /*--------------------------------------------------------------------------------------------*/

    @Override
    public void onResume()
    {
        super.onResume();

        // The activity is already finishing when no formula was passed
        if (formula != null)
        {
            AnalyticsHelper.sendEvent("Formulas", "Viewed Formula", formula.getAnalyticsName());
        }
    }

    /*--------------------------------------------------------------------------------------------*/
}
