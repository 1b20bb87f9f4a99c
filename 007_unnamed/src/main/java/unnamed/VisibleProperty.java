package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

/**
 * "$visible" is a boolean flag on references: empty string when visible, null when hidden.
 */
public class VisibleProperty extends RwiPropertyProviderAdapter
{
    public VisibleProperty()
    {
    }

    public boolean canSetProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        return isPropertyWritable(paramRwiPropertyMap);
    }

    public String getProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        RwiReference localRwiReference;

        localRwiReference = (RwiReference)paramRwiPropertyMap;
        if (localRwiReference.isVisible())
            return "";

        return null;
    }

    public String getPropertyName()
    {
        return "$visible";
    }

    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        return paramRwiPropertyMap instanceof RwiReference;
    }

    /**
     * Applies to any RwiReference, but only design references with a source class can be read.
     */
    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        if (paramRwiPropertyMap instanceof DesignReference)
        {
            DesignReference localReference = (DesignReference)paramRwiPropertyMap;
            return localReference.getSciClass() != null;
        }
        return false;
    }

    public boolean isPropertyWritable(RwiPropertyMap paramRwiPropertyMap)
    {
        if (!(paramRwiPropertyMap instanceof DesignReference))
            return false;

        DesignReference localReference = (DesignReference)paramRwiPropertyMap;
        if (localReference.getSciClass() == null)
            return false;

        // Writability is decided by the containing diagram, not the reference itself; it is
        // assumed to be a DesignDiagram.
        return !((DesignDiagram)((RwiReference)paramRwiPropertyMap).getContainingDiagram()).isReadOnly();
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new VisibleProperty());
    }

    public void setProperty(RwiPropertyMap paramRwiPropertyMap, boolean paramBoolean)
    {
        RwiReference localRwiReference;

        localRwiReference = (RwiReference)paramRwiPropertyMap;
        localRwiReference.setVisible(paramBoolean);
    }
}
