/*
 * Reserves room for a divider around rows and paints the drawable into that room. getItemOffsets
 * adds the divider's intrinsic height above row 0 when showFirstDivider is set, and below each row
 * that hasDividerBelow accepts. onDraw applies the same two tests to each attached child, so the
 * painted dividers fall in the gaps left for them.
 */
package com.garmerex.arc.lib.utilities;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider between a list's rows, and optionally above the first and below the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
	private final Drawable divider;
	private final boolean showFirstDivider;
	private final boolean showLastDivider;

	public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider)
	{
		this.divider = divider;
		this.showFirstDivider = showFirstDivider;
		this.showLastDivider = showLastDivider;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int position = parent.getChildAdapterPosition(view);
		// A view being removed or not yet bound has no adapter position and gets no divider space
		// from this decoration.
		if (position == RecyclerView.NO_POSITION)
		{
			return;
		}

		// Example: with showFirstDivider set and an intrinsic height of 2, row 0 gets a top offset
		// of 2 and every other row gets 0.
		outRect.top = position == 0 && showFirstDivider ? divider.getIntrinsicHeight() : 0;
		outRect.bottom = hasDividerBelow(position, state) ? divider.getIntrinsicHeight() : 0;
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state)
	{
		int left = parent.getPaddingLeft();
		// Dividers span the list between its left and right padding.
		int right = parent.getWidth() - parent.getPaddingRight();

		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);

			if (position == 0 && showFirstDivider)
			{
				// The first divider fills the space reserved above row 0, ending at the row's top
				// edge.
				divider.setBounds(left, child.getTop() - divider.getIntrinsicHeight(), right, child.getTop());
				divider.draw(canvas);
			}

			// A child that is animating out can report NO_POSITION, so it is skipped here as in
			// getItemOffsets.
			if (position != RecyclerView.NO_POSITION && hasDividerBelow(position, state))
			{
				divider.setBounds(left, child.getBottom(), right, child.getBottom() + divider.getIntrinsicHeight());
				divider.draw(canvas);
			}
		}
	}

	private boolean hasDividerBelow(int position, RecyclerView.State state)
	{
		// Every row but the last has a divider below it. With 5 items, rows 0 to 3 always do, and
		// row 4 does only when showLastDivider is set.
		return position < state.getItemCount() - 1 || showLastDivider;
	}
}
