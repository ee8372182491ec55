package com.ctc.webbean;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Drives windows in the tests as a user would: waits for them, presses keys and buttons.
 */
public class Gui
{
	public static void waitFor(String what, BooleanSupplier condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Runs the task on the event thread, as the beans' own callers do, and returns its result to come. */
	public static <T> Future<T> later(Callable<T> task)
	{
		FutureTask<T> f = new FutureTask<T>(task);
		SwingUtilities.invokeLater(f);
		return f;
	}

	/** Runs on the event thread and waits for it, even when it opens a modal dialog. */
	public static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeLater(r);
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
	}

	/** The showing dialog with this title. */
	public static JDialog dialog(final String title) throws Exception
	{
		final JDialog[] found = new JDialog[1];
		waitFor("dialog " + title, new BooleanSupplier()
		{
			public boolean getAsBoolean()
			{
				Window[] w = Window.getWindows();
				for (int i = 0; i < w.length; i++)
					if (w[i] instanceof JDialog && w[i].isShowing() && title.equals(((JDialog) w[i]).getTitle()))
						found[0] = (JDialog) w[i];
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Releases the mouse over key (col, row) of a keypad cols keys wide and rows deep. */
	public static void key(final Component keypad, int cols, int rows, int col, int row) throws Exception
	{
		waitFor("the keypad laid out", new BooleanSupplier()
		{
			public boolean getAsBoolean()
			{
				if (!keypad.isShowing())
					return false;
				// with no window manager the X server may give a new window a stray size at first
				if (!keypad.getSize().equals(keypad.getPreferredSize()))
					SwingUtilities.invokeLater(new Runnable() { public void run() { SwingUtilities.getWindowAncestor(keypad).pack(); } });
				return keypad.getSize().equals(keypad.getPreferredSize());
			}
		});
		final int x = (2 * col + 1) * keypad.getWidth() / (2 * cols), y = (2 * row + 1) * keypad.getHeight() / (2 * rows);
		edt(new Runnable()
		{
			public void run()
			{
				keypad.dispatchEvent(new MouseEvent(keypad, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false));
			}
		});
	}

	public static void click(Container c, String text) throws Exception
	{
		final AbstractButton b = button(c, text);
		edt(new Runnable() { public void run() { b.doClick(); } });
	}

	static AbstractButton button(Container c, String text)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			Component k = c.getComponent(i);
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			AbstractButton inside = k instanceof Container ? button((Container) k, text) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	/** The first component of this type inside c, depth first. */
	public static <T> T find(Container c, Class<T> type)
	{
		for (int i = 0; i < c.getComponentCount(); i++)
		{
			Component k = c.getComponent(i);
			if (type.isInstance(k))
				return type.cast(k);
			T inside = k instanceof Container ? find((Container) k, type) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}
}
