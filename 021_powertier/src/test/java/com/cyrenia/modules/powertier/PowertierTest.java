package com.cyrenia.modules.powertier;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.PackageWrapper;
import unnamed.PaneManager;
import unnamed.ScriptModule;
import unnamed.ScriptRegistry;

/**
 * PowerTier through the real IDE on a project of its own: the export is refused without
 * licence; the "PowerTier Integration" module, switched on from the activatable modules, marks
 * the integration active, and the PowerTier inspector page then shows on a class; behind the
 * check the export writes the package's .per file with the project's options and its persistent
 * classes, once the type missing from a class's attribute is set.
 */
public class PowertierTest {

    static final PrintStream out = System.out;

    /** In the IDE's JVM: args[0] is the project. */
    public static void main(String[] args) throws Exception {
        try {
            IdeRun.startAndOpen(args[0]);
            // the command on the command thread, as its menu item runs it
            IdeRun.command(new Runnable() {
                public void run() {
                    new Powertier().run(null);
                }
            });
            // the refusal reaches the message pane on the event thread: wait for it (the pane
            // already holds the project's own licence message, "Language java is not supported")
            for (int i = 0; i < 600 && messages().indexOf("Powertier Integration is not supported") < 0; i++)
                Thread.sleep(100);
            out.println("MESSAGES=" + messages());
            IdeContext account = new IdeContextDefault((RwiElementOwner) RwiModelAccess.getModel().findNode(
                SciModelAccess.getModel().findClass("java", "bank.Account")));
            inspect(account);
            // Activate on an on-demand module runs it as changed
            final ScriptModule module = ScriptRegistry.getInstance().findModule("com.cyrenia.modules.powertier.PowertierActivation", "OnDemand");
            module.setChanged(true);
            IdeRun.command(new Runnable() {
                public void run() {
                    module.execute(null);
                }
            });
            out.println("ACTIVATED=" + ((IPropertiesRO) IdeConfigManagerAccess.getConfigManager().getConfig("$default"))
                .getProperty(Powertier.ACTIVATED_PROPERTY, null));
            inspect(account);
            export(args[1]);
        } catch (Throwable t) {
            t.printStackTrace(out);
        }
        System.exit(0);
    }

    /**
     * What Powertier.run does behind its licence check, on the package diagram of bank open and
     * the dialog answered "Export the whole package" into the folder.
     */
    static void export(final String folder) throws Exception {
        final RwiPackage bank = RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "bank.Account"))
            .getContainingPackage();
        // on the command thread, as the commands run
        IdeRun.command(new Runnable() {
            public void run() {
                // what makes the package's default diagram behind the diagram licence check
                PackageWrapper.createDiagramIn("ClassDiagram", true, ((PackageWrapper) bank).getModelPackage(), true);
                IdeAccess.getDiagramManager().openDiagram(((PackageWrapper) bank).getPhysicalDiagram(), true);
            }
        });
        Runnable collect = new Runnable() {
            public void run() {
                try {
                    collect(folder);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        // Branch.code has no PowerTier type: an error, and no file
        IdeRun.command(collect);
        out.println("FIRST=" + new File(folder, "bank.per").exists());
        // the type set as the inspector's row sets it, then the export again
        IdeRun.command(new Runnable() {
            public void run() {
                RwiModelAccess.getModel().findMember(SciModelAccess.getModel().findClass("java", "bank.Branch")
                    .attributes().nextSciAttribute()).setProperty("persistentType", "OID");
            }
        });
        IdeRun.command(collect);
    }

    /** The module object, which the IDE keeps from one run of the command to the next. */
    static final Powertier powertier = new Powertier();

    static void collect(String folder) throws Exception {
        IdeConfig project = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        Field config = Powertier.class.getDeclaredField("myIdeConfig");
        config.setAccessible(true);
        config.set(powertier, project);
        PersistenceType.loadTypes(project);
        Method collect = Powertier.class.getDeclaredMethod("collectModelInfo", new Class[] { int.class, String.class });
        collect.setAccessible(true);
        collect.invoke(powertier, new Object[] { Integer.valueOf(PerDialog.OPTION_PACKAGE), folder + File.separator });
    }

    /** Shows the inspector of the context as the explorer does and prints its pages and rows. */
    static void inspect(final IdeContext context) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PaneManager.getInstance().showInspector(context);
            }
        });
        IdeRun.idle();
        boolean shown = false;
        for (int tries = 0; tries < 600 && !shown; tries++) {
            Window[] all = Window.getWindows();
            for (int i = 0; i < all.length; i++)
                if (all[i] instanceof JDialog && IdeRun.settled(all[i]) && ((JDialog) all[i]).getTitle().startsWith("Inspector")) {
                    shown = true;
                    JTabbedPane pages = (JTabbedPane) find(((JDialog) all[i]).getContentPane(), JTabbedPane.class);
                    String titles = "";
                    for (int p = 0; p < pages.getTabCount(); p++) {
                        titles += pages.getTitleAt(p) + ",";
                        Component page = pages.getComponentAt(p);
                        JTable table = page instanceof Container ? (JTable) find((Container) page, JTable.class) : null;
                        for (int row = 0; table != null && row < table.getRowCount(); row++)
                            out.println("ROW=" + pages.getTitleAt(p) + ": " + table.getValueAt(row, 0) + " = " + table.getValueAt(row, 1));
                    }
                    out.println("PAGES=" + titles);
                    all[i].dispose();
                }
            if (!shown)
                Thread.sleep(100);
        }
    }

    static Component find(Container c, Class type) {
        if (type.isInstance(c))
            return c;
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof Container) {
                Component k = find((Container) c.getComponent(i), type);
                if (k != null)
                    return k;
            }
        return null;
    }

    /** The lines of the message pane (its lists). */
    static String messages() {
        String s = "";
        Window[] ws = Window.getWindows();
        for (int i = 0; i < ws.length; i++)
            s += lists(ws[i]);
        return s;
    }

    static String lists(Container c) {
        String s = "";
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponent(i);
            if (k instanceof JList) {
                ListModel m = ((JList) k).getModel();
                for (int j = 0; j < m.getSize(); j++)
                    s += m.getElementAt(j) + "\n";
            } else if (k instanceof Container) {
                s += lists((Container) k);
            }
        }
        return s;
    }

    @Test(timeout = 200000)
    public void refusedThenInspectorPageOnceActive() throws Exception {
        File dir = Files.createTempDirectory("per").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n/** @tableName ACCOUNTS */\npublic class Account {\n"
                + "    /** @persistentType long\n     * @primaryKey */\n    private long id;\n"
                + "    /** @persistentType double */\n    private double balance;\n}\n",
            "bank/Customer.java", "package bank;\npublic class Customer {\n    /** @persistentType long */\n    private long cid;\n}\n",
            "bank/Branch.java", "package bank;\npublic class Branch {\n    /** @primaryKey */\n    private Object code;\n}\n" });
        // the project's options over the module's defaults
        Files.write(tpr.toPath(), ("powertier.projDomainName = Bank\npowertier.projDomainRootFileName = bankdomain\n"
            + "powertier.projRootFileName = bankroot\npowertier.projInSubDir = true\npowertier.projGenerationOptions = C++Mapping\n")
            .getBytes(), StandardOpenOption.APPEND);
        File per = new File(dir, "per");
        String printed = IdeRun.run(IdeRun.copyHome(dir), PowertierTest.class.getName(), new String[] { tpr.getPath(), per.getPath() });
        String file = new String(Files.readAllBytes(new File(per, "bank.per").toPath()));
        assertTrue(printed, printed.contains("Persistence Powertier Integration is not supported for this license."));
        int on = printed.indexOf("ACTIVATED=true\n");
        assertTrue(printed, on > 0);
        assertTrue("no page while inactive: " + printed, printed.indexOf("PowerTier,") > on);
        assertTrue(printed, printed.indexOf("ROW=PowerTier: TableName = ", on) > 0);
        assertTrue(printed, printed.indexOf("ROW=PowerTier: ReadOnly = ", on) > 0);
        assertTrue(printed, printed.contains("FIRST=false\n"));
        // the .per of the package: the project named after it, a record per persistent class
        assertTrue(file, file.startsWith("Project bank\n{\n    PersistencePreferences\n    {\n        ProjDomainName \"Bank\";\n"
            + "        ProjDomainRootFileName \"bankdomain\";\n"));
        assertTrue(file, file.contains("        ProjInSubDir True;\n") && file.contains("        ProjGenerationOptions \"C++Mapping\";\n"));
        assertTrue(file, file.contains("    Class Branch\n"));
        assertTrue(file, file.contains("    Class Account\n    {\n        TableName \"ACCOUNTS\";\n        Attribute id\n        {\n"
            + "            Type long;\n            PrimaryKey True;\n        }\n        Attribute balance\n"));
        assertTrue(file, file.contains("    Class Customer\n    {\n        TableName \"Customer\";\n        Attribute cid\n"));
    }
}
