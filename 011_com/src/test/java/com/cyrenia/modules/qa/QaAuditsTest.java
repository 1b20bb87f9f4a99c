package com.cyrenia.modules.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.qa.SciFixture011.C;
import com.cyrenia.modules.qa.SciFixture011.P;
import com.cyrenia.modules.qa.api.AuditViolation;
import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.audit.ADVIL.ADVIL;
import com.cyrenia.modules.qa.audit.EIAV.EIAV;
import com.cyrenia.modules.qa.audit.MLOWP.MLOWP;
import com.cyrenia.modules.qa.audit.NC.NC;
import com.cyrenia.openapi.sci.SciExpression;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Representative audits run on a small source model: naming conventions (names, constants,
 * constructors, parameters, locals, packages and the package prefix option), the statement walk
 * (declarations inside loops, uninitialised locals) and the expression walk (mixed logical
 * operators without parentheses).
 */
public class QaAuditsTest {
  private Object oldIde;
  private final SciFixture011 f = new SciFixture011();
  private final List<String> dialogs = new ArrayList<String>();

  @Before
  public void setUp() {
    oldIde = SciFixture011.installIde("getWindowManager", TestIde011.fake(
        com.cyrenia.openapi.ide.window.IdeWindowManager.class, "showMessageDialog",
        (TestIde011.Answer) (self, a) -> dialogs.add(String.valueOf(a[a.length - 1]))));
    AuditViolations.reset();
  }

  @After
  public void tearDown() {
    AuditViolations.reset();
    Audit.getProperties().clear();
    SciFixture011.restoreIde(oldIde);
  }

  private static List<String> violations() {
    List<String> l = new ArrayList<String>();
    for (int i = 0; i < AuditViolations.size(); i++) {
      AuditViolation v = AuditViolations.get(i);
      l.add(v.abbreviation + " " + v.nodeQName + " | " + v.itemName + " | " + v.explanation);
    }
    return l;
  }

  @Test
  public void namingConventions() {
    P app = f.pkg("app", null);
    P util = f.pkg("app.Util", app);
    C c = f.cls(app, "badClass");
    f.attr(c, "Bad");
    f.attr(c, "goodAttr");
    f.attr(c, "maxSize", 5, 6);
    f.attr(c, "MAX_SIZE", 5, 6);
    f.op(c, "badClass", new int[] { 9 }, TestIde011.list(f.param("Arg")),
        f.loop(f.decl("int I = 0", f.local("I", null)), f.decl("int ok", f.local("ok", null))));
    f.op(c, "DoIt", new int[0], TestIde011.list());
    C iface = f.cls(app, "runnable", 8);

    NC nc = new NC();
    nc.createOptionsPane();
    nc.restoreOptions();
    assertTrue(nc.prepare());
    for (Object o : new Object[] { c.cls, iface.cls, app.pkg, util.pkg })
      assertTrue(nc.run((com.cyrenia.openapi.sci.SciObject) o));

    assertEquals(Arrays.asList(
        "NC app.badClass | badClass | Nonstandard class name: badClass",
        "NC app.badClass.Bad | Bad | Nonstandard attribute name: Bad",
        "NC app.badClass.maxSize | maxSize | Nonstandard constant name: maxSize",
        "NC app.badClass.badClass | Arg | Nonstandard parameter name: Arg",
        "NC app.badClass.badClass | I | Nonstandard variable name: I",
        "NC app.badClass.DoIt | DoIt | Nonstandard operation name: DoIt",
        "NC app.runnable | runnable | Nonstandard interface name: runnable",
        "NC app.Util | Util | Nonstandard package name: Util"), violations());

    // with the package prefix check on, a top package outside the known prefixes is reported too
    AuditViolations.reset();
    Audit.getProperties().setProperty("Audit.NC.CheckPackagePrefixes", "true");
    nc.restoreOptions();
    nc.prepare();
    nc.run(app.pkg);
    nc.run(f.pkg("com", null).pkg);
    assertEquals(Arrays.asList("NC app | app | Nonstandard package name: app"), violations());

    // a pattern that does not compile stops the audit before it runs
    Audit.getProperties().setProperty("Audit.NC.Class", "[A-Z");
    nc.restoreOptions();
    assertFalse(nc.prepare());
    assertEquals(1, dialogs.size());
    assertTrue(dialogs.get(0), dialogs.get(0).startsWith("Bad pattern in naming conventions."));
  }

  @Test
  public void declarationsInLoopsAndUninitialisedLocals() {
    P app = f.pkg("app", null);
    C c = f.cls(app, "Worker");
    SciExpression zero = f.expr(14, "0");
    f.op(c, "work", new int[0], TestIde011.list(),
        f.decl("int before = 0", f.local("before", zero)),
        f.loop(null,
            f.decl("int inner", f.local("inner", null)),
            f.loop(null, f.decl("int deeper = 0", f.local("deeper", zero)))),
        f.decl("int after = 0", f.local("after", zero)));

    new ADVIL().run(c.cls);
    new EIAV().run(c.cls);

    assertEquals(Arrays.asList(
        "ADVIL app.Worker.work | int inner | Avoid Declaring Variables Inside Loops",
        "ADVIL app.Worker.work | int deeper = 0 | Avoid Declaring Variables Inside Loops",
        "EIAV app.Worker.work | inner | Explicitly Initialize All Variables"), violations());
  }

  @Test
  public void mixedLogicalOperatorsNeedParentheses() {
    P app = f.pkg("app", null);
    C c = f.cls(app, "Check");
    SciExpression mixed = f.expr(24, "b && c", f.expr(14, "b"), f.expr(14, "c"));
    SciExpression grouped = f.expr(24, "e && g", f.expr(14, "e"), f.expr(14, "g"));
    SciExpression same = f.expr(23, "h || i", f.expr(14, "h"), f.expr(14, "i"));
    f.op(c, "test", new int[0], TestIde011.list(),
        f.exprStmt(f.expr(23, "a || b && c", f.expr(14, "a"), mixed)),
        f.exprStmt(f.expr(23, "d || (e && g)", f.expr(14, "d"), f.expr(52, "(e && g)", grouped))),
        f.exprStmt(f.expr(23, "h || i || j", same, f.expr(14, "j"))));

    new MLOWP().run(c.cls);

    assertEquals(Arrays.asList("MLOWP app.Check.test | b && c | Mixing Logical Operators Without Parentheses"), violations());
  }
}
