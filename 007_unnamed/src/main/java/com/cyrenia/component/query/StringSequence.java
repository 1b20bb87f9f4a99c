package com.cyrenia.component.query;

/**
 * A sequence of {@link java.lang.String String} objects which can be enumerated using
 * their {@link Sequence} implementation.
 * 
 * @see Sequence
 */
public interface StringSequence extends Sequence{
	/**
	 * Class name for the values contained in the sequence. 
	 */
	public final static String oi_elementClassName = "java.lang.String";
}
