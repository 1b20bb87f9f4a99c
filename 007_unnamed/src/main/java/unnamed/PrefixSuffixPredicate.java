/*
 * Accepts a String that starts with prefix and ends with suffix; any other object, including null,
 * is rejected.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

//=========================================================================

public final class PrefixSuffixPredicate
    implements UnaryPredicate
{
    public final String prefix;
    public final String suffix;

    //---------------------------------------------------------------------

    public PrefixSuffixPredicate(
        final String prefix, final String suffix)
    {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    //---------------------------------------------------------------------

    public boolean execute(final Object _string)
    {
        if (!(_string instanceof String))
            return false;

        final String string = (String)_string;
        
	// The length check keeps prefix and suffix from overlapping: with prefix "ab" and suffix "ba",
	// the string "aba" both starts and ends correctly, but 3 < 2 + 2, so it is rejected.
	if (string.length()
            < prefix.length() + suffix.length())
        {
            return false;
        }

        return (string.startsWith(prefix) &&
                string.endsWith(suffix));
    }
}


//=========================================================================
