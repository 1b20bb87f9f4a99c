/*
 * Stand-in for com.klg.jclass.page.JCFlowEvent of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.util.EventObject;

/**
 * A flow event: its type (1 page begin, 2 page end, 3 page complete, 4 frame begin, 5 frame end,
 * 6 frame complete), the page or frame concerned and, at an end, the one that comes next.
 */
public class JCFlowEvent extends EventObject {

    public static final int PAGE_BEGIN = 1;
    public static final int PAGE_END = 2;
    public static final int PAGE_COMPLETE = 3;
    public static final int FRAME_BEGIN = 4;
    public static final int FRAME_END = 5;
    public static final int FRAME_COMPLETE = 6;

    protected int type;
    protected PageArea current;
    protected PageArea next;

    public JCFlowEvent(JCFlow source, int type, PageArea current) {
        this(source, type, current, null);
    }

    public JCFlowEvent(JCFlow source, int type, PageArea current, PageArea next) {
        super(source);
        this.type = type;
        this.current = current;
        this.next = next;
    }

    public int getType() {
        return type;
    }

    public JCFlow getFlow() {
        return (JCFlow) getSource();
    }

    public PageArea getCurrent() {
        return current;
    }

    public PageArea getNext() {
        return next;
    }
}
