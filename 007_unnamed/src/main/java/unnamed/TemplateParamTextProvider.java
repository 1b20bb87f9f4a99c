/*
 * Supplies "$templateParamText", the template parameter text of a class, for elements that already
 * carry the "$template" property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.sci.SciClassEx;

public class TemplateParamTextProvider extends RwiPropertyProviderAdapter
{
    /**
     * Beyond the "$template" check, the element must be a DesignNode and its model object a
     * SciClassEx; otherwise the result is null. The cast to ElementWrapper expects design nodes to
     * be element wrappers.
     */
    public String getProperty(RwiPropertyMap element) {
        if (!(element instanceof DesignNode)) {
            return null;
        }
        final SciObject sciObj = ((ElementWrapper)element).getSciObject();
        if (!(sciObj instanceof SciClassEx)) {
            return null;
        }
        return ((SciClassEx)sciObj).getTemplateParamText();
    }
    
    public String getPropertyName() {
        return "$templateParamText";
    }
    
    public boolean isApplicable(RwiPropertyMap element) {
        return element.hasProperty("$template");
    }
    
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return element.hasProperty("$template");
    }
    
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new TemplateParamTextProvider());
    }
}
