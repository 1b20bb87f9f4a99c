package com.cyrenia.modules.sequence.generateSourceCode;

import static org.junit.Assert.assertEquals;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaModelAccess;

import java.util.Vector;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * "Generate Implementation" (source from a sequence diagram) as the IDE runs it on a selection: with
 * nothing selected, or an element of another kind of diagram, or such a diagram itself, it refuses
 * in its own message page and never sets up the sequence model.
 */
public class GenerateSourceCodeScriptTest {

    FakeIde ide;
    final Vector setUps = new Vector();

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.useRwiModel();
        ide.save(SdaModelAccess.class, "ourInstance", new SdaModelAccess() {
            public SdaModel setupModel(RwiDiagram diagram) { setUps.add(diagram); return null; }
        });
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static IdeContext select(RwiElement[] elements) {
        Fake context = new Fake();
        if (elements != null) context.on("getRwiElements", elements);
        return (IdeContext) context.as(IdeContext.class);
    }

    @Test
    public void generatedOnlyFromASequenceDiagram() {
        GenerateSourceCodeScript script = new GenerateSourceCodeScript();
        script.run(select(null));
        RwiDiagram classDiagram = (RwiDiagram) new Fake().on("getProperty", "ClassDiagram").as(RwiDiagram.class);
        ide.model.on("findDiagramFor", classDiagram);
        script.run(select(new RwiElement[] {(RwiElement) new Fake().on("getProperty", "Class").as(RwiElement.class)}));
        script.run(select(new RwiElement[] {classDiagram}));
        String refusal = "3:Selected element do not belong to a Sequence diagram.\n";
        assertEquals(refusal + refusal + refusal, ide.printedText());
        assertEquals(0, setUps.size());
        assertEquals(3, ide.messages.count("openPage"));
    }
}
