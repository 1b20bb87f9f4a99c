/*
 * Lets a JGL UnaryPredicate serve as a java.io FilenameFilter by testing only the bare filename;
 * the directory argument is ignored, so a name is accepted or rejected the same way in every
 * directory.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import java.io.File;
import java.io.FilenameFilter;

public final class PredicateFilenameFilter
    implements FilenameFilter
{
    public final UnaryPredicate predicate;

    //---------------------------------------------------------------------

    public PredicateFilenameFilter(final UnaryPredicate predicate)
    {
        this.predicate = predicate;
    }
    
    //---------------------------------------------------------------------

    public boolean accept(final File directory, final String filename)
    {
        return predicate.execute(filename);
    }
}
