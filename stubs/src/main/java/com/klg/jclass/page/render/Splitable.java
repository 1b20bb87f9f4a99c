/*
 * Stand-in for com.klg.jclass.page.render.Splitable of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

import java.awt.Graphics2D;

/**
 * A render that can be broken to fit the space left on a line.
 */
public interface Splitable {

    /** The leading part that fits in width, broken between words; empty when none fits. */
    Render splitBefore(Graphics2D g, JCUnit.Measure width);

    /** The part left over by the last split made for this width. */
    Render splitAfter(Graphics2D g, JCUnit.Measure width);

    /** The leading part that fits in width, broken anywhere, but at least one character. */
    Render forceSplit(Graphics2D g, JCUnit.Measure width);
}
