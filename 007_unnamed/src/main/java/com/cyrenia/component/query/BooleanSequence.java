package com.cyrenia.component.query;

/**
 * A sequence of {@link java.lang.Boolean Boolean} objects which can be enumerated using
 * their {@link Sequence} implementation.
 * 
 * @see Sequence
 */
public interface BooleanSequence extends Sequence{
	/**
	 * Class name for the values contained in the sequence. 
	 */
	public final static String oi_elementClassName = "java.lang.Boolean";
}
