package com.ctc.webbean.util;

import com.ctc.webbean.util.io.Timeable;

/**
 * Watches one request at a time: once armed by startTimer for longer than the timeout, it calls
 * the Timeable's timeout() once.
 */
public class RequestTimer extends Thread
{
	private Timeable target;
	private long timeout;
	private long armedAt = 0;	// 0 while disarmed
	private boolean cancelled = false;

	public RequestTimer(Timeable target, long timeout)
	{
		this.target = target;
		this.timeout = timeout;
		setDaemon(true);
		setName("RequestTimer");
	}

	public synchronized void startTimer()
	{
		armedAt = System.currentTimeMillis();
		notifyAll();
	}

	public synchronized void stopTimer()
	{
		armedAt = 0;
	}

	public synchronized void cancelTimer()
	{
		cancelled = true;
		notifyAll();
	}

	public void run()
	{
		boolean expired = false;
		synchronized (this)
		{
			try
			{
				while (!cancelled && !expired)
				{
					long left = armedAt + timeout - System.currentTimeMillis();
					if (armedAt == 0)
						wait();
					else if (left > 0)
						wait(left);
					else
						expired = true;
				}
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		if (expired)
			target.timeout();
	}
}
