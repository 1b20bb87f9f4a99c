package com.klg.jclass.higrid;

import java.awt.Image;
import java.io.Serializable;

/**
 * Holds a node's folder status and the image shown for it.
 */
public class NodeStatus implements Serializable {

    static final long serialVersionUID = 4770499330179841523L;

    // node folder state
    public static final byte FOLDER_CLOSED = (byte) 0;
    public static final byte FOLDER_OPEN = (byte) 1;
    public static final byte FOLDER_NONE = (byte) 2;
    /**
     * The number of folder states, not a state itself.
     */
    public static final byte FOLDER_COUNT = (byte) 3;

    private HiGrid grid;
    /**
     * Holds one of the FOLDER_ values. It is an int although the constants are bytes, and it is
     * not range-checked.
     */
    private int status;
    private Image image;

    public NodeStatus(HiGrid grid, int status, Image image){
        this.grid = grid;
        this.status = status;
        this.image = image;
    }

    /**
     * Returns the grid.
     * @return HiGrid
     */
    public HiGrid getGrid() {
        return grid;
    }

    /**
     * Returns the image.
     * @return Image
     */
    public Image getImage() {
        return image;
    }

    /**
     * Returns the status.
     */
    public int getStatus() {
        return status;
    }

}
