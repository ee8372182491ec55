package com.ctc.webbean.visual;

import com.ctc.webbean.dialog.numeric;
import com.ctc.webbean.widget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

/**
 * This class provides a basic
 * 7 segment numeric display
 *
 */
public class segmented extends widget implements MouseListener {

  BorderLayout borderLayout = new BorderLayout();
  private static Vector grey_images = new Vector();
  private Image[] images;
  /**
   * Each character's index here is also the index of its image in grey_images and images. The
   * order must match the load order in the static block: digits, then dot, plus, minus and star.
   */
  private final static String imagelist = "0123456789.+-*";
  private String digitalFormat = "####0.0";
  private int labelHeight = 12;
  private String label = "";
  private Color labelColor = Color.white;
  private Color labelBackgroundColor = Color.blue;
  private Color gaugeColor = Color.green;
  private Boolean editable = Boolean.FALSE;
  private float rangeMin = -Float.MAX_VALUE;
  private float rangeMax = Float.MAX_VALUE;
  private float coarse = 0f;
  private float fine = 0f;
  // The digit images have a point, so the format keeps one whatever the locale.
  DecimalFormat fmtDigital = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));


  /**
   * Turns a grey digit image into one tinted with a single colour.
   */
  static class TintFilter extends RGBImageFilter {

    float[] tc;
    public TintFilter(int tint)
    {
      // Only the RGB part of the tint is kept, so the tint's alpha has no effect.
      tc=new Color(tint).getRGBColorComponents(null);
      // Forces filterRGB to run on every pixel rather than once per colour-map entry.
      canFilterIndexColorModel=false;
    }

    public int filterRGB(int x, int y, int rgb)
    {
      // The pixel's own alpha is dropped. Brightness is the sum of its channels capped at 1, and
      // opacity is one minus its red channel. For a green tint and a pixel of (0.2, 0.2, 0.2), lum
      // is 0.6, giving (0, 0.6, 0) at alpha 0.8. A white pixel becomes fully transparent.
      float[] cc=new Color(rgb).getRGBComponents(null);
      float lum=Math.min(1,cc[0]+cc[1]+cc[2]);
      Color nc=new Color(tc[0]*lum, tc[1]*lum, tc[2]*lum, 1f-cc[0]);
      return(nc.getRGB());
    }
  }


  //load the grey digit images once and wait until they are ready
  /**
   * The images are shared by all instances and loaded once per class. Their order fixes what each
   * imagelist index means.
   */
  static
  {
    MediaTracker mt=new MediaTracker(new Container());
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/0.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/1.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/2.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/3.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/4.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/5.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/6.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/7.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/8.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/9.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/dot.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/pos.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/neg.png")));
    grey_images.add(new ImageIcon(segmented.class.getResource("digits/star.png")));
    // Each image is tracked under its own index, and waitForAll holds class initialization until
    // all have loaded. An interruption just ends the wait early.
    for(int i=0; i<grey_images.size(); i++)
      mt.addImage(((ImageIcon)grey_images.get(i)).getImage(), i);
    try {
      mt.waitForAll();
    } catch(Exception e) {
      ;
    }
  }


  public segmented()
  {
    // An invalid pattern is ignored here, and the formatter keeps its default.
    try {
      fmtDigital.applyPattern(sub(digitalFormat));
    } catch(RuntimeException re) {}
    try
    {
      jbInit();
      setOpaque(true);
    }
    catch(Exception e)
    {
    }
    setFont(new Font("Tahoma", Font.BOLD, 44));
    // Builds the tinted images before the first paint, which indexes into them.
    colorize();

    //we don't need or want this stuff
    removeWidgetListeners();

    //install ourselves as a listener for the scr Object as well as mouse
    addChangeListener(this);
    addMouseListener(this);
  }

  public void cleanup()
  {
    //unhook the mouse listener before the base cleanup
    removeMouseListener(this);
    super.cleanup();
  }

  private void jbInit() throws Exception
  {
    setBackground(Color.black);
    setLayout(borderLayout);
  }

  public void stateChanged(ChangeEvent e)
  {
    repaint();
  }

  public void mouseReleased(MouseEvent e)
  {
    //popup editing occurs on mouse released
    if(!isEnabled())
      return;
    // The dialog receives coarse, fine and the range. A null result leaves the value unchanged.
    if(editable) {
      numeric n=new numeric(null, dtitle(), true);
      Double r=n.getResult(false, true, asDouble(), coarse, fine, rangeMin, rangeMax, "{0}");
      if(r == null)
        return;
      updateTag(r);
    }
    if(isEnabled())
      ;
  }

  public void mousePressed(MouseEvent e)
  {
    if(isEnabled())
      ;
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void paintComponent(Graphics gc)
  {
    super.paintComponent(gc);
    // The pattern is applied again on every paint, so a new digitalFormat shows at the next
    // repaint. An invalid pattern leaves the last applied one in place.
    String dfmt=sub(digitalFormat);
    try {
      fmtDigital.applyPattern(dfmt);
    } catch(RuntimeException re) {}
    Graphics2D g=(Graphics2D)gc;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                     RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle b=getBounds();
    String t=fmtDigital.format(asDouble());
    // There is one cell per pattern character plus one spare. For "####0.0" that is 8 cells, so a
    // display 400 pixels wide gets cells 50 pixels wide.
    int width=dfmt.length()+1;
    int iwidth=b.width/width;
    int tlen=t.length();
    // Text longer than the cells is replaced by a single star.
    if(tlen > width) {
      t="*";
      tlen=1;
    }
    int ybase=0;
    int segh=b.height;
    // The label strip is drawn only for a non-empty label and a positive labelHeight. It takes
    // labelHeight pixels from the digit height and sits above the border's bottom inset, or half
    // that inset for a titled border.
    if(sub(label).length() > 0 && labelHeight > 0) {
      Border brd=getBorder();
      if(brd != null) {
        if(brd instanceof TitledBorder) {
          TitledBorder tb=(TitledBorder)brd;
          tb.setTitleColor(labelColor);
          ybase=(brd.getBorderInsets(this)).bottom / 2;
        } else {
          ybase=(brd.getBorderInsets(this)).bottom;
        }
      }
      int compw=b.width;
      int comph=b.height-ybase-labelHeight;
      segh=b.height-labelHeight-ybase;
      // The label font size is 90% of labelHeight, e.g. 10.8 for the default of 12.
      Font df=getFont().deriveFont(0.9f*labelHeight);
      FontMetrics fm=g.getFontMetrics(df);
      g.setFont(df);
      g.setColor(labelBackgroundColor);
      g.fillRect(0, getHeight()-labelHeight-ybase, compw, labelHeight);
      g.setColor(labelColor);
      g.drawString(sub(label), compw/2-fm.stringWidth(sub(label))/2,
        comph+fm.getHeight()*3.0f/4.0f-ybase/2);
    }

    for(int i=0; i<width; i++) {
      // Text is right-aligned. With 8 cells and "12.5", cells 0 to 3 stay empty and cells 4 to 7
      // show the four characters.
      int sloc=tlen-width+i;
      if(sloc >= 0) {
        int iloc=imagelist.indexOf(t.substring(sloc, sloc+1));
        // A character with no image, such as a grouping separator, leaves its cell blank.
        if(iloc >= 0) {
          Image ii=images[iloc];
          //align the digits to grid
          g.drawImage(ii, i*iwidth, ybase, iwidth, segh-ybase, this);
        }
      }
    }
  }

  /**
   * Rebuilds every tinted image from the shared grey set. This must run again whenever gaugeColor
   * changes.
   */
  void colorize()
  {
    ImageFilter colorizer=new TintFilter(gaugeColor.getRGB());
    images=new Image[grey_images.size()];
    for(int i=0; i<grey_images.size(); i++)
    {
      ImageIcon ii=(ImageIcon)grey_images.get(i);
      Image img=(Image)createImage(new FilteredImageSource(ii.getImage().getSource(), colorizer));
      images[i]=img;
    }
  }

  /**
   * Getter for property digitalFormat.
   * @return Value of property digitalFormat.
   */
  public String getDigitalFormat() {
    return digitalFormat;
  }

  /**
   * Setter for property digitalFormat.
   * @param digitalFormat New value of property digitalFormat.
   */
  public void setDigitalFormat(String digitalFormat) {
    // The pattern is not checked here; it is checked and applied only when painted.
    this.digitalFormat=digitalFormat;
    repaint();
  }

  /**
   * Getter for property labelBackgroundColor.
   * @return Value of property labelBackgroundColor.
   */
  public java.awt.Color getLabelBackgroundColor() {
    return labelBackgroundColor;
  }

  /**
   * Getter for property labelColor.
   * @return Value of property labelColor.
   */
  public java.awt.Color getLabelColor() {
    return labelColor;
  }

  /**
   * Setter for property labelBackgroundColor.
   * @param labelBackgroundColor New value of property labelBackgroundColor.
   */
  public void setLabelBackgroundColor(java.awt.Color labelBackgroundColor) {
    this.labelBackgroundColor=labelBackgroundColor;
    repaint();
  }

  /**
   * Setter for property labelColor.
   * @param labelColor New value of property labelColor.
   */
  public void setLabelColor(java.awt.Color labelColor) {
    this.labelColor=labelColor;
    repaint();
  }

  /**
   * Getter for property label.
   * @return Value of property label.
   */
  public String getLabel() {
    return label;
  }

  /**
   * Setter for property label.
   * @param label New value of property label.
   */
  public void setLabel(String label) {
    this.label=label;
    repaint();
  }

  /**
   * Getter for property labelHeight.
   * @return Value of property labelHeight.
   */
  public int getLabelHeight() {
    return labelHeight;
  }

  /**
   * Setter for property labelHeight.
   * @param labelHeight New value of property labelHeight.
   */
  public void setLabelHeight(int labelHeight) {
    this.labelHeight=labelHeight;
    repaint();
  }

  /**
   * Setter for property text font
   * @param f Font information
   */
  public void setTextFont(Font f) {
    setFont(f);
    repaint();
  }

  /**
   * Getter for property text font
   * @return Font information
   */
  public Font getTextFont() {
    return getFont();
  }
  /**
   * Getter for property RangeMax.
   * @return Value of property RangeMax.
   */
  public float getRangeMax() {

    return rangeMax;
  }

  /**
   * Getter for property RangeMin.
   * @return Value of property RangeMin.
   */
  public float getRangeMin() {

    return rangeMin;
  }

  /**
   * Setter for property RangeMin.
   * @param rangeMin New value of property RangeMin.
   */
  public void setRangeMin(float rangeMin) {

    // Range, coarse and fine only feed the edit dialog and are never drawn, so their setters do
    // not repaint.
    this.rangeMin=rangeMin;
  }

  /**
   * Setter for property RangeMax.
   * @param rangeMax New value of property RangeMax.
   */
  public void setRangeMax(float rangeMax) {

    this.rangeMax=rangeMax;
  }

  /**
   * Getter for property Coarse.
   * @return Value of property Coarse.
   */
  public float getCoarse() {

    return coarse;
  }

  /**
   * Setter for property Coarse.
   * @param coarse New value of property Coarse.
   */
  public void setCoarse(float coarse) {

    this.coarse=coarse;
  }

  /**
   * Setter for property Fine.
   * @param fine New value of property Fine.
   */
  public void setFine(float fine) {

    this.fine=fine;
  }



  /**
   * Getter for property Fine.
   * @return Value of property Fine.
   */
  public float getFine() {

    return fine;
  }

  /**
   * Getter for property editable.
   * @return Value of property editable.
   */
  public Boolean getEditable() {

    return editable;
  }

  /**
   * Setter for property editable.
   * @param editable New value of property editable.
   */
  public void setEditable(Boolean editable) {

    this.editable=editable;
  }

  public void setBackground(Color c)
  {
    super.setBackground(c);
    // Repaints so the new background shows at once.
    stateChanged(null);
  }

  /**
   * Getter for property GaugeColor.
   * @return Value of property GaugeColor.
   */
  public java.awt.Color getGaugeColor() {
    return gaugeColor;
  }

  /**
   * Setter for property GaugeColor.
   * @param gaugeColor New value of property GaugeColor.
   */
  public void setGaugeColor(java.awt.Color gaugeColor) {
    this.gaugeColor=gaugeColor;
    // The tinted images must be rebuilt before the repaint that draws them.
    colorize();
    stateChanged(null);
  }

}
