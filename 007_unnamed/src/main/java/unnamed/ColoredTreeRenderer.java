/*
 * Tree cell renderer that takes open, closed and leaf icons from ClassIconProvider values and
 * draws the text of highlighted ones in ERROR_COLOR, selected or not; the rest of the painting is
 * left to DefaultTreeCellRenderer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ColoredTreeRenderer extends DefaultTreeCellRenderer
{

    /**
     * Static and non-final, so a new value applies to every instance of this renderer.
     */
    public static Color ERROR_COLOR = Color.red;

    private Color defaultSelectionColor;
    private Color defaultNonSelectionColor;

    public ColoredTreeRenderer()
    {
        // Look-and-feel text colours read at construction, used to undo the highlight.
        defaultSelectionColor = getTextSelectionColor();
        defaultNonSelectionColor = getTextNonSelectionColor();
    }

    @Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        setTextSelectionColor(defaultSelectionColor);
        setTextNonSelectionColor(defaultNonSelectionColor);
        if(value instanceof ClassIconProvider)
        {
            ClassIconProvider provider = (ClassIconProvider)value;
            setOpenIcon(provider.getOpenIcon());
            setClosedIcon(provider.getIcon());
            setLeafIcon(provider.getIcon());
            // The red colour is set on the shared renderer, so the default colours are restored
            // for every cell before this.
            if(provider.isHighlighted())
                if(selected)
                    setTextSelectionColor(ERROR_COLOR);
                else
                    setTextNonSelectionColor(ERROR_COLOR);
        }
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }
}
