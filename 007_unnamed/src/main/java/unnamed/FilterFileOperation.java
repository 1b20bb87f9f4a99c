/*
 * Turns a name predicate into a mapping over VirtualFile objects: execute returns the same file
 * when the predicate accepts its short name, and null when the predicate rejects it.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.together.service.io.VirtualFile;

public final class FilterFileOperation
    implements UnaryOperation
{
    public final UnaryPredicate predicate;

    //---------------------------------------------------------------------

    public FilterFileOperation(final UnaryPredicate predicate)
    {
        this.predicate = predicate;
    }

    //---------------------------------------------------------------------

    public Object execute(final Object virtualFile)
    {
        // Only the short name is tested; input that is not a VirtualFile throws
        // ClassCastException.
        return 
            predicate.execute(((VirtualFile)virtualFile)
                .getShortName())
            ? virtualFile
            : null;
    }
}
