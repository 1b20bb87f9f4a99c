/*
 * Wraps a raw path from a FileManagerImpl that may or may not be attached to a VirtualFile. When
 * attached, queries such as children, path, parent and display name go to the VirtualFile. When
 * not attached, they fall back to the manager working from the raw path, or give empty or false
 * answers. refresh hands the node to the manager's registerFile, and openWriter calls it once for
 * an unattached node before giving up. setVirtualFile attaches or detaches the backing file.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.tools.FilePathUtil;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

public class VirtualFileNode implements VirtualFileHandle
{
    public static final String DEFAULT_NAME = "untitled";
    
    public FileManagerImpl manager;
    public String path;
    /**
     * This is null until setVirtualFile attaches a file; isAttached tests only this field.
     */
    public VirtualFile virtualFile;
    
    public VirtualFileNode(FileManagerImpl manager, String name)
    {
	this.manager = manager;
	this.path = name;
	this.virtualFile = null;
    }

    public FileManagerImpl getManager() { return this.manager; }

    public Enumeration getChildren()
    {
	return this.getVirtualFile() != null ?
             this.getVirtualFile().getChildren() :
             EmptyEnumeration.getInstance();
    }

    public void refresh(boolean directory, Object context)
    {
	this.getManager().registerFile(this, directory, context);
    }
    
    public boolean isAttached() { return this.virtualFile != null; }

    /**
     * An unattached node reports false here, and also for isDirectory and isArchive, since nothing
     * backs it.
     */
    public boolean isMissing() { return this.getVirtualFile() != null ? this.getVirtualFile().isMissing() : false; }

    /**
     * When unattached, the path is the manager's canonical form of the raw name given to the
     * constructor.
     */
    public String getPath() { return this.getVirtualFile() != null ? this.getVirtualFile().getPath() : this.getManager().canonicalPath(this.path); }

    public VirtualFileHandle getChild(String localPath)
    {
	if (this.getVirtualFile() != null)
	    return this.getVirtualFile().getChild(localPath);
	else
	    return this.getManager().resolveFile(this.getRawPath(), localPath);
    }
    
    public String getExtension() { return this.getManager().extensionOf(this); }

    public String getKey() { return this.getManager().keyOf(this); }

    /**
     * The argument's path is made relative to this node's path, not the other way round.
     */
    public String relativePathTo(VirtualFileHandle path)
    {
	return FilePathUtil.convertAbsoluteToRelative(path.getPath(), this.getPath());
    }
    
    public VirtualFileHandle getParent() { return this.getVirtualFile() != null ? this.getVirtualFile().getParent() : this.getManager().parentOf(this); }

    /**
     * No refresh is tried here, unlike in openWriter, so an unattached node fails at once with
     * IOException.
     */
    public Reader openReader(Object modReason) throws IOException
    {
	if (this.getVirtualFile() != null)
	    return this.getVirtualFile().openReader(modReason);
	else
	    throw new IOException("Can not read from unexisting file " + this.getRawPath());
    }

    public String getDisplayName() { return this.getVirtualFile() != null ? this.getVirtualFile().getDisplayName() : this.getManager().displayNameOf(this); }

    public String getRawPath() { return this.path; }

    public FileManager getFileSystem() { return this.getManager(); }

    public Writer openWriter(Object modReason) throws IOException
    {
	// One refresh may attach the file. If it is still null afterwards, the IOException names the
	// raw path.
	if (this.getVirtualFile() == null)
	    this.refresh(false, modReason);
	
	if (this.getVirtualFile() != null)
	    return this.getVirtualFile().openWriter(modReason);
	else
	    throw new IOException("Can not write to unexisting file " + this.getRawPath());
    }
    
    public void setVirtualFile(VirtualFile virtualFile) { this.virtualFile = virtualFile; }
    
    public boolean isDirectory() { return this.getVirtualFile() != null ? this.getVirtualFile().isDirectory() : false; }

    public boolean isArchive() { return this.getVirtualFile() != null ? this.getVirtualFile().isArchive() : false; }
    
    public VirtualFile getVirtualFile() { return this.virtualFile; }
}
