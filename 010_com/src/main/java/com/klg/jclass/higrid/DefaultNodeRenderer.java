/*
 * Draws a node's status image by splitting the NodeStatus into its image and grid and handing both
 * to the image renderer.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;

import java.awt.Graphics;

public class DefaultNodeRenderer
    extends DefaultImageRenderer
    implements HiGridNodeRenderer
{

    static final long serialVersionUID = 1847768956051623141L;
    
    public DefaultNodeRenderer()
    {
	super();
    }


    public void draw(Graphics gc, JCCellInfo cell_info, NodeStatus status,
		      boolean selected)
    {
	// The grid serves as the component, so its background fills the cell and selection does not
	// change it.
	super.draw(gc, cell_info, status.getImage(), selected, status.getGrid());
    }


    public void draw(Graphics gc, JCCellInfo cell_info,  Object value, 
		      boolean selected)
    {
	draw(gc, cell_info, (NodeStatus)value, selected);
    }

}
