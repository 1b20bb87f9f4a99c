package beltador.util;

import COM.objectspace.jgl.UnaryPredicate;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filenames filter based on wildcars from the world of Unix.
 * SimpleWileCardFilter implements both java.io.FilenameFilter (so can directly be used in File.list)
 * and COM.objectspace.UnaryPredicate
 * Currently accepts the only pattern : "prefix_*_suffix",
 *  where prefix or suffix may be absent (empty)
 */
public class SimpleWildcardFilter implements FilenameFilter, UnaryPredicate {
    public static final char WILDCARD_CHAR = '*';



    /**
     * A mask without '*' gives indexOf -1, so the suffix becomes the whole mask and the filter
     * matches names ending with it.
     */
    public SimpleWildcardFilter(String mask) {
        int wildcard = mask.indexOf(WILDCARD_CHAR);
        if (wildcard > 0) {
            myPrefix = mask.substring(0, wildcard);
        }
        else  {
            myPrefix = "";
        }
        // For "ab*.txt" the prefix is "ab" and the suffix ".txt".
        mySuffix = mask.substring(wildcard+1);
    }

    public boolean accept(File dir, String name) {
        // The length check stops prefix and suffix from overlapping, so "ab*ba" rejects "aba".
        return (name.length() >= myPrefix.length() + mySuffix.length())
               && name.startsWith(myPrefix)
               && name.endsWith(mySuffix);
    }

    /**
     * Accepts only String paths; any other object, including null, is rejected.
     */
    public boolean execute(Object pathObject) {
        if (! (pathObject instanceof String)) {
            return false;
        }
        String path = (String)pathObject;
        int slash = Math.max(path.lastIndexOf("/"), path.lastIndexOf("\\"));
        // the file name starts after the last separator (or at 0 when there is none)
        return accept(null, path.substring(slash + 1));
    }

    private String myPrefix;
    private String mySuffix;

}
