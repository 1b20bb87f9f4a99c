/*
 * Holds the two wildcard characters that WildcardFileFilter recognises in its masks.
 */
package com.cyrenia.openapi.util.file;

public interface WildcardCharacters {
	public static final char STAR_CHAR = '*';
	public static final char QUESTION_CHAR = '?';
}
