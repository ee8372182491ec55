/*
 * Polls an HTTP URL for a single image, replacing the displayed image with each decoded response
 * and repainting. run() is meant for its own thread and loops only while the panel has a parent,
 * so it must start after the panel is added and it ends once the panel is removed. Credentials are
 * built once from user and pass, with null treated as empty, and registered in one HttpState with
 * null realm and host. A successful fetch is followed by a wait of delay milliseconds; an
 * IOException leads to a 500 ms wait before retrying.
 */
package com.ctc.webbean.system.pulled;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Repeatedly fetches a single image from a URL and displays the latest one.
 */
public class pullPanel extends JPanel implements Runnable
{
	String url = "";
	String user = null;
	String pass = null;
	int delay = 100;
	
	BufferedImage image = null;
	
	public void run()
	{
		System.out.println("url="+url);
		System.out.println("video user="+user);
		// create credential
		if (user == null)
			user = "";
		if (pass == null)
			pass = "";

		Credentials credentials = new UsernamePasswordCredentials(user, pass);
		HttpState state = new HttpState();
		state.setCredentials(null, null, credentials);
		
		// keep polling while this panel is still attached to a container
		while (getParent() != null)
		{
			HttpClient client = new HttpClient();
			GetMethod gm = null;
			try
			{
				gm = new GetMethod(url);

		        // Redirects are not followed, so a redirect response body goes straight to
		        // ImageIO.
		        gm.setFollowRedirects(false);
		        gm.setDoAuthentication(true);
				client.executeMethod(gm.getHostConfiguration(), gm, state);

				// ImageIO.read returns null when the body is not a decodable image, which clears
				// image so paintComponent draws nothing.
				image = ImageIO.read(gm.getResponseBodyAsStream());
				gm.releaseConnection();
				repaint();
				
				try { Thread.sleep(delay); }
				catch (InterruptedException ie) {}
			}
			catch (IOException ioe)
			{
				if (gm != null)
					gm.releaseConnection();
				try { Thread.sleep(500); }
				catch (InterruptedException ie) {}
			}
		}
	}

	public void paintComponent(Graphics g)
	{
		// just paint the image.
		if (image != null)
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}

	public pullPanel()
	{
	}
	
	public pullPanel(String url, String user, String pass, String delay)
	{
		this.url = url;
		this.user = user;
		this.pass = pass;
		if (delay == null)
			delay = "100";
		// A null or unparsable delay, such as "abc", falls back to 100 ms.
		try { this.delay = Integer.parseInt(delay); }
		catch (NumberFormatException nfe) { this.delay = 100; }
	}
}
