/*
 * Stand-in for the controller (a device): a telnet-like register server on TCP port 23 that speaks
 * the dialogue the panel runtime's Comm and CommWidget use. Not the real controller.
 *
 * Run: java stubs/ControllerStub.java [bind address] [user] [password]
 * (defaults 127.0.0.1, admin, admin)
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accepts port 23 with one thread per session; each session prompts for login, echoes the user
 * name and serves requests only after both credentials match. All sessions share one register map:
 * name=value stores and echoes the line, while a comma-separated list gets one "name = value" line
 * each, unset names reading 0.
 */
public class ControllerStub
{
	static final Map<String, String> registers = new ConcurrentHashMap<>();
	static String user, password;

	public static void main(String[] args) throws IOException
	{
		String bind = args.length > 0 ? args[0] : "127.0.0.1";
		user = args.length > 1 ? args[1] : "admin";
		password = args.length > 2 ? args[2] : "admin";
		ServerSocket server = new ServerSocket(23, 50, InetAddress.getByName(bind));
		System.out.println("controller stand-in listening on " + bind + ":23");
		while (true)
		{
			Socket s = server.accept();
			new Thread(() -> session(s)).start();
		}
	}

	static void session(Socket s)
	{
		try (s)
		{
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			send(out, "Controller stand-in");
			send(out, "login:");
			String id = readLine(in);
			send(out, id);
			String pass = readLine(in);
			send(out, "");
			if (!user.equals(id) || !password.equals(pass))
			{
				System.out.println("login refused for " + id);
				send(out, "Login incorrect");
				return;
			}
			send(out, "Logged in");
			String line;
			while ((line = readLine(in)) != null)
			{
				System.out.println("request: " + line);
				if (line.equals("echo off"))
				{
					send(out, line);
					send(out, "echo is off");
				}
				else if (line.equals("prompt off"))
					;
				else if (line.indexOf('=') > 0)
				{
					String name = line.substring(0, line.indexOf('=')).trim();
					registers.put(name, line.substring(line.indexOf('=') + 1).trim());
					send(out, line);
				}
				else if (line.length() > 0)
				{
					StringBuilder reply = new StringBuilder();
					for (String name : line.split(","))
						reply.append(name.trim()).append(" = ").append(registers.getOrDefault(name.trim(), "0")).append("\r\n");
					out.write(reply.toString().getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
			}
			System.out.println("session ended");
		}
		catch (IOException e)
		{
			System.out.println("session lost: " + e);
		}
	}

	/**
	 * One line without its CR LF; null at the end of the stream or at Ctrl-D.
	 */
	static String readLine(InputStream in) throws IOException
	{
		StringBuilder b = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != 4)
		{
			if (c == '\n')
				return b.toString();
			if (c != '\r')
				b.append((char) c);
		}
		if (c == 4)
			System.out.println("Ctrl-D");
		return null;
	}

	static void send(OutputStream out, String line) throws IOException
	{
		out.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
	}
}
