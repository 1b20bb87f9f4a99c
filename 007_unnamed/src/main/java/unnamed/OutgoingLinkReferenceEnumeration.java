package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiLinkReferenceEnumeration;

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
            RwiLink link = linkEnumeration.nextRwiLink();
            RwiElement destination = link.getDestination();
            
            // Links whose destination has no reference in the containing diagram are skipped.
            RwiReference destReference = source.getContainingDiagram().findReference(destination);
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
        RwiLinkReference result = currentReference;
        advanceToNextReference();           // currentReference will hold the new reference for the next time nextRwiLinkReference() is called.
        return result;
    }
    
    public RwiReference nextRwiReference() {
        return nextRwiLinkReference();
    }
    
}
