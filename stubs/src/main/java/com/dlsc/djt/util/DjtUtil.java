/*
 * Stand-in for com.dlsc.djt.util.DjtUtil of the DJT (Gantt toolkit) library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.dlsc.djt.util;

import java.awt.Desktop;
import java.net.URI;

/**
 * Small helpers of the DJT components.
 */
public class DjtUtil {

    /** Opens the address in the system's web browser; reports on stderr when that is not possible. */
    public static void displayURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            System.err.println("DjtUtil.displayURL: " + e);
            return;
        }
        System.err.println("DjtUtil.displayURL: no browser available for " + url);
    }
}
