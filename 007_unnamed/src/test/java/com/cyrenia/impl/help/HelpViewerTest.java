package com.cyrenia.impl.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.impl.query.QueryManagerImpl;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.together.impl.ide.IdeManagerImpl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.help.JHelp;
import javax.help.Map;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.ContentsHelpListener;
import unnamed.GettingStartedListener;
import unnamed.HelpAccess;
import unnamed.HelpViewer;
import unnamed.ReferenceHelpListener;
import unnamed.UserGuideHelpListener;

/**
 * Help viewer: the Help menu commands open their topics of the configured help set in the IDE's
 * JavaHelp window (without a help set, a message says where help belongs), and the side main
 * HelpLoader opens a help set from the class path at a topic.
 */
public class HelpViewerTest {
    FakeIde ide;
    IdeManagerImpl real;

    /** Writes a help set with the four Help menu topics into the test class path. */
    @Before
    public void setUp() throws Exception {
        File dir = new File(new File(HelpViewerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "helptest");
        dir.mkdirs();
        write(new File(dir, "t.hs"), "<?xml version='1.0' encoding='ISO-8859-1' ?>\n<helpset version=\"1.0\"><title>T</title>"
                + "<maps><homeID>Contents</homeID><mapref location=\"map.jhm\"/></maps></helpset>\n");
        String[] ids = {"Contents", "GettingStarted", "UserGuide", "Reference"};
        StringBuffer map = new StringBuffer("<?xml version='1.0' encoding='ISO-8859-1' ?>\n<map version=\"1.0\">");
        for (int i = 0; i < ids.length; i++) {
            map.append("<mapID target=\"" + ids[i] + "\" url=\"" + ids[i] + ".html\"/>");
            write(new File(dir, ids[i] + ".html"), "<html><body>" + ids[i] + "</body></html>");
        }
        write(new File(dir, "map.jhm"), map.append("</map>\n").toString());
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        // the real IDE manager answers the Help menu commands
        ide.save(QueryManager.class, "myInstance", null);
        new QueryManagerImpl();
        real = new IdeManagerImpl();
        ide.manager.on("showHelp", new Fake.Answer() {
            public Object answer(Object[] a) {
                real.showHelp((String) a[0], ((Boolean) a[1]).booleanValue(), (Component) a[2]);
                return null;
            }
        });
        HelpAccess.instance = null;
    }

    @After
    public void tearDown() {
        HelpAccess.instance = null;
        ide.close();
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
    }

    private static void write(File f, String text) throws IOException {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    private static JHelp find(Component c) {
        if (c instanceof JHelp) {
            return (JHelp) c;
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                JHelp found = find(children[i]);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The topic shown in the visible help window, or null when no help window is showing. */
    private static String shownTopic() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            JHelp help = windows[i].isShowing() ? find(windows[i]) : null;
            if (help != null) {
                Map.ID id = help.getModel().getCurrentID();
                return id == null ? "(a window without topic)" : id.id;
            }
        }
        return null;
    }

    @Test
    public void helpMenuCommandsOpenTheirTopicsInOneWindow() {
        ide.level("$default").putProperty("help.helpSetUrl", "/helptest/t.hs");
        ActionListener[] commands = {new ContentsHelpListener(), new GettingStartedListener(),
                new UserGuideHelpListener(), new ReferenceHelpListener()};
        String[] topics = {"Contents", "GettingStarted", "UserGuide", "Reference"};
        for (int i = 0; i < commands.length; i++) {
            commands[i].actionPerformed(null);
            assertEquals(topics[i], shownTopic());
        }
        // one viewer and one window for all commands
        assertTrue(((HelpViewer) HelpAccess.instance).isHelpDisplayed());
        // a help.context entry sends a command to another topic
        ide.level("$default").putProperty("help.context.Reference", "UserGuide");
        new ReferenceHelpListener().actionPerformed(null);
        assertEquals("UserGuide", shownTopic());
    }

    @Test
    public void helpMenuWithoutHelpSetTellsWhereHelpBelongs() {
        // the shipped home configures no help set
        Fake windows = new Fake();
        real.myIdeWindowManager = (IdeWindowManager) windows.as(IdeWindowManager.class);
        new ContentsHelpListener().actionPerformed(null);
        assertEquals(null, shownTopic());
        assertEquals(1, windows.count("showMessageDialog"));
        assertTrue(windows.call("showMessageDialog"), windows.call("showMessageDialog").contains("Help is not found in <Together home>/help"));
    }

    @Test
    public void helpLoaderOpensHelpSetAtStartTopic() {
        HelpLoader.main(new String[0]);
        assertEquals(null, shownTopic());
        HelpLoader.main(new String[] {"/helptest/t.hs", "GettingStarted"});
        assertEquals("GettingStarted", shownTopic());
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].dispose();
        }
        // without a start topic the help set opens at its home topic
        HelpLoader.main(new String[] {"/helptest/t.hs"});
        assertEquals("Contents", shownTopic());
    }
}
