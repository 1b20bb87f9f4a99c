/*
 * Marks class diagrams with the "$physicalPackage" property, present only when the diagram reports
 * itself as physical. getProperty is not overridden here, so its value comes from the adapter
 * base.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class PhysicalPackageProvider extends RwiPropertyProviderAdapter
{
    public String getPropertyName() {
        return "$physicalPackage";
    }
    
    /**
     * The cast requires a ClassDiagram; any other element makes it throw ClassCastException, so
     * this only applies to elements that pass isApplicable.
     */
    public boolean hasProperty(RwiPropertyMap element) {
        final ClassDiagram clsDiagram = (ClassDiagram)element;
        return clsDiagram.isPhysicalDiagram();
    }
    
    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof ClassDiagram;
    }
    
    public boolean isPropertyReadable(RwiPropertyMap element) {
        return element instanceof ClassDiagram;
    }
    
    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new PhysicalPackageProvider());
    }
}
