package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.renderers.JCImageCellRenderer;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Renders the image of a node status inside its cell.
 */
public class TableNodeRenderer extends JCImageCellRenderer implements HiGridNodeRenderer {

    static final long serialVersionUID = 6400676461571545997L;

    /**
    * Paints the cell background and border over the total area,
    * then draws the status image inside the drawing area.
    */
    public void draw(Graphics gc,
                     JCCellInfo cellInfo,
                     NodeStatus status,
                     boolean      selected) {
    
        // Background and border cover the total area, which lies outside the offset drawing
        // origin. The offset is undone for that painting and then restored.
        Point to = ((CellFormat)cellInfo).getTranslationOffset();
    
        gc.translate(-to.x, -to.y);
        Rectangle totalArea = ((CellFormat)cellInfo).getTotalArea();
        gc.setClip(totalArea);
    
        // Paints background and border
        RowFormat.prepareDrawingArea(gc, (CellFormat) cellInfo, totalArea, selected);
        gc.translate(to.x, to.y);
    
        // Narrowing the clip keeps the image inside the drawing area and off the border.
        gc.setClip(cellInfo.getDrawingArea());
        // With no status or no image, only the background and border are painted.
        if (status == null || status.getImage() == null)
            return;
    
        Point offset = getAlignmentOffset(cellInfo, status.getImage());
        gc.setFont(cellInfo.getFont());
        gc.setColor(selected ? cellInfo.getSelectedForeground() : cellInfo.getForeground());
        gc.drawImage(status.getImage(), 
                     offset.x, 
                     offset.y,
                     cellInfo.getBackground(), this);
    }

    /**
     * Generic entry point; a status that is not a NodeStatus throws ClassCastException.
     */
    public void draw(Graphics gc, JCCellInfo info, Object status, boolean selected) {
       draw(gc, info, (NodeStatus)status, selected);
    }

}
