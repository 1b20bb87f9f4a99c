/*
 * Appends a fixed suffix to the text form of its argument: with suffix ".java", "Foo" becomes
 * "Foo.java", and a null argument becomes "null.java" through String.valueOf.
 */
package unnamed;

import com.cyrenia.openapi.util.function.UnaryOperation;

public final class SuffixAppender
    implements UnaryOperation
{
    public final String suffix;

    //---------------------------------------------------------------------

    public SuffixAppender(final String suffix)
    {
        this.suffix = suffix;
    }

    //---------------------------------------------------------------------

    public Object execute(final Object string)
    {
        return new StringBuffer(String.valueOf(string))
            .append(suffix)
            .toString();
    }
}
