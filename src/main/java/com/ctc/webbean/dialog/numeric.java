/*
 * A numeric keypad dialog that, when modal, waits in show() until Enter or Cancel and then returns
 * a Double or null. getResult stores the value, step sizes, range and format, and chooses between
 * the standard and alternate keypad images. In standard mode it also selects the current value, so
 * the first editing key replaces it. Releases arrive through numeric_ip_mouseAdapter at
 * ip_mouseReleased, which edits the text or steps the value. After an edit, updateKPImage shows
 * the out-of-range image when the text does not parse or falls outside min..max, and that image
 * blocks Enter.
 */
package com.ctc.webbean.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class numeric extends JDialog {
	
	/**
	 * A password field, so the entry can be masked; getResult's echo flag decides.
	 */
	JPasswordField text=new JPasswordField(); 

  screened keypad = new screened();
  ImageIcon inRangeIcon;
  ImageIcon outOfRangeIcon;
  
  /**
   * True chooses the 4 by 4 keypad, which has no step keys and no range check.
   */
  boolean alternate=false;
  boolean echo=false;
  /**
   * Decides whether the next step key starts delta again from zero. The minus, backspace, point
   * and clear keys reset it, but digits do not.
   */
  boolean primed=false;
  Double result=null;
  String format;
  double presentValue=0;
  /**
   * Offset from presentValue built up by the step keys. It is pulled back whenever the sum leaves
   * min..max.
   */
  double delta=0;
  float coarse=0;
  float fine=0;
  float min=0;
  float max=0;
  String Maindesigner=null;
  
  
  public numeric(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
    }
  }

  public numeric(){
    this(null, "", true);
  }


  
/**
 * mf is a MessageFormat pattern used on {0} to show stepped values. When it is null,
 * Double.toString is used instead.
 */
public Double getResult(boolean alternate, boolean echo, double value,
		float coarse, float fine, float min, float max, String mf) {
 
    
	this.alternate=alternate;
	this.echo=echo;
    this.presentValue=value;
    this.coarse=coarse;
    this.fine=fine;
    this.min=min;
    this.max=max;
    this.format=mf;
   

    if (alternate){
    	keypad.icon=this.inRangeIcon=new ImageIcon(numeric.class.getResource("numericAlternate.png"));
    	// With no out-of-range image, updateKPImage does nothing and Enter is never blocked.
    	this.outOfRangeIcon=null;
        Dimension idim=new Dimension(inRangeIcon.getIconWidth(),inRangeIcon.getIconHeight());
        keypad.setMinimumSize(idim);
        keypad.setMaximumSize(idim);         
        keypad.setPreferredSize(idim);
	    text.setText("");
        pack();
     }
     else{
      	keypad.icon=this.inRangeIcon=new ImageIcon(numeric.class.getResource("numeric.png"));
      	this.outOfRangeIcon=new ImageIcon(numeric.class.getResource("numericOutOfRange.png"));
      	Dimension idim=new Dimension(inRangeIcon.getIconWidth(),inRangeIcon.getIconHeight());
        keypad.setMinimumSize(idim);
        keypad.setMaximumSize(idim);         
        keypad.setPreferredSize(idim);
        // Shows the Double.toString form of the value, so 5 appears as "5.0".
        text.setText(value+"");
        text.setSelectionStart(0);
        text.setSelectionEnd(text.getText().length());
        pack();

	    
      }

    delta=0;
    primed=false;
    // Echo char 0 shows plain text; otherwise every character shows as '*'.
    text.setEchoChar(echo?(char)0:'*');

    setLocationRelativeTo(null);

  
    show();
    
    dispose();
    
    return result;

  }

  /**Component initialization*/
  private void jbInit() throws Exception {
    text.setBackground(Color.black);
    text.setFont(new Font("Monospaced", Font.BOLD, 22));
    text.setForeground(Color.green);
    text.setEditable(false);
    text.setText("");
    text.setHorizontalAlignment(SwingConstants.RIGHT);
    getContentPane().setBackground(Color.black);
    setResizable(false);
    keypad.addMouseListener(new numeric_ip_mouseAdapter(this));

    getContentPane().add(text,BorderLayout.NORTH);
    getContentPane().add(keypad,BorderLayout.CENTER);
    
  }



  void ip_mouseReleased(MouseEvent e){

	  
  	char c;
  	String t;
  	
      // The tables run column by column, with 5 cells per column in standard mode and 4 in
      // alternate mode, read at rows*x+y.
      String keyMapping=
      	alternate?
 			"7410852.963-bcxe":
         "7410c852.b963-xUudDe";
      
  	// A press dragged off the keypad and released there is no key.
  	if (!keypad.contains(e.getPoint())) return;
  	int wide=keypad.getWidth();
  	int deep=keypad.getHeight();
  	int x=4*e.getX()/wide;		  // 0 to 3
  	int y=(alternate?4:5)*e.getY()/deep;		  // 0 to 3, or 0 to 4
  	
  	// Example, standard mode: x=2 and y=4 give index 14, which is 'x' (cancel).
  	c=keyMapping.charAt((alternate?4:5)*x+y);
  	
  	if (c>='0' && c<='9'){
  		
  		// While the initial value is still selected, the key first clears it.
  		if (text.getSelectedText()!=null)text.setText("");
  		
  		  	// Digits are always added at the end, because the field is not editable and has no
  		  	// caret to place.
  		  	text.setText(
  				  text.getText()+
          ""+ c);
  		
          
  		updateKPImage();
  		return;
  	}

  	
  	if (c=='-' ){
  		
  		if (text.getSelectedText()!=null)text.setText("");
  	
  		
  		primed=false;
  		
  		// Toggles a leading minus: "" becomes "-", "12" becomes "-12", and "-12" becomes "12".
  		t=text.getText();
  		if (t.length()==0){
  			t="-";
  		}else{
  			if (t.charAt(0)!='-'){
  				t="-"+t;
  			}
  			else {
  				t= t.substring(1);
  			}
  		}
  		
  		text.setText(t);
  		updateKPImage();
  		return;
  	}

  	if (c=='b'){
  		
  		if (text.getSelectedText()!=null)text.setText("");
  	
  		
  		primed=false;
  	
  		
  		t=text.getText();
  		if (t.length()>0) {
  			text.setText(t.substring(0,t.length()-1));
  		}
  		updateKPImage();
  		return;
  	}
  	
  	// Adds a point only once, and empty text becomes "0.".
  	if (c=='.'){
  		
  		if (text.getSelectedText()!=null)text.setText("");
  	
  		
  		primed=false;
  		t=text.getText();
  		if (t.length()==0) {
  			text.setText("0.");
  			updateKPImage();
  			return;	
  		}
  		if (t.indexOf(".")>=0) {
  			updateKPImage();
  			return;
  		}
  		text.setText(t+".");
  		updateKPImage();
  		return;
  	}

  	if (c=='c'){
  		primed=false;
  		text.setText("");
  		updateKPImage();
  		return;
  	}
  	
  	if (c=='x'){
  		result=null;
  		hide();
  	}
  	
    if (c=='e'){
    	
    	// Checks identity against the out-of-range image. While it is shown, Enter only displays
    	// the range and the dialog stays open.
    	if (!alternate && outOfRangeIcon!=null && keypad.icon==outOfRangeIcon){
    		JOptionPane.showMessageDialog(this,
    				"Range:\n"+
    				"  Max = "+max+"\n"+
    				"  Min = "+min);
    		return;
    	}
  	
  		  	
     	// Empty text gives null either way, because readDouble fails to parse an empty string.
     	if (text.getText().length()==0){
     	  result=null;
      	hide();
    	}
    	
    	result=readDouble(text.getText());
    	
    	// impose range
  		if (!alternate  && result!=null){
  			if (result.floatValue()>max) result=new Double(max);
  			if (result.floatValue()<min) result=new Double(min);
  		}
  		
  		hide();
  	}
    
    if (      c=='U' || c=='u' || c=='D' || c=='d'){
      if (!primed){
    	  delta=0;
    	  primed=true;
      }
      
      // U and D step by coarse, while u and d step by fine.
      if (c=='U') delta+=coarse;
  	  if (c=='u') delta+=fine;
  	  if (c=='d') delta-=fine;
  	  if (c=='D') delta-=coarse;
      
  	  // Example: with presentValue 10, max 12 and coarse 5, U gives nv=15. That is clamped to 12,
  	  // and delta becomes 2.
  	  double nv=delta+presentValue;
  	  
  	  if (nv>max) {
  		  nv=max;
  		  delta=nv-presentValue;
  	  }
  	  if (nv<min) {
  		  nv=min;
  		  delta=nv-presentValue;
  	  }
  	  
   	  // Example: the pattern "{0,number,0.0}" shows 12 as "12.0".
   	  if (format==null){
  		text.setText(Double.toString(nv));  		  
  	  }else{
  		text.setText(
  				  new MessageFormat(format,Locale.ROOT).format(new Object[]{new Double(nv)}));  		  
  	  }
  	  
  	updateKPImage();
      return;  
    }
  	

  }
  
  /**
   * Updates the keypad image to show whether the current text is a valid in-range number. Until
   * the first key is pressed, the in-range image shows whatever the value is.
   */
  void updateKPImage(){
	if (alternate) return;
	if (outOfRangeIcon==null) return;
	  
    // A local variable that hides the field, so this check never changes the returned result.
    Double result=readDouble(text.getText());
    if (result==null){
    	keypad.icon=outOfRangeIcon;
        keypad.repaint();

    	return;
    }
    
    if ((result.floatValue()>max || result.floatValue()<min)){
        	keypad.icon=outOfRangeIcon;
            keypad.repaint();
    }
    else{
    	keypad.icon=inRangeIcon;
    	keypad.repaint();
    }
  }
  

  /**
   * Parses the number at the start of s with ',' as the grouping mark and '.' as the decimal
   * point. It returns null when no number starts s, as with "" or "-". "0." parses as 0.0.
   */
  public static Double readDouble(String s){
      try{
          double x; 
          // The keypad always writes a point, whatever the locale.
          DecimalFormat df = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
          Number n = df.parse(s);
          x = n.doubleValue();
          return new Double(x);
      }
      catch (ParseException e) {return null;}
  }

}
