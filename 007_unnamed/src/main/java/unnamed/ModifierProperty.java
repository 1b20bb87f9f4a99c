/*
 * Bridges named modifier properties such as "$public" or "$final" to numeric tags on the source
 * SciElement behind a DesignElement. Each instance pairs a property name with a tag id. The has,
 * readable, writable and set operations cast the map to DesignElement, take its source object and,
 * if it is a SciElement, pass the tag to the matching call; otherwise they answer false or do
 * nothing. String values map onto booleans, with non-null meaning set. registerModifiers installs
 * one instance per modifier, using subclasses for static and abstract.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

public class ModifierProperty extends RwiPropertyProviderAdapter
{

    /**
     * s is the name the property is looked up by, and i is the tag id passed to every SciElement
     * call. Neither is checked, so two instances given the same tag would read and write the same
     * flag.
     */
    public ModifierProperty(String s, int i)
    {
        propertyName = s;
        tagId = i;
    }

    public boolean canSetProperty(RwiPropertyMap map, String value)
    {
        // A non-null value, including "", asks whether the flag can be set; null asks whether it
        // can be cleared.
        return canSetProperty(map, value != null);
    }

    public boolean canSetProperty(RwiPropertyMap map, boolean value)
    {
        // The cast throws ClassCastException for any map that is not a DesignElement.
        DesignElement element = (DesignElement) map;
        SciObject source = element.getSciObject();
        if (!(source instanceof SciElement))
            return false;

        SciElement sourceElement = (SciElement)source;
        return sourceElement.canSetProperty(getTagId(), value);
    }

    public String getProperty(RwiPropertyMap map)
    {
        // Follows the flag convention: "" when the tag is set and null when it is not, so a
        // modifier never carries text.
        if (hasProperty(map))
            return "";

        return null;
    }

    /**
     * Every check in this class and its subclasses reads the tag through this method rather than
     * the field, so an override here changes the tag used everywhere.
     */
    public int getTagId()
    {
        return tagId;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public boolean hasProperty(RwiPropertyMap map)
    {
        DesignElement element = (DesignElement) map;
        SciObject source = element.getSciObject();
        if (!(source instanceof SciElement))
            return false;

        SciElement sourceElement = (SciElement)source;
        return sourceElement.hasProperty(getTagId());
    }

    public boolean isApplicable(RwiPropertyMap map)
    {
        // Non-link nodes are accepted for every modifier; links must also pass the checks below.
        if (!(map instanceof DesignNode))
            return false;

        // on C++ inheritance links only the access and virtual modifiers apply
        if (map instanceof RwiLink)
        {
            // The literal is compared first, so a null "$language" or "$shapeType" fails the test
            // instead of throwing.
            if (!"cpp".equals(map.getProperty("$language")))
                return false;

            String s = map.getProperty("$shapeType");
            if (!"GeneralizationLink".equals(s) && !"ImplementationLink".equals(s))
                return false;

            // For example, "$final" on a C++ GeneralizationLink is rejected here, while "$virtual"
            // passes.
            if (!"$public".equals(propertyName) && !"$virtual".equals(propertyName) && !"$protected".equals(propertyName) && !"$private".equals(propertyName))
                return false;
        }
        return true;
    }

    public boolean isPropertyReadable(RwiPropertyMap map)
    {
        DesignElement element;

        element = (DesignElement)map;
        SciObject source = element.getSciObject();
        if (!(source instanceof SciElement))
            return false;

        SciElement sourceElement = (SciElement)source;
        return sourceElement.isPropertyReadable(getTagId());
    }

    public boolean isPropertyWritable(RwiPropertyMap map)
    {
        DesignElement element = (DesignElement) map;

        SciObject source = element.getSciObject();
        if (!(source instanceof SciElement))
            return false;

        SciElement sourceElement = (SciElement)source;
        return sourceElement.isPropertyWritable(getTagId());
    }

    public static void registerModifiers()
    {
        // The static (tag 5) and abstract (tag 7) instances come from subclasses that add their
        // own applicability rules. Each line asks the model for its extension manager afresh.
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

    public void setProperty(RwiPropertyMap map, String value)
    {
        // null clears the flag, and any other string, including "", sets it.
        setProperty(map, value != null);
    }

    public void setProperty(RwiPropertyMap map, boolean value)
    {
        DesignElement element = (DesignElement) map;
        SciObject source = element.getSciObject();
        // A map whose source is not a SciElement is ignored, matching canSetProperty returning
        // false for it.
        if (!(source instanceof SciElement))
            return;

        SciElement sourceElement = (SciElement)source;
        sourceElement.setProperty(getTagId(), value);
    }
    /**
     * Public and mutable; changing it after registration changes which tag the registered instance
     * reads and writes.
     */
    public int tagId;
    public String propertyName;
}
