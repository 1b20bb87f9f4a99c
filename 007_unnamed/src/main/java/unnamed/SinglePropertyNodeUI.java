package unnamed;

/**
 * Inspector node that shows the editor of a single property filling its pane (the description
 * component PropertyInspectorBuilder gives a "SinglePropertyNodeUI" element); like a component
 * node it draws the node's value component and loads no child nodes.
 */
public class SinglePropertyNodeUI extends PanelInspectorNode {

    public SinglePropertyNodeUI(UINode node, NodeUIFactory factory) {
        super(node, factory);
    }
}
