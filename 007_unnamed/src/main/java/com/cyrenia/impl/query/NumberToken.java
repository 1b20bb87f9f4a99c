/*
 * Keeps a scanned number both as its parsed value and as its source text; toString returns the
 * text, so "007" prints as written.
 */
package com.cyrenia.impl.query;

/**
 * This token represents a number.
 *
 * 
 * @see com.cyrenia.impl.query.QueryToken
 */
public class NumberToken implements QueryToken {

    public final Number number;
    public final String text;


    public NumberToken(String text, Number number) {
        this.number = number;
        this.text = text;
    }


    public String toString() {
        return text;
    }

}
