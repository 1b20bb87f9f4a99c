package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.impl.sci.enum_.SciFileEnumerationAdapter;

/**
 * Lists the files an element is kept in as the enumerated "$files" property: a directory
 * package's files, else the file of the element's model part (a diagram's design file, a class's
 * source file).
 */
public class FilesProvider extends EnumeratedPropertyProvider
{
    public String getPropertyName() {
        return "$files";
    }

    public boolean isApplicable(RwiPropertyMap element) {
        return element instanceof ModelPartUtil;
    }

    public boolean isPropertyReadable(RwiPropertyMap element) {
        return isApplicable(element);
    }

    /**
     * Null, as the base class reads no value, when the element stands for no model part.
     */
    public RwiPropertyEnumeration properties(RwiPropertyMap element) {
        if (element instanceof PackageWrapper && !((PackageWrapper)element).isFilePackage())
            return new SciFilePropertyEnumeration(((PackageWrapper)element).getModelPackage());
        SciObject sciObject = element instanceof ModelPartUtil ? ((ModelPartUtil)element).getSciObject() : null;
        if (sciObject == null)
            return null;
        SciFile file = sciObject instanceof SciFile ? (SciFile)sciObject : sciObject.getContainingFile();
        if (file == null)
            return null;
        return new SciFilePropertyEnumeration(SciFileEnumerationAdapter.getSingle(file));
    }

    public static void register() {
        RwiModelAccess.getModel().getExtensionManager().registerCustomProperty(new FilesProvider());
    }
}
