/*
 * A list-picking dialog that shows strings in a scroll pane above a four-key image strip and, when
 * modal, waits in show() until Enter or Cancel. Clicks reach ip_mouseReleased through
 * selector_ip_mouseAdapter. The up and down keys move currentSelection, and setup() wraps it
 * around and scrolls it into view. valueChanged keeps currentSelection in step with clicks on the
 * list itself. The String[] form returns the chosen string or null, and the Object[] form lists
 * each element's toString() and returns an index or -1.
 */
package com.ctc.webbean.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class selector extends JDialog implements ListSelectionListener {
	
  screened keypad = new screened();
  String result=null;
  String[] list=null;
  int currentSelection;
  JScrollPane panel=new JScrollPane();
  JList selectionList= new JList();

  /**Construct the dialog*/
  public selector(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    
    // Must be set before jbInit(), which reads the image size to fix the keypad's size.
    keypad.icon=new ImageIcon(selector.class.getResource("selector.png"));

    try{
      jbInit();
      pack();
    }
    catch(Exception ex) {
    }
    
    Font font=new java.awt.Font("Tahoma", Font.BOLD, 28);
    // Squeezes the glyphs to half width while keeping their height.
    AffineTransform trans=AffineTransform.getScaleInstance(.5,1);
    font=font.deriveFont(trans);
    selectionList.setFont(font);
  }


  /**Construct the dialog*/
  public selector()
  {
    this(null, "", true);
  }
  
  
  public String getResult(String[] list){
	    
    this.list=list;
    selectionList.setListData(list);
    currentSelection=0;
    setup();

    setLocationRelativeTo(null);

    show();
	    
    dispose();
	    
    return result;    
  }
    
  public int getResult(Object[] olist){

    list=new String[olist.length];
    for (int i=0;i<olist.length;i++){
        list[i]=olist[i].toString();
    }
    
    selectionList.setListData(list);
    currentSelection=0;
    setup();

    setLocationRelativeTo(null);

    show();
	    
    dispose();
    
    // Returns -1 after Cancel or when no row is selected.
    if (result==null) return -1;
    if (currentSelection<0) return -1;
    return currentSelection;

  }
  
  /**
   * Replaces the list font: pointSize sets the height and xscale stretches or squeezes the width.
   */
  public void changeFontscale(int pointSize, float xscale) {
	    
	    Font font=new java.awt.Font("Tahoma", Font.PLAIN, pointSize);
	    AffineTransform trans=AffineTransform.getScaleInstance(xscale,1);
	    font=font.deriveFont(trans);
	    selectionList.setFont(font);
	    
  }

  /**Component initialization*/
  private void jbInit() throws Exception {
    getContentPane().setLayout(new BorderLayout());
    setModal(true);
    setResizable(false);

    Dimension idim=new Dimension(keypad.icon.getIconWidth(),keypad.icon.getIconHeight());
    keypad.setMinimumSize(idim);
    keypad.setMaximumSize(idim);         
    keypad.setPreferredSize(idim);
    pack();
    
    keypad.addMouseListener(new selector_ip_mouseAdapter(this));

    selectionList.setBackground(Color.black);
    selectionList.setForeground(Color.red);
    selectionList.setOpaque(true);
    selectionList.addListSelectionListener(this);
    
    getContentPane().add(keypad, BorderLayout.SOUTH);
    getContentPane().add(panel, BorderLayout.CENTER);
    
    // The list area is 320 high and as wide as the keypad image. With both scroll bars off, it
    // scrolls only through ensureIndexIsVisible.
    panel.setPreferredSize(new Dimension(idim.width,320));
    panel.getViewport().add(selectionList);

    panel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    panel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);  
   
  }

  // wrap the selection around and show it
  private void setup(){
	  // Example: with 3 entries, up from 0 gives -1, which wraps to 2, and down from 2 gives 3,
	  // which wraps to 0.
	  if (currentSelection<0) currentSelection=list.length-1;
	  if (currentSelection>=list.length) currentSelection=0;
	  selectionList.setSelectedIndex(currentSelection);
	  selectionList.ensureIndexIsVisible(currentSelection);
	  selectionList.repaint();
  }
  
  public void valueChanged(ListSelectionEvent e){
	  // Becomes -1 when the list has no selection.
	  currentSelection=selectionList.getSelectedIndex();
  }

  void ip_mouseReleased(MouseEvent e){
	  	
  	char c;
  	
    String keyMapping="xude";
  	// A press dragged off the keypad and released there is no key.
  	if (!keypad.contains(e.getPoint())) return;
  	int wide=keypad.getWidth();
  	// Only the width matters, split into four equal columns: cancel, up, down and Enter.
  	int x=4*e.getX()/wide;		  // 0 to 3

  	c="xude".charAt(x);
  	
  	if (c=='x'){
  		result=null;
  		hide();
  	}
  	if (c=='e'){
  		// With nothing selected, Enter returns null just as Cancel does.
  		if (currentSelection<0) result=null;
  		else result=list[currentSelection];
  		hide();
  		return;
  	}
  	
    if (c=='u')    {currentSelection--; setup();    return;}
    if (c=='d')    {currentSelection++; setup();    return;}

  }
}
