/*
 * Stand-in for com.dlsc.djt.gantt.DjtDropListener of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.gantt;

/**
 * Told when a diagram entry is dropped.
 */
public interface DjtDropListener {

    void dropEvent(DjtDropEvent event);
}
