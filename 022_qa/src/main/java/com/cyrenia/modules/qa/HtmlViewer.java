/*
 * A scrollable HTML viewer panel built around EditorPane. init must run before setPage, because
 * init creates the timer and the pane. setPage stores a file URL and restarts a 500 ms timer, and
 * when the timer fires actionPerformed loads that URL, so rapid repeated calls load only the
 * latest one. Activated hyperlinks instead show a wait cursor and are loaded by PageLoader on the
 * event queue.
 */
package com.cyrenia.modules.qa;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

class HtmlViewer extends JPanel
           implements
		   HyperlinkListener,
		   PropertyChangeListener,
		   ActionListener {

	private JScrollPane panScroll;
	private EditorPane panViewer;
	private Timer timer;
	private URL url;

	public void actionPerformed(ActionEvent ev) {
		// Stopping first means each restart from setPage gives a single load; load errors are only
		// printed.
		timer.stop();
		if (url == null)
			return;
		try {
	    	panViewer.setPage(url);
    	} catch (IOException ex) {
			System.out.println(new StringBuffer("IOException: ").append(ex).toString());
    	}
	}

	public void hyperlinkUpdate(HyperlinkEvent ev) {
		if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
	    	linkActivated(ev.getURL());
	}

	public void init() {
		url = null;
		timer = new Timer(500, this);
		timer.stop();
		timer.setCoalesce(true);
		panViewer = new EditorPane();
		panViewer.setEditable(false);
		panViewer.addHyperlinkListener(this);
		panViewer.addPropertyChangeListener(this);
		panScroll = new JScrollPane();
		// This is a lexicographic string comparison of the version property: values sorting at or
		// after "1.3" get a bevel border, and lower ones only a matching background.
		if (System.getProperty("java.version").compareTo("1.3") >= 0)
			panScroll.setBorder(new SoftBevelBorder(1));
		else // Was 1.2
			panScroll.setBackground(panViewer.getBackground());
		JViewport vp = panScroll.getViewport();
		vp.add(panViewer);
		setLayout(new BorderLayout());
		add(panScroll, BorderLayout.CENTER);
	}

	private void linkActivated(URL u) {
		// The current cursor is saved so that PageLoader can restore it once loading ends.
		Cursor c = panViewer.getCursor();
		Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		panViewer.setCursor(waitCursor);
		SwingUtilities.invokeLater(new PageLoader(u, c));
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void setPage(String fileName) {
		try {
	    	// The name is appended to "file:" unchanged; a malformed URL is caught here as an
	    	// IOException and printed.
	    	url = new URL(new StringBuffer("file:").append(fileName).toString());
	    	timer.restart();
    	} catch (IOException ex) {
			System.out.println(new StringBuffer("IOException: ").append(ex).toString());
    	}
	}

	/**
	 * Runs twice per link: first to load the page, then, re-posted with url cleared, to restore
	 * the cursor and repaint.
	 */
	class PageLoader implements Runnable {
		private URL url;
		private Cursor cursor;

		public PageLoader(URL u, Cursor c) {
			url = u;
			cursor = c;
		}

		public void run() {
			if(url == null) {
				panViewer.setCursor(cursor);
				Container parent = panViewer.getParent();
				parent.repaint();
			} else {
				Document doc = panViewer.getDocument();
				try {
					panViewer.setPage(url);
				} catch(IOException e) {
					// On failure, the document shown before the attempt is put back and a beep
					// signals the error.
					panViewer.setDocument(doc);
					getToolkit().beep();
				} finally {
					// Clearing url and re-queueing itself makes the next run take the
					// cursor-restore branch, after the load attempt has finished.
					url = null;
					SwingUtilities.invokeLater(this);
				}
			}
		}
	}
}
