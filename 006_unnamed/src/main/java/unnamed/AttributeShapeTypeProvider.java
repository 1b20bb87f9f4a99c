/*
 * Gives bean property members a readable "$shapeType" property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class AttributeShapeTypeProvider extends RwiPropertyProviderAdapter {

    public String getProperty(RwiPropertyMap member) {
        // Every applicable member gets the same value, the static PropertyGroup label, whatever
        // its own state.
        return PropertyGroup.propertyLabel;
    }

    public String getPropertyName() {
        return "$shapeType";
    }

    public boolean isApplicable(RwiPropertyMap member) {
        return member instanceof AbstractPropertyMember;
    }

    public boolean isPropertyReadable(RwiPropertyMap member) {
        return true;
    }

}
