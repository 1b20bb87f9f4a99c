package com.cyrenia.modules.dbmodeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.dbmodeling.TestIde014.Answer;
import com.cyrenia.modules.dbmodeling.classdiagram.inspector.DdlInspector;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The "Ddl" inspector pages of the class diagram and of the ER diagram module: registered at
 * start, one page per inspector, shown only while every selected class (or every attribute's
 * class) is persistent; the ER entity pages (logical and physical view and the common pages).
 */
public class DdlInspectorTest {
  private Object oldInspectors;
  private final List<Object> builders = new ArrayList<Object>();

  @Before
  public void setUp() {
    oldInspectors = TestIde014.setStatic(IdeInspectorManagerAccess.class, "ourInspectorManager",
        TestIde014.fake(IdeInspectorManager.class, "addInspectorBuilder", (Answer) (self, a) -> builders.add(a[0])));
  }

  @After
  public void tearDown() {
    TestIde014.setStatic(IdeInspectorManagerAccess.class, "ourInspectorManager", oldInspectors);
  }

  private static RwiNode cls(final boolean persistent) {
    return TestIde014.fake(RwiNode.class, "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? "Class" : null,
        "hasProperty", (Answer) (self, a) -> persistent && "persistent".equals(a[0]));
  }

  private static RwiMember attribute(RwiNode owner) {
    return TestIde014.fake(RwiMember.class, "getContainingNode", owner,
        "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? "Attribute" : null);
  }

  private static IdeContext context(RwiElement... elements) {
    return TestIde014.fake(IdeContext.class, "getRwiElements", elements);
  }

  @Test
  public void ddlPageOnlyForPersistentClasses() {
    DdlInspector classPages = new DdlInspector();
    com.cyrenia.modules.dbmodeling.erdiagram.impl.inspector.DdlInspector erPages =
        new com.cyrenia.modules.dbmodeling.erdiagram.impl.inspector.DdlInspector();
    classPages.autorun();
    erPages.autorun();
    assertEquals(Arrays.asList((Object) classPages, erPages), builders);

    IdeContext both = context(cls(true), cls(false));
    IdeInspector inspector = erPages.buildInspector(both, classPages.buildInspector(both, new IdeInspector(both)));
    IdeInspectorComponent[] pages = inspector.getComponents();
    assertEquals("one Ddl page for both builders", 1, pages.length);
    assertEquals("Ddl", pages[0].getName());
    assertFalse("a non-persistent class hides it", inspector.getCondition(pages[0]).execute(both));

    IdeContext one = context(cls(true));
    inspector = classPages.buildInspector(one, new IdeInspector(one));
    assertTrue(inspector.getCondition(inspector.getComponents()[0]).execute(one));

    IdeContext attributes = context(attribute(cls(true)), attribute(cls(false)));
    inspector = erPages.buildInspector(attributes, new IdeInspector(attributes));
    assertEquals("Ddl", inspector.getComponents()[0].getName());
    assertFalse(inspector.getCondition(inspector.getComponents()[0]).execute(attributes));

    IdeContext entity = context(TestIde014.fake(RwiNode.class, "getProperty", "erEntity"));
    assertEquals(0, classPages.buildInspector(entity, new IdeInspector(entity)).getComponents().length);
  }

  @Test
  public void erEntityPages() {
    IdeContext entity = context(TestIde014.fake(RwiNode.class, "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? "erEntity" : null));
    List<String> names = new ArrayList<String>();
    for (IdeInspectorComponent c : new com.cyrenia.modules.dbmodeling.erdiagram.inspector.EREntityInspector()
        .buildInspector(entity, new IdeInspector(entity)).getComponents())
      names.add(c.getName());
    assertEquals(Arrays.asList("Entity: logical view", "Entity: physical view", "Description", "Req", "Htmldoc", "View"), names);
  }
}
