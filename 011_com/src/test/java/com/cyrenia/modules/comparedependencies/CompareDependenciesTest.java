package com.cyrenia.modules.comparedependencies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.TestIde011.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiVisitor;
import com.cyrenia.openapi.uml.UMLModel;
import com.cyrenia.openapi.uml.UmlModelAccess;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * CompareDependencies over a package's physical diagram: automatic dependency links that repeat a
 * manual one are deleted, automatic links with no manual one are reported, and a model with only
 * manual links is reported up to date.
 */
public class CompareDependenciesTest {
  private Object oldIde, oldRwi, oldUml, oldMsg;
  private final List<String> messages = new ArrayList<String>();
  private final List<String> deleted = new ArrayList<String>();
  private final int[] updates = { 0 };
  private Object diagramOfRoot;

  @Before
  public void setUp() {
    oldIde = TestIde011.setStatic(IdeAccess.class, "myIdeManager", TestIde011.fake(IdeManager.class,
        "getProjectManager", TestIde011.fake(IdeProjectManager.class, "getActiveProject", TestIde011.fake(IdeProject.class)),
        "buildDiagramURL", (Answer) (self, a) -> "url-of-" + ((RwiLink) a[1]).getProperty("id")));
    oldUml = TestIde011.setStatic(UmlModelAccess.class, "myUmlModel", TestIde011.fake(UMLModel.class,
        "updatePackageDependencies", (Answer) (self, a) -> { updates[0]++; return null; }));
    oldMsg = TestIde011.captureMessages(messages);
  }

  @After
  public void tearDown() {
    TestIde011.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde011.setStatic(UmlModelAccess.class, "myUmlModel", oldUml);
    TestIde011.setStatic(IdeMessageManagerAccess.class, "myMessageManager", oldMsg);
    TestIde011.setStatic(RwiModelAccess.class, "myRwiModel", oldRwi);
  }

  private Object diagram(String fullName) {
    return TestIde011.fake(RwiDiagram.class, "getProperty", (Answer) (self, a) -> "$fullName".equals(a[0]) ? fullName : null);
  }

  private Object link(final String id, Object dest, final boolean automatic, final String shape) {
    return TestIde011.fake(RwiLink.class,
        "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? shape : "id".equals(a[0]) ? id : null,
        "hasProperty", (Answer) (self, a) -> automatic && "automatic".equals(a[0]),
        "getSource", diagramOfRoot, "getDestination", dest,
        "delete", (Answer) (self, a) -> { deleted.add(id); return null; });
  }

  private void model(List<Object> links) {
    Object physical = TestIde011.fake(RwiDiagram.class, "outgoingLinks", links);
    Object root = TestIde011.fake(RwiPackage.class,
        "hasProperty", (Answer) (self, a) -> "$directoryPackage".equals(a[0]) || "$model".equals(a[0]),
        "getPhysicalDiagram", physical,
        "accept", (Answer) (self, a) -> ((RwiVisitor) a[0]).visitPackage((RwiPackage) self));
    oldRwi = TestIde011.setStatic(RwiModelAccess.class, "myRwiModel", TestIde011.fake(RwiModel.class,
        "rootPackages", TestIde011.list(root), "findDiagramFor", physical));
  }

  @Test
  public void removesRepeatedAutomaticLinksAndReportsUnspecifiedOnes() {
    diagramOfRoot = TestIde011.fake(RwiPackage.class, "getProperty", (Answer) (self, a) -> "app");
    Object ui = diagram("app.ui"), db = diagram("app.db"), net = diagram("app.net");
    model(Arrays.asList(
        link("manual-ui", ui, false, "DependencyLink"),
        link("auto-ui", ui, true, "DependencyLink"),
        link("auto-db", db, true, "DependencyLink"),
        link("auto-net", net, true, "DependencyLink"),
        link("manual-net", net, false, "DependencyLink"),
        link("assoc", db, true, "Association")));

    new CompareDependencies().run(null);

    assertEquals(1, updates[0]);
    assertEquals(Arrays.asList("auto-ui", "auto-net"), deleted);
    assertEquals(Arrays.asList("3:Unspecified dependency link  between app and app.db @url-of-auto-db"), messages);
  }

  @Test
  public void manualLinksOnlyIsUpToDate() {
    diagramOfRoot = TestIde011.fake(RwiPackage.class, "getProperty", (Answer) (self, a) -> "app");
    model(Arrays.asList(link("manual-ui", diagram("app.ui"), false, "DependencyLink")));
    new CompareDependencies().run(null);
    assertTrue(deleted.isEmpty());
    assertEquals(Arrays.asList("1:Current state is up to date."), messages);
  }
}
