/*
 * Exposes a diagram's view type as the "$viewType" string, reading and writing it through
 * DesignDiagram's getViewType and setViewType. It applies to and is readable on DesignDiagram maps
 * only. Writability depends on the diagram, cast as a DesignElement, not being read-only. Only the
 * string set form is overridden here.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class ViewTypeProperty extends RwiPropertyProviderAdapter
{
    public ViewTypeProperty()
    {
    }

    public boolean canSetProperty(RwiPropertyMap element, String value)
    {
        return isPropertyWritable(element);
    }

    public String getProperty(RwiPropertyMap element)
    {
        DesignDiagram diagram = (DesignDiagram)element;
        return diagram.getViewType();
    }

    public String getPropertyName()
    {
        return "$viewType";
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        return element instanceof DesignDiagram;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        return element instanceof DesignDiagram;
    }

    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        // Only read-only status is checked here; applicability already restricts the map to
        // DesignDiagram.
        return !((DesignElement)element).isReadOnly();
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new ViewTypeProperty());
    }

    public void setProperty(RwiPropertyMap element, String value)
    {
        DesignDiagram diagram = (DesignDiagram)element;
        // isPropertyWritable is not consulted here, and the value is passed through unchanged,
        // null included.
        diagram.setViewType(value);
    }
}
