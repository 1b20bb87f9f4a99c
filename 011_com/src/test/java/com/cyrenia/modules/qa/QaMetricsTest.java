package com.cyrenia.modules.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.qa.SciFixture011.C;
import com.cyrenia.modules.qa.SciFixture011.P;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.metrics.DOIH.DOIH;
import com.cyrenia.modules.qa.metrics.NOA.NOA;
import com.cyrenia.modules.qa.metrics.NOC.NOC;
import com.cyrenia.modules.qa.metrics.NOM.NOM;
import com.cyrenia.modules.qa.metrics.PPubM.PPubM;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Representative metrics on a small hierarchy Base <- Sub (same package) <- Far (subpackage):
 * member counts with their visibility, constructor, constant and inherited-member options,
 * attribute counts, depth of inheritance, class counts and a percentage.
 */
public class QaMetricsTest {
  private Object oldIde;
  private final SciFixture011 f = new SciFixture011();
  private C base, sub, far;
  private P app, x;

  @Before
  public void setUp() {
    oldIde = SciFixture011.installIde();
    app = f.pkg("app", null);
    x = f.pkg("app.x", app);
    base = f.cls(app, "Base");
    f.attr(base, "pubA", 1);
    f.attr(base, "privB", 2);
    f.attr(base, "pkgC");
    f.op(base, "protOp", new int[] { 3 }, TestIde011.list());
    f.op(base, "Base", new int[] { 9, 1 }, TestIde011.list());
    sub = f.cls(app, "Sub");
    sub.supers.add(base.cls);
    f.op(sub, "run", new int[] { 1 }, TestIde011.list());
    f.attr(sub, "MAX", 1, 5, 6);
    f.attr(sub, "own", 2);
    far = f.cls(x, "Far");
    far.supers.add(sub.cls);
    f.op(far, "farOp", new int[0], TestIde011.list());
    C inner = f.cls(f.pkg("app.tmp", null), "Inner");
    sub.inners.add(inner.cls);
  }

  @After
  public void tearDown() {
    Metrics.getProperties().clear();
    SciFixture011.restoreIde(oldIde);
  }

  private static int value(MetricsPluginImpl m, Object obj) {
    MetricsResult r = new MetricsResult();
    assertTrue(m.run((SciObject) obj, r));
    return r.getValue();
  }

  private static <T extends MetricsPluginImpl> T ready(T m) {
    m.createOptionsPane();
    m.restoreOptions();
    return m;
  }

  @Test
  public void numberOfMembersAndAttributes() {
    NOM nom = ready(new NOM());
    assertEquals(3, value(nom, sub.cls));
    assertEquals(5, value(nom, base.cls));

    Metrics.getProperties().setProperty("Metrics.NOM.Constructors", "false");
    Metrics.getProperties().setProperty("Metrics.NOM.Constants", "false");
    Metrics.getProperties().setProperty("Metrics.NOM.Private", "false");
    nom.restoreOptions();
    assertEquals(1, value(nom, sub.cls));
    assertEquals(3, value(nom, base.cls));

    // inherited members: public and protected always, private never, package only from the same package
    for (String opt : new String[] { "Constructors", "Constants", "Private", "Ancestors" })
      Metrics.getProperties().setProperty("Metrics.NOM." + opt, "true");
    nom.restoreOptions();
    assertEquals(6, value(nom, far.cls));

    NOA noa = ready(new NOA());
    assertEquals(2, value(noa, sub.cls));
    Metrics.getProperties().setProperty("Metrics.NOA.Ancestors", "true");
    noa.restoreOptions();
    assertEquals(4, value(noa, sub.cls));
    assertEquals(2, value(noa, far.cls));
  }

  @Test
  public void inheritanceDepthClassCountAndPercentage() {
    DOIH doih = ready(new DOIH());
    assertEquals(1, value(doih, base.cls));
    assertEquals(3, value(doih, far.cls));

    NOC noc = ready(new NOC());
    assertEquals(2, value(noc, sub.cls));
    assertEquals(2, value(noc, app.pkg));
    MetricsResult empty = new MetricsResult();
    noc.run(f.pkg("app.none", null).pkg, empty);
    assertEquals(0, empty.getValue());
    assertTrue(!empty.isVoid());

    PPubM ppubm = ready(new PPubM());
    assertEquals(67, value(ppubm, sub.cls));
    assertEquals(40, value(ppubm, base.cls));
  }
}
