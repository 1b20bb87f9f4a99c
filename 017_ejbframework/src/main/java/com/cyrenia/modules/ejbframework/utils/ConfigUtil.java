package com.cyrenia.modules.ejbframework.utils;

import java.util.StringTokenizer;

/**
 * Collection of basic utility functions for
 * mangling configuration files
 */
public  class ConfigUtil {

    /**
     * Function isolates the lexem from the supplied string,
     * i.e. token or quoted string following the given key.
     *
     * @param str is the string to be checked
     * @param key is the key to search for
     * @return lexem isolated
     */
    public static String isolateLexem(String str, String key) {
        // Assumes the key occurs in str; the search starts right after its first occurrence.
        str = str.substring(str.indexOf(key) + key.length()).trim();
        StringTokenizer strT = new StringTokenizer(str);
        // A value beginning with a quote runs up to the next quote or line break; otherwise it is
        // the next whitespace-delimited token. A missing token throws NoSuchElementException.
        if (str.startsWith("\""))
            str = strT.nextToken("\"\r\n");
        else
            str = strT.nextToken();
        return str;
    }

}
