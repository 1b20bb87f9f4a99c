package com.cyrenia.modules.ejbframework.wizard;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.ejbframework.ASPlugin;
import com.cyrenia.modules.ejbframework.registrator.Registrator;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeModuleConfigAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.starter.IdeRun;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Enumeration;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.Test;
import unnamed.ItemListModel;
import unnamed.MessageSystem;
import unnamed.PackageWrapper;

/**
 * The EJB Deployment Expert through the real IDE on a project with an entity and a session bean:
 * it refuses without licence; behind the check the wizard lists the application server plug-ins
 * of the plug-ins' Registry.config files, and Finish runs the chosen plug-in's steps on the
 * project's package diagram behind the EJB class diagram's licence check (the bean properties of
 * ClassDiagram.registerAll): each server plug-in writes its descriptors naming the beans with their
 * home, remote and primary key classes, in files named after the project (generic EJB 1.1,
 * WebLogic 4.5/5.0/5.1 with the table DDL, WebSphere 3.5, iPlanet with its generator's GUIDs,
 * SilverStream); GemStone/J and
 * IONA (not shipped) open their download sites.
 */
public class DeploymentExpertIdeTest {

    static Object get(Object o, String name) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The subpackage of the root package with this name. */
    static PackageWrapper subpackage(String name) {
        for (Enumeration e = RwiModelAccess.getModel().rootPackages("$model").nextRwiPackage().subpackages(); e.hasMoreElements();) {
            PackageWrapper p = (PackageWrapper) e.nextElement();
            if (name.equals(p.getProperty("$name")))
                return p;
        }
        return null;
    }

    /** In the IDE's JVM: args are the project and the plug-ins to run, one after the other. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        closeMessages();
        // refused: on the command thread, as its menu item runs it
        IdeRun.command(new Runnable() {
            public void run() {
                new WizardScript().run(null);
            }
        });
        // what Registrator's start-up runs behind its licence check: the plug-ins' registry files
        String home = IdeAccess.getIdeManager().getModuleHomeDirectory(Registrator.class);
        IdeModuleConfigAccess.createModuleConfig(Registrator.class, home);
        String[] list = new File(home, "plugins").list();
        for (int i = 0; i < list.length; i++)
            IdeModuleConfigAccess.loadConfigFile(Registrator.class, "plugins" + File.separator + list[i] + File.separator + "Registry.config");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                PackageWrapper shop = subpackage("shop");
                // the package's diagram, made as ensureDefaultDiagram makes it behind the diagram licence check
                PackageWrapper.createDiagramIn("ClassDiagram", true, shop.getModelPackage(), true);
                IdeAccess.getIdeManager().saveAll();
                IdeAccess.getDiagramManager().setActiveDiagram(IdeAccess.getDiagramManager().openDiagram(shop.getPhysicalDiagram(), true));
            }
        });
        // the bean properties, registered by the EJB class diagram behind its licence check
        System.out.println("license.ejb.classdiagram " + IdeLicenseAccess.getBooleanFeature("license.ejb.classdiagram"));
        com.cyrenia.modules.ejb.classdiagram.EjbClassDiagramIdeTest.registerAllBehindCheck();
        for (int i = 1; i < args.length; i++)
            deploy(args[i]);
        final MessageSystem page = (MessageSystem) IdeAccess.getMessageManager().findPage("EJB Deployment");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                MessageSystem.flushMessagesOf(page);
                ItemListModel model = MessageSystem.getModelOf(page);
                for (int i = 0; i < model.getSize(); i++)
                    System.out.println("PAGE=" + model.getItem(i).getValue());
            }
        });
        System.exit(0);
    }

    /** Prints and closes each message dialog the IDE shows, as the person at the screen would. */
    static void closeMessages() {
        Thread closer = new Thread() {
            public void run() {
                while (true) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++)
                        if (windows[j] instanceof JDialog && IdeRun.settled(windows[j])) {
                            Component[] in = ((JDialog) windows[j]).getContentPane().getComponents();
                            if (in.length > 0 && in[0] instanceof JOptionPane) {
                                System.out.println("dialog " + ((JDialog) windows[j]).getTitle() + ": " + ((JOptionPane) in[0]).getMessage());
                                windows[j].dispose();
                            }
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

    /** What WizardScript.run does behind its licence check, with the plug-in chosen and Next, Finish pressed. */
    static void deploy(final String plugin) throws Exception {
        final WizardDialog[] dialog = new WizardDialog[1];
        final boolean[] done = new boolean[1];
        // on the command thread, where the menu item's command runs the wizard
        unnamed.TaskScheduler.getInstance().invokeLater(new Runnable() {
            public void run() {
                dialog[0] = new WizardDialog();
                dialog[0].show();
                ASPlugin chosen = dialog[0].getSelectedPlugin();
                if (chosen != null)
                    chosen.doExport();
                System.out.println("deployed with " + plugin + ": " + (chosen != null));
                done[0] = true;
            }
        });
        while (dialog[0] == null || !((JDialog) get(dialog[0], "m_dialog")).isShowing())
            Thread.sleep(100);
        final WizardDialog wizard = dialog[0];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    JComboBox box = (JComboBox) get(get(wizard, "m_taskPage"), "m_pluginCombo");
                    String names = "";
                    for (int i = 0; i < box.getItemCount(); i++) {
                        names += ((PluginItem) box.getItemAt(i)).getPluginKey() + " ";
                        if (((PluginItem) box.getItemAt(i)).getPluginKey().equals(plugin))
                            box.setSelectedIndex(i);
                    }
                    System.out.println("plug-ins " + names);
                    AbstractButton next = (AbstractButton) get(wizard, "m_nextButton");
                    while (next.isEnabled())
                        next.doClick();
                    ((AbstractButton) get(wizard, "m_finishButton")).doClick();
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        });
        for (int i = 0; i < 1200 && !done[0]; i++)
            Thread.sleep(100);
    }

    /** An entity bean (Account) and a session bean (Teller), each with its home and remote interface. */
    public static final String[] BEANS = {
        "shop/Account.java", "package shop;\npublic interface Account extends javax.ejb.EJBObject {\n    int getBalance() throws java.rmi.RemoteException;\n}\n",
        "shop/AccountHome.java", "package shop;\npublic interface AccountHome extends javax.ejb.EJBHome {\n"
            + "    Account create(String id) throws javax.ejb.CreateException, java.rmi.RemoteException;\n"
            + "    Account findByPrimaryKey(AccountPK id) throws javax.ejb.FinderException, java.rmi.RemoteException;\n}\n",
        "shop/AccountBean.java", "package shop;\npublic class AccountBean implements javax.ejb.EntityBean {\n    public String id;\n    public int balance;\n"
            + "    public AccountPK ejbCreate(String id) { this.id = id; return null; }\n    public void ejbPostCreate(String id) { }\n"
            + "    public int getBalance() { return balance; }\n    public void setEntityContext(javax.ejb.EntityContext c) { }\n"
            + "    public void unsetEntityContext() { }\n    public void ejbActivate() { }\n    public void ejbPassivate() { }\n"
            + "    public void ejbLoad() { }\n    public void ejbStore() { }\n    public void ejbRemove() { }\n}\n",
        "shop/AccountPK.java", "package shop;\npublic class AccountPK implements java.io.Serializable {\n    public String id;\n}\n",
        "shop/Teller.java", "package shop;\npublic interface Teller extends javax.ejb.EJBObject {\n    void transfer(String from, String to, int amount) throws java.rmi.RemoteException;\n}\n",
        "shop/TellerHome.java", "package shop;\npublic interface TellerHome extends javax.ejb.EJBHome {\n    Teller create() throws javax.ejb.CreateException, java.rmi.RemoteException;\n}\n",
        "shop/TellerBean.java", "package shop;\npublic class TellerBean implements javax.ejb.SessionBean {\n    public void ejbCreate() { }\n"
            + "    public void transfer(String from, String to, int amount) { }\n    public void setSessionContext(javax.ejb.SessionContext c) { }\n"
            + "    public void ejbActivate() { }\n    public void ejbPassivate() { }\n    public void ejbRemove() { }\n}\n" };

    @Test(timeout = 200000)
    public void finishRunsThePluginsSteps() throws Exception {
        File dir = Files.createTempDirectory("ejbdeploy").toFile();
        File home = IdeRun.copyHome(dir);
        // the session bean's EJB reference with its home interface chosen but no remote interface yet
        String[] beans = (String[]) BEANS.clone();
        beans[13] = beans[13].replace("{\n", "{\n    /**\n     * @EJB-REF\n     * @ReferenceType Entity\n     * @HomeInterface shop.AccountHome\n     */\n    public AccountHome accounts;\n");
        File tpr = IdeRun.writeProject(dir, beans);
        // the file types New Project gives a Java root: sources and diagrams
        FileWriter out = new FileWriter(tpr, true);
        out.write("Project.Root.0.file_types = java_sources;diagram\n");
        out.close();
        // iPlanet's GUID generator (the plug-in's default command, kguidgen), first on the IDE's PATH
        File guidgen = new File(dir, "bin/kguidgen");
        guidgen.getParentFile().mkdirs();
        Files.write(guidgen.toPath(), "#!/bin/sh\necho 3F2504E0-4F89-11D3-9A0C-$$\n".getBytes());
        guidgen.setExecutable(true);
        String printed = IdeRun.run(home, guidgen.getParentFile(), DeploymentExpertIdeTest.class.getName(), new String[] { tpr.getPath(), "EJB11", "WLS45", "WLS50", "WLS51", "IBMWS35", "IAS60", "GSJ41", "IONA", "SS30" });
        assertTrue(printed, printed.contains("dialog Limited edition: " + IdeLicenseAccess.LIMITED_MESSAGE));
        assertTrue(printed, printed.contains("plug-ins EJB11 WLS45 WLS50 WLS51 IBMWS35 IAS60 GSJ41 IONA SS30 "));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Initialized plugin: Generic EJB 1.1"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Performing 'Generating " + dir + "/deploy/ejb-jar.xml'"));
        assertTrue(printed, printed.contains("license.ejb.classdiagram false\n"));
        // each plug-in's descriptors name the beans with their home, remote and key classes, in files named after the project (p)
        String[] written = {
            "ejb-jar.xml", "<ejb-name>AccountBean</ejb-name>\n      <home>shop.AccountHome</home>\n      <remote>shop.Account</remote>",
            "ejb-jar.xml", "<prim-key-class>shop.AccountPK</prim-key-class>",
            "ejb-jar.xml", "<ejb-name>TellerBean</ejb-name>\n      <home>shop.TellerHome</home>\n      <remote>shop.Teller</remote>",
            "AccountBeanDD.txt", "homeInterfaceClassName shop.AccountHome\nremoteInterfaceClassName shop.Account\nisReentrant false\nprimaryKeyClassName shop.AccountPK\n",
            "TellerBeanDD.txt", "homeInterfaceClassName shop.TellerHome\nremoteInterfaceClassName shop.Teller\n",
            "p.ddl", "CREATE TABLE Account (id VARCHAR(255), balance INTEGER, PRIMARY KEY (id));",
            "p.xml", "<input-file>" + dir + "/deploy/p.jar</input-file>",
            "p.xml", "<primary-key>shop.AccountPK</primary-key>",
            "p.xml", "<home-interface>shop.AccountHome</home-interface>\n    <remote-interface>shop.Account</remote-interface>\n    <enterprise-bean>shop.AccountBean</enterprise-bean>",
            "p.xml", "<home-interface>shop.TellerHome</home-interface>\n    <remote-interface>shop.Teller</remote-interface>\n    <enterprise-bean>shop.TellerBean</enterprise-bean>",
            "createDeployp.xml", "<ejb action=\"create\" name=\"AccountBean\">\n          <jar-file>" + dir + "/deploy/Deployedp.jar</jar-file>\n          <home-name>shop/AccountHome</home-name>",
            "ias-ejb-jar.xml", "<ejb-name>TellerBean</ejb-name>",
            "ias-ejb-jar.xml", "<guid>3F2504E0-4F89-11D3-9A0C-",
            "p-ext.xml", "<beanName>AccountBean</beanName>\n          <beanJNDIName>shop/AccountHome</beanJNDIName>" };
        for (int i = 0; i < written.length; i += 2) {
            File file = new File(dir, "deploy/" + written[i]);
            String text = file.isFile() ? new String(Files.readAllBytes(file.toPath())) : "";
            assertTrue(written[i] + ": " + text + "\n" + printed, text.contains(written[i + 1]));
        }
        assertTrue(printed, !printed.contains("%%$PRJ_NAME%%") && !printed.contains("when_string") && !printed.contains("destination of link"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Deployment descriptor " + dir + "/deploy/AccountBeanDD.txt created"));
        // weblogic.ejbc (no WebLogic here) fails on it, and the page says so
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Error was in weblogic.ejbc tool\n"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Initialized plugin: IBM WebSphere 3.5"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Initialized plugin: BEA WebLogic Server 5.1"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Performing 'Writing the CMP table DDL to " + dir + "/deploy'"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Initialized plugin: GemStone/J 4.1"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: Performing 'Opening http://www.gemstone.com/'"));
        // the EJB reference without a remote interface is left out of the descriptor, with an error
        String descriptor = new String(Files.readAllBytes(new File(dir, "deploy/ejb-jar.xml").toPath()));
        assertTrue(descriptor + "\n" + printed, !descriptor.contains("<ejb-ref>"));
        assertTrue(printed, printed.contains("PAGE=EJBFramework: EJB reference doesn't define Remote interface: shop.TellerBean#accounts. Skipping EJB reference"));
    }

    /** A project name with a dot in it names the plug-in's files whole, less only the ".tpr". */
    @Test(timeout = 200000)
    public void filesAreNamedAfterTheWholeProjectName() throws Exception {
        File dir = Files.createTempDirectory("ejbdeploy").toFile();
        File home = IdeRun.copyHome(dir);
        File tpr = new File(dir, "shop.v2.tpr");
        assertTrue(IdeRun.writeProject(dir, BEANS).renameTo(tpr));
        String printed = IdeRun.run(home, DeploymentExpertIdeTest.class.getName(), new String[] { tpr.getPath(), "SS30" });
        assertTrue(printed, new File(dir, "deploy/shop.v2-ext.xml").isFile());
    }
}
