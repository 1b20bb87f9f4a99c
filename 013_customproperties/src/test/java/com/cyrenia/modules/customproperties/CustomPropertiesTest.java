package com.cyrenia.modules.customproperties;

import static org.junit.Assert.*;

import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProvider;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import java.util.Vector;
import moduletests.Fake;
import moduletests.FakeIde;
import moduletests.FakeRwi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Computed properties: the start-up hook registers them with the model's extension manager; the
 * state machine target, transition action and event rules; operation declaration texts.
 */
public class CustomPropertiesTest {
    FakeIde ide;
    final Vector providers = new Vector();
    Object pkg, diagram, state, transition, account;

    @Before
    public void setUp() {
        ide = new FakeIde("/nowhere");
        ide.useRwiModel();
        ide.model.on("getExtensionManager", new Fake().on("registerCustomProperty", new Fake.Answer() {
            public Object answer(Object[] a) { providers.add(a[0]); return null; }
        }).as(RwiExtensionManagerEx.class));
        // package with a state diagram; a state with a transition; class Account linked to the diagram
        pkg = FakeRwi.make("package", "bank");
        diagram = FakeRwi.of(pkg).add("diagram", "AccountStates", RwiDiagramEx.class);
        FakeRwi.of(diagram).set("$shapeType", "StateDiagram").set("$uniqueName", "dia1");
        state = FakeRwi.of(pkg).add("node", "Open");
        FakeRwi.of(state).set("$shapeType", "State");
        transition = FakeRwi.of(state).link("TransitionLink", state);
        account = FakeRwi.of(pkg).add("node", "Account");
        FakeRwi.of(account).set("$shapeType", "Class").set("$fullName", "bank.Account").set("$uniqueName", "cls1");
        FakeRwi.of(account).props.put("$hyperLink", new Vector(java.util.Arrays.asList("dia1", "other", "dia1")));
        FakeRwi.of(diagram).answers.put("hyperlinkSources", new Fake.Answer() {
            public Object answer(Object[] a) {
                Vector v = new Vector();
                for (int i = 0; i < ((Vector) FakeRwi.of(account).props.get("$hyperLink")).size(); i++)
                    if ("dia1".equals(((Vector) FakeRwi.of(account).props.get("$hyperLink")).get(i))) { v.add(account); break; }
                return v.elements();
            }
        });
        ide.model.on("findDiagramFor", diagram);
    }

    @After
    public void tearDown() {
        ide.close();
    }

    @Test
    public void startupRegistersComputedProperties() {
        new Startup().autorun();
        String names = "";
        for (int i = 0; i < providers.size(); i++) names += ((RwiPropertyProvider) providers.get(i)).getPropertyName() + " ";
        assertEquals("$presentableName $stateMachineTarget $stateMachineTargetClass $action $event ", names);
    }

    @Test
    public void stateMachineTarget() {
        StateMachineTargetPropertyProvider name = new StateMachineTargetPropertyProvider(0);
        StateMachineTargetPropertyProvider uid = new StateMachineTargetPropertyProvider(1);
        try {
            new StateMachineTargetPropertyProvider(2);
            fail();
        } catch (RuntimeException e) {
        }
        // a transition reaches its diagram through its source state
        assertTrue(name.isApplicable((RwiPropertyMap) transition));
        assertEquals("bank.Account", name.getProperty((RwiPropertyMap) transition));
        assertEquals("cls1", uid.getProperty((RwiPropertyMap) transition));
        Object other = FakeRwi.of(state).link("DependencyLink", state);
        assertFalse(name.isApplicable((RwiPropertyMap) other));
        // removing the target clears every link of the class to this diagram and the transitions' operations
        FakeRwi.of(transition).set("actionOperation", "op1");
        name.setProperty((RwiPropertyMap) transition, "  ");
        assertEquals("[null, other, null]", FakeRwi.of(account).props.get("$hyperLink").toString());
        assertNull(FakeRwi.of(transition).get("actionOperation"));
        assertNull(name.getProperty((RwiPropertyMap) transition));
        FakeRwi.of(diagram).set("$readOnly", "true");
        assertFalse(name.canSetProperty((RwiPropertyMap) transition, "x"));
    }

    @Test
    public void transitionActionAndEvent() {
        StateTransitionActionPropertyProvider action = new StateTransitionActionPropertyProvider();
        StateTransitionEventPropertyProvider event = new StateTransitionEventPropertyProvider();
        RwiPropertyMap t = (RwiPropertyMap) transition;
        assertTrue(action.isApplicable(t) && event.isApplicable(t));
        assertFalse(event.isApplicable((RwiPropertyMap) state));
        // a resolved operation shows its name, a constructor its notation
        final Object op = FakeRwi.of(account).add("member", "close");
        ide.model.on("findElement", new Fake.Answer() { public Object answer(Object[] a) { return "op1".equals(a[0]) ? op : null; } });
        FakeRwi.of(transition).set("actionOperation", "op1").set("action", "old");
        assertEquals("close", action.getProperty(t));
        FakeRwi.of(op).set("$constructor", "true");
        assertEquals("<constructor>", action.getProperty(t));
        // unresolved: the saved name, quoted when a target class is set
        FakeRwi.of(transition).set("actionOperation", null);
        assertEquals("old", action.getProperty(t));
        FakeRwi.of(transition).set("$stateMachineTarget", "bank.Account");
        assertEquals("'old'", action.getProperty(t));
        // writing: quotes dropped; without a target class the name is kept as text
        action.setProperty(t, "'run'");
        assertEquals("run", FakeRwi.of(transition).get("action"));
        action.setProperty(t, " '' ");
        assertNull(FakeRwi.of(transition).get("action"));
        assertNull(FakeRwi.of(transition).get("actionOperation"));
        event.setProperty(t, "deposit");
        event.setProperty(t, " unnamed ");
        assertEquals("the placeholder is not stored", "deposit", event.getProperty(t));
        event.setProperty(t, null);
        assertNull(event.getProperty(t));
    }

    /** A fake SCI element of the given types: records calls; getType/getReturnType give a type fake. */
    static Object sci(final Vector log, Class... types) {
        final Object type = new Fake().on("canSetText", Boolean.TRUE).on("setText", new Fake.Answer() {
            public Object answer(Object[] a) { log.add("type " + a[0]); return null; }
        }).as(SciType.class);
        return new Fake().on("getReturnType", type).on("getType", type).on("canSetReturnType", Boolean.TRUE)
            .on("canSetName", Boolean.TRUE).on("canSetProperty", Boolean.TRUE).on("canPaste", Boolean.TRUE)
            .on("setName", new Fake.Answer() { public Object answer(Object[] a) { log.add("name " + a[0]); return null; } })
            .on("setProperty", new Fake.Answer() { public Object answer(Object[] a) { log.add("property " + a[0]); return null; } })
            .on("paste", new Fake.Answer() { public Object answer(Object[] a) { log.add("paste"); return a[0]; } })
            .as(types);
    }

    @Test
    public void operationDeclarationTexts() {
        final Vector log = new Vector();
        final Object params = sci(log, SciParameterList.class);
        final SciFactory factory = (SciFactory) new Fake()
            .on("newOperation", new Fake.Answer() {
                public Object answer(Object[] a) {
                    Object op = sci(log, SciOperation.class);
                    ((Fake) java.lang.reflect.Proxy.getInvocationHandler(op)).on("getParameterList", params);
                    return op;
                }
            })
            .on("newParameter", new Fake.Answer() { public Object answer(Object[] a) { return sci(log, SciParameter.class); } })
            .as(SciFactory.class);
        ide.save(SciModelAccess.class, "myModel", new Fake().on("getFactory", factory).as(SciModel.class));
        ide.openProject("p", "/p/p.tpr", "java");

        OperationDetailedName odn = new OperationDetailedName("deposit(amount:double, int, x:):boolean", null);
        assertEquals("deposit", odn.getName());
        assertEquals("deposit(amount:double, int, x:):boolean", odn.getText());
        assertNotNull(odn.getOperation());
        assertEquals("[type boolean, name deposit, type double, name amount, paste, type int, name p0, paste]", log.toString());
        log.clear();
        new OperationDetailedName("<constructor>(n:int)", null).getOperation();
        assertEquals("constructor flag, no return type: a colon inside the parentheses names a parameter",
            "[property 9, type int, name n, paste]", log.toString());
        assertEquals("~", new OperationDetailedName("x()", null).getDestructorName());
    }
}
