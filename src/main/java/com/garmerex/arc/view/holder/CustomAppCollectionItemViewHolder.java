/*
 * Shows one app in a collection with its icon, overlay text and name. If the default English name
 * renders empty, the name is looked up from the app identifiers for the device locale. The icon is
 * dimmed to half opacity when the app's package has no launchable activity. populateView stores
 * the identifier, and onClick reads it back to map the package to a boot activity and start it. If
 * that fails, onClick opens the package's store page, and if that also fails it shows a toast.
 */
package com.garmerex.arc.view.holder;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garmerex.arc.compendium.R;
import com.garmerex.storm.LanguageSettings;
import com.garmerex.storm.content.lib.manager.IdentifiersManager;
import com.garmerex.storm.content.model.StormApp;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.model.list.collection.AppCollectionItem;
import com.garmerex.storm.ui.model.property.TextProperty;
import com.garmerex.storm.ui.view.ImageView;
import com.garmerex.storm.ui.view.TextView;
import com.garmerex.storm.ui.view.holder.ViewHolder;
import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

import java.util.HashMap;

public class CustomAppCollectionItemViewHolder extends ViewHolder<AppCollectionItem> implements View.OnClickListener
{
	/**
	 * App identifier
	 */
	protected String identifier;

	/**
	 * Image view
	 */
	protected ImageView image;

	/**
	 * Overlay text view
	 */
	protected TextView overlay;

	/**
	 * Name text view
	 */
	protected TextView name;

	/**
	 * The click listener is attached once here and reads identifier, so it acts on whichever model
	 * was bound last.
	 */
	public CustomAppCollectionItemViewHolder(View itemView)
	{
		super(itemView);

		LocalisationHelper.localise(itemView);

		itemView.setOnClickListener(this);

		image = (ImageView) itemView.findViewById(R.id.icon);
		overlay = (TextView) itemView.findViewById(R.id.overlay);
		name = (TextView) itemView.findViewById(R.id.name);
	}

	@Override
	public void populateView(AppCollectionItem model)
	{
		this.identifier = model.getIdentifier();
		this.overlay.populate(model.getOverlay());

		//create language map to set localised title
		TextProperty property = new TextProperty();
		// Only an "en" entry is given, so the name can render empty in other locales; the block
		// below handles that case.
		HashMap<String, String> languageMap = new HashMap<String, String>();
		languageMap.put("en", model.getName()); // default English name
		property.setContent(languageMap);

		//populate view
		this.name.populate(property);

		//get localised title
		if (TextUtils.isEmpty(name.getText()))
		{
			try
			{
				//get localised string
				String lang = LanguageSettings.getInstance().getLanguageManager().getLocale(this.name.getContext());
				// The locale is split on underscores and the second part is the key, e.g. "en_GB"
				// gives "GB". A locale with no underscore makes langs[1] throw, which the catch
				// absorbs and leaves the name empty.
				String[] langs = lang.split("_");
				String selectedLang = langs[1];
				//get map with languages from identifiers.json
				StormApp app = IdentifiersManager.getInstance().getApps().get(model.getIdentifier());
				// If no app is registered for the identifier, app is null, and the resulting
				// exception is caught the same way.
				if (app.getName().containsKey(selectedLang))
				{
					//get localised value
					String localisedName = app.getName().get(selectedLang).toString();
					if (!TextUtils.isEmpty(localisedName))
					{
						//set localised title
						this.name.setText(localisedName);
						// Made visible explicitly, since the earlier populate produced empty text.
						this.name.setVisibility(View.VISIBLE);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		this.image.populate(model.getIcon());

		String packageName = IdentifiersManager.getInstance().getAppPackageName(this.identifier);
		PackageManager pm = this.image.getContext().getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(packageName);
		// An app counts as installed only if its package has a launch intent and that intent
		// resolves to an activity.
		boolean isInstalled = !(intent == null || intent.resolveActivity(pm) == null);

		// The alpha is set on every bind, so a recycled row never keeps the dimming from a
		// previous app.
		this.image.setAlpha(isInstalled ? 1f : 0.5f);
	}

	@Override
	public void onClick(View view)
	{
		String packageName = IdentifiersManager.getInstance().getAppPackageName(this.identifier);

		// With no package name for the identifier, the tap is ignored.
		if (TextUtils.isEmpty(packageName))
		{
			return;
		}

		PackageManager pm = view.getContext().getPackageManager();
		Intent intent = new Intent();
		// An explicit component is built, not the launch intent from populateView, so the mapped
		// class must exist in the target package.
		String className = getClassNameFromPackageName(packageName);
		intent.setComponent(new ComponentName(packageName, className));

		try
		{
			// An unresolved component is turned into an exception, so it falls through to the same
			// store fallback as a failed startActivity.
			if (intent.resolveActivity(pm) == null)
			{
				throw new Exception();
			}
			view.getContext().startActivity(intent);
		}
		catch (Exception e)
		{
			// Not installed
			// Try going to the Google Play store to install it
			try
			{
				Intent webIntent = new Intent(Intent.ACTION_VIEW);
				// The market URI asks for the package's store listing; if nothing handles it,
				// startActivity throws and the toast below is shown.
				webIntent.setData(Uri.parse("market://details?id=" + packageName));
				view.getContext().startActivity(webIntent);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				Toast.makeText(view.getContext(), "Could not launch application", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Four packages share one boot class and one package uses another. Any other package gets
	 * BootActivity appended to its own name, e.g. "a.b" gives "a.b.BootActivity".
	 */
	private String getClassNameFromPackageName(String packageName)
	{
		switch (packageName)
		{
			case "com.garmerex.arc.hfa":
			case "com.garmerex.arc.ffa":
			case "com.garmerex.arc.efa":
			case "com.garmerex.arc.tfa":
			{
				return "com.garmerex.arc.hzd.BootActivity";
			}
			case "com.garmerex.arc.lts":
			{
				return "com.garmerex.arc.swim.BootActivity";
			}
			default:
			{
				return packageName + ".BootActivity";
			}
		}
	}

	/**
	 * View holder factory
	 */
	public static class Factory extends ViewHolderFactory
	{
		@Override
		public CustomAppCollectionItemViewHolder createViewHolder(ViewGroup parent)
		{
			// With attachToRoot false, the parent adds the row itself rather than the inflater.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_collection_item, parent, false);

			return new CustomAppCollectionItemViewHolder(view);
		}
	}
}
