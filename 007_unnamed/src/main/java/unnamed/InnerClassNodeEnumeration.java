package unnamed;

import com.cyrenia.openapi.sci.SciClass;

/**
 * Wraps each inner class of the parent as a ClassWrapper node.
 */
public class InnerClassNodeEnumeration extends InnerClassEnumerationBase {

    public InnerClassNodeEnumeration(SciClass aParentClass) {
        super(aParentClass);
    }
    
    public Object createElement(SciClass aSciClass) {
        
        return new ClassWrapper(aSciClass);
    }

}
