package com.cyrenia.openapi.util;

/**
 * Holds a name only; equality is identity since equals is not overridden.
 */
public class Key {
    public Key(String name) {
        myName = name;
    }
    private String myName;
}
