/*
 * Renders JTree rows, handing each InspectorTreeNode value to a pluggable delegate renderer with
 * the node's UINode in place of the node itself, and drawing every other row with the inherited
 * OITreeCellRenderer code. The constructor registers the renderer with UIManager, so a
 * look-and-feel switch refreshes both this renderer and a JComponent delegate. UIManager holds on
 * to its listeners, so dispose must be called to unregister this renderer and drop its references.
 */
package unnamed;

import com.cyrenia.util.ui.plaf.metal.OITreeCellRenderer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders tree rows for InspectorTreeNode values through a delegate renderer using their
 * UINode, and all other rows itself.
 */
public class DelegatingTreeCellRenderer extends OITreeCellRenderer
    implements TreeCellRenderer, PropertyChangeListener {

    /**
     * May be null, as it is after dispose; while it is null every row takes the inherited
     * rendering.
     */
    public TreeCellRenderer delegateRenderer;

    public TreeNodeModel source;

    public DelegatingTreeCellRenderer(TreeNodeModel source)
    {
        this.source = source;
        UIManager.addPropertyChangeListener(this);
    }

    public void dispose()
    {
        UIManager.removePropertyChangeListener(this);
        // Clearing both references lets them be collected even while this renderer is still
        // referenced elsewhere.
        source = null;
        delegateRenderer = null;
    }

    public TreeCellRenderer getDelegateRenderer()
    {
        return delegateRenderer;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean isSelected, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        if (   (delegateRenderer != null)
            && (value instanceof InspectorTreeNode) )
        {
            // The delegate is given this UINode as its value rather than the tree node, so it
            // never sees InspectorTreeNode objects.
            UINode item = ((InspectorTreeNode)value).getDiagramItem();
            // Nodes with no UINode, or any call with no delegate set, fall back to the
            // inherited rendering.
            if (item != null)
                return delegateRenderer.getTreeCellRendererComponent(tree, item,
                    isSelected, expanded, leaf, row, hasFocus);
        }

        return super.getTreeCellRendererComponent(tree, value,
            isSelected, expanded, leaf, row, hasFocus);
    }


    /** PropertyChangeListener.
      *
      */
    public void propertyChange(PropertyChangeEvent e)
    {
        // Only the "lookAndFeel" property is handled and all other UIManager properties are
        // ignored. The delegate is refreshed only when it is a JComponent, because
        // TreeCellRenderer itself has no updateUI.
        if ("lookAndFeel".equals(e.getPropertyName())) {
          updateUI();
          if (delegateRenderer instanceof JComponent)
            ((JComponent)delegateRenderer).updateUI();
        }
    }

    public void setDelegateRenderer(TreeCellRenderer renderer)
    {
        delegateRenderer = renderer;
    }
}
