package com.cyrenia.modules.inserttags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.TestIde011.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiVisitor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * InsertTags run on a selection: the tag typed in its dialog is added to the selected class, to the
 * classes of a selected class diagram's package tree and to a selected operation; the results
 * dialog counts them.
 */
public class InsertTagsTest {
  private Object oldIde, oldDiagrams;
  private final Map<String, String> added = new HashMap<String, String>();
  private Object[] results;
  private String answer = "ok";

  @Before
  public void setUp() {
    IdeWindowManager wm = TestIde011.fake(IdeWindowManager.class,
        "showOptionDialog", (Answer) (self, a) -> {
          Object[] fields = (Object[]) a[3];
          ((JTextField) fields[1]).setText("version");
          ((JTextField) fields[2]).setText("1.2");
          return answer;
        },
        "showMessageDialog", (Answer) (self, a) -> { results = (Object[]) a[2]; return null; });
    IdeProjectManager pm = TestIde011.fake(IdeProjectManager.class,
        "getActiveProject", TestIde011.fake(IdeProject.class));
    oldIde = TestIde011.setStatic(IdeAccess.class, "myIdeManager", TestIde011.fake(IdeManager.class,
        "getWindowManager", wm, "getProjectManager", pm));
    oldDiagrams = TestIde011.setStatic(IdeDiagramManagerAccess.class, "myDiagramManager",
        TestIde011.fake(IdeDiagramManager.class, "getActiveDiagram", TestIde011.fake(IdeDiagram.class)));
  }

  @After
  public void tearDown() {
    TestIde011.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde011.setStatic(IdeDiagramManagerAccess.class, "myDiagramManager", oldDiagrams);
  }

  /** An element of the given kind whose properties come from the name/value pairs. */
  private Object element(Class kind, final String visit, final boolean canTag, Object... more) {
    final Map<String, String> props = new HashMap<String, String>();
    for (int i = 0; i < more.length; i += 2)
      if (more[i] instanceof String && more[i + 1] instanceof String && ((String) more[i]).startsWith("$"))
        props.put((String) more[i], (String) more[i + 1]);
    List<Object> nv = new ArrayList<Object>();
    nv.add("getProperty"); nv.add((Answer) (self, a) -> props.get(a[0]));
    nv.add("hasProperty"); nv.add((Answer) (self, a) -> props.containsKey(a[0]));
    nv.add("canAddProperty"); nv.add(canTag);
    nv.add("addProperty"); nv.add((Answer) (self, a) -> { added.put(props.get("$fullName"), a[0] + "=" + a[1]); return null; });
    nv.add("accept"); nv.add((Answer) (self, a) -> RwiVisitor.class.getMethod(visit, kind).invoke(a[0], self));
    for (int i = 0; i < more.length; i += 2)
      if (!(more[i] instanceof String && ((String) more[i]).startsWith("$"))) { nv.add(more[i]); nv.add(more[i + 1]); }
    return TestIde011.fake(new Class[] { kind }, nv.toArray());
  }

  private IdeContext selection(final Object... elements) {
    RwiElement[] sel = new RwiElement[elements.length];
    for (int i = 0; i < sel.length; i++) sel[i] = (RwiElement) elements[i];
    return TestIde011.fake(IdeContext.class, "getRwiElements", sel);
  }

  @Test
  public void tagsSelectedClassesDiagramPackagesAndOperations() {
    Object cls = element(RwiNode.class, "visitNode", true, "$shapeType", "Class", "$fullName", "p.A");
    Object iface = element(RwiNode.class, "visitNode", false, "$shapeType", "Class", "$fullName", "p.I", "$interface", "");
    Object deep = element(RwiNode.class, "visitNode", true, "$shapeType", "Class", "$fullName", "p.q.B");
    Object note = element(RwiNode.class, "visitNode", true, "$shapeType", "Note", "$fullName", "p.N");
    Object sub = element(RwiPackage.class, "visitPackage", true, "nodes", TestIde011.list(deep));
    Object pkg = element(RwiPackage.class, "visitPackage", true,
        "nodes", TestIde011.list(iface, note), "subpackages", TestIde011.list(sub));
    Object diagram = element(RwiDiagram.class, "visitDiagram", true, "$shapeType", "ClassDiagram", "getContainingPackage", pkg);
    Object oper = element(RwiMember.class, "visitMember", true, "$shapeType", "Operation", "$fullName", "p.A.run()");

    new InsertTags().run(selection(cls, diagram, oper));

    assertEquals("version=1.2", added.get("p.A"));
    assertEquals("version=1.2", added.get("p.q.B"));
    assertEquals("version=1.2", added.get("p.A.run()"));
    assertNull("an interface that refuses the tag is only listed", added.get("p.I"));
    assertNull("notes are not tagged", added.get("p.N"));
    assertEquals("Total source elements analyzed: 4", results[0]);
    assertEquals("Total tags inserted: 3", results[1]);
    JList list = (JList) ((JScrollPane) results[2]).getViewport().getView();
    assertEquals("processed: p.I (interface) ", list.getModel().getElementAt(1));
  }

  @Test
  public void cancelLeavesModelUnchanged() {
    answer = "cancel";
    new InsertTags().run(selection(element(RwiNode.class, "visitNode", true, "$shapeType", "Class", "$fullName", "p.A")));
    assertTrue(added.isEmpty());
    assertNull(results);
  }
}
