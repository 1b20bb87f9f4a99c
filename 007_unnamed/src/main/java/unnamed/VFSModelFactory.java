/*
 * Creates VfsModel instances empty, from an Enumeration, or from an array.
 */
package unnamed;

import java.util.Enumeration;

public interface VFSModelFactory
{
    VfsModel createModel();
    
    VfsModel createModelFromEnumeration(Enumeration elements);
    
    VfsModel createModelFromArray(Object[] array);
}
