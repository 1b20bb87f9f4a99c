package com.cyrenia.modules.ejbframework.check;

import com.cyrenia.modules.ejbframework.DefaultToolStepImpl;
import com.cyrenia.modules.ejbframework.StepException;
import com.cyrenia.openapi.util.text.TextUtil;

import java.net.Socket;
import java.util.Properties;
import java.util.StringTokenizer;

/** test for ability to open a socket.
 */
public abstract class CheckServer extends DefaultToolStepImpl {
	/**
	 * Checks whether we can open socket
	 * We assume that if we can open socket we have a server.
	 * @param no_expanded_cmdLine - what to connect, as <host>:<port>
	 * @return true if server is running
	 * @throws	StepException in malformed parameters
	 */
	protected boolean canOpenSocket( String no_expanded_cmdLine )
		throws StepException {

		boolean b_ret = false;
		// Both colon and space separate tokens, so "host:8080" and "host 8080" both give two
		// tokens; a host with a colon in it gives more tokens and is rejected.
		StringTokenizer st = new StringTokenizer( no_expanded_cmdLine, ": ", false );
		if ( st.countTokens() != 2 ) {

			throw new StepException ( "Malformed parameter '"+no_expanded_cmdLine+
									  "'. Must be <host>:<port>");
		}
		String host = st.nextToken();
		String str_port = st.nextToken();

		int        i_port = 0; // meaning that user port must be >0
		// Zero and negative ports are rejected the same way as non-numeric text, so every failure
		// reports the same message.
		try { i_port = Integer.parseInt( str_port ); if ( i_port <= 0 ) throw new Exception(); }
		catch( Exception _e_parse ) {

			throw new StepException ( "Malformed port number '"+str_port+
									  "'. Must be decimal number");
		}

		// The 8000 passed here is handed to SocketOpener as the timeout for the connection
		// attempt.
		int    timeout = 8000;
		Socket socket = SocketOpener.openSocket( host, i_port, timeout );
		if ( socket == null )
			b_ret = false;
		else {
			b_ret = true;
			// The socket is opened only as a probe; failure to close it does not change the
			// result.
			try { socket.close(); } catch ( Exception _e_close ) {}
			socket = null;
		}

		return b_ret;

	} // canOpenSocket()

	/**
	 * Checks the server given by the expanded command line.
	 * @param props - properties used to expand the command line
	 * @return true if server is running
	 * @throws	StepException in malformed parameters
	 */

	protected boolean canOpenSocket( Properties props )
		throws StepException {

		// The base step runs first, before myCmdLine is expanded with these properties.
		super.execute( props );

		// Placeholders in myCmdLine are filled from props before the result is parsed as host and
		// port.
		String strCmdLine = TextUtil.expandString(myCmdLine, props);

		return canOpenSocket( strCmdLine );

	} // canOpenSocket()

	public abstract void execute( Properties props ) throws StepException;

} // class CheckServer
