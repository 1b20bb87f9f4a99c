package moduletests;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Test double for any interface of the IDE's open API (shared by the module tests of parts 001,
 * 002, 004, 005, 006, 012 and 013): answers are set by method name, every call is recorded as
 * "name[args]", anything unanswered gives the type's empty value.
 */
public class Fake implements InvocationHandler {
    /** Computes an answer from the call's arguments. */
    public interface Answer { Object answer(Object[] args) throws Throwable; }

    public final Vector calls = new Vector();
    public final Hashtable answers = new Hashtable();

    public Fake on(String method, Object answer) { answers.put(method, answer); return this; }

    public Object as(Class... types) {
        return Proxy.newProxyInstance(Fake.class.getClassLoader(), types, this);
    }

    public int count(String method) {
        int n = 0;
        for (int i = 0; i < calls.size(); i++) if (((String) calls.get(i)).startsWith(method + "[")) n++;
        return n;
    }

    public String call(String method) {
        for (int i = 0; i < calls.size(); i++) if (((String) calls.get(i)).startsWith(method + "[")) return (String) calls.get(i);
        return null;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
        String name = m.getName();
        if (name.equals("equals") && args != null && args.length == 1) return Boolean.valueOf(proxy == args[0]);
        if (name.equals("hashCode") && args == null) return Integer.valueOf(System.identityHashCode(proxy));
        if (name.equals("toString") && args == null) return "Fake@" + Integer.toHexString(System.identityHashCode(proxy));
        calls.add(name + (args == null ? "[]" : Arrays.asList(args).toString()));
        Object a = answers.get(name);
        if (a instanceof Answer) return ((Answer) a).answer(args == null ? new Object[0] : args);
        if (a != null) return a;
        return empty(m.getReturnType());
    }

    /** The empty value of a type: false, 0, an empty enumeration, or null. */
    public static Object empty(Class t) {
        if (t == boolean.class) return Boolean.FALSE;
        if (t == int.class) return Integer.valueOf(0);
        if (t == long.class) return Long.valueOf(0);
        if (t == double.class) return Double.valueOf(0);
        if (t == float.class) return Float.valueOf(0);
        if (t == short.class) return Short.valueOf((short) 0);
        if (t == byte.class) return Byte.valueOf((byte) 0);
        if (t == char.class) return Character.valueOf((char) 0);
        if (t.isInterface() && Enumeration.class.isAssignableFrom(t)) return enumeration(t, new Object[0]);
        return null;
    }

    /** An enumeration of the given interface type (its nextXxx methods all give the next item). */
    public static Object enumeration(Class type, final Object[] items) {
        return Proxy.newProxyInstance(Fake.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            int i = 0;
            public Object invoke(Object p, Method m, Object[] a) {
                if (m.getName().equals("hasMoreElements")) return Boolean.valueOf(i < items.length);
                if (m.getName().startsWith("next")) return items[i++];
                if (m.getName().equals("hashCode")) return Integer.valueOf(System.identityHashCode(p));
                if (m.getName().equals("equals")) return Boolean.valueOf(p == a[0]);
                return "enumeration";
            }
        });
    }

    /** Sets a static field (private ones too) and gives back the value it held. */
    public static Object setStatic(Class c, String field, Object value) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            Object old = f.get(null);
            f.set(null, value);
            return old;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Object getStatic(Class c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
