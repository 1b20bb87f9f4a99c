/*
 * Updates a file tree from VirtualFileEvents, using nodesByFile to find every view of a file.
 * fileChanged stores the model, event and view map in fields that refreshChildren and removeNode
 * read, so it must run before them, and on its first call it seeds the map from the root's direct
 * children. refreshChildren either applies a property change or diffs the VirtualFiles cached on a
 * view under PROPERTY_KEY against the file's current filtered children. It adds views for new
 * files in sorted order and removes every view of files that no longer exist. The delegate
 * registered at construction answers its two keys only for files present in the map.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.DoubleEnumeration;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileNameFilterAdapter;
import com.cyrenia.together.service.io.VirtualFilePropertyDelegate;
import com.cyrenia.together.service.rwi.update.ViewMap;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps a map from each VirtualFile to every VirtualFileView that shows it, and resyncs those nodes'
 * children when file events arrive.
 */
public class VfsUpdater implements VfsModelListener {

    /**
     * Property under which each view keeps a Vector of the VirtualFiles it shows, which the
     * position search reads as the order of the node's children; removeNode sets it to null.
     */
    public static final String PROPERTY_KEY = "VfsUpdaterInfoProperty";

    /**
     * Values are Vectors of VirtualFileView. A Vector is created the first time a file is seen,
     * and the whole entry is dropped once refreshChildren finds the file gone.
     */
    public Hashtable nodesByFile = new Hashtable();

    public boolean initialized = false;
    /**
     * Static accessor that lets the anonymous delegate reach the map of its enclosing updater.
     */
    public static Hashtable getNodesByFile(VfsUpdater vfsupdater) {
        return vfsupdater.nodesByFile;
    }

    /**
     * Registers only the direct VirtualFileView children of the given node, then sets initialized.
     * fileChanged calls this once, because a second call would add the same nodes again.
     */
    public void nodeRemoved(UINode node) {

        UINode child;
        for (int i = 0, l = node.getChildCount2(); i < l; i++) {
            child = node.getChild(i);

            if (child instanceof VirtualFileView) {
                VirtualFileView fileNode = (VirtualFileView) child;
                VirtualFile vf = fileNode.getVirtualFile3();
                Vector v = (Vector) nodesByFile.get(vf);
                // Each file's list is created on first use, so all views of the same file share
                // one list.
                if (v == null) {
                    v = new Vector();
                    nodesByFile.put(vf, v);
                }
                v.addElement(fileNode);
            }
        }
        initialized = true;
    }

    /**
     * Field initializers run before this body, so the delegate passed here is already built.
     */
    public VfsUpdater() {
        VirtualFileAccess.getVirtualFileManager().addPropertyDelegate(propertyDelegate);
    }

    public VirtualFilePropertyDelegate propertyDelegate = new VirtualFilePropertyDelegate() {

        public Enumeration keys = new com.cyrenia.openapi.util.enum_.DoubleEnumeration("newChildrenWatch", "synchronizeExternal");

        // A file counts as registered while it has a map entry. For newChildrenWatch a registered
        // file gets VirtualFileNameFilterAdapter.NONE, and for any other key it gets Boolean.TRUE;
        // an unregistered file gets null for both.
        public Object getDelegatedProperty(VirtualFile vf, Object key) {
            boolean isRegisteredFolder = getNodesByFile(VfsUpdater.this).get(vf) != null;
            if ("newChildrenWatch".equals(key)) {
                return isRegisteredFolder ? VirtualFileNameFilterAdapter.NONE : null;
            }
            return isRegisteredFolder ? Boolean.TRUE : null;
        }
        
        public Enumeration supportedKeys() { return keys; }
    };
    
    /**
     * Set on every fileChanged call and read by refreshChildren and removeNode, so those helpers
     * use the model and event of the current call.
     */
    public VfsModel nodeBuilder;
    public VirtualFileEvent event;
    public ViewMap viewMap;
    
    /**
     * Disposes depth-first, children before the parent. Every child is cast to VirtualFileView, so any
     * other child type throws.
     */
    private void disposeNode(VirtualFileView node) {
        for (int i = 0; i < node.getChildCount2(); ++i) {
            VirtualFileView child = (VirtualFileView) node.getChild(i);
            if (child != null) {
                disposeNode(child);
            }
        }
        node.expand();
    }

    /**
     * Clears the node's cached child list first, then has the model delete the node before its
     * subtree is disposed.
     */
    private void removeNode(VirtualFileView node) {
        node.putProperty(PROPERTY_KEY, null);
        nodeBuilder.deleteNode(node);
        disposeNode(node);
        node.expand();
    }

    /**
     * Only fullName and writable have an effect. fullName resets the shown text to the short name
     * and fires a change on the tree, which requires the view to be a FileTreeNode; writable
     * reloads the icon from the file's fileStatusIcon property.
     */
    private void applyPropertyChange(VirtualFileView node, String str) {
        if("fullName".equals(str)) {
            String pathString = node.getVirtualFile3().getShortName();
            node.getUI().setUserObject((Object)pathString);
            ((FileTreeNode)node).getTree().fireNodeChanged(node);
        }
        if("writable".equals(str)){
            node.setIcon(node.getVirtualFile3().getDelegatedProperty("fileStatusIcon"));
        }
    }

    /**
     * Seeding happens on the first event only. A null node refreshes every view registered for the
     * event's file, and the event is ignored when none is registered; a given node is refreshed
     * alone.
     */
    public void fileChanged(VfsModel nodeBuilder, VirtualFileView node, VirtualFileEvent event, ViewMap viewMap) {
        this.nodeBuilder = nodeBuilder;
        this.event = event;
        this.viewMap = viewMap;
        if (!initialized) nodeRemoved((UINode) nodeBuilder.getRoot());
        if(node == null) {
            Vector v = (Vector) nodesByFile.get(event.getVirtualFile());
            if(v != null) {
                int i = v.size();
                for (int j = 0; j < i; j++) {
                    VirtualFileView fn = (VirtualFileView) v.elementAt(j);
                    if(fn != null) {
                        refreshChildren(fn);
                    }
                }
            }
            return;
        } else {
            refreshChildren(node);
        }
    }

    private void refreshChildren(VirtualFileView node) {
        // Events with code 1 only update the node's label or icon and skip the child diff.
        if(event != null && event.getCode() == 1) {
            applyPropertyChange(node, event.getPropertyName());
            return;
        }
        Object obj = null;
        obj = node.getProperty(PROPERTY_KEY);

        // The first refresh of a node stores an empty list, so every existing child file counts as
        // new and gets a view.
        Vector oldChildren;
        if(obj instanceof Vector) {
            oldChildren = (Vector)obj;
        } else {
            oldChildren = new Vector();
            node.putProperty(PROPERTY_KEY, oldChildren);
        }

        Enumeration newChildren = node.getVirtualFile3().filteredChildren();

        while (newChildren.hasMoreElements()) {
            VirtualFile vf = (VirtualFile) newChildren.nextElement();
            // Skips files already cached and files that no longer exist; the removal pass below
            // handles the second kind.
            if (!oldChildren.contains(vf)) {
                if (vf.exists()) {
                    // directories first, then by name
                    int position = 0;
                    String vfFileName = vf.getShortName();
                    // On a file system that is not case-sensitive, both names are lowercased so
                    // that case does not change the order.
                    if (!Environment.isFileSystemCaseSensitive()) vfFileName = vfFileName.toLowerCase();
                    // Stops at the index where vf belongs. A directory passes earlier-named
                    // directories and stops at the first file or a later-named directory; a file
                    // passes all directories and earlier-named files. Cached files that no longer
                    // exist are stepped over but still counted. Example: a cache of lib/, a.txt,
                    // c.txt and a new b.txt gives position 2.
                    for (; position < oldChildren.size(); position += 1) {
                        VirtualFile sibling = (VirtualFile) oldChildren.elementAt(position);
                        if(!sibling.exists()) continue;

                        String siblingFileName;
                        if(sibling.isDirectory()) {
                            if (!vf.isDirectory()) continue;
                            siblingFileName = sibling.getShortName();
                            if (!Environment.isFileSystemCaseSensitive()) siblingFileName = siblingFileName.toLowerCase();
                            if (vfFileName.compareTo(siblingFileName) < 0) break;
                        } else {
                            if (vf.isDirectory()) break;
                            siblingFileName = sibling.getShortName();
                            if (!Environment.isFileSystemCaseSensitive()) siblingFileName = siblingFileName.toLowerCase();
                            if (vfFileName.compareTo(siblingFileName) < 0) break;
                        }
                    }
                    // The view and the cached file go in at the same position, which keeps the
                    // cache in step with the node's children.
                    VirtualFileView newChild = nodeBuilder.createNodeAt(vf, node, position);
                    oldChildren.ensureCapacity(oldChildren.size() + 1);
                    oldChildren.insertElementAt(vf, position);
                    // The new view joins the file's existing list, or a new list that is then put
                    // on the map.
                    Vector v = (Vector) nodesByFile.get(vf);
                    boolean putOnMap = false;
                    if(v == null) {
                        putOnMap = true;
                        v = new Vector();
                    }
                    v.addElement(newChild);
                    if(putOnMap)
                        nodesByFile.put(vf, v);

                    applyPropertyChange(newChild, null);

                }
            }
        }

        // For each cached file that no longer exists, every view of it in the map is removed, not
        // only this node's child, and its map entry is dropped.
        Enumeration deletedNodes = oldChildren.elements();
        Vector removedVirtualFiles = new Vector();       //marks for deletion
        while (deletedNodes.hasMoreElements()) {
            VirtualFile vf = (VirtualFile) deletedNodes.nextElement();
            if(!vf.exists()) {
                Vector nodes = (Vector) nodesByFile.get(vf);
                if(nodes != null) {
                    // Views are collected in tmp and taken off the list after the enumeration, so
                    // the list is not changed while it is being enumerated.
                    Vector tmp = new Vector();
                    Enumeration en = nodes.elements();
                    while (en.hasMoreElements()) {
                        VirtualFileView fileNode = (VirtualFileView) en.nextElement();
                        removeNode(fileNode);
                        tmp.addElement(fileNode);
                    }
                    for (int i = 0; i < tmp.size(); i++) {
                        nodes.removeElement(tmp.elementAt(i));
                    }
                    nodesByFile.remove(vf);
                }
                removedVirtualFiles.addElement(vf);
            }
        }
        // Cache entries are removed only after the loop, for the same reason; a vanished file with
        // no map entry is still dropped from the cache.
        for (int i = 0; i < removedVirtualFiles.size(); i++) {
            oldChildren.removeElement(removedVirtualFiles.elementAt(i));
        }

        // Checked after both passes; the event is fired only when the model is an EnumerationList.
        if(node.getChildCount2() == 0) {
            // an emptied folder is redrawn so it loses its expand handle
            if (nodeBuilder instanceof EnumerationList) ((EnumerationList) nodeBuilder).fireStructureChanged((UINode) node);
        }
    }
}
