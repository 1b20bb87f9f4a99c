package com.cyrenia.together.impl.viewmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyrenia.component.query.QueryManager;
import com.cyrenia.together.impl.application.QueryManagerSetup;
import com.cyrenia.together.impl.configCore.ConfigCoreSetup;
import com.cyrenia.together.impl.gdi.agk.LabelItem;
import com.cyrenia.together.impl.gdi.gde.Diagram;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.propertiesExternalizer.standard.StandardExternalizerSetup;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;

import moduletests.FakeIde;
import moduletests.FakeRwi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.SequenceQuery;
import unnamed.SymbolQueriesAddin;

/**
 * The view maps the IDE reads from its home at start-up draw a class of a class diagram as a box
 * with name, attribute and operation compartments; an operation goes into the operations
 * compartment as a label that edits "$operationInplaceEditing" in place.
 */
public class DiagramViewMapTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static DiagramNode child(DiagramNode node, String name) {
        for (DiagramNode c = (DiagramNode) node.getFirstChild(); c != null; c = (DiagramNode) c.getNextSibling()) {
            if (name.equals(c.getNodeName())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void classDiagramViewMapDrawsCompartmentsAndInplaceLabels() throws Exception {
        File home = IdeRun.copyHome(folder.getRoot());
        FakeIde ide = new FakeIde(home.getPath());
        try {
            // start-up: the query manager, the config levels of the home, the addins' query functions
            if (QueryManager.getInstance() == null)
                QueryManagerSetup.setupQueryManager();
            StandardExternalizerSetup.execute();
            ConfigCoreSetup.execute();
            ConfigAccess.getConfigControl().startup(new String[0], home.getPath());
            new SymbolQueriesAddin().startup();
            SequenceQuery.register();
            DiagramViewMap viewMap = new DiagramViewMap();

            Object rwiDiagram = FakeRwi.make("diagram", "d");
            FakeRwi.of(rwiDiagram).set("$shapeType", "ClassDiagram");
            Object rwiClass = FakeRwi.make("node", "Account");
            FakeRwi.of(rwiClass).set("$shapeType", "Class");
            Object rwiOperation = FakeRwi.of(rwiClass).add("member", "deposit");
            FakeRwi.of(rwiOperation).set("$shapeType", "Operation");

            // the diagram update runs the view map on each new node, a parent before its children
            Diagram diagram = new Diagram(null);
            diagram.setObject(rwiDiagram);
            DiagramNode classNode = (DiagramNode) diagram.addTwlNode(diagram, rwiClass);
            viewMap.executeViewMap(diagram, classNode);
            DiagramNode operationNode = (DiagramNode) diagram.addTwlNode(classNode, rwiOperation);
            viewMap.executeViewMap(diagram, operationNode);

            String errors = ide.printedText();
            DiagramNode name = child(classNode, "name");
            assertNotNull("the class got no name compartment; query errors: " + errors, name);
            assertEquals("Account", ((LabelItem) ((DiagramNode) name.getFirstChild()).getItem()).getLabel());
            assertNotNull(child(classNode, "attributes"));
            DiagramNode operations = child(classNode, "operations");
            assertSame(operations, operationNode.getParent());
            DiagramNode label = child(operationNode, "label");
            assertTrue(((LabelItem) label.getItem()).getLabel().startsWith("deposit"));
            assertEquals("$operationInplaceEditing", label.getInplaceProperties().get("property"));
            assertEquals("", errors);
        } finally {
            ide.close();
        }
    }
}
