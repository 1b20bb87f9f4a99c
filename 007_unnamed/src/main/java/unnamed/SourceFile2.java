package unnamed;

import com.cyrenia.openapi.util.Key;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * Top-level symbol for one source file.
 */
public interface SourceFile2 extends ContainerSymbol {
    /**
     * Shared key object for file decoration data.
     */
    Key DECORATE_KEY = new Key("_DecorateKey_");

    /**
     * Frees the file's parse data; do not use the file afterwards.
     */
    void release();

    SourceFile2 copyWithFile(VirtualFile file);

    void save();

    int getOffsetOf(Flaggable node);

    int getLookupOffset(Flaggable node);

    SymbolManager getSymbolManager();

    VirtualFile getFile2();
}
