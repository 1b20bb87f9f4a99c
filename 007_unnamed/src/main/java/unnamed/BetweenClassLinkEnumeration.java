package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The dependency links between a class and the other classes it references (shown when the
 * diagrams show dependencies between classes): one dependency link to each such class.
 */
public class BetweenClassLinkEnumeration implements RwiLinkEnumeration, SciReferenceVisitor {

    public SciClass sourceClass;
    public Hashtable referencedClasses = new Hashtable();
    public Enumeration classEnumeration;
    public RwiLink currentLink;

    public BetweenClassLinkEnumeration(SciClass aSourceClass) {
        super();
        if (aSourceClass == null) {
            // No source class: no link is produced.
            return;
        }
        sourceClass = aSourceClass;
        ((SciElementEx) aSourceClass).visitReferences(this, DiagramModel.isDependencyLinksInDeclarationsOnly());
        classEnumeration = referencedClasses.elements();
        advanceToNextLink();
    }

    private void advanceToNextLink() {
        currentLink = null;
        while (classEnumeration.hasMoreElements()) {
            RwiElement rwiElement = DiagramModel.wrapObject((SciObject) classEnumeration.nextElement());
            // Classes with no wrapper are skipped instead of yielding a link with no destination.
            if (rwiElement != null) {
                currentLink = new AutodependencyLink(sourceClass, rwiElement);
                return;
            }
        }
    }

    public boolean hasMoreElements() {
        return currentLink != null;
    }

    public Object nextElement() {
        return nextRwiLink();
    }

    public RwiElement nextRwiElement() {
        return nextRwiLink();
    }

    public RwiLink nextRwiLink() {
        RwiLink result = currentLink;
        advanceToNextLink();
        return result;
    }

    /** Keeps each class the source class references, once; other elements and itself are left out. */
    public Object visitReference(SciReference sciReference) {
        SciElement elem = sciReference.getReferencedElement();
        if (elem instanceof SciClass && !elem.equals(sourceClass)) {
            referencedClasses.put(elem, elem);
        }
        return null;
    }
}
