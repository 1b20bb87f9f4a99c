package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ColoredTreeRenderer extends DefaultTreeCellRenderer
{

    public static Color ERROR_COLOR = Color.red;

    public ColoredTreeRenderer()
    {
    }

    /**
     * Icons come from the value when it provides them; highlighted entries draw their text in red.
     */
    @Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        if(value instanceof ClassIconProvider)
        {
            ClassIconProvider provider = (ClassIconProvider)value;
            setOpenIcon(provider.getOpenIcon());
            setClosedIcon(provider.getIcon());
            setLeafIcon(provider.getIcon());
            // The red colour is set on the shared renderer and never reset, so later cells keep
            // it.
            if(provider.isHighlighted())
                if(selected)
                    setTextSelectionColor(ERROR_COLOR);
                else
                    setTextNonSelectionColor(ERROR_COLOR);
        }
        return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    }
}
