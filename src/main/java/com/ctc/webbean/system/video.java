package com.ctc.webbean.system;

import com.ctc.webbean.system.pulled.pullPanel;
import com.ctc.webbean.system.pushedmultipart.multipartPanel;
import com.ctc.webbean.util.array.Utils;
import com.ctc.webbean.widget;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.event.ChangeEvent;

public class video extends widget
{
	public String device = "";
	Image liveimage = null;
	Thread thread;
	int level = 0;

	multipartPanel p;
	
	int skippedFrames = 10;

	boolean extcam = false;
	boolean shouldUpdate = true;

	public video()
	{
	   setLayout(new BorderLayout());
	   init();
	}
	
	synchronized void init()
	{
		removeAll();
		String md = device.toLowerCase();
		if (md.startsWith("dcs900="))
		{
			p = new multipartPanel();
			p.setSize(getSize());
			add(p);
			p.init("http://"+md.substring(md.indexOf("=")+1)+"/video.cgi");
			p.start();
			p.setSkipCount(skippedFrames);
		}
		else if (md.startsWith("push="))
		{
			p = new multipartPanel();
			p.setSize(getSize());
			add(p);
			p.init(device.substring(device.indexOf("=")+1));
			p.start();
			p.setSkipCount(skippedFrames);
		}
		else if (md.startsWith("pull="))
		{
			// Keys absent from the device string come back as null; pullPanel then uses empty
			// credentials and a 100 ms delay.
			Hashtable h = Utils.parseCommaDelimited(device);
			
			pullPanel p = new pullPanel(
					(String)h.get("pull"),
					(String)h.get("user"),
					(String)h.get("pass"),
					(String)h.get("delay"));
			p.setSize(getSize());
			// The panel is added before its thread starts because its polling loop runs only while
			// it has a parent.
			add(p);
			Thread t = new Thread(p);
			t.setName("Video-pull");
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
		else
		{
			shouldUpdate = extcam = false;
		}
	}
	
	public void cleanup()
	{
		synchronized(this)
		{
			// Removing the children under the same lock as init also detaches any pullPanel, which
			// ends its polling loop.
			removeAll();
		}
		if (p != null)
		{
			p.stop();
		}
		p = null;
		super.cleanup();
	}
   
	public void stateChanged(ChangeEvent e)
	{
	}
	
	public String getDevice()
	{
		return device;
	}

	public void setDevice(String device)
	{
		this.device = device;
		cleanup();
		init();
	}

	public int getSkippedFrames()
	{
		return skippedFrames;
	}

	public void setSkippedFrames(int i)
	{
		// Negative counts are ignored. The stored value is also applied to the viewer built by the
		// next init.
		if (i < 0)
			return;
		this.skippedFrames = i;
		if (p == null) return;
		p.setSkipCount(i);
	}
	
	public void hold(boolean pause)
	{
		// A local copy keeps the null check and the call on the same object if cleanup clears p in
		// between.
		multipartPanel p = this.p;
		if (p == null) return;
		p.hold(pause);
	}
	
	public boolean paused()
	{
		multipartPanel p = this.p;
		if (p == null) return false;
		return p.paused();
	}

	public double FPS()
	{
		multipartPanel p = this.p;
		if (p == null) return 0.0;
		return p.FPS;
	}
	
	public Image image()
	{
		multipartPanel p = this.p;
		if (p == null) return null;
		return p.image;
	}
}
