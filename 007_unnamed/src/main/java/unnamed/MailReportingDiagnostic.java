/*
 * Wraps a diagnostic delegate and a control, forwarding every call to one of them unchanged.
 * Failed assertions and traced throwables in categories with a non-zero assert mode also produce
 * an error report that the user is asked to mail. sendReport builds the report from system info,
 * category and stack trace. It then has the control run a LogFileReportHandler to append the log,
 * and either writes the text to a file or, once confirmed, copies it to the clipboard. confirmSend
 * shows a modal Yes/Skip/Skip All dialog whose listeners set a shared result or the static
 * suppressed flag.
 */
package unnamed;

import com.cyrenia.component.diagnostic.DiagnosticControl;
import com.cyrenia.component.diagnostic.DiagnosticException;
import com.cyrenia.component.diagnostic.DiagnosticIface;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeDialogButtonPanel;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.openapi.util.ui.StackLayout;
import com.cyrenia.patches.Environment;
import com.cyrenia.patches.Workarounds;
import com.cyrenia.together.service.application.ApplicationAccess;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCoreRO;
import com.cyrenia.together.service.windowSystem.WindowManager;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;
import com.cyrenia.util.SingleProperty;
import com.cyrenia.util.SinglePropertyDefault;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MailReportingDiagnostic implements DiagnosticControl, DiagnosticIface
{
        /**
         * Receives the trace, assert and output calls; its assert_ result is what assert_ returns.
         */
        public DiagnosticIface  delegate;
        /**
         * Receives all mode, logging and log-file calls, and answers the assert-mode checks that
         * decide whether a report is sent.
         */
        public DiagnosticControl control;
        /**
         * When false, neither assert_ nor trace with a throwable sends a report, but the delegate
         * is still called.
         */
        public boolean          mailEnabled = true;

        /**
         * Read from the "$default" configuration level and from the system properties in
         * confirmSend; when it resolves to false no dialog appears and the report is not sent.
         */
        public static final String MAIL_ENABLED_PROPERTY = "diagnostic.mail.enabled";

	public MailReportingDiagnostic( final DiagnosticIface delegate, final DiagnosticControl control )
	{
		this.delegate = delegate;
		this.control = control;
	}

        /**
         * Reports the process-wide flag set by Skip All, which stops confirmSend from showing its
         * dialog.
         */
        public static boolean isSuppressed()
        {
                return suppressed;
        }

        public static void setSuppressed( boolean suppressed )
        {
                MailReportingDiagnostic.suppressed = suppressed;
        }

        /**
         * A report goes out only for a failing assertion (holds is false) in a category whose
         * assert mode is non-zero, with mailEnabled set. The mode is read before the delegate is
         * called; the delegate is called every time and its result returned unchanged.
         */
        public boolean assert_( String category, String description, boolean holds )
        {
            boolean sendMail = !holds && (getAssertMode( category ) != 0) && mailEnabled;

            boolean result = delegate.assert_( category, description, holds );

            if( sendMail )
              sendReport( category, null, description );

            return result;
       	}

        /**
         * Plain message traces never trigger a report.
         */
        public void trace( final String category, final String description )
	{
		delegate.trace( category, description );
	}

	/**
	 * Unlike assert_, any throwable in a category with a non-zero assert mode triggers a report
	 * when mailEnabled is set; the delegate records it first.
	 */
	public void trace( final String category, final Throwable throwable )
	{
                boolean sendMail = (getAssertMode( category ) != 0) && mailEnabled;

                delegate.trace( category, throwable );

		if(sendMail)
		  sendReport( category, throwable, null );
	}

	public void setOut( final OutputStream out )
	{
		delegate.setOut( out );
	}

	public void setOut( final Writer out )
	{
		delegate.setOut( out );
	}

	public PrintWriter getOut( final String category )
	{
		return delegate.getOut( category );
	}

	/**
	 * Mode settings go straight to the control, so they also change what assert_ and trace read
	 * back through getAssertMode.
	 */
	public void setAssertMode( final String category, final int assertMode )
	{
		control.setAssertMode( category, assertMode );
	}

	public int getAssertMode( final String category )
	{
		return control.getAssertMode( category );
	}

	public int getDefaultAssertMode()
	{
		return control.getDefaultAssertMode();
	}

	public void setDefaultAssertMode( final int assertMode )
	{
		control.setDefaultAssertMode( assertMode );
	}

	public void setTraceMode( final String category, final int traceMode )
	{
		control.setTraceMode( category, traceMode );
	}

	public int getTraceMode( final String category )
	{
		return control.getTraceMode( category );
	}

	public boolean isLogged( final String category )
	{
		return control.isLogged( category );
	}

	public void setLogged( final String category, final boolean logged )
	{
		control.setLogged( category, logged );
	}

	public int getDefaultTraceMode()
	{
		return control.getDefaultTraceMode();
	}

	public void setDefaultTraceMode( final int traceMode )
	{
		control.setDefaultTraceMode( traceMode );
	}

	public void setLogFile( final File logFile )
	{
		control.setLogFile( logFile );
	}

	public void executeOnClosedLog( final LogFileHandler handler )
	{
		control.executeOnClosedLog( handler );
	}

	/**
	 * Builds the report, has the control run a LogFileReportHandler with it through
	 * executeOnClosedLog, and then uses whatever text the handler holds when that call returns. If
	 * the file write fails, the user is never asked.
	 */
	private void sendReport(String category, Throwable exception, String description)
	{
		String report = buildReport( category, exception, description );
		LogFileReportHandler logHandler = new LogFileReportHandler( report, this );

		executeOnClosedLog( logHandler );

		String fileName = null;
		boolean handleFile = !Workarounds.canAccessSystemClipboard();

		// without clipboard access the report is written to a file instead
		if( handleFile )
		{
                    // A relative name, so the file lands in the current working directory and each
                    // report overwrites it; getCanonicalPath gives the absolute name shown in the
                    // dialog.
                    File file = new File( "mailToTJSupport.txt" );
                    Writer out = null;
                    try
                    {
                        fileName = file.getCanonicalPath();
                        out = new BufferedWriter( new FileWriter( file ) );
                        out.write( logHandler.toString() );
                    }
                    catch(IOException exc)
                    {
                        // On a write error the method returns before confirmSend, and the finally
                        // block still closes the writer.
                        return;
                    }
                    finally
                    {
                        if( out != null )
                        {
                          try
                          {
                            out.close();
                          }
                          catch(IOException exc)
                          {
                          }
                        }
                    }

		}

		// fileName stays null on the clipboard path, where the dialog text has no {0} placeholder
		// to fill.
		if( confirmSend( fileName ) )
		{
			final Toolkit toolkit = Toolkit.getDefaultToolkit();
			final Clipboard clipboard = toolkit.getSystemClipboard();

			if( Workarounds.canAccessSystemClipboard() )
			{
                          final StringSelection selection = new StringSelection( logHandler.toString() );

                          // The selection serves as its own clipboard owner.
                          clipboard.setContents( selection, selection );
			}

			// The mailto link is opened whether or not the clipboard was set; in the file case the
			// dialog has already told the user where the text was written.
			ExternalViewerAccess.write( "mailto:exception@support.example" );
		}
	}

	/**
	 * Returns the system info followed by a "Stack trace:" section, which holds a "Category:" line
	 * and the throwable's stack trace, with line ends normalized by indentLines. With no exception
	 * given, a DiagnosticException built from the description supplies the trace. It uses "No
	 * message" when the description is null, and its trace shows the call path to where the report
	 * was built.
	 */
	private String buildReport(final String category, final Throwable exception, final String description)
	{
		String lineSeparator = lineSeparator();
		String message = lineSeparator + "System info:" + lineSeparator + SystemInfo.getInstance().getInfo();
		Throwable throwable = exception;

		try
		{
			final StringWriter sw = new StringWriter();
			final PrintWriter out = new PrintWriter( sw );

			if( exception == null )
			{
                          throwable = new DiagnosticException( category, description == null ? "No message" : description );
			}

			out.println( "Category: " + category );

			throwable.printStackTrace( out );
			out.close();

			String stackTrace = "";

			try
			{
			  // On an IOException here the stack-trace section is left empty rather than
			  // abandoning the report.
			  stackTrace = indentLines( new StringReader( sw.toString() ) );
			}
			catch( IOException e )
			{
			}
			message = message + lineSeparator + "Stack trace: " + lineSeparator + stackTrace;
		}
		catch( Throwable e )
		{
			  // Any failure while formatting, such as a throwable whose printStackTrace throws,
			  // keeps the system info and appends a summary of the inputs instead.
			  String oops = "Unable to build error report stack trace from: " + lineSeparator +
				  "\t category: " + category +
				  " exception: " + throwable +
				  " message: " + description + lineSeparator;

			  message += lineSeparator + oops;
		}

                return message;
        }

        // Turns CR, LF and CR LF line ends into the line separator in use.
        String indentLines( Reader reader ) throws IOException
        {
                final String lineSeparator = lineSeparator();
                final StringBuffer result = new StringBuffer();
                // prev starts at 0, so a leading LF is never taken as the second half of a CR LF
                // pair.
                int prev = 0;

                // Reads to the end of the stream; an empty reader yields an empty string.
                int c = reader.read();
                while( c >= 0 )
                {
                        // An LF right after a CR is dropped because the CR already produced a
                        // separator. So "a\r\nb" becomes a, one separator, b, while "a\n\rb"
                        // yields two separators.
                        if( c == '\n' )
                        {
                            if( prev != '\r' )
                                result.append( lineSeparator );
                        }
                        else if( c == '\r' )
                            result.append( lineSeparator );
                        else
                            result.append( (char) c );

                        prev = c;

                        c = reader.read();
                }

                return result.toString();
        }

	/**
	 * Returns true only when the GUI is enabled, the mail-enabled setting resolves to true, Skip
	 * All has not been clicked, and the user presses Yes or Enter. Every other path, including
	 * closing the window, leaves dialogResult at FALSE.
	 */
	private boolean confirmSend( String logFileName )
	{
		if( !ApplicationAccess.getApplication().isGUIEnabled() )
		  return false;

		final ConfigCoreRO rocfg = (ConfigCoreRO) ConfigAccess.getConfigCore();
		final IPropertiesRO defCfg = rocfg.getLevel( "$default" );

		boolean defaultValue = false;
		
		if( defCfg != null )
		{
			defaultValue = PropertyUtil.getBoolean(
				defCfg.getProperty( MAIL_ENABLED_PROPERTY, null ), defaultValue );
		}

		// The system property is read last and given the configuration value as its fallback, so
		// it can override the "$default" level.
		defaultValue = PropertyUtil.getBoolean(
				System.getProperty( MAIL_ENABLED_PROPERTY ),
				defaultValue );

		final SingleProperty dialogResult = new SinglePropertyDefault( "dialogResult", Boolean.FALSE );

		if( defaultValue && !suppressed )
		{
                    final Frame mainFrame;
                    final WindowManager windowManager =
                        WindowSystemAccess.getWindowManager();

                    if (windowManager != null) {
                        mainFrame = windowManager.getApplicationFrame();
                    }
                    else {
                        mainFrame = null;
                    }

                    final JDialog dialog = new JDialog( mainFrame, "Internal error detected" );
                    final JPanel infoPanel = new JPanel();

                    infoPanel.setLayout( new StackLayout( 1 ) );
                    infoPanel.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );

                    // MessageFormat fills {0} with the file name and turns the doubled quote in
                    // buildMessage into a single apostrophe.
                    String msg = MessageFormat.format( buildMessage(), logFileName );
                    // Tokenizing on CR and LF gives one label per line. StringTokenizer skips
                    // empty tokens, so buildMessage uses lines holding a single space to keep
                    // blank rows.
                    final StringTokenizer tokenizer = new StringTokenizer( msg, "\r\n" );

                    while( tokenizer.hasMoreTokens() )
                    {
                        infoPanel.add( new JLabel( tokenizer.nextToken() ), "Wide" );
                    }

                    infoPanel.add( new JPanel(), "Fill" );
                    dialog.getContentPane().add( infoPanel, BorderLayout.CENTER );

                    JButton okButton = new JButton( "Yes" );
                    final AbstractButton skipButton = new JButton( "Skip" );
                    final AbstractButton skipAllButton = new JButton( "Skip All" );

                    skipButton.setMnemonic( 'S' );
                    skipAllButton.setMnemonic( 'A' );

                    Container buttonsComponent = null;

                    final IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();

                    if( wm != null )
                    {
                        // setupStandardButton returns the button to use for Yes, so okButton is
                        // replaced before its listener is attached.
                        okButton = ( JButton ) wm.setupStandardButton( okButton, "yes" );
                        wm.setupStandardButton( skipButton, null );
                        wm.setupStandardButton( skipAllButton, null );

                        IdeDialogButtonGroup buttonGroup = wm.createButtonGroup();

                        buttonGroup.add( okButton );
                        buttonGroup.add( skipButton );
                        buttonGroup.add( skipAllButton );

                        buttonsComponent = new IdeDialogButtonPanel( buttonGroup );
                    }
                    else
                    {
                        buttonsComponent = new JPanel();
                        buttonsComponent.add( okButton );
                        buttonsComponent.add( skipButton );
                        buttonsComponent.add( skipAllButton );
                    }

                    dialog.getContentPane().add( buttonsComponent, BorderLayout.SOUTH );

                    ActionListener listener = new OkActionListener( dialog, dialogResult );

                    okButton.addActionListener( listener );
                    // Enter acts like Yes and Escape like Skip; only OkActionListener writes TRUE
                    // into dialogResult.
                    DialogHelper.bindEnterKeyAction( dialog, listener );
                    DialogHelper.setDefaultButton( dialog, okButton );

                    listener = new SkipActionListener( dialog );
                    skipButton.addActionListener( listener );
                    DialogHelper.bindEscapeKeyAction( dialog, listener );

                    skipAllButton.addActionListener( new SkipAllActionListener( dialog ) );

                    dialog.setModal( true );
                    dialog.setResizable( true );
                    dialog.pack();

                    final Dimension ws = dialog.getSize();
                    // Widens the packed dialog by a quarter: 401 pixels becomes 401*5=2005, then
                    // 2005/4=501. Dividing first would give 401/4=100, then 500.
                    ws.width *= 5;
                    ws.width /= 4;
                    dialog.setSize( ws );

                    dialog.setLocationRelativeTo( null );
                    // Because the dialog is modal, this call blocks until a listener disposes it
                    // or the user closes it, and only then is dialogResult read.
                    dialog.setVisible( true );
		}

		return (( Boolean ) dialogResult.getValue()).booleanValue();
	}

	/**
	 * Uses the same clipboard check as sendReport, so the text names a file only when the report
	 * was written to one.
	 */
	private static final String buildMessage()
	{
		final String newLine = "\n";
		String text = "An error log has been written to the ";
		if( Workarounds.canAccessSystemClipboard() )
			text += "Clipboard." + newLine;
		else
			text += "file {0}." + newLine;
		text += "Would you like to send it to the Together team ?" + newLine;
		text += " " + newLine;
		text += "Clicking <Yes> will start your email client. Please insert the error log into" + newLine;
		text += "      message body and optionally include a short description of the action(s)" + newLine;
		text += "      that led to the error." + newLine;
		text += " " + newLine;
		text += "Click <Skip> if you don''t want to report this error." + newLine;
		text += " " + newLine;
		text += "Click <Skip All> to suppress this dialog " +
			"for the rest of this Together session." + newLine;
                return text;
        }

	/**
	 * Windows outside MSVM gets a bare LF; elsewhere the JVM's line.separator property is used,
	 * both for report headings and for indentLines output.
	 */
	String lineSeparator()
	{
		final boolean onWindows
			= Environment.isWindows && !Environment.isMSVM;

		return  onWindows ? "\n" : System.getProperty( "line.separator" );
        }

        /**
         * Static, so Skip All in one dialog silences confirmSend for every instance until
         * setSuppressed(false) is called; the field is public and can also be written directly.
         */
        public static boolean suppressed = false;
}
