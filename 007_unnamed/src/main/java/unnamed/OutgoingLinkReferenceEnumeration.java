package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;

import java.util.Enumeration;

/**
 * Yields references for the source's outgoing links whose destination is shown on the source's
 * diagram.
 */
public class OutgoingLinkReferenceEnumeration implements RwiLinkReferenceEnumeration {
    public AbstractReference source;
    public RwiLinkReference currentReference;
    public RwiLinkEnumeration linkEnumeration = null;   // The enumeration of the outgoing links. null if the source has no element
    
    public OutgoingLinkReferenceEnumeration(AbstractReference aSource) {
        super();
        source = aSource;
        RwiElement element = source.getElement();
        if (element != null) {
            linkEnumeration = element.outgoingLinks();
            advanceToNextReference();
        }
    }
    
    public void advanceToNextReference() {
        if (linkEnumeration == null) return;   // The source has no element.
        
        // Iterate over the available links
        while (linkEnumeration.hasMoreElements()) { 
            RwiLink link = (RwiLink)linkEnumeration.nextRwiLink();
            RwiElement destination = link.getDestination();
            
            // Links whose destination has no reference in the containing diagram are skipped.
            RwiReference destReference = source.getContainingDiagram().findReference(destination);
            // a node shown inside a node of the diagram (a component placed in a deployment node)
            // is referred to among that node's subnode references
            if (destReference == null && destination instanceof RwiNode && ((RwiNode) destination).getContainingNode() != null) {
                RwiReference container = source.getContainingDiagram().findReference(((RwiNode) destination).getContainingNode());
                for (Enumeration e = container instanceof RwiNodeReference ? ((RwiNodeReference) container).subnodeReferences() : null; e != null && e.hasMoreElements(); ) {
                    RwiReference inner = (RwiReference) e.nextElement();
                    if (destination.equals(inner.getElement()))
                        destReference = inner;
                }
            }
            if (destReference != null) {
                currentReference = new RwiLinkReferenceImpl(link, source, destReference);
                return;
            }
        }
        
        // No more elements in the loop:
        currentReference = null;
        return;
    }
    
    public boolean hasMoreElements() {
        return (currentReference != null);
    }
    
    public Object nextElement() {
        return nextRwiLinkReference();
    }
    
    public RwiLinkReference nextRwiLinkReference() {
        RwiLinkReference result = (RwiLinkReference)currentReference;
        advanceToNextReference();           // currentReference will hold the new reference for the next time nextRwiLinkReference() is called.
        return result;
    }
    
    public RwiReference nextRwiReference() {
        return nextRwiLinkReference();
    }
    
}
