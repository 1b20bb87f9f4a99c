package com.cyrenia.modules.ejb.classdiagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.ejb.TestIde016;
import com.cyrenia.modules.ejb.TestIde016.Answer;
import com.cyrenia.modules.ejb.assemblerdiagram.EJBAssemblerDiagram;
import com.cyrenia.modules.ejb.classdiagram.node.EjbRoleProperty;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManager;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.modules.ejb.classdiagram.inspector.applyEJB.EjbTab;
import com.cyrenia.modules.ejb.classdiagram.inspector.entity.EJBEntityInspector;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfig;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.extension.RwiExtensionManagerEx;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The EJB class diagram and assembler diagram start-up hooks: without the licence feature
 * license.ejb.classdiagram only the EJB role and pattern properties are registered; the role
 * property finds a class's EJB role through its hierarchy.
 */
public class ClassDiagramTest {
  private Object oldIde, oldConfig, oldRwi;
  private final List<String> registered = new ArrayList<String>();
  private final List<String> configs = new ArrayList<String>();

  @Before
  public void setUp() {
    Object ext = TestIde016.fake(RwiExtensionManagerEx.class,
        "registerCustomProperty", (Answer) (self, a) -> registered.add(a[0].getClass().getSimpleName()),
        "registerCustomMember", (Answer) (self, a) -> registered.add(a[0].getClass().getSimpleName()));
    oldRwi = TestIde016.setStatic(RwiModelAccess.class, "myRwiModel", TestIde016.fake(RwiModelEx.class, "getExtensionManager", ext));
    oldIde = TestIde016.setStatic(IdeAccess.class, "myIdeManager", TestIde016.fake(IdeManager.class,
        "getModuleHomeDirectory", (Answer) (self, a) -> "/home/modules/ejb"));
    IdeConfigManager cm = TestIde016.fake(IdeConfigManager.class,
        "createModuleConfig", (Answer) (self, a) -> {
          configs.add("create " + a[1]);
          return TestIde016.fake(IdeModuleConfig.class, "loadFile", (Answer) (s, f) -> configs.add("load " + f[0]));
        },
        "getModuleConfig", (Answer) (self, a) -> TestIde016.fake(IdeModuleConfig.class,
            "loadFile", (Answer) (s, f) -> configs.add("load " + f[0])));
    oldConfig = TestIde016.setStatic(IdeConfigManagerAccess.class, "myConfigManager", cm);
  }

  @After
  public void tearDown() {
    TestIde016.setStatic(IdeAccess.class, "myIdeManager", oldIde);
    TestIde016.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    TestIde016.setStatic(RwiModelAccess.class, "myRwiModel", oldRwi);
  }

  @Test
  public void setupWithoutLicenceRegistersOnlyRoleAndPattern() {
    assertFalse(IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram"));
    ClassDiagram cd = new ClassDiagram();
    cd.autorun();
    assertEquals(Arrays.asList("EjbRoleProperty", "ApplyEJBPatternProperty"), registered);
    assertTrue("module config made without licence: " + configs, configs.isEmpty());
    cd.registerAll();
    assertEquals(2, registered.size());
  }

  @Test
  public void assemblerDiagramLoadsItsConfig() {
    new EJBAssemblerDiagram().autorun();
    assertEquals(Arrays.asList("create /home/modules/ejb/assemblerdiagram", "load *.config"), configs);
  }

  private static SciClass cls(String name, boolean iface, List<Object> ext, List<Object> impl) {
    final List<Object> all = new ArrayList<Object>(ext);
    all.addAll(impl);
    return TestIde016.fake(SciClass.class, "getQualifiedName", name, "hasProperty", iface ? TestIde016.props(8) : TestIde016.props(),
        "getExtendsList", TestIde016.fake(SciInheritanceList.class, "inheritances", ext),
        "getImplementsList", TestIde016.fake(SciInheritanceList.class, "inheritances", impl),
        "inheritances", all);
  }

  private static Object ref(Object target, String text) {
    return TestIde016.fake(SciInheritance.class, "getReferencedElement", target, "getText", text);
  }

  private static RwiPropertyMap node(SciClass cls, String shape, String language) {
    return TestIde016.fake(RwiNode.class, "getCodeElement", cls,
        "getProperty", (Answer) (self, a) -> "$shapeType".equals(a[0]) ? shape : "$language".equals(a[0]) ? language : null);
  }

  @Test
  public void ejbRoleFollowsHierarchy() {
    List<Object> none = Collections.emptyList();
    SciClass entity = cls("shop.OrderBean", false, none, TestIde016.list(ref(null, "javax.ejb.EntityBean")));
    SciClass base = cls("shop.BaseSession", false, none, TestIde016.list(ref(null, "SessionBean")));
    SciClass session = cls("shop.CartBean", false, TestIde016.list(ref(base, "BaseSession")), none);
    SciClass home = cls("shop.CartHome", true, TestIde016.list(ref(null, "javax.ejb.EJBHome")), none);
    SciClass plain = cls("shop.Util", false, none, TestIde016.list(ref(null, "java.io.Serializable")));

    EjbRoleProperty role = new EjbRoleProperty(new ClassDiagram());
    assertEquals("$ejbRole", role.getPropertyName());
    assertTrue(role.isApplicable(node(entity, "Class", "java")));
    assertFalse(role.isApplicable(node(entity, "Class", "cpp")));
    assertFalse(role.isApplicable(node(entity, "Interface", "java")));

    assertEquals("javax.ejb.EntityBean", role.getProperty(node(entity, "Class", "java")));
    assertEquals("javax.ejb.SessionBean", role.getProperty(node(session, "Class", "java")));
    assertEquals("javax.ejb.EJBHome", role.getProperty(node(home, "Class", "java")));
    assertNull(role.getProperty(node(plain, "Class", "java")));
    assertFalse(role.isPropertyWritable(node(entity, "Class", "java")));
  }

  @Test
  public void beanInspectorPagesRefusedWithoutLicence() {
    final List<Object> builders = new ArrayList<Object>();
    Object old = TestIde016.setStatic(IdeInspectorManagerAccess.class, "ourInspectorManager",
        TestIde016.fake(IdeInspectorManager.class, "addInspectorBuilder", (Answer) (self, a) -> builders.add(a[0])));
    try {
      EJBEntityInspector entityPages = new EJBEntityInspector();
      EjbTab ejbTab = new EjbTab();
      entityPages.autorun();
      assertEquals(Collections.singletonList((Object) entityPages), builders);

      RwiElement bean = TestIde016.fake(RwiNode.class, "getProperty", (Answer) (self, a) ->
          "$ejbRole".equals(a[0]) ? "javax.ejb.EntityBean" : "$language".equals(a[0]) ? "java" : "$shapeType".equals(a[0]) ? "Class" : null);
      IdeContext context = TestIde016.fake(IdeContext.class, "getRwiElements", new RwiElement[] { bean });
      IdeInspector inspector = new IdeInspector(context);
      assertTrue(entityPages.buildInspector(context, inspector) == inspector);
      assertTrue(ejbTab.buildInspector(context, inspector) == inspector);
      assertEquals("pages added without licence", 0, inspector.getComponents().length);
    } finally {
      TestIde016.setStatic(IdeInspectorManagerAccess.class, "ourInspectorManager", old);
    }
  }
}
