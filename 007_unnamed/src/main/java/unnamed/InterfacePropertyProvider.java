/*
 * Maps the "$interface" flag of class nodes onto two sources: a plain "interface" property on the
 * map and tag 8 of the underlying SciElement. Reading returns "" when either source is set and
 * null otherwise. Writing goes to tag 8 when the map lacks "interface", is a DesignNode and the
 * tag is writable; in every other case it goes to the plain property. The boolean forms convert to
 * the string convention before sharing the same path.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;

public class InterfacePropertyProvider extends RwiPropertyProviderAdapter
{
    public InterfacePropertyProvider()
    {
    }

    public boolean canSetProperty(RwiPropertyMap element, String value)
    {
        return isPropertyWritable(element);
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value)
    {
        return isPropertyWritable(element);
    }

    public String getProperty(RwiPropertyMap element)
    {
        // The plain property is checked first, so a map with "interface" set reports present
        // without consulting its source.
        if (element.hasProperty("interface"))
            return "";

        if (!(element instanceof DesignNode))
            return null;

        SciObject sciObject = ((DesignElement)element).getSciObject();
        if (!(sciObject instanceof SciElement))
            return null;

        if (((SciElement)sciObject).hasProperty(8))
            return "";

        return null;
    }

    public String getPropertyName()
    {
        return "$interface";
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        // Only nodes whose "$shapeType" is "Class" qualify; putting the literal first means a null
        // shape type simply fails the test.
        if (!(element instanceof RwiNode))
            return false;

        String s = element.getProperty("$shapeType");
        return "Class".equals(s);
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return true;
    }

    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        // Writability depends only on "$readOnly"; a writable map may still end up with its value
        // written to the plain property in setProperty.
        return !element.hasProperty("$readOnly");
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new InterfacePropertyProvider());
    }

    public void setProperty(RwiPropertyMap element, String value)
    {
        // prefer the source element's modifier; otherwise fall back to the plain "interface" property
        if (!element.hasProperty("interface") && (element instanceof DesignNode))
        {
            Object obj = ((DesignElement)element).getSciObject();
            if ((obj instanceof SciElement) && (((SciElement)obj).isPropertyWritable(8)))
            {
                // Any non-null value, including "", sets tag 8; null clears it.
                boolean flag = value != null;
                SciElement scielement = (SciElement)obj;
                scielement.setProperty(8, flag);
                return;
            }
        }
        boolean flag1 = value != null;
        element.setProperty("interface", flag1);
    }

    public void setProperty(RwiPropertyMap element, boolean value)
    {
        // true becomes "" and false becomes null, so both setters share one write path.
        String s = !value ? null : "";
        setProperty(element, s);
    }
}
