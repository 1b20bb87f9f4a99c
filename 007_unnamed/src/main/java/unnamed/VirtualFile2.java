package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Filesystem handle that works the same whether or not a backing file is attached yet.
 */
public interface VirtualFile2 {

    public Enumeration getChildren();

    public void refresh(boolean directory, Object context);
    
    public boolean isAttached();

    public String getPath();

    public VirtualFile2 getChild(String localPath);

    public String getExtension();

    public String getKey();

    public String relativePathTo(VirtualFile2 path);
    
    public VirtualFile2 getParent();

    public Reader openReader(Object modReason) throws IOException;

    public String getDisplayName();

    /**
     * The path as first given, not canonicalized; getPath may differ.
     */
    public String getRawPath();

    public Writer openWriter(Object modReason) throws IOException;

    public boolean isDirectory();

    public boolean isArchive();
}
