/*
 * Defers opening a writer on a project file until createWriter is called, passing the owning
 * ProjectFiles to the file's getWriter. The file is held as an Object and cast on each call, so a
 * value that is not a VirtualFile fails only at that point, with ClassCastException.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.util.io.WriterFactory;

import java.io.IOException;
import java.io.Writer;

public final class VirtualFileWriterFactory
    implements WriterFactory
{
    public final Object        file;
    public final ProjectFiles  owner;

    //---------------------------------------------------------------------
    
    public VirtualFileWriterFactory(final Object       file,
                                    final ProjectFiles owner)
    {
        this.file  = file;
        this.owner = owner;
    }

    //---------------------------------------------------------------------
    
    public Writer createWriter()
        throws IOException
    {
        return ((VirtualFile)file).getWriter(owner);
    }
}
