/*
 * Stand-in for com.klg.jclass.util.swing.JCHTMLPane of the JClass library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import javax.swing.JEditorPane;

/**
 * A read-only pane showing HTML text.
 */
public class JCHTMLPane extends JEditorPane {

    public JCHTMLPane() {
        super("text/html", "");
        setEditable(false);
    }
}
