/*
 * Pairs a header label with a sort direction for SortLabelCellRenderer. The renderer draws the
 * label and adds the ascending image for direction 1, no image for 0, and the descending image for
 * any other value.
 */
package com.klg.jclass.higrid;

import java.io.Serializable;

public class SortLabel implements Serializable {
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = 8215379252181410200L;

    private String label;
    private int direction;

    public SortLabel(final String label, final int direction) {
        this.label = label;
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public String getLabel() {
        return label;
    }

    public void setDirection(final int direction) {
        this.direction = direction;
    }

    public void setLabel(final String label) {
        this.label = label;
    }
}
