/*
 * Filters strings by a fixed prefix and maps them back: execute keeps only strings that start with
 * the prefix, optionally stripping it, and executeInverse undoes that step.
 */
package com.cyrenia.util.function;

import com.cyrenia.util.InvertibleFunction;

public class PrefixFilter
  implements InvertibleFunction, com.cyrenia.openapi.util.function.InvertibleFunction
  {
    private String myPrefix;
    private boolean myRemovePrefix;

    /**
     * Constructor PrefixFilter
     *
     * @param prefix
     * @param removePrefix
     */
    public PrefixFilter(String prefix, boolean removePrefix)
    {
        myPrefix = prefix;
        myRemovePrefix = removePrefix;
    }

    /**
     * Method execute
     *
     * @param obj
     * @return
     */
    public Object execute(Object obj)
    {
        String s = (String) obj;

        if (! s.startsWith(myPrefix))
        {
            return null;
        }
        else if (myRemovePrefix)
        {
            // With prefix "ab", "abc" becomes "c"; a string without the prefix has already
            // returned null above.
            return s.substring(myPrefix.length());
        }
        else
        {
            return s;
        }
    }

    /**
     * Method executeInverse
     *
     * @param obj
     * @return
     */
    public Object executeInverse(Object obj)
    {
        String s = (String) obj;

        // When the prefix was stripped, any string is accepted and the prefix is put back, so "c"
        // gives "abc"; otherwise only strings already carrying the prefix pass.
        if (! myRemovePrefix && ! s.startsWith(myPrefix))
        {
            return null;
        }
        else if (myRemovePrefix)
        {
            return (myPrefix + s);
        }
        else
        {
            return s;
        }
    }
} // end class PrefixFilter
