package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCCellRenderer;

import java.awt.Graphics;

/**
 * This interface is used to draw a JCCellInfo.  The EditStatus may be used
 * by the implementing class to determine which drawing logic to use but
 * none is provided.
 */
public interface HiGridEditStatusRenderer extends JCCellRenderer {

    /**
     * Constant in an interface, so it is implicitly public static final and inherited by every
     * implementing class.
     */
    static final long serialVersionUID = 6597394212127373260L;
    
    /**
     * public void draw(
     *                 	Graphics    gc,
     *                  JCCellInfo	c_info,
     *                  EditStatus  es,
     *                  boolean     stretch
     *                 )
     *
     * Draws the EditStatus in a JCCellInfo. An EditStatus represents the current state
     * of a row in a table.
     * @param gc The Graphics object.
     * @param c_info The JCCellInfo describing the cell that needs to be drawn.
     * @param es The EditStatus that needs to be drawn.
     * @param stretch If true, the rendered EditStatus will be expanded to occupy the entire cell.
     *
     */
    void draw(Graphics gc, JCCellInfo c_info, EditStatus es, boolean stretch);
}
