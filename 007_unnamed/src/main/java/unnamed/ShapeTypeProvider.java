package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * "$shapeType" of a design element: the kind the element shows as (Package, Class, Attribute,
 * a diagram or link type), as the element's own getShapeType answers it; read-only.
 */
public class ShapeTypeProvider extends RwiPropertyProviderAdapter
{
    public String getPropertyName()
    {
        return RwiProperty.SHAPE_TYPE;
    }

    public boolean isApplicable(RwiPropertyMap map)
    {
        return map instanceof ModelPartUtil;
    }

    public String getProperty(RwiPropertyMap map)
    {
        return ((ModelPartUtil) map).getShapeType();
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ShapeTypeProvider());
    }
}
