package com.cyrenia.modules;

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

/**
 * Test stand-ins for the IDE around the 011 modules: interface proxies answering from a map of
 * method name to value, and a way to put them into the API's static access slots for one test.
 */
public class TestIde011 {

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
    return Proxy.newProxyInstance(TestIde011.class.getClassLoader(), types, h);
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
    return Proxy.newProxyInstance(TestIde011.class.getClassLoader(), new Class[] { type }, (self, m, args) -> {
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

  /**
   * Puts a message manager whose default page writes each printed message into sink as
   * "kind:message" (with " @detail" when a detail is given); gives back the old manager.
   */
  public static Object captureMessages(final List sink) {
    Object page = fake(new Class[] { com.cyrenia.openapi.ide.message.IdeMessagePage.class,
        com.cyrenia.openapi.ide.message.IdeMessageView.class },
        "printMessage", (Answer) (self, a) -> {
          sink.add(a[0] + ":" + a[1] + (a.length > 2 && a[2] != null ? " @" + a[2] : ""));
          return null;
        });
    return setStatic(com.cyrenia.openapi.ide.message.IdeMessageManagerAccess.class, "myMessageManager",
        fake(com.cyrenia.openapi.ide.message.IdeMessageManager.class, "getDefaultPage", page));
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
}
