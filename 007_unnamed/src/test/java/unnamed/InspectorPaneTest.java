package unnamed;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.together.impl.application.ApplicationImpl;
import com.cyrenia.together.starter.IdeRun;
import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Inspector: the IDE (main window, copy of the shipped home, own JVM) shows the inspector for a
 * model element; its "Properties" page lists the element's readable properties with their values,
 * lets only the writable ones be edited, and an edit goes to the element.
 */
public class InspectorPaneTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void inspectorListsAndEditsElementProperties() throws Exception {
        String text = IdeRun.run(IdeRun.copyHome(folder.getRoot()), InspectorPaneTest.class.getName(), new String[0]);

        assertTrue(text, text.contains("PAGE=Properties\n"));
        assertTrue(text, text.contains("ROW=$name shapes false\n"));
        assertTrue(text, text.contains("ROW=stereotype utility true\n"));
        assertTrue(text, text.contains("SET=stereotype helper\n"));
        assertTrue(text, text.contains("VALUES={$name=shapes, stereotype=helper}\n"));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    static final PrintStream out = System.out;
    static final Hashtable values = new Hashtable();

    static Object fake(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
    }

    /** A package element with a read-only "$name" and a writable "stereotype". */
    static RwiPackage element() {
        values.put("$name", "shapes");
        values.put("stereotype", "utility");
        return (RwiPackage) fake(RwiPackage.class, new InvocationHandler() {
            public Object invoke(Object self, Method m, Object[] a) {
                String n = m.getName();
                if (n.equals("getProperty"))
                    return values.get(a[0]);
                if (n.equals("hasProperty") || n.equals("isPropertyReadable"))
                    return Boolean.valueOf(values.containsKey(a[0]));
                if (n.equals("isPropertyWritable") || n.equals("canSetProperty"))
                    return Boolean.valueOf("stereotype".equals(a[0]));
                if (n.equals("setProperty")) {
                    out.println("SET=" + a[0] + " " + a[1]);
                    values.put(a[0], String.valueOf(a[1]));
                    return null;
                }
                if (n.equals("properties")) {
                    Vector names = new Vector();
                    names.add(property("$name"));
                    names.add(property("stereotype"));
                    final Enumeration e = names.elements();
                    return fake(RwiPropertyEnumeration.class, new InvocationHandler() {
                        public Object invoke(Object s, Method mm, Object[] aa) {
                            return mm.getName().equals("hasMoreElements")
                                ? (Object) Boolean.valueOf(e.hasMoreElements()) : e.nextElement();
                        }
                    });
                }
                if (n.equals("equals"))
                    return Boolean.valueOf(self == a[0]);
                if (n.equals("hashCode"))
                    return Integer.valueOf(System.identityHashCode(self));
                if (m.getReturnType() == boolean.class)
                    return Boolean.FALSE;
                if (m.getReturnType() == long.class)
                    return Long.valueOf(0);
                return n.equals("toString") ? "shapes" : null;
            }
        });
    }

    static Object property(final String name) {
        return fake(RwiProperty.class, new InvocationHandler() {
            public Object invoke(Object self, Method m, Object[] a) {
                return m.getName().equals("getName") || m.getName().equals("toString") ? name : null;
            }
        });
    }

    static Component find(Container c, Class type) {
        if (type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++) {
            if (c.getComponent(i) instanceof Container) {
                Component k = find((Container) c.getComponent(i), type);
                if (k != null)
                    return k;
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        new ApplicationImpl().run(ResourceLoader.defaultHome(), new String[0]);
        PaneManager.getInstance().showInspector(new RwiIdeContext(element()));
        for (int tries = 0; tries < 200; tries++) {
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++) {
                if (all[i] instanceof JDialog && all[i].isShowing()
                        && ((JDialog) all[i]).getTitle().startsWith("Inspector")) {
                    JTabbedPane pages = (JTabbedPane) find(((JDialog) all[i]).getContentPane(), JTabbedPane.class);
                    for (int p = 0; p < pages.getTabCount(); p++)
                        out.println("PAGE=" + pages.getTitleAt(p));
                    final JTable table = (JTable) find(((JDialog) all[i]).getContentPane(), JTable.class);
                    for (int row = 0; row < table.getRowCount(); row++)
                        out.println("ROW=" + table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " "
                                + table.isCellEditable(row, 1));
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            for (int row = 0; row < table.getRowCount(); row++)
                                table.setValueAt(row == 0 ? "circles" : "helper", row, 1);
                        }
                    });
                    // the edit reaches the element through the command queue
                    for (int wait = 0; wait < 100 && "utility".equals(values.get("stereotype")); wait++)
                        Thread.sleep(100);
                    out.println("VALUES=" + new java.util.TreeMap(values));
                    System.exit(0);
                }
            }
            Thread.sleep(100);
        }
        System.exit(1);
    }
}
