package com.cyrenia.modules.lastopenproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.tools.ResourceLoader;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Reopen through the real IDE: a project opened and left with File > Exit is written to
 * the default config as the IDE ends, and on the next start (same home) File > Reopen lists it
 * and its item opens it again.
 */
public class ReopenAfterExitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exitWritesTheListAndTheNextStartReopensFromIt() throws Exception {
        File dir = folder.getRoot();
        File tpr = IdeRun.writeProject(dir, new String[] {"a/A.java", "package a;\npublic class A {\n}\n"});
        File home = IdeRun.copyHome(dir);

        String first = IdeRun.run(home, ReopenAfterExitTest.class.getName(), new String[] {"exit", tpr.getPath()});
        assertTrue(first, first.contains("EXIT\n"));
        assertTrue(first, !first.contains("STILL RUNNING"));
        assertEquals(first, 0, IdeRun.lastExitValue);
        String config = new String(Files.readAllBytes(new File(home, "config/default.config").toPath()));
        assertTrue(config, config.contains("lru.project.0 = " + tpr.getPath()));

        String second = IdeRun.run(home, ReopenAfterExitTest.class.getName(), new String[] {"reopen", tpr.getPath()});
        assertTrue(second, second.contains("SELECTED=true\nOPEN=" + tpr.getCanonicalPath() + "\n"));
    }

    // ---- the IDE side ----

    static final PrintStream out = System.out;

    /** "exit" tpr: opens the project and chooses File > Exit; "reopen": chooses File > Reopen's first item. */
    public static void main(String[] args) throws Exception {
        if ("exit".equals(args[0])) {
            IdeRun.startAndOpen(args[1]);
            out.println("EXIT");
            menu("_exit");
            // Exit ends this process (or, at the latest, the run's 120 s)
            for (int i = 0; i < 900; i++)
                Thread.sleep(100);
            out.println("STILL RUNNING");
        } else {
            new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
            System.setOut(out);
            IdeRun.idle();
            menu("_lruProject0");
            for (int i = 0; i < 600 && !ProjectAccess.getProject().isOpen(); i++)
                Thread.sleep(100);
            out.println("OPEN=" + (ProjectAccess.getProject().isOpen()
                ? new File(ProjectAccess.getProject().getVirtualFile().getFullName()).getCanonicalPath() : null));
        }
        System.exit(0);
    }

    /** Selects the menu item of the action as the menu does. */
    static void menu(final String id) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                out.println("SELECTED=" + ActionManager.getInstance().invokeAction(this, id, true));
            }
        });
    }
}
