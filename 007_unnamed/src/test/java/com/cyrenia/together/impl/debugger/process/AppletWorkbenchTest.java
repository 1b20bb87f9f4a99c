package com.cyrenia.together.impl.debugger.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;

import org.junit.Test;

/**
 * The applet workbench side main: it hosts the named applet with the given size and parameters,
 * starts it, and its Stop and Start buttons stop and start it.
 */
public class AppletWorkbenchTest {

    /** The applet the workbench is asked to run. */
    public static class Probe extends Applet {
        static Probe last;
        String color;
        String lonely;
        int starts;
        int stops;

        public void init() {
            last = this;
            color = getParameter("color");
            lonely = getParameter("lonely");
        }

        public void start() {
            starts++;
        }

        public void stop() {
            stops++;
        }
    }

    @Test
    public void mainRunsNamedAppletWithParametersAndButtonsStopAndStartIt() {
        AppletWorkbench.main(new String[] {"120", "80", Probe.class.getName(), "color", "red", "lonely"});
        Probe applet = Probe.last;
        AppletWorkbench workbench = (AppletWorkbench) applet.getAppletContext();
        try {
            assertEquals("red", applet.color);
            assertNull(applet.lonely);
            assertEquals(Probe.class.getName(), workbench.getTitle());
            assertEquals(120, workbench.m_panel.getPreferredSize().width);
            assertEquals(1, applet.starts);
            assertTrue(applet.isActive());
            assertFalse(workbench.m_btnStart.isEnabled());

            workbench.m_btnStop.doClick();
            assertEquals(1, applet.stops);
            assertFalse(applet.isActive());
            workbench.m_btnStart.doClick();
            assertEquals(2, applet.starts);
        } finally {
            workbench.dispose();
        }
    }
}
