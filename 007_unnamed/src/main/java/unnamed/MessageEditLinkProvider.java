package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiLinkEx;
import com.cyrenia.together.service.rwi.extension.RwiEditLinkProvider;

public class MessageEditLinkProvider implements RwiEditLinkProvider {

    /**
     * Verifies if the link's destination can be set to specified element or not. 
     * 
     * @return true if the link's destination can be set to specified element 
     * @return false if if the link's destination cannot be set to specified element
     */
    public boolean canSetDestination(RwiLink link, RwiElement dst) {
        // Links that are not RwiLinkEx are always accepted.
        return !(link instanceof RwiLinkEx) || ((RwiLinkEx) link).canSetDestinationDefault(dst);
    }

    /**
     * Verifies if the link's source can be set to specified element or not.
     * 
     * @return true if the link's source can be set to specified element
     * @return false if the link's source cannot be set to specified element
     */    
    public boolean canSetSource(RwiLink link, RwiElement src) {
        return !(link instanceof RwiLinkEx) || ((RwiLinkEx) link).canSetSourceDefault(src);
    }

    public boolean isApplicable(RwiLink link) {
        return "MessageLink".equals(((RwiPropertyMap)link).getProperty("$shapeType"));
    }

    public void setDestination(RwiLink link, RwiElement dst) {
        ErrorLog.log("MessageEditProvider: setDestination");
        // A null endpoint is ignored and nothing changes.
        if (dst == null) return;
        // The context is chosen from the new endpoint, not from the link.
        DiagramContext context = ModelProvider.getModelForElement(dst);
        context.setLinkDestination(link, (RwiNode) dst);
        context.apply();
    }

    public void setSource(RwiLink link, RwiElement src) {
        ErrorLog.log("MessageEditProvider: setSource");
        if (src == null) return;
        DiagramContext context = ModelProvider.getModelForElement(src);
        context.setLinkSource(link, (RwiNode) src);
        context.apply();
    }
}
