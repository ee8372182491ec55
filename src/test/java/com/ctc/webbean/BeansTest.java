/*
 * Unit tests for the panel beans, run without a window. The helpers size a component to 160 by
 * 120, lay out its whole tree and paint it into an image, so pixel arrays can be compared before
 * and after a change. The tests cover painted values, change events from a bean's thread, the
 * decimal point under another locale, drag input and alarm colours. They also cover text beans,
 * the rbutton toggle, panel tiles under security levels, and the property count of each BeanInfo.
 */
package com.ctc.webbean;

import static org.junit.Assert.*;

import com.ctc.webbean.input.knob;
import com.ctc.webbean.input.rbutton;
import com.ctc.webbean.staticdisplay.mlabel;
import com.ctc.webbean.staticdisplay.subpanel;
import com.ctc.webbean.system.panel;
import com.ctc.webbean.visual.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.StyleConstants;

import org.junit.Test;

public class BeansTest
{
	static BufferedImage paint(JComponent c)
	{
		c.setSize(160, 120);
		layout(c);
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		c.paint(g);
		g.dispose();
		return image;
	}

	static void layout(Container c)
	{
		// A component that never shows in a window is not laid out by itself, so each container is
		// laid out by hand. The parent goes first, so its children have their bounds before they
		// lay out their own children.
		c.doLayout();
		for (int i = 0; i < c.getComponentCount(); i++)
			if (c.getComponent(i) instanceof Container)
				layout((Container) c.getComponent(i));
	}

	static int[] pixels(JComponent c)
	{
		return paint(c).getRGB(0, 0, 160, 120, null, 0, 160);
	}

	@Test
	public void everyDisplayBeanPaintsItsValue() throws Exception
	{
		graphic tank = new graphic();
		tank.setFill(new Integer(1));
		widget[] beans = {new display(), new adisplay(), new displayText(), new segmented(), new meter(),
			new hmeter(), new vmeter(), new indicator(), new simpleindicator(), tank};
		// a first paint starts loading segmented's tinted digits
		paint(beans[3]);
		// The sleep gives that loading time to finish, so later paints of segmented show the
		// digits.
		Thread.sleep(500);
		for (int i = 0; i < beans.length; i++)
		{
			// Each bean is painted at 0 and at 700; identical pixel arrays fail the test, which
			// then reports the bean's class name.
			beans[i].setValue(new Integer(0));
			int[] before = pixels(beans[i]);
			beans[i].setValue(new Integer(700));
			assertFalse(beans[i].getClass().getName(), Arrays.equals(before, pixels(beans[i])));
		}
	}

	@Test
	public void thePollThreadTellsOfAValueSetDirectly() throws Exception
	{
		display d = new display();
		final int[] events = new int[1];
		d.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) { events[0]++; } });
		new Thread(d).start();
		// The field is written directly instead of through setValue, so the event has to come from
		// the thread started on the bean; waitFor allows up to 20 seconds.
		d.value = new Integer(5);
		try
		{
			Gui.waitFor("an event", new BooleanSupplier() { public boolean getAsBoolean() { return events[0] > 0; } });
		}
		finally
		{
			// cleanup runs even when the wait times out.
			d.cleanup();
		}
	}

	@Test
	public void segmentedDrawsItsPointUnderAnyLocale() throws Exception
	{
		Locale locale = Locale.getDefault();
		int[][] drawn = new int[2][];
		try
		{
			for (int i = 0; i < 2; i++)
			{
				// The German default formats 12.5 as 12,5, so equal pixels under both locales show
				// that the point is drawn the same way.
				Locale.setDefault(i == 0 ? Locale.US : Locale.GERMANY);
				segmented s = new segmented();
				s.setValue(new Double(12.5));
				paint(s);
				Thread.sleep(500);
				drawn[i] = pixels(s);
			}
		}
		finally
		{
			// The default locale is shared by the whole JVM, so it is restored to keep other tests
			// unaffected.
			Locale.setDefault(locale);
		}
		assertArrayEquals(drawn[0], drawn[1]);
	}

	static void mouse(JComponent c, int id, int x, int y)
	{
		// Builds a one-click event with no modifiers at (x, y) and dispatches it straight to the
		// component, on the calling thread.
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
	}

	@Test
	public void draggedInputsWriteTheValueTheyShow()
	{
		knob k = new knob();
		k.setValue(new Integer(500));
		paint(k);
		// from below left of the centre (80, 64) to below right: a short turn up the scale's low end
		mouse(k, MouseEvent.MOUSE_PRESSED, 70, 104);
		mouse(k, MouseEvent.MOUSE_DRAGGED, 90, 104);
		mouse(k, MouseEvent.MOUSE_RELEASED, 90, 104);
		paint(k);
		assertEquals(396, k.asDouble(), 5);

		vmeter v = new vmeter();
		v.setAdjustable(true);
		v.setIntegerOnly(true);
		v.setValue(new Integer(0));
		paint(v);
		// a drag released before any paint
		mouse(v, MouseEvent.MOUSE_DRAGGED, 80, 50);
		mouse(v, MouseEvent.MOUSE_RELEASED, 80, 50);
		paint(v);
		assertEquals(546, v.asDouble(), 0);
	}

	@Test
	public void alarmColoursFollowLimitsAfterTheDivisor()
	{
		display d = new display();
		JLabel text = (JLabel) d.getComponent(0);
		// The values are paired with their expected foreground colours: red at both ends, yellow
		// next to them, green in the middle.
		int[] values = {50, 150, 500, 850, 950};
		Color[] colours = {Color.red, Color.yellow, Color.green, Color.yellow, Color.red};
		for (int i = 0; i < values.length; i++)
		{
			d.setValue(new Integer(values[i]));
			assertEquals("at " + values[i], colours[i], text.getForeground());
		}
		// With divisor 10 the raw 1234 is shown as 123.4 and coloured yellow, the band that held
		// 150. The raw value is above 950, which was red, so the limits are checked against the
		// divided value.
		d.setDivisor(10);
		d.setValue(new Integer(1234));
		assertEquals("123.4", text.getText());
		assertEquals(Color.yellow, text.getForeground());

		graphic g = new graphic();
		g.setFill(new Integer(1));
		g.setValue(new Integer(50));
		// Pixel (1, 60) is at the left edge, halfway down the image; its colour is expected to be
		// red at 50 and blue at 500.
		assertEquals(Color.red.getRGB(), paint(g).getRGB(1, 60));
		g.setValue(new Integer(500));
		assertEquals(Color.blue.getRGB(), paint(g).getRGB(1, 60));
	}

	@Test
	public void textBeansKeepLinesAlignmentAndBounds() throws Exception
	{
		textarea log = new textarea();
		// Only two lines are kept, so adding a third drops the oldest.
		log.setMaxLines(2);
		log.setTimeStamp(false);
		log.addLine("one");
		log.addLine("two");
		log.addLine("three");
		assertArrayEquals(new String[] {"two", "three"}, log.getLines());
		log.setTimeStamp(true);
		log.addLine("four");
		assertTrue(log.getLines()[1].endsWith(" four"));
		// " four" is 5 characters, so a length over 20 shows that a time stamp was put before the
		// text.
		assertTrue(log.getLines()[1].length() > 20);

		final mlabel label = new mlabel();
		label.setLabel("Tank 1");
		label.setTextHorizontalAlignment(new Integer(SwingConstants.RIGHT));
		// An empty task run with invokeAndWait returns only after the event-thread work queued
		// before it, so that work is done before the label is read.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
		assertEquals("Tank 1", label.getText());
		assertEquals(StyleConstants.ALIGN_RIGHT,
			StyleConstants.getAlignment(label.getStyledDocument().getParagraphElement(0).getAttributes()));

		subpanel sub = new subpanel();
		display child = new display();
		child.setComponentBounds(new Rectangle(5, 6, 70, 20));
		sub.add(child);
		// The child's own bounds must survive the subpanel being resized and laid out.
		sub.setComponentBounds(new Rectangle(0, 0, 200, 100));
		sub.doLayout();
		assertEquals(new Rectangle(5, 6, 70, 20), child.getBounds());
	}

	@Test
	public void rbuttonTogglesBetweenItsValues()
	{
		rbutton b = new rbutton();
		// Latched with read back: each press flips between 0 and 1, and a value set from outside
		// also sets the state shown.
		b.setLatched(Boolean.TRUE);
		b.setReadBack(true);
		b.setValue(new Integer(0));
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		assertTrue(b.on());
		assertEquals(1.0, b.asDouble(), 0);
		b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		assertTrue(b.off());
		b.setValue(new Integer(1));
		assertTrue("read back", b.on());
		// The top byte of the filtered colour, taken with >>> 24, is its alpha, which must stay 0
		// for a clear pixel.
		assertEquals("a clear pixel stays clear", 0, new rbutton.coloringFilter(b, Color.red).filterRGB(0, 0, 0) >>> 24);
	}

	@Test
	public void panelTilePaintsAndFollowsSecurity()
	{
		panel tile = new panel();
		tile.setLabel("NEXT");
		BufferedImage image = paint(tile);
		assertEquals(Color.blue.getRGB(), image.getRGB(2, 2));
		// getRGB on a TYPE_INT_RGB image returns an alpha byte of 0xff, so only the low 24 bits
		// are compared.
		assertEquals(0x4060a0, image.getRGB(80, 100) & 0xffffff);
		// View needs level 2 and enable needs level 3: at 2 the tile shows but is disabled, at 1
		// it is hidden, at 3 it is enabled.
		tile.setCTsecurityView(new Integer(2));
		tile.setCTsecurityEnable(new Integer(3));
		tile.handleSecurity(2);
		assertTrue(tile.isVisible());
		assertFalse(tile.isEnabled());
		tile.handleSecurity(1);
		assertFalse(tile.isVisible());
		tile.handleSecurity(3);
		assertTrue(tile.isEnabled());
	}

	@Test
	public void everyBeanInfoResolvesItsProperties() throws Exception
	{
		// Each entry is a class path under com.ctc.webbean and its expected number of properties;
		// the BeanInfo class is that path with BeanInfo appended.
		String[] infos = {"frame 9", "visual.graphic 32", "visual.segmented 28", "visual.display 35", "visual.adisplay 25",
			"visual.displayText 26", "visual.meter 42", "visual.indicator 33", "visual.vmeter 41", "visual.simpleindicator 31",
			"visual.hmeter 41", "visual.textarea 11", "input.rbutton 28", "input.incdec 25", "input.knob 28",
			"staticdisplay.media 7", "staticdisplay.mlabel 10", "staticdisplay.subpanel 1", "system.panel 12", "system.video 8"};
		for (int i = 0; i < infos.length; i++)
		{
			String[] s = infos[i].split(" ");
			BeanInfo bi = (BeanInfo) Class.forName("com.ctc.webbean." + s[0] + "BeanInfo").getDeclaredConstructor().newInstance();
			PropertyDescriptor[] pds = bi.getPropertyDescriptors();
			assertEquals(s[0], Integer.parseInt(s[1]), pds.length);
			for (int j = 0; j < pds.length; j++)
				assertTrue(s[0] + "." + pds[j].getName(), pds[j].getReadMethod() != null && pds[j].getWriteMethod() != null);
		}
	}
}
