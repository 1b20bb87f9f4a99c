package com.cyrenia.modules.qa;

import com.cyrenia.modules.TestIde011;
import com.cyrenia.modules.TestIde011.Answer;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.SciVariable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A small source model (packages, classes, members, statements, expressions) as the parsers would
 * hand it to the QA plugins, made of open API stand-ins; and an IDE manager whose module home
 * directory for QA is a scratch copy of home/modules/com/cyrenia/modules/qa.
 */
public class SciFixture011 {
  private final Map<Object, Object> parents = new IdentityHashMap<Object, Object>();

  /** The QA module folder copied once per JVM (shared with the other parts' tests by property). */
  public static synchronized String qaHome() {
    String home = System.getProperty("qa.test.home");
    if (home != null) return home;
    try {
      final Path src = new File("home/modules/com/cyrenia/modules/qa").getAbsoluteFile().toPath();
      final Path dst = Files.createTempDirectory("qa-home");
      try (Stream<Path> all = Files.walk(src)) {
        for (Path p : (Iterable<Path>) all::iterator) {
          Path t = dst.resolve(src.relativize(p).toString());
          if (Files.isDirectory(p)) Files.createDirectories(t);
          else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      System.setProperty("qa.test.home", dst.toString());
      return dst.toString();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /** Puts an IDE manager (no GUI) answering the QA module home; gives back the old one. */
  public static Object installIde(Object... more) {
    List<Object> nv = new ArrayList<Object>(Arrays.asList(more));
    nv.add("getModuleHomeDirectory");
    nv.add((Answer) (self, a) -> ((Class) a[0]).getName().startsWith("com.cyrenia.modules.qa.") ? qaHome()
        : new File("home/modules/" + ((Class) a[0]).getPackage().getName().replace('.', '/')).getAbsolutePath());
    return TestIde011.setStatic(IdeAccess.class, "myIdeManager", TestIde011.fake(IdeManager.class, nv.toArray()));
  }

  public static void restoreIde(Object old) {
    TestIde011.setStatic(IdeAccess.class, "myIdeManager", old);
  }

  /** A package with its class and subpackage lists (filled as classes are made). */
  public static class P {
    public final List<Object> classes = new ArrayList<Object>(), subs = new ArrayList<Object>();
    public SciPackage pkg;
  }

  /** A class with its member, inner class and superclass lists. */
  public static class C {
    public final List<Object> attrs = new ArrayList<Object>(), ops = new ArrayList<Object>(),
        inners = new ArrayList<Object>(), supers = new ArrayList<Object>();
    public SciClass cls;
  }

  public P pkg(final String qname, P parent) {
    final P p = new P();
    p.pkg = TestIde011.fake(SciPackage.class, "getName", qname.substring(qname.lastIndexOf('.') + 1),
        "getQualifiedName", qname, "getParentPackage", parent == null ? null : parent.pkg,
        "classes", p.classes, "subpackages", p.subs, "getLanguage", "java");
    if (parent != null) parent.subs.add(p.pkg);
    return p;
  }

  public C cls(P pkg, String name, int... props) {
    final C c = new C();
    c.cls = TestIde011.fake(SciClass.class, "getName", name, "getQualifiedName", pkg.pkg.getQualifiedName() + "." + name,
        "getContainingPackage", pkg.pkg, "hasProperty", TestIde011.props(props), "getLanguage", "java",
        "attributes", c.attrs, "operations", c.ops, "innerClasses", c.inners,
        "members", (Answer) (self, a) -> { List<Object> all = new ArrayList<Object>(c.attrs); all.addAll(c.ops); return all; },
        "inheritances", (Answer) (self, a) -> inheritances(c),
        "getExtendsList", TestIde011.fake(SciInheritanceList.class, "inheritances", (Answer) (self, a) -> inheritances(c)));
    pkg.classes.add(c.cls);
    return c;
  }

  private static List<Object> inheritances(C c) {
    List<Object> l = new ArrayList<Object>();
    for (Object s : c.supers) l.add(TestIde011.fake(SciInheritance.class, "getReferencedElement", s));
    return l;
  }

  public SciAttribute attr(C owner, String name, int... props) {
    SciAttribute a = TestIde011.fake(SciAttribute.class, "getName", name, "getContainingClass", owner.cls,
        "hasProperty", TestIde011.props(props), "getSignature", name, "getText", name, "getLanguage", "java");
    owner.attrs.add(a);
    return a;
  }

  public SciOperation op(C owner, String name, int[] props, List<Object> params, Object... body) {
    SciOperation o = TestIde011.fake(SciOperation.class, "getName", name, "getContainingClass", owner.cls,
        "hasProperty", TestIde011.props(props), "getSignature", name + "(" + params.size() + ")", "getLanguage", "java",
        "getParameterList", TestIde011.fake(SciParameterList.class, "parameters", params),
        "getThrowList", TestIde011.fake(SciThrowList.class), "getBody", block(body));
    owner.ops.add(o);
    return o;
  }

  public SciParameter param(String name) {
    return TestIde011.fake(SciParameter.class, "getName", name, "getText", name);
  }

  public SciVariable local(String name, SciExpression init) {
    return TestIde011.fake(SciVariable.class, "getName", name, "getText", name, "getInitialValue", init);
  }

  public SciCodeBlock block(Object... stmts) {
    return TestIde011.fake(SciCodeBlock.class, "statements", Arrays.asList(stmts));
  }

  public SciStatement decl(String text, Object... vars) {
    return TestIde011.fake(SciDeclarationStatement.class, "elements", Arrays.asList(vars), "getText", text);
  }

  public SciStatement loop(SciStatement init, Object... body) {
    return TestIde011.fake(SciLoopStatement.class, "getInitialization", init, "getCodeBlock", block(body), "getText", "for");
  }

  public SciStatement exprStmt(SciExpression e) {
    return TestIde011.fake(SciExpressionStatement.class, "getExpression", e, "getText", e.getText());
  }

  /** An expression of the kind with its operands, each operand knowing this one as its parent. */
  public SciExpression expr(int kind, String text, Object... operands) {
    final Object[] me = new Object[1];
    SciExpression e = TestIde011.fake(SciExpression.class, "getKind", kind, "getText", text,
        "operands", Arrays.asList(operands), "getParent", (Answer) (self, a) -> parents.get(self));
    me[0] = e;
    for (Object o : operands) parents.put(o, e);
    return e;
  }
}
