package com.cyrenia.modules.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.qa.QaFixture022.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.command.IdeCommandManager;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * QA as a start-up module and as the "-script:com.cyrenia.modules.qa.QA" command line: with no
 * licence it adds no menu and refuses -audit and -metrics; the option parser reports its errors.
 */
public class QaScriptTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private Object oldIde, oldSci;
  private String[] args;
  private Object project = QaFixture022.fake(IdeProject.class, "getDefaultLanguage", "java");
  private final List<String> commands = new ArrayList<String>();
  private final ByteArrayOutputStream err = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
  private PrintStream oldErr, oldOut;
  private QA qa;

  @Before
  public void setUp() {
    oldIde = QaFixture022.installIde(
        "getArguments", (Answer) (self, a) -> args,
        "getHomeDirectory", tmp.getRoot().getPath(),
        "getProjectManager", QaFixture022.fake(IdeProjectManager.class, "getActiveProject", (Answer) (self, a) -> project),
        "getCommandManager", QaFixture022.fake(IdeCommandManager.class,
            "createGroup", (Answer) (self, a) -> commands.add((String) a[0]) ? null : null,
            "createItem", (Answer) (self, a) -> commands.add((String) a[0]) ? null : null));
    oldSci = QaFixture022.setStatic(SciModelAccess.class, "myModel", QaFixture022.fake(SciModel.class));
    QA.ideMgr = null;
    qa = new QA();
    qa.autorun();
    oldErr = System.err;
    oldOut = System.out;
    System.setErr(new PrintStream(err, true));
    System.setOut(new PrintStream(out, true));
  }

  @After
  public void tearDown() {
    System.setErr(oldErr);
    System.setOut(oldOut);
    qa.shutdown();
    QA.ideMgr = null;
    ChosenNodes.cleanup();
    QaFixture022.restoreIde(oldIde);
    QaFixture022.setStatic(SciModelAccess.class, "myModel", oldSci);
  }

  private String run(String... options) {
    args = new String[options.length + 2];
    args[0] = "-script:com.cyrenia.modules.qa.QA";
    System.arraycopy(options, 0, args, 1, options.length);
    args[args.length - 1] = "Demo.tpr";
    err.reset();
    qa.run(null);
    return err.toString().trim();
  }

  @Test
  public void withoutLicenceNoMenusAndNoAuditOrMetrics() {
    assertFalse(IdeLicenseAccess.getBooleanFeature("license.qa.audit"));
    assertFalse(IdeLicenseAccess.getBooleanFeature("license.qa.metrics"));
    assertTrue("menus made without licence: " + commands, commands.isEmpty());

    File auditOut = new File(tmp.getRoot(), "audit.txt");
    assertEquals("Audit is not available in the limited edition.", run("-audit", "out:" + auditOut.getPath()));
    assertEquals("Metrics are not available in the limited edition.", run("-metrics"));
    assertFalse(auditOut.exists());
    assertFalse(new File(tmp.getRoot(), "out").exists());
  }

  @Test
  public void optionErrors() {
    assertEquals("Invalid tag 'xml' for '-fmt:' option.", run("-fmt:xml"));
    assertEquals("Unknown option '-bogus'.", run("-bogus"));
    assertEquals("Unknown option '-'.", run("-"));
    assertEquals("Specify package(s) after option '-pkg'.", run("-pkg", "-fmt:tab"));
    assertEquals("Can't find package 'app.none' in project.", run("-pkg", "app.none"));
    assertEquals("Can't find class 'app.None' in project.", run("-cls", "app.None"));
    assertEquals("Specify either option '-audit' or '-metrics', or both.", run("-fmt:html"));
    // the last argument is the project, never an option value
    assertEquals("Specify package(s) after option '-pkg'.", run("-pkg"));

    out.reset();
    assertEquals("", run("/help", "-bogus"));
    assertTrue(out.toString(), out.toString().contains("-script:com.cyrenia.modules.qa.QA [options] PrjName"));

    project = null;
    assertEquals("Project file is not specified.", run("-audit"));
  }
}
