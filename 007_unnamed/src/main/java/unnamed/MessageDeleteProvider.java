package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiDeleteProvider;

public class MessageDeleteProvider implements RwiDeleteProvider {
    
    public boolean canDelete(RwiElement element) {
        // Leaves the decision to the default delete check of the element.
        return ((RwiElementEx) element).canDeleteDefault();
    }

    /**
     * Removes link between objects
     *
     * @param element
     *                a link to delete
     * @throws RuntimeException in case of failure
     */
    public void delete(RwiElement element) {
        ErrorLog.log("MessageDeleteProvider: delete");
        RwiLink link = (RwiLink) element;
        DiagramContext context = ModelProvider.getModelForElement(link);
        // The change reaches the diagram only after apply is called.
        context.removeLink(link);
        context.apply();
    }
    
    /**
     * Verifies if rwiModel link passed in parameter is a message link, 
     * therefore can be deleted.
     * 
     * @return true if rwiModel link is a message link, otherwise returns false.
     */
    public boolean isApplicable(RwiElement element) {
        // Elements that are already deleted are skipped so that a link is not removed twice.
        if (!(element instanceof RwiLink) || element.isDeleted()) return false;
        return "MessageLink".equals(((RwiPropertyMap)element).getProperty("$shapeType"));
    }
}
