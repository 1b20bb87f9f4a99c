/*
 * Serves the "$file" property for elements backed by a code object, resolving the owning file
 * through getOwnerFile for both the readability check and the value. register() adds one instance
 * to the extension manager's custom properties.
 */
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

    public String getProperty(RwiPropertyMap element)
    {
        SciFile file = getOwnerFile(ElementDomain.getSciObject(element));
        // Null covers two cases: an element with no code object, and an object with no containing
        // file.
        if (file == null)
            return null;

        return file.getQualifiedName();
    }

    public String getPropertyName()
    {
        return RwiProperty.FILE;
    }

    /**
     * A file owns itself; any other code object is owned by its containing file.
     */
    private SciFile getOwnerFile(SciObject object)
    {
        if (object == null)
            return null;
        if (object instanceof SciFile)
            return (SciFile)object;

        return object.getContainingFile();
    }

    public boolean isApplicable(RwiPropertyMap element)
    {
        // Applicability needs only a code object, so a property may apply yet be unreadable.
        return ElementDomain.getSciObject(element) != null;
    }

    public boolean isPropertyReadable(RwiPropertyMap element)
    {
        // Readable exactly when getProperty would find a file.
        return getOwnerFile(ElementDomain.getSciObject(element)) != null;
    }

    public boolean isPropertyWritable(RwiPropertyMap element)
    {
        return false;
    }

    public static void register()
    {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new OwnerProperty());
    }
}
