package com.cyrenia.modules.ejbframework.check;

import java.io.File;

/** checks if dependingProperty or baseProperty ( if dependingProperty is not set)
 *  is set to an existing directory. If not, throws an exception with either default or provided message.
 */
public class DirExistence implements Checker {

	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {

		// dependingProperty takes priority; baseProperty is used only when it is null or empty.
		String dirFQN = dependingProperty;

		if ( dirFQN == null || dirFQN.length() < 1 )
			dirFQN = baseProperty;

		File dir = new File( dirFQN );
		// A path to an existing plain file also fails, because only a directory passes.
		if ( ! dir.isDirectory() ) {
			if ( errmsg == null ) throw new IllegalArgumentException( "Directory "+dirFQN+" is not exist" );
			else throw new IllegalArgumentException( errmsg );
		}


	}


} // class DirExistence
