/*
 * A widget that plays one audio or video file through a Java Media Framework player. Setting the
 * URL or the style tears down any current player, clears the panel and builds a fresh realized
 * player. Its visual component goes in the center and, in alternate style, the control panel along
 * the bottom. Position, duration and the start, stop and rewind commands act on that player and do
 * nothing, or return 0, while there is none.
 */
package com.ctc.webbean.staticdisplay;

import com.ctc.webbean.widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.media.CannotRealizeException;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.Time;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

public class media extends widget
{
	private transient Player player;
	String mediaURL = "";
	boolean alternateStyle = false;
	
	public media()
	{
       	// Requests lightweight renderers so the video component can be mixed with Swing
       	// components.
       	Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, new Boolean(true));
		setLayout( new BorderLayout() );
		removeWidgetListeners();
	}
	
	public Component[] getComponents()
	{
		return super.getComponents();
	}

	public void stateChanged(ChangeEvent ce)
	{
	}	
	
	public String getMediaURL()
	{
		return mediaURL;	
	}	
	
	public void setMediaURL(String value)
	{
		mediaURL = value;
		if( player != null )
		{
			player.stop();
			player.deallocate();
			player.close();
			// A file that cannot be opened leaves no player behind.
			player = null;
		}
		// Drops the old visual and control components before the new player adds its own.
		removeAll();
		try 
		{
			// The path is prefixed with "file:", so "/clips/a.mpg" becomes "file:/clips/a.mpg".
			// The call blocks until the player is realized.
			player = Manager.createRealizedPlayer( new MediaLocator("file:" + mediaURL) );
			if( player == null ) return;
			Component vc = player.getVisualComponent();

			// Audio has no visual component.
			if( vc != null )
				add(vc, BorderLayout.CENTER);
			if( alternateStyle )
			{
				Component cpc = player.getControlPanelComponent();
				add(cpc, BorderLayout.SOUTH); 
			}
			doLayout();
		} 
		catch (NoPlayerException npe) 
		{
			// Without a player, only this message is shown, along the bottom.
			JLabel jl = new JLabel("Multimedia option has not been authorized in this copy of CT HMI.");
			add(jl, BorderLayout.SOUTH);
			doLayout();
		}
		catch (CannotRealizeException cre) 
		{
			// do nothing
		}
		catch (MalformedURLException mue) 
		{
			// do nothing
		}
		catch (IOException ioe)
		{
			// do nothing
		}
	}
	
	public double getMediaPosition() 
	{
		if( player == null ) return 0;
		return player.getMediaTime().getSeconds();
    }
	
	public void setMediaPosition( double seconds ) 
	{
		if( player == null ) return;
		player.setMediaTime(new Time(seconds));
    }
	
	public double getMediaDuration() 
	{
		if( player == null ) return 0;
		return player.getDuration().getSeconds();
    }
	
	/**
	 * Commands are matched without regard to case, and unknown ones are ignored. Rewind moves to
	 * time 0 without stopping playback.
	 */
	public void control( String param )
	{
		if( player == null ) return;
		if( param.equalsIgnoreCase("start") )
		{
			player.start();
		}
		else if( param.equalsIgnoreCase("stop") )
		{
			player.stop();
		}
		else if( param.equalsIgnoreCase("rewind") )
		{
			player.setMediaTime(new Time(0L));
		}
	}

	public boolean getAlternateStyle()
	{
		return alternateStyle;
	}

	public void setAlternateStyle(boolean b)
	{
		alternateStyle = b;
		// Reloads the same URL, so a new player replaces the current one with the new layout.
		setMediaURL( mediaURL );
	}
}
