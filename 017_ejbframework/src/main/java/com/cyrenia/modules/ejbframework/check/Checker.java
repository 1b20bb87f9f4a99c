package com.cyrenia.modules.ejbframework.check;

/**
 * Each implementation reports failure only by throwing IllegalArgumentException; returning
 * normally means the check passed.
 */
public interface Checker {

	/**
	 *  Run the validation action.
	 *
     *  @param baseProperty base property which is controlled by the option checked
	 *  			or depending one. Hard to clarify need it to know whether it would be
     *  			necessary Internal format of this property is a string property
	 *  @param dependingProperty is depending property, which is related to the baseProperty
     *  			and both are connected with the option being checked (==true).
	 *  @param errmsg prompt message to be shown if the check fails.
	 *  @throws IllegalArgumentException if the check fails. Exception text has to be
     *			suggested the message
	 */

	public void    check( String baseProperty, String dependingProperty, String errmsg )
		throws IllegalArgumentException;

} // interface Checker
