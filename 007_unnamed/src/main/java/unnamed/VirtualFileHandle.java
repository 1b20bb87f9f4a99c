package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Filesystem handle that works the same whether or not a backing file is attached yet.
 */
public interface VirtualFileHandle {

    public Enumeration getChildren();

    public void refresh(boolean directory, Object context);
    
    public boolean isAttached();

    public String getPath();

    public VirtualFileHandle getChild(String localPath);

    public String getExtension();

    public String getKey();

    public String relativePathTo(VirtualFileHandle path);
    
    public VirtualFileHandle getParent();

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
