/*
 * An internal window that shows one decoded panel and keeps a controller session for it. The
 * constructor asks Panels for the frame, connects a CommWidget, lets Panels bind widgets to that
 * connection and turns monitoring on. running becomes true only if every step succeeds, and Panels
 * adds the window to the desktop only then. Closing the window shuts the session down and drops
 * the frame from the Panels record so the panel can be opened again.
 */
package com.ctc.webbean.controller;

import com.ctc.webbean.frame;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class UserPanel extends JInternalFrame implements InternalFrameListener
{
    private boolean monitoring = false;
    private CommWidget monSession = null;
    /**
     * Shared by all instances: incremented once a panel is connected, decremented on closing.
     */
    private static int openFrameCount = 0;
    private String host;
	private String panelName;
	private String webHost;
	private String discoveryPath; 
	private boolean running = false;
	private Color background;
	private boolean activeVideo = false;

	Object result = null;
	frame userPage = null;
	private Panels userPan = null;
	private ArrayList monWidgets = new ArrayList();
	/**
	 * Milliseconds passed to CommWidget when the session is created.
	 */
	protected int refreshRate = 500;

      //Constructor for UserPanel
    public UserPanel(Panels userPan, String panelName, String host, String projectTitle, String path, ImageIcon logo) {
        super("Configure Monitor", true, true, true, true);
	 	this.panelName = panelName;
		this.userPan = userPan;
		webHost = userPan.getWebHost();
		background = Color.lightGray;
	monSession = null;
	this.host = host;
	discoveryPath = path;

	if(logo != null) {
	    setFrameIcon(logo);
	}
	// createUserFrame records the frame as open when it succeeds, so a later failure here must
	// remove that record again.
	userPage = userPan.createUserFrame(this, host, panelName, discoveryPath);
	if(userPage == null) {
	    JOptionPane.showMessageDialog(this, "Attempted to open Panel: " + panelName + ", failed (not exist?)!", "Panel load error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
	getContentPane().add(userPage);
	if(!userPan.getProjectTitle().equals(""))
	    userPage.setName(projectTitle);
	userPage.repaint();
	System.out.println("added userPage");
	userPage.setController(host);
	// On a failed connection the record is undone and the window is left with running false.
	if(!connectController())
	    {
		userPan.removeFrameInstance(host,panelName);
		return;
	    }
	pack();
		updateTitle(projectTitle);
	setVisible(true);
	
	addInternalFrameListener(this);

	// Counted only after the connection succeeds; widget binding follows because it needs the
	// session's controller.
	openFrameCount++;

	//Assign widget references to send through comm
	userPan.mapWidgets(userPage, monSession.getController(), monWidgets);
	
	//Setup video logging
	if(userPage.getActiveVideo() == true) {
	   // Logging setup failures, including a missing log4j jar, show a message but do not stop the
	   // panel from opening.
	   try {
	      BasicConfigurator.configure();
	      Logger.getLogger("").setLevel(Level.OFF);
	      Logger.getLogger("org.apache").setLevel(Level.OFF);
	      Logger.getLogger("org.apache.commons.httpclient").setLevel(Level.OFF);
	   }
	   catch (Exception | LinkageError e) {
	      JOptionPane.showMessageDialog(this, "Attempted to open Panel: video logging jar file missing ", "Panel load error", JOptionPane.ERROR_MESSAGE);
	   }
	}
			
	System.out.println("all set now");
	running = true;
	setMonitoring(true);
    }
	 
	public UserLogin getLogin() {
		return userPan.getLogin();
	}
	
	public boolean isRunning() {
		return running;
	}

	public String getHost() {
		return host;
	}
	
	public String getDiscoveryPath() {
		return discoveryPath;
	}
	
	public Panels getPanelInfo() {
		return userPan;
	}
	
	void updateTitle(String title) {
		// An empty discovery path falls back to the host, e.g. title Plant with host hostA gives
		// Plant (hostA).
		if(getDiscoveryPath().length() == 0) {
			setTitle(title + " (" + getHost() + ")");
		} else {
			setTitle(title + " (" + getDiscoveryPath() + ")");
		}
	}
	
	
	/**
	 * Creates the session only once; with a session already present it reports success without
	 * checking its status, and after a failed connection monSession stays set.
	 */
	private boolean connectController() {
		if (monSession == null) {
			// connect to controller
			monSession = new CommWidget(this, refreshRate);
			if(monSession.getOnlineStatus() == false) {
				// error controller not connected
				JOptionPane.showMessageDialog(this, "Attempted connection to Controller and timed out or bad ID/password.", "Connection error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		// succeeded
		}
		return true;
	}
	
	
	public boolean setMonitoring(boolean state){
		return setMonitoring(state,false);
	}
	
	
	/**
	 * Turning on reconnects only when not already monitoring. Turning off just clears the flag
	 * unless shutdown is true, which also ends and drops the session so a later connect creates a
	 * new one.
	 */
	private boolean setMonitoring(boolean state, boolean shutdown){
		
		// connect to controller
		if (state) {
		    if (!monitoring) {
				if(!connectController()) {
					// error controller not connected
					return false;
				}
			// succeeded
			}
		}
		else {
			if (monSession != null) {
				if(shutdown == true) {
					monSession.shutdown();
					monSession = null;
				}
			}
		}
		monitoring = state;
		return true;
	}

	public boolean getMonitoring() {
		return monitoring;
	}

	public ArrayList getWidgetArray() {
		return monWidgets;
	}
	
		
	//Frame listener events
    public void internalFrameActivated(InternalFrameEvent e) {
    }
	public void internalFrameClosing(InternalFrameEvent e) {
		System.out.println("UserWidgets Frame Closing" + openFrameCount);
		// Shutting the session down and removing the record lets changeScreen open a fresh window
		// for this panel next time.
		openFrameCount--;
		setMonitoring(false, true);
		userPan.removeFrameInstance(host, panelName);
	}
    public void internalFrameClosed(InternalFrameEvent e) {
    	System.out.println("Frame Closed");
    }
    public void internalFrameOpened(InternalFrameEvent e) {
    }
    public void internalFrameIconified(InternalFrameEvent e) {
    }
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }
    public void internalFrameDeactivated(InternalFrameEvent e) {
    }
	
}
