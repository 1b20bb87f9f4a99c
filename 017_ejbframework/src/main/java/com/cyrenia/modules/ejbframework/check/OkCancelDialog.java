/*
 * Compares the two properties ignoring case and, when they differ, shows errmsg in a yes/no
 * dialog; declining throws an IllegalArgumentException.
 */
package com.cyrenia.modules.ejbframework.check;

import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;

/** Asks the user to confirm when the two properties differ (ignoring case).
 */
public class OkCancelDialog implements Checker {


	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {

		// Lowercasing both sides makes "True" and "true" count as equal; a null property throws
		// NullPointerException here.
		if ( ! baseProperty.toLowerCase().equals( dependingProperty.toLowerCase() ) ) {

			String decision = IdeWindowManagerAccess.getWindowManager().
				showConfirmDialog(	"Confirmation",
									errmsg,
									IdeButtonType.YES_NO_BUTTONS);

			if (! "yes".equals( decision ) ) {
				throw new IllegalArgumentException( "Debug options switched on!"  );
			}
		}


	}

} // class OkCancelDialog
