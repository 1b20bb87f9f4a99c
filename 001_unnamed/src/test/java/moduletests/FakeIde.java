package moduletests;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.command.IdeCommandItem;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfig;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.properties.DictionaryProperties;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Installs fakes of the IDE managers behind the open API's access classes for one test and puts
 * the previous ones back on close(): IDE manager, messages (printed lines are kept in printed),
 * commands, configuration levels and module configs, inspectors, diagrams, projects, RWI model.
 */
public class FakeIde {
    /** A configuration level (an IdeConfig over a Hashtable). */
    public static class Config extends DictionaryProperties implements IdeConfig {
        public final Vector listeners = new Vector();
        public void addPropertyChangeListener(PropertyChangeListener l) { listeners.add(l); super.addPropertyChangeListener(l); }
    }

    public final Fake manager = new Fake(), messages = new Fake(), commands = new Fake(), inspectors = new Fake(),
        diagrams = new Fake(), projects = new Fake(), project = new Fake(), model = new Fake(), configs = new Fake();
    public final Vector printed = new Vector();
    public final Hashtable levels = new Hashtable();
    /** Module configs by module class: each is a Fake recording loadFile calls. */
    public final Hashtable moduleConfigs = new Hashtable();
    /** Command items made through createItem, by id. */
    public final Hashtable items = new Hashtable();
    private final Vector saved = new Vector();

    public FakeIde(final String home) {
        final IdeMessageView page = (IdeMessageView) new Fake().on("printMessage", new Fake.Answer() {
            public Object answer(Object[] a) { printed.add(a[0] + ":" + a[1]); return null; }
        }).as(IdeMessageView.class, IdeMessagePage.class);
        messages.on("getDefaultPage", page).on("getActivePage", page).on("findPage", page).on("openPage", page);
        manager.on("getHomeDirectory", home)
            .on("getModuleHomeDirectory", home)
            .on("expandMacros", new Fake.Answer() { public Object answer(Object[] a) { return a[1]; } })
            .on("addCommandToQueue", new Fake.Answer() { public Object answer(Object[] a) { ((Runnable) a[0]).run(); return null; } })
            .on("addCommandAndWait", new Fake.Answer() { public Object answer(Object[] a) { ((Runnable) a[0]).run(); return null; } })
            .on("getCommandManager", commands.as(IdeCommandManager.class))
            .on("getProjectManager", projects.as(IdeProjectManager.class))
            .on("getTempFile", System.getProperty("java.io.tmpdir"));
        commands.on("createItem", new Fake.Answer() {
            public Object answer(Object[] a) {
                Object item = new Fake().on("getId", a[0]).as(IdeCommandItem.class);
                items.put(a[0], item);
                return item;
            }
        });
        configs.on("getConfig", new Fake.Answer() { public Object answer(Object[] a) { return level((String) a[0]); } })
            .on("getProperty", new Fake.Answer() {
                public Object answer(Object[] a) {
                    for (Enumeration e = levels.elements(); e.hasMoreElements();) {
                        String v = ((Config) e.nextElement()).getProperty((String) a[0], null);
                        if (v != null) return v;
                    }
                    return a[1];
                }
            })
            .on("createModuleConfig", new Fake.Answer() { public Object answer(Object[] a) { return moduleConfigProxy((Class) a[0]); } })
            .on("getModuleConfig", new Fake.Answer() { public Object answer(Object[] a) { return moduleConfigProxy((Class) a[0]); } });
        save(IdeAccess.class, "myIdeManager", manager.as(IdeManager.class));
        IdeMessageManager mm = (IdeMessageManager) messages.as(IdeMessageManager.class);
        save(IdeAccess.class, "myIdeMessageManager", mm);
        save(IdeMessageManagerAccess.class, "myMessageManager", mm);
        save(IdeMessageManagerAccess.class, "myFactory", null);
        save(IdeConfigManagerAccess.class, "myConfigManager", configs.as(IdeConfigManager.class));
        save(IdeInspectorManagerAccess.class, "ourInspectorManager", inspectors.as(IdeInspectorManager.class));
        save(IdeDiagramManagerAccess.class, "myDiagramManager", diagrams.as(IdeDiagramManager.class));
        // no running application: the licence refusal is printed, never shown in a dialog
        save(com.cyrenia.together.service.application.ApplicationAccess.class, "myApplication", null);
    }

    public Config level(String name) {
        Config c = (Config) levels.get(name);
        if (c == null) { c = new Config(); levels.put(name, c); }
        return c;
    }

    public Fake moduleConfig(Class c) {
        Fake f = (Fake) moduleConfigs.get(c);
        if (f == null) { f = new Fake(); moduleConfigs.put(c, f); }
        return f;
    }

    public Object moduleConfigProxy(Class c) { return moduleConfig(c).as(IdeModuleConfig.class); }

    /** Opens a project: the project manager then answers it as the active project. */
    public Fake openProject(String name, String fileName, String language) {
        project.on("getName", name).on("getFileName", fileName).on("getDefaultLanguage", language).on("isOpen", Boolean.TRUE);
        projects.on("getActiveProject", project.as(IdeProject.class));
        return project;
    }

    /** Installs a model fake as the RWI model; its answers are set on the model field. */
    public RwiModel useRwiModel() {
        RwiModel m = (RwiModel) model.as(RwiModel.class);
        save(RwiModelAccess.class, "myRwiModel", m);
        return m;
    }

    /** Sets a static for this test only; close() restores it. */
    public void save(Class c, String field, Object value) {
        saved.add(new Object[] {c, field, Fake.setStatic(c, field, value)});
    }

    public String printedText() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < printed.size(); i++) b.append(printed.get(i)).append('\n');
        return b.toString();
    }

    public void close() {
        for (int i = saved.size() - 1; i >= 0; i--) {
            Object[] s = (Object[]) saved.get(i);
            Fake.setStatic((Class) s[0], (String) s[1], s[2]);
        }
        saved.clear();
    }
}
