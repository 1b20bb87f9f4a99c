package com.cyrenia.modules.dbmodeling;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManager;
import com.cyrenia.openapi.ide.config.IdeModuleConfig;
import com.cyrenia.openapi.rwi.RwiVisitor;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * Test stand-ins for the IDE around the database modeling module (the IDE core is not in the build
 * yet): interface proxies answering from a map of method name to value, a configuration manager
 * over one property table that loads module config files from disk, and diagram elements with a
 * writable property map.
 */
public class TestIde014 {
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
    return Proxy.newProxyInstance(TestIde014.class.getClassLoader(), types, h);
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
    return Proxy.newProxyInstance(TestIde014.class.getClassLoader(), new Class[] { type }, (self, m, args) -> {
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

  /**
   * A configuration manager whose every level is the one table props; module configs load
   * "name" or "dir/*.config" files from their folder into it, noting each file in loaded.
   */
  public static IdeConfigManager configManager(final Properties props, final List<String> loaded) {
    final Object level = fake(new Class[] { IdeConfig.class },
        "putProperty", (Answer) (self, a) -> props.setProperty((String) a[0], (String) a[1]),
        "getProperty", (Answer) (self, a) -> props.getProperty((String) a[0], (String) a[1]));
    final Map<Class, Object> modules = new HashMap<Class, Object>();
    return fake(IdeConfigManager.class,
        "getProperty", (Answer) (self, a) -> props.getProperty((String) a[0], (String) a[1]),
        "propertyNames", (Answer) (self, a) -> props.keys(),
        "getConfig", level,
        "getModuleConfig", (Answer) (self, a) -> modules.get(a[0]),
        "createModuleConfig", (Answer) (self, a) -> {
          final String dir = (String) a[1];
          Object config = fake(IdeModuleConfig.class, "loadFile", (Answer) (s, f) -> {
            String name = (String) f[0];
            File[] files = name.endsWith("*.config")
                ? new File(dir, name.substring(0, name.length() - 8)).listFiles((d, n) -> n.endsWith(".config"))
                : new File[] { new File(dir, name) };
            for (File file : files == null ? new File[0] : files) {
              try (InputStream in = new FileInputStream(file)) {
                props.load(in);
                loaded.add(file.getName());
              } catch (IOException e) {
                throw new RuntimeException(e);
              }
            }
            return null;
          });
          modules.put((Class) a[0], config);
          return config;
        });
  }

  /**
   * A diagram element of the given kind whose property map starts with the name/value pairs that
   * name "$..." or "rdb..." keys; accept() calls the visitor's visit method; other pairs are answers.
   */
  public static Object element(final Class kind, final String visit, Object... nameValues) {
    final Map<String, String> props = new HashMap<String, String>();
    List<Object> nv = new ArrayList<Object>();
    for (int i = 0; i < nameValues.length; i += 2) {
      String n = (String) nameValues[i];
      if (n.startsWith("$") || n.startsWith("rdb")) props.put(n, (String) nameValues[i + 1]);
      else { nv.add(n); nv.add(nameValues[i + 1]); }
    }
    nv.addAll(Arrays.asList(
        "getProperty", (Answer) (self, a) -> props.get(a[0]),
        "hasProperty", (Answer) (self, a) -> props.containsKey(a[0]),
        "setProperty", (Answer) (self, a) -> props.put((String) a[0], String.valueOf(a[1])),
        "getUniqueName", (Answer) (self, a) -> props.get("$uniqueName"),
        "accept", (Answer) (self, a) -> RwiVisitor.class.getMethod(visit, kind).invoke(a[0], self)));
    return fake(new Class[] { kind }, nv.toArray());
  }
}
