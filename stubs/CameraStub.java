/*
 * Stand-in for a network camera (a device): an HTTP server that draws its own JPEG frames, each
 * with a frame counter. Not a real camera.
 *   /video.cgi  a multipart/x-mixed-replace stream of JPEG frames, about ten a second
 *   /image.jpg  one frame, behind Basic authentication
 *
 * Run: java stubs/CameraStub.java [port] [user] [password]
 * (defaults 8081, admin, admin; it listens on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves both paths from a cached thread pool, so each open stream keeps its own thread. Every
 * frame comes from the synchronized frame method, which advances one shared counter, so frame
 * numbers rise across all clients and both paths. An image request must carry exactly the Basic
 * header built at start.
 */
public class CameraStub
{
	static int frames = 0;

	public static void main(String[] args) throws IOException
	{
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		String user = args.length > 1 ? args[1] : "admin";
		String password = args.length > 2 ? args[2] : "admin";
		String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/video.cgi", ex -> stream(ex));
		server.createContext("/image.jpg", ex -> {
			if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization")))
			{
				System.out.println("image refused");
				ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"camera\"");
				ex.sendResponseHeaders(401, -1);
				ex.close();
				return;
			}
			byte[] jpeg = frame();
			ex.getResponseHeaders().add("Content-Type", "image/jpeg");
			ex.sendResponseHeaders(200, jpeg.length);
			ex.getResponseBody().write(jpeg);
			ex.close();
		});
		server.start();
		System.out.println("camera stand-in listening on 127.0.0.1:" + port);
	}

	static void stream(HttpExchange ex) throws IOException
	{
		System.out.println("stream opened");
		ex.getResponseHeaders().add("Content-Type", "multipart/x-mixed-replace;boundary=frame");
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody())
		{
			while (true)
			{
				byte[] jpeg = frame();
				out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
				out.write(jpeg);
				out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				Thread.sleep(100);
			}
		}
		catch (IOException | InterruptedException e)
		{
			System.out.println("stream closed");
		}
	}

	static synchronized byte[] frame() throws IOException
	{
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x20, 0x40, (frames * 8) & 0xff));
		g.fillRect(0, 0, 160, 120);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
		g.drawString(String.valueOf(++frames), 20, 70);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		return jpeg.toByteArray();
	}
}
