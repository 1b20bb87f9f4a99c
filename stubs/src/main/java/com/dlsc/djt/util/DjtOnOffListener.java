/*
 * Stand-in for com.dlsc.djt.util.DjtOnOffListener of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.util;

/**
 * Told each time a DjtOnOffThread switches (used for blinking).
 */
public interface DjtOnOffListener {

    void onOff(boolean on);
}
