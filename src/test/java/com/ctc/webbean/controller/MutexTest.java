/*
 * Tests Mutex with real threads: re-entry by the holder, waiting by others until every acquire is
 * released, and a timed acquire that gives up. Sleeps of 200 ms give the other thread time to
 * block.
 */
package com.ctc.webbean.controller;

import static org.junit.Assert.*;

import org.junit.Test;

public class MutexTest
{
	@Test
	public void holderReentersAndOthersWaitUntilFullyReleased() throws Exception
	{
		final Mutex lock = new Mutex();
		lock.acquire();
		lock.acquire();
		final long[] got = new long[1];
		Thread other = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					lock.acquire();
					got[0] = System.currentTimeMillis();
					lock.release();
				}
				catch (InterruptedException e)
				{
				}
			}
		});
		other.start();
		Thread.sleep(200);
		assertEquals(0, got[0]);
		lock.release();
		Thread.sleep(200);
		// After one of the two releases the count is still 1, so the other thread must still be
		// waiting.
		assertEquals("still held once", 0, got[0]);
		long released = System.currentTimeMillis();
		lock.release();
		other.join(2000);
		assertTrue(got[0] >= released);
	}

	@Test
	public void timedAcquireGivesUp() throws Exception
	{
		final Mutex lock = new Mutex();
		Thread holder = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					lock.acquire();
				}
				catch (InterruptedException e)
				{
				}
			}
		});
		holder.start();
		// Joining first makes sure the holder owns the lock; it ends without releasing it, so the
		// lock stays taken.
		holder.join();
		long start = System.currentTimeMillis();
		try
		{
			lock.acquire(300);
			fail("acquired a lock another thread holds");
		}
		catch (Semaphore.Timed_out e)
		{
			assertTrue(System.currentTimeMillis() - start >= 300);
		}
	}
}
