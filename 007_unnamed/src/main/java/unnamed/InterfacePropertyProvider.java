package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

/**
 * "$interface" flag for class-shaped nodes, combining a plain "interface" property with the source
 * element's tag 8.
 */
public class InterfacePropertyProvider extends RwiPropertyProviderAdapter
{
    public InterfacePropertyProvider()
    {
    }

    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        return isPropertyWritable(paramRwiPropertyMap);
    }

    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        return isPropertyWritable(paramRwiPropertyMap);
    }

    public String getProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        // The plain property wins; tag 8 is consulted only when it is absent.
        if (paramRwiPropertyMap.hasProperty("interface"))
            return "";

        if (!(paramRwiPropertyMap instanceof DesignNode))
            return null;

        SciObject localSciObject = ((DesignElement)paramRwiPropertyMap).getSciObject();
        if (!(localSciObject instanceof SciElement))
            return null;

        if (((SciElement)localSciObject).hasProperty(8))
            return "";

        return null;
    }

    public String getPropertyName()
    {
        return "$interface";
    }

    /**
     * Applies only to nodes whose "$shapeType" is exactly "Class".
     */
    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        if (!(paramRwiPropertyMap instanceof RwiNode))
            return false;

        String s = paramRwiPropertyMap.getProperty("$shapeType");
        return "Class".equals(s);
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        return true;
    }

    /**
     * Depends on the "$readOnly" provider being registered to mean anything.
     */
    public boolean isPropertyWritable(RwiPropertyMap paramRwiPropertyMap)
    {
        return !paramRwiPropertyMap.hasProperty("$readOnly");
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new InterfacePropertyProvider());
    }

    public void setProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        // prefer the source element's modifier; otherwise fall back to the plain "interface" property
        if (!paramRwiPropertyMap.hasProperty("interface") && (paramRwiPropertyMap instanceof DesignNode))
        {
            Object obj = ((DesignElement)paramRwiPropertyMap).getSciObject();
            if ((obj instanceof SciElement) && (((SciElement)obj).isPropertyWritable(8)))
            {
                boolean flag = paramString != null;
                SciElement scielement = (SciElement)obj;
                scielement.setProperty(8, flag);
                return;
            }
        }
        boolean flag1 = paramString != null;
        paramRwiPropertyMap.setProperty("interface", flag1);
    }

    /**
     * Maps true to an empty string and false to null so both setters share one path.
     */
    public void setProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        String s = !paramBoolean ? null : "";
        setProperty(paramRwiPropertyMap, s);
    }
}
