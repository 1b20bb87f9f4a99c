package com.cyrenia.modules.showinheritance;

import static org.junit.Assert.assertEquals;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.TestIde011.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ShowInheritance on the active class diagram: its message page holds the inheritance tree with
 * parents first (Java classes under java.lang.Object, interfaces on top, an unresolved superclass
 * marked as not in the class path), and the reverse button turns it children first.
 */
public class ShowInheritanceTest {
  private Object oldIde, oldDiagrams, oldMsg, oldSci, oldRwi;
  private Component page;
  private final List<String> titles = new ArrayList<String>();

  private static Object inheritance(Object target, String text) {
    return TestIde011.fake(SciInheritance.class, "getReferencedElement", target, "getText", text);
  }

  private static SciClass cls(String qname, boolean iface, List<Object> ext, List<Object> impl) {
    return TestIde011.fake(SciClass.class, "getQualifiedName", qname, "getName", qname, "getLanguage", "java",
        "hasProperty", iface ? TestIde011.props(8) : TestIde011.props(),
        "getExtendsList", TestIde011.fake(SciInheritanceList.class, "inheritances", ext),
        "getImplementsList", TestIde011.fake(SciInheritanceList.class, "inheritances", impl));
  }

  @Before
  public void setUp() {
    List<Object> none = Collections.emptyList();
    SciClass base = cls("app.Base", false, none, none);
    SciClass iface = cls("app.Job", true, none, none);
    SciClass sub = cls("app.Sub", false, TestIde011.list(inheritance(base, "Base")), TestIde011.list(inheritance(iface, "Job")));
    SciClass ext = cls("app.Ext", false, TestIde011.list(inheritance(null, "org.Missing")), none);
    List<Object> refs = new ArrayList<Object>();
    for (SciClass c : new SciClass[] { base, sub, iface, ext })
      refs.add(TestIde011.fake(RwiNodeReference.class, "getNode", TestIde011.fake(RwiNode.class, "getCodeElement", c)));
    RwiDiagram rwiDiagram = TestIde011.fake(RwiDiagram.class, "nodeReferences", refs,
        "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? "ClassDiagram" : "Main");

    oldIde = TestIde011.setStatic(IdeAccess.class, "myIdeManager", TestIde011.fake(IdeManager.class,
        "getProjectManager", TestIde011.fake(IdeProjectManager.class, "getActiveProject", TestIde011.fake(IdeProject.class))));
    oldDiagrams = TestIde011.setStatic(IdeDiagramManagerAccess.class, "myDiagramManager", TestIde011.fake(IdeDiagramManager.class,
        "getActiveDiagram", TestIde011.fake(IdeDiagram.class, "getRwiDiagram", rwiDiagram)));
    oldMsg = TestIde011.setStatic(IdeMessageManagerAccess.class, "myMessageManager", TestIde011.fake(IdeMessageManager.class,
        "openPage", (Answer) (self, a) -> {
          page = (Component) a[1];
          return TestIde011.fake(IdeMessagePage.class, "setTitle", (Answer) (s, t) -> titles.add((String) t[0]));
        }));
    oldSci = TestIde011.setStatic(SciModelAccess.class, "myModel", TestIde011.fake(SciModel.class,
        "getFactory", TestIde011.fake(SciFactory.class, "newClass", cls("", false, none, none))));
    oldRwi = TestIde011.setStatic(RwiModelAccess.class, "myRwiModel", TestIde011.fake(RwiModel.class));
  }

  @After
  public void tearDown() {
    TestIde011.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde011.setStatic(IdeDiagramManagerAccess.class, "myDiagramManager", oldDiagrams);
    TestIde011.setStatic(IdeMessageManagerAccess.class, "myMessageManager", oldMsg);
    TestIde011.setStatic(SciModelAccess.class, "myModel", oldSci);
    TestIde011.setStatic(RwiModelAccess.class, "myRwiModel", oldRwi);
  }

  private static <T> T find(Container c, Class<T> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) return type.cast(child);
      if (child instanceof Container) {
        T t = find((Container) child, type);
        if (t != null) return t;
      }
    }
    return null;
  }

  /** The tree as text, each node named as the tree's renderer names it, children sorted. */
  private static String outline(JTree tree, DefaultMutableTreeNode node) {
    List<String> kids = new ArrayList<String>();
    for (int i = 0; i < node.getChildCount(); i++)
      kids.add(outline(tree, (DefaultMutableTreeNode) node.getChildAt(i)));
    Collections.sort(kids);
    String name = node.isRoot() ? "" : ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(
        tree, node, false, false, false, 0, false)).getText();
    return kids.isEmpty() ? name : name + kids;
  }

  @Test
  public void showsTreeOfDiagramClassesAndReversesIt() {
    new ShowInheritance().run(null);

    assertEquals(Collections.singletonList("Inheritance tree for the diagram Main"), titles);
    JTree tree = find((Container) ((JScrollPane) page).getViewport().getView(), JTree.class);
    assertEquals("[app.Job[app.Sub], java.lang.Object[app.Base[app.Sub], org.Missing (not in the CLASSPATH)[app.Ext]]]",
        outline(tree, (DefaultMutableTreeNode) tree.getModel().getRoot()));

    find((Container) page, JButton.class).doClick();
    assertEquals("[app.Ext[org.Missing (not in the CLASSPATH)[java.lang.Object]], app.Job, app.Sub[app.Base[java.lang.Object], app.Job]]",
        outline(tree, (DefaultMutableTreeNode) tree.getModel().getRoot()));
  }
}
