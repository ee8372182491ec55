/*
 * Drives the numeric, alpha and selector keypad dialogs by pressing cells of their keypad grids.
 * Each test checks the dialog's text field and the value its getResult hands back. Each dialog is
 * opened through Gui.later, so getResult runs off the test thread. The test thread waits until the
 * dialog shows, presses keys, and then reads the result from the Future with a five-second limit.
 * Key characters are looked up in the layout strings to find the column and row of each cell.
 */
package com.ctc.webbean.dialog;

import static org.junit.Assert.*;

import com.ctc.webbean.Gui;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;

import org.junit.Test;

public class KeypadTest
{
	/** The keys column by column, as the keypad images show them. */
	static final String NUMERIC = "7410c852.b963-xUudDe", ALTERNATE = "7410852.963-bcxe";
	/** Row by row, 13 keys a row; the control keys stand at the same places in every map. */
	static final String ALPHA = "1234567890-=\001qwertyuiop[]\002\005asdfghjkl;'\003\006zxcvbnm,./\007\010\004\011         \020\\";

	/**
	 * Blocks until the dialog is on screen, so the keys pressed next reach a visible keypad.
	 */
	static void showing(final JDialog d) throws Exception
	{
		Gui.waitFor("keypad", new BooleanSupplier() { public boolean getAsBoolean() { return d.isShowing(); } });
	}

	static void keys(numeric n, String map, String keys) throws Exception
	{
		// The map fills four columns top to bottom, so rows is its length over four: 5 for
		// NUMERIC, 4 for ALTERNATE.
		int rows = map.length() / 4;
		for (int i = 0; i < keys.length(); i++)
		{
			// Every key must be in the map. Index k is column k / rows and row k % rows, so in
			// NUMERIC '9', at index 10, is column 2, row 0.
			int k = map.indexOf(keys.charAt(i));
			Gui.key(n.keypad, 4, rows, k / rows, k % rows);
		}
	}

	static Future<Double> numeric(final numeric n, final boolean alternate, final double value, final float min, final float max) throws Exception
	{
		Future<Double> r = Gui.later(new Callable<Double>()
		{
			public Double call()
			{
				return n.getResult(alternate, true, value, 10, 1, min, max, null);
			}
		});
		showing(n);
		return r;
	}

	@Test
	public void numericTakesDigitsSignPointBackspaceAndClear() throws Exception
	{
		numeric n = new numeric(null, "n", true);
		Future<Double> r = numeric(n, false, 3, -1000, 1000);
		// c clears the 9 and b drops the 5. The trailing - then signs the whole entry, leaving
		// -12.7.
		keys(n, NUMERIC, "9c12.5b7-");
		assertEquals("-12.7", n.text.getText());
		keys(n, NUMERIC, "e");
		assertEquals(-12.7, r.get(5, TimeUnit.SECONDS), 1e-9);

		n = new numeric(null, "n", true);
		r = numeric(n, false, 3, -1000, 1000);
		// x ends the dialog without a value, so the Future gives null.
		keys(n, NUMERIC, "5x");
		assertNull(r.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void numericStepsStayInRangeAndAnOutOfRangeEntryShowsTheRange() throws Exception
	{
		numeric n = new numeric(null, "n", true);
		Future<Double> r = numeric(n, false, 995, 0, 1000);
		// U from 995 stops at the maximum 1000, and each d then takes off 1.
		keys(n, NUMERIC, "U");
		assertEquals("1000.0", n.text.getText());
		keys(n, NUMERIC, "dd");
		assertEquals("998.0", n.text.getText());
		keys(n, NUMERIC, "e");
		assertEquals(998, r.get(5, TimeUnit.SECONDS), 0);

		n = new numeric(null, "n", true);
		r = numeric(n, false, 0, 0, 100);
		// 500 is above the maximum 100, so e opens a Message dialog while the keypad stays up.
		// After OK, a fresh entry of 5 is accepted.
		keys(n, NUMERIC, "c500e");
		JDialog message = Gui.dialog("Message");
		assertTrue(n.isShowing());
		Gui.click(message, "OK");
		keys(n, NUMERIC, "c5e");
		assertEquals(5, r.get(5, TimeUnit.SECONDS), 0);
	}

	@Test
	public void numericReadsItsPointUnderAnyLocale() throws Exception
	{
		numeric n = new numeric(null, "n", true);
		Future<Double> r = numeric(n, false, 3, -1000, 1000);
		Locale locale = Locale.getDefault();
		// The German default locale writes its decimal separator as a comma, yet the point key
		// must still give 2.5. The old locale is restored in finally so later tests keep it.
		Locale.setDefault(Locale.GERMANY);
		try
		{
			keys(n, NUMERIC, "c2.5e");
		}
		finally
		{
			Locale.setDefault(locale);
		}
		assertEquals(2.5, r.get(5, TimeUnit.SECONDS), 1e-9);
	}

	@Test
	public void alternateNumericTakesAFreshEntryWithNoRange() throws Exception
	{
		numeric n = new numeric(null, "n", true);
		Future<Double> r = numeric(n, true, 7, 0, 10);
		// In alternate mode the field starts empty instead of showing 7, and 42 is accepted though
		// the range is 0 to 10.
		assertEquals("", n.text.getText());
		keys(n, ALTERNATE, "42e");
		assertEquals(42, r.get(5, TimeUnit.SECONDS), 0);
	}

	static void keys(alpha a, String keys) throws Exception
	{
		for (int i = 0; i < keys.length(); i++)
		{
			int k = ALPHA.indexOf(keys.charAt(i));
			// ALPHA runs row by row, so index k is column k % 13 of row k / 13.
			Gui.key(a.keypad, 13, 5, k % 13, k / 13);
		}
	}

	static Future<String> alpha(final alpha a, final String value) throws Exception
	{
		Future<String> r = Gui.later(new Callable<String>() { public String call() { return a.getResult(value); } });
		showing(a);
		return r;
	}

	@Test
	public void alphaTypesAtTheCaretWithShiftAndCaps() throws Exception
	{
		alpha a = new alpha(null, "a", true);
		Future<String> r = alpha(a, "ab");
		// c, shift d, e, caps f, caps off, shift 1, left left x, backspace, home z, end right y
		keys(a, "c\006de\005f\005\0061\011\011x\001\007z\010\020y");
		// Traced from a caret after ab: shift covers only d, backspace removes the x left of the
		// caret, and right at the end moves nowhere. That yields zabcDeF!y.
		assertEquals("zabcDeF!y", a.text.getText());
		// The \003 key ends the dialog with the field's text.
		keys(a, "\003");
		assertEquals("zabcDeF!y", r.get(5, TimeUnit.SECONDS));

		a = new alpha(null, "a", true);
		r = alpha(a, "abc");
		// The \002 key empties the field, and \004 then ends the dialog with null.
		keys(a, "\002");
		assertEquals("", a.text.getText());
		keys(a, "\004");
		assertNull(r.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void selectorWrapsAndReturnsItemOrIndex() throws Exception
	{
		final selector s = new selector(null, "s", true);
		Future<String> item = Gui.later(new Callable<String>() { public String call() { return s.getResult(new String[] {"a", "b", "c"}); } });
		showing(s);
		// Column 1 steps back from a and wraps to c, and column 3 accepts. A String array makes
		// getResult return the item itself.
		Gui.key(s.keypad, 4, 1, 1, 0);
		Gui.key(s.keypad, 4, 1, 3, 0);
		assertEquals("c", item.get(5, TimeUnit.SECONDS));

		final selector t = new selector(null, "s", true);
		Future<Integer> index = Gui.later(new Callable<Integer>() { public Integer call() { return t.getResult(new Object[] {"a", "b", "c"}); } });
		showing(t);
		// Four steps forward through three items wrap to index 1, which column 3 returns as an
		// index for an Object array.
		for (int i = 0; i < 4; i++)
			Gui.key(t.keypad, 4, 1, 2, 0);
		Gui.key(t.keypad, 4, 1, 3, 0);
		assertEquals(1, index.get(5, TimeUnit.SECONDS).intValue());

		final selector u = new selector(null, "s", true);
		index = Gui.later(new Callable<Integer>() { public Integer call() { return u.getResult(new Object[] {"a"}); } });
		showing(u);
		// Column 0 ends the dialog with -1 instead of an index.
		Gui.key(u.keypad, 4, 1, 0, 0);
		assertEquals(-1, index.get(5, TimeUnit.SECONDS).intValue());
	}
}
