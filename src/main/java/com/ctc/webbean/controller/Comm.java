/*
 * Runs a line-oriented text session with a host over TCP port 23. connect opens the socket through
 * the inner Connection and logs in with the user ID and password that UserLogin returns for that
 * host. It then sends "echo off" and "prompt off", draining pending input after each step. Callers
 * then exchange lines with writeLine, readLine and readLineExtended, and single characters with
 * writeChar. readLine, writeLine and writeChar call close when a read yields nothing or a write
 * fails, which leaves the object offline with its streams cleared. getLock and releaseLock wrap
 * one shared Mutex, so threads can keep a request and its replies together.
 */
package com.ctc.webbean.controller;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Comm {

	String host;
	/**
	 * DataOut and DataIn are taken from remote after open, and all reads and writes go through
	 * them. close nulls them.
	 */
	BufferedWriter DataOut = null;
	BufferedReader DataIn = null;
	/**
	 * Set true only at the end of a complete login in connect and cleared by close. connect
	 * refuses to run while it is true.
	 */
	boolean online;
	Connection remote = null;
	UserLogin login;
	Mutex controllerLock = new Mutex();

    /**
     * Owns the socket and its streams. isSerial is set false in the constructor and never changed
     * here.
     */
    class Connection 
	{
		Socket remoteSocket = null;
		boolean isSerial;
		BufferedWriter DataOut = null;
		BufferedReader DataIn = null;
		InputStream in;
		String host;
		Comm parent;

		Connection(Comm parent, String host)
		{
			this.host = host;
			this.parent = parent;
			isSerial = false;
		}
		
		boolean isSerial()
		{
			return isSerial;
		}

		/**
		 * Returns true or throws. Both the connect timeout and the read timeout are 5000 ms, so a
		 * read on DataIn throws SocketTimeoutException after 5 s of silence.
		 */
		boolean open()
		throws java.io.IOException, java.net.SocketException
		{
			// This initiates the connection process to the host
			remoteSocket = new Socket();
			remoteSocket.connect(new InetSocketAddress(host, 23), 5000);

			in = remoteSocket.getInputStream();
			DataOut = new BufferedWriter(new OutputStreamWriter(remoteSocket.getOutputStream()));
			DataIn = new BufferedReader(new InputStreamReader(in));
			remoteSocket.setSoTimeout(5000); // give up reading after 5 sec.

			return true; //connection succeed
		}

		void close()
		throws java.io.IOException
		{
			// Nulling the socket after closing it makes a repeated close do nothing.
			if (remoteSocket != null)
			{
				remoteSocket.close();
				remoteSocket = null;
			}
		}
	}

	/**
	 * Every call must be paired with releaseLock on every path, because other threads wait on the
	 * same Mutex.
	 */
	public void getLock()
	{
		try
		{
			controllerLock.acquire();
		}
		catch(InterruptedException err)
		{
			System.out.println("controller getLock got InterruptedException!!!");
			// Still take the lock, then keep the interrupt for the caller's next wait.
			getLock();
			Thread.currentThread().interrupt();
		}
	}

	public void releaseLock()
	{
		controllerLock.release();
	}

	public String getHost()
	{
		return host;
	}
	
    /**
     * A null user is accepted here, but it makes every later connect return false.
     */
    public Comm(UserLogin user) 
	{
		online = false;
		host = "";
		login = user;
	}

	/**
	 * Returns false at once when already online. Each failing step is turned into
	 * UnknownHostException so that one catch handles it. The finally block calls close whenever
	 * online was not set, so a failed attempt leaves no socket open.
	 */
	public boolean connect(String host)
	{
		boolean result = false;
		if (online)
		return false;
		
		try 
		{
			this.host = host;
			System.out.println("Connecting to :"+host);

			// If there is an old connection, close it first
			if(DataIn != null)
			{
				DataIn.close();
				DataIn = null;
			}
			if(DataOut != null)
			{
				DataOut.close();
				DataOut = null;
			}
			if(remote != null)
			{
				remote.close();
				remote = null;
			}

			// Then create the connection
			System.out.println("Create new connection :"+host);

			if (login == null)
			{
				System.out.println("Comm, invalid login object, null");
				return false;
			}

			// A null result means there are no credentials for this host. The method returns
			// false, and finally still closes.
			Object info = login.getUserLogin(host);
			if (info == null)
			{
				return false;
			}

			remote = new Connection(this, host);
			remote.open();
			DataOut = remote.DataOut;
			DataIn = remote.DataIn;

			String Instr = null;
	
			// read welcome msgs
			Instr = readLine();
			// Consumes exactly two welcome lines. If the host is silent for 5 s, readLine returns
			// null and closes the connection, so the next writeLine finds remote null and returns
			// false, and connect gives up.
			Instr = readLine();
	
			// login using admin account
			System.out.println("Send admin");
			// With echo true, writeLine also reads and discards the echoed line, so the echo does
			// not reach later reads.
			if(!writeLine(login.getUserID(info) + "\r\n", true))
			{throw new UnknownHostException();}
			System.out.println("Send password");
			if(!writeLine(login.getUserPassword(info) + "\r\n", true)) 
			{throw new UnknownHostException();}
			Instr = readLine();

			delay(300); // pause to collect input
			if(!flushInput())
			{throw new UnknownHostException();} // suck up input, if any pending,

			// give commands echo off, prompt off
			if(!writeLine("echo off\r\n", true))
			{System.out.println("echo off failed1");throw new UnknownHostException();}
			Instr = readLine();

			delay(300); // pause to collect input
			if(!flushInput())
			{throw new UnknownHostException();} // suck up input, if any pending,

			// No echo line is read here. The flushInput after the delay discards whatever the host
			// sends back.
			if(!writeLine("prompt off\r\n", false))
			{System.out.println("prompt off failed1");throw new UnknownHostException();}
			System.out.println("connection made");

			delay(300); // pause to collect input
			if(!flushInput()) 
			{throw new UnknownHostException();} // suck up input, if any pending,
			online = true;
			return true;
		}
		catch (UnknownHostException err) 
		{
			System.out.println("UnknownHostException1");
			err.printStackTrace(System.err); // send stack track to stderr
		} 
		catch (IOException err) 
		{
			System.out.println("IOException1");
			err.printStackTrace(System.err); // send stack track to stderr
		} 
		catch (InterruptedException err)
		{
			System.out.println("InterruptedException");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		finally
		{
			if(!online)
			{
				System.out.println("Closing connection");
				close();
			}
			else
			result = true;
		}
		return false;
	}

	/**
	 * Sends control-D before closing and ignores any failure to send it. Each reference is nulled
	 * after closing, so repeated calls are harmless.
	 */
	public void close()
	{
		try
		{
			online = false;

			if (remote != null && DataOut != null)
			{
				try
				{
					DataOut.write(4);	// control D
					DataOut.flush();
					delay(100);		// give echo some time....
				}
				catch(Exception err)
				{}
			}

			if(DataIn != null)
			{
				DataIn.close();
				DataIn = null;
			}
			if(DataOut != null)
			{
				DataOut.close();
				DataOut = null;
			}

			if(remote != null)
			{
				remote.close();
				remote = null;
			}
		}
		catch(IOException err)
		{}
	}

	public boolean getOnlineStatus()
	{
		return online;
	}

    /**
     * Reads and discards characters while ready() reports data that can be read without blocking.
     * Returns false only when DataIn is null or an IOException occurs, so callers also use it as a
     * check that the connection is alive. Empty input gives true.
     */
    public boolean flushInput()
	{
		boolean result = false;
		try
		{
			if(DataIn != null)
			{
				while (DataIn.ready())
				{
					DataIn.read();
				}
				result = true;
			}
		}
		catch(IOException err)
		{
			System.out.println("IOException3");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		return result;
	}

	/**
	 * Returns the next line without its terminator. On a timeout, end of stream, error or missing
	 * connection it returns null, and in each of those cases finally has already closed the
	 * connection.
	 */
	public String readLine()
	{
		String Instr = null;
		try
		{
			if(remote != null)
			{
				Instr = DataIn.readLine();
			}
		}
		catch(SocketTimeoutException err)
		{
			System.out.println("readLine timeout...");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch (UnknownHostException err)
		{
			System.out.println("UnknownHostExceptiona");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch(IOException err)
		{
			System.out.println("IOExceptionb");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch(NullPointerException err)
		{
			System.out.println("NullPointerExceptionc");
		}
		finally
		{
			if (Instr == null)
				close();
		}
		return Instr;
	}

	/**
	 * Retries after read timeouts, with 0 treated as 1 pass. Example with 3 passes against a
	 * silent host: each timeout sets Instr to "" and decrements the count, 3 to 2 to 1 to 0. The
	 * loop ends and returns "" without closing. End of stream sets the count to 0 with Instr null,
	 * so finally closes and null is returned. A negative count skips the loop and returns null.
	 */
	public String readLineExtended(int timeoutLoops)
	{
		String Instr = null;

		if (timeoutLoops == 0)
			++timeoutLoops;
		while (timeoutLoops > 0)
		{
			try
			{
				if(remote != null)
				{
					Instr = DataIn.readLine();
					timeoutLoops = 0;
					// This continue still runs finally, which closes because the count is already
					// 0. The loop then exits.
					if (Instr == null)
						continue;
				}
				else
				{
					// no connection, count this pass as a failed attempt
					--timeoutLoops;
					continue;
				}
			}
			catch(SocketTimeoutException err)
			{
				--timeoutLoops;
				Instr = "";
				continue;
			}
			catch (UnknownHostException err)
			{
				System.out.println("UnknownHostExceptiona");
				err.printStackTrace(System.err); // send stack track to stderr
				--timeoutLoops;
				continue;
			}
			catch(IOException err)
			{
				System.out.println("IOExceptionb");
				err.printStackTrace(System.err); // send stack track to stderr
				--timeoutLoops;
				continue;
			}
			catch(NullPointerException err)
			{
				System.out.println("NullPointerExceptionc");
				--timeoutLoops;
				continue;
			}
			finally
			{
				if (Instr == null && timeoutLoops == 0)
				{
					close();
				}
			}
			return Instr;
		}
		return Instr;
	}

	public boolean writeLine(String Instr)
	{
		return writeLine(Instr, false);
	}

	/**
	 * Returns true only after the text is written and flushed, plus one echoed line read when echo
	 * is set. On any failure, including a null remote, it closes the connection.
	 */
	public boolean writeLine(String Instr, boolean echo)
	{
		boolean result = false;
		try
		{
			if(remote != null)
			{
				DataOut.write(Instr);
				DataOut.flush();
				if (echo)
				{
					DataIn.readLine();
				}
				result = true;
			}
		}
		catch (UnknownHostException err)
		{
			System.out.println("UnknownHostExceptiona");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch(IOException err)
		{
			System.out.println("IOExceptionb");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch(NullPointerException err)
		{
			System.out.println("NullPointerExceptionc");
		}
		finally
		{
			if (!result)
				close();
		}
		return result;
	}

	public boolean writeChar(char ch)
	{
		return writeChar(ch, false);
	}

	/**
	 * Same as writeLine, except that echo consumes a single character.
	 */
	public boolean writeChar(char ch, boolean echo)
	{
	    boolean result = false;
	    try
	    {
			if(remote != null)
			{
				DataOut.write(ch);
				DataOut.flush();
				if (echo)
				{
					DataIn.read();
				}
				result = true;
			}
		}
		catch (UnknownHostException err)
		{
			System.out.println("UnknownHostException4");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch(IOException err)
		{
			System.out.println("IOException4");
			err.printStackTrace(System.err); // send stack track to stderr
		}
		catch(NullPointerException err)
		{
			System.out.println("NullPointerException4");
		}
		finally
		{
			if (!result)
				close();
		}
		return result;
	}

	/**
	 * The interrupt propagates to the caller. connect turns it into a failed login.
	 */
	public void delay(int time)
	throws InterruptedException
	{
		Thread.sleep(time);
	}
}
