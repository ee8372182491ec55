package com.ctc.webbean.controller;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the panel runtime: a window with a desktop where the project's panels open.
 */
public class Main
{
	public static void main(final String[] args)
	{
		if (args.length < 5)
		{
			System.out.println("usage: java -jar webbean-1.0.jar <web host[:port]> <project folder> <project name> <controller host> <panel> [panel ...]");
			return;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				open(args);
			}
		});
	}

	/**
	 * Shows the window, registers each panel as <panel>.xml in the project folder and opens the first.
	 */
	static Panels open(String[] args)
	{
		JDesktopPane desktop = new JDesktopPane();
		JFrame window = new JFrame(args[2]);
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setContentPane(desktop);
		window.setSize(1024, 768);
		window.setVisible(true);
		Panels panels = new Panels(desktop, new UserLogin(args[2]), args[0], args[1], args[2], args[2], null);
		for (int i = 4; i < args.length; i++)
			panels.addXMLURLReference(args[i], args[i] + ".xml");
		panels.changeScreen(args[3], args[4], "");
		return panels;
	}
}
