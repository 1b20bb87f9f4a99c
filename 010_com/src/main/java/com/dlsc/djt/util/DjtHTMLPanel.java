/*
 * Shows a read-only JEditorPane as a small browser with a toolbar of home, back, forward and
 * refresh buttons, an address field and a status label. Every navigation funnels into setURL,
 * which records history, retitles the enclosing frame, fills the address field, shows a wait
 * cursor and queues a PanelThread on the Swing event queue to load the page. History lives in two
 * Vectors: the last element of backVector is the current page, and goBack and goForward shift that
 * element between the two lists. The four Action classes hold the panel and call its private
 * navigation methods.
 */
package com.dlsc.djt.util;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.DjtFrameBorder;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

public class DjtHTMLPanel extends DjtComponent
	implements HyperlinkListener, ActionListener
{
	private JEditorPane	html;
	private URL					homeURL;
	/**
	 * Last URL passed to setURL, reloaded by the refresh button.
	 */
	private URL					lastURL;
	private JLabel			statusLabel;
	private JInternalFrame	internalFrame;
	private JFrame					frame;
	/**
	 * Visited URLs in order, with the current page last; a URL appears here at most once because
	 * setURL skips URLs it already holds.
	 */
	private Vector					backVector;
	/**
	 * Pages left by goBack, most recent last, taken again by goForward.
	 */
	private Vector					forwardVector;
	private JPanel					controls;
	private Action					homeAction;
	private Action					backAction;
	private Action					forwardAction;
	private Action					refreshAction;
	private JTextField			textField;
	private JToolBar				bar;

	public
	DjtHTMLPanel()
	{
		setupPanel( null );
	}

	public
	DjtHTMLPanel( URL url )
	{
		setupPanel( url );
	}

	public
	DjtHTMLPanel( URL url, JFrame frame )
	{
		// The frame is stored only after setupPanel has loaded the url, so that first page does
		// not retitle it; later pages do.
		setupPanel( url );
		this.frame= frame;
	}

	public
	DjtHTMLPanel( URL url, JInternalFrame frame )
	{
		setupPanel( url );
		internalFrame= frame;
	}

	/**
	 * The buttons also report here, but only Enter in the address field is acted on; button clicks
	 * run through their Actions. A malformed address is shown in a dialog.
	 */
	public void
	actionPerformed( ActionEvent ev )
	{
		if( ev.getSource() == textField )
			try
			{
				setURL( new URL( ev.getActionCommand() ) );
			}catch( Exception e )
			{
				JOptionPane.showMessageDialog(this,e);
			}
	}

	private JPanel
	createControls()
	{
		bar= new JToolBar();
		bar.setMargin( new Insets( 5,5,5,5 ) );
		// Clearing each button's text after adding it leaves only the Action's icon on the
		// toolbar.
		AbstractButton but1= bar.add( homeAction= new HomeAction( this ) );
		JButton but2= bar.add( backAction= new BackAction( this ) );
		JButton but3= bar.add( forwardAction= new ForwardAction( this ) );
		JButton but4= bar.add( refreshAction= new RefreshAction( this ) );
		but1.setText( "" );
		but2.setText( "" );
		but3.setText( "" );
		but4.setText( "" );
		textField= new JTextField( 30 );
		but4.setToolTipText( DjtSystem.getString("HTML_REFRESH") );
		but2.setToolTipText( DjtSystem.getString("HTML_BACK") );
		but3.setToolTipText( DjtSystem.getString("HTML_FORWARD") );
		but1.addActionListener( this );
		but4.addActionListener( this );
		but2.addActionListener( this );
		but3.addActionListener( this );
		textField.addActionListener( this );
		JPanel panel2= new JPanel();
		panel2.setBorder( new DjtBorder() );
		panel2.setLayout( new BorderLayout() );
		panel2.add( "Center",textField );
		JPanel newPanel= new JPanel();
		newPanel.setLayout( new BorderLayout() );
		newPanel.add( "Center",bar );
		newPanel.add( "South",panel2 );
		return newPanel;
	}

	public void
	disableLinks()
	{
		// Without this listener, clicking links no longer navigates; enableLinks adds it back.
		html.removeHyperlinkListener( this );
	}

	public void
	enableLinks()
	{
		html.addHyperlinkListener( this );
	}

	public URL
	getHomeURL()
	{
		return homeURL;
	}

	public JTextField
	getTextField()
	{
		return textField;
	}

	public JToolBar
	getToolBar()
	{
		return bar;
	}

	private void
	goAgain()
	{
		// lastURL is already in backVector, so reloading adds no history entry.
		setURL( lastURL );
	}

	private void
	goBack()
	{
		int cc= backVector.size();
		if( cc > 1 )
		{
			setURL( (URL)backVector.elementAt( cc - 2 ),false );
			URL url= (URL)backVector.elementAt( cc - 1 );
			forwardVector.addElement( url );
			backVector.removeElement( url );
			forwardAction.setEnabled( true );
		}else
		{
			backAction.setEnabled( false );
			Toolkit.getDefaultToolkit().beep();
		}
	}

	private void
	goForward()
	{
		int cc= forwardVector.size();
		if( cc > 0 )
		{
			URL url= (URL)forwardVector.elementAt( cc - 1 );
			forwardVector.removeElementAt( cc - 1 );
			backVector.removeElement( url );
			backVector.addElement( url );
			setURL( url,false );
			backAction.setEnabled( true );
		}else
		{
			forwardAction.setEnabled( false );
			Toolkit.getDefaultToolkit().beep();
		}
	}

	private void
	goHome()
	{
		setURL( homeURL );
	}

	public void
	hideControls()
	{
		controls.setVisible( false );
	}

	public void
	hideStatusLine()
	{
		statusLabel.setVisible( false );
	}

	public void
	hyperlinkUpdate( HyperlinkEvent ev )
	{
		// Only clicks navigate; ENTERED and EXITED events from hovering are ignored.
		if( ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED  )
			setURL( ev.getURL() );
	}

	public static void
	main( String[] args )
	{
		DjtFrame frame= new DjtFrame( "HTML" );
		frame.setSize( 500,600 );
		frame.center();
		try
		{
			// The first argument is used as the start page; a malformed one ends in an error
			// dialog instead of a window.
			if( args.length > 0 )
				frame.getContentPane().add( new DjtHTMLPanel( new URL( args[0] ) ) );
			else
				frame.getContentPane().add( new DjtHTMLPanel( new URL( "http://www.vendor.example" ) ) );
			frame.show();
		}catch( Exception e )
		{
			JOptionPane.showMessageDialog(frame,e);
		}
	}

	public void
	setFile( File file )
	{
		try
		{
			// Builds a file URL with host localhost, port 8080 and the file's absolute path; a bad
			// URL only prints a stack trace.
			setURL( new URL( "file","localhost",8080,file.getAbsolutePath() ) );
		}catch( MalformedURLException ex )
		{
			ex.printStackTrace();
		}catch( IOException ex )
		{
			ex.printStackTrace();
		}
	}

	public void
	setHomeURL( URL url )
	{
		homeURL= url;
		// A null home URL disables the home button, so goHome is not reached with null.
		if( url != null )
			homeAction.setEnabled( true );
		else
			homeAction.setEnabled( false );
	}

	public void
	setStatus( String text )
	{
		statusLabel.setText( text );
	}

	public void
	setURL( URL url )
	{
		setURL( url,true );
	}

	public void
	setURL( URL url,boolean goesIntoBackVector )
	{
		// A null URL is ignored completely, leaving history, title and cursor unchanged.
		if( url != null )
		{
			lastURL= url;
			if( goesIntoBackVector && backVector.contains( url ) == false )
			{
				backVector.addElement( url );
				backAction.setEnabled( true );
			}
			// An internal frame takes the title if both are set.
			if( internalFrame != null )
				internalFrame.setTitle( url.toString() );
			else if( frame != null )
				frame.setTitle( url.toString() );
			textField.setText( url.toString() );
			// The current cursor is saved so that PanelThread can restore it once the page has
			// been painted.
			Cursor old= html.getCursor();
			Cursor cwait= Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
			html.setCursor( cwait );
			// Loading is deferred so that the wait cursor and new address can show before setPage
			// runs.
			SwingUtilities.invokeLater( new PanelThread( url,old ) );
		}
	}

	private void
	setupPanel( URL url )
	{
		backVector= new Vector();
		forwardVector= new Vector();
		// Order matters: createControls builds the Actions that setURL and setHomeURL enable, so
		// it must run before the first setURL.
		setBorder( new DjtFrameBorder( 8 ) );
		setLayout( new BorderLayout() );
		html= new JEditorPane();
		html.setEditable( false );
		html.addHyperlinkListener( this );
		JScrollPane scroller= new JScrollPane();
		scroller.setBorder( new DjtBorder() );
		JViewport vp= scroller.getViewport();
		vp.add( html );
		vp.setBackingStoreEnabled( true );
		add( "Center",scroller );
		add( "North",controls= createControls() );
		statusLabel= new JLabel( DjtSystem.getString("OK") );
		statusLabel.setBorder( new DjtBorder() );
		add( "South",statusLabel );
		if( url != null )
			setURL( url );
		try
		{
			// The home URL is always replaced by this fixed address, whatever URL was passed in.
			homeURL= new URL( "http://www.vendor.example" );
			setHomeURL( homeURL );
		}catch( Exception ex )
		{
			JOptionPane.showMessageDialog( this,ex );
		}
	}


	/**
	 * Runs twice on the event queue: first with a URL to load the page, then with url set to null
	 * to restore the saved cursor and repaint the scroll pane.
	 */
	class PanelThread
		implements Runnable
	{
		URL			url;
		Cursor	cursor;

		PanelThread( URL url, Cursor cursor )
		{
			this.url= url;
			this.cursor= cursor;
		}

		public void
		run()
		{
			try
			{
				if( url == null )
				{
					html.setCursor( cursor );
					html.getParent().repaint();
				}else
				{
					// Kept so that a failed load can put the previous page back.
					Document doc= html.getDocument();
					try
					{
						html.setPage( url );
					}catch( IOException ioe )
					{
						ioe.printStackTrace();
						// On a read error the old document returns and a beep replaces any message
						// to the user.
						html.setDocument( doc );
						Toolkit.getDefaultToolkit().beep();
					}finally
					{
// schedule the cursor to revert after
// the paint has happened.
						url= null;
						// Re-queueing itself lets pending paint events run before the cursor is
						// restored; any exception in either pass is silently dropped.
						SwingUtilities.invokeLater( this );
					}
				}
			}catch( Exception e ) {}
		}
	}

	/**
	 * Each Action keeps its panel so the private navigation method it calls acts on the right
	 * browser.
	 */
	static class HomeAction
		extends AbstractAction
	{
		private final DjtHTMLPanel	panel;

		public
		HomeAction( DjtHTMLPanel panel )
		{
			super( DjtSystem.getString("HTML_HOME"),DjtIconList.getIcon( 26 ) );
			this.panel= panel;
		}

		public void
		actionPerformed( ActionEvent ev )
		{
			panel.goHome();
		}
	}

	static class ForwardAction
		extends AbstractAction
	{
		private final DjtHTMLPanel	panel;

		public
		ForwardAction( DjtHTMLPanel panel )
		{
			super( DjtSystem.getString("HTML_FORWARD"),DjtIconList.getIcon( 24 ) );
			this.panel= panel;
		}

		public void
		actionPerformed( ActionEvent ev )
		{
			panel.goForward();
		}
	}

	static class BackAction
		extends AbstractAction
	{
		private final DjtHTMLPanel	panel;

		public
		BackAction( DjtHTMLPanel panel )
		{
			super( DjtSystem.getString("HTML_BACK"),DjtIconList.getIcon( 23 ) );
			this.panel= panel;
		}

		public void
		actionPerformed( ActionEvent ev )
		{
			panel.goBack();
		}
	}

	static class RefreshAction
		extends AbstractAction
	{
		private final DjtHTMLPanel	panel;

		public
		RefreshAction( DjtHTMLPanel panel )
		{
			super( DjtSystem.getString("HTML_REFRESH"),DjtIconList.getIcon( 25 ) );
			this.panel= panel;
		}

		public void
		actionPerformed( ActionEvent ev )
		{
			panel.goAgain();
		}
	}
}
