package com.cyrenia.modules.ejbframework.check;

import java.io.File;

/** Allows to make sure that file does not exist, otherwise it should be deleteble.
 */
public class FileNotExistsOrWriteable implements Checker {


	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {

		String fileFQN = dependingProperty;
		if ( fileFQN == null  || fileFQN.length() < 1 ) fileFQN = baseProperty;

		File file = new File( fileFQN );

		if ( file.exists() ) {
			// The check deletes an existing file at once, so passing means the file is gone before
			// anything is written.
			if ( ! file.delete() ) {
				// can not be overwrited
				if ( errmsg == null ) throw new IllegalArgumentException( "File "+fileFQN+" exists and could not be overwritten" );
				else throw new IllegalArgumentException( errmsg );
			}
		}
	}

} // class FileNotExistsOrWriteable
