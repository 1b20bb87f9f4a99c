package com.cyrenia.modules.qa;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.IdeManagerEx;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciThrowList;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.NoSuchElementException;

/**
 * Test stand-ins for the IDE around QA: interface proxies
 * answering from a map of method name to value, a way to put them into the API's static access
 * slots, and a small source model (packages, classes, members) as the parsers would hand it over.
 */
public class QaFixture022 {
  /** Computes the answer of a stand-in method from the proxy and the call's arguments. */
  public interface Answer {
    Object call(Object self, Object[] args) throws Throwable;
  }

  /**
   * A stand-in implementing the given interfaces. Each method answers from nameValues by its name:
   * an Answer is called, a List is handed out as the method's enumeration type, anything else is
   * returned as is. Unnamed methods answer false/0/null, or an empty enumeration.
   */
  public static Object fake(Class[] types, Object... nameValues) {
    final Map answers = new HashMap();
    for (int i = 0; i < nameValues.length; i += 2)
      answers.put(nameValues[i], nameValues[i + 1]);
    InvocationHandler h = (self, m, args) -> {
      Object[] a = args == null ? new Object[0] : args;
      String n = m.getName();
      if (answers.containsKey(n)) {
        Object v = answers.get(n);
        if (v instanceof Answer)
          v = ((Answer) v).call(self, a);
        if (v instanceof List && m.getReturnType() != List.class && Enumeration.class.isAssignableFrom(m.getReturnType()))
          return enumeration(m.getReturnType(), (List) v);
        return v;
      }
      if (n.equals("equals") && a.length == 1) return self == a[0];
      if (n.equals("hashCode") && a.length == 0) return System.identityHashCode(self);
      if (n.equals("toString") && a.length == 0) return "fake " + answers.get("getName");
      return empty(m.getReturnType());
    };
    return Proxy.newProxyInstance(QaFixture022.class.getClassLoader(), types, h);
  }

  public static <T> T fake(Class<T> type, Object... nameValues) {
    return type.cast(fake(new Class[] { type }, nameValues));
  }

  /** An answer that is true for the listed property ids (SciElement.hasProperty). */
  public static Answer props(final int... ids) {
    return (self, a) -> {
      for (int id : ids) if (id == ((Integer) a[0]).intValue()) return Boolean.TRUE;
      return Boolean.FALSE;
    };
  }

  /** An enumeration proxy of the given interface over the items; every next* method steps. */
  public static Object enumeration(Class type, List items) {
    final List list = new ArrayList(items);
    final int[] pos = { 0 };
    return Proxy.newProxyInstance(QaFixture022.class.getClassLoader(), new Class[] { type }, (self, m, args) -> {
      if (m.getName().equals("hasMoreElements")) return pos[0] < list.size();
      if (m.getName().startsWith("next")) {
        if (pos[0] >= list.size()) throw new NoSuchElementException();
        return list.get(pos[0]++);
      }
      return empty(m.getReturnType());
    });
  }

  public static List list(Object... items) {
    return Arrays.asList(items);
  }

  static Object empty(Class r) {
    if (r == boolean.class) return Boolean.FALSE;
    if (r == int.class) return 0;
    if (r == long.class) return 0L;
    if (r == short.class) return (short) 0;
    if (r == double.class) return 0.0;
    if (r == float.class) return 0.0f;
    if (r == char.class) return (char) 0;
    if (r == byte.class) return (byte) 0;
    if (r.isInterface() && Enumeration.class.isAssignableFrom(r)) return enumeration(r, new ArrayList());
    return null;
  }

  /** Sets a private static field of the API's access classes, giving back its old value. */
  public static Object setStatic(Class cls, String name, Object value) {
    try {
      Field f = cls.getDeclaredField(name);
      f.setAccessible(true);
      Object old = f.get(null);
      f.set(null, value);
      return old;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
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

  /** Puts an IDE manager (no GUI, every workspace feature on) answering the QA module home; gives back the old one. */
  public static Object installIde(Object... more) {
    List<Object> nv = new ArrayList<Object>(Arrays.asList(more));
    nv.add("isFeatureEnabledByWorkspace");
    nv.add(Boolean.TRUE);
    nv.add("getModuleHomeDirectory");
    nv.add((Answer) (self, a) -> ((Class) a[0]).getName().startsWith("com.cyrenia.modules.qa.") ? qaHome()
        : new File("home/modules/" + ((Class) a[0]).getPackage().getName().replace('.', '/')).getAbsolutePath());
    return setStatic(IdeAccess.class, "myIdeManager", fake(IdeManagerEx.class, nv.toArray()));
  }

  public static void restoreIde(Object old) {
    setStatic(IdeAccess.class, "myIdeManager", old);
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
    p.pkg = fake(SciPackage.class, "getName", qname.substring(qname.lastIndexOf('.') + 1),
        "getQualifiedName", qname, "getParentPackage", parent == null ? null : parent.pkg,
        "classes", p.classes, "subpackages", p.subs, "getLanguage", "java");
    if (parent != null) parent.subs.add(p.pkg);
    return p;
  }

  public C cls(P pkg, String name, int... props) {
    final C c = new C();
    c.cls = fake(SciClass.class, "getName", name, "getQualifiedName", pkg.pkg.getQualifiedName() + "." + name,
        "getContainingPackage", pkg.pkg, "hasProperty", props(props), "getLanguage", "java",
        "attributes", c.attrs, "operations", c.ops, "innerClasses", c.inners,
        "members", (Answer) (self, a) -> { List<Object> all = new ArrayList<Object>(c.attrs); all.addAll(c.ops); return all; },
        "inheritances", (Answer) (self, a) -> inheritances(c),
        "getExtendsList", fake(SciInheritanceList.class, "inheritances", (Answer) (self, a) -> inheritances(c)));
    pkg.classes.add(c.cls);
    return c;
  }

  private static List<Object> inheritances(C c) {
    List<Object> l = new ArrayList<Object>();
    for (Object s : c.supers) l.add(fake(SciInheritance.class, "getReferencedElement", s));
    return l;
  }

  public SciAttribute attr(C owner, String name, int... props) {
    SciAttribute a = fake(SciAttribute.class, "getName", name, "getContainingClass", owner.cls,
        "hasProperty", props(props), "getSignature", name, "getText", name, "getLanguage", "java");
    owner.attrs.add(a);
    return a;
  }

  public SciOperation op(C owner, String name, int... props) {
    SciOperation o = fake(SciOperation.class, "getName", name, "getContainingClass", owner.cls,
        "hasProperty", props(props), "getSignature", name + "()", "getLanguage", "java", "getText", name + "() {}",
        "getParameterList", fake(SciParameterList.class), "getThrowList", fake(SciThrowList.class));
    owner.ops.add(o);
    return o;
  }
}
