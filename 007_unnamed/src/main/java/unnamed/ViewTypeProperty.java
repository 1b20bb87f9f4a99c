package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * Exposes a diagram's view type as the string property "$viewType".
 */
public class ViewTypeProperty extends RwiPropertyProviderAdapter
{
    public ViewTypeProperty()
    {
    }

    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        return isPropertyWritable(paramRwiPropertyMap);
    }

    public String getProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        // Assumes isApplicable has been checked; a non-diagram map throws ClassCastException.
        DesignDiagram localDiagram = (DesignDiagram)paramRwiPropertyMap;
        return localDiagram.getViewType();
    }

    public String getPropertyName()
    {
        return "$viewType";
    }

    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        return paramRwiPropertyMap instanceof DesignDiagram;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        return paramRwiPropertyMap instanceof DesignDiagram;
    }

    /**
     * Casts to DesignElement without a check, so a map that is not a DesignElement throws
     * ClassCastException.
     */
    public boolean isPropertyWritable(RwiPropertyMap paramRwiPropertyMap)
    {
        return !((DesignElement)paramRwiPropertyMap).isReadOnly();
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ViewTypeProperty());
    }

    public void setProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        DesignDiagram localDiagram = (DesignDiagram)paramRwiPropertyMap;
        localDiagram.setViewType(paramString);
    }
}
