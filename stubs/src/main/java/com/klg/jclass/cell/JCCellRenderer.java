/*
 * Stand-in for com.klg.jclass.cell.JCCellRenderer of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.cell;

import java.io.Serializable;

/**
 * Common type of the cell renderers: a renderer either draws the value itself
 * ({@link JCLightCellRenderer}) or hands out a component that shows it
 * ({@link JCComponentCellRenderer}).
 */
public interface JCCellRenderer extends Serializable {
}
