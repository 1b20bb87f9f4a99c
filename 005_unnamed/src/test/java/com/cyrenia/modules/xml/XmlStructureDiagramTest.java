package com.cyrenia.modules.xml;

import static org.junit.Assert.*;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.modules.xml.exchange.dtd.DtdExport;
import com.cyrenia.modules.xml.exchange.dtd.DtdImport;
import com.cyrenia.modules.xml.inspector.XmlElementInspector;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import java.io.File;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * XML structure diagram setup hook: module config, custom properties, inspectors and query are
 * registered; the DTD menu and the DTD scripts stay refused without licence. An element's page.
 */
public class XmlStructureDiagramTest {
    FakeIde ide;
    final Fake extensions = new Fake();
    final Vector functions = new Vector();

    @Before
    public void setUp() {
        ide = new FakeIde("home/modules/com/cyrenia/modules/xml");
        ide.useRwiModel();
        ide.model.on("getExtensionManager", extensions.as(RwiExtensionManagerEx.class));
        ide.save(QueryManager.class, "myInstance", new QueryManager() {
            public void registerFunction(QueryBuilder func, String name, Class[] paramTypes, Class[] contextClasses) { functions.add(name); }
            public void registerMacro(Query query, String name, Class[] contexts) { }
            public Query parseQuery(String queryString, Class[] contextClasses) { return null; }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void setupRegistersDiagramSupport() {
        XmlStructureDiagram setup = new XmlStructureDiagram();
        setup.autorun();
        assertEquals("[loadFile[config" + File.separator + "*.config]]", ide.moduleConfig(XmlStructureDiagram.class).calls.toString());
        assertTrue(ide.configs.call("createModuleConfig").endsWith(", home/modules/com/cyrenia/modules/xml]"));
        assertEquals(13, extensions.count("registerCustomProperty"));
        assertEquals(1, extensions.count("registerCreateLinkProvider"));
        assertEquals(3, extensions.count("registerDeleteProvider"));
        assertEquals(2, extensions.count("registerPasteProvider"));
        assertEquals(11, ide.inspectors.count("addInspectorBuilder"));
        assertEquals("[xmlReferencedImport, xmlReferencedImport, xmlReferencedImport]", functions.toString());
        // no licence for the diagram: no Import/Export commands, and the scripts refuse
        assertFalse(IdeLicenseAccess.isDiagramAllowed("xmlStructureDiagram"));
        assertEquals(0, ide.commands.count("createItem"));
        new DtdImport().run(null);
        new DtdExport().run(null);
        assertEquals("[2:" + IdeLicenseAccess.LIMITED_MESSAGE + ", 2:" + IdeLicenseAccess.LIMITED_MESSAGE + "]", ide.printed.toString());
        // a second start only reloads the config files
        setup.autorun();
        assertEquals(13, extensions.count("registerCustomProperty"));
        assertEquals(2, ide.moduleConfig(XmlStructureDiagram.class).count("loadFile"));
    }

    @Test
    public void elementInspectorPage() {
        final Object element = FakeRwi.make("node", "order");
        FakeRwi.of(element).set("$shapeType", "xmlElement").set("$content", "children");
        IdeContext context = (IdeContext) new Fake().on("getRwiElements", new Fake.Answer() {
            public Object answer(Object[] a) { return new RwiElement[] {(RwiElement) element}; }
        }).as(IdeContext.class);
        IdeInspector inspector = new IdeInspector(context);
        new XmlElementInspector().buildInspector(context, inspector);
        IdeInspectorPropertySetComponent page = (IdeInspectorPropertySetComponent) inspector.findComponent("Properties");
        assertNotNull(page);
        assertEquals(2, page.getProperties().length);
        assertEquals("children", page.getProperties()[1].getValue());
        // another shape gets no XML element page
        FakeRwi.of(element).set("$shapeType", "xmlEntity");
        IdeInspector other = new IdeInspector(context);
        new XmlElementInspector().buildInspector(context, other);
        assertNull(other.findComponent("Properties"));
    }
}
