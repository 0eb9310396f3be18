/*
 * Binds a StandardListItem to a row with an optional image, title, description and embedded link
 * buttons. The divider is inset while an image is shown and full width when there is none or the
 * image fails to load. Image, title, description and the links container are reset at the start of
 * each bind, because a recycled row still holds the previous model's state. Text goes through the
 * shared text processor, and a view stays hidden when its processed text is empty.
 */
package com.garmerex.arc.view.holder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garmerex.arc.compendium.R;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.model.list.StandardListItem;
import com.garmerex.storm.ui.model.property.LinkProperty;
import com.garmerex.storm.ui.view.holder.list.StandardListItemViewHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CustomStandardListItemViewHolder extends StandardListItemViewHolder
{
	/**
	 * Horizontal divider
	 */
	protected View divider;

	public CustomStandardListItemViewHolder(View itemView)
	{
		super(itemView);

		LocalisationHelper.localise(itemView);

		divider = itemView.findViewById(R.id.divider);
	}

	@Override
	public void populateView(StandardListItem model)
	{
		// The inherited link field is replaced on each bind so it always matches the current
		// model.
		link = model.getLink();

		// An image is assumed first, paired with the inset divider; both are reverted below when
		// there is no image or the load fails.
		image.setVisibility(View.VISIBLE);
		divider.setBackgroundResource(R.drawable.left_inset_divider);

		// Only the first image is used, and only when its source has a non-empty destination.
		if ((model.getImage() != null && model.getImage().size() > 0) && (model.getImage().get(0).getSrc() != null && !TextUtils.isEmpty(model.getImage().get(0).getSrc().getDestination())))
		{
			String url = model.getImage().get(0).getSrc().getDestination();

			//load the image
			UiSettings.getInstance().getImageLoader().displayImage(url, image, new SimpleImageLoadingListener()
			{
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// A null bitmap leaves the visibility unchanged, and it is already visible
					// from above.
					if (loadedImage != null)
					{
						image.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					// The failure is reported asynchronously, and it hides the image and switches
					// to the full divider.
					image.setVisibility(View.GONE);
					divider.setBackgroundResource(R.drawable.full_divider);
				}
			});
		}
		else
		{
			image.setVisibility(View.GONE);
			divider.setBackgroundResource(R.drawable.full_divider);
		}

		// Both start hidden and are shown only when their processed text is non-empty.
		description.setVisibility(View.GONE);
		title.setVisibility(View.GONE);

		// Set the title text
		if (model.getTitle() != null)
		{
			String content = UiSettings.getInstance().getTextProcessor().process(model.getTitle());

			if (!TextUtils.isEmpty(content))
			{
				title.setText(content);
				title.setVisibility(View.VISIBLE);
			}
		}

		if (model.getDescription() != null)
		{
			String content = UiSettings.getInstance().getTextProcessor().process(model.getDescription());

			if (!TextUtils.isEmpty(content))
			{
				description.setText(content);
				description.setVisibility(View.VISIBLE);
			}
		}

		// Embedded links. Cleared and hidden first, so binding again does not keep or stack the
		// links of earlier models.
		embeddedLinksContainer.removeAllViews();
		embeddedLinksContainer.setVisibility(View.GONE);

		if (model.getEmbeddedLinks() != null)
		{
			for (final LinkProperty embeddedLink : model.getEmbeddedLinks())
			{
				// Inflated without attaching; only the view found by the button id is added to the
				// container.
				View view = LayoutInflater.from(embeddedLinksContainer.getContext()).inflate(R.layout.button_embedded_link, embeddedLinksContainer, false);

				if (view != null)
				{
					Button button = (Button) view.findViewById(R.id.button);
					// The button is added even when its processed title is empty, so it can still
					// make the container visible.
					button.setVisibility(View.GONE);

					// Set the content of the link
					String content = UiSettings.getInstance().getTextProcessor().process(embeddedLink.getTitle());

					if (!TextUtils.isEmpty(content))
					{
						button.setText(content);
						button.setVisibility(View.VISIBLE);
					}

					// Allow handling of custom links from element
					button.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View clickedView)
						{
							// embeddedLink is the final loop variable, so each button handles its
							// own link.
							UiSettings.getInstance().getLinkHandler().handleLink(clickedView.getContext(), embeddedLink);
						}
					});

					LocalisationHelper.localise(view);

					// The container is shown only once at least one link has been added.
					embeddedLinksContainer.setVisibility(View.VISIBLE);
					embeddedLinksContainer.addView(button);
				}
			}
		}
	}

	/**
	 * View holder factory
	 */
	public static class Factory extends StandardListItemViewHolder.Factory
	{
		@Override
		public StandardListItemViewHolder createViewHolder(ViewGroup parent)
		{
			// With attachToRoot false, the parent adds the inflated row itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.standard_list_item_view, parent, false);

			return new CustomStandardListItemViewHolder(view);
		}
	}
}
