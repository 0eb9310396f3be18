// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garmerex.storm.content.lib.FileFactory;
import com.garmerex.storm.ui.data.ContentSize;
import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.lib.handler.LinkHandler;
import com.garmerex.storm.ui.lib.processor.TextProcessor;
import com.garmerex.storm.ui.lib.provider.IntentProvider;
import com.garmerex.storm.ui.lib.resolver.ViewResolver;
import com.garmerex.storm.ui.model.App;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;
import com.garmerex.storm.ui.model.page.GridPage;
import com.garmerex.storm.ui.model.page.ListPage;
import com.garmerex.storm.ui.model.page.Page;
import com.garmerex.storm.ui.model.page.TabbedPageCollection;
import com.garmerex.storm.ui.model.property.InternalLinkProperty;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/** How pages are read, opened and drawn, and the current app model. */
@Getter
public class UiSettings
{
	private static UiSettings instance;

	public static UiSettings getInstance()
	{
		return instance;
	}

	private final FileFactory fileFactory;
	private final Map<String, ViewResolver> viewResolvers = new HashMap<>();
	private final List<IntentProvider> intentProviders = new ArrayList<>();
	private final IntentFactory intentFactory = new IntentFactory();
	private ViewBuilder viewBuilder;
	private ContentSize contentSize = ContentSize.AUTO;
	private TextProcessor textProcessor = new TextProcessor();
	private LinkHandler linkHandler = new LinkHandler();
	private String youtubeApiKey;
	private ImageLoader imageLoader;
	@Setter
	private App app;

	private UiSettings(Context context)
	{
		fileFactory = new FileFactory(context);
	}

	/** Reads app.json and pages; each JSON "class" picks the model of a page, item or link. */
	public class ViewBuilder
	{
		private final Gson gson;

		ViewBuilder(GsonBuilder gsonBuilder)
		{
			final Map<String, Class<?>> classes = new HashMap<>();
			classes.put("ListPage", ListPage.class);
			classes.put("GridPage", GridPage.class);
			classes.put("TabbedPageCollection", TabbedPageCollection.class);
			classes.put("InternalLink", InternalLinkProperty.class);
			for (Map.Entry<String, ViewResolver> resolver : viewResolvers.entrySet())
			{
				classes.put(resolver.getKey(), resolver.getValue().getModel());
			}

			gson = gsonBuilder.registerTypeAdapterFactory(new TypeAdapterFactory()
			{
				@Override
				public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type)
				{
					if (!type.getRawType().getName().startsWith("com.garmerex.storm.ui.model."))
					{
						return null;
					}

					final TypeAdapterFactory factory = this;
					return new TypeAdapter<T>()
					{
						@Override
						public void write(JsonWriter out, T value) throws IOException
						{
							gson.getDelegateAdapter(factory, type).write(out, value);
						}

						@Override
						@SuppressWarnings("unchecked")
						public T read(JsonReader in) throws IOException
						{
							JsonElement json = gson.getAdapter(JsonElement.class).read(in);
							Class<?> model = json.isJsonObject() && json.getAsJsonObject().has("class")
									? classes.get(json.getAsJsonObject().get("class").getAsString()) : null;
							if (model != null && model != type.getRawType() && type.getRawType().isAssignableFrom(model))
							{
								return (T) gson.getAdapter(model).fromJsonTree(json);
							}

							return gson.getDelegateAdapter(factory, type).fromJsonTree(json);
						}
					};
				}
			}).create();
		}

		public App buildApp(Uri uri)
		{
			return build(fileFactory.loadFromUri(uri), App.class);
		}

		/** Null when the page is missing or can't be built. */
		public Page buildPage(Uri uri)
		{
			return build(fileFactory.loadFromUri(uri), Page.class);
		}

		public <T> T build(InputStream in, Class<T> type)
		{
			return FileFactory.readJson(in, type, gson);
		}
	}

	/** Asks the registered intent providers in order and takes the first answer that is not null. */
	public class IntentFactory
	{
		public Intent getIntentForPageUri(Context context, Uri uri)
		{
			for (IntentProvider provider : intentProviders)
			{
				Intent intent = provider.provideIntentForPageDescriptor(context, descriptorFor(uri));
				if (intent != null)
				{
					return intent;
				}
			}

			return null;
		}

		public FragmentIntent getFragmentIntentForPageUri(Uri uri)
		{
			return getFragmentIntentForPageDescriptor(descriptorFor(uri));
		}

		public FragmentIntent getFragmentIntentForPageDescriptor(PageDescriptor pageDescriptor)
		{
			for (IntentProvider provider : intentProviders)
			{
				FragmentIntent intent = provider.provideFragmentIntentForPageDescriptor(pageDescriptor);
				if (intent != null)
				{
					return intent;
				}
			}

			return null;
		}

		private PageDescriptor descriptorFor(Uri uri)
		{
			PageDescriptor descriptor = app == null ? null : app.findPageDescriptor(uri);
			return descriptor != null ? descriptor : new PageDescriptor(uri.toString());
		}
	}

	public static class Builder
	{
		private final Context context;
		private final UiSettings settings;
		private final GsonBuilder gsonBuilder = new GsonBuilder();

		public Builder(Context context)
		{
			this.context = context.getApplicationContext();
			settings = new UiSettings(this.context);
		}

		public Builder registerUriResolver(String scheme, FileFactory.UriResolver resolver)
		{
			settings.fileFactory.getUriResolvers().put(scheme, resolver);
			return this;
		}

		public Builder contentSize(ContentSize contentSize)
		{
			settings.contentSize = contentSize;
			return this;
		}

		public Builder registerViewResolver(Map<String, ViewResolver> resolvers)
		{
			settings.viewResolvers.putAll(resolvers);
			return this;
		}

		public Builder textProcessor(TextProcessor textProcessor)
		{
			settings.textProcessor = textProcessor;
			return this;
		}

		public Builder setIntentProvider(IntentProvider... providers)
		{
			settings.intentProviders.addAll(Arrays.asList(providers));
			return this;
		}

		public Builder linkHandler(LinkHandler linkHandler)
		{
			settings.linkHandler = linkHandler;
			return this;
		}

		/** A gson type adapter, serializer or deserializer for a type in the content. */
		public Builder registerType(Type type, Object typeAdapter)
		{
			gsonBuilder.registerTypeAdapter(type, typeAdapter);
			return this;
		}

		public Builder youtubeApiKey(String youtubeApiKey)
		{
			settings.youtubeApiKey = youtubeApiKey;
			return this;
		}

		public UiSettings build()
		{
			settings.viewBuilder = settings.new ViewBuilder(gsonBuilder);

			// The image loader reads cache:// and other content uris through the file factory
			settings.imageLoader = ImageLoader.getInstance();
			if (settings.imageLoader.isInited())
			{
				settings.imageLoader.destroy();
			}

			settings.imageLoader.init(new ImageLoaderConfiguration.Builder(context).imageDownloader(new BaseImageDownloader(context)
			{
				@Override
				protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException
				{
					InputStream in = settings.fileFactory.loadFromUri(Uri.parse(imageUri));
					if (in == null)
					{
						throw new FileNotFoundException(imageUri);
					}

					return in;
				}
			}).build());

			instance = settings;
			return settings;
		}
	}
}
