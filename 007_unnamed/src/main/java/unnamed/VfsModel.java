package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

/**
 * The tree model of the virtual file system view, as seen by VfsUpdater when it keeps the nodes
 * in step with the files: nodes are made for new files and deleted for removed ones.
 * EnumerationList implements it.
 */
public interface VfsModel {
    /** Makes a node for the file and appends it after the parent's children. */
    VirtualFileView createNode(VirtualFile child, VirtualFileView parent);

    /** Makes a node for the file and inserts it at the given child index of the parent. */
    VirtualFileView createNodeAt(VirtualFile child, VirtualFileView parent, int index);

    /** Takes the node out of the tree. */
    void deleteNode(VirtualFileView node);

    /** The root node of the tree. */
    Object getRoot();
}
