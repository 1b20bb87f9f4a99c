package unnamed;

import static org.junit.Assert.*;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * In-place label editors of diagram elements: each parses the typed label text into the model
 * properties of the element, checks every property first and changes nothing when one is refused.
 */
public class InplaceEditorsTest {
    FakeIde ide;

    @Before
    public void setUp() {
        ide = new FakeIde(System.getProperty("java.io.tmpdir"));
    }

    @After
    public void tearDown() {
        ide.close();
    }

    static RwiPropertyMap member(String shapeType, String name) {
        Object m = FakeRwi.make("member", name);
        FakeRwi.of(m).set("$shapeType", shapeType).set("$language", "design");
        return (RwiPropertyMap) m;
    }

    static String p(RwiPropertyMap m, String key) { return FakeRwi.of(m).get(key); }

    /** The model refuses the given property (any value). */
    static void refuse(RwiPropertyMap m, final String key) {
        FakeRwi.of(m).answers.put("canSetProperty", new Fake.Answer() {
            public Object answer(Object[] a) { return Boolean.valueOf(!key.equals(a[0])); }
        });
    }

    @Test
    public void attributeLabelSetsStereotypeVisibilityTypeInitialValueAndName() {
        minpe editor = new minpe();
        RwiPropertyMap a = member("Attribute", "old");
        assertTrue(editor.isApplicable(a));
        editor.setProperty(a, "<<id>> - count : std::size_t = 0");
        assertEquals("id", p(a, "stereotype"));
        assertEquals("true", p(a, "$private"));
        assertEquals("std::size_t", p(a, "$type"));
        assertEquals("0", p(a, "$initialValue"));
        assertEquals("count", p(a, "$name"));
        // a name only leaves the type and initial value as they are
        editor.setProperty(a, "total");
        assertEquals("total", p(a, "$name"));
        assertEquals("std::size_t", p(a, "$type"));
        // an empty type, an empty name or a refused property change nothing
        assertFalse(editor.canSetProperty(a, "x :"));
        assertFalse(editor.canSetProperty(a, ": int"));
        refuse(a, "$type");
        editor.setProperty(a, "y : long");
        assertEquals("total", p(a, "$name"));
        FakeRwi.of(a).answers.clear();
        FakeRwi.of(a).set("$readOnly", "true");
        assertFalse(editor.canSetProperty(a, "z"));
        assertFalse(new PropertyInplaceEditor().isApplicable(a));
    }

    @Test
    public void operationLabelInUmlNotationIsTriedOnACopyFirst() {
        OperationInplaceEditor editor = new OperationInplaceEditor();
        Object node = FakeRwi.make("node", "Account");
        Object copy = FakeRwi.make("node", "Account");
        FakeRwi.of(node).answers.put("copy", copy);
        FakeRwi.of(node).add("member", "balance");
        RwiMember op = (RwiMember) FakeRwi.of(node).add("member", "deposit");
        FakeRwi.of(op).set("$shapeType", "Operation").set("$language", "design");
        FakeRwi.of(copy).add("member", "balance");
        RwiMember opCopy = (RwiMember) FakeRwi.of(copy).add("member", "deposit");
        FakeRwi.of(opCopy).set("$shapeType", "Operation").set("$language", "design");
        assertTrue(editor.isApplicable(op));

        assertTrue(editor.canSetProperty(op, "+ credit(amount : double, n) : boolean"));
        assertNull("the check leaves the element alone", p(op, "$returnType"));
        assertEquals("credit", p(opCopy, "$name"));

        editor.setProperty(op, "<<query>> + credit(amount : double, n) : boolean");
        assertEquals("query", p(op, "stereotype"));
        assertEquals("true", p(op, "$public"));
        assertEquals("boolean", p(op, "$returnType"));
        assertEquals("double amount, int n", p(op, "$parametersText"));
        assertEquals("credit", p(op, "$name"));

        // an alias takes the name when the operation has one; an empty alias clears it
        FakeRwi.of(op).set("alias", "x");
        editor.setProperty(op, "# renamed");
        assertEquals("renamed", p(op, "alias"));
        assertEquals("credit", p(op, "$name"));
        assertEquals("true", p(op, "$protected"));

        // no text: refused with an error for the IDE
        assertFalse(editor.canSetProperty(op, null));
        assertEquals(1, ide.manager.count("setErrorInfo"));
        // a design element whose name the model refuses is not changed
        FakeRwi.of(op).set("alias", null);
        refuse(opCopy, "$name");
        editor.setProperty(op, "A::f()");
        assertEquals("credit", p(op, "$name"));
    }

    @Test
    public void transitionAndEventLabels() {
        InternalTransitionInplaceEditor internal = new InternalTransitionInplaceEditor();
        RwiPropertyMap t = member("InternalTransition", null);
        FakeRwi.of(t).set("sendClause", "old");
        internal.setProperty(t, "click(x, y)[enabled]/beep^log");
        assertEquals("click", p(t, "$name"));
        assertEquals("x, y", p(t, "eventArguments"));
        assertEquals("enabled", p(t, "condition"));
        assertEquals("beep", p(t, "$action"));
        assertEquals("log", p(t, "sendClause"));
        internal.setProperty(t, "tick");
        assertNull("missing parts are cleared", p(t, "sendClause"));
        assertFalse("unclosed bracket", internal.canSetProperty(t, "tick(x"));

        TransitionInplaceEditor transition = new TransitionInplaceEditor();
        RwiPropertyMap tr = member("Transition", null);
        transition.setProperty(tr, "open[ready]/start");
        assertEquals("open", p(tr, "event"));
        assertEquals("ready", p(tr, "condition"));
        assertEquals("start", p(tr, "$action"));
        RwiPropertyMap unnamed = member("Transition", null);
        transition.setProperty(unnamed, "Unnamed");
        assertNull(p(unnamed, "event"));
        assertEquals("Unnamed", p(unnamed, "$name"));

        DeferredEventInplaceEditor deferred = new DeferredEventInplaceEditor();
        RwiPropertyMap d = member("DeferredEvent", null);
        deferred.setProperty(d, "save(doc)[dirty]/ defer");
        assertEquals("save(doc)[dirty]", deferred.getProperty(d));
        deferred.setProperty(d, "store");
        assertEquals("parts not typed are kept", "store(doc)[dirty]", deferred.getProperty(d));
        assertFalse(deferred.canSetProperty(d, "x[y"));
        assertFalse(deferred.canSetProperty(d, null));
    }

    @Test
    public void objectComponentAndNodeLabels() {
        minpk object = new minpk();
        RwiPropertyMap o = member("Object", null);
        object.setProperty(o, "<<entity>> a:b:Account");
        assertEquals("entity", p(o, "stereotype"));
        assertEquals("a:b", p(o, "$objectName"));
        assertEquals("Account", p(o, "$instantiates"));
        assertEquals("a:b:Account", object.getProperty(o));
        object.setProperty(o, "c");
        assertEquals("an object name alone keeps the class", "c:Account", object.getProperty(o));
        object.setProperty(o, "d:");
        assertEquals("d", object.getProperty(o));
        object.setProperty(o, "  ");
        assertNull(p(o, "$objectName"));

        RwiPropertyMap c = member("Component", null);
        new minpl().setProperty(c, "srv:Server:EJB");
        assertEquals("EJB", p(c, "component_type"));
        assertEquals("srv", p(c, "$objectName"));
        assertEquals("Server", p(c, "$instantiates"));
        RwiPropertyMap n = member("Node", null);
        new minpm().setProperty(n, "host:PC");
        assertEquals("PC", p(n, "node_type"));
        assertEquals("host", p(n, "$objectName"));
        refuse(n, "node_type");
        assertFalse(new minpm().canSetProperty(n, "x:Y"));
    }
}
