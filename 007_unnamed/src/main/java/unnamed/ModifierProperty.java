package unnamed;

import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

/**
 * One instance per modifier: maps a "$" property name to a numeric tag id on the source SciElement
 * and exposes it as a flag.
 */
public class ModifierProperty extends RwiPropertyProviderAdapter
{

    public ModifierProperty(String s, int i)
    {
        propertyName = s;
        tagId = i;
    }

    /**
     * Any non-null string, including an empty one, means "set"; null means "clear".
     */
    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        return canSetProperty(paramRwiPropertyMap, paramString != null);
    }

    /**
     * Elements whose source object is not a SciElement cannot take modifiers.
     */
    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        DesignElement element = (DesignElement) paramRwiPropertyMap;
        SciObject localSciObject = element.getSciObject();
        if (!(localSciObject instanceof SciElement))
            return false;

        SciElement localSciElement = (SciElement)localSciObject;
        return localSciElement.canSetProperty(getTagId(), paramBoolean);
    }

    /**
     * Flag convention: empty string when present, null when absent.
     */
    public String getProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        if (hasProperty(paramRwiPropertyMap))
            return "";

        return null;
    }

    public int getTagId()
    {
        return tagId;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    /**
     * The cast assumes isApplicable accepted only design nodes that are design elements.
     */
    public boolean hasProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        DesignElement element = (DesignElement) paramRwiPropertyMap;
        SciObject localSciObject = element.getSciObject();
        if (!(localSciObject instanceof SciElement))
            return false;

        SciElement localSciElement = (SciElement)localSciObject;
        return localSciElement.hasProperty(getTagId());
    }

    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        if (!(paramRwiPropertyMap instanceof DesignNode))
            return false;

        // on C++ inheritance links only the access and virtual modifiers apply
        if (paramRwiPropertyMap instanceof RwiLink)
        {
            // "$language" and "$shapeType" are read from the link itself, so other providers must
            // supply them.
            if (!"cpp".equals(paramRwiPropertyMap.getProperty("$language")))
                return false;

            String s = paramRwiPropertyMap.getProperty("$shapeType");
            if (!"GeneralizationLink".equals(s) && !"ImplementationLink".equals(s))
                return false;

            if (!"$public".equals(propertyName) && !"$virtual".equals(propertyName) && !"$protected".equals(propertyName) && !"$private".equals(propertyName))
                return false;
        }
        return true;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        DesignElement element;

        element = (DesignElement)paramRwiPropertyMap;
        SciObject localSciObject = element.getSciObject();
        if (!(localSciObject instanceof SciElement))
            return false;

        SciElement localSciElement = (SciElement)localSciObject;
        return localSciElement.isPropertyReadable(getTagId());
    }

    public boolean isPropertyWritable(RwiPropertyMap paramRwiPropertyMap)
    {
        DesignElement element = (DesignElement) paramRwiPropertyMap;

        SciObject localSciObject = element.getSciObject();
        if (!(localSciObject instanceof SciElement))
            return false;

        SciElement localSciElement = (SciElement)localSciObject;
        return localSciElement.isPropertyWritable(getTagId());
    }

    /**
     * Each name pairs with a fixed tag id; subclasses handle "$static" (5) and "$abstract" (7).
     * Ids 8 and the others used elsewhere must stay in step with these.
     */
    public static void registerModifiers()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$public", 1));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$protected", 3));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$packageLocal", 4));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$private", 2));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new StaticModifierProperty());
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new AbstractModifierProperty());
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$final", 6));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$constructor", 9));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$destructor", 10));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$inline", 12));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$pure", 13));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$native", 14));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$transient", 15));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$volatile", 16));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$synchronized", 17));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$compiled", 18));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$virtual", 11));
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ModifierProperty("$const", 19));
    }

    /**
     * Null clears the modifier; any other string sets it.
     */
    public void setProperty(RwiPropertyMap paramRwiPropertyMap, String paramString)
    {
        setProperty(paramRwiPropertyMap, paramString != null);
    }

    public void setProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        DesignElement element = (DesignElement) paramRwiPropertyMap;
        SciObject localSciObject = element.getSciObject();
        if (!(localSciObject instanceof SciElement))
            return;

        SciElement localSciElement = (SciElement)localSciObject;
        localSciElement.setProperty(getTagId(), paramBoolean);
    }
    public int tagId;
    public String propertyName;
}
