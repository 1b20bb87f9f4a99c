/*
 * Exposes the read-only "$language" property of any RwiElement for which ElementDomain finds a
 * language, with ElementDomain also supplying the value.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class LanguageProvider extends RwiPropertyProviderAdapter
{
    public String getProperty(RwiPropertyMap element) {
        return ElementDomain.getLanguage((RwiElement)element);
    }
    
    public String getPropertyName() {
        return "$language";
    }
    
    /**
     * A null from findLanguage marks elements that have no language, and such elements get no
     * property.
     */
    public boolean isApplicable(RwiPropertyMap element) {
        if (!(element instanceof RwiElement)) {
            return false;
        }
        return ElementDomain.findLanguage(element) != null;
    }
    
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return isApplicable(element);
    }
    
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new LanguageProvider());
    }
}
