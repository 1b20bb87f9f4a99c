package com.cyrenia.modules.patterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.TestIde011.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The code patterns (GoF, Coad, JSP, EJB, E-Speak) as the pattern manager hands them to the class
 * inspector: prepare fills the defaults (from the selected class and its pattern links), canApply
 * vets the names, apply changes a small in-memory model (open API stand-ins whose setters and
 * pastes are kept).
 */
public class PatternsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  private Object oldModel, oldIde;
  private final Map<String, SciClass> classes = new HashMap<String, SciClass>();
  private final List<String> bodies = new ArrayList<String>();
  private final Set<String> packages = new HashSet<String>();
  private final List<String> errors = new ArrayList<String>();

  @Before
  public void setUp() {
    SciPattern defaultPattern = TestIde011.fake(SciPattern.class);
    SciModel model = TestIde011.fake(SciModel.class,
        "findClass", (Answer) (self, a) -> classes.get(a[1]),
        "findPackage", (Answer) (self, a) -> packages.contains(a[0]) ? TestIde011.fake(SciPackage.class, "getName", a[0]) : null,
        "getFactory", TestIde011.fake(SciFactory.class,
            "newAttribute", (Answer) (self, a) -> elem(SciAttribute.class, null, "java"),
            "newOperation", (Answer) (self, a) -> elem(SciOperation.class, null, "java")),
        "getGenericFactory", TestIde011.fake(SciGenericFactory.class,
            "newCodeBlock", (Answer) (self, a) -> bodies.add((String) a[0]) ? TestIde011.fake(SciCodeBlock.class, "getText", a[0]) : null,
            "newExpression", (Answer) (self, a) -> TestIde011.fake(SciExpression.class, "getText", a[0])),
        "getLanguageHelper", TestIde011.fake(SciLanguageHelper.class, "isValidIdentifier", (Answer) (self, a) -> {
          String s = (String) a[0];
          if (s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0))) return false;
          for (char c : s.toCharArray()) if (!Character.isJavaIdentifierPart(c)) return false;
          return true;
        }),
        "getPatternManager", TestIde011.fake(SciPatternManager.class, "getDefaultClassPattern", defaultPattern,
            "findPattern", defaultPattern,
            "createClassByPattern", (Answer) (self, a) -> elem(SciClass.class, null, "java"),
            "createLinkByPattern", (Answer) (self, a) -> ((SciClass) a[1]).paste(elem(SciAttribute.class, null, "java"), null, false)));
    oldModel = TestIde011.setStatic(SciModelAccess.class, "myModel", model);
    oldIde = TestIde011.setStatic(IdeAccess.class, "myIdeManager",
        TestIde011.fake(IdeManager.class, "getHomeDirectory", tmp.getRoot().getPath(),
            "setErrorInfo", (Answer) (self, a) -> errors.add(((IdeErrorInfo) a[0]).getMessage())));
  }

  @After
  public void tearDown() {
    TestIde011.setStatic(SciModelAccess.class, "myModel", oldModel);
    TestIde011.setStatic(IdeAccess.class, "myIdeManager", oldIde);
  }

  /**
   * A model element of the given type: setX(v) keeps v for getX(), set/hasProperty keep flags,
   * it has its own tag list and type; a class pastes attributes and operations into its lists.
   */
  private <T> T elem(Class<T> type, String qname, String lang) {
    final Map<String, Object> slots = new HashMap<String, Object>();
    final Set<Object> props = new HashSet<Object>();
    final Map<String, String> tags = new HashMap<String, String>();
    final Map<String, Object> pastedTags = new HashMap<String, Object>();
    final List<Object> attrs = new ArrayList<Object>(), ops = new ArrayList<Object>();
    if (qname != null) {
      slots.put("Name", qname.substring(qname.lastIndexOf('.') + 1));
      slots.put("QualifiedName", qname);
    }
    slots.put("Language", lang);
    slots.put("TagList", TestIde011.fake(SciTagList.class,
        "getTagValue", (Answer) (self, a) -> tags.get(a[0]),
        "setTagValue", (Answer) (self, a) -> tags.put((String) a[0], (String) a[1]),
        "paste", (Answer) (self, a) -> { pastedTags.put(((SciTag) a[0]).getName(), a[0]); return a[0]; },
        "getTag", (Answer) (self, a) -> pastedTags.get(a[0])));
    Object o = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { type }, (self, m, args) -> {
      String n = m.getName();
      if (n.equals("setProperty")) return args[1].equals(Boolean.TRUE) ? props.add(args[0]) : props.remove(args[0]);
      if (n.equals("hasProperty")) return props.contains(args[0]);
      if (n.equals("attributes")) return TestIde011.enumeration(m.getReturnType(), attrs);
      if (n.equals("operations")) return TestIde011.enumeration(m.getReturnType(), ops);
      if (n.equals("members")) {
        List<Object> all = new ArrayList<Object>(attrs);
        all.addAll(ops);
        return TestIde011.enumeration(m.getReturnType(), all);
      }
      if (n.equals("getSignature")) return slots.get("Name") + "()";
      if (n.equals("paste")) return (args[0] instanceof SciAttribute ? attrs : ops).add(args[0]) ? args[0] : null;
      if (n.equals("canSetName")) return true;
      if (n.matches("get(Return)?Type|getValueAsReference") && !slots.containsKey(n.substring(3))) slots.put(n.substring(3), elem(SciType.class, null, lang));
      if (n.startsWith("set") && args != null && args.length == 1) {
        slots.put(n.substring(3), args[0]);
        return null;
      }
      if (n.startsWith("get") && slots.containsKey(n.substring(3))) return slots.get(n.substring(3));
      if (n.equals("equals")) return self == args[0];
      if (n.equals("hashCode")) return System.identityHashCode(self);
      if (n.equals("toString")) return "elem " + slots.get("QualifiedName");
      return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
    });
    return type.cast(o);
  }

  private SciClass cls(String qname, String... operations) {
    SciClass c = elem(SciClass.class, qname, "java");
    for (String op : operations) {
      SciOperation o = elem(SciOperation.class, null, "java");
      o.setName(op);
      c.paste(o, null, false);
    }
    classes.put(qname, c);
    packages.add(qname.substring(0, qname.lastIndexOf('.')));
    return c;
  }

  private static List<String> names(Enumeration e) {
    List<String> l = new ArrayList<String>();
    while (e.hasMoreElements()) l.add(((SciElement) e.nextElement()).getName());
    return l;
  }

  @Test
  public void jspPageWrittenForBeansAndReadBackFromTheClass() throws Exception {
    SciClass page = cls("web.ShopPage");
    cls("shop.Cart", "getTotal", "getItems", "clear", "get");
    com.cyrenia.modules.patterns.JAVA.CLASS.JSP.Pattern jsp = new com.cyrenia.modules.patterns.JAVA.CLASS.JSP.Pattern();
    jsp.getProperties().setPropertyValue("patternLanguage", "java");
    jsp.getProperties().setPropertyValue("element", page);
    assertTrue(jsp.prepare());
    assertEquals("ShopPage", jsp.getPropertyValue("Name"));
    assertEquals(tmp.getRoot().getPath() + File.separator + "out" + File.separator + "jsp" + File.separator + "shoppage.jsp",
        jsp.getPropertyValue("Output file name"));

    jsp.setPropertyValue("Page scope bean", "shop.Cart");
    jsp.setPropertyValue("Pre-include URL", "header.jsp");
    jsp.setPropertyValue("Session scope bean", "shop.");
    assertFalse("a bean name must be a class name", jsp.canApply());
    jsp.setPropertyValue("Session scope bean", null);
    assertTrue(jsp.canApply());
    jsp.apply();

    String out = new String(Files.readAllBytes(new File((String) jsp.getPropertyValue("Output file name")).toPath()));
    assertTrue(out, out.contains("<jsp:include page=\"header.jsp\""));
    assertTrue(out, out.contains("<jsp:useBean id=\"shop_cart\" scope=\"page\" class=\"shop.Cart\" />"));
    assertTrue(out, out.contains("<jsp:getProperty name=\"shop_cart\" property=\"Total\" />"));
    assertTrue(out, out.contains("<jsp:getProperty name=\"shop_cart\" property=\"Items\" />"));
    assertFalse(out, out.contains("property=\"\"") || out.contains("clear"));
    assertEquals(page, jsp.getPropertyValue("resultElement"));
    assertEquals(Arrays.asList("_cart"), names(page.attributes()));

    // run again on the same class: the bean link and the saved settings come back
    jsp.setPropertyValue("Page scope bean", null);
    assertTrue(jsp.prepare());
    assertEquals("shop.Cart", jsp.getPropertyValue("Page scope bean"));
    assertEquals("header.jsp", jsp.getPropertyValue("Pre-include URL"));
    assertNull(jsp.getPropertyValue("Session scope bean"));
  }

  @Test
  public void gofSingletonMakesClassItsOwnFactory() {
    SciClass logger = cls("app.Logger");
    com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Singleton.Pattern singleton =
        new com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Singleton.Pattern();
    singleton.getProperties().setPropertyValue("patternLanguage", "java");
    singleton.getProperties().setPropertyValue("element", logger);
    assertTrue(singleton.prepare());
    assertEquals("Singleton", singleton.getPropertyValue("Use selected class as"));
    assertEquals("instance", singleton.getPropertyValue("Unique instance attribute"));
    assertEquals("getInstance", singleton.getPropertyValue("Instance method"));

    singleton.setPropertyValue("Singleton", "app.Logger");
    singleton.setPropertyValue("Singleton factory", "app.Logger");
    singleton.setPropertyValue("Instance method", "get instance");
    assertFalse("the method name must be an identifier", singleton.canApply());
    singleton.setPropertyValue("Instance method", "getInstance");
    singleton.setPropertyValue("Generate thread safe code", Boolean.TRUE);
    singleton.apply();

    assertEquals(Arrays.asList("if (instance == null) {\nsynchronized(app.Logger.class) {\n if (instance == null) {\n"
        + "instance = new app.Logger(); }\n}\n}\nreturn instance;"), bodies);
    // a pattern link to itself, its one instance in a static attribute, and a private constructor
    List<Object> attrs = Collections.list((Enumeration) logger.attributes());
    assertEquals(Arrays.asList("_logger", "instance"), names(Collections.enumeration(attrs)));
    assertTrue(((SciAttribute) attrs.get(1)).hasProperty(5));
    List<Object> ops = Collections.list((Enumeration) logger.operations());
    assertEquals(2, ops.size());
    assertTrue(((SciOperation) ops.get(0)).hasProperty(9) && ((SciOperation) ops.get(0)).hasProperty(3));
    assertEquals("getInstance", ((SciOperation) ops.get(1)).getName());
    assertTrue(((SciOperation) ops.get(1)).hasProperty(5));

    // an interface cannot be a singleton
    cls("app.Service").setProperty(8, true);
    singleton.setPropertyValue("Singleton", "app.Service");
    assertFalse(singleton.canApply());
  }

  @Test
  public void coadDescriptionWithAssessPlugInPoint() {
    SciClass product = cls("shop.Product");
    com.cyrenia.modules.patterns.UNIVERSAL.CLASS.Coad_Classes.Description.Pattern description =
        new com.cyrenia.modules.patterns.UNIVERSAL.CLASS.Coad_Classes.Description.Pattern();
    description.getProperties().setPropertyValue("patternLanguage", "java");
    description.getProperties().setPropertyValue("element", product);
    assertTrue(description.prepare());
    assertEquals("Product", description.getPropertyValue("Description Name"));
    assertEquals("IAssess", description.getPropertyValue("Assess Interface Name"));
    description.setPropertyValue("Assess Interface Name", "Product");
    assertFalse("the two names must differ", description.canApply());

    description.setPropertyValue("Assess Interface Name", "IAssess");
    description.apply();

    assertEquals("description", product.getTagList().getTagValue("stereotype"));
    assertEquals(Arrays.asList("type", "Description", "itemNumber", "defaultValue", "lnkIAssess"), names(product.attributes()));
    assertEquals(Arrays.asList("assessWithPlugInElseDefault", "assessAcrossPPTs", "findAvailable", "calcQtyAvailable",
        "calcTotalFor", "listPPT", "listDescs", "assessAcrossDescs"), names(product.operations()));
    SciAttribute link = (SciAttribute) Collections.list((Enumeration) product.attributes()).get(4);
    assertEquals("0..1", link.getTagList().getTagValue("supplierCardinality"));
  }

  @Test
  public void eSpeakPatternsRefusedWithoutLicence() {
    SciPackage shop = TestIde011.fake(SciPackage.class, "getName", "shop", "getQualifiedName", "shop");
    SciPattern client = new com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.Pattern();
    SciPattern provider = new com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.Pattern();
    for (SciPattern p : new SciPattern[] { client, provider }) {
      p.getProperties().setPropertyValue("patternLanguage", "java");
      p.getProperties().setPropertyValue("container", shop);
      assertFalse(p.prepare());
    }
    assertEquals(Arrays.asList("Cannot apply this pattern in this edition.", "Cannot apply this pattern in this edition."), errors);
  }

  @Test
  public void ejbSessionMakesBeanHomeAndRemoteWithTheProjectSuffixes() {
    final Map<String, String> project = new HashMap<String, String>();
    project.put("EJB.AppServer", "WLS51");
    project.put("EJB.suffixes.SessionBean", "Bean");
    project.put("EJB.suffixes.Home", "Home");
    project.put("EJB.suffixes.Remote", "Remote");
    Object config = TestIde011.fake(IdeConfig.class, "getProperty", (Answer) (self, a) -> project.containsKey(a[0]) ? project.get(a[0]) : a[1]);
    Object oldConfig = TestIde011.setStatic(IdeConfigManagerAccess.class, "myConfigManager",
        TestIde011.fake(IdeConfigManager.class, "getConfig", config));
    final Map<String, SciPattern> classPatterns = new HashMap<String, SciPattern>();
    final List<String> made = new ArrayList<String>();
    TestIde011.setStatic(SciModelAccess.class, "myModel", TestIde011.fake(SciModel.class,
        "getFactory", TestIde011.fake(SciFactory.class, "newTag", (Answer) (self, a) -> elem(SciTag.class, null, "java")),
        "getPatternManager", TestIde011.fake(SciPatternManager.class,
            "getDefaultClassPattern", TestIde011.fake(SciPattern.class, "getProperties", new DefaultPropertyMap(), "canApply", true),
            "findPattern", (Answer) (self, a) -> {
              if (!classPatterns.containsKey(a[2])) {
                classPatterns.put((String) a[2], TestIde011.fake(SciPattern.class, "getProperties", new DefaultPropertyMap()));
                classPatterns.get(a[2]).getProperties().setPropertyValue("defaultName", "Kept");
              }
              return classPatterns.get(a[2]);
            },
            "createClassByPattern", (Answer) (self, a) -> cls("beans." + ((SciPattern) a[0]).getProperties().getPropertyValue("defaultName")),
            "createLinkByPattern", (Answer) (self, a) -> made.add("link " + ((SciClass) a[1]).getName() + " -> " + ((SciClass) a[2]).getName()) ? null : null,
            "createMemberByPattern", (Answer) (self, a) -> made.add("member " + a[0] + " in " + ((SciClass) a[1]).getName()) ? null : null)));
    try {
      SciPattern session = new com.cyrenia.modules.patterns.JAVA.CLASS.EJB.Session_EJB.Pattern();
      assertTrue(session.canApply());
      session.apply();

      List<String> result = new ArrayList<String>();
      for (Enumeration e = session.getProperties().properties("resultElements"); e.hasMoreElements();)
        result.add(((SciClass) ((Property) e.nextElement()).getValue()).getName());
      assertEquals(Arrays.asList("Session1Bean", "Session1Home", "Session1Remote"), result);
      SciClass bean = (SciClass) session.getProperties().getPropertyValue("resultElement");
      assertEquals("Session1Bean", bean.getName());
      assertEquals("Kept", classPatterns.get("WLS51/EJB Home Interface").getProperties().getPropertyValue("defaultName"));
      assertEquals(classes.get("beans.Session1Home"), ((SciTag) bean.getTagList().getTag("ejbHome")).getValueAsReference().getReferencedElement());
      assertEquals(Arrays.asList("link Session1Home -> Session1Bean", "link Session1Remote -> Session1Bean",
          "member " + classPatterns.get("EJB/Create Method") + " in Session1Bean"), made);

      // two roles with one suffix would give two classes one name
      project.put("EJB.suffixes.Remote", "Home");
      assertFalse(session.canApply());
    } finally {
      TestIde011.setStatic(IdeConfigManagerAccess.class, "myConfigManager", oldConfig);
    }
  }
}
