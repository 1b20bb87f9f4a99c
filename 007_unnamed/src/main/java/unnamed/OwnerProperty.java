package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;

/**
 * "$file": the full name of the source file that owns the element's code object; read-only.
 */
public class OwnerProperty extends RwiPropertyProviderAdapter
{
    public OwnerProperty()
    {
    }

    public String getProperty(RwiPropertyMap paramRwiPropertyMap)
    {
        SciFile localSciFile = getOwnerFile(ElementDomain.getSciObject(paramRwiPropertyMap));
        if (localSciFile == null)
            return null;

        return localSciFile.getQualifiedName();
    }

    public String getPropertyName()
    {
        return RwiProperty.FILE;
    }

    /**
     * A file owns itself; any other code object is owned by its containing file.
     */
    private SciFile getOwnerFile(SciObject paramSciObject)
    {
        if (paramSciObject == null)
            return null;
        if (paramSciObject instanceof SciFile)
            return (SciFile)paramSciObject;

        return paramSciObject.getContainingFile();
    }

    public boolean isApplicable(RwiPropertyMap paramRwiPropertyMap)
    {
        return ElementDomain.getSciObject(paramRwiPropertyMap) != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap paramRwiPropertyMap)
    {
        return getOwnerFile(ElementDomain.getSciObject(paramRwiPropertyMap)) != null;
    }

    public boolean isPropertyWritable(RwiPropertyMap paramRwiPropertyMap)
    {
        return false;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new OwnerProperty());
    }
}
