/*
 * Unit tests for small helpers: the multi-label CTButton, array resizing and comma-list parsing,
 * the ordering ProcessingComparator gives work and widgets, SimplePD's property filter, and
 * frame's case-insensitive lookup of children by name.
 */
package com.ctc.webbean;

import static org.junit.Assert.*;

import com.ctc.webbean.util.CTButton;
import com.ctc.webbean.util.array.Utils;
import com.ctc.webbean.visual.display;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import javax.swing.JLabel;

import org.junit.Test;

public class UtilitiesTest
{
	@Test
	public void buttonCyclesLabelsSkippingEmptyOnes()
	{
		// The empty middle label is skipped, so nextLabel goes from Off straight to On and then
		// wraps back to Off; each label's value is the entry at the same index.
		CTButton b = new CTButton(new String[] {"Off", "", "On"}, new Object[] {"0", "x", "1"}, Color.green, 60);
		assertEquals("0", b.getValue());
		b.nextLabel();
		assertEquals("On", b.getText());
		assertEquals("1", b.getValue());
		b.nextLabel();
		assertEquals("Off", b.getText());
		assertNull(new CTButton("plain", Color.red, 60).getValue());
	}

	@Test
	public void arraysResizeAndCommaListsParse()
	{
		int[] small = (int[]) Utils.resizeArray(new int[] {1, 2, 3, 4, 5}, 3);
		assertArrayEquals(new int[] {1, 2, 3}, small);
		int[][] grid = Utils.resize2DIntArray(new int[][] {{1, 2}}, 2, 3);
		assertArrayEquals(new int[] {1, 2, 0}, grid[0]);
		assertArrayEquals(new int[] {0, 0, 0}, grid[1]);
		// Keys are lowercased, only the first = splits a pair, and "junk", which has no =, is
		// dropped, leaving three entries.
		Hashtable h = Utils.parseCommaDelimited("Pull=http://cam/a.jpg,user=me,junk,pass=a=b");
		assertEquals("http://cam/a.jpg", h.get("pull"));
		assertEquals("a=b", h.get("pass"));
		assertEquals(3, h.size());
	}

	@Test
	public void workAndWidgetsSortByAgeLessPriority()
	{
		display urgent = new display(), plain = new display();
		urgent.setPriority(500);
		urgent.lastRun = plain.lastRun = 10000;
		Work w = new Work(1, null, plain);
		// The work's age is one past the widgets' last run plus WorkBump, so it sorts after plain;
		// urgent's priority puts it ahead of plain, although both ran last at the same time.
		w.age = 10000 + ProcessingComparator.WorkBump + 1;
		ArrayList l = new ArrayList();
		l.add(plain);
		l.add(w);
		l.add(urgent);
		Collections.sort(l, new ProcessingComparator());
		assertSame(urgent, l.get(0));
		assertSame(plain, l.get(1));
		assertSame(w, l.get(2));
		// A new Work for urgent gets an age about 1000 ms before now, within 50 ms. Running a Work
		// with no widget must not throw.
		assertEquals(-1000, new Work(1, null, urgent).age - System.currentTimeMillis(), 50);
		new Work(1, null, null).run();
	}

	@Test
	public void simplePDKeepsOnlyResolvableProperties()
	{
		SimplePD pd = new SimplePD(display.class);
		assertNotNull(pd.add("DigitalFormat"));
		assertNull(pd.add("NoSuchThing"));
		assertEquals(1, pd.getAll().length);
		// The stored descriptor name is lowercased.
		assertEquals("digitalformat", pd.getAll()[0].getName());
	}

	@Test
	public void frameFindsChildrenByNameIgnoringCase()
	{
		frame f = new frame();
		JLabel label = new JLabel();
		label.setName("Title");
		display d = new display();
		d.setName("Speed");
		f.add(label);
		f.add(d);
		assertSame(label, f.getComponent("title"));
		assertSame(d, f.getWidget("SPEED"));
		// getWidget finds only widgets, so the label named Title is not returned by it.
		assertNull(f.getWidget("title"));
		assertSame(d, d.find("speed"));
	}
}
