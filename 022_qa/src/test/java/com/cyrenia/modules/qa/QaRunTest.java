package com.cyrenia.modules.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.qa.QaFixture022.C;
import com.cyrenia.modules.qa.QaFixture022.P;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the licensed "-audit" and "-metrics" commands do after their licence check, step by step as
 * QA.run does it: plugins loaded from the module folders, the chosen packages walked, the results
 * put into the result tables, exported as tab-separated, aligned and HTML files, and a metric shown
 * as a bar graph.
 */
public class QaRunTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private Object oldIde, oldSci;
  private final QaFixture022 f = new QaFixture022();
  private P app;

  @Before
  public void setUp() {
    oldIde = QaFixture022.installIde("getProjectManager", QaFixture022.fake(IdeProjectManager.class, "getActiveProject",
        QaFixture022.fake(IdeProject.class, "getFileName", new File(tmp.getRoot(), "Demo.tpr").getPath(), "getDefaultLanguage", "java")));
    // the start-up hook loads the texts (column names) and sets the IDE manager, as at start
    QA.ideMgr = null;
    new QA().autorun();
    app = f.pkg("app", null);
    P util = f.pkg("app.util", app);
    C shape = f.cls(app, "Shape");
    f.attr(shape, "name", 1);
    f.attr(shape, "Bad", 2);
    f.op(shape, "Draw", 1);
    C circle = f.cls(util, "circle");
    circle.supers.add(shape.cls);
    f.attr(circle, "radius", 2);
    f.op(circle, "area", 1);
    oldSci = QaFixture022.setStatic(SciModelAccess.class, "myModel",
        QaFixture022.fake(SciModel.class, "rootPackages", QaFixture022.list(app.pkg)));
    ChosenNodes.keep(new SciObject[] { app.pkg });
  }

  @After
  public void tearDown() {
    ChosenNodes.cleanup();
    QA.ideMgr = null;
    QaFixture022.restoreIde(oldIde);
    QaFixture022.setStatic(SciModelAccess.class, "myModel", oldSci);
  }

  private String export(TblResults tbl, String name, int format) throws Exception {
    String file = DlgExportTable.addExtIfNeed(new File(tmp.getRoot(), name).getPath(), format);
    DlgExportTable.runGuiless(tbl, file, format);
    return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
  }

  @Test
  public void auditOfChosenPackageExported() throws Exception {
    new PluginLoader().loadPlugins("audit");
    new PluginLoader().loadPlugins("audit");
    assertEquals("each audit held once", 44, Audit.holders.size());
    Audit.holders.chooseAll(false);
    Audit.holders.get("NC").getPlugin().setChosen(true);

    Audit.processProc();
    TblAuditResults tbl = new TblAuditResults();
    tbl.sortBy(4, true);

    String txt = export(tbl, "audit", DlgExportTable.FMT_SEP_TABS);
    String nl = QA.getNL();
    assertEquals("Severity\tAbbreviation\tExplanation\tElement\tItem\tFile\tLine" + nl + nl
        + "Normal\tNC\tNonstandard attribute name: Bad\tapp.Shape.Bad\tBad\t\t0" + nl
        + "Normal\tNC\tNonstandard operation name: Draw\tapp.Shape.Draw\tDraw\t\t0" + nl
        + "Normal\tNC\tNonstandard class name: circle\tapp.util.circle\tcircle\t\t0" + nl, txt);

    String aligned = export(tbl, "audit-aligned", DlgExportTable.FMT_ALIGN_SPACES);
    assertTrue(aligned, aligned.contains("Normal    NC            Nonstandard class name: circle    app.util.circle  circle        0   "));

    String html = export(tbl, "audit", DlgExportTable.FMT_GEN_HTML);
    assertTrue(html, html.startsWith("<html>"));
    assertTrue(html, html.contains("audit/NC/NC.html'>Nonstandard operation name: Draw</a></td>"));
    assertEquals(3, html.split("<tr>").length - 2);
  }

  @Test
  public void metricsOfChosenPackageExported() throws Exception {
    new PluginLoader().loadPlugins("metrics");
    assertEquals("each metric held once", 37, Metrics.holders.getSize());
    Metrics.holders.adapt();
    Metrics.holders.chooseAll(false);
    Metrics.holders.getByAbbreviation("NOA").getPlugin().setChosen(true);
    Metrics.holders.getByAbbreviation("DOIH").getPlugin().setChosen(true);

    Metrics.processProc();
    TblMetricsResults tbl = new TblMetricsResults();
    tbl.keepChosenHolders();
    tbl.sortBy(0, true);
    tbl.expandAll(tbl.getTreeTableModel().getRoot());

    String nl = QA.getNL();
    assertEquals("Item\tDOIH\tNOA" + nl + nl
        + "<project>\t\t" + nl
        + "  app\t\t" + nl
        + "    Shape\t1\t2" + nl
        + "    util\t\t" + nl
        + "      circle\t2\t1" + nl, export(tbl, "metrics", DlgExportTable.FMT_SEP_TABS));
    String html = export(tbl, "metrics", DlgExportTable.FMT_GEN_HTML);
    assertTrue(html, html.contains("circle"));
    assertTrue(html, html.contains("</table>"));

    // the bar graph of a metric column has one bar per item with a value
    QA.winMgr = QaFixture022.fake(IdeWindowManager.class, "createDialog", (QaFixture022.Answer) (self, a) -> new JDialog());
    try {
      DlgBarGraph.createDialogue(tbl, "NOA");
      JDialog dlg = (JDialog) DlgBarGraph.dialogs.iterator().next();
      assertEquals("Bar Graph for: NOA", dlg.getTitle());
      BarGraph graph = (BarGraph) ((JScrollPane) ((JPanel) dlg.getContentPane().getComponent(0)).getComponent(0)).getViewport().getView();
      Field bars = BarGraph.class.getDeclaredField("aBars");
      bars.setAccessible(true);
      List<String> shown = new ArrayList<String>();
      for (Object b : (Vector) bars.get(graph)) {
        Field lbl = b.getClass().getField("lbl"), val = b.getClass().getField("val");
        lbl.setAccessible(true);
        val.setAccessible(true);
        shown.add(((String) lbl.get(b)).trim() + "=" + (int) val.getDouble(b));
      }
      assertEquals(Arrays.asList("Shape=2", "circle=1"), shown);
    } finally {
      DlgBarGraph.closeAll();
      QA.winMgr = null;
    }
  }
}
