package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.together.service.sci.SciClassEx;

/**
 * Custom property $namespace for class nodes, read and written through the class's code element.
 */
public class NamespaceProperty extends RwiPropertyProviderAdapter {
    public boolean isApplicable(RwiPropertyMap map) {
        return map instanceof ClassWrapper;
    }

    public boolean isPropertyReadable(RwiPropertyMap map) {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap map) {
        // The map must be a ClassWrapper whose code element is an SciClassEx; otherwise these casts
        // throw ClassCastException, and the same holds in each method below.
        RwiElement element = (RwiElement) map;
        SciClassEx sciClass = (SciClassEx) element.getCodeElement();
        // Writability depends on whether the class may change its namespace, not on the map's
        // $readOnly marker.
        return sciClass.canChangeNamespace();
    }

    public boolean canSetProperty(RwiPropertyMap map, String value) {
        RwiElement element = (RwiElement) map;
        SciClassEx sciClass = (SciClassEx) element.getCodeElement();
        // The class itself decides whether the given value, including null, is an acceptable
        // namespace.
        return sciClass.canSetNamespace(value);
    }

    public void setProperty(RwiPropertyMap map, String value) {
        RwiElement element = (RwiElement) map;
        SciClassEx sciClass = (SciClassEx) element.getCodeElement();
        sciClass.setNamespace(value);
    }

    public String getProperty(RwiPropertyMap map) {
        RwiElement element = (RwiElement) map;
        SciClassEx sciClass = (SciClassEx) element.getCodeElement();
        return sciClass.getNamespace();
    }

    /**
     * A class that may change its namespace has the property also in none (null, the global scope),
     * so its inspector row stays there to type one into.
     */
    public boolean hasProperty(RwiPropertyMap map) {
        return isPropertyWritable(map) || getProperty(map) != null;
    }

    public String getPropertyName() {
        return "$namespace";
    }

    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new NamespaceProperty());
    }
}
