package com.ctc.webbean.controller;

import static org.junit.Assert.*;

import com.ctc.webbean.Gui;
import com.ctc.webbean.Stubs;
import com.ctc.webbean.frame;
import com.ctc.webbean.widget;
import com.ctc.webbean.input.rbutton;
import com.ctc.webbean.visual.display;
import com.ctc.webbean.visual.graphic;

import com.sun.net.httpserver.HttpServer;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The panel runtime as its start class joins it, against the controller stand-in on port 23 and the
 * sample project on a local web host.
 */
public class RuntimeTest
{
	static final String CONTROLLER = "127.0.0.1";
	static Stubs controller;
	static HttpServer web;
	static String webHost;
	Panels panels;

	@BeforeClass
	public static void startStandIns() throws Exception
	{
		controller = Stubs.start("ControllerStub", CONTROLLER, "admin", "admin");
		web = Stubs.web("stubs/web");
		// Port 0 made the server pick a free port, which is read back here to build the web host
		// argument.
		webHost = "127.0.0.1:" + web.getAddress().getPort();
	}

	@AfterClass
	public static void stopStandIns() throws Exception
	{
		controller.stop();
		web.stop(0);
	}

	/** Starts the runtime on the sample project and returns the first panel's login dialog. */
	JDialog start(String controllerHost, String... panelNames) throws Exception
	{
		launch(controllerHost, panelNames);
		return Gui.dialog("demo");
	}

	void launch(String controllerHost, String... panelNames) throws Exception
	{
		// Mirrors the command line: web host, project folder, project name twice (it also titles
		// the window and the login dialog), controller host, then the panel names.
		final String[] args = new String[4 + panelNames.length];
		args[0] = webHost;
		args[1] = "/demo/";
		args[2] = "demo";
		args[3] = controllerHost;
		System.arraycopy(panelNames, 0, args, 4, panelNames.length);
		// edt queues open and waits for the queue to drain. If open blocks on the modal login
		// dialog, that wait still ends and panels stays null until open returns, so waitFrames
		// checks for null.
		Gui.edt(new Runnable() { public void run() { panels = Main.open(args); } });
	}

	/** Answers a login dialog; an empty user leaves the fields as they are. */
	static void login(JDialog dialog, String user, String password, String button) throws Exception
	{
		JTextField userField = Gui.find(dialog.getContentPane(), JTextField.class);
		// The password field is taken as the second child of the user field's parent.
		JTextField passwordField = (JTextField) userField.getParent().getComponent(1);
		// A null user keeps whatever the dialog already shows, such as remembered credentials.
		if (user != null)
		{
			userField.setText(user);
			passwordField.setText(password);
		}
		Gui.click(dialog, button);
	}

	void loggedIn(String... panelNames) throws Exception
	{
		login(start(CONTROLLER, panelNames), "admin", "admin", "Login");
		waitFrames(1);
	}

	void waitFrames(final int n) throws Exception
	{
		Gui.waitFor(n + " panels", new BooleanSupplier()
		{
			public boolean getAsBoolean()
			{
				return panels != null && panels.desktop.getAllFrames().length == n;
			}
		});
	}

	/** The open panel's widget of that name. */
	widget widget(String panelName, String name)
	{
		return panels.getFrameCurrent(CONTROLLER, panelName).getWidget(name);
	}

	/** A session of its own with the controller: sends the lines and returns the last reply. */
	static String ask(String... lines) throws Exception
	{
		Socket s = new Socket(CONTROLLER, 23);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		// Drops the two greeting lines before the credentials and the three reply lines after
		// them.
		in.readLine();
		in.readLine();
		out.print("admin\r\nadmin\r\n");
		out.flush();
		in.readLine();
		in.readLine();
		in.readLine();
		String reply = null;
		for (int i = 0; i < lines.length; i++)
		{
			out.print(lines[i] + "\r\n");
			out.flush();
			reply = in.readLine();
		}
		// Character 4, Ctrl-D, ends the session before the socket closes.
		out.write(4);
		out.flush();
		s.close();
		return reply;
	}

	static void clickTile(final widget tile) throws Exception
	{
		Gui.edt(new Runnable() { public void run() { ((JButton) tile.getComponent(0)).doClick(); } });
	}

	@After
	public void closeAll() throws Exception
	{
		// A test that never set panels has nothing to close.
		if (panels == null)
			return;
		Gui.edt(new Runnable()
		{
			public void run()
			{
				// Each frame is closed through its default close action, so each panel ends its
				// controller session, and then the main window is disposed.
				JInternalFrame[] f = panels.desktop.getAllFrames();
				for (int i = 0; i < f.length; i++)
					f[i].doDefaultCloseAction();
				SwingUtilities.getWindowAncestor(panels.desktop).dispose();
			}
		});
	}

	@Test
	public void opensTheFirstPanelInATitledWindow() throws Exception
	{
		loggedIn("main", "second");
		JInternalFrame window = panels.desktop.getAllFrames()[0];
		assertEquals("demo (127.0.0.1)", window.getTitle());
		frame page = Gui.find(window.getContentPane(), frame.class);
		assertEquals(10, page.getComponentCount());
		assertTrue(page.getWidget("speedknob") instanceof com.ctc.webbean.input.knob);
	}

	@Test
	public void loginAsksAgainOnAnEmptyFieldRemembersAndCancelFails() throws Exception
	{
		JDialog first = start(CONTROLLER, "main", "second");
		// An empty password brings up a new login dialog with the same title.
		login(first, "admin", "", "Login");
		JDialog again = Gui.dialog("demo");
		login(again, "admin", "admin", "Login");
		waitFrames(1);

		Gui.edt(new Runnable() { public void run() { panels.changeScreen(CONTROLLER, "second", ""); } });
		JDialog next = Gui.dialog("demo");
		JTextField user = Gui.find(next.getContentPane(), JTextField.class);
		// The next panel's dialog opens with the credentials of the earlier login already filled
		// in.
		assertEquals("admin", user.getText());
		assertEquals("admin", ((JTextField) user.getParent().getComponent(1)).getText());
		// Cancelling counts as a failed connection: an error dialog appears and the second panel
		// does not open.
		login(next, null, null, "Cancel");
		Gui.click(Gui.dialog("Connection error"), "OK");
		assertEquals(1, panels.desktop.getAllFrames().length);
		assertFalse(panels.isOpen(CONTROLLER, "second"));
	}

	@Test
	public void monitorsEveryReadingWidget() throws Exception
	{
		loggedIn("main");
		final JLabel speed = (JLabel) widget("main", "speed").getComponent(0);
		final widget pump = widget("main", "pump"), tank = widget("main", "tank");
		// The values are written through a separate session, so the open panel must pick them up
		// without any action on its side.
		ask("100=77", "1003=1", "200=33");
		Gui.waitFor("tank 33", new BooleanSupplier() { public boolean getAsBoolean() { return tank.asDouble() == 33; } });
		// The display shows the value as a float, so 77 appears as 77.0.
		Gui.waitFor("speed 77", new BooleanSupplier() { public boolean getAsBoolean() { return speed.getText().equals("77.0"); } });
		Gui.waitFor("pump on", new BooleanSupplier() { public boolean getAsBoolean() { return pump.asDouble() == 1; } });
		ask("100=5");
		Gui.waitFor("speed 5", new BooleanSupplier() { public boolean getAsBoolean() { return speed.getText().equals("5.0"); } });
	}

	@Test
	public void writingWidgetsChangeTheControllerAndTheReadingDisplays() throws Exception
	{
		loggedIn("main");
		ask("1003=0", "400=0");
		final widget button = widget("main", "pumpbutton"), lamp = widget("main", "pumplamp");
		// With divisor 10 and an on value of 2.5, the press writes 25 to register 1003, and the
		// lamp then reads 25.
		button.setDivisor(10);
		((rbutton) button).setValueOn(new Float(2.5f));
		Gui.edt(new Runnable()
		{
			public void run()
			{
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
			}
		});
		// The controller answers a bare register number with "register = value".
		assertEquals("1003 = 25", ask("1003"));
		Gui.waitFor("lamp on", new BooleanSupplier() { public boolean getAsBoolean() { return lamp.asDouble() == 25; } });

		final widget setpoint = widget("main", "setpoint");
		Gui.edt(new Runnable()
		{
			public void run()
			{
				setpoint.dispatchEvent(new MouseEvent(setpoint, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
			}
		});
		// Releasing the mouse on the setpoint opens a keypad titled with its name and register.
		JDialog keypad = Gui.dialog("setpoint (400)");
		JLabel pad = (JLabel) keypad.getContentPane().getComponent(1);
		// c, 4, 2, enter on the 4 by 5 keypad
		Gui.key(pad, 4, 5, 0, 4);
		Gui.key(pad, 4, 5, 0, 1);
		Gui.key(pad, 4, 5, 1, 2);
		Gui.key(pad, 4, 5, 3, 4);
		assertEquals("400 = 42", ask("400"));
		final JLabel text = (JLabel) setpoint.getComponent(0);
		Gui.waitFor("setpoint 42", new BooleanSupplier() { public boolean getAsBoolean() { return text.getText().equals("42.0"); } });
	}

	@Test
	public void symbolNamesBecomeRegisters() throws Exception
	{
		loggedIn("main");
		// Symbolic names in the panel are resolved to register numbers, which getCTfqn returns.
		assertEquals("100", widget("main", "speed").getCTfqn());
		assertEquals("1003", widget("main", "pump").getCTfqn());
	}

	@Test
	public void graphicsTakeTheProjectImagesAndAMissingImageFileIsTolerated() throws Exception
	{
		loggedIn("main");
		assertEquals(64, ((graphic) widget("main", "tank")).getIcon().getIconWidth());
		// A Panels for a project named none, with no desktop or login, must still report that the
		// image info loaded.
		assertTrue(new Panels(null, null, webHost, "/demo/", "none", "none", null).loadIMGInfo());
	}

	@Test
	public void aGraphicWhoseImageIsNotInTheFileLeavesTheOtherWidgetsJoined() throws Exception
	{
		Panels project = new Panels(null, null, webHost, "/demo/", "demo", "demo", null);
		assertTrue(project.loadIMGInfo());
		frame page = new frame();
		graphic picture = new graphic();
		picture.setIcon(new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "none"));
		display reading = new display();
		reading.setCTfqn("100");
		page.add(picture);
		page.add(reading);
		ArrayList monitored = new ArrayList();
		// The graphic's icon description, none, is not in the project's image list; mapping must
		// still put the display in the monitored list.
		project.mapWidgets(page, new Comm(null), monitored);
		assertTrue(monitored.contains(reading));
	}

	@Test
	public void tilesOpenTheirPanelOrBringItToTheFront() throws Exception
	{
		loggedIn("main", "second");
		clickTile(widget("main", "tosecond"));
		login(Gui.dialog("demo"), null, null, "Login");
		waitFrames(2);
		final JInternalFrame main = (JInternalFrame) panels.getFrameCurrent(CONTROLLER, "main").getFrameParent();
		// The newly opened panel is in front, so main is not selected until its tile is clicked.
		assertNotSame(main, panels.desktop.getSelectedFrame());
		clickTile(widget("second", "tomain"));
		Gui.waitFor("main in front", new BooleanSupplier() { public boolean getAsBoolean() { return main == panels.desktop.getSelectedFrame(); } });
		// Z-order 0 is the topmost component; the click also must not open a third frame.
		assertEquals(0, panels.desktop.getComponentZOrder(main));
		assertEquals(2, panels.desktop.getAllFrames().length);
	}

	@Test
	public void closingAPanelEndsItsSessionAndItOpensAgain() throws Exception
	{
		loggedIn("main", "second");
		// Counting before the close lets the wait detect a new session end rather than earlier
		// ones.
		int ended = controller.count("Ctrl-D");
		final JInternalFrame main = (JInternalFrame) panels.getFrameCurrent(CONTROLLER, "main").getFrameParent();
		Gui.edt(new Runnable() { public void run() { main.doDefaultCloseAction(); } });
		Gui.waitFor("Ctrl-D", new BooleanSupplier() { public boolean getAsBoolean() { return controller.count("Ctrl-D") > ended; } });
		assertFalse(panels.isOpen(CONTROLLER, "main"));
		Gui.edt(new Runnable() { public void run() { panels.changeScreen(CONTROLLER, "main", ""); } });
		login(Gui.dialog("demo"), null, null, "Login");
		waitFrames(1);
		assertTrue(panels.isOpen(CONTROLLER, "main"));
	}

	@Test
	public void missingPanelsAndRefusedLoginsGiveErrors() throws Exception
	{
		launch(CONTROLLER, "missing");
		// A panel file the web host does not have gives a Panel load error dialog and no frame.
		Gui.click(Gui.dialog("Panel load error"), "OK");
		assertEquals(0, panels.desktop.getAllFrames().length);

		// main is registered afterwards, as open does for each panel named on the command line.
		Gui.edt(new Runnable() { public void run() { panels.addXMLURLReference("main", "main.xml"); } });
		Gui.edt(new Runnable() { public void run() { panels.changeScreen(CONTROLLER, "main", ""); } });
		login(Gui.dialog("demo"), "admin", "wrong", "Login");
		Gui.click(Gui.dialog("Connection error"), "OK");
		assertEquals(0, panels.desktop.getAllFrames().length);
		assertTrue(controller.out.indexOf("login refused for admin") >= 0);
	}

	@Test
	public void aControllerThatStopsAnsweringGivesAReadError() throws Exception
	{
		// a controller at another loopback address that logs in, then answers nothing
		final ServerSocket silent = new ServerSocket(23, 1, InetAddress.getByName("127.0.0.2"));
		Thread peer = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Socket s = silent.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true);
					// Sends two greeting lines and echoes the user, then a blank line and ok only
					// for admin. It then reads one more line and answers it before going silent.
					out.print("hello\r\nlogin:\r\n");
					out.flush();
					out.print(in.readLine() + "\r\n");
					out.flush();
					out.print("\r\n" + (in.readLine().equals("admin") ? "ok" : "no") + "\r\n");
					out.flush();
					in.readLine();
					out.print("echo off\r\nok\r\n");
					out.flush();
					// Reads and ignores everything until the client disconnects, so the runtime's
					// reads get no answer.
					while (in.readLine() != null)
						;
					s.close();
				}
				catch (Exception e)
				{
				}
			}
		});
		peer.start();
		try
		{
			login(start("127.0.0.2", "main"), "admin", "admin", "Login");
			Gui.click(Gui.dialog("Read error"), "OK");
		}
		finally
		{
			silent.close();
		}
	}

	@Test
	public void aPanelWithVideoConfiguresLoggingAndSwitchesItOff() throws Exception
	{
		loggedIn("second");
		// Opening the second panel, which holds video, must leave the root logger with an appender
		// and set the httpclient logger to OFF.
		assertTrue(Logger.getRootLogger().getAllAppenders().hasMoreElements());
		assertEquals(Level.OFF, Logger.getLogger("org.apache.commons.httpclient").getLevel());
	}
}
