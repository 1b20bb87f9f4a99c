/*
 * Stand-in for com.klg.jclass.page.render.Floatable of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

/**
 * Something that can float to a side of a frame, text flowing around it.
 */
public interface Floatable {

    JCUnit.Dimension getSize();

    JCUnit.Point getLocation();

    void setLocation(JCUnit.Point location);

    int getAlignment();

    void setAlignment(int alignment);
}
