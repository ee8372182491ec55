/*
 * Loads panel frames for one project from a web host and binds their widgets to a controller
 * connection. createUserFrame fetches a panel's XML under the key given to addXMLURLReference and
 * decodes it once checkedXML has vetted it. It then loads the project's symbol table and image
 * table, each only once, and records the frame under controllerIP:panelName. mapWidgets walks the
 * frame's components to swap in image bytes, resolve symbolic addresses from the symbol table and
 * collect the widgets to monitor. changeScreen reuses a recorded frame or opens a new UserPanel,
 * whose closing removes the record again.
 */
package com.ctc.webbean.controller;

import com.ctc.webbean.frame;
import com.ctc.webbean.system.panel;
import com.ctc.webbean.system.video;
import com.ctc.webbean.visual.graphic;
import com.ctc.webbean.widget;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.ExceptionListener;
import java.beans.PropertyVetoException;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Panels 
{
	//Holds the pages to be filled in
	String projectName;
	String projectDir;
	String projectTitle;
	String urlSYMString;
	String urlIMGString;
	String webHost;
	/**
	 * These flags are set once a load finishes, so later panels reuse the tables. A failed symbol
	 * or image load leaves its flag false and the next panel retries, except a missing image file,
	 * which counts as done.
	 */
	boolean imagesComplete = false;
	boolean symsComplete = false;
 
	private Hashtable syms = new Hashtable();
	private Hashtable images = new Hashtable();
	/**
	 * Maps a panel name to its full XML URL, filled by addXMLURLReference; createUserFrame and
	 * findOwner only know panels listed here.
	 */
	private Hashtable XMLfiles = new Hashtable();
	/**
	 * Keyed by controllerIP + ":" + panelName, so a panel can be open once per controller, e.g.
	 * key "hostA:main" for panel main on controller hostA.
	 */
	private Hashtable activeFrames = new Hashtable();
	public JDesktopPane desktop = null;
	ImageIcon ctcLogoIcon = null;
	UserLogin login = null;

	public Panels(JDesktopPane desktop, UserLogin login, String webHost, String projectDir, String projectTitle, String projectName, ImageIcon iconimage)
    {
        this.desktop = desktop;
        this.webHost = webHost;
        this.projectName = projectName;
        this.projectDir = projectDir;
        this.projectTitle = projectTitle;
		ctcLogoIcon = iconimage;
		this.login = login;
		// projectDir is concatenated directly, so it must carry its own leading and trailing
		// slashes; the two table files are the project name suffixed with sym.xml and img.bin.
		urlSYMString = "http://" + webHost + projectDir + projectName + "sym.xml";
		urlIMGString = "http://" + webHost + projectDir + projectName + "img.bin";
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public String getProjectTitle() {
		return projectTitle;
	}

	public String getWebHost() {
		return webHost;
	}

	public void addXMLURLReference(String key, String XMLfileName) {
		String urlXMLString = "http://" + webHost + projectDir + XMLfileName;
		System.out.println("key=" + key + "  xml=" + urlXMLString);
		XMLfiles.put(key, urlXMLString);
	}

	public String getXMLURLReference(String key) {
		String urlXMLString = (String)XMLfiles.get(key);
		return urlXMLString;
	}
	
	/**
	 * True only when the project name matches and the panel was registered; a matching project
	 * with an unregistered panel still gives false.
	 */
	public boolean findOwner(String projectName, String panelName) {
		if(this.projectName.equals(projectName)) {
			String url = (String)XMLfiles.get(panelName);
			if(url != null) return true;
		} 
		return false;
	}
	
	public boolean isOpen(String controllerIP, String panelName) {
		frame f = (frame)activeFrames.get(controllerIP + ":" + panelName);
		if ( f != null) return true;
		return false;
	}

	public frame getFrameCurrent(String controllerIP, String panelName) {
		return (frame)activeFrames.get(controllerIP + ":" + panelName);
	}
	
	private void addFrameInstance(String controllerIP, frame fm, String panelName) {
		activeFrames.put(controllerIP + ":" + panelName, fm);
	}
	
	public void removeFrameInstance(String controllerIP, String panelName) {
		activeFrames.remove(controllerIP + ":" + panelName);
	}

	/**
	 * Returns null when the panel is unregistered, its XML can't be read or fails the check, or
	 * either table fails to load. Only on success is the frame wired to holder and login and
	 * recorded, so isOpen reports false for failed panels.
	 */
	public frame createUserFrame(Object holder, String controllerIP, String panelName, String discoveryPath) {
		
		frame userPage = null;
		String urlXMLString = (String)XMLfiles.get(panelName);
		if(urlXMLString == null) return null;
        
		//Decode the panel frame from its XML description.
		try {
            System.out.println("URL - " + urlXMLString);
			URL url = new URL(urlXMLString);
			InputStream in = url.openStream();
			ExceptionListener except = new ExceptionListener()
			{
				public void exceptionThrown(Exception exception)
				{
					exception.printStackTrace();
					System.out.println("MyEx:" + exception.getMessage());
				}
			};
			// The decoder reads a vetted copy of the bytes with this Panels instance as owner, and
			// errors inside the XML are printed by the listener instead of thrown.
			XMLDecoder xmlD = new XMLDecoder(checkedXML(in), this, except);

			userPage = (frame)xmlD.readObject();
			in.close();
			xmlD.close();
		}
        catch (RuntimeException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            System.out.println("Attempted to open Panel: " + urlXMLString + ", null exception!");
            return null;
        }
        catch (FileNotFoundException e) {
			e.printStackTrace();
            System.out.println(e.getMessage());
			System.out.println("Attempted to open Panel: " + urlXMLString + ", file not found!");
			return null;
		}
		catch (IOException e) {
			e.printStackTrace();
            System.out.println(e.getMessage());
			System.out.println("Attempted to open Panel: " + urlXMLString + ", possible bad URL!");
			return null;
		}
		
		//load the images and symbol table
		if(!loadSymbolInfo()) return null;

		// Tables load after the frame decodes and before it is recorded; a failure here discards
		// the decoded frame and returns null.
		if(!loadIMGInfo()) return null;	
		
		userPage.setFrameParent(holder);
		userPage.setFrameLogin(login);
		userPage.setDiscoveryPathTitle(discoveryPath);
		addFrameInstance(controllerIP,userPage,panelName);
		return userPage;
	}
	
	/**
	 * Fetches the project symbol table once, and later calls return true at once. On any failure
	 * syms becomes null and the flag stays false, so the next call fetches again.
	 */
	public boolean loadSymbolInfo() {
		if(symsComplete == true) return true; 
		try {
			System.out.println("URLsym - " + urlSYMString);
			URL url = new URL(urlSYMString);
			InputStream in = url.openStream();
			XMLDecoder xmlD = new XMLDecoder(checkedXML(in));
			// The decoded object must be a Hashtable; anything else fails the cast and lands in
			// the RuntimeException branch.
			syms = (Hashtable)xmlD.readObject();
			in.close();
			xmlD.close();
		}
        catch (RuntimeException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            System.out.println("Attempted to open Panel: " + projectName + "sym.xml, null exception!");
            syms = null;
            return false;
        }
        catch (FileNotFoundException e) {
			e.printStackTrace();
            System.out.println(e.getMessage());
			System.out.println("Attempted to open Panel: " + projectName + "sym.xml, file not found!");
			syms = null;
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
            System.out.println(e.getMessage());
			System.out.println("Attempted to open Panel: " + projectName + "sym.xml, possible bad URL!");
			syms = null;
			return false;
		}
		symsComplete = true;
		return true;
	}
	
	/**
	 * Fetches the serialized image table once; mapWidgets reads it as icon description to encoded
	 * image bytes.
	 */
	public boolean loadIMGInfo() {
		if(imagesComplete == true) return true;
		try {
            System.out.println("URLimg - " + urlIMGString);
			URL url = new URL(urlIMGString);
			InputStream in = url.openStream();
			// The whole body is buffered first, so the object stream reads from memory rather than
			// the network.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(readAll(in)));
			// The table holds image descriptions and their bytes; no other class is read.
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.Hashtable;java.util.Map$Entry;java.lang.String;!*"));
			images = (Hashtable)ois.readObject();
			in.close();
			ois.close();
		}
        catch (RuntimeException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            System.out.println("Attempted to open Panel: " + projectName + "img.bin, null exception!");
            images = null;
            return false;
        }
        catch (FileNotFoundException e) {
			e.printStackTrace();
            System.out.println(e.getMessage());
			System.out.println("Images, file not found exception");
			images = null;
			imagesComplete = true;
			return true;
		}
 		catch (ClassNotFoundException e){
			images = null;
			System.out.println("Images, Class not found exception");
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
            System.out.println(e.getMessage());
			System.out.println("Attempted to open Panel: " + projectName + "img.bin, possible bad URL!");
			images = null;
			return false;
		}
		imagesComplete = true;
		return true;
	}

	// Reads the whole stream and closes it, also when the read fails.
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		}
		finally {
			in.close();
		}
	}

	// Panels and symbol tables hold beans, AWT and Swing values, strings and hashtables, built by
	// properties and add or put calls. A file that names any other class or method is refused
	// before the decoder runs it.
	private static InputStream checkedXML(InputStream in) throws IOException {
		// The bytes are read once, parsed here for the check, then handed back in a new stream so
		// the decoder sees exactly the checked content.
		byte[] xml = readAll(in);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {
				StringBuffer text = new StringBuffer();
				public void startElement(String uri, String local, String name, Attributes atts) throws SAXException {
					// Reset at each element so the text collected for a class element holds only
					// that element's content.
					text.setLength(0);
					allowClass(atts.getValue("class"));
					// A method element names its method in its name attribute, other elements in a
					// method attribute; e.g. void method="put" passes while void method="remove"
					// or method name="remove" is refused.
					String method = name.equals("method") ? atts.getValue("name") : atts.getValue("method");
					String property = name.equals("property") ? atts.getValue("name") : atts.getValue("property");
					// A property named class is refused too, whether written as a property
					// attribute or as a property element's name.
					if((method != null && !method.equals("add") && !method.equals("put")) || "class".equals(property))
						throw new SAXException("refused: " + name + " " + method);
				}
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}
				public void endElement(String uri, String local, String name) throws SAXException {
					// A class element carries the class name as text, so it is checked once the
					// element closes.
					if(name.equals("class")) allowClass(text.toString().trim());
				}
			});
		}
		catch (SAXException e) {
			// Check failures become IOException so callers treat them like a failed download.
			throw new IOException(e.getMessage());
		}
		catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage());
		}
		return new ByteArrayInputStream(xml);
	}

	private static void allowClass(String name) throws SAXException {
		// Accepts a missing name, any class under the com.ctc.webbean., java.awt. or javax.swing.
		// prefixes, and exactly java.util.Hashtable and java.beans.XMLDecoder; e.g.
		// java.util.HashMap is refused.
		if(name != null && !name.startsWith("com.ctc.webbean.") && !name.startsWith("java.awt.") && !name.startsWith("javax.swing.")
				&& !name.equals("java.util.Hashtable") && !name.equals("java.beans.XMLDecoder"))
			throw new SAXException("refused: " + name);
	}

	/**
	 * Walks only the frame's direct components and does not visit nested children. It needs
	 * createUserFrame to have succeeded, since the symbol table it reads is loaded there.
	 */
	public void mapWidgets(frame userPage, Comm controller, ArrayList monWidgets)
	{
		Component[] c = userPage.getComponents();
	
		for(int i = 0; i < c.length; i++) {
			// images is null when the image file was missing, so icons then keep whatever the
			// decoded frame gave them.
			if (c[i] instanceof graphic && images != null) {
				System.out.println("found graphic");
				graphic gc = (graphic)c[i];
				ImageIcon icon = gc.getIcon();
				if(icon != null) {
					String iname = gc.getIcon().getDescription();
					System.out.println("image =" + iname);
					// The icon description is the table key; bytes ImageIO can't decode give a
					// null image and leave the icon unchanged, and read errors are ignored.
					if(iname != null && images.get(iname) != null) {
						try {
							ByteArrayInputStream bais = new ByteArrayInputStream((byte[])images.get(iname));
							BufferedImage bufimg = ImageIO.read(bais);
							if(bufimg != null) {
								ImageIcon imgicon = new ImageIcon( bufimg.getScaledInstance(bufimg.getWidth(), bufimg.getHeight(), Image.SCALE_SMOOTH) );
								gc.setIcon(imgicon);
							}
						} 
						catch (IOException e) {}
					}
				}
			}
			// A panel child gets the frame's discovery path, plus this Panels and the controller
			// host as its owner.
			if (c[i] instanceof panel) {
				panel pnl = (panel)c[i];
				pnl.setDiscoveryPath(userPage.getDiscoveryPathTitle());
				pnl.setPanelOwner(this, controller.getHost());
			}
			else if (c[i] instanceof widget) {
				widget wdg = (widget)c[i];
				setWidgetCommWriteProperties(wdg, wdg.getWriteEnabled(), controller);
				setWidgetCommReadProperties(wdg, wdg.getReadEnabled(), controller, monWidgets);
				// @CSL server names resolve through the symbol table keyed server;database;fqn,
				// whose value is split on ';' with field 1 the resource type and field 2 the
				// offset. E.g. the value a;digitalinput;5 sets the fqn to 2005, while an unknown
				// type gives an empty string and leaves the fqn as is.
				if(wdg.getCTserver().startsWith("@CSL")) {
					String itm = (String)syms.get(wdg.getCTserver() + ";" + wdg.getCTdatabase() + ";" + wdg.getCTfqn());
					System.out.println("@CSL = " + itm);
					if(itm != null) {	
						String[] data = itm.split(";");
						String reg = convertResourceType(data[1], data[2]);
						if(!reg.equals("")) {
							System.out.println("@CSL reg = " + reg);
							wdg.setCTfqn(reg);
						}
					}
				} else if(wdg.getCTfqn().startsWith("~")) {
					String itm = (String)syms.get(wdg.getCTfqn());
					System.out.println("replace - " + wdg.getCTfqn() + " with " + itm);
					if(itm != null) {
						wdg.setCTfqn(itm);
					}
				}
			}
			// A video component among the direct children marks the frame, and UserPanel then sets
			// up logging.
			if(c[i] instanceof video) {
			    userPage.setActiveVideo(true);
			}
		}
	}
	
	/**
	 * Adds the 1-based offset to a per-type base minus one; register passes the offset through
	 * unchanged, and a non-numeric offset throws NumberFormatException. E.g. flag with offset 3
	 * gives 13201 + 3 - 1 = 13203.
	 */
	private String convertResourceType(String resource, String offset) {
		String result = "";
		int reg;
		if(resource.startsWith("register")) return offset;
		else if(resource.startsWith("digitalinput")) {
			reg = 2001 + Integer.parseInt(offset) - 1;
			return String.valueOf(reg);
		} 
		else if(resource.startsWith("digitaloutput")) {
			reg = 1001 + Integer.parseInt(offset) - 1;
			return String.valueOf(reg);
		}
		else if(resource.startsWith("analoginput")) {
			reg = 8501 + Integer.parseInt(offset) - 1;
			return String.valueOf(reg);
		}
		else if(resource.startsWith("analogoutput")) {
			reg = 8001 + Integer.parseInt(offset) - 1;
			return String.valueOf(reg);
		}
		else if(resource.startsWith("flag")) {
			reg = 13201 + Integer.parseInt(offset) - 1;
			return String.valueOf(reg);
		}
		return result;
	}
	
	private void setWidgetCommWriteProperties(widget w, boolean send, Comm controller) {
		if(send == true) {	
			System.out.println("Widget Send enabled=" + w.getCTfqn());
			w.setController(controller);
		}
	}
	
	private void setWidgetCommReadProperties(widget w, boolean receive, Comm controller, ArrayList monWidgets) {
		if(receive == true) {
			System.out.println("Widget RX enabled=" + w.getCTfqn());
			//Add each widget that has receive enabled on the display window into an array for later evaluation.
			monWidgets.add(w);
		}
	}
	
	/**
	 * Brings an already open panel for this controller to the front through its holder frame,
	 * otherwise opens a new window.
	 */
	public void changeScreen(String controllerIP, String destination, String discoveryPath) {
		frame f = getFrameCurrent(controllerIP, destination);
		
		if (f != null ) {
			desktop.getDesktopManager().activateFrame((JInternalFrame)f.getFrameParent());
		}
		else {
			openUserPanelWindow(controllerIP, destination, discoveryPath);
		}

	}
	
	public UserLogin getLogin() {
		if(login == null) System.out.println("login is null");
		else System.out.println("login is not null");
		return login;
		
	}
	
	private void openUserPanelWindow(String hostController, String panelName, String discoveryPathTitle)
    {
    	//Open the dialog window based on XML configuration
        desktop.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        UserPanel userPanel = new UserPanel(this, panelName, hostController, projectTitle, discoveryPathTitle, ctcLogoIcon);
        // The UserPanel constructor does all loading and connecting; only a panel that reached
        // running is added to the desktop, and the wait cursor is cleared in both cases.
        if( userPanel.isRunning()) {
		    userPanel.setVisible(true);
		    desktop.add(userPanel);
		    try {
		        // A vetoed selection is ignored and the frame stays added.
		        userPanel.setSelected(true);
		    } catch (PropertyVetoException e) {}
        }
        desktop.setCursor(null);
    }
	
}
