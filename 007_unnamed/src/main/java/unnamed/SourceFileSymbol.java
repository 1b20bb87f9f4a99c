package unnamed;

import com.cyrenia.openapi.util.Key;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Top-level symbol for one source file.
 */
public interface SourceFileSymbol extends ContainerSymbol {
    /**
     * Shared key object for file decoration data.
     */
    Key DECORATE_KEY = new Key("_DecorateKey_");

    /**
     * Frees the file's parse data; do not use the file afterwards.
     */
    void release();

    SourceFileSymbol copyWithFile(VirtualFile file);

    void save();

    int getOffsetOf(Flaggable node);

    int getLookupOffset(Flaggable node);

    SymbolManager getSymbolManager();

    VirtualFile getFile2();

    /** The model objects (SciFileImpl) of the files, see setSciObject. */
    Map MODEL_OBJECTS = Collections.synchronizedMap(new WeakHashMap());

    // ---- defaults in terms of the members above; the parsed files (AbstractSourceFile) give
    // their own where they know better

    /** Name of the file's language ("java", "cpp", "design", ...) by its extension; null when not known. */
    default String getLanguageName() {
        VirtualFile file = getFile2();
        return file == null ? null : com.cyrenia.together.impl.sci.Util.getLanguage(file);
    }

    /** Same as getLanguageName. */
    default String getLanguage() {
        return getLanguageName();
    }

    /** The class symbols declared in the file. */
    default Enumeration getClasses() {
        Vector v = new Vector();
        for (Enumeration e = getSymbols(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof ClassSymbol)
                v.addElement(o);
        }
        return v.elements();
    }

    /** Same as getClasses. */
    default Enumeration classes() {
        return getClasses();
    }

    /** The type symbols declared in the file. */
    default Enumeration getTypeSymbols() {
        return getClasses();
    }

    /** Same as getSymbols. */
    default Enumeration symbols() {
        return getSymbols();
    }

    /** Same as getSymbols. */
    default Enumeration nodes() {
        return getSymbols();
    }

    /** True when the file declares nothing. */
    default boolean isEmpty() {
        return !getSymbols().hasMoreElements();
    }

    /** Removes a symbol of the file (class symbols through removeClass). */
    default void removeSymbol(SourceSymbol symbol) {
        if (symbol instanceof ClassSymbol)
            removeClass((ClassSymbol) symbol);
    }

    /** The file itself (same as getFile2). */
    default VirtualFile getFile() {
        return getFile2();
    }

    /** The folder of the file. */
    default VirtualFile getParent() {
        VirtualFile file = getFile2();
        return file == null ? null : file.getParent();
    }

    /** The file name without folder. */
    default String getShortName() {
        VirtualFile file = getFile2();
        return file == null ? null : file.getShortName();
    }

    /** The full name (path) of the file. */
    default String getFileName() {
        VirtualFile file = getFile2();
        return file == null ? null : file.getFullName();
    }

    /** Same as getFileName. */
    default String getPath() {
        return getFileName();
    }

    /** Remembers the model object (the SciFileImpl) made for this file. */
    default void setSciObject(Object modelObject) {
        if (modelObject == null)
            MODEL_OBJECTS.remove(this);
        else
            MODEL_OBJECTS.put(this, modelObject);
    }

    /** The model object given with setSciObject, or null. */
    default Object getModelObject() {
        return MODEL_OBJECTS.get(this);
    }

    /** Same as getModelObject: the code-model wrapper (SciFileBase) of the file. */
    default Object getWrapper() {
        return getModelObject();
    }
}
