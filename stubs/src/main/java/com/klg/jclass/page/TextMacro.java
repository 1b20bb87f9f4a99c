/*
 * Stand-in for com.klg.jclass.page.TextMacro of the JClass library (third-party code that no package
 * registry serves). Written from what its callers use.
 */
package com.klg.jclass.page;

/**
 * Text whose value is only known as the document is laid out (a page number, say). evaluate
 * returns the layout status reached: 4 when the text is final.
 */
public interface TextMacro {

    int evaluate(JCFlow flow, JCPage page);

    int getStatus();

    String getText();
}
