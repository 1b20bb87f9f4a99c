package unnamed;

import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.sci.SciFileEx;

/**
 * Finds the source file that declares a Java class (for "go to declaration"): the path of the
 * class's containing file in the model, null when the class or its file is unknown.
 */
public class FileNameResolver {
    public static String resolve(String qualifiedClassName) {
        if (qualifiedClassName == null || SciModelAccess.getModel() == null)
            return null;
        SciClass cls = SciModelAccess.getModel().findClass("java", qualifiedClassName);
        SciFile file = cls != null ? cls.getContainingFile() : null;
        if (!(file instanceof SciFileEx) || ((SciFileEx) file).getAskFile() == null)
            return null;
        VirtualFile vf = ((SciFileEx) file).getAskFile().getFile2();
        return vf != null ? vf.getCanonicalURL() : null;
    }
}
