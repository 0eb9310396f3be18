// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.migration;

import com.garmerex.storm.ui.model.property.ImageProperty;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** Reads an image list where legacy content gives either a list or a single image. */
public class LegacyImageViewProcessor implements JsonDeserializer<ArrayList<ImageProperty>>
{
	@Override
	public ArrayList<ImageProperty> deserialize(JsonElement json, Type type, JsonDeserializationContext context)
	{
		ArrayList<ImageProperty> images = new ArrayList<>();
		if (json.isJsonArray())
		{
			for (JsonElement image : json.getAsJsonArray())
			{
				images.add(context.deserialize(image, ImageProperty.class));
			}
		}
		else if (json.isJsonObject())
		{
			images.add(context.deserialize(json, ImageProperty.class));
		}

		return images;
	}
}
