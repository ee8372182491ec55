/*
 * A widget that shows a read-only, word-wrapping text area used as a rolling log. addLine appends
 * a line, with the current date in front when timeStamp is on, then drops lines from the top until
 * at most maxLines remain. The font and color accessors pass straight through to the inner
 * JTextArea. Both add overrides ignore any component other than that text area, so the
 * constructor's add call is what puts it in the centre of the layout.
 */
package com.ctc.webbean.visual;

import com.ctc.webbean.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Date;

import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;

public class textarea extends widget {
	private JTextArea ta = new JTextArea();

	int maxLines = 10;

	boolean timeStamp = true;

	public textarea() {
		// Opacity is copied from this panel once, at construction; after that only setTransparent
		// changes it.
		ta.setOpaque(isOpaque());
		ta.setForeground(Color.green);
		ta.setBackground(Color.black);
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setTabSize(4);
		ta.setText("");
		ta.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 10));
		ta.setEditable(false);
		setLayout(new BorderLayout());
		add(ta, BorderLayout.CENTER);
	}

	/**
	 * Any component other than the inner text area is silently dropped, but it is still returned
	 * to the caller.
	 */
	public Component add(Component c) {
		if (c == ta)
			super.add(c);
		return c;
	}

	public void add(Component c, Object constraints) {
		if (c == ta)
			super.add(c, constraints);
	}

	public void stateChanged(ChangeEvent e) {
	}

	public Font getTextFont() {
		return ta.getFont();
	}

	public void setTextFont(Font textFont) {
		ta.setFont(textFont);
	}

	public Color getTextColor() {
		return ta.getForeground();
	}

	public void setTextColor(Color color) {
		ta.setForeground(color);
	}

	public Color getPanelColor() {
		return ta.getBackground();
	}

	public void setPanelColor(Color color) {
		ta.setBackground(color);
	}

	/**
	 * Transparent is simply the inverse of the text area's opacity, so both always describe the
	 * same state.
	 */
	public boolean getTransparent() {
		return !ta.isOpaque();
	}

	public void setTransparent(boolean mode) {
		ta.setOpaque(!mode);
		repaint();
	}

	/**
	 * clears all the lines
	 */
	public synchronized void clear() {
		ta.setText("");
	}

	/**
	 * Adds an entry to the end of the textarea
	 * 
	 * @param line
	 *            the full new line
	 */

	public synchronized void addLine(String line) {
		// The new text starts with "\n"; trim removes it when the area was empty. For example,
		// with timeStamp off, adding "hello" to "" gives "\nhello", which trims to "hello".
		ta.setText((ta.getText() + "\n" + (timeStamp ? new Date()
				.toString()
				+ " " : "") + line).trim());
		// remove lines if we go over the limit
		while (ta.getLineCount() > maxLines) {
			String s = ta.getText();
			ta.setText(s.substring(s.indexOf("\n") + 1));
			ta.setDoubleBuffered(true);
		}

	}

	/**
	 * Returns all the lines
	 */
	public synchronized String[] getLines() {
		// Empty text gives a one-element array holding "", so getTopLine also returns "" in that
		// case.
		return ta.getText().split("\n");
	}
	
	/**
	 * Returns the top line.  If no line is there, it quietly returns ""
	 */
	public  synchronized String getTopLine() {
		String s[]=getLines();
		
		if (s==null) return "";
		if (s.length==0) return "";
		return s[0];
	}

	public int getMaxLines() {
		return maxLines;
	}

	public void setMaxLines(int maxLines) {
		// Values below 1 become 1; for example, 0 or -5 keep just the newest line.
		this.maxLines = Math.max(1, maxLines);
	}

	public boolean getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(boolean timeStamp) {
		this.timeStamp = timeStamp;
	}
}
