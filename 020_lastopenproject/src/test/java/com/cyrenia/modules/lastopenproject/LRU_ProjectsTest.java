package com.cyrenia.modules.lastopenproject;

import static org.junit.Assert.*;

import com.cyrenia.openapi.ide.command.IdeCommandEvent;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandListener;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * File > Reopen: the start-up hook reads lru.project.N from the default config, adds one menu item
 * per readable project, keeps the list most recent first as projects open, stores at most ten and
 * reopens a project from its menu item.
 */
public class LRU_ProjectsTest {
    FakeIde ide;
    File dir;
    FakeIde.Config config;
    IdeProjectListener listener;
    Fake window = new Fake();

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("lru").toFile();
        ide = new FakeIde(dir.getPath());
        config = ide.level("$default");
        ide.save(LRU_Projects.class, "ourGroup", null);
        ide.save(LRU_Projects.class, "ourOpenerList", new Vector());
        ide.manager.on("getWindowManager", window.as(IdeWindowManager.class));
        ide.commands.on("createGroup", new Fake().as(com.cyrenia.openapi.ide.command.IdeCommandGroup.class));
        ide.projects.on("addProjectListener", new Fake.Answer() {
            public Object answer(Object[] a) { listener = (IdeProjectListener) a[0]; return null; }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    String project(String name) throws Exception {
        File f = new File(dir, name + ".tpr");
        f.createNewFile();
        return f.getPath();
    }

    void opened(final String file) {
        listener.projectOpened((IdeProjectEvent) new Fake().on("getProject",
            new Fake().on("getFileName", file).as(IdeProject.class)).as(IdeProjectEvent.class));
    }

    String text(String id) {
        final String[] text = {null};
        Fake item = new Fake().on("setText", new Fake.Answer() { public Object answer(Object[] a) { text[0] = (String) a[0]; return null; } });
        IdeCommandListener l = (IdeCommandListener) listeners.get(id);
        l.checkStatus((IdeCommandEvent) new Fake().on("getCommandItem", item.as(IdeCommandItem.class)).as(IdeCommandEvent.class));
        return text[0];
    }

    final java.util.Hashtable listeners = new java.util.Hashtable();

    void recordListeners() {
        ide.commands.on("createItem", new Fake.Answer() {
            public Object answer(Object[] a) {
                listeners.put(a[0], a[2]);
                return new Fake().on("getId", a[0]).as(IdeCommandItem.class);
            }
        });
    }

    @Test
    public void startupListsReadableProjectsAndKeepsMostRecentFirst() throws Exception {
        recordListeners();
        String a = project("a"), b = project("b"), c = project("c");
        config.putProperty("lru.project.0", a);
        config.putProperty("lru.project.1", new File(dir, "gone.tpr").getPath());
        config.putProperty("lru.project.2", b);
        config.putProperty("lru.project.3", a);
        new LRU_Projects().autorun();
        assertTrue(ide.commands.call("createGroup").startsWith("createGroup[_reopenCategory,"));
        assertEquals(2, ide.commands.count("createItem"));
        // the unreadable and the repeated entries are dropped from the config at once
        assertEquals(a, config.getProperty("lru.project.0", null));
        assertEquals(b, config.getProperty("lru.project.1", null));
        assertNull(config.getProperty("lru.project.2", null));
        assertNull(config.getProperty("lru.project.3", null));

        opened(c);
        assertEquals(3, ide.commands.count("createItem"));
        assertEquals(c, text("_lruProject0"));
        assertEquals(a, text("_lruProject1"));
        assertEquals(b, text("_lruProject2"));
        assertEquals(c, config.getProperty("lru.project.0", null));
        // reopening one already listed moves it to the top without a new item
        opened(b);
        assertEquals(3, ide.commands.count("createItem"));
        assertEquals(b, config.getProperty("lru.project.0", null));
        assertEquals(c, config.getProperty("lru.project.1", null));
        assertEquals(a, config.getProperty("lru.project.2", null));
    }

    @Test
    public void configHoldsAtMostTenProjects() throws Exception {
        new LRU_Projects().autorun();
        for (int i = 0; i < 12; i++) opened(project("p" + i));
        assertEquals(project("p11"), config.getProperty("lru.project.0", null));
        assertEquals(project("p2"), config.getProperty("lru.project.9", null));
        assertNull(config.getProperty("lru.project.10", null));
    }

    @Test
    public void menuItemReopensProjectAfterClosingTheOpenOne() throws Exception {
        recordListeners();
        String a = project("a");
        config.putProperty("lru.project.0", a);
        new LRU_Projects().autorun();
        Fake current = new Fake().on("isOpen", Boolean.TRUE);
        Fake target = new Fake();
        ide.projects.on("getActiveProject", current.as(IdeProject.class)).on("getProject", target.as(IdeProject.class));
        Fake core = new Fake();
        ide.save(ProjectAccess.class, "myProjectInstance", core.as(Project.class));
        ((IdeCommandListener) listeners.get("_lruProject0")).actionPerformed(null);
        assertEquals("close[true]", current.call("close"));
        assertEquals(1, target.count("open"));
        assertEquals(a.replace(File.separatorChar, '/'), config.getProperty("project.lastOpened", null).replace(File.separatorChar, '/'));
        assertEquals(0, window.count("showMessageDialog"));

        // a project that will not close is not replaced; the user is told
        Fake target2 = new Fake();
        ide.projects.on("getProject", target2.as(IdeProject.class));
        core.on("isOpen", Boolean.TRUE);
        ((IdeCommandListener) listeners.get("_lruProject0")).actionPerformed(null);
        assertEquals(0, target2.count("open"));
        assertTrue(window.call("showMessageDialog"), window.call("showMessageDialog").contains("Couldn't open project file"));
    }
}
