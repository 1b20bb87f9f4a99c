/*
 * Stand-in for com.dlsc.djt.DjtURLAction of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import com.dlsc.djt.util.DjtHTMLPanel;
import com.dlsc.djt.util.DjtUtil;

import java.applet.Applet;
import java.awt.Component;
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.SwingUtilities;

/**
 * What clicking a linked diagram entry does: show the page at its URL (in the system browser, or
 * in an internal browser window) or play it when it is a sound clip; an applet's status line can
 * show a message meanwhile.
 */
public class DjtURLAction {

    protected URL url;
    protected boolean internalBrowser;
    protected String statusMessage;

    public DjtURLAction(URL url) {
        this.url = url;
    }

    public URL getURL() {
        return url;
    }

    public boolean isInternalBrowser() {
        return internalBrowser;
    }

    /** Whether pages open in a window of their own rather than the system browser. */
    public void setInternalBrowser(boolean internal) {
        internalBrowser = internal;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String message) {
        statusMessage = message;
    }

    /** Whether the URL names a sound clip. */
    public boolean isClip() {
        String f = url.getFile().toLowerCase();
        return f.endsWith(".au") || f.endsWith(".wav") || f.endsWith(".aif") || f.endsWith(".aiff");
    }

    /** Plays the URL as a sound clip. */
    public void playClip(Component c) {
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(url);
            Clip clip = AudioSystem.getClip();
            clip.open(in);
            clip.start();
        } catch (Exception e) {
            System.err.println("DjtURLAction.playClip: " + e);
        }
    }

    /** Shows the page at the URL. */
    public void showURL(Component c) {
        if (internalBrowser) {
            DjtFrame frame = new DjtFrame(url.toString());
            frame.getContentPane().add(new DjtHTMLPanel(url, frame));
            frame.setSize(500, 600);
            frame.center();
            frame.setVisible(true);
        } else {
            DjtUtil.displayURL(url.toString());
        }
    }

    protected Applet findApplet(Component c) {
        return c == null ? null : (Applet) SwingUtilities.getAncestorOfClass(Applet.class, c);
    }

    /** Shows the status message in the status line of the applet the component is in. */
    public void setAppletStatus(Component c) {
        Applet applet = findApplet(c);
        if (applet != null && statusMessage != null) {
            applet.showStatus(statusMessage);
        }
    }

    public void clearAppletStatus(Component c) {
        Applet applet = findApplet(c);
        if (applet != null) {
            applet.showStatus("");
        }
    }
}
