/*
 * Stand-in for com.dlsc.djt.gantt.DjtResizeListener of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

/**
 * Told when a diagram entry is resized.
 */
public interface DjtResizeListener {

    void resizeEvent(DjtResizeEvent event);
}
