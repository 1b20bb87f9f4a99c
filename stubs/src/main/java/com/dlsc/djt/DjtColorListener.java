/*
 * Stand-in for com.dlsc.djt.DjtColorListener of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.Color;

/**
 * Told when a colour field's colour changes.
 */
public interface DjtColorListener {

    void colorChanged(Color color);
}
