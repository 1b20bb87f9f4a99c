/*
 * Supplies tree icons for the event set table: an event set icon for rows directly under the root
 * and a dot icon for deeper rows such as event names. Both icons are loaded on first use and then
 * kept, from resources found through the class of the current RWI model.
 */
package unnamed;

import com.klg.jclass.util.treetable.JCTreeIconRenderer;
import com.cyrenia.openapi.rwi.RwiModelAccess;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class EventSetIconRenderer implements JCTreeIconRenderer {

	public EventSetIconRenderer() {
	}

	public Icon getNodeIcon(TreeModel model, Object value, Object aRowIndexObject, Class aColumnClass, boolean expanded, boolean leaf, Icon theDefaultIcon) {
		if(!(value instanceof TreeNode)) {
			// Values that are not tree nodes get no icon.
			return null;
		}
		if(this.dotIcon == null) {
			this.dotIcon = new ImageIcon(RwiModelAccess.getModel().getClass().getResource("/Treeviews/tv-dot.gif"));
		}

		if(this.eventSetIcon == null) {
			this.eventSetIcon = new ImageIcon(RwiModelAccess.getModel().getClass().getResource("/Treeviews/tv-bean-event-set.gif"));
		}

		// top-level rows are event sets, their children are event names
		return ((TreeNode) value).getParent() == model.getRoot() ? this.eventSetIcon : this.dotIcon;
	}

	public Icon eventSetIcon;
	public Icon dotIcon;
}
