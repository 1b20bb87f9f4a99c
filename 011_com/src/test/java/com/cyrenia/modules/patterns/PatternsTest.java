package com.cyrenia.modules.patterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.together.impl.ide.IdeManagerImpl;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The code patterns through the real IDE on a project of its own: GoF Singleton applied to a package
 * writes its class, Coad's MomentInterval applied to a class gives it its members and writes its
 * detail class and plug-in point interface, JSP writes the page of a class showing a bean's properties (each bean
 * with the scope it is listed under), GoF Adapter
 * applied to a class writes its adaptee and target (its constructor taking the adaptee), Entity EJB its bean, home, remote and primary
 * key classes (with the project's EJB suffixes; the home's finder with its throws clause), Session EJB its bean, home and
 * remote, the classes of both compiling against the EJB API; the E-Speak patterns
 * are refused in this edition, and behind that check their client and service provider of a service
 * interface compile against the E-Speak library of an import root. Adapter applied to a package writes
 * compiling classes, the member pattern Property takes the user's name and type (applied again, the next
 * free name; applied to the attribute mystery, keeps that name), GoF Visitor applied to an empty package writes compiling classes, a Default Association
 * gives back its link, and Factory Method applied three times to a package prints no exception and
 * writes compiling classes. Adapter is refused on a class whose superclass is outside the project,
 * with a class as its Target.
 */
public class PatternsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** In the IDE's JVM: applies the patterns as the pattern dialog does (one command each, on the command thread), saves. */
    public static void main(String[] args) throws Exception {
        try {
            IdeRun.startAndOpen(args[0]);
            final RwiPackage bank = RwiModelAccess.getModel().findPackage(SciModelAccess.getModel().findPackage("bank"));
            IdeRun.command(new Runnable() {
                public void run() {
                    bank.createNodeByPattern("java", "GoF/Singleton");
                }
            });
            apply("Coad_Classes/MomentInterval", "bank.Account", null, null);
            apply("JSP", "bank.Customer", "Page scope bean", "bank.Account");
            apply("JSP", "bank.TellerImpl", "Session scope bean", "bank.Account");
            apply("GoF/Adapter", "bank.Customer", null, null);
            apply("EJB/Entity EJB", "bank.Account", null, null);
            apply("EJB/Session EJB", "bank.Account", null, null);
            apply("HP_E_Speak/Client", "bank.Customer", null, null);
            // behind the E-Speak licence check, on the service interface bank.Teller: each template runs
            // its own part of prepare up to the check, then what follows it, its children's prepare
            // (the pattern's base prepare after them only resets pattern attributes, which these lack)
            espeak("HP_E_Speak/Client");
            espeak("HP_E_Speak/Service_Provider");
            // as the diagram's pattern commands make them: Adapter in a package of its own, the member
            // pattern Property with the user's name and type, a Default Association link
            final RwiNode account = (RwiNode) RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "bank.Account"));
            final RwiNode customer = (RwiNode) RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "bank.Customer"));
            IdeRun.command(new Runnable() {
                public void run() {
                    RwiPackage shop = (RwiPackage) RwiModelAccess.getModel().findPackage(SciModelAccess.getModel().findPackage("shop"));
                    shop.createNodeByPattern("java", "GoF/Adapter");
                    // Property twice, the same name and type each time
                    for (int i = 0; i < 2; i++) {
                        SciPattern p = SciModelAccess.getModel().getPatternManager().findPattern("java", "member", "Property");
                        p.getProperties().setPropertyValue("container", SciModelAccess.getModel().findClass("java", "bank.Account"));
                        p.getProperties().setPropertyValue("element", null);
                        boolean prepared = p.prepare();
                        p.getProperties().setPropertyValue("Name", "rate");
                        p.getProperties().setPropertyValue("Type", "double");
                        System.out.println("Property prepare=" + prepared + (prepared ? " canApply=" + p.canApply() : ""));
                        if (prepared && p.canApply())
                            p.apply();
                    }
                    // Property on Order's attribute mystery, its get and set methods ticked
                    SciClass order = SciModelAccess.getModel().findClass("java", "shop.Order");
                    SciPattern mp = SciModelAccess.getModel().getPatternManager().findPattern("java", "member", "Property");
                    mp.getProperties().setPropertyValue("container", order);
                    mp.getProperties().setPropertyValue("element", order.attributes().nextSciAttribute());
                    if (mp.prepare()) {
                        mp.getProperties().setPropertyValue("Get method", Boolean.TRUE);
                        mp.getProperties().setPropertyValue("Set method", Boolean.TRUE);
                        if (mp.canApply())
                            mp.apply();
                    }
                    // GoF Visitor on the empty package visit
                    ((RwiPackage) RwiModelAccess.getModel().findPackage(SciModelAccess.getModel().findPackage("visit"))).createNodeByPattern("java", "GoF/Visitor");
                    System.out.println("association " + account.createOutgoingLinkByPattern("Default Association", customer));
                }
            });
            // Factory Method in the package, three times: its pattern page's tabs come on the event
            // thread while the command thread clears and fills that page again
            for (int i = 0; i < 3; i++)
                IdeRun.command(new Runnable() {
                    public void run() {
                        bank.createNodeByPattern("java", "GoF/Factory_Method");
                    }
                });
            IdeRun.command(new Runnable() {
                public void run() {
                    IdeAccess.getIdeManager().saveAll();
                }
            });
            // GoF Adapter on a class whose superclass is not in the project, the class bank.Account as
            // its Target: refused, as the class cannot extend a second class
            apply("GoF/Adapter", "staff.Clerk", "Target", "bank.Account");
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    /**
     * Applies the pattern to the class, with the one property value given as the user types it in
     * the pattern dialog, printing what prepare and canApply answer.
     */
    static void apply(final String name, final String className, final String key, final String value) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                SciPattern p = SciModelAccess.getModel().getPatternManager().findPattern("java", "class", name);
                SciClass c = SciModelAccess.getModel().findClass("java", className);
                p.getProperties().setPropertyValue("container", c.getContainingPackage());
                p.getProperties().setPropertyValue("element", c);
                boolean prepared = p.prepare();
                if (key != null)
                    p.getProperties().setPropertyValue(key, value);
                System.out.println(name + " prepare=" + prepared + (prepared ? " canApply=" + p.canApply()
                    : " " + ((IdeManagerImpl) IdeAccess.getIdeManager()).myErrorInfo.getMessage()));
                if (prepared && p.canApply())
                    p.apply();
            }
        });
    }

    /** Applies the E-Speak pattern to bank.Teller behind the licence checks of its templates (see main). */
    static void espeak(final String name) throws Exception {
        IdeRun.command(new Runnable() {
            public void run() {
                SciPattern p = SciModelAccess.getModel().getPatternManager().findPattern("java", "class", name);
                SciClass c = SciModelAccess.getModel().findClass("java", "bank.Teller");
                p.getProperties().setPropertyValue("container", c.getContainingPackage());
                p.getProperties().setPropertyValue("element", c);
                try {
                    Field f = p.getClass().getDeclaredField("template");
                    f.setAccessible(true);
                    prepare(f.get(p), c);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                System.out.println(name + " canApply=" + p.canApply());
                p.apply();
            }
        });
    }

    /**
     * The template's prepare, refused at the licence check of a composite, then its children's
     * (the module's classes, of the module loader, are called by reflection).
     */
    static void prepare(Object t, SciClass c) throws Exception {
        Method m = t.getClass().getMethod("prepare", new Class[] { SciObject.class });
        m.setAccessible(true);
        m.invoke(t, new Object[] { c });
        m = t.getClass().getMethod("templates", new Class[0]);
        m.setAccessible(true);
        for (Enumeration e = (Enumeration) m.invoke(t, new Object[0]); e.hasMoreElements();)
            prepare(e.nextElement(), c);
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test(timeout = 200000)
    public void patternsWriteTheirClassesIntoTheProject() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n\npublic class Account {\n    private int balance;\n    public int getBalance() { return balance; }\n}\n",
            "bank/Customer.java", "package bank;\n\npublic class Customer {\n    public int getAge() { return 0; }\n}\n",
            "bank/Teller.java", "package bank;\n\npublic interface Teller extends net.espeak.jesi.ESService {\n}\n",
            "bank/TellerImpl.java", "package bank;\n\npublic class TellerImpl implements Teller {\n}\n",
            "shop/Order.java", "package shop;\n\npublic class Order {\n    private int mystery;\n}\n",
            "staff/Clerk.java", "package staff;\n\npublic class Clerk extends Worker {\n}\n" });
        FileWriter w = new FileWriter(tpr, true);
        // the EJB name suffixes of the project's options
        w.write("EJB.suffixes.EntityBean = Bean\nEJB.suffixes.SessionBean = Bean\nEJB.suffixes.Home = Home\nEJB.suffixes.Remote = Remote\nEJB.suffixes.PK = PK\n");
        // the E-Speak library's sources as an import root
        w.write("Project.Root.1 = es\nProject.Root.1.access = import\nProject.Root.1.file_types = java_sources\n");
        w.close();
        // what the E-Speak patterns' code uses of the E-Speak library (its exceptions unchecked here)
        String[] eslib = { "jesi/ESService", "interface ESService {\n}", "jesi/ESConnection", "class ESConnection {\n}",
            "jesi/ESQuery", "class ESQuery {\n  public ESQuery(String constraint) {\n  }\n}",
            "jesi/ESServiceFinder", "class ESServiceFinder {\n  public ESServiceFinder(ESConnection c, String name) {\n  }\n"
                + "  public ESService find(ESQuery query) {\n    return null;\n  }\n}",
            "jesi/ESServiceElement", "class ESServiceElement {\n  public ESServiceElement(ESConnection c, String name) {\n  }\n"
                + "  public void setImplementation(Object o) {\n  }\n  public void register() {\n  }\n  public void start() {\n  }\n}",
            "infra/cci/exception/ESInvocationException", "class ESInvocationException extends RuntimeException {\n}",
            "infra/cci/exception/ESLibException", "class ESLibException extends RuntimeException {\n}",
            "infra/cci/exception/LookupFailedException", "class LookupFailedException extends RuntimeException {\n}",
            "infra/cci/exception/NameCollisionException", "class NameCollisionException extends RuntimeException {\n}" };
        for (int i = 0; i < eslib.length; i += 2) {
            File f = new File(dir, "es/net/espeak/" + eslib[i] + ".java");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), ("package " + f.getParent().substring(dir.getPath().length() + 4).replace('/', '.') + ";\npublic "
                + eslib[i + 1] + "\n").getBytes());
        }
        new File(dir, "src/visit").mkdirs();
        String printed = IdeRun.run(home, PatternsTest.class.getName(), new String[] { tpr.getPath() });
        File src = new File(dir, "src/bank");

        String singleton = read(new File(src, "Singleton.java"));
        assertTrue(singleton, singleton.startsWith("package bank;"));
        assertTrue(singleton, singleton.contains("class Singleton {"));
        // the instance field with its initializer and getInstance with its body
        // each member the pattern adds on its own line
        assertTrue(singleton, singleton.contains("\n    static Singleton instance = null;\n") && singleton.contains("\n    static public Singleton getInstance()")
            && singleton.contains("instance = new Singleton();"));
        // the link's doc comment stays with its field
        assertTrue(singleton, singleton.contains("\n    /**\n     * @link\n") && singleton.contains(" factory\n     */\n    /*# Singleton _singleton; */"));
        // its constructor restricted from public (a constructor has no return type)
        assertTrue(singleton, singleton.matches("(?s).*\nprotected +Singleton\\(\\) \\{.*"));

        assertTrue(printed, printed.contains("Coad_Classes/MomentInterval prepare=true canApply=true"));
        String account = read(new File(src, "Account.java"));
        assertTrue(account, account.contains("java.util.Vector lnkMIDetail;") && account.contains("void calcTotal()"));
        assertTrue(account, account.contains("private int balance;"));
        assertTrue(read(new File(src, "MIDetail.java")).contains("class MIDetail {"));
        assertTrue(read(new File(src, "IMakeMomentInterval.java")).contains("interface IMakeMomentInterval {"));

        String jsp = read(new File(home, "out/jsp/customer.jsp"));
        assertTrue(jsp, jsp.contains("<jsp:useBean id=\"bank_account\" scope=\"page\" class=\"bank.Account\" />"));
        assertTrue(jsp, jsp.contains("<jsp:getProperty name=\"bank_account\" property=\"Balance\" />"));
        // a session scope bean is declared with session scope
        jsp = read(new File(home, "out/jsp/tellerimpl.jsp"));
        assertTrue(jsp, jsp.contains("<jsp:useBean id=\"bank_account\" scope=\"session\" class=\"bank.Account\" />"));

        assertTrue(printed, printed.contains("GoF/Adapter prepare=true canApply=true"));
        assertTrue(read(new File(src, "Adaptee.java")).contains("class Adaptee {"));
        assertTrue(read(new File(src, "Target.java")).contains("interface Target {"));
        String customer = read(new File(src, "Customer.java"));
        assertTrue(customer, customer.contains("Adaptee adaptee;"));
        // the constructor's parameter takes the adaptee's type
        assertTrue(customer, customer.contains("public Customer(Adaptee adaptee) {"));

        assertTrue(printed, printed.contains("EJB/Entity EJB prepare=true canApply=true"));
        String bean = read(new File(src, "Entity1Bean.java"));
        // (the IDE's formatter lays out a template class with members with its brace on a line of its own)
        assertTrue(bean, bean.replaceAll("\\s+", " ").contains("class Entity1Bean implements javax.ejb.EntityBean {") && bean.contains("@ejbHome <{Entity1Home}>"));
        assertTrue(bean, bean.contains("public Entity1PK ejbCreate()"));
        String homeText = read(new File(src, "Entity1Home.java"));
        assertTrue(homeText, homeText.contains("interface Entity1Home extends javax.ejb.EJBHome {"));
        // the finder with its parameter and its throws clause after the parameter list
        assertTrue(homeText, homeText.contains("Entity1Remote findByPrimaryKey(Entity1PK pk) throws javax.ejb.FinderException, "
            + "java.rmi.RemoteException, javax.ejb.EJBException"));
        assertTrue(read(new File(src, "Entity1Remote.java")).contains("interface Entity1Remote extends javax.ejb.EJBObject {"));
        assertTrue(read(new File(src, "Entity1PK.java")).contains("class Entity1PK implements java.io.Serializable {"));
        // Session EJB: its bean, home and remote; the classes of both compile against the EJB API
        assertTrue(printed, printed.contains("EJB/Session EJB prepare=true canApply=true"));
        String session = read(new File(src, "Session1Bean.java"));
        assertTrue(session, session.replaceAll("\\s+", " ").contains("class Session1Bean implements javax.ejb.SessionBean {") && session.contains("@ejbRemote <{Session1Remote}>"));
        assertTrue(read(new File(src, "Session1Home.java")).contains("interface Session1Home extends javax.ejb.EJBHome {"));
        String[] ejbs = { "Entity1Bean", "Entity1Home", "Entity1Remote", "Entity1PK", "Session1Bean", "Session1Home", "Session1Remote" };
        String[] ejbArgs = new String[ejbs.length + 4];
        ejbArgs[0] = "-d";
        ejbArgs[1] = folder.newFolder("ejbclasses").getPath();
        ejbArgs[2] = "-cp";
        ejbArgs[3] = System.getProperty("java.class.path");
        for (int i = 0; i < ejbs.length; i++)
            ejbArgs[i + 4] = new File(src, ejbs[i] + ".java").getPath();
        java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
        int compiled = ToolProvider.getSystemJavaCompiler().run(null, null, errors, ejbArgs);
        assertEquals(errors.toString() + bean + session, 0, compiled);

        // Adapter in a package: the target's operation it has no adaptee for gets a stub body
        String adapter = read(new File(dir, "src/shop/Adapter.java"));
        assertTrue(adapter, adapter.contains("void sampleOperation2() {\n// Write your code here\n}"));
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        String[] shop = new File(dir, "src/shop").list();
        String[] javacArgs = new String[shop.length + 2];
        javacArgs[0] = "-d";
        javacArgs[1] = folder.newFolder("classes").getPath();
        for (int i = 0; i < shop.length; i++)
            javacArgs[i + 2] = new File(dir, "src/shop/" + shop[i]).getPath();
        assertEquals(adapter, 0, javac.run(null, null, null, javacArgs));
        // Property on the attribute mystery keeps its name ("my" is no prefix there)
        String order = read(new File(dir, "src/shop/Order.java"));
        assertTrue(order, order.contains("private int mystery;") && order.contains("getMystery()") && order.contains("setMystery(int"));
        // Property with the user's name and type; the association's attribute is a link
        account = read(new File(src, "Account.java"));
        assertTrue(account, account.contains("private double rate;") && account.contains("public double getRate()")
            && account.contains("setRate(double"));
        // applied again, under the next free name; the class compiles
        assertTrue(account, account.contains("private double rate1;") && account.contains("public double getRate1()")
            && account.indexOf("private double rate;") == account.lastIndexOf("private double rate;"));
        errors = new java.io.ByteArrayOutputStream();
        compiled = javac.run(null, null, errors, new String[] { "-d", folder.newFolder("bankclasses").getPath(), "-sourcepath",
            new File(dir, "src").getPath(), new File(src, "Account.java").getPath() });
        assertEquals(errors.toString() + account, 0, compiled);
        // GoF Visitor on an empty package: its classes compile
        String[] visit = new File(dir, "src/visit").list(new java.io.FilenameFilter() {
            public boolean accept(File d, String name) {
                return name.endsWith(".java");
            }
        });
        javacArgs = new String[visit.length + 2];
        javacArgs[0] = "-d";
        javacArgs[1] = folder.newFolder("visitclasses").getPath();
        for (int i = 0; i < visit.length; i++)
            javacArgs[i + 2] = new File(dir, "src/visit/" + visit[i]).getPath();
        errors = new java.io.ByteArrayOutputStream();
        assertEquals(errors.toString() + java.util.Arrays.asList(visit), 0, javac.run(null, null, errors, javacArgs));
        assertTrue(account, account.replaceAll("\n\\s*", "\n").contains("@link association\n*/\nCustomer customer;"));
        assertTrue(printed, printed.contains("association ") && !printed.contains("association null"));

        assertTrue(printed, printed.contains("HP_E_Speak/Client prepare=false Cannot apply this pattern in this edition."));
        // behind the check: the client and the service provider of bank.Teller compile against the library
        assertTrue(printed, printed.contains("HP_E_Speak/Client canApply=true") && printed.contains("HP_E_Speak/Service_Provider canApply=true"));
        String client = read(new File(src, "TellerClient1.java"));
        String provider = read(new File(src, "TellerServiceProvider1.java"));
        assertTrue(provider, provider.contains("serviceElement.register();"));
        errors = new java.io.ByteArrayOutputStream();
        compiled = javac.run(null, null, errors, new String[] { "-d", folder.newFolder("esclasses").getPath(), "-sourcepath",
            new File(dir, "es") + File.pathSeparator + new File(dir, "src"), new File(src, "TellerClient1.java").getPath(),
            new File(src, "TellerServiceProvider1.java").getPath() });
        assertEquals(errors.toString() + client + provider, 0, compiled);
        // Factory Method applied three times: each link once, a pure link as the parser reads it back
        // (/*# ... */), its roles as written; the classes compile
        String creator = read(new File(src, "Creator.java"));
        assertTrue(creator, creator.contains("@supplierRole Product\n     */\n    /*# Product _product; */")
            && creator.indexOf("_product;") == creator.lastIndexOf("_product;"));
        errors = new java.io.ByteArrayOutputStream();
        compiled = javac.run(null, null, errors, new String[] { "-d", folder.newFolder("fmclasses").getPath(), new File(src, "Creator.java").getPath(),
            new File(src, "ConcreteCreator.java").getPath(), new File(src, "Product.java").getPath(), new File(src, "ConcreteProduct.java").getPath() });
        assertEquals(errors.toString() + creator + read(new File(src, "ConcreteCreator.java")), 0, compiled);
        // nothing printed an exception (Factory Method's pattern page's tabs on the event thread among them)
        assertTrue(printed, printed.indexOf("Exception") < 0);
        assertTrue(printed, printed.contains("GoF/Adapter prepare=true canApply=false"));
    }
}
