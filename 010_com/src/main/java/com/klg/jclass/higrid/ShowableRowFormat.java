/*
 * Adds a showing flag to a row format; the no-argument constructor starts hidden, and both
 * constructors set the flag through setShowing, so a subclass override of it also sees the initial
 * value.
 */
package com.klg.jclass.higrid;

public abstract class ShowableRowFormat extends RowFormat {
    /**
     * Ensures serializable class initialization is stable.
     */
    static final long serialVersionUID = 6951804625478449773L;

    /**
     * Whether row is showing.
     */
    private boolean   showing;

    public ShowableRowFormat() {
        this(false);
    }

    public ShowableRowFormat(final boolean showing) {
        setShowing(showing);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(final boolean val) {
        this.showing = val;
    }
}
