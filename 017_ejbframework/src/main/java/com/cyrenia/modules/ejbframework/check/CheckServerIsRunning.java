package com.cyrenia.modules.ejbframework.check;

import com.cyrenia.modules.ejbframework.StepException;

import java.util.Properties;

/** Wrapper to get method in two interfaces.
 */
public class CheckServerIsRunning extends CheckServer implements Checker {


	/**
	 *	Checks remote server.
	 *	@param baseProperty not used
	 *	@param dependingProperty what to connect, as <host>:<port>
	 *	@param errmsg customized error message
	 *	@throws IllegalArgumentException if the server is not running [error message]
	 */

	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {


		try{

			// dependingProperty is used as host:port directly, without property expansion.
			boolean can_open = canOpenSocket( dependingProperty );

			// An unreachable server is raised as a StepException so it shares the error handling
			// below with malformed input.
			if ( ! can_open ) throw new StepException( "Server is not running. Please start it!" );
		} catch ( StepException se ) {

			// The default message keeps the cause text; a custom errmsg drops it.
			if ( errmsg == null ) {
				throw new IllegalArgumentException( "Unable to communicate with server by "+dependingProperty +
					". "+se.getMessage() );

			}
			else throw new IllegalArgumentException( errmsg ); // use predefined error message instead.
		}

	}


    /**
	 * Checks whether server is here
	 * We assume that if we can open socket we have a server.
	 * @param props - properties used to expand what to connect
	 * @throws	StepException in malformed parameters or if the server is not running
	 */


	public void    execute( Properties props )
		throws StepException {

		// Opposite of CheckServerIsNotRunning: here a reachable socket is the success case.
		boolean can_open = canOpenSocket( props );

		if ( ! can_open ) {

			// server is not running
			throw new StepException ( "Server is not running. Please start it!" );
		}

	} // execute()


	/**
	 * Command-line entry: args[0] is the host:port string, checked without property values.
	 */
	public static void main( String[] args )
	{
		System.out.println("Hello!");
		String connectString = args[0];
		CheckServerIsRunning t = new CheckServerIsRunning();
		try {
			  t.myCmdLine = args[0];
			  Properties p = new Properties();
			  t.execute( p );
		}
		catch(Exception e){
			System.out.println("Exception"+e.getMessage());
		}
	}

} // class CheckServerIsRunning
