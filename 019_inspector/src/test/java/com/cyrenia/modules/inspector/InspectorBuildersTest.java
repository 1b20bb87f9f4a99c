package com.cyrenia.modules.inspector;

import static org.junit.Assert.*;

import com.cyrenia.modules.inspector.customproperties.CustomPropertiesActivation;
import com.cyrenia.modules.inspector.customproperties.CustomPropertiesInspectorComponent;
import com.cyrenia.modules.inspector.customproperties.CustomPropertiesUtil;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeStartup;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorBuilder;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorStringProperty;
import com.cyrenia.openapi.rwi.RwiElement;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Standard inspectors: the 34 start-up modules each register a builder that adds its pages for its
 * own shape type only; the custom properties page lists the element's other properties and is
 * added and removed by its activation.
 */
public class InspectorBuildersTest {
    FakeIde ide;
    final Vector builders = new Vector();

    static final String[] SHAPES = {"Activity", "Actor", "AggregatesLink", "Application", "AssociatesLink",
        "AssociationLink", "BusinessWorker", "CollaborationLink", "CommunicatesLink", "Component", "Decision",
        "DeferredEvent", "DependencyLink", "ClassDiagram", "EndState", "ExtendsLink", "Interface", "MessageLink",
        "Node", "Note", "NoteLink", "ObjectFlowLink", "Object", "SignalReceipt", "SignalSending", "StartState",
        "State", "StatementBlock", "SubscribesLink", "Subsystem", "SupportsLink", "SwimLane", "SyncBar", "UseCase"};

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.inspectors.on("addInspectorBuilder", new Fake.Answer() {
            public Object answer(Object[] a) { builders.add(a[0]); return null; }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static IdeContext context(final Object... elements) {
        return (IdeContext) new Fake().on("getRwiElements", new Fake.Answer() {
            public Object answer(Object[] a) {
                RwiElement[] r = new RwiElement[elements.length];
                System.arraycopy(elements, 0, r, 0, r.length);
                return r;
            }
        }).as(IdeContext.class);
    }

    static Object element(String shapeType) {
        String kind = shapeType.endsWith("Diagram") ? "diagram" : shapeType.endsWith("Link") ? "link" : "node";
        Object e = FakeRwi.make(kind, "e1");
        FakeRwi.of(e).set("$shapeType", shapeType);
        if (kind.equals("link")) {
            FakeRwi.of(e).source = FakeRwi.make("node", "From");
            FakeRwi.of(e).destination = FakeRwi.make("node", "To");
        }
        return e;
    }

    IdeInspector build(Object... elements) {
        IdeContext ctx = context(elements);
        IdeInspector inspector = new IdeInspector(ctx);
        for (int i = 0; i < builders.size(); i++) ((IdeInspectorBuilder) builders.get(i)).buildInspector(ctx, inspector);
        return inspector;
    }

    static String names(IdeInspectorComponent page) {
        String s = "";
        IdeInspectorProperty[] ps = ((IdeInspectorPropertySetComponent) page).getProperties();
        for (int i = 0; i < ps.length; i++) s += ps[i].getName() + ",";
        return s;
    }

    @Test
    public void everyStartupBuilderAddsPagesForItsShapeOnly() throws Exception {
        File dir = new File("home/modules/com/cyrenia/modules/inspector");
        String[] defs = dir.list();
        Arrays.sort(defs);
        int started = 0;
        for (int i = 0; i < defs.length; i++) {
            if (!defs[i].endsWith(".def")) continue;
            Properties def = new Properties();
            FileInputStream in = new FileInputStream(new File(dir, defs[i]));
            def.load(in);
            in.close();
            assertEquals(defs[i], "Startup", def.getProperty("Time"));
            ((IdeStartup) Class.forName(def.getProperty("MainClassName")).newInstance()).autorun();
            started++;
        }
        assertEquals(34, started);
        assertEquals(34, builders.size());

        for (int i = 0; i < SHAPES.length; i++) {
            IdeInspector inspector = build(element(SHAPES[i]));
            assertTrue(SHAPES[i], inspector.getComponents().length > 0);
        }
        assertEquals("another shape type gets no page", 0, build(element("Class")).getComponents().length);

        IdeInspector actor = build(element("Actor"));
        assertEquals("name,stereotype,explanation,", names(actor.findComponent("Properties")));
        assertTrue(names(actor.findComponent("Req")).startsWith("type,number,description,document,author,priority,difficulty,testcase"));
        // two actors: no name row, no single-element pages
        IdeInspector two = build(element("Actor"), element("Actor"));
        assertEquals("stereotype,explanation,", names(two.findComponent("Properties")));
        assertNull(two.findComponent("Req"));
    }

    @Test
    public void requirementPriorityDefaultsToMedium() throws Exception {
        new ActorInspector().autorun();
        Object actor = element("Actor");
        IdeInspectorProperty[] ps = ((IdeInspectorPropertySetComponent) build(actor).findComponent("Req")).getProperties();
        IdeInspectorProperty priority = null;
        for (int i = 0; i < ps.length; i++) if ("priority".equals(ps[i].getName())) priority = ps[i];
        assertEquals("medium", priority.getValue());
        priority.setValue("high");
        assertEquals("high", FakeRwi.of(actor).get("priority"));
        priority.setValue("medium");
        assertNull("medium is stored as no value", FakeRwi.of(actor).get("priority"));
    }

    @Test
    public void customPropertiesPageListsTheOtherPropertiesOfOneElement() {
        CustomPropertiesActivation activation = new CustomPropertiesActivation();
        activation.autorun();
        assertEquals(1, builders.size());
        Object e = element("Class");
        FakeRwi.of(e).set("rank", "3").set("owner", "ann").set("link", "x").set("shapeType", "y");
        IdeContext ctx = context(e);
        IdeInspector inspector = new IdeInspector(ctx);
        IdeInspectorPropertySetComponent other = new IdeInspectorPropertySetComponent(ctx);
        other.setName("Properties");
        IdeInspectorProperty owner = new RwiInspectorStringProperty(new RwiElement[] {(RwiElement) e}, "owner");
        owner.setName("owner");
        other.addProperty(owner, null);
        inspector.addComponent(other, null, 0.0);
        IdeInspectorBuilder activate = (IdeInspectorBuilder) builders.get(0);
        activate.buildInspector(ctx, inspector);
        activate.buildInspector(ctx, inspector);
        assertEquals("added once", 2, inspector.getComponents().length);
        IdeInspectorComponent page = inspector.findComponent("Custom properties");
        assertTrue(page instanceof CustomPropertiesInspectorComponent);
        page.update();
        String listed = names(page);
        assertTrue(listed, listed.contains("rank,"));
        assertFalse("shown on another page", listed.contains("owner"));
        java.util.List list = Arrays.asList(listed.split(","));
        assertFalse(listed, list.contains("link") || list.contains("shapeType"));
        page.update();
        assertEquals("an update lists the same properties", listed, names(page));

        assertFalse(CustomPropertiesUtil.checkPropertyName(inspector, "rank"));
        assertFalse(CustomPropertiesUtil.checkPropertyName(inspector, "name"));
        assertFalse(CustomPropertiesUtil.checkPropertyName(inspector, ""));
        assertTrue(CustomPropertiesUtil.checkPropertyName(inspector, "cost"));

        // no page for a multiple selection
        IdeContext ctx2 = context(e, element("Class"));
        IdeInspector multi = new IdeInspector(ctx2);
        activate.buildInspector(ctx2, multi);
        assertEquals(0, multi.getComponents().length);

        // switched off: the page is taken out of the inspectors built afterwards
        activation.shutdown();
        ((IdeInspectorBuilder) builders.get(1)).buildInspector(ctx, inspector);
        assertNull(inspector.findComponent("Custom properties"));
    }
}
