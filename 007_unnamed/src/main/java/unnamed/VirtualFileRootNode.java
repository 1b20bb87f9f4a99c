package unnamed;

import com.cyrenia.component.query.BooleanQuery;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Root of the file tree. Its children come from an enumeration of FileTreeRoot roots and are
 * built only once.
 */
public class VirtualFileRootNode extends DefaultIconNode implements VirtualFileView {
    public VirtualFile file;                 // the virtual file corresponding to this tree node
    public boolean loaded = false; // tells whether this node is loaded with children

    public Enumeration children = null;  // enumeration with roots (FileTreeRoot objects)

    /* icons */
    public static Icon openIcon;
    public static Icon closedIcon;
    public static Icon leafIcon;

    public static String ICON_KEY_PREFIX = "navigator.node.item.";

    /**
     * Creates the root node for the given roots.
     *
     * @param roots The roots (FileTreeRoot objects) shown below this node
     */
    public VirtualFileRootNode(PropertyModel pm, Enumeration roots, EditableTreeModel tm) {
        super(pm, tm);

        this.children = roots;

        String fileTreeRootKey = ICON_KEY_PREFIX + "file.tree.root.icon";
		// The icon path comes from the config key "navigator.node.item.file.tree.root.icon". The
		// same icon is used for the open, closed and leaf states.
		Icon fileTreeRootIcon = loadIcon(PropertyUtil.getString(((IPropertiesRO)ConfigAccess.getConfigCore()).getProperty(fileTreeRootKey, null), null));

        putProperty("openIcon", fileTreeRootIcon);
        putProperty("closedIcon", fileTreeRootIcon);
        putProperty("leafIcon", fileTreeRootIcon);

    }

    /**
     * The roots enumeration is consumed here, so the loaded flag must stay set. Null entries are
     * skipped, and nodes are appended in enumeration order.
     */
    public void buildChildren() {

        if (loaded)
            return;

        if (children == null)
            return;


        while (children.hasMoreElements()) {
            FileTreeRoot vfo = (FileTreeRoot) children.nextElement();
            if (vfo == null) continue;

            VirtualFile f = vfo.getVirtualFile();
            String name = vfo.getQueryName();
            BooleanQuery q = vfo.getQuery();

            FileTreeNode node;

            if (name != null) {
                node = new FileTreeNode(f, name, q, getTreeModel());
            } else {
                node = new FileTreeNode(f, q, getTreeModel());
            }

            getTreeModel().insertNode(node, this, getChildCount2());
        }
        loaded = true;
    }

    /**
     * Any exception while locating the icon yields null instead of failing construction.
     */
    private Icon loadIcon(String key) {
		ImageIcon aIcon;
		try {
            aIcon = new ImageIcon(IconLoader.getIconLocation("", key, null));
		} catch (Exception e) {
			aIcon = null;
		}
		return aIcon;
	}

    /**
     * Icon updates are ignored, so the root keeps its configured icon.
     */
    public void setIcon(Object newIcon) { }

    public VirtualFile getVirtualFile3() {
        return file;
    }
}
