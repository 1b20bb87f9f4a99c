/*
 * Hosts a single applet in a Swing window so it can run outside a browser, with the frame acting
 * as both the applet's stub and its context. main parses width, height, class name and name/value
 * parameter pairs. runApplet then loads the class, attaches this frame as stub, calls init, sizes
 * the panel and frame, and starts the applet. The Start, Stop and Exit buttons drive the life
 * cycle through setActive and exitApplet, which keep m_isActive and the button states in step.
 * Parameters live in two parallel vectors that share indexes.
 */
package com.cyrenia.together.impl.debugger.process;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

/**
 * An applet frame to launch an applet for testing and debugging.
 */
public class AppletWorkbench extends JFrame implements AppletContext,
													   AppletStub {

  public JLabel      m_lblStatus          = new JLabel(" ");
  public JButton     m_btnStart           = new JButton("Start");
  public JButton     m_btnStop            = new JButton("Stop");
  public JPanel      m_panel              = new JPanel(new java.awt.BorderLayout());
  public ScrollPane  m_scrollPane         = new ScrollPane();
  /**
   * Parallel to m_paramValues: the value for the name at index i sits at index i of the other
   * vector, and setParameter keeps both the same length.
   */
  public Vector      m_paramNames         = new Vector();
  public Vector      m_paramValues        = new Vector();
  
  /**
   * True between start() and stop(); setActive compares against it, so start or stop is called
   * only on a real change.
   */
  public boolean           m_isActive;
  /**
   * Last size passed to appletResize; zero until the first call.
   */
  public int               m_H;
  public int               m_W;
  public Applet            m_applet;
  
  public AppletWorkbench() {
	super();

	m_lblStatus.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	m_panel.setBorder(BorderFactory.createLineBorder(Color.black));

	m_panel.setBackground(Color.white);

	// With default constraints a GridBagLayout centers its single child at preferred size, so
	// m_panel is not stretched to fill the scroll pane's view.
	JPanel panel = new JPanel(new GridBagLayout());
 
	panel.add(m_panel);
	panel.setMinimumSize(new Dimension(m_W, m_H));

	m_scrollPane.add(panel);
	 
	JPanel panelCmd    = new JPanel(new FlowLayout(FlowLayout.LEFT));

	panelCmd.add(m_btnStart);
	panelCmd.add(m_btnStop);
	
	AbstractButton btnInfo = new JButton("Info");
	AbstractButton btnExit = new JButton("Exit");
	
	panelCmd.add(btnInfo);
	panelCmd.add(btnExit);

	getContentPane().add(panelCmd,    BorderLayout.NORTH);
	getContentPane().add(m_scrollPane, BorderLayout.CENTER);
	getContentPane().add(m_lblStatus, BorderLayout.SOUTH);

	// listeners

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			exitApplet();
		}
	});

	m_btnStart.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent a) {
			setActive(true);
		}
	});  

	m_btnStop.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent a) {
			setActive(false);
		}
	});

	btnInfo.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent a) {
			// The dialog is modal, so show() blocks until Close hides it; only then is it
			// disposed.
			DlgAppletInfo dlgInfo = new DlgAppletInfo(AppletWorkbench.this,
													  m_applet);
			dlgInfo.show();
			dlgInfo.dispose();
		}
	});

	btnExit.addActionListener(new ActionListener() {
		public void actionPerformed (ActionEvent a) {
			exitApplet();
		}
	});
  }
  
  /**
   * Fixes the display panel at the requested size by setting both preferred and minimum size, then
   * revalidates so the layout applies them.
   */
  public void appletResize(int w, int h) {
	m_W = w;
	m_H = h;
	
	m_panel.setPreferredSize(new Dimension(m_W, m_H));
	m_panel.setMinimumSize(new Dimension(m_W, m_H));  
	m_panel.revalidate();
  }

  /**
   * Only one applet is hosted, and lookup by name returns null for every name.
   */
  public Applet getApplet(String name) {
	return null;
  }
  
  public AppletContext getAppletContext() {
	return this;
  }
  
  /**
   * An enumeration of exactly one element, the current applet, which is null if runApplet has not
   * set it yet.
   */
  public Enumeration getApplets() {
	Vector ret = new Vector();
	
	ret.add(m_applet);
	return ret.elements();
  }
  
  public AudioClip getAudioClip(URL url) {
	return Applet.newAudioClip(url);
  }
  
  /**
   * Derives the code base from the class-path root of the applet's class: the resource "/."
   * resolves to a URL whose file ends in "/.", and the last character is cut, so "/work/classes/."
   * becomes "/work/classes/". If the URL cannot be rebuilt, the exception is ignored and the
   * untrimmed URL is returned.
   */
  public URL getCodeBase() {
	URL url = m_applet.getClass().getResource("/.");
	String file = url.getFile();
	
	if (file.endsWith("/.")) {
	  try {
		url = new URL(url.getProtocol(),
					 url.getHost(),
					 url.getPort(),
					 file.substring(0, file.length() - 1));
	  }
	  catch (Exception ex) {
	  }
	}

	return url;
  }
  
  public URL getDocumentBase() {
	return getCodeBase();
  }

  public Image getImage(URL url) {
	return Toolkit.getDefaultToolkit().getImage(url);
  }

  /**
   * Linear, case-sensitive lookup by equals in the names vector; the value comes from the same
   * index of the values vector, and unknown names give null.
   */
  public synchronized String getParameter(String name) {
	int index = m_paramNames.indexOf(name);
	
	if (index == -1) {
	  return null;
	} else {
	  return (String)m_paramValues.elementAt(index);
	}
  }

  public boolean isActive() {
	return m_isActive;
  }
  
  /**
   * For the arguments "300 200 demo.Clock color red tz", the applet runs at 300x200 with
   * color=red. The unpaired trailing "tz" is ignored because the loop needs i + 1 in range.
   */
  public static void main(String[] args) {
	String name       = null;
	int w = 0, h = 0;
	AppletWorkbench shell = null;

	// usage() calls System.exit, so fewer than three arguments never reach the parsing below.
	if (args.length < 3) {
	  usage();
	}

	try {
	  shell = new AppletWorkbench();
	  w = Integer.parseInt(args[0]);
	  h = Integer.parseInt(args[1]);
	  name = args[2];

	  for (int i = 3; (i + 1) < args.length; i += 2) {
		shell.setParameter(args[i], args[i + 1]);
	  }
	  
	} catch (Exception e) {
	  // A non-numeric width or height also ends here and exits through usage.
	  usage();
	}

	shell.setTitle (name);
	shell.runApplet(name, w, h);
  }

  /**
   * Any failure to load or instantiate the class prints a message and exits with -1 before the
   * stub is attached.
   */
  public void runApplet(String name, int w, int h) {

	m_applet = null;

	try {
	  Class cls = Class.forName(name);

	  // newInstance needs a public no-argument constructor; the cast fails for classes that are
	  // not applets.
	  m_applet = (Applet)cls.newInstance();
	} catch (ClassCastException cce) {
	  System.err.println(MessageFormat.format("Class {0} is not a subclass of java.awt.Applet", name));
	} catch (ClassNotFoundException cnfe) {
	  System.err.println(MessageFormat.format("Class {0} is not found", name));
	} catch (Exception e1) {
	  // The doubled quote is MessageFormat's escape for a literal apostrophe.
	  System.err.println(MessageFormat.format("Applet {0} doesn''t have a public constructor {0}()", name));
	}

	if (m_applet == null) {
	  System.exit(-1);
	}

	// The stub must be set before init so that getParameter, getCodeBase and the context already
	// work inside init.
	m_applet.setStub(this);
	m_applet.init();
	
	// adjust size of the panel
	appletResize(w, h);

	// The panel already has its preferred size, so pack sizes the frame around the applet at the
	// requested dimensions.
	m_panel.add(m_applet);
	pack();

	// resize the shell frame
	int wShell = getSize()          .width;
	int hShell = getSize()          .height;
	int wScrol = m_scrollPane.getSize().width;
	int hScrol = m_scrollPane.getSize().height;

	// The frame's chrome is its size minus the scroll pane's; adding the applet size and a 5-pixel
	// margin gives the frame size. For a 400-wide packed frame, a 380-wide scroll pane and w =
	// 300, ww = 400 + 300 - 380 + 5 = 325.
	int ww = wShell + w - wScrol + 5;
	int hh = hShell + h - hScrol + 5;
	
	setSize(ww, hh);
	  
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

	// Centers the frame on the screen.
	setLocation((dim.width  - ww) / 2, (dim.height - hh) / 2);
	  
	show();
  
	// resize panel after frame is shown
	appletResize(w, h);
	// m_isActive starts false, so this first call reaches applet.start().
	setActive(true);
  }

  public void showDocument(URL url) {
  }

  public void showDocument(URL url, String target) {
  }

  /**
   * Streams the applet keeps in its context under a key (AppletContext since 1.4).
   */
  public java.util.Hashtable m_streams = new java.util.Hashtable();

  /**
   * A null stream removes the key instead of being stored, since Hashtable rejects null values.
   */
  public void setStream(String key, java.io.InputStream stream) {
	if (stream == null) {
	  m_streams.remove(key);
	} else {
	  m_streams.put(key, stream);
	}
  }

  public java.io.InputStream getStream(String key) {
	return (java.io.InputStream) m_streams.get(key);
  }

  public java.util.Iterator getStreamKeys() {
	return m_streams.keySet().iterator();
  }

  /**
   * The trailing space keeps the label text non-empty, matching the " " it starts with.
   */
  public void showStatus(String status) {
	m_lblStatus.setText(status + ' ');
  }  

  /**
   * Calls start or stop only when the state changes, so repeated clicks do nothing more. The
   * buttons are refreshed on every call so that exactly one of Start and Stop is enabled.
   */
  private void setActive(boolean active) {
	
	if (active != m_isActive) {
	  m_isActive = active;
		
	  if (m_isActive) {
	    m_applet.start();
	  } else {
	    m_applet.stop();
	  }
	}
		
	m_btnStart.setEnabled( !m_isActive);
	m_btnStop .setEnabled(  m_isActive);
  }
  
  /**
   * A new name is appended and an existing one has its value replaced in place. A null value for
   * an existing name removes the pair and appends the name again with null, so it moves to the end
   * and getParameter returns null for it.
   */
  public synchronized void setParameter(String n, String v) {
	int i = m_paramNames.indexOf(n);

	if ((v == null) && (i >= 0)) {
	  int removeIndex = m_paramNames.indexOf(n);
	  m_paramNames.removeElementAt (removeIndex);
	  m_paramValues.removeElementAt(removeIndex);
	  i = -1;
	}

	if (i == -1) {
	  m_paramNames .addElement(n);
	  m_paramValues.addElement(v);
	} else {
	  m_paramValues.setElementAt(v, i);
	}
  }
  
  /**
   * The applet is stopped if running, then destroyed; the frame is disposed before the JVM exits
   * with status 0.
   */
  final void exitApplet() {
	setActive(false);
	m_applet.destroy();
	
	dispose();
	System.exit(0);
  }
  
  /**
   * Ends the JVM with -1, and main relies on it never returning, since shell would otherwise be
   * null.
   */
  private static void usage() {
	System.err.println("Usage: AppletWorkbench <width> <height> <classname> [<name> <value> ...]");
	System.exit(-1);
  }
  
  /** JDialog for showing Applet info */

  static class DlgAppletInfo extends JDialog {
	
	private final AppletWorkbench  workbench;
	
	/**
	 * Builds a modal dialog with a read-only text of the applet and parameter info; the Close
	 * button is the default button, so Enter closes it.
	 */
	public DlgAppletInfo(AppletWorkbench workbench, Applet applet) {
	  this.workbench = workbench;
	  
	  setModal(true);
	  setTitle("Applet info");
	
	  JTextArea area = new JTextArea(getText(applet));
	  
	  area.setBackground(Color.lightGray);
	  area.setEditable(false);
	
	  JComponent scroll = new JScrollPane(area);
	
	  scroll.setBorder(BorderFactory.createLoweredBevelBorder());
	  getContentPane().add(scroll, BorderLayout.CENTER);

	  JPanel     pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	  JButton    btn = new JButton("Close");

	  btn.addActionListener(new ActionListener() {
		  public void actionPerformed (ActionEvent a) {
			setVisible(false);
		  }
	  });

	  pnl.add(btn);
	  getContentPane().add(pnl, BorderLayout.SOUTH);
	  getRootPane().setDefaultButton(btn);

	  pack();
	}
	
	/**
	 * Gives "No info." when applet info is null or blank, then one line per parameter row with its
	 * cells joined by "---", so {"color", "String", "background"} becomes
	 * "color---String---background".
	 */
	private String getText(Applet applet) {
	  String      appletInfo = applet.getAppletInfo();
	  String[][]  paramInfo = applet.getParameterInfo();
  
	  StringBuffer  ret = new StringBuffer(256);
	  
	  ret.append("Applet info:\n");
	  
	  if ((appletInfo == null) || (appletInfo.trim().equals(""))) {
		ret.append("No info.");
	  } else {
		ret.append(appletInfo);
	  }
	
	  ret.append("\n\nParameter info:\n");
	
	  if ((paramInfo == null)
		|| (paramInfo.length == 0)) {
		ret.append("No info.");
	  } else {
	  
		for (int i = 0; i < paramInfo.length; i++) {
		
		  for (int j = 0; j < paramInfo[i].length; j++)  {
		  
			if (j != 0) {
			  ret.append("---");
			}
		  
			ret.append(paramInfo[i][j]);
		  }
		
		  ret.append("\n");
		}
	  }
	
	  return ret.toString();
	}
	
	/**
	 * Centers the packed dialog before showing it; because the dialog is modal, super.show()
	 * returns only after it is hidden.
	 */
	public void show() {
	  Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	  int       w   = getSize().width;
	  int       h   = getSize().height;
	
	  setLocation((dim.width  - w)/2, (dim.height - h)/2);
	  super.show();
	}
  }
}
