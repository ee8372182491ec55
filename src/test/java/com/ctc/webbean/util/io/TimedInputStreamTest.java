/*
 * Checks that TimedInputStream ends a read that blocks past its limit with TimeoutException, while
 * reads that return in time keep working however long the stream lives.
 */
package com.ctc.webbean.util.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class TimedInputStreamTest
{
	@Test
	public void stalledReadEndsInTimeoutException() throws Exception
	{
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
		// The accepted socket never writes, so the client's read blocks until the 300 ms limit.
		Socket silent = server.accept();
		TimedInputStream in = new TimedInputStream(client.getInputStream(), 300);
		long start = System.currentTimeMillis();
		try
		{
			in.read();
			fail("read returned from a silent peer");
		}
		catch (TimeoutException e)
		{
			assertTrue(System.currentTimeMillis() - start >= 300);
		}
		finally
		{
			silent.close();
			server.close();
		}
	}

	@Test
	public void readsThatFinishInTimeAreNotCut() throws Exception
	{
		TimedInputStream in = new TimedInputStream(new ByteArrayInputStream("one\ntwo\n".getBytes()), 200);
		assertEquals("one", in.readLine());
		// The 400 ms pause exceeds the 200 ms limit, yet the next line still reads. The limit
		// therefore bounds a read in progress, not the time between reads.
		Thread.sleep(400);
		assertEquals("two", in.readLine());
		in.close();
	}
}
