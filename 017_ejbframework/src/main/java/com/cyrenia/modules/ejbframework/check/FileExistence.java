/*
 * Throws an exception when nothing exists on disk at the path from dependingProperty, or from
 * baseProperty if dependingProperty is null or empty.
 */
package com.cyrenia.modules.ejbframework.check;

import java.io.File;

/** checks if file exists.
 */
public class FileExistence implements Checker {


	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {

		String fileFQN = dependingProperty;
		if ( fileFQN == null  || fileFQN.length() < 1 ) fileFQN = baseProperty;

		File file = new File( fileFQN );

		if ( ! file.exists() ) {
			// A null errmsg selects the built-in message, which names the path.
			if ( errmsg == null ) throw new IllegalArgumentException( "File "+fileFQN+" is not exist" );
			else throw new IllegalArgumentException( errmsg );
		}
	}

} // class FileExistence
