/*
 * Chooses the inspector widget for each UI node from its "view.UI" attribute, falling back to the
 * base factory. Each create method builds one node class and hands it this factory, so a node
 * receives the factory that made it. A subclass that overrides a create method, as
 * SinglePropertyView does for tree tables, changes what createNodeUI returns for that name.
 */
package unnamed;

import com.cyrenia.component.inspector.InspectorNodeUI;

public class InspectorNodeFactory extends BaseNodeFactory {

    public InspectorNodeFactory() {
    }

    public InspectorNodeUI createCardNodeUI(UINode uinode) {
        return new TabbedInspectorNode(uinode, this);
    }

    public InspectorNodeUI createComponentNodeUI(UINode uinode) {
        return new PanelInspectorNode(uinode, this);
    }

    public InspectorNodeUI createTreeViewNodeUI(UINode uinode) {
        return new TreeNodeUI(uinode, this);
    }

    public InspectorNodeUI createSinglePropertyNodeUI(UINode uinode) {
        return new SinglePropertyNodeUI(uinode, this);
    }

    public InspectorNodeUI createStackNodeUI(UINode uinode) {
        return new OrientedStackNode(uinode, this);
    }

    public InspectorNodeUI createTabbedPaneNodeUI(UINode uinode) {
        return new TabbedNodeUI(uinode, this);
    }

    public InspectorNodeUI createTowerNodeUI(UINode uinode) {
        return new ScrollInspectorNode(uinode, this);
    }

    public InspectorNodeUI createTreeTableNodeUI(UINode uinode) {
        return new AbstractTableView(uinode, this);
    }

    public InspectorNodeUI createNodeUI(UINode uinode) {
        if (uinode.getAttribute("view.UI") != null) {
            // An attribute that is itself a NodeUIFactory takes precedence and builds the node.
            // Any other value is matched by its toString text.
            if (uinode.getAttribute("view.UI") instanceof NodeUIFactory)
                return ((NodeUIFactory) uinode.getAttribute("view.UI")).createNodeUI(uinode);
            String s = uinode.getAttribute("view.UI").toString();
            if (s != null) {
                // Names are matched exactly and case sensitively. An unlisted name, for example
                // "TabbedPaneNodeUI" with a capital T, skips the tabbed check below because the
                // attribute is set, and goes to the base factory.
                if (s.equals("tabbedPaneNodeUI"))
                    return createTabbedPaneNodeUI(uinode);
                if (s.equals("newTreeViewNodeUI"))
                    return createTreeViewNodeUI(uinode);
                if (s.equals("treeTableNodeUI"))
                    return createTreeTableNodeUI(uinode);
                // The tree-list name gives the same table view as the tree-table name.
                if (s.equals("treeListNodeUI"))
                    return createTreeTableNodeUI(uinode);
                if (s.equals("SinglePropertyNodeUI"))
                    return createSinglePropertyNodeUI(uinode);
                if (s.equals("towerNodeUI"))
                    return createTowerNodeUI(uinode);
                if (s.equals("stackNodeUI"))
                    return createStackNodeUI(uinode);
                if (s.equals("cardNodeUI"))
                    return createCardNodeUI(uinode);
                if (s.equals("componentNodeUI"))
                    return createComponentNodeUI(uinode);
            }
        }
        // A node of several pages with no UI shows them as tabs, as PropertyInspectorBuilder takes
        // such a node for a tabbed one; unknown names, or one child, fall back to the base factory.
        if (uinode.getAttribute("view.UI") == null && uinode.getChildCount2() > 1)
            return createTabbedPaneNodeUI(uinode);
        return super.createNodeUI(uinode);
    }
}
