/*
 * Polls a controller on a background thread and pushes the values it returns into the widgets of a
 * UserPanel. The constructor opens a Comm for the panel's host and login, and starts the thread
 * only if connect succeeds. run waits until the panel is running and monitoring, then builds one
 * comma-separated request from every widget's getCTfqn. Every 500 ms it sends that request and
 * reads one reply line per widget, holding the Comm lock from the flush through the last read.
 * shutdown interrupts the thread and closes the connection under the lock.
 */
package com.ctc.webbean.controller;

import com.ctc.webbean.widget;

import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class CommWidget extends Thread implements Runnable
{
	private Thread thrd;
	UserPanel monitor;
	Comm controller = null;
	/**
	 * Clamped to at least 250, so a rate of 100 becomes 250.
	 */
	private int refreshRate; 
	/**
	 * For three widgets named a, b and c it becomes "a,b,c\r\n". With no widgets it is just
	 * "\r\n".
	 */
	private String reqMsg = "";
    
	/**
	 * Number of reply lines read per cycle, taken from the widget count.
	 */
	int qtyGet = 0;

	public CommWidget(UserPanel activeMon, int rate)
	{
		monitor = activeMon;

		if (rate < 250)
			rate = 250;
		refreshRate = rate;

		controller = new Comm(activeMon.getLogin());
		// When connect fails, thrd stays null and getOnlineStatus reports false.
		if (controller.connect(activeMon.getHost()))
		{
			System.out.println("Starting monitor thread...");
			thrd = new Thread(this);
			thrd.start();
		}
	}

	public boolean getOnlineStatus()
	{
		return controller.getOnlineStatus();
	}

	/**
	 * The interrupt ends run's sleep or delay with InterruptedException, and run then closes its
	 * own copy of the connection.
	 */
	public void shutdown()
	{
		System.out.println("Shutdown CommMonitor thread");
		if (thrd != null)
		{
			thrd.interrupt();
			thrd = null; 
		}
		if (controller != null)
		{
			controller.getLock();
			controller.close();
			controller.releaseLock();
			controller = null;
		}
	}

	public void lockComm()
	{
		if (controller != null)
			controller.getLock();
	}
	public void unlockComm()
	{
		if (controller != null)
			controller.releaseLock();
	}

	// Get list of CT fully qualified names.
	public void setRegistersToMonitor()
	{
		lockComm();
		qtyGet = monitor.getWidgetArray().size();

		// build comma delimited request message for all widget CT fully qualified names
		reqMsg = "";
		for (int q = 0; q != qtyGet; ++q)
		{
			widget gui = (widget)monitor.getWidgetArray().get(q);
			if (q == qtyGet - 1) // Last element in list
			reqMsg += gui.getCTfqn();
			else
			reqMsg += gui.getCTfqn() + ","; // append commas to separate fields
		}
		reqMsg += "\r\n"; // This ends the message request packet.
		System.out.println(reqMsg);
		unlockComm();
	}

	public void run()
	{
		boolean loopflag = true;
		// shutdown() may set the field to null while this thread ends, so it keeps its own reference.
		Comm controller = this.controller;
		System.out.println("Monitoring Thread started");
		widget reg = null;
		boolean locked = false;
		while (!monitor.isRunning())
		{
			try
			{ Thread.sleep(250); }
			catch(InterruptedException e)
			{ return; }
		}
		while (!monitor.getMonitoring())
		{
			try
			{ Thread.sleep(250); }
			catch(InterruptedException e)
			{ return; }
		}
		controller.flushInput();
		setRegistersToMonitor();
		qtyGet = monitor.getWidgetArray().size();
		if (qtyGet == 0)
		{
			System.out.println("Nothing to monitor, exiting thread");
			controller.close();
			return;
		}
		System.out.println("begin monitor loop, size = "+monitor.getWidgetArray().size());
		System.out.println("monitor regs: "+reqMsg);

		if(loopflag)
		try
		{
			while(loopflag)
			{
				// The lock is released at the top of each pass, so other lock users get a turn
				// during the 500 ms delay.
				if (locked)
				{
					controller.releaseLock();
					locked = false;
				}
				controller.delay(500);

				// While monitoring is paused, the loop keeps sleeping without holding the lock.
				if (!monitor.getMonitoring())
					continue;
					
				controller.getLock();
				locked = true;
				// False means the connection is gone. Throwing ends the loop, and finally closes
				// the connection.
				if(!controller.flushInput()) 
				{
					loopflag = false;
					controller.releaseLock();
					locked = false;
					throw new UnknownHostException();
				}

				if(!write(reqMsg))
				{loopflag = false; break;}

				// The q-th reply line goes to the q-th widget, in the same order as the request.
				for(int q = 0; q != qtyGet; ++q)
				{
					widget actGUI = (widget)monitor.getWidgetArray().get(q);
					String Instr = controller.readLine();
					// readLine has already closed the connection when it returns null. Breaking
					// out with loopflag cleared ends polling, and the lock is released below.
					if(Instr == null) 
					{
						JOptionPane.showMessageDialog(monitor, "Attempted communication to Controller and timed out.\r\nClose Monitor and re-open.", "Read error", JOptionPane.ERROR_MESSAGE);
						loopflag = false;
						break;
					}
				
					if (!monitor.getMonitoring())
						break;

					// Splits into at most 4 parts and takes the third as the value, so "a b 42
					// rest" gives 42. A missing or non-numeric third field sets the widget to -1.
					String valueSet[] = Instr.split(" ", 4);
					
					int regResult;			/* value read from CT function registers */
					try
					{
						regResult = Integer.parseInt(valueSet[2]);			/* get the value returned for this 'get' request */
						actGUI.setValue(new Integer(regResult));
					}
					catch (Exception err_x)
					{
						regResult = -1;
						actGUI.setValue(new Integer(regResult));
					}

					if (!monitor.getMonitoring())
						break;
				}
			}

			if (locked)
			{
				controller.releaseLock();
				locked = false;
			}
		}
		catch(UnknownHostException err) 
		{
			System.out.println("UnknownHostException");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch (InterruptedException err)
		{
			System.out.println("InterruptedException");
		}
		finally
		{
			if (controller != null)
				controller.close();
		}
	}

	/**
	 * Sends "reg=value", for example "R1=5\r\n", and reads back the echoed line while holding the
	 * lock.
	 */
	boolean writeValue(String reg, int value)
	{
		controller.getLock();
		if(!controller.writeLine(reg+"="+value+"\r\n", true)) 
		{
			controller.releaseLock();
			return false;
		}
		controller.releaseLock();
		return true;
	}

	boolean write(String str)
	{
		controller.getLock();
		boolean result = controller.writeLine(str);
		controller.releaseLock();
		return result;
	}

	public Comm getController()
	{
		return controller;
	}
}
