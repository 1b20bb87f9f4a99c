/*
 * Declares the XMI type names of relationship kinds, a shared static registry Hashtable, and
 * process(), which each relationship importer implements.
 */
package unnamed;

import java.util.Hashtable;

public interface RelationshipImporter {

    public static final String ASSOCIATION_CLASS    = "Foundation.Core.AssociationClass";
    public static final String ASSOCIATION          = "Foundation.Core.Association";
    public static final String GENERALIZATION       = "Foundation.Core.Generalization";
    public static final String DEPENDENCY           = "Foundation.Core.Dependency";
    
    public static final Hashtable registry = new Hashtable();
    
    public void process();
}
