package com.cyrenia.modules.ejbframework.check;

import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

import java.io.File;

/** checks if dependingProperty or baseProperty ( if dependingProperty is not set)
 *  is set to an existing directory. If not, prompts user to confirm something
 */
public class DirExistenceConfirm implements Checker {

	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {

		// dependingProperty takes priority; baseProperty is used only when it is null or empty.
		String dirFQN = dependingProperty;

		if ( dirFQN == null || dirFQN.length() < 1 )
			dirFQN = baseProperty;

		File dir = new File( dirFQN );

		// The default prompt names the path, so it is built after the fallback above has chosen
		// dirFQN.
		if ( null == errmsg )
			errmsg = "Directory '"+dirFQN+ "' is not found!\nAre you sure everything is correct?";

		if ( ! dir.isDirectory() ) {

			String decision = IdeWindowManagerAccess.getWindowManager().
				showConfirmDialog(	"Confirmation",
									errmsg,
									IdeButtonType.YES_NO_BUTTONS);

			// Anything other than an exact "yes", including a closed dialog, rejects the value.
			if (! "yes".equals( decision ) ) {

				throw new IllegalArgumentException( "Directory "+dirFQN+" is not exist" );
			}
		}


	}


} // class DirExistenceConfirm
