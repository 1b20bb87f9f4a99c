package com.cyrenia.modules.bolero;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.starter.IdeRun;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.ItemListModel;
import unnamed.MessageSystem;
import unnamed.ScriptModule;
import unnamed.ScriptRegistry;

/**
 * The Bolero Integration in the IDE: it starts deactivated (start-up hook), the "Bolero
 * Integration" module's Activate switches it on, Deactivate Bolero Integration switches it off.
 */
public class BoleroTest {

    @Test
    public void activationOfTheIntegration() throws Exception {
        File dir = Files.createTempDirectory("bolero").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"bank/Account.java", "package bank; public class Account {}"});
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath()});
        assertTrue(out, out.contains("at start: false"));
        assertTrue(out, out.contains("activated: true"));
        assertTrue(out, out.contains("deactivated: false"));
    }

    static final String MODEL = "com.softwareag.repository.infomodel.bolero.";

    /**
     * Import from Bolero on an activated integration with a .bar under BOL_ROOT: refused without
     * licence; behind the check the project file's objects (a package, a class with a field and a
     * method, each in its RO file, names and types in the bar's text files) go into the model, and the
     * import's end takes the Bolero tags off the class and its members, and makes the file of the
     * class whose readOnly tag is "false" read-only; the class keeps its type
     * parameter ("T extends Number") and a relation that no map knows (its XML) as tags.
     */
    @Test
    public void importOfABar() throws Exception {
        File dir = Files.createTempDirectory("bolero").toFile();
        File tpr = IdeRun.writeProject(new File(dir, "p"), new String[] {"shop/Item.java", "package shop;\npublic class Item {\n}\n"});
        File home = IdeRun.copyHome(dir);
        File root = new File(dir, "bol");
        new File(root, "exchange/together").mkdirs();
        Files.write(new File(home, "modules/com/cyrenia/modules/bolero/BoleroHome.properties").toPath(), ("BOL_ROOT = " + root + "\n").getBytes());
        java.util.zip.ZipOutputStream bar = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(root, "exchange/together/BoleroTJ.bar")));
        entry(bar, "RO1.xml", "<Body><RepositoryObject Class=\"" + MODEL + "BoleroPackage\" OID=\"PK1\" ExtFile=\"RO1.xml\">"
            + "<Property name_0=\"t1\"/></RepositoryObject></Body>\n");
        entry(bar, "RO2.xml", "<Body><RepositoryObject Class=\"" + MODEL + "BoleroField\" OID=\"F1\" visibility=\"0\">"
            + "<Property name_0=\"t2\" typeName_0=\"t5\"/></RepositoryObject></Body>\n");
        entry(bar, "RO3.xml", "<Body><RepositoryObject Class=\"" + MODEL + "BoleroMethod\" OID=\"M1\" name_0=\"t3\" visibility=\"3\" "
            + "typeName_0=\"t6\"/></Body>\n");
        entry(bar, "RO4.xml", "<Body><RepositoryObject Class=\"" + MODEL + "BoleroClass\" OID=\"C1\" name_0=\"t4\" public=\"true\" readOnly=\"false\">\n"
            + "<Relationship Class=\"" + MODEL + "BoleroPackage\" OID=\"PK1\" residingPackage_0=\"bank\"/>\n"
            + "<Relationship Class=\"" + MODEL + "BoleroField\" OID=\"F1\" fields_0=\"balance\"/>\n"
            + "<Relationship Class=\"" + MODEL + "BoleroMethod\" OID=\"M1\" methods_0=\"deposit\"/>\n"
            + "<Relationship Class=\"" + MODEL + "BoleroTypeParameter\" OID=\"TP1\" typeParameters_0=\"T\"/>\n"
            + "<Relationship Class=\"com.example.Ledger\" OID=\"L1\" role=\"owner\"/>\n</RepositoryObject></Body>\n");
        entry(bar, "RO5.xml", "<Body><RepositoryObject Class=\"" + MODEL + "BoleroTypeParameter\" OID=\"TP1\">"
            + "<Property name_0=\"t7\" extendedTypeName_0=\"t8\"/></RepositoryObject></Body>\n");
        // the project file last: the import reads the last .xml file of the bar
        entry(bar, "Project.xml", "<Project OID=\"P0\" Name_0=\"Bank\">\n<ObjectIndex>\n"
            + "<Obj0 OID=\"PK1\" ROFile=\"RO1.xml\"/>\n<Obj1 OID=\"F1\" ROFile=\"RO2.xml\"/>\n"
            + "<Obj2 OID=\"M1\" ROFile=\"RO3.xml\"/>\n<Obj3 OID=\"TP1\" ROFile=\"RO5.xml\"/>\n<Obj4 OID=\"C1\" ROFile=\"RO4.xml\"/>\n"
            + "</ObjectIndex>\n<Relationship>\n"
            + "<RepositoryObject Class=\"" + MODEL + "BoleroPackage\" OID=\"PK1\"/>\n"
            + "<RepositoryObject Class=\"" + MODEL + "BoleroField\" OID=\"F1\"/>\n"
            + "<RepositoryObject Class=\"" + MODEL + "BoleroMethod\" OID=\"M1\"/>\n"
            + "<RepositoryObject Class=\"" + MODEL + "BoleroTypeParameter\" OID=\"TP1\"/>\n"
            + "<RepositoryObject Class=\"" + MODEL + "BoleroClass\" OID=\"C1\"/>\n</Relationship>\n</Project>\n");
        String[] names = {"bank", "balance", "deposit", "Account", "#int", "#void", "T", "Number"};
        for (int i = 0; i < names.length; i++) {
            bar.putNextEntry(new java.util.zip.ZipEntry("t" + (i + 1)));
            bar.write(names[i].getBytes("UTF-16"));
        }
        bar.close();
        String out = IdeRun.run(home, Ide.class.getName(), new String[] {tpr.getPath(), "import"});
        assertTrue(out, out.contains("\nREFUSED=true\n") && out.contains("NOTE REFUSED=true\n"));
        assertTrue(out, out.contains("PAGE=Project file [Project.xml] found\n") && out.indexOf("Couldn't load scheme file") < 0
            && out.indexOf("no map defined") < 0);
        assertTrue(out, out.contains("IMPORTED=bank.Account [balance, deposit]\n") && out.indexOf("Exception") < 0);
        assertTrue(out, out.contains("NOTE=<h1>Bolero Imported Project</h1>\n<h2>Bank</h2>"));
        String account = new String(Files.readAllBytes(new File(dir, "p/src/bank/Account.java").toPath()));
        assertTrue(account, account.contains("public class Account") && account.contains("int balance;") && account.contains("void deposit()"));
        // the import's end takes the Bolero tags off the class and its members, and types the method
        assertTrue(account, account.indexOf("@Bolero") < 0 && account.indexOf("@OID") < 0 && account.indexOf("@Class") < 0
            && account.indexOf("@typeName") < 0 && account.indexOf("#void") < 0 && account.contains("public void deposit()"));
        // the class's readOnly tag "false" makes its file read-only, the tag itself taken off
        assertTrue(account, account.indexOf("@readOnly") < 0 && !Files.getPosixFilePermissions(new File(dir, "p/src/bank/Account.java").toPath())
            .contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE));
        // a type parameter and a relation that no map knows are kept as the class's tags
        assertTrue(account, account.contains("@typeParameter T extends Number"));
        assertTrue(account, account.contains("@UnknownRelation <Relationship") && account.contains("OID=\"L1\"") && account.contains("role=\"owner\""));
    }

    static void entry(java.util.zip.ZipOutputStream bar, String name, String text) throws Exception {
        bar.putNextEntry(new java.util.zip.ZipEntry(name));
        bar.write(text.getBytes("UTF-8"));
    }

    /** In the IDE's JVM: runs the modules as the modules tree does. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                if (args.length > 1) {
                    importBar();
                    System.exit(0);
                }
                System.out.println("at start: " + flag());
                // Activate on an on-demand module runs it as changed, Deactivate as unchanged
                ScriptModule module = ScriptRegistry.getInstance().findModule("com.cyrenia.modules.bolero.ActivateScript", "OnDemand");
                module.setChanged(true);
                module.execute(null);
                System.out.println("activated: " + flag());
                ScriptRegistry.getInstance().findUserModule("com.cyrenia.modules.bolero.DeactivateScript").execute(null);
                System.out.println("deactivated: " + flag());
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        /** The integration activated, Import from Bolero run on the command thread as its menu item does. */
        static void importBar() throws Exception {
            ScriptModule module = ScriptRegistry.getInstance().findModule("com.cyrenia.modules.bolero.ActivateScript", "OnDemand");
            module.setChanged(true);
            module.execute(null);
            // the project's root diagram, as New Project makes it: the import's note goes there
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    unnamed.PackageWrapper.createDiagramIn("ClassDiagram", true,
                        ((unnamed.PackageWrapper) RwiModelAccess.getModel().findPackage(SciModelAccess.getModel().findPackage("", "model"))).getModelPackage(), true);
                }
            });
            // the note on it is refused without a licence of the diagram type (its design file
            // is read-only); behind that check, as a licensed type has it
            final com.cyrenia.openapi.rwi.RwiPackage root = RwiModelAccess.getModel().findPackage(SciModelAccess.getModel().findPackage("", "model"));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    System.out.println("NOTE REFUSED=" + (root.getPhysicalDiagram().createNode("Note") == null));
                    ((com.cyrenia.together.impl.sci.SciModelImpl) SciModelAccess.getModel()).myFileWriteRestriction = null;
                }
            });
            final BoleroImport script = new BoleroImport();
            onCommandThread(new Runnable() {
                public void run() {
                    script.run(null);
                }
            });
            System.out.println("REFUSED=" + (page().indexOf("Bolero Import started") < 0));
            // what BoleroImport.run does behind its licence check
            onCommandThread(new Runnable() {
                public void run() {
                    try {
                        call(script, "importBar", null);
                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                }
            });
            System.out.print(page());
            SciClass account = SciModelAccess.getModel().findClass("java", "bank.Account");
            Vector members = new Vector();
            for (SciAttributeEnumeration e = account.attributes(); e.hasMoreElements();)
                members.addElement(((SciElement) e.nextSciAttribute()).getName());
            for (SciOperationEnumeration e = account.operations(); e.hasMoreElements();)
                members.addElement(((SciElement) e.nextSciOperation()).getName());
            System.out.println("IMPORTED=" + ((SciElement) account).getQualifiedName() + " " + members);
            for (com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration e = RwiModelAccess.getModel().findPackage(SciModelAccess.getModel().findPackage("", "model")).nodes(); e.hasMoreElements();) {
                com.cyrenia.openapi.rwi.RwiNode node = e.nextRwiNode();
                if ("Note".equals(node.getProperty("$shapeType")))
                    System.out.println("NOTE=" + node.getProperty("text"));
            }
        }

        /** Calls the script's own method name, with arg when not null. */
        static Object call(Object target, String name, String arg) throws Exception {
            Method m = arg == null ? target.getClass().getDeclaredMethod(name) : target.getClass().getDeclaredMethod(name, String.class);
            m.setAccessible(true);
            return arg == null ? m.invoke(target) : m.invoke(target, arg);
        }

        /** Runs the task on the IDE's command thread and waits up to 120 s for it to end. */
        static void onCommandThread(final Runnable task) throws Exception {
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            unnamed.TaskScheduler.getInstance().invokeLater(new Runnable() {
                public void run() {
                    try {
                        task.run();
                    } finally {
                        done.countDown();
                    }
                }
            });
            assertTrue("the command did not end", done.await(120, java.util.concurrent.TimeUnit.SECONDS));
        }

        /** The messages of the default message page, one "PAGE=" line each. */
        static String page() throws Exception {
            final StringBuffer text = new StringBuffer();
            final MessageSystem page = (MessageSystem) IdeAccess.getMessageManager().getDefaultPage();
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    MessageSystem.flushMessagesOf(page);
                    ItemListModel model = MessageSystem.getModelOf(page);
                    for (int i = 0; i < model.getSize(); i++)
                        text.append("PAGE=").append(model.getItem(i).getValue()).append('\n');
                }
            });
            return text.toString();
        }

        static String flag() {
            return ((IPropertiesRO) IdeConfigManagerAccess.getConfigManager().getConfig("$script")).getProperty("Bolero.activated", null);
        }
    }
}
