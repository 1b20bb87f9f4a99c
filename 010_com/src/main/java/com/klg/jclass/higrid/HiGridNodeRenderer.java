package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * This interface is used to draw a node in a HiGrid.
 */
public interface HiGridNodeRenderer extends Serializable {

    /**
     * Constant in an interface, inherited by implementing classes.
     */
    static final long serialVersionUID = 2109959501583778313L;

    /**
     * public void draw(
     *                   Graphics gc,
     *                   JCCellInfo cell,
     *                   NodeStatus status,
     *                   boolean stretch
     *                  )
     *
     * Draws the NodeStatus in a JCCellInfo.
     * @param gc - The Graphics object.
     * @param cell - The JCCellInfo that you are drawing.
     * @param status - The NodeStatus object.
     * @param stretch - True if the NodeStatus should take up the entire cell.
     */
    void draw(Graphics gc, JCCellInfo cell, NodeStatus status, boolean stretch);

}
