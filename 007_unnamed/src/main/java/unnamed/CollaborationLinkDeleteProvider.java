package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiLinkEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;

import java.util.Vector;

/**
 * Deleting a collaboration link removes every message link between its two nodes, the link going
 * with its last message; a link that carries no message is deleted by itself.
 */
public class CollaborationLinkDeleteProvider implements RwiDeleteProvider {
    
    /**
     * Vector containing all the MessageLinks that are about to be deleted
     */
    public Vector linksToDelete = new Vector();
    
    public boolean canDelete(RwiElement element) {
        return ((RwiElementEx) element).canDeleteDefault();
    }

    /**
     * Removes all message links between source/destination of collaboration link
     *
     * @param element link to delete
     * @throws RuntimeException in case of failure
     */
    public void delete(RwiElement element) {
        ErrorLog.log("CollaborationLinkDeleteProvider: delete");
        RwiLink link = (RwiLink) element;
        RwiNode src = (RwiNode) link.getSource();
        RwiNode dest = (RwiNode) link.getDestination();
        if (src == null || dest == null) {
            ErrorLog.log("CollaborationLinkDeleteProvider: DO NOTHIG: src or dst is NULL");
            return;
        }
        collectMessageLinks(src, dest);
        if (linksToDelete.size() == 0) {
            ((RwiElementEx) link).deleteDefault();
            return;
        }
        DiagramContext context = ModelProvider.getModelForElement(src);
        for(int i = 0; i < linksToDelete.size(); i++) {
            context.removeLink((RwiLink) linksToDelete.elementAt(i));
        }
        context.apply();
    }

    /**
     * Collects all the MessageLinks between the two nodes, in both directions,
     * into vector linksToDelete.
     * 
     * @param src, dest
     */
    private void collectMessageLinks(RwiNode src, RwiNode dest) {

        // Clears the results of the previous delete call first.
        linksToDelete.removeAllElements();

        RwiLinkEnumeration e = src.outgoingLinks();
        while (e.hasMoreElements()) {
            RwiLink rwiLink = e.nextRwiLink();
            String shapeType = ((RwiPropertyMap) rwiLink).getProperty("$shapeType");
            if ("MessageLink".equals(shapeType)) {
                RwiElement twoSide = rwiLink.getDestination();
                // For a self link with src equal to dest, both passes collect the same links, so
                // each one is queued twice.
                if (twoSide.equals(dest)) {
                    linksToDelete.addElement(rwiLink);
                }
            }
        }

        e = dest.outgoingLinks();
        while (e.hasMoreElements()) {
            RwiLink rwiLink = e.nextRwiLink();
            String shapeType = ((RwiPropertyMap) rwiLink).getProperty("$shapeType");
            if ("MessageLink".equals(shapeType)) {
                RwiElement twoSide = rwiLink.getDestination();
                if (twoSide.equals(src)) {
                    linksToDelete.addElement(rwiLink);
                }
            }
        }
    }

    /**
     * Verifies if rwiModel link passed in parameter is collaboration link
     * 
     * @return true if rwiModel link is collaboration link, otherwise returns false
     */
    public boolean isApplicable(RwiElement element) {
        if (!(element instanceof RwiLink)) return false;
        return "CollaborationLink".equals(((RwiPropertyMap)element).getProperty("$shapeType"));
    }
}
