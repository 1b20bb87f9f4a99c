/*
 * Orders VirtualFile objects by short name as a strict less-than test using String.compareTo, so
 * case matters; two files with equal names each return false and count as equal.
 */
package unnamed;

import COM.objectspace.jgl.BinaryPredicate;

import com.cyrenia.together.service.io.VirtualFile;

public final class ShortNameComparator
    implements BinaryPredicate
{
    public boolean execute(final Object _lhsVirtualFile,
                           final Object _rhsVirtualFile)
    {
        final VirtualFile lhsVirtualFile = (VirtualFile)_lhsVirtualFile; 
        final VirtualFile rhsVirtualFile = (VirtualFile)_rhsVirtualFile;
        
        return (lhsVirtualFile.getShortName().compareTo(
                    rhsVirtualFile.getShortName()) < 0);
    }
}
