package com.cyrenia.modules.ejbframework.check;

/** checks that baseProperty and dependingProperty differ.
 *  If not, throws an exception with either default or provided message.
 */
public class NotEqual implements Checker {


	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException {

		// baseProperty must be non-null; a null dependingProperty simply counts as different.
		if ( baseProperty.equals(  dependingProperty ) ) {
			if ( errmsg == null ) throw new IllegalArgumentException( "The properties could not be the same " +
																		"("+baseProperty+")" );
			else throw new IllegalArgumentException( errmsg );
		}

	}


} // class NotEqual
