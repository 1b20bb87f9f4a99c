/*
 * Stand-in for com.klg.jclass.page.JCTab of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

/**
 * A tab stop: a position from the left of the column, how text aligns on it, and what fills the
 * gap before it.
 */
public class JCTab implements Cloneable {

    public static final int TAB_LEFT = 1;
    public static final int TAB_RIGHT = 2;
    public static final int TAB_CENTER = 3;
    public static final int TAB_DECIMAL = 4;

    public static final int FILL_NONE = 1;
    public static final int FILL_DOTS = 2;
    public static final int FILL_LINE = 3;

    protected JCUnit.Measure position;
    protected int tabAlignment = TAB_LEFT;
    protected int tabFill = FILL_NONE;

    public JCTab(JCUnit.Measure position) {
        this.position = (JCUnit.Measure) position.clone();
    }

    public JCTab(JCUnit.Measure position, int alignment) {
        this(position);
        tabAlignment = alignment;
    }

    public JCTab(JCUnit.Measure position, int alignment, int fill) {
        this(position, alignment);
        tabFill = fill;
    }

    /** A copy of the position, so callers may offset it freely. */
    public JCUnit.Measure getPosition() {
        return (JCUnit.Measure) position.clone();
    }

    public void setPosition(JCUnit.Measure position) {
        this.position = (JCUnit.Measure) position.clone();
    }

    public int getTabAlignment() {
        return tabAlignment;
    }

    public void setTabAlignment(int alignment) {
        tabAlignment = alignment;
    }

    public int getTabFill() {
        return tabFill;
    }

    public void setTabFill(int fill) {
        tabFill = fill;
    }

    public Object clone() {
        try {
            JCTab tab = (JCTab) super.clone();
            tab.position = (JCUnit.Measure) position.clone();
            return tab;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
