/*
 * Stand-in for com.klg.jclass.page.JCFlowListener of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

import java.util.EventListener;

/**
 * Told as a flow begins, ends and completes pages and frames.
 */
public interface JCFlowListener extends EventListener {

    void pageBegin(JCFlowEvent e);

    void pageEnd(JCFlowEvent e);

    void pageComplete(JCFlowEvent e);

    void frameBegin(JCFlowEvent e);

    void frameEnd(JCFlowEvent e);

    void frameComplete(JCFlowEvent e);
}
