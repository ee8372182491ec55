/*
 * A JButton that paints itself as a rounded black button with a colour-tinted face and tall,
 * vertically stretched bold text. An optional label cycle pairs labels with values: nextLabel
 * steps through the non-empty labels, and getValue returns the value at the current position.
 * paint lets Swing lay out the text, then draws the face and text itself, showing the bright
 * colour while pressed or when nopush is set.
 */
package com.ctc.webbean.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class CTButton extends JButton
{
  /**
   * Parallel arrays in which values[i] belongs to labels[i]; both stay null when the single-label
   * constructor is used.
   */
  String[] labels;
  Object[] values;
  /**
   * Index of the current label; it starts at 0 to match the text set from labels[0].
   */
  int clab = 0;
  /**
   * Once set, the button always paints as pressed and skips its outer highlight ring.
   */
  boolean nopush = false;

  public CTButton(String label, Color foreground, int width) {
    super(label);
    setBackground(Color.BLACK);
    setForeground(foreground);
    Dimension size = new Dimension(width, 36);
    setMinimumSize(size);
    setMaximumSize(size);
    setPreferredSize(size);
    Font font = new Font("Tahoma", Font.BOLD, 12);
    // Stretches the glyphs 2.5 times vertically while keeping their width, so the text fills more
    // of the 36-pixel height.
    font = font.deriveFont(AffineTransform.getScaleInstance(1.0, 2.5));
    setFont(font);
    setMargin(new Insets(0, 0, 0, 0));
  }

  public CTButton(String[] labels, Object[] values, Color foreground, int width) {
    // labels must hold at least one element, because labels[0] becomes the initial text.
    this(labels[0], foreground, width);
    this.labels = labels;
    this.values = values;
  }

  public void paint(Graphics gc) {
    Graphics2D g = (Graphics2D)gc;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    ButtonModel model = getModel();
    Rectangle viewRect = new Rectangle();
    Rectangle textRect = new Rectangle();
    Rectangle iconRect = new Rectangle();
    FontMetrics fm = g.getFontMetrics();
    Insets insets = getInsets();
    // viewRect is the area inside the border insets, and the text is laid out within it.
    viewRect.x = insets.left;
    viewRect.y = insets.top;
    viewRect.width = (getWidth() - (insets.right + viewRect.x));
    viewRect.height = (getHeight() - (insets.bottom + viewRect.y));
    textRect.height = 0;
    textRect.width = 0;
    textRect.y = 0;
    textRect.x = 0;
    iconRect.height = 0;
    iconRect.width = 0;
    iconRect.y = 0;
    iconRect.x = 0;
    Font font = getFont();
    g.setFont(font);
    // Computes textRect for the text with no icon; the returned string can be a clipped version
    // that fits the space.
    String text = SwingUtilities.layoutCompoundLabel(this, fm, getText(), null, getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), viewRect, iconRect, textRect, getText() == null ? 0 : getIconTextGap());
    // Pressed means the mouse is held down while over the button; nopush forces the pressed look.
    boolean pressed = (model.isArmed() && model.isPressed()) || this.nopush;
    // Pressed shows the full foreground colour; otherwise the colour is darkened three steps.
    Color buttonColor = pressed ? getForeground() : getForeground().darker().darker().darker();
    paintButton(g, buttonColor);
    if ((text != null) && (!text.equals("")))
      paintText(g, textRect, text, pressed);
  }

  protected void paintButton(Graphics g, Color color)
  {
    Dimension size = getSize();
    g.setColor(getBackground());
    // A disabled button uses dark gray for its face, whatever colour was passed in.
    if (!getModel().isEnabled()) color = Color.darkGray;
    // Three nested rounded rectangles: the background as a 1-pixel edge, a brighter ring, and the
    // darker face inset by 2 pixels.
    g.fillRoundRect(0, 0, size.width, size.height, 4, 4);
    if (!this.nopush)
    {
      g.setColor(color.brighter());
      g.fillRoundRect(1, 1, size.width - 2, size.height - 2, 4, 4);
    }

    g.setColor(color.darker());
    g.fillRoundRect(2, 2, size.width - 4, size.height - 4, 4, 4);
  }

  protected void paintText(Graphics g, Rectangle textRect, String text, boolean pressed) {
    ButtonModel model = getModel();
    FontMetrics fm = g.getFontMetrics();
    Color textColor = null;
    if (model.isEnabled())
    {
      // The text contrasts with the face: it is dim on the bright pressed face and full colour on
      // the dim released face.
      textColor = pressed ? getForeground().darker().darker().darker() : getForeground();
      g.setColor(textColor);
      // An index of -1 draws no underline, and ascent is added because the y value is the text
      // baseline.
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, -1, textRect.x, textRect.y + fm.getAscent());
    }
    else
    {
      g.setColor(Color.gray);
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, -1, textRect.x, textRect.y + fm.getAscent());
    }
  }

  public void setNoPush()
  {
    this.nopush = true;
  }

  public void nextLabel() {
    // Moves forward cyclically, wrapping to 0, and skips empty labels, so at least one label must
    // be non-empty for the loop to stop.
    if (this.labels == null) return; do
    {
      if (++this.clab >= this.labels.length) this.clab = 0; setText(this.labels[this.clab]);
    }while (this.labels[this.clab].length() == 0);
  }

  public Object getValue()
  {
    // Returns null when the button was built without labels.
    return this.labels == null ? null : this.values[this.clab];
  }
}
