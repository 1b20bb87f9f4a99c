package unnamed;

import com.cyrenia.openapi.ide.resource.IdeResourceManager;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.twl.TwlElement;
import com.klg.jclass.util.treetable.JCTreeIconRenderer;

import javax.swing.Icon;
import javax.swing.tree.TreeModel;

/**
 * The tree-column icons of a tree-table diagram (TreeTableDiagram): an element row shows the
 * small icon of its model element's kind; group rows and elements without an icon keep the
 * look-and-feel's folder/leaf icon.
 */
public class TreeIconRenderer implements JCTreeIconRenderer {
    public Icon getNodeIcon(TreeModel model, Object node, Object value, Class columnClass,
                            boolean isLeaf, boolean isExpanded, Icon plafIcon) {
        if (node instanceof TwlElement) {
            Object object = ((TwlElement) node).getObject();
            IdeResourceManager resources = IdeResourceManagerAccess.getResourceManager();
            if (object instanceof RwiElement && resources != null) {
                Icon icon = resources.getIcon((RwiElement) object, "small");
                if (icon != null)
                    return icon;
            }
        }
        return plafIcon;
    }
}
