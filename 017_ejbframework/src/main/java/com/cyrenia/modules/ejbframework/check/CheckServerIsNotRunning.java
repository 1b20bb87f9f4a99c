package com.cyrenia.modules.ejbframework.check;

import com.cyrenia.modules.ejbframework.StepException;

import java.util.Properties;

/** Wrapper to get static method.
 */
public class CheckServerIsNotRunning extends CheckServer {

    /**
	 * Checks whether server is absent
	 * We assume that if we can open socket we have a server.
	 * @param props - properties used to expand what to connect
	 * @throws	StepException in malformed parameters or if the server is running
	 */


	public void    execute( Properties props )
		throws StepException {

		// A reachable socket is treated as a running server, so any listener on that port fails
		// this step.
		boolean can_open = canOpenSocket( props );

		if ( can_open ) {

			// server is running
			throw new StepException ( "Server is running. Please stop it if you really need to restart" );
		}

	} // execute()


	/**
	 * Command-line entry: args[0] is the host:port string; empty properties are passed, so the
	 * command line is used with no property values supplied.
	 */
	public static void main( String[] args )
	{
		System.out.println("Hello!");
		String connectString = args[0];
		CheckServerIsNotRunning t = new CheckServerIsNotRunning();
		try {
			  t.myCmdLine = args[0];
			  Properties p = new Properties();
			  t.execute( p );
		}
		catch(Exception e){
			System.out.println("Exception"+e.getMessage());
		}
	}
} // class CheckServerIsNotRunning
