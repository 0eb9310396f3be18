/*
 * Shows a list of BloodFormula rows in a RecyclerView, creating each row through
 * FormulaViewHolder.newInstance and binding it to the formula at that position.
 */
package com.garmerex.arc.compendium.lib;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FormulaAdapter
        extends RecyclerView.Adapter<FormulaViewHolder>
{
    protected List<BloodFormula> items = new ArrayList<>();

    public List<BloodFormula> getItems()
    {
        return items;
    }

    public void setItems(List<BloodFormula> items)
    {
        // Copies into the adapter's own list, so later edits to the argument don't show; passing
        // getItems() itself would clear it first and leave it empty, and refreshing the rows is
        // left to the caller.
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public FormulaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return FormulaViewHolder.newInstance(viewGroup);
    }

    @Override
    public void onBindViewHolder(FormulaViewHolder formulaViewHolder, int position)
    {
        formulaViewHolder.populateView(items.get(position));
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
