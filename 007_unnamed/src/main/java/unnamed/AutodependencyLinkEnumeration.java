/*
 * Lists dependency links from one class to each distinct element its references reach, plus the
 * packages holding those elements' files and those packages' parents. The constructor visits the
 * class's references to fill the table, adds the packages, then primes a one-link lookahead in
 * currentLink. Each next call returns that link and wraps the following element, skipping elements
 * with no wrapper, so hasMoreElements only checks for a pending link.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;
import com.cyrenia.together.service.sci.SciElementEx;

import java.util.Enumeration;
import java.util.Hashtable;

public class AutodependencyLinkEnumeration implements RwiLinkEnumeration, SciReferenceVisitor {

    public RwiLink currentLink;
    public Enumeration elementEnumeration;
    public SciClass sourceClass;
    public Hashtable referencedElements = new Hashtable();

    public AutodependencyLinkEnumeration(SciClass aSourceClass) {
        super();
        // A null class leaves currentLink null, so the enumeration reports no elements.
        if (aSourceClass == null) {
            return;
        }
        sourceClass = aSourceClass;
        ((SciElementEx) aSourceClass).visitReferences(this, DiagramModel.isDependencyLinksInDeclarationsOnly());
        // Appending also packages of classes and these packages parents
        Hashtable packages = new Hashtable();
        // Packages go into a separate table first, so referencedElements is not changed while it
        // is being enumerated.
        for (Enumeration elements = referencedElements.elements(); elements.hasMoreElements();) {
            SciElement element = (SciElement) elements.nextElement();
            SciPackage parent = element.getContainingFile().getContainingPackage();
            if (parent != null) {
                packages.put(parent, parent);
            }
        }
        for (Enumeration elements = packages.elements(); elements.hasMoreElements();) {
            SciPackage pack = (SciPackage) elements.nextElement();
            // The walk upward stops at the first package already present; e.g. a class in p.q adds
            // p.q then p, and a later class in p.r adds p.r but stops at p.
            while (pack != null && referencedElements.get(pack) == null) {
                referencedElements.put(pack, pack);
                pack = pack.getParentPackage();
            }
        }
        elementEnumeration = referencedElements.elements();
        advanceToNextLink();
    }

    private void advanceToNextLink() {
        while (elementEnumeration.hasMoreElements()) {
            RwiElement rwiElement = DiagramModel.wrapObject((SciObject) elementEnumeration.nextElement());
            // A package is linked through its physical diagram rather than its wrapper, and a null
            // result is skipped.
            if(rwiElement instanceof PackageWrapper)
                rwiElement = ((PackageWrapper)rwiElement).getPhysicalDiagram();
            if (rwiElement != null) {
                currentLink = new AutodependencyLink(sourceClass, rwiElement);
                return;
            }
        }
        currentLink = null;
        return;
    }

    public boolean hasMoreElements() {
        return (currentLink != null);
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

    public Object visitReference(SciReference sciReference) {
        SciElement elem = sciReference.getReferencedElement();
        // Null targets, references back to the source class and elements already in the table are
        // ignored, so each element is stored once.
        if (elem == null) {
            return null;
        } else if (elem.equals(sourceClass)) {
            return null;
        }
        if (referencedElements.get(elem) != null) {
            return null;
        }
        referencedElements.put(elem, elem);
        return null;
    }

}
