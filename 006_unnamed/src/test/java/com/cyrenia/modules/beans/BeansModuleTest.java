package com.cyrenia.modules.beans;

import static org.junit.Assert.*;

import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.component.actionSystem.event.ActionSelectionEvent;
import com.cyrenia.component.actionSystem.event.ActionSelectionListener;
import com.cyrenia.modules.beans.inspector.BeanEventSetInspector;
import com.cyrenia.modules.beans.inspector.BeanInspector;
import com.cyrenia.modules.beans.inspector.BeanPropertyInspector;
import com.cyrenia.modules.beans.util.Menu;
import com.cyrenia.modules.beans.util.Startup;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.actionConfig.ActionConfigManager;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.together.service.rwi.RwiDiagramUpdatedListener;
import com.cyrenia.together.service.rwi.RwiModelEx;
import java.util.Hashtable;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import unnamed.BeanPropertiesComponent;
import unnamed.EventSetsComponent;
import unnamed.BeansMenuInitializer;

/**
 * JavaBeans module start-up hooks: the recognition providers registered with the model, the
 * "Recognize JavaBeans / C++ properties" menu toggles and their project option, the Beans page.
 */
public class BeansModuleTest {
    FakeIde ide;
    final Vector properties = new Vector();
    final Vector members = new Vector();
    final Vector listeners = new Vector();
    final Hashtable items = new Hashtable();
    final Vector selections = new Vector();

    @Before
    public void setUp() {
        ide = new FakeIde("/nowhere");
        ide.model.on("getExtensionManager", new Fake()
            .on("registerCustomProperty", new Fake.Answer() { public Object answer(Object[] a) { properties.add(a[0]); return null; } })
            .on("registerCustomMember", new Fake.Answer() { public Object answer(Object[] a) { members.add(a[0]); return null; } })
            .as(com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx.class))
            .on("addRwiDiagramUpdatedListener", new Fake.Answer() { public Object answer(Object[] a) { listeners.add(a[0]); return null; } });
        ide.save(RwiModelAccess.class, "myRwiModel", ide.model.as(RwiModelEx.class));
        ide.manager.on("isFeatureEnabledByWorkspace", Boolean.TRUE);
        ide.save(IdeAccess.class, "myIdeManager", ide.manager.as(IdeManagerEx.class));
        ide.projects.on("addProjectListener", new Fake.Answer() { public Object answer(Object[] a) { listeners.add(a[0]); return null; } });
        final String[] ids = {"_recognizeJavaBeans", "_recognizeCPPProperties"};
        for (int i = 0; i < ids.length; i++) {
            final Fake item = new Fake();
            item.on("addActionSelectionListener", new Fake.Answer() { public Object answer(Object[] a) { selections.add(a[0]); return null; } });
            item.on("isChecked", new Fake.Answer() { public Object answer(Object[] a) { return Boolean.valueOf(item.calls.lastIndexOf("setChecked[true]") > item.calls.lastIndexOf("setChecked[false]")); } });
            items.put(ids[i], item);
        }
        ide.save(ActionConfigAccess.class, "myManager", new Fake().on("getAction", new Fake.Answer() {
            public Object answer(Object[] a) { return ((Fake) items.get(a[0])).as(ActionItem.class); }
        }).as(ActionConfigManager.class));
        ide.save(Menu.class, "ourAreListenersSet", Boolean.FALSE);
        ide.save(BeansMenuInitializer.class, "menuInitialized", Integer.valueOf(0));
        ide.save(BeansMenuInitializer.class, "listenersAttached", Integer.valueOf(0));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void recognitionProvidersRegistered() {
        new BeanMemberProviderRegistration().autorun();
        assertEquals(1, members.size());
        assertEquals(36, properties.size());
        Vector names = new Vector();
        for (int i = 0; i < properties.size(); i++) names.add(((RwiPropertyProvider) properties.get(i)).getPropertyName());
        assertTrue(names.toString(), names.contains("$javaBean") && names.contains("$serializable") && names.contains("$beanInfo"));
    }

    String last(String id, String method) {
        Vector calls = ((Fake) items.get(id)).calls;
        for (int i = calls.size() - 1; i >= 0; i--) if (((String) calls.get(i)).startsWith(method)) return (String) calls.get(i);
        return null;
    }

    @Test
    public void menuTogglesFollowAndStoreTheProjectOption() {
        ide.level("$project").putProperty(Menu.OPTION_BEANS_ENABLE, "true");
        new Startup().autorun();
        IdeProjectListener projects = (IdeProjectListener) listeners.get(0);
        RwiDiagramUpdatedListener diagrams = (RwiDiagramUpdatedListener) listeners.get(1);
        projects.projectOpened(null);
        assertEquals("setChecked[true]", last("_recognizeJavaBeans", "setChecked"));
        assertEquals("setChecked[false]", last("_recognizeCPPProperties", "setChecked"));
        assertEquals("hidden until a diagram is shown", "setHidden[true]", last("_recognizeJavaBeans", "setHidden"));
        diagrams.diagramUpdated(null);
        assertEquals("setHidden[false]", last("_recognizeJavaBeans", "setHidden"));
        assertEquals("setHidden[false]", last("_recognizeCPPProperties", "setHidden"));
        // the user unchecks "Recognize JavaBeans": stored in the project config
        Fake javaItem = (Fake) items.get("_recognizeJavaBeans");
        javaItem.calls.add("setChecked[false]");
        assertEquals(2, selections.size());
        ((ActionSelectionListener) selections.get(0)).actionSelected(new ActionSelectionEvent(this, (ActionItem) javaItem.as(ActionItem.class)));
        assertEquals("false", ide.level("$project").getProperty(Menu.OPTION_BEANS_ENABLE, null));
        projects.projectOpened(null);
        assertEquals("listeners are attached once", 2, selections.size());
        assertEquals("setChecked[false]", last("_recognizeJavaBeans", "setChecked"));
        projects.projectClosed(null);
        assertEquals("setHidden[true]", last("_recognizeCPPProperties", "setHidden"));
    }

    @Test
    public void beansPageOnlyForBeans() {
        final Object cls = FakeRwi.make("node", "Account");
        FakeRwi.of(cls).set("$language", "java");
        IdeContext context = (IdeContext) new Fake().on("getRwiElements", new Fake.Answer() {
            public Object answer(Object[] a) { return new RwiElement[] {(RwiElement) cls}; }
        }).as(IdeContext.class);
        BeanInspector builder = new BeanInspector();
        builder.autorun();
        assertEquals(1, ide.inspectors.count("addInspectorBuilder"));
        IdeInspector inspector = new IdeInspector(context);
        builder.buildInspector(context, inspector);
        assertNull("not a bean", inspector.findComponent("Beans"));
        FakeRwi.of(cls).set("$javaBean", "");
        ide.manager.on("isFeatureEnabledByWorkspace", Boolean.FALSE);
        builder.buildInspector(context, inspector);
        assertNull("page switched off in the workspace", inspector.findComponent("Beans"));
        ide.manager.on("isFeatureEnabledByWorkspace", Boolean.TRUE);
        builder.buildInspector(context, inspector);
        assertNotNull(inspector.findComponent("Beans"));
        FakeRwi.of(cls).set("$language", "cpp");
        IdeInspector cpp = new IdeInspector(context);
        builder.buildInspector(context, cpp);
        assertNotNull(cpp.findComponent("C++ properties"));
    }

    @Test
    public void propertyAndEventSetPages() {
        final Object member = FakeRwi.make("node", "name");
        FakeRwi.of(member).set("$language", "java").set("$shapeType", "AbstractPropertyMember");
        IdeContext context = (IdeContext) new Fake().on("getRwiElements", new Fake.Answer() {
            public Object answer(Object[] a) { return new RwiElement[] {(RwiElement) member}; }
        }).as(IdeContext.class);
        BeanPropertyInspector properties = new BeanPropertyInspector();
        BeanEventSetInspector events = new BeanEventSetInspector();
        properties.autorun();
        events.autorun();
        assertEquals("the event set page is registered only on a 1.2.2 VM", 1, ide.inspectors.count("addInspectorBuilder"));
        IdeInspector inspector = new IdeInspector(context);
        events.buildInspector(context, inspector);
        properties.buildInspector(context, inspector);
        assertNull(inspector.findComponent("Events"));
        assertTrue(inspector.findComponent("Properties") instanceof BeanPropertiesComponent);
        FakeRwi.of(member).set("$shapeType", "BeanEventSet");
        IdeInspector other = new IdeInspector(context);
        properties.buildInspector(context, other);
        events.buildInspector(context, other);
        assertNull(other.findComponent("Properties"));
        assertTrue(other.findComponent("Events") instanceof EventSetsComponent);
    }
}
