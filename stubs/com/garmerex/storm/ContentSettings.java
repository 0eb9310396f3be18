// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garmerex.storm.content.lib.Environment;
import com.garmerex.storm.content.lib.FileFactory;
import com.garmerex.storm.content.lib.listener.UpdateListener;
import com.garmerex.storm.content.model.Manifest;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Where content lives and where it comes from. cache:// reads the storage path first, then the
 * bundle shipped in assets.
 */
public class ContentSettings
{
	/** Points the update manager at another content server, such as the local one in stubs. */
	public static final String CONTENT_URL_PROPERTY = "storm.content.url";

	private static ContentSettings instance;

	public static ContentSettings getInstance()
	{
		return instance;
	}

	private final String storagePath;
	private final FileFactory fileFactory;
	private final BundleBuilder bundleBuilder = new BundleBuilder();
	private final UpdateManager updateManager = new UpdateManager();
	private Environment contentEnvironment = Environment.LIVE;
	private String appId;
	private String contentBaseUrl;
	private String contentVersion;
	private UpdateListener updateListener;

	private ContentSettings(final Context context)
	{
		storagePath = new File(context.getFilesDir(), "storm").getAbsolutePath();
		fileFactory = new FileFactory(context);
		fileFactory.getUriResolvers().put("cache", uri ->
		{
			File file = new File(storagePath, FileFactory.path(uri));
			try
			{
				return file.isFile() ? new FileInputStream(file) : FileFactory.openAsset(context, FileFactory.path(uri));
			}
			catch (IOException e)
			{
				return null;
			}
		});
	}

	public String getStoragePath()
	{
		return storagePath;
	}

	public String getAppId()
	{
		return appId;
	}

	public Environment getContentEnvironment()
	{
		return contentEnvironment;
	}

	public void setContentEnvironment(Environment contentEnvironment)
	{
		this.contentEnvironment = contentEnvironment;
	}

	public FileFactory getFileFactory()
	{
		return fileFactory;
	}

	/** The file factory also answers whether a file exists. */
	public FileFactory getFileManager()
	{
		return fileFactory;
	}

	public Map<String, FileFactory.UriResolver> getUriResolvers()
	{
		return fileFactory.getUriResolvers();
	}

	public BundleBuilder getBundleBuilder()
	{
		return bundleBuilder;
	}

	public UpdateManager getUpdateManager()
	{
		return updateManager;
	}

	public class BundleBuilder
	{
		public Manifest buildManifest(Uri uri)
		{
			return fileFactory.loadJson(uri, Manifest.class, new Gson());
		}
	}

	/**
	 * Asks the content server, off the main thread, for content newer than a timestamp. The server
	 * answers 200 with a zip of the content, or anything else when it has nothing newer.
	 */
	public class UpdateManager
	{
		public void checkForUpdates(long timestamp)
		{
			check("update", timestamp);
		}

		/** Asks for the whole bundle, as developer mode does when the storage path is empty. */
		public void checkForBundle(long timestamp)
		{
			check("bundle", timestamp);
		}

		private void check(String kind, long timestamp)
		{
			final String url = contentBaseUrl + contentVersion + "/apps/" + appId + "/" + kind
					+ "?timestamp=" + timestamp + "&environment=" + contentEnvironment.name().toLowerCase(Locale.US);

			new Thread(() ->
			{
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					{
						Log.i("Storm", "No newer content at " + url);
						return;
					}

					try (InputStream in = connection.getInputStream())
					{
						unzip(in, new File(storagePath));
					}

					Log.i("Storm", "Update unpacked from " + url);
					new Handler(Looper.getMainLooper()).post(() ->
					{
						if (updateListener != null)
						{
							updateListener.onUpdateDownloaded();
						}
					});
				}
				catch (IOException e)
				{
					Log.w("Storm", "Content server unreachable: " + url, e);
				}
			}).start();
		}

		private void unzip(InputStream in, File folder) throws IOException
		{
			ZipInputStream zip = new ZipInputStream(in);
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
			{
				File file = new File(folder, entry.getName());
				if (entry.isDirectory())
				{
					file.mkdirs();
					continue;
				}

				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file))
				{
					for (int read; (read = zip.read(buffer)) > 0; )
					{
						out.write(buffer, 0, read);
					}
				}
			}
		}
	}

	public static class Builder
	{
		private final ContentSettings settings;

		public Builder(Context context)
		{
			settings = new ContentSettings(context.getApplicationContext());
		}

		public Builder contentEnvironment(Environment environment)
		{
			settings.contentEnvironment = environment;
			return this;
		}

		public Builder appId(String appId)
		{
			settings.appId = appId;
			return this;
		}

		/** The storm.content.url system property, when set, takes the place of this url. */
		public Builder contentBaseUrl(String url)
		{
			settings.contentBaseUrl = System.getProperty(CONTENT_URL_PROPERTY, url);
			return this;
		}

		public Builder contentVersion(String version)
		{
			settings.contentVersion = version;
			return this;
		}

		public Builder updateListener(UpdateListener listener)
		{
			settings.updateListener = listener;
			return this;
		}

		public ContentSettings build()
		{
			instance = settings;
			return settings;
		}
	}
}
