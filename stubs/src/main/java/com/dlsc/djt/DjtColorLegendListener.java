/*
 * Stand-in for com.dlsc.djt.DjtColorLegendListener of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import java.awt.Color;

/**
 * Told when a colour of a colour legend changes.
 */
public interface DjtColorLegendListener {

    void legendChanged(String colorSchemeID, String colorManagerID, Color updatedColor);
}
