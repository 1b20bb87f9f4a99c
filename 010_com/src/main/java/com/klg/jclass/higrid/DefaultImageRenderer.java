/*
 * Paints an image into a grid cell. The Object-valued draw casts its value to Image and passes it
 * on to the five-argument draw. That method fills the image's area with a background colour, then
 * draws the image over it at the offset that getAlignmentOffset computes.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCImageCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class  DefaultImageRenderer
    extends JCImageCellRenderer
{
    static final long serialVersionUID = -7580581022278497610L;
    
    
    public  DefaultImageRenderer()
    {
	super();
    }

    /**
     * A null image returns without painting anything. When a component is given, its background is
     * used whatever the selection state; otherwise the cell's selected or normal background is
     * chosen.
     */
    public void draw(Graphics gc, JCCellInfo cell_info, Image image,
		      boolean selected, Component component)
    {
	if (image == null) {
	    return;
	}

	Point draw_at = getAlignmentOffset(cell_info, image);
	Color bg = 
	    (component == null) ? 
	    (selected) ? cell_info.getSelectedBackground() : 
	    cell_info.getBackground() : component.getBackground();
	
	gc.setColor(bg);
	gc.fillRect(draw_at.x, draw_at.y, image.getWidth(this), 
		    image.getHeight(this));
	gc.setFont(cell_info.getFont());
	gc.setColor((selected)?	cell_info.getSelectedForeground() : 
		  cell_info.getForeground());

	// Passing bg here as well makes transparent image pixels show the same colour as the filled
	// rectangle.
	gc.drawImage(image, draw_at.x, draw_at.y, bg, this);


    }


    public void draw(Graphics gc, JCCellInfo cell_info, Object value,
		      boolean selected)
    {
	// Passing a null component makes the background follow the cell's selection colours; a
	// non-Image value throws ClassCastException.
	draw(gc, cell_info, (Image)value, selected, null);
    }
}
