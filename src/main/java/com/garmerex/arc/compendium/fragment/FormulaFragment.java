package com.garmerex.arc.compendium.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.Views;
import com.garmerex.arc.compendium.R;
import com.garmerex.arc.compendium.events.ResetCalculatorValuesEvent;
import com.garmerex.arc.compendium.lib.BloodFormula;
import com.garmerex.arc.compendium.lib.FormulaAdapter;
import com.garmerex.arc.compendium.lib.StaticStormPageView;
import com.garmerex.arc.compendium.lib.base.HeaderViewRecyclerAdapter;
import com.garmerex.arc.lib.utilities.DividerItemDecoration;
import com.garmerex.helper.BusHelper;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

/**
 * {@link Fragment} that shows the list of blood formulas
 *
 */
@Views.Injectable
public class FormulaFragment extends Fragment
{
	//Key for preference that to determines if the calculator's disclaimer should be hidden
	public static final String PREF_HIDE_DISCLAIMER = "pref_hide_disclaimer";

	//Name of the shared preferences file used to store calculator / app global variables
	public static final String PREF_STORE_CALCULATOR = "pref_store_calculator";

	//View that contains the calculator disclaimer
	@Views.InjectView(R.id.disclaimer_view)
	private View disclaimerView;

	//Storm Content View container
	@Views.InjectView(R.id.storm_content_container)
	private FrameLayout stormContent;

	//RecyclerView used to display the formulas
	@Views.InjectView(R.id.recyclerview)
	private RecyclerView recyclerView;

	//Adapter used to provide the formula list
	private HeaderViewRecyclerAdapter<FormulaAdapter> adapter;

	/**
	 * Overridden to inflate, inject and localise the view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		//Inflate and inject our views using Views
		View root = inflater.inflate(R.layout.formula_view, container, false);
		// Binds the annotated fields and the close-disclaimer click handler to this root. Until
		// this runs, those fields are null.
		Views.inject(this, root);

		//Localise the text
		LocalisationHelper.localise(root);

		//Return the Inflated and formatted root view
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		BusHelper.getInstance().register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//Create and assign adapter to the Recyclerview
		adapter = new HeaderViewRecyclerAdapter<>(new FormulaAdapter());
		// Adds one row per BloodFormula constant, in declaration order.
		List<BloodFormula> values = Arrays.asList(BloodFormula.values());
		adapter.getWrappedAdapter().setItems(values);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(
			new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider), false, false));

		// The references page is optional. When it cannot be found, the list simply has no footer.
		PageDescriptor pageDescriptor = UiSettings.getInstance().getApp().findPageDescriptor("formula_references");

		//Ensure we can load the descriptor
		if(pageDescriptor != null)
		{
			//Create a new Storm Page and add it to the adapter as a footer
			StaticStormPageView stormPageView = new StaticStormPageView(getContext(), pageDescriptor);
			// The footer sits after the formula rows, so formula positions are unchanged.
			adapter.addFooterView(stormPageView);
		}

		BusHelper.getInstance().register(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Checked on every resume so the stored hide flag applies whenever the screen is shown
		// again.
		if(disclaimerView != null)
		{
			if(shouldHideDisclaimer())
			{
				disclaimerView.setVisibility(View.GONE);
			}
			else
			{
				disclaimerView.setVisibility(View.VISIBLE);
			}
		}

		refreshData();
	}

	/**
	 * Returns false, which shows the disclaimer, when there is no activity, no view, or no stored
	 * flag.
	 */
	private boolean shouldHideDisclaimer()
	{
		Activity activity = getActivity();
		if(activity == null || disclaimerView == null)
		{
			return false;
		}

		SharedPreferences prefs = activity.getSharedPreferences(PREF_STORE_CALCULATOR, Context.MODE_PRIVATE);
		if(prefs == null)
		{
			return false;
		}

		return prefs.getBoolean(PREF_HIDE_DISCLAIMER, false);
	}

	/**
	 * Rebinds every row so it re-reads its values. Does nothing before the adapter is attached.
	 */
	private void refreshData()
	{
		if(recyclerView != null && recyclerView.getAdapter() != null)
		{
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * The reset item only reaches this fragment because setHasOptionsMenu(true) is called in
	 * onCreate.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		MenuItem resetMenu = menu.findItem(R.id.reset_menu);
		if(resetMenu != null)
		{
			resetMenu.setVisible(true);
		}

		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Posted on the bus when calculator values are reset, so the visible rows show the cleared
	 * values.
	 */
	@Subscribe
	public void onResetCalculatorValues(ResetCalculatorValuesEvent event)
	{
		refreshData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		BusHelper.getInstance().unregister(this);
	}

	/**
	 * Hides the disclaimer now and stores the flag so later resumes keep it hidden. Without an
	 * activity, only the current view is hidden.
	 */
	@Views.OnClick(R.id.close_disclaimer)
	void onDisclaimerCloseClicked()
	{
		if(disclaimerView != null)
		{
			disclaimerView.setVisibility(View.GONE);

			if(getActivity() != null)
			{
				SharedPreferences prefs = getActivity().getSharedPreferences(PREF_STORE_CALCULATOR, Context.MODE_PRIVATE);
				if(prefs != null)
				{
					SharedPreferences.Editor edit = prefs.edit();
					if(edit != null)
					{
						edit.putBoolean(PREF_HIDE_DISCLAIMER, true).apply();
					}
				}
			}
		}
	}
}
