package unnamed;

import COM.objectspace.jgl.BinaryPredicate;

public
class ChangeComparator
        implements BinaryPredicate
{
    public boolean execute(Object o1, Object o2)
    {
        // Returns false only when both objects are DiffChunks and the first starts later.
        // Any other pair yields true.
        if ((o1 instanceof DiffChunk) && (o2 instanceof DiffChunk)) {
            DiffChunk d1 = (DiffChunk)o1;
            DiffChunk d2 = (DiffChunk)o2;
            if (d1.getStart() > d2.getStart())
                return false;
        }
        return true;
    }
}
