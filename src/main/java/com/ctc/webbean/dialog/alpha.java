/*
 * An on-screen keyboard dialog, modal by default. getResult loads the keyboard image and four
 * overlay images and puts the present value in a green-on-black text area. When the dialog is
 * modal, getResult then waits in show() until a key closes it. Mouse releases on the keypad reach
 * ip_mouseReleased through alpha_ip_mouseAdapter. That method turns each release into one cell of
 * a 13 by 5 grid, then either inserts a character at the caret or runs an editing action. The
 * shift and caps flags choose both the character table and the overlay that screened draws.
 */
package com.ctc.webbean.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class alpha extends JDialog {
 
	
//------------------------------------ begin boilerplate ----------------------------------------------------

  // text area that swallows the enter key
  static class  JTextAreaNoEnter extends JTextArea implements KeyListener{
    private final alpha owner;
    public JTextAreaNoEnter(alpha owner){
      this.owner=owner;
      addKeyListener(this);
    }

    /**
     * The text area's Enter binding acts on key press, so consuming the press stops Enter from
     * adding a line break.
     */
    public void keyPressed(KeyEvent ke) {
      if (ke.getKeyCode()==KeyEvent.VK_ENTER){
        ke.consume();
      }
    }
    public void keyReleased(KeyEvent keyEvent) {

    }

    public void keyTyped(KeyEvent keyEvent) {
    }

  }

  private JPanel mainPanel = new JPanel();
  JTextAreaNoEnter text=new JTextAreaNoEnter(this);
  /**
   * Image label whose clicks become keys; getResult fixes its size to the image.
   */
  screened keypad = new screened();
  boolean primed=false;
  /**
   * These flags keep their values between calls. Caps stays on until it is pressed again, but
   * shift clears itself after one character.
   */
  boolean caps=false;
  boolean shift=false;
  /**
   * Null means cancelled. Keys 3 and 4 set it just before hide().
   */
  String result=null;
  
  /**Construct the dialog*/
  public alpha(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
    }
  }


  /**Construct the dialog*/
  public alpha()
  {
    this(null, "", true);
  }

//------------------------------------ end boilerplate ----------------------------------------------------

  public String getResult(String presentValue){
 
    if (presentValue==null) presentValue="";
    
    keypad.icon=new ImageIcon(alpha.class.getResource("alpha.png"));
    keypad.auxIcons.add(new ImageIcon(alpha.class.getResource("alpha0.png")));
    keypad.auxIcons.add(new ImageIcon(alpha.class.getResource("alpha1.png")));
    keypad.auxIcons.add(new ImageIcon(alpha.class.getResource("alpha2.png")));
    keypad.auxIcons.add(new ImageIcon(alpha.class.getResource("alpha3.png")));

    keypad.state=0;
    // The keypad is pinned to the image's pixel size so that the grid arithmetic lines up with the
    // drawn keys. pack() then resizes the dialog around it.
    Dimension idim=new Dimension(keypad.icon.getIconWidth(),keypad.icon.getIconHeight());
    keypad.setMinimumSize(idim);
    keypad.setMaximumSize(idim);
    keypad.setPreferredSize(idim);
    pack();
  
    primed=false;
    
    //Center the window
    setLocationRelativeTo(null);
    
    text.setText(presentValue);
    // A white caret shows on the black background.
    text.setCaretColor(Color.white);
    text.setCaretPosition(presentValue.length());
   
	  // On a modal dialog, show() returns only after the accept or cancel key calls hide().
	  // dispose() then releases the window before result is returned.
	  show();
    
    dispose();
    
    return result;

  }

  /**Component initialization*/
  private void jbInit() throws Exception {
    mainPanel.setLayout(new BorderLayout());
    text.setBackground(Color.black);
    text.setFont(new Font("Tahoma", Font.PLAIN, 18));
    text.setForeground(Color.green);
    text.setEditable(true);
    getContentPane().setBackground(Color.black);
    setResizable(false);
    keypad.addMouseListener(new alpha_ip_mouseAdapter(this));

    mainPanel.add(text, BorderLayout.NORTH);
    mainPanel.add(keypad, BorderLayout.CENTER);
    getContentPane().add(mainPanel,BorderLayout.CENTER);
  }
  
  void ip_mouseReleased(MouseEvent e){

    // indexed by (shift?1:0)+(caps?2:0)
    String[] keyMapping=
	  {
      "1234567890-=\001qwertyuiop[]\002\005asdfghjkl;'\003\006zxcvbnm,./\007\010\004\011         \020\\",
      "!@#$%^&*()_+\001QWERTYUIOP{}\002\005ASDFGHJKL:\"\003\006ZXCVBNM<>?\007\010\004\011         \020|",
      "1234567890-=\001QWERTYUIOP[]\002\005ASDFGHJKL;'\003\006ZXCVBNM,./\007\010\004\011         \020\\",
      "!@#$%^&*()_+\001qwertyuiop{}\002\005asdfghjkl:\"\003\006zxcvbnm<>?\007\010\004\011         \020|",
    };
    
  char c;
  String t;
  int pos;
  
	// A press dragged off the keypad and released there is no key.
	if (!keypad.contains(e.getPoint())) return;
	int wide=keypad.getWidth();
	int deep=keypad.getHeight();
	// Example: a release at (150,60) on a 390 by 200 keypad gives x=5 and y=1. That is cell 18,
	// which is 'y' in table 0.
	int x=13*e.getX()/wide;		  // 0 to 12
	int y=5*e.getY()/deep;		  // 0 to 4
	
	c=keyMapping[(shift?1:0)+(caps?2:0)].charAt(x+13*y);

  if (c<32) {
	  switch (c) { 
	  
	  // Removes the character just before the caret, so "abc" with the caret at 2 becomes "ac"
	  // with the caret at 1. Nothing happens when the text is empty or the caret is at 0.
	  case 1: // (bs) delete key in front of cursor
	    primed=false;
	    t=text.getText();
	    if (t.length()==0) break;
	    pos=text.getCaretPosition();
	    if (pos==0) break;
	    text.setText(t.substring(0,pos-1)+t.substring(pos));
	    text.setCaretPosition(pos-1);
	    break;
	  
	  case 2: // ac clear line
	    primed=false;
	    text.setText("");
	    break;
	  
	  // Accept: result takes the text, and hide() lets getResult return it.
	  case 3: // ce
	    result=text.getText();
      hide();
	    break;
	  
	  // Cancel: getResult returns null.
	  case 4: // x
	    result=null;
	    hide();
	    break;
	  
	  case 5: // caps
      caps=!caps;
      // state equals the table index, so the overlay always shows the active mode.
      keypad.state=(shift?1:0)+(caps?2:0);
      keypad.repaint();
	    break;
	  
	  case 6: // shft
      shift=!shift;
      keypad.state=(shift?1:0)+(caps?2:0);
      keypad.repaint();
      break;
    
	  // Code 7 moves the caret to the start and code 8 to the end. Codes 9 and 16 move it one
	  // place left or right, stopping at either end.
	  case 7:
	   text.setCaretPosition(0);
	   break;
	  
	  case 8:
	    text.setCaretPosition(text.getText().length());
	    break;
	  
	  case 9:
	    if (text.getCaretPosition()<=0) break;
	    text.setCaretPosition(text.getCaretPosition()-1);
	    break;

    case 16:
      if (text.getCaretPosition()>=text.getText().length()) break;
      text.setCaretPosition(text.getCaretPosition()+1);
      break;

	  // Any other control code does nothing.
	  default:
	  }
	  
    }
  else {
    
	  t=text.getText();
	  pos=text.getCaretPosition();
	  // Inserts at the caret and moves the caret past the new character, so "ac" with the caret at
	  // 1 plus 'b' becomes "abc" with the caret at 2.
	  text.setText(t.substring(0,pos)+c+t.substring(pos));
	  text.setCaretPosition(pos+1);
	  // Shift applies to a single character.
	  if (shift) {
      // unshift
	    shift=!shift;
      keypad.state=(shift?1:0)+(caps?2:0);
      keypad.repaint();	    
	    
	  }
  	}
  
  }

}
