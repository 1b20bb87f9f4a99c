package com.cyrenia.impl.query;

/**
 * This token represents a name.
 *
 * 
 * @see com.cyrenia.impl.query.QueryToken
 */
public class NameToken implements QueryToken {

    public final String name;


    /**
     * The name is already trimmed of surrounding spaces by the scanner.
     */
    public NameToken(String name) {
        this.name = name;
    }


    public String toString() {
        return name;
    }

}
