package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiCreateLinkProvider;

/**
 * Turns any MessageLink creation request into a message with an activation in the diagram context.
 */
public class MessageCreateLinkProvider implements RwiCreateLinkProvider {
    
    /**
     * Creates RWI model link
     * 
     * @param linkType link type
     * @param source RWI model link source
     * @param destination RWI model link target
     * @return created link
     * @throws RuntimeException in case of failure
     */
    public RwiLink createOutgoingLink(String linkType, RwiElement source, RwiElement destination) {
        RwiLink l = null;
        boolean selfMsg = source.equals(destination);

        // Always creates a "MessageLink" whatever linkType says; isApplicable makes sure only that
        // type reaches here.
        l = ((RwiElementEx) source).createOutgoingLinkDefault("MessageLink", destination);
        if (l == null) {
            return null;
        }

        DiagramContext context = ModelProvider.getModelForElement(source);
        ActivationElement activation = new ActivationElement(context, l);

        activation.setAdjusting(selfMsg);

        if (!activation.hasNodeChange()) {
            activation.refreshActivation();
            // Returns the link that was just created when the activation changes no node.
            return l;
        }

        Activation created = context.createActivation(activation);
        context.apply();

        // Returns the link held by the activation the context added, which need not be the link
        // created first.
        return created.getLink();
    }

    /**
     * Verifies if rwiModel link can be created from source to destination.
     * 
     * @return true if rwiModel link can be created from source to destination,
     *         otherwise returns false
     */
    public boolean isApplicable(String linkType, RwiElement source, RwiElement dest) {
        if (!"MessageLink".equals(linkType)) return false;
        
        String type = ((RwiPropertyMap)source).getProperty("$shapeType");
        // Both ends of a message must be an Object or an Activation.
        if (!"Object".equals(type) && !"Activation".equals(type)) return false;

        type = ((RwiPropertyMap)dest).getProperty("$shapeType");
        
        if (!"Object".equals(type) && !"Activation".equals(type)) return false;

        return true;
    }
}
