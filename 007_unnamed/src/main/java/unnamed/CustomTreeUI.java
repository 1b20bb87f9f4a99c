/*
 * Metal tree UI with no expand or collapse icons that places every row at x 1, whatever its depth.
 * The expand-control hit test works out where the control box would lie from the tree's left
 * inset, the indent settings and depthOffset, using an 8-pixel box because no expanded icon is
 * set.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.AbstractLayoutCache;
import javax.swing.tree.TreePath;

public class CustomTreeUI extends MetalTreeUI{
	public TreeUI baseUi;

	public Icon getCollapsedIcon()  { return null; }

	public Icon getExpandedIcon()   { return null; }
	
	public int getTotalChildIndent(){ return totalChildIndent; }
	
	public AbstractLayoutCache.NodeDimensions createNodeDimensions() {
 	    return new BasicTreeUI.NodeDimensionsHandler() {

        	public int getRowX(int row, int depth) {
        		return 1;
        	} 	    
 	    };
 	}
	
	public boolean isLocationInExpandControl(TreePath path, int mouseX, int mouseY) {

        // A null path or a leaf never counts as a hit.
        if(path != null && !treeModel.isLeaf(path.getLastPathComponent())) {

            int  boxWidth;
            int leftMargin = 0;	
            Insets        insets = tree.getInsets();
            boxWidth = 8;

            
            if (getExpandedIcon() != null)
                boxWidth = getExpandedIcon().getIconWidth();
            

            if (insets != null)
                leftMargin = insets.left;


            int totalChildIndent = getTotalChildIndent();
            int de = depthOffset;
            // Example: inset 0, total indent 20, left indent 7 and depthOffset 1 give 0 + (20+7-4)
            // + (0+7-4) = 26, so mouse x from 26 to 34 counts as a hit.
            int boxLeftX = leftMargin + (totalChildIndent + getLeftChildIndent() - boxWidth/2) + (totalChildIndent*(de-1) + getLeftChildIndent() - boxWidth/2);
            return (mouseX >= boxLeftX && mouseX <= boxLeftX + boxWidth);
        }
        return false;
		
	}
}
