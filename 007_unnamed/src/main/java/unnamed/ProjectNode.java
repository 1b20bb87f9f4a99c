/*
 * Presents one VirtualFile of a project as an IDE project node. Most property and file-type
 * operations look up the ProjectRoot for that file through findProjectRoot, which reaches the root
 * through IdeProjectImpl's project. When no root is found, those setters do nothing and
 * getProperty returns the given default. Names, directory status and children come straight from
 * the file, and children are wrapped so each child node gets this node as its parent.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectNode;
import com.cyrenia.openapi.ide.project.enum_.IdeProjectNodeEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumerationAdapter;
import com.cyrenia.together.component.ide.project.IdeProjectNodeEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectRoot;

/*
 * Project node implementation.
 */
public class ProjectNode implements IdeProjectNodeEx {

    /**
     * Public and mutable; findProjectRoot reads project and file again on every call, so
     * reassigning them changes which root later calls affect.
     */
    public IdeProject project = null;
    public IdeProjectNode parent = null;
    public VirtualFile file = null;

    public ProjectNode(IdeProject project, IdeProjectNode parent, VirtualFile file) {
        this.project = project;
        this.parent = parent;
        this.file = file;
    }

    /* IdeProjectNode interface implementation */
    public void addWritableFileType(java.lang.String fileType) {
	// Each call repeats the root lookup; the type is added only when it is absent, so repeated
	// calls leave a single entry.
	if ( findProjectRoot() == null )
	    return;

        if (!findProjectRoot().hasFileType(fileType))
            findProjectRoot().addFileType(fileType);
    }


    public IdeProjectNodeEnumeration children() {
	// Child nodes are created by the enumeration with this node as their parent.
	return new ProjectNodeEnumeration(this, file.children());
    }


    public java.lang.String getAbsoluteFileName() {
        return file.getCanonicalURL();
    }


    public java.lang.String getAccess() {
        // Requires project to be an IdeProjectImpl with a non-null project, which findProjectRoot
        // checks for itself; returns null when the file has no root.
        ProjectRoot root = ((IdeProjectImpl) project).getProject().findRoot(file);
        return root != null ?  root.getProperty("access") : null;
    }


    public java.lang.String getFileName() {
        return file.getShortName();
    }


    public java.lang.String getFileType() {
        if (IdeProjectTrace.ideProjectFatalEnabled) {
            Diagnostic.trace("IdeProject.fatal", "Not implemented: IdeProjectNode.getFileType");
        }
        return null;
    }

    public java.lang.String getLanguage() {
        if (IdeProjectTrace.ideProjectFatalEnabled) {
            Diagnostic.trace("IdeProject.fatal", "Not implemented: IdeProjectNode.getLanguage");
        }
        return null;
    }


    public java.lang.String getPackagePrefix() {
        // Reads package_prefix as a delegated property of the file, while setPackagePrefix writes
        // it on the root.
        return (java.lang.String) file.getDelegatedProperty("package_prefix");
    }


    public IdeProjectNode getParent() {
	return parent;
    }


    public IdeProject getProject() {
	return project;
    }

    private ProjectRoot findProjectRoot()
    {
        // Returns null when there is no file, when the project is not an IdeProjectImpl, or
        // when that adapter has no project.
        if ( file == null )
            return null;

        if ( project instanceof IdeProjectImpl ) {
            if( ((IdeProjectImpl)project).getProject() != null )
              return((IdeProjectImpl)project).getProject().findRoot( file);
            else
              return null;
        }
        return null;
    }


    public java.lang.String getProperty(java.lang.String name) {
	return getProperty( name, null );
    }


    /**
     * When the root lookup fails the caller's default is returned, and the one-argument
     * getProperty passes null as that default.
     */
    public java.lang.String getProperty(java.lang.String name, java.lang.String defaultString) {
	if ( findProjectRoot() != null )
	    return findProjectRoot().getProperty( name, defaultString  );
	return defaultString;
    }


    public boolean isDirectory() {
        return file.isDirectory();
    }


    public void removeWritableFileType(java.lang.String fileType) {
	if ( findProjectRoot() == null )
	    return;
        // The type is removed only when the root lists it, so removing an unknown type changes
        // nothing.
        if (findProjectRoot().hasFileType(fileType))
            findProjectRoot().removeFileType(fileType);
    }


    public void setAccess(java.lang.String access) {
	if ( findProjectRoot() == null )
	    return;
	// With no root the call returns silently, so the access change is lost rather than reported.
	findProjectRoot().setAccess(access);
    }


    public void setLanguage(java.lang.String language) {
        // does nothing
    }


    public void setPackagePrefix(java.lang.String packagePrefix) {
	 if ( findProjectRoot() == null )
	    return;
	findProjectRoot().setPackagePrefix(packagePrefix);
    }


    public void setProperty(java.lang.String name, java.lang.String value) {
	if ( findProjectRoot() == null )
	    return; //no properties at all
	findProjectRoot().setProperty(name, value);
    }


    public StringEnumeration writableFileTypes() {
        // Same precondition as getAccess; when the file has no root, an empty enumeration is
        // returned instead of null.
        ProjectRoot proot = ((IdeProjectImpl)project).getProject().findRoot(file);
        if (proot != null)
          return proot.writableFileTypes();
        return new StringEnumerationAdapter(EmptyEnumeration.getInstance());
    }

}
