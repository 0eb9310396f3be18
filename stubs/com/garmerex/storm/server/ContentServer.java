// Stand-in for the storm content server, which can't be had: a small local server for ContentSettings' update manager.
package com.garmerex.storm.server;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves a content folder on 127.0.0.1. GET .../update or .../bundle?timestamp=T answers 200 with
 * the folder as one zip when its manifest.json timestamp is newer than T, and 204 (nothing newer)
 * otherwise. Run: ContentServer port folder.
 */
public class ContentServer
{
	public static HttpServer start(int port, final File folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange ->
		{
			String path = exchange.getRequestURI().getPath();
			String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
			long asked = 0;
			for (String parameter : query.split("&"))
			{
				if (parameter.startsWith("timestamp="))
				{
					asked = Long.parseLong(parameter.substring("timestamp=".length()));
				}
			}

			if (!path.endsWith("/update") && !path.endsWith("/bundle"))
			{
				exchange.sendResponseHeaders(404, -1);
			}
			else if (timestamp(folder) > asked)
			{
				exchange.sendResponseHeaders(200, 0);
				zip(folder.toPath(), exchange.getResponseBody());
			}
			else
			{
				exchange.sendResponseHeaders(204, -1);
			}

			exchange.close();
		});
		server.start();
		return server;
	}

	private static long timestamp(File folder) throws IOException
	{
		String manifest = new String(Files.readAllBytes(new File(folder, "manifest.json").toPath()), StandardCharsets.UTF_8);
		return JsonParser.parseString(manifest).getAsJsonObject().get("timestamp").getAsLong();
	}

	private static void zip(Path folder, OutputStream out) throws IOException
	{
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder))
		{
			files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
		}

		try (ZipOutputStream zip = new ZipOutputStream(out))
		{
			for (Path file : files)
			{
				zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, zip);
				zip.closeEntry();
			}
		}
	}

	public static void main(String[] args) throws IOException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Content server on http://127.0.0.1:" + args[0] + "/ serving " + args[1]);
	}
}
