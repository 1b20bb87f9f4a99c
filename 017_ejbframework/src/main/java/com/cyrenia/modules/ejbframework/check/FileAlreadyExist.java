/*
 * Guards against overwriting a file. It takes a path from the two properties and, when that path
 * already exists, asks the user to confirm in a yes/no dialog. Any answer other than "yes" throws
 * an exception.
 */
package com.cyrenia.modules.ejbframework.check;

import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.io.File;

/** Allows to make sure that user choice does not overwrite existing file.
 */
public class FileAlreadyExist implements Checker {


	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {

		String fileFQN = dependingProperty;
		// An empty or null dependingProperty falls back to baseProperty, so "" and null are
		// treated the same.
		if ( fileFQN == null  || fileFQN.length() < 1 ) fileFQN = baseProperty;

		File file = new File( fileFQN );

		if ( file.exists() ) {
			String decision = IdeWindowManagerAccess.getWindowManager().
				showConfirmDialog(	"Confirmation",
									errmsg,
									IdeButtonType.YES_NO_BUTTONS);

			if (! "yes".equals( decision ) ) {
				throw new IllegalArgumentException( "File \""+fileFQN +"\" already exists!" );
			}
		}
	}

} // class FileAlreadyExist
