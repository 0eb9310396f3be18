/*
 * Binds one BloodFormula to a list row, showing the output quantity's localised name as the title
 * and any value saved for it in the "pref_quantities" shared preferences. The preference key is
 * that localised name, and the value stays blank when nothing is stored. Tapping the row opens
 * FormulaCalculatorActivity with the formula passed as an intent extra.
 */
package com.garmerex.arc.compendium.lib;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.Views;
import com.garmerex.arc.compendium.R;
import com.garmerex.arc.compendium.activity.FormulaCalculatorActivity;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.view.holder.ViewHolder;

@Views.Injectable
public class FormulaViewHolder
        extends ViewHolder<BloodFormula>
{
    @Views.InjectView(R.id.title)
    protected TextView title;

    @Views.InjectView(R.id.value)
    protected TextView value;

    public static FormulaViewHolder newInstance(ViewGroup parent)
    {
        // Inflates without attaching to the parent, since the RecyclerView attaches row views
        // itself.
        return new FormulaViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.formula_item, parent, false)
        );
    }

    public FormulaViewHolder(View itemView)
    {
        super(itemView);
        // Injection must run first so that title and value are set before populateView uses them.
        Views.inject(this, itemView);
        LocalisationHelper.localise(itemView);
    }

    @Override
    public void populateView(final BloodFormula model)
    {
        String name = model.getOutput().getName();
        title.setText(name);

        // The lookup key is the display name in the current language, so values stored under
        // another language are not found.
        float val = getFormulaValueOrNaN(name);
        if (Float.isNaN(val))
        {
            value.setText("");
        }
        else
        {
            // The stored float widens to double and is rounded to the output quantity's decimal
            // places.
            String formatted = model.getOutput().format(val);
            value.setText(formatted);
        }

        itemView.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(view.getContext(), FormulaCalculatorActivity.class);
                    // An enum constant is Serializable, so the formula can travel in the intent as
                    // an extra.
                    intent.putExtra(FormulaCalculatorActivity.EXTRA_FORMULA, model);
                    view.getContext().startActivity(intent);
                }
            }
        );
    }

    private float getFormulaValueOrNaN(String formulaTitle)
    {
        // NaN is the default, so a missing key reads as "no value" rather than zero.
        return title.getContext().getSharedPreferences("pref_quantities", Context.MODE_PRIVATE).getFloat(formulaTitle, Float.NaN);
    }

}
