package com.cyrenia.modules.sequence.generateSequenceDiagram;

import static org.junit.Assert.assertEquals;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciOperation;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * "Generate Sequence Diagram" as the IDE runs it on a selection: it refuses, with a message in its
 * own page and no diagram created, unless an operation is selected on a diagram whose package
 * takes sequence diagrams.
 */
public class GenerateSequenceDiagramScriptTest {

    FakeIde ide;

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.useRwiModel();
        // the IDE's check: the error info is given back when the check finds an error
        ide.manager.on("performCheck", new Fake.Answer() {
            public Object answer(Object[] a) { return ((IdeErrorCheck) a[0]).run() ? IdeErrorInfo.UNSPECIFIED : null; }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static IdeContext select(RwiElement[] elements) {
        return (IdeContext) new Fake().on("getRwiElements", elements).as(IdeContext.class);
    }

    static RwiElement element(Object code) {
        return (RwiElement) new Fake().on("getCodeElement", code).as(RwiElement.class);
    }

    @Test
    public void generatedOnlyFromAnOperationInAPackageThatTakesSequenceDiagrams() {
        GenerateSequenceDiagramScript script = new GenerateSequenceDiagramScript();
        script.run(select(new RwiElement[0]));
        script.run(select(new RwiElement[] {element(new Fake().as(SciClass.class))}));
        RwiElement operation = element(new Fake().as(SciOperation.class));
        script.run(select(new RwiElement[] {operation}));
        assertEquals("3:No elements selected.\n3:No operation selected.\n3:Couldn't find containing package.\n",
            ide.printedText());
        assertEquals(3, ide.messages.count("openPage"));

        // a diagram shows the operation, but its package refuses sequence diagrams
        Fake pack = new Fake().on("canCreateDiagram", Boolean.FALSE);
        RwiDiagram diagram = (RwiDiagram) new Fake().on("getContainingPackage", pack.as(RwiPackage.class)).as(RwiDiagram.class);
        ide.model.on("findDiagramFor", diagram);
        ide.printed.clear();
        script.run(select(new RwiElement[] {operation}));
        assertEquals("3:Error\n", ide.printedText());
        assertEquals("canCreateDiagram[SequenceDiagram]", pack.call("canCreateDiagram"));
        assertEquals(0, pack.count("createDiagram"));
    }
}
