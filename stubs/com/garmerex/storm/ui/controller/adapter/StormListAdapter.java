// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.controller.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.lib.resolver.ViewResolver;
import com.garmerex.storm.ui.model.list.ListItem;
import com.garmerex.storm.ui.view.holder.ViewHolder;
import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

/** Shows each item through the view holder of its registered view resolver. */
public class StormListAdapter extends RecyclerView.Adapter<ViewHolder>
{
	/** View types by holder factory, the same in every adapter, since pages share one view pool. */
	private static final List<Class<?>> VIEW_TYPES = new ArrayList<>();

	private final List<ListItem> items = new ArrayList<>();

	/** Items that no view resolver registers are left out. */
	public void setItems(List<? extends ListItem> items)
	{
		this.items.clear();
		for (ListItem item : items)
		{
			if (resolverFor(item) != null)
			{
				this.items.add(item);
			}
		}
	}

	public ListItem getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		synchronized (VIEW_TYPES)
		{
			Class<?> holder = resolverFor(items.get(position)).getHolder();
			if (!VIEW_TYPES.contains(holder))
			{
				VIEW_TYPES.add(holder);
			}

			return VIEW_TYPES.indexOf(holder);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		try
		{
			return ((ViewHolderFactory) VIEW_TYPES.get(viewType).newInstance()).createViewHolder(parent);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		holder.populateView(items.get(position));
	}

	private static ViewResolver resolverFor(ListItem item)
	{
		for (ViewResolver resolver : UiSettings.getInstance().getViewResolvers().values())
		{
			if (item != null && resolver.getModel() == item.getClass())
			{
				return resolver;
			}
		}

		return null;
	}
}
