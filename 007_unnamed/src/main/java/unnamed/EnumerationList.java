package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectListener;
import com.cyrenia.together.service.project.ProjectRootEvent;
import com.cyrenia.together.service.project.ProjectRootListener;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * EnumerationList.
 */
public class EnumerationList extends ObservableTreeModel implements VfsModel, ProjectListener, ProjectRootListener {
    public VfsUpdater propertyDelegate = new VfsUpdater();
    public ViewMap viewMap;

    /**
     * Sets no root and registers no project listeners.
     */
    public EnumerationList() {
        this.viewMap = null;
    }

    public EnumerationList(final Enumeration e) {
        this.viewMap = null;

        setRoot(new VirtualFileRootNode(new DefaultPropertyModel("Directory"), e, this));

        // Listeners are registered on the project that is current at construction time.
        ProjectAccess.getProject().addProjectListener(this);
        ProjectAccess.getProject().addProjectRootListener(this);
    }

    public VirtualFileView createNode(final VirtualFile child, final VirtualFileView parent) {
        final VirtualFileView child2 = new FileTreeNode(child, null, this);
        // Appends the new node after the parent's existing children.
        insertNode(child2, parent, parent.getChildCount2());
        return child2;
    }

    public VirtualFileView createNodeAt(final VirtualFile child, final VirtualFileView parent, final int index) {
        final VirtualFileView ret = new FileTreeNode(child, null, this);
        insertNode(ret, parent, index);
        return ret;
    }
    
    public void addRoot(final IconNode root) {
        // Only traces; nothing is added.
        Diagnostic.trace("VFSModelImpl", "Method addRoot not implemented");
    }

    private Icon loadIcon(String iconName) {

        Icon ret = null;
        try {
            // Returns null on any failure to load the image.
            ret = new ImageIcon(IconLoader.getImage("", iconName, null));
        } catch (Exception e) {
            // ignore this error
        }

        return ret;
    }

    private void refreshRoot() {
        // Removing the old project node first keeps at most one. The new one is always
        // inserted at index 0.
        removeRootNode();
        VirtualFileRootNode root = (VirtualFileRootNode)getRoot();
        UINode lastSync = new FileTreeProjectNode(propertyDelegate, this);
        insertNode(lastSync, root, 0);
        return;
    }

    /**
     * @param event 
     */
    public void projectCloseQuery(ProjectEvent event) throws VetoException {

    }    

    /**
     * @param event 
     */
    public void projectClosed(ProjectEvent event) {
        removeRootNode();
    }

    /**
     * @param event 
     */
    public void onProjectEvent(ProjectEvent event) {
    }

    /**
     * @param event 
     */
    public void projectOpenQuery(ProjectEvent event) throws VetoException {

    }

    /**
     * @param event 
     */
    public void projectOpened(ProjectEvent event) {
        refreshRoot();
    }

    /**
     * @param event 
     */
    public void projectPropertyChanged(ProjectEvent event) {
    }

    /**
     * @param event 
     */
    public void projectStructureChanged(ProjectEvent event) {
    }

    /**
     * Removes all of the entries.
     */
    public void removeAllRoots() {
        // Only traces; nothing is removed.
        Diagnostic.trace("VFSModelImpl", "Method removeAllRoots not implemented");
    }

    /**
     * Removes the given node.
     *
     * @param node the node to remove
     */
    public void deleteNode(final VirtualFileView node) {
        removeNode(node);
    }


    /**
     * @param root 
     */
    public void removeRoot(final IconNode root) {
        // Only traces; nothing is removed.
        Diagnostic.trace("VFSModelImpl", "Method removeRoot not implemented");
    }

    private void removeRootNode() {
        VirtualFileRootNode root = (VirtualFileRootNode)getRoot();

        // Removes only the first project node. Breaking also stops the enumeration right after the
        // children have been modified.
        for (Enumeration e = root.children();
            e.hasMoreElements();) {

            Object obj = e.nextElement();
            if (obj instanceof FileTreeProjectNode) {
                removeNode((UINode)obj);
                break;
            }
        }
    }

    /**
     * @param event 
     */
    public void rootAdded(ProjectRootEvent event) {
        refreshRoot();
    }

    /**
     * @param event 
     */
    public void rootPropertyChanged(ProjectRootEvent event) {
    }

    /**
     * @param event 
     */
    public void rootRemoved(ProjectRootEvent event) {
        refreshRoot();
    }

    /**
     * Returns an enumeration of the items of the root nodes.
     *
     * @return an enumeration of the items of the root nodes
     */
    public Enumeration getRoots() {
        // Always empty.
        Diagnostic.trace("VFSModelImpl", "Method getRoots not implemented");
        return EmptyEnumeration.getInstance();
    }

    /**
     * Sets the status text of the view.
     *
     * @param text the status text
     */
    public void setStatusText(String text) {
        // Routed through the root node's UI.
        getRootNode().getUI().showStatus((Object) text);
    }

    /**
     * @param node 
     * @param event 
     */
    public void fileChanged(VirtualFileView node, VirtualFileEvent event) {
        // viewMap is set to null by both constructors.
        propertyDelegate.fileChanged(this, node, event, viewMap);
    }
}
