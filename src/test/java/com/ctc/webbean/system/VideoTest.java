/*
 * Tests the video widget against the CameraStub on port 18081, with device strings of the dcs900,
 * push and pull kinds. One camera is started for the whole class. Each test gets a fresh video
 * field, whose cleanup runs after the test. A new frame is recognised by the object identity of
 * v.image(). camera.count of the stub's messages shows whether streams were opened and closed and
 * whether fetches were refused.
 */
package com.ctc.webbean.system;

import static org.junit.Assert.*;

import com.ctc.webbean.Gui;
import com.ctc.webbean.Stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The video widget's device kinds against the camera stand-in.
 */
public class VideoTest
{
	static Stubs camera;
	video v = new video();

	@BeforeClass
	public static void startCamera() throws Exception
	{
		camera = Stubs.start("CameraStub", "18081", "admin", "admin");
	}

	@AfterClass
	public static void stopCamera() throws Exception
	{
		camera.stop();
	}

	@After
	public void cleanup()
	{
		v.cleanup();
	}

	/** Waits for a frame other than last and returns it. */
	Image nextFrame(final Image last) throws Exception
	{
		// A frame counts as new only when image() returns a different object than last. With null,
		// any frame will do.
		Gui.waitFor("a new frame", new BooleanSupplier() { public boolean getAsBoolean() { return v.image() != null && v.image() != last; } });
		return v.image();
	}

	void streams(String device) throws Exception
	{
		v.setSkippedFrames(0);
		v.setDevice(device);
		Image first = nextFrame(null);
		nextFrame(first);
		assertTrue(v.FPS() > 0);
		// An empty device must clear the image. The wait then holds until every stream the stub
		// opened has been closed again.
		v.setDevice("");
		assertNull(v.image());
		Gui.waitFor("the stream closed", new BooleanSupplier()
		{
			public boolean getAsBoolean() { return camera.count("stream closed") == camera.count("stream opened"); }
		});
	}

	@Test
	public void dcs900ShowsTheCameraStream() throws Exception
	{
		streams("dcs900=127.0.0.1:18081");
	}

	@Test
	public void pushShowsAnyMultipartStream() throws Exception
	{
		streams("push=http://127.0.0.1:18081/video.cgi");
	}

	@Test
	public void pushKeepsTheCaseOfItsURL() throws Exception
	{
		// a server whose path has capitals, relaying the camera's stream
		HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Port 0 picks a free loopback port. The relay answers only under /Cam/Video.cgi, so a
		// frame arrives only if the widget requests the path with its capitals.
		relay.createContext("/Cam/Video.cgi", new HttpHandler()
		{
			public void handle(HttpExchange ex) throws IOException
			{
				ex.getResponseHeaders().add("Content-Type", "multipart/x-mixed-replace;boundary=frame");
				// Length 0 sends a chunked body with no set end, and transferTo relays the
				// camera's frames until either side closes.
				ex.sendResponseHeaders(200, 0);
				try (InputStream in = new URL("http://127.0.0.1:18081/video.cgi").openStream())
				{
					in.transferTo(ex.getResponseBody());
				}
				finally
				{
					ex.close();
				}
			}
		});
		relay.start();
		try
		{
			v.setDevice("push=http://127.0.0.1:" + relay.getAddress().getPort() + "/Cam/Video.cgi");
			nextFrame(null);
		}
		finally
		{
			v.setDevice("");
			relay.stop(0);
		}
	}

	static final int BLACK = 0xff000000;

	static int[] paint(JComponent c)
	{
		// Painting into an 80 by 60 RGB image and reading it row by row makes index 0 the top-left
		// pixel.
		c.setSize(80, 60);
		BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		c.paint(image.getGraphics());
		return image.getRGB(0, 0, 80, 60, null, 0, 80);
	}

	@Test
	public void pullFetchesOneImageAgainAndAgainWithBasicAuthentication() throws Exception
	{
		v.setDevice("pull=http://127.0.0.1:18081/image.jpg,user=admin,pass=admin,delay=50");
		final JComponent viewer = (JComponent) v.getComponent(0);
		final int[] first = new int[1];
		// first is an array so the anonymous class can store the first non-black pixel. The next
		// wait needs that pixel to change, which the stub provides by shifting each frame's blue
		// with its counter.
		Gui.waitFor("a picture", new BooleanSupplier() { public boolean getAsBoolean() { return (first[0] = paint(viewer)[0]) != BLACK; } });
		Gui.waitFor("another picture", new BooleanSupplier() { public boolean getAsBoolean() { return paint(viewer)[0] != first[0]; } });
		v.setDevice("");

		int refused = camera.count("image refused");
		v.setDevice("pull=http://127.0.0.1:18081/image.jpg,user=admin,pass=wrong,delay=50");
		// With the wrong password the stub refuses each fetch. Two more refusals show the widget
		// keeps retrying, while the picture stays black.
		Gui.waitFor("two refusals", new BooleanSupplier() { public boolean getAsBoolean() { return camera.count("image refused") >= refused + 2; } });
		assertEquals(BLACK, paint((JComponent) v.getComponent(0))[0]);
	}

	@Test
	public void holdPausesAndResumes() throws Exception
	{
		v.setSkippedFrames(0);
		v.setDevice("dcs900=127.0.0.1:18081");
		nextFrame(null);
		v.hold(true);
		assertTrue(v.paused());
		// The 300 ms pause comes before the held image is read. Over the next 700 ms that image
		// must stay the same object, with a frame rate of 0.
		Thread.sleep(300);
		Image held = v.image();
		Thread.sleep(700);
		assertSame(held, v.image());
		assertEquals(0, v.FPS(), 0);
		v.hold(false);
		assertFalse(v.paused());
		nextFrame(held);
	}

	@Test
	public void aLostStreamReconnects() throws Exception
	{
		// A second camera on port 18082 is stopped after the first frame and started again 1.5 s
		// later. A new frame then shows the widget reconnected on its own.
		Stubs second = Stubs.start("CameraStub", "18082", "admin", "admin");
		v.setDevice("push=http://127.0.0.1:18082/video.cgi");
		Image last = nextFrame(null);
		second.stop();
		Thread.sleep(1500);
		last = v.image();
		second = Stubs.start("CameraStub", "18082", "admin", "admin");
		try
		{
			nextFrame(last);
		}
		finally
		{
			second.stop();
		}
	}
}
