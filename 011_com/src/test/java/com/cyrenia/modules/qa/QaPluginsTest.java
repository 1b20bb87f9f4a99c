package com.cyrenia.modules.qa;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.qa.api.AuditViolation;
import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.api.MetricsResult;
import com.cyrenia.modules.qa.audit.ADVIL.ADVIL;
import com.cyrenia.modules.qa.audit.AHISM.AHISM;
import com.cyrenia.modules.qa.audit.EIAV.EIAV;
import com.cyrenia.modules.qa.audit.MLOWP.MLOWP;
import com.cyrenia.modules.qa.audit.NC.NC;
import com.cyrenia.modules.qa.audit.UEIOE.UEIOE;
import com.cyrenia.modules.qa.audit.ULIOL.ULIOL;
import com.cyrenia.modules.qa.metrics.DAC.DAC;
import com.cyrenia.modules.qa.metrics.DOIH.DOIH;
import com.cyrenia.modules.qa.metrics.LOC.LOC;
import com.cyrenia.modules.qa.metrics.LOCOM2.LOCOM2;
import com.cyrenia.modules.qa.metrics.NOA.NOA;
import com.cyrenia.modules.qa.metrics.NOC.NOC;
import com.cyrenia.modules.qa.metrics.NOM.NOM;
import com.cyrenia.modules.qa.metrics.PPubM.PPubM;
import com.cyrenia.modules.qa.utils.MetricsPluginImpl;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Test;

/**
 * 011's audits and metrics on a project the real IDE parsed: naming conventions (names, constants,
 * parameters, locals, interfaces, packages, the package prefix option, a bad pattern), the statement
 * walk (declarations inside loops, uninitialised locals), the expression walk (mixed logical
 * operators, two String parameters compared with ==, a long literal ending in l), hidden static
 * overloads, and the member, attribute, inheritance depth, class count and public member metrics
 * with their options; lines of code, data abstraction coupling past an unresolved interface, and
 * the lack of cohesion of methods 2 when each operation uses part of the attributes.
 */
public class QaPluginsTest {

    static SciModel model;

    /** In the IDE's JVM: args[0] is the project; prints violations and metric values. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        final PrintStream out = System.out;
        try {
            closeDialogs();
            // the audits and metrics run as QA's command runs them: on the command thread
            IdeRun.command(new Runnable() {
                public void run() {
                    if (QA.ideMgr == null)
                        new QA().autorun();
                    System.setOut(out);
                    System.setErr(out);
                    model = SciModelAccess.getModel();
                    auditsAndMetrics();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.out.println("end");
        System.exit(0);
    }

    /** The audits and metrics, each with its options. */
    static void auditsAndMetrics() {

            NC nc = new NC();
            nc.createOptionsPane();
            nc.restoreOptions();
            System.out.println("prepare " + nc.prepare());
            nc.run(cls("app.badClass"));
            nc.run(cls("app.runnable"));
            nc.run(pkg("app"));
            nc.run(pkg("app.Util"));
            violations();
            Audit.getProperties().setProperty("Audit.NC.CheckPackagePrefixes", "true");
            nc.restoreOptions();
            nc.prepare();
            nc.run(pkg("app"));
            violations();
            Audit.getProperties().setProperty("Audit.NC.Class", "[A-Z");
            nc.restoreOptions();
            System.out.println("prepare " + nc.prepare());

            new ADVIL().run(cls("app.Util.Worker"));
            new EIAV().run(cls("app.Util.Worker"));
            new MLOWP().run(cls("app.Check"));
            new UEIOE().run(cls("app.Check"));
            new ULIOL().run(cls("app.Check"));
            new AHISM().run(cls("app.x.Low"));
            violations();

            NOM nom = (NOM) ready(new NOM());
            value(nom, "app.Sub");
            value(nom, "app.Base");
            Metrics.getProperties().setProperty("Metrics.NOM.Constructors", "false");
            Metrics.getProperties().setProperty("Metrics.NOM.Constants", "false");
            Metrics.getProperties().setProperty("Metrics.NOM.Private", "false");
            nom.restoreOptions();
            value(nom, "app.Sub");
            value(nom, "app.Base");
            String[] all = new String[] { "Constructors", "Constants", "Private", "Ancestors" };
            for (int i = 0; i < all.length; i++)
                Metrics.getProperties().setProperty("Metrics.NOM." + all[i], "true");
            nom.restoreOptions();
            value(nom, "app.x.Far");
            NOA noa = (NOA) ready(new NOA());
            value(noa, "app.Sub");
            Metrics.getProperties().setProperty("Metrics.NOA.Ancestors", "true");
            noa.restoreOptions();
            value(noa, "app.Sub");
            value(noa, "app.x.Far");
            DOIH doih = (DOIH) ready(new DOIH());
            value(doih, "app.Base");
            value(doih, "app.x.Far");
            NOC noc = (NOC) ready(new NOC());
            value(noc, "app.Sub");
            MetricsResult r = new MetricsResult();
            System.out.println("metric NOC app " + noc.run(pkg("app"), r) + " " + r.getValue());
            PPubM ppubm = (PPubM) ready(new PPubM());
            value(ppubm, "app.Sub");
            value(ppubm, "app.Base");
            // code lines only; coupling past an unresolved interface
            Metrics.getProperties().setProperty("Metrics.LOC.CntComments", "false");
            Metrics.getProperties().setProperty("Metrics.LOC.IgnoreBlankLines", "true");
            LOC loc = (LOC) ready(new LOC());
            loc.prepare();
            value(loc, "lib.Names");
            value(ready(new DAC()), "lib.Cart");
            value(ready(new LOCOM2()), "lib.Pair");
    }

    static SciObject cls(String name) {
        return (SciObject) model.findClass("java", name);
    }

    static SciObject pkg(String name) {
        return (SciObject) model.findPackage(name, "model");
    }

    static void violations() {
        for (int i = 0; i < AuditViolations.size(); i++) {
            AuditViolation v = AuditViolations.get(i);
            System.out.println("violation " + v.abbreviation + " " + v.nodeQName + " | " + v.itemName + " | " + v.explanation);
        }
        AuditViolations.reset();
    }

    static MetricsPluginImpl ready(MetricsPluginImpl m) {
        m.createOptionsPane();
        m.restoreOptions();
        return m;
    }

    static void value(MetricsPluginImpl m, String cls) {
        MetricsResult r = new MetricsResult();
        boolean ran = m.run(cls(cls), r);
        System.out.println("metric " + m.getClass().getName().replaceAll(".*\\.", "") + " " + cls + " " + ran + " " + r.getValue());
    }

    /** Prints and closes each message dialog the IDE shows, as the person at the screen would. */
    static void closeDialogs() {
        Thread closer = new Thread() {
            Vector seen = new Vector();

            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                            final JDialog d = (JDialog) windows[j];
                            Component[] in = d.getContentPane().getComponents();
                            if (!seen.contains(d))
                                System.out.println("dialog " + (in.length > 0 && in[0] instanceof JOptionPane ? ((JOptionPane) in[0]).getMessage() : ""));
                            seen.addElement(d);
                            // closed on the event thread, once its modal loop runs; hidden, not
                            // disposed: the thread that shows it disposes it
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    if (d.isShowing())
                                        d.setVisible(false);
                                }
                            });
                        }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        closer.setDaemon(true);
        closer.start();
    }

    static final String[] PROJECT = new String[] {
        "app/badClass.java",
        "package app;\n\npublic class badClass {\n    int Bad;\n    int goodAttr;\n    static final int maxSize = 5;\n"
        + "    static final int MAX_SIZE = 6;\n\n    public badClass(int Arg) {\n        for (int I = 0; I < Arg; I++) {\n"
        + "            goodAttr = I;\n        }\n    }\n\n    void DoIt() {\n    }\n}\n\ninterface runnable {\n}\n",
        "app/Util/Worker.java",
        "package app.Util;\n\npublic class Worker {\n    public void work() {\n        int before = 0;\n"
        + "        while (before < 10) {\n            int inner;\n            while (before < 5) {\n                int deeper = 0;\n"
        + "                before = before + deeper;\n            }\n        }\n        int after = 0;\n    }\n}\n",
        "app/Check.java",
        "package app;\n\npublic class Check {\n    boolean test(boolean a, boolean b, boolean c, boolean d, boolean e, boolean g) {\n"
        + "        boolean x;\n        x = a || b && c;\n        x = d || (e && g);\n        x = a || b || c;\n        return x;\n    }\n"
        + "    boolean same(String s, String t) {\n        return s == t;\n    }\n"
        + "    long ten() {\n        return 10l;\n    }\n}\n",
        "app/Base.java",
        "package app;\n\npublic class Base {\n    public int pubA;\n    private int privB;\n    int pkgC;\n"
        + "    protected void protOp() {\n    }\n    public Base() {\n    }\n}\n",
        "app/Sub.java",
        "package app;\n\npublic class Sub extends Base {\n    public static final int MAX = 5;\n    private int own;\n"
        + "    public void run() {\n    }\n    class Inner {\n    }\n}\n",
        "app/x/Far.java",
        "package app.x;\n\nimport app.Sub;\n\npublic class Far extends Sub {\n    void farOp() {\n    }\n}\n",
        "app/x/Low.java",
        "package app.x;\n\nclass Top {\n    public static void make(int a) {\n    }\n    public static void make(long b) {\n    }\n}\n\n"
        + "public class Low extends Top {\n    public static void make(long b) {\n    }\n}\n",
        "lib/Names.java", "package lib;\n\npublic class Names {\n    String[] all = {\n        \"ann\",\n        \"bob\"\n    };\n}\n",
        "lib/Priced.java", "package lib;\n\npublic interface Priced {\n}\n",
        "lib/Cart.java", "package lib;\n\npublic class Cart implements Missing, Priced {\n    Priced first;\n}\n",
        "lib/Pair.java", "package lib;\n\npublic class Pair {\n    int left;\n    int right;\n"
        + "    int first() {\n        return left;\n    }\n    int second() {\n        return right;\n    }\n"
        + "    int again() {\n        return left;\n    }\n}\n" };

    @Test(timeout = 200000)
    public void auditsAndMetricsOnAParsedProject() throws Exception {
        File dir = Files.createTempDirectory("qa011").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, PROJECT);
        String printed = IdeRun.run(home, QaPluginsTest.class.getName(), new String[] { tpr.getPath() });
        assertTrue(printed, printed.contains("\nend") && !printed.contains("\tat "));
        String[] lines = new String[] {
            // naming conventions
            "prepare true",
            "violation NC app.badClass | badClass | Nonstandard class name: badClass",
            "violation NC app.badClass.Bad | Bad | Nonstandard attribute name: Bad",
            "violation NC app.badClass.maxSize | maxSize | Nonstandard constant name: maxSize",
            "violation NC app.badClass.badClass | Arg | Nonstandard parameter name: Arg",
            "violation NC app.badClass.badClass | I | Nonstandard variable name: I",
            "violation NC app.badClass.DoIt | DoIt | Nonstandard operation name: DoIt",
            "violation NC app.runnable | runnable | Nonstandard interface name: runnable",
            "violation NC app.Util | Util | Nonstandard package name: Util",
            // with the package prefix check on, a top package outside the known prefixes
            "violation NC app | app | Nonstandard package name: app",
            // a pattern that does not compile stops the audit before it runs
            "dialog Bad pattern in naming conventions.",
            "prepare false",
            // statements and expressions
            "violation ADVIL app.Util.Worker.work | int inner; | Avoid Declaring Variables Inside Loops",
            "violation ADVIL app.Util.Worker.work | int deeper = 0; | Avoid Declaring Variables Inside Loops",
            "violation EIAV app.Util.Worker.work | inner | Explicitly Initialize All Variables",
            "violation MLOWP app.Check.test | b && c | Mixing Logical Operators Without Parentheses",
            // two Strings compared with == (java.lang.String, a JDK class outside the model)
            "violation UEIOE app.Check.same | s == t | Use 'equals' Instead Of '=='",
            // a two-digit long literal ending in l
            "violation ULIOL app.Check.ten | 10l | Use 'L' Instead Of 'l' at the end of integer constant",
            // a static method hiding the second of its ancestor's two overloads
            "violation AHISM app.x.Low.make | make | Avoid Hiding Inherited Static Methods",
            // metrics, with their options; inherited members across packages
            "metric NOM app.Sub true 3", "metric NOM app.Base true 5",
            "metric NOM app.Sub true 1", "metric NOM app.Base true 3",
            "metric NOM app.x.Far true 6",
            "metric NOA app.Sub true 2", "metric NOA app.Sub true 4", "metric NOA app.x.Far true 2",
            "metric DOIH app.Base true 1", "metric DOIH app.x.Far true 3",
            "metric NOC app.Sub true 2", "metric NOC app true 5",
            "metric PPubM app.Sub true 67", "metric PPubM app.Base true 40",
            // the line holding only "bob" is code, not blank: 7 lines of code
            "metric LOC lib.Names true 7\n",
            // Priced, which Cart implements after the unresolved Missing, is related: no coupling
            "metric DAC lib.Cart true 0\n",
            // three operations that each leave one of two attributes unused: one half
            "metric LOCOM2 lib.Pair true 50\n" };
        int at = 0;
        for (int i = 0; i < lines.length; i++) {
            int found = printed.indexOf(lines[i], at);
            assertTrue(lines[i] + " after " + at + " in " + printed, found >= 0);
            at = found;
        }
        assertTrue(printed, printed.split("violation NC ").length == 10 && printed.split("violation EIAV ").length == 2);
    }
}
