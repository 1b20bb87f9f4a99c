package com.cyrenia.modules.beans;

import static org.junit.Assert.assertTrue;

import com.cyrenia.component.actionSystem.ActionItem;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.ElementContext;
import unnamed.PaneManager;

/**
 * JavaBeans recognition in the IDE on a project whose option switches it on: a class with
 * get/set pairs and listener methods is a bean whose properties and event sets are its members
 * (by the accessor rules: an is-getter wins, an indexed pair is an array, a plain and an indexed
 * getter of other types or a getter that is static, not public, void or returns Boolean give
 * none, a setter must return void, a listener needs its remover); a class with only a private constructor or one
 * that implements EntityBean is none; a property's inspector has its description, doc and
 * requirements pages; the Recognize JavaBeans / C++ Properties items follow the project's
 * options and stay hidden while no diagram is shown; add property on the Beans page of a bean's
 * inspector, pressed twice, adds two properties, each a field with its getter and setter; Bound and
 * Constrained switched on and off in its table write and remove the support field, listener pair and fire calls;
 * Bound switched on where the class has its own listener pair fills each of its bodies with that method's parameter;
 * a field of a list ("private int low, high;") retyped or removed there leaves the other names with their types.
 * On a C++ project, a property's Getter switched off and on again on the C++ properties page takes the getter out of
 * the header and the .cpp and writes it back.
 */
public class BeansModuleTest {

    @Test(timeout = 200000)
    public void beanPropertiesAndEvents() throws Exception {
        File dir = Files.createTempDirectory("beans").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n\nimport java.awt.event.ActionListener;\nimport java.awt.event.KeyListener;\n\n"
                + "public class Account {\n    private String owner;\n    private boolean open;\n\n    public Account() {\n    }\n\n"
                + "    public String getOwner() {\n        return owner;\n    }\n\n    public void setOwner(String owner) {\n        this.owner = owner;\n    }\n\n"
                + "    public boolean isOpen() {\n        return open;\n    }\n\n    public boolean getOpen() {\n        return open;\n    }\n\n"
                + "    public String getItem(int i) {\n        return owner;\n    }\n\n    public void setItem(int i, String s) {\n    }\n\n"
                + "    public int getSize() {\n        return 0;\n    }\n\n    public long getSize(int unit) {\n        return 0;\n    }\n\n"
                + "    public static String getBank() {\n        return null;\n    }\n\n    String getBranch() {\n        return null;\n    }\n\n"
                + "    public int setLimit(int l) {\n        return l;\n    }\n\n    public Boolean isClosed() {\n        return null;\n    }\n\n"
                + "    public void getNothing() {\n    }\n\n    public void addActionListener(ActionListener l) {\n    }\n\n"
                + "    public void removeActionListener(ActionListener l) {\n    }\n\n    public void addKeyListener(KeyListener l) {\n    }\n\n"
                + "    private int[] steps;\n\n    public int[] getSteps() {\n        return steps;\n    }\n\n    public void setSteps(int[] steps) {\n"
                + "        this.steps = steps;\n    }\n\n    public int getSteps(int i) {\n        return steps[i];\n    }\n\n"
                + "    public void setSteps(int i, int step) {\n        steps[i] = step;\n    }\n}\n",
            "bank/Amp.java", "package bank;\n\npublic class Amp {\n    private java.beans.PropertyChangeSupport changes = new java.beans.PropertyChangeSupport(this);\n"
                + "    private java.beans.VetoableChangeSupport vetos = new java.beans.VetoableChangeSupport(this);\n    private int tone;\n    private int limit;\n\n"
                + "    public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {\n        changes.addPropertyChangeListener(l);\n    }\n\n"
                + "    public void removePropertyChangeListener(java.beans.PropertyChangeListener l) {\n        changes.removePropertyChangeListener(l);\n    }\n\n"
                + "    public void addVetoableChangeListener(java.beans.VetoableChangeListener l) {\n        vetos.addVetoableChangeListener(l);\n    }\n\n"
                + "    public void removeVetoableChangeListener(java.beans.VetoableChangeListener l) {\n        vetos.removeVetoableChangeListener(l);\n    }\n\n"
                + "    public int getTone() {\n        return tone;\n    }\n\n    public void setTone(int tone) {\n        int old = this.tone;\n"
                + "        this.tone = tone;\n        changes.firePropertyChange(\"tone\", old, tone);\n    }\n\n    public int getLimit() {\n        return limit;\n    }\n\n"
                + "    public void setLimit(int limit) throws java.beans.PropertyVetoException {\n        vetos.fireVetoableChange(\"limit\", this.limit, limit);\n"
                + "        this.limit = limit;\n    }\n}\n",
            "bank/Knob.java", "package bank;\n\npublic class Knob {\n    private int low, high;\n    private String name, tag = \"x\";\n    private double[] marks, ticks;\n\n"
                + "    public int getLow() { return low; }\n    public void setLow(int low) { this.low = low; }\n    public int getHigh() { return high; }\n"
                + "    public void setHigh(int high) { this.high = high; }\n    public String getName() { return name; }\n    public void setName(String name) { this.name = name; }\n"
                + "    public String getTag() { return tag; }\n    public void setTag(String tag) { this.tag = tag; }\n    public double[] getMarks() { return marks; }\n"
                + "    public void setMarks(double[] marks) { this.marks = marks; }\n    public double[] getTicks() { return ticks; }\n"
                + "    public void setTicks(double[] ticks) { this.ticks = ticks; }\n}\n",
            "bank/Dial.java", "package bank;\n\npublic class Dial {\n    private int level;\n\n    public int getLevel() {\n        return level;\n    }\n\n"
                + "    public void setLevel(int level) {\n        this.level = level;\n    }\n\n"
                + "    public void addPropertyChangeListener(java.beans.PropertyChangeListener l) {\n    }\n\n"
                + "    public void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {\n    }\n}\n",
            "bank/Vault.java", "package bank;\n\npublic class Vault {\n    private Vault() {\n    }\n}\n",
            "bank/Ledger.java", "package bank;\n\npublic class Ledger implements javax.ejb.EntityBean {\n}\n"});
        Files.write(tpr.toPath(), "option.beans.enable = true\n".getBytes(), java.nio.file.StandardOpenOption.APPEND);
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath()});
        assertTrue(out, out.contains("Recognize JavaBeans: checked true, hidden true; C++ Properties: checked false, hidden true\n"));
        assertTrue(out, out.contains("Account bean true: action BeanEventSet, owner String, open boolean, item String[], steps int[]\n"));
        // hand-written: tone fires a property change, limit's setter throws PropertyVetoException and fires a vetoable change
        assertTrue(out, out.contains("Amp bean true: propertyChange BeanEventSet, vetoableChange BeanEventSet, tone int bound, limit int constrained\n"));
        assertTrue(out, out.contains("Vault bean false:\n"));
        assertTrue(out, out.contains("Ledger bean false:\n"));
        assertTrue(out, out.contains("owner pages: Hyperlink Properties Description Htmldoc Req\n"));
        // add property pressed twice: property and property1, each with its public getter and setter
        assertTrue(out, out.contains("Properties table: owner open item steps property property1\n"));
        assertTrue(out, out.contains("Account bean properties: owner open item steps property property1\n"));
        // Bound, then Constrained, in the table, on and off for owner and steps: read back, the file's support field, listener
        // pair, fire calls in both setters, throws clause and old value locals, and what javac says of the file
        assertTrue(out, out.contains("$boundProperty true: owner true steps true; true true true true false true true; javac 0\n"));
        assertTrue(out, out.contains("$boundProperty false: owner false steps false; false false false false false false false; javac 0\n"));
        assertTrue(out, out.contains("$constrainedProperty true: owner true steps true; true true true true true true true; javac 0\n"));
        assertTrue(out, out.contains("$constrainedProperty false: owner false steps false; false false false false false false false; javac 0\n"));
        // the other names of each list keep their types and initializer, and javac accepts the class
        String knob = new String(Files.readAllBytes(new File(dir, "src/bank/Knob.java").toPath()));
        assertTrue(out + knob, out.contains("Knob javac 0\n") && knob.contains("private long low;") && knob.contains("private String name;")
            && knob.contains("private Object tag = \"x\";") && knob.contains("private double[] ticks;") && !knob.contains("high") && !knob.contains("marks"));
        // Bound switched on where the class's own listener pair names the remover's parameter otherwise: each body uses its own
        assertTrue(out, out.contains("Dial javac 0\n"));
        String account = new String(Files.readAllBytes(new File(dir, "src/bank/Account.java").toPath()));
        for (int i = 0; i < 2; i++) {
            String name = i == 0 ? "property" : "property1", cap = "P" + name.substring(1);
            assertTrue(account, account.contains("private int " + name + ";") && account.contains("public int get" + cap + "() {")
                && account.contains("public void set" + cap + "(int " + name + ") {"));
        }
    }

    /** Opens the inspector on the context, as the explorer opens it, and gives its add property button once it shows. */
    static AbstractButton inspect(final IdeContext context) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().showInspector(context);
            }
        });
        final AbstractButton[] add = new AbstractButton[1];
        for (int i = 0; i < 600 && add[0] == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Window[] ws = Window.getWindows();
                    for (int w = 0; w < ws.length; w++)
                        if (ws[w] instanceof JDialog && IdeRun.settled(ws[w]) && ((JDialog) ws[w]).getTitle().startsWith("Inspector"))
                            add[0] = IdeRun.button(ws[w], "add property");
                }
            });
        }
        return add[0];
    }

    /** The first table in c, or null. */
    static JTable table(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Object k = c.getComponent(i) instanceof JTable ? c.getComponent(i) : c.getComponent(i) instanceof Container ? table((Container) c.getComponent(i)) : null;
            if (k != null)
                return (JTable) k;
        }
        return null;
    }

    /**
     * In the IDE's JVM: prints the menu items, each class's bean members and a property's inspector
     * pages, then presses add property twice in Account's inspector and prints its table's and
     * Account's properties, then switches Bound and Constrained there and prints what each did.
     */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                // what follows reads what the IDE made of the project: once it is done
                IdeRun.idle();
                ActionItem java = (ActionItem) ActionConfigAccess.getActionConfigManager().getAction("_recognizeJavaBeans");
                ActionItem cpp = (ActionItem) ActionConfigAccess.getActionConfigManager().getAction("_recognizeCPPProperties");
                System.out.println("Recognize JavaBeans: checked " + java.isChecked() + ", hidden " + java.isHidden()
                    + "; C++ Properties: checked " + cpp.isChecked() + ", hidden " + cpp.isHidden());
                RwiMember property = null;
                RwiNode account = null, knob = null, dial = null;
                RwiPackage root = (RwiPackage) RwiModelAccess.getModel().rootPackages().nextElement();
                RwiPackage bank = (RwiPackage) root.subpackages().nextElement();
                for (Enumeration n = bank.nodes(); n.hasMoreElements();) {
                    RwiNode node = (RwiNode) n.nextElement();
                    String s = node.getProperty("$name") + " bean " + node.hasProperty("$javaBean") + ":";
                    for (Enumeration m = node.members(); m.hasMoreElements();) {
                        RwiMember member = (RwiMember) m.nextElement();
                        String shape = member.getProperty("$shapeType");
                        if ("BeanEventSet".equals(shape))
                            s += " " + member.getProperty("$name") + " " + shape + ",";
                        else if ("AbstractPropertyMember".equals(shape))
                            s += " " + member.getProperty("$name") + " " + member.getProperty("$type") + (member.hasProperty("$boundProperty") ? " bound" : "")
                                + (member.hasProperty("$constrainedProperty") ? " constrained" : "") + ",";
                        if (property == null && "AbstractPropertyMember".equals(shape))
                            property = member;
                    }
                    if ("Account".equals(node.getProperty("$name")))
                        account = node;
                    if ("Knob".equals(node.getProperty("$name")))
                        knob = node;
                    if ("Dial".equals(node.getProperty("$name")))
                        dial = node;
                    System.out.println(s.endsWith(",") ? s.substring(0, s.length() - 1) : s);
                }
                IdeInspector inspector = IdeInspectorManagerAccess.getInspectorManager().buildInspector(new ElementContext(new RwiElement[] {property}));
                IdeInspectorComponent[] pages = inspector.getComponents();
                String s = property.getProperty("$name") + " pages:";
                for (int i = 0; i < pages.length; i++)
                    s += " " + pages[i].getName();
                System.out.println(s);
                // Beans > Properties > add property, pressed twice in the inspector of Account (opened as the explorer opens it)
                final IdeContext context = new IdeContextDefault((RwiElementOwner) account);
                final AbstractButton add = inspect(context);
                for (int i = 0; i < 2; i++) {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            add.doClick();
                        }
                    });
                    IdeRun.idle();
                }
                JTable table = null;
                for (Container c = add.getParent(); table == null; c = c.getParent())
                    table = table(c);
                s = "Properties table:";
                for (int row = 0; row < table.getRowCount(); row++)
                    s += " " + table.getValueAt(row, 0);
                System.out.println(s);
                IdeRun.command(new Runnable() {
                    public void run() {
                        IdeAccess.getIdeManager().saveAll();
                    }
                });
                s = "Account bean properties:";
                for (Enumeration m = account.members(); m.hasMoreElements();) {
                    RwiMember member = (RwiMember) m.nextElement();
                    if ("AbstractPropertyMember".equals(member.getProperty("$shapeType")))
                        s += " " + member.getProperty("$name");
                }
                System.out.println(s);
                // Bound, then Constrained, switched on and then off for owner and steps in the table; Account.java compiled after each
                final JTable t = table;
                for (int k = 0; k < 4; k++) {
                    final int column = 7 + k / 2;
                    final Boolean on = Boolean.valueOf(k % 2 == 0);
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            for (int row = 0; row < t.getRowCount(); row++)
                                if ("owner steps".indexOf(String.valueOf(t.getValueAt(row, 0))) >= 0)
                                    t.setValueAt(on, row, column);
                        }
                    });
                    IdeRun.idle();
                    IdeRun.command(new Runnable() {
                        public void run() {
                            IdeAccess.getIdeManager().saveAll();
                        }
                    });
                    String key = column == 7 ? "$boundProperty" : "$constrainedProperty", change = column == 7 ? "PropertyChange" : "VetoableChange";
                    s = key + " " + on + ":";
                    for (Enumeration m = account.members(); m.hasMoreElements();) {
                        RwiMember member = (RwiMember) m.nextElement();
                        if ("owner steps".indexOf(String.valueOf(member.getProperty("$name"))) >= 0 && "AbstractPropertyMember".equals(member.getProperty("$shapeType")))
                            s += " " + member.getProperty("$name") + " " + member.hasProperty(key);
                    }
                    File file = new File(new File(args[0]).getParentFile(), "src/bank/Account.java");
                    String text = new String(Files.readAllBytes(file.toPath()));
                    String[] needles = {"java.beans." + change + "Support", "add" + change + "Listener(", "fire" + change + "(\"owner\"", "fire" + change + "(\"steps\"",
                        "throws java.beans.PropertyVetoException", "oldOwner", "oldSteps"};
                    for (int i = 0; i < needles.length; i++)
                        s += (i == 0 ? "; " : " ") + text.contains(needles[i]);
                    java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
                    int javac = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, errors, new String[] {"-d",
                        Files.createTempDirectory("classes").toString(), file.getPath()});
                    System.out.println(s + "; javac " + javac + (javac == 0 ? "" : "\n" + errors + text));
                }
                // in Knob's Properties table: low (first of its list) and tag (last) retyped, then marks (first) and high removed, OK to the warning
                inspect(new IdeContextDefault((RwiElementOwner) knob));
                String[] edits = {"low", "long", "tag", "Object", "marks", null, "high", null};
                for (int e = 0; e < edits.length; e += 2) {
                    final String name = edits[e], type = edits[e + 1];
                    final boolean[] done = new boolean[2];
                    for (int i = 0; i < 600 && !done[1]; i++) {
                        Thread.sleep(100);
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                Window[] ws = Window.getWindows();
                                for (int w = 0; w < ws.length; w++)
                                    if (ws[w] instanceof JDialog && "Warning".equals(((JDialog) ws[w]).getTitle()) && IdeRun.settled(ws[w]))
                                        IdeRun.button(ws[w], "OK").doClick();
                                    else if (ws[w] instanceof JDialog && "Inspector - Knob".equals(((JDialog) ws[w]).getTitle()) && IdeRun.settled(ws[w])) {
                                        final AbstractButton remove = IdeRun.button(ws[w], "remove selected property");
                                        JTable k = null;
                                        for (Container c = remove.getParent(); k == null; c = c.getParent())
                                            k = table(c);
                                        int row = k.getRowCount() - 1;
                                        while (row >= 0 && !name.equals(k.getValueAt(row, 0)))
                                            row--;
                                        done[1] = done[0] && (type != null || row < 0);
                                        if (!done[0] && row >= 0 && type != null)
                                            k.setValueAt(type, row, 1);
                                        else if (!done[0] && row >= 0) {
                                            k.setRowSelectionInterval(row, row);
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                    remove.doClick();
                                                }
                                            });
                                        }
                                        done[0] |= row >= 0;
                                    }
                            }
                        });
                    }
                    IdeRun.idle();
                }
                IdeRun.command(new Runnable() {
                    public void run() {
                        IdeAccess.getIdeManager().saveAll();
                    }
                });
                File file = new File(new File(args[0]).getParentFile(), "src/bank/Knob.java");
                java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
                System.out.println("Knob javac " + javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, errors, new String[] {"-d",
                    Files.createTempDirectory("classes").toString(), file.getPath()}) + "\n" + errors);
                // in Dial's Properties table: Bound switched on for level, whose class has its own listener pair
                inspect(new IdeContextDefault((RwiElementOwner) dial));
                final boolean[] bound = new boolean[1];
                for (int i = 0; i < 600 && !bound[0]; i++) {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            Window[] ws = Window.getWindows();
                            for (int w = 0; w < ws.length; w++)
                                if (ws[w] instanceof JDialog && "Inspector - Dial".equals(((JDialog) ws[w]).getTitle()) && IdeRun.settled(ws[w])) {
                                    JTable k = null;
                                    for (Container c = IdeRun.button(ws[w], "add property").getParent(); k == null; c = c.getParent())
                                        k = table(c);
                                    for (int row = 0; row < k.getRowCount() && !bound[0]; row++)
                                        if ("level".equals(k.getValueAt(row, 0))) {
                                            k.setValueAt(Boolean.TRUE, row, 7);
                                            bound[0] = true;
                                        }
                                }
                        }
                    });
                }
                IdeRun.idle();
                IdeRun.command(new Runnable() {
                    public void run() {
                        IdeAccess.getIdeManager().saveAll();
                    }
                });
                file = new File(new File(args[0]).getParentFile(), "src/bank/Dial.java");
                errors = new java.io.ByteArrayOutputStream();
                System.out.println("Dial javac " + javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, errors, new String[] {"-d",
                    Files.createTempDirectory("classes").toString(), file.getPath()}) + "\n" + errors + new String(Files.readAllBytes(file.toPath())));
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }

    @Test(timeout = 200000)
    public void cppPropertyGetterOffAndOn() throws Exception {
        File dir = Files.createTempDirectory("cppbeans").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "Amp.h", "#ifndef AMP_H\n#define AMP_H\n\nclass Amp {\npublic:\n    Amp();\n    int getWatts() const;\n    void setWatts(int w);\n"
                + "private:\n    int watts;\n};\n\n#endif\n",
            "Amp.cpp", "#include \"Amp.h\"\n\nAmp::Amp() : watts(0) {\n}\n\nint Amp::getWatts() const {\n    return watts;\n}\n\n"
                + "void Amp::setWatts(int w) {\n    watts = w;\n}\n"});
        Files.write(tpr.toPath(), new String(Files.readAllBytes(tpr.toPath())).replace("Project.Language = java", "Project.Language = cpp")
            .replace("java_sources", "cpp_sources;cpp_headers").concat("option.properties.enable = true\n").getBytes());
        String out = IdeRun.run(IdeRun.copyHome(dir), CppIde.class.getName(), new String[] {tpr.getPath()});
        // off: the getter gone from both files; on: back in both, Amp() kept; g++ accepts the files each time
        assertTrue(out, out.contains("Getter false: header false true definition false g++ 0\n"));
        assertTrue(out, out.contains("Getter true: header true true definition true g++ 0\n"));
    }

    /** In the IDE's JVM: switches Getter off and on for watts on Amp's C++ properties page, printing Amp.h and Amp.cpp after each. */
    public static class CppIde {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                IdeRun.idle();
                RwiPackage root = (RwiPackage) RwiModelAccess.getModel().rootPackages().nextElement();
                final IdeContext context = new IdeContextDefault((RwiElementOwner) root.nodes().nextElement());
                final AbstractButton add = inspect(context);
                JTable table = null;
                for (Container c = add.getParent(); table == null; c = c.getParent())
                    table = table(c);
                final JTable t = table;
                File src = new File(new File(args[0]).getParentFile(), "src");
                for (int k = 0; k < 2; k++) {
                    final Boolean on = Boolean.valueOf(k == 1);
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            for (int row = 0; row < t.getRowCount(); row++)
                                if ("watts".equals(t.getValueAt(row, 0)))
                                    t.setValueAt(on, row, 2);
                        }
                    });
                    IdeRun.idle();
                    IdeRun.command(new Runnable() {
                        public void run() {
                            IdeAccess.getIdeManager().saveAll();
                        }
                    });
                    String h = new String(Files.readAllBytes(new File(src, "Amp.h").toPath()));
                    String cpp = new String(Files.readAllBytes(new File(src, "Amp.cpp").toPath()));
                    // g++ where it is installed (as SourceParserModelTest runs it)
                    String said = "";
                    int code = 0;
                    if (new File("/usr/bin/g++").exists()) {
                        Process gcc = new ProcessBuilder("g++", "-fsyntax-only", "Amp.cpp").directory(src).redirectErrorStream(true).start();
                        said = new String(gcc.getInputStream().readAllBytes());
                        code = gcc.waitFor();
                    }
                    System.out.println("Getter " + on + ": header " + h.contains("int getWatts()") + " " + h.contains("Amp();") + " definition "
                        + cpp.contains("int Amp::getWatts()") + " g++ " + code + "\n" + said + h + cpp);
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }
    }
}
