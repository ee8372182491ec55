package com.ctc.webbean;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-ins of stubs/ as the README does, and serves the sample project as its web host.
 */
public class Stubs
{
	public final Process process;
	public final StringBuffer out = new StringBuffer();

	Stubs(Process process)
	{
		this.process = process;
	}

	/** Starts java stubs/name.java with these arguments and waits until it listens. */
	public static Stubs start(String name, String... args) throws Exception
	{
		List command = new ArrayList(Arrays.asList(System.getProperty("java.home") + "/bin/java", "stubs/" + name + ".java"));
		command.addAll(Arrays.asList(args));
		final Stubs s = new Stubs(new ProcessBuilder(command).redirectErrorStream(true).start());
		Thread reader = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					InputStream in = s.process.getInputStream();
					int c;
					while ((c = in.read()) != -1)
						s.out.append((char) c);
				}
				catch (IOException e)
				{
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
		s.waitFor("listening");
		return s;
	}

	/** How often the stand-in has printed this. */
	public int count(String text)
	{
		return out.toString().split(text, -1).length - 1;
	}

	public void waitFor(final String text) throws Exception
	{
		Gui.waitFor(text, new BooleanSupplier() { public boolean getAsBoolean() { return out.indexOf(text) >= 0; } });
	}

	public void stop() throws Exception
	{
		process.destroy();
		process.waitFor();
	}

	/** Serves the files below folder on a free loopback port, as python3 -m http.server does. */
	public static HttpServer web(final String folder) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler()
		{
			public void handle(HttpExchange ex) throws IOException
			{
				File f = new File(folder, ex.getRequestURI().getPath());
				if (!f.isFile())
					ex.sendResponseHeaders(404, -1);
				else
				{
					byte[] data = Files.readAllBytes(f.toPath());
					ex.sendResponseHeaders(200, data.length);
					ex.getResponseBody().write(data);
				}
				ex.close();
			}
		});
		server.start();
		return server;
	}
}
