package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.dlsc.djt.gantt.DjtDiagram;

import java.util.Hashtable;

import moduletests.Fake;
import moduletests.FakeIde;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Gantt task chart: the task diagram's view is the DJT Gantt chart of the model package
 * "process" in "tasks", one row a task node, ordered by start date, with its percent done; a task
 * is kept from starting before its predecessor ends.
 */
public class GanttTaskChartTest {
    FakeIde ide;

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
        ide.save(GanttPlugin.class, "instance", null);
    }

    @After
    public void tearDown() {
        ide.close();
    }

    /** A model element answering its properties from name=value pairs. */
    private static Fake element(String[] props) {
        final Hashtable values = new Hashtable();
        for (int i = 0; i < props.length; i += 2) {
            if (props[i + 1] != null) {
                values.put(props[i], props[i + 1]);
            }
        }
        return new Fake().on("getProperty", new Fake.Answer() {
            public Object answer(Object[] a) { return values.get(a[0]); }
        }).on("setProperty", new Fake.Answer() {
            public Object answer(Object[] a) { values.put(a[0], a[1]); return null; }
        });
    }

    private static RwiNode task(String name, String start, String end, String done) {
        return task(name, start, end, done, null);
    }

    private static RwiNode task(String name, String start, String end, String done, String predecessor) {
        return (RwiNode) element(new String[] {"$shapeType", "task", "$name", name, "$uniqueName", name,
                "DateStart", start, "DatePlanned", end, "Done", done, "Predecessor", predecessor}).as(RwiNode.class);
    }

    /** Installs a model whose package "process" in "tasks" holds the nodes; opens the task diagram's view. */
    private GanttSheets open(final Object[] nodes) {
        RwiPackage tasks = (RwiPackage) element(new String[] {"$shapeType", "Package", "$name", "tasks"}).as(RwiPackage.class);
        RwiPackage process = (RwiPackage) element(new String[] {"$shapeType", "Package", "$name", "process"})
                .on("getContainingPackage", tasks)
                .on("nodes", new Fake.Answer() {
                    public Object answer(Object[] a) { return Fake.enumeration(RwiNodeEnumeration.class, nodes); }
                }).as(RwiPackage.class);
        SciPackage sci = (SciPackage) new Fake().as(SciPackage.class);
        ide.save(SciModelAccess.class, "myModel", new Fake().on("findPackage", sci).as(SciModel.class));
        ide.save(RwiModelAccess.class, "myRwiModel", new Fake().on("findPackage", process).as(RwiModel.class, RwiModelEx.class));
        return (GanttSheets) new IdeDiagram2().createViewComponent();
    }

    @Test
    public void taskDiagramShowsTasksOfProcessPackageByStartDate() {
        RwiNode design = task("Design", "3/1/02", "3/20/02", "40%");
        RwiNode review = task("Review", "2/1/02", "2/10/02", "100%");
        RwiNode code = task("Code", "4/1/02", "5/1/02", "0%");
        RwiNode person = (RwiNode) element(new String[] {"$shapeType", "person", "$name", "Ann"}).as(RwiNode.class);
        GanttSheets chart = open(new Object[] {design, review, person, code});
        assertSame(chart, GanttPlugin.getInstance().getView());
        DjtDiagram[] rows = chart.getSheet().getDiagrams();
        assertEquals("one row a task, the person left out", 3, rows.length);
        String[] names = {"Review", "Design", "Code"};
        int[] done = {100, 40, 0};
        for (int i = 0; i < rows.length; i++) {
            TaskEntry entry = (TaskEntry) rows[i].getEntries()[0];
            assertEquals(names[i], entry.getName());
            assertEquals(names[i], done[i], entry.getPercentComplete());
        }
        assertEquals(1, GanttPlugin.getInstance().model.getPersons().size());
    }

    @Test
    public void taskStartingBeforeItsPredecessorEndsIsMovedBehindIt() {
        RwiNode design = task("Design", "3/1/02", "3/20/02", "40%");
        RwiNode code = task("Code", "3/10/02", "3/15/02", "0%", "Design");
        RwiNode test = task("Test", "4/1/02", "4/5/02", "0%", "Design");
        open(new Object[] {design, code, test});
        // moved to the predecessor's end, its duration kept, and written back to the model
        assertEquals("3/20/02", ((RwiPropertyMap) code).getProperty("DateStart"));
        assertEquals("3/25/02", ((RwiPropertyMap) code).getProperty("DatePlanned"));
        // one that starts after the predecessor ends stays
        assertEquals("4/1/02", ((RwiPropertyMap) test).getProperty("DateStart"));
    }
}
