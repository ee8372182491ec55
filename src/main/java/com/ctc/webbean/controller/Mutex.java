package com.ctc.webbean.controller;

/**
 * Re-entrant lock guarding a controller connection: the thread that holds it may acquire it
 * again, and others wait until it has released as often as it acquired.
 */
class Mutex implements Semaphore
{
	private static int ids = 0;
	private final int id = ++ids;
	private Thread owner = null;
	private int count = 0;

	public synchronized void acquire() throws InterruptedException
	{
		while (owner != null && owner != Thread.currentThread())
			wait();
		owner = Thread.currentThread();
		count++;
	}

	public synchronized void acquire(long wait_time) throws InterruptedException, Timed_out
	{
		long end = System.currentTimeMillis() + wait_time;
		while (owner != null && owner != Thread.currentThread())
		{
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				throw new Timed_out();
			wait(left);
		}
		owner = Thread.currentThread();
		count++;
	}

	public synchronized void release()
	{
		if (owner != Thread.currentThread())
			return;
		if (--count == 0)
		{
			owner = null;
			notifyAll();
		}
	}

	public int id()
	{
		return id;
	}
}
