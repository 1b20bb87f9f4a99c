/*
 * Stand-in for com.klg.jclass.page.render.Embedable of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

/**
 * A render placed inline with text, aligned vertically on the line.
 */
public interface Embedable {

    int getVerticalAlignment();

    void setVerticalAlignment(int alignment);
}
