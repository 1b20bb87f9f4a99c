package unnamed;

import java.util.Enumeration;

/**
 * Builds models empty, from an enumeration or from an array.
 */
public interface VFSModelFactory
{
    VFSModel createModel();
    
    VFSModel createModelFromEnumeration(Enumeration elements);
    
    VFSModel createModelFromArray(Object[] array);
}
