/*
 * Answers generalization queries by collecting RWI links into vectors and wrapping them as a
 * GeneralizationEnumeration. The direct queries call generalizationLinks, using outgoing links for
 * generalizations and incoming links for specializations. The all- queries call closure, which
 * repeats that lookup breadth-first from each element it reaches.
 */
package unnamed;

import com.cyrenia.openapi.uml.enum_.UMLGeneralizationEnumeration;
import com.cyrenia.openapi.uml.enum_.UMLLinkEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the UML classifiers: an element that takes part in generalizations. Its
 * generalizations are its outgoing generalization and implementation links, its
 * specializations those that end at it; the all- variants follow them transitively.
 */
public abstract class GeneralizableNodeWrapper extends UmlNodeWrapper {

    public GeneralizableNodeWrapper(Object rwiObject) {
        super(rwiObject);
    }

    public UMLGeneralizationEnumeration generalizations() {
        return new GeneralizationEnumeration(generalizationLinks(this, true).elements());
    }

    public UMLGeneralizationEnumeration specializations() {
        return new GeneralizationEnumeration(generalizationLinks(this, false).elements());
    }

    public UMLGeneralizationEnumeration allGeneralizations() {
        return new GeneralizationEnumeration(closure(this, true).elements());
    }

    public UMLGeneralizationEnumeration allSpecializations() {
        return new GeneralizationEnumeration(closure(this, false).elements());
    }

    /** The generalization links of every ancestor (up) or descendant (not up), each once. */
    static Vector closure(LinkedElement start, boolean up) {
        Vector result = new Vector();
        Vector visited = new Vector();
        Vector queue = new Vector();
        queue.addElement(start);
        while (!queue.isEmpty()) {
            LinkedElement element = (LinkedElement) queue.elementAt(0);
            queue.removeElementAt(0);
            // Visited is keyed by the underlying RWI element rather than the wrapper, so a cycle
            // or a diamond (A under B and C, both under D) walks D's links only once.
            if (visited.contains(element.getRwiElement()))
                continue;
            visited.addElement(element.getRwiElement());
            Vector links = generalizationLinks(element, up);
            for (int i = 0; i < links.size(); i++) {
                LinkElement link = (LinkElement) links.elementAt(i);
                result.addElement(link);
                // Going up follows each link to its destination, and going down follows it to its
                // source. When wrap gives null, that branch ends, but the link stays in the
                // result. For A→B→C, closure(A, true) yields A's link, then B's.
                LinkedElement next = wrap(up ? link.getRwiLink().getDestination() : link.getRwiLink().getSource());
                if (next != null)
                    queue.addElement(next);
            }
        }
        return result;
    }

    static Vector generalizationLinks(LinkedElement element, boolean outgoing) {
        Vector result = new Vector();
        // For each element, generalization links come before implementation links.
        String[] kinds = { "GeneralizationLink", "ImplementationLink" };
        for (int k = 0; k < kinds.length; k++) {
            UMLLinkEnumeration links = outgoing ? element.outgoingLinksByKind(kinds[k])
                    : element.incomingLinksByKind(kinds[k]);
            for (Enumeration e = links; e.hasMoreElements();)
                result.addElement(e.nextElement());
        }
        return result;
    }
}
