/*
 * Exposes a reference's visibility as the "$visible" flag. getProperty maps isVisible to "" or
 * null, and the boolean setter passes the value to setVisible. The flag applies to every
 * RwiReference, but reading requires a DesignReference with a resolved SciClass. Writing
 * additionally requires the containing diagram not to be read-only. Only the boolean set form is
 * overridden.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class VisibleProperty extends RwiPropertyProviderAdapter
{
    public VisibleProperty()
    {
    }

    public boolean canSetProperty(RwiPropertyMap element, boolean value)
    {
        return isPropertyWritable(element);
    }

    public String getProperty(RwiPropertyMap element)
    {
        RwiReference reference;

        // The cast relies on isApplicable limiting callers to RwiReference.
        reference = (RwiReference)element;
        if (reference.isVisible())
            return "";

        return null;
    }

    public String getPropertyName()
    {
        return "$visible";
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        return element instanceof RwiReference;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        if (element instanceof DesignReference)
        {
            DesignReference reference = (DesignReference)element;
            return reference.getSciClass() != null;
        }
        return false;
    }

    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        if (!(element instanceof DesignReference))
            return false;

        DesignReference reference = (DesignReference)element;
        if (reference.getSciClass() == null)
            return false;

        // The containing diagram is cast to DesignDiagram, so a reference held in any other
        // diagram type throws ClassCastException here.
        return !((DesignDiagram)((RwiReference)element).getContainingDiagram()).isReadOnly();
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new VisibleProperty());
    }

    public void setProperty(RwiPropertyMap element, boolean value)
    {
        RwiReference reference;

        reference = (RwiReference)element;
        // setVisible runs without consulting isPropertyWritable.
        reference.setVisible(value);
    }
}
