package com.cyrenia.modules.espeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.io.PrintStream;
import java.net.Socket;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ESpeakManagerAccess;
import unnamed.ESpeakManagerImpl;
import unnamed.ItemListModel;
import unnamed.MessageSystem;
import unnamed.ScriptRegistry;

/**
 * HP E-Speak on a project in the real IDE (its own JVM, on a copy of the shipped home), begun
 * behind the licence checks of the integration's setup and script: the core is launched through
 * the IDE's launcher and listens on its port; Invoke Main Method runs the chosen class's main
 * (compiled into a folder on the IDE's class path) with its output on the E-Speak page, and names
 * a class that was not compiled; the operation pattern Convert to E-Speak Service adds to an E-Speak
 * interface it copies makes an operation; Convert to E-Speak Service on two interfaces writes
 * their services, stubs, message registries and default implementations.
 */
public class EspeakTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void coreLaunch() throws Exception {
        File root = folder.getRoot();
        File home = IdeRun.copyHome(root);
        File tpr = IdeRun.writeProject(new File(root, "p"), new String[] {
            "shop/Hello.java", "package shop;\npublic class Hello {\n  public static void main(String[] args) {\n"
                + "    System.out.println(\"hello from shop \" + args.length);\n  }\n}\n",
            "shop/Item.java", "package shop;\npublic class Item {\n  public int price;\n}\n",
            "shop/Orders.java", "package shop;\npublic interface Orders {\n  void order(Item item, int quantity);\n}\n",
            "shop/Catalog.java", "package shop;\npublic interface Catalog {\n  int priceOf(Item item);\n}\n"});
        // the user's setting: Convert to E-Speak Service changes the chosen interfaces in place
        File cfg = new File(home, "modules/com/cyrenia/modules/espeak/config/eSpeak.config");
        String settings = new String(java.nio.file.Files.readAllBytes(cfg.toPath()));
        java.nio.file.Files.write(cfg.toPath(), settings.replace("espeak.overwrite = false", "espeak.overwrite = true").getBytes());
        // the E-Speak installation the user points the integration at: its three libraries and
        // the core's repository
        File es = new File(root, "es");
        new File(es, "lib").mkdirs();
        new File(es, "lib/escore.jar").createNewFile();
        new File(es, "lib/esi.jar").createNewFile();
        new File(es, "lib/esservices.jar").createNewFile();
        File rep = new File(es, "rep.ini");
        rep.createNewFile();
        // the compiler's destination folder on the IDE's class path, as Invoke Main Method asks
        javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", new File(home, "modules").getPath(),
            new File(root, "p/src/shop/Hello.java").getPath());
        String text = IdeRun.run(home, EspeakTest.class.getName(), new String[] {tpr.getPath(), es.getPath(), rep.getPath()});

        assertTrue("no licence: no integration", text.contains("REFUSED=true\n"));
        assertTrue(text, text.contains("ACTIVATED=true\n"));
        assertTrue(text, text.contains("PAGE=E-Speak core started on TCP:12346 with repository " + rep.getPath() + "\n"));
        assertTrue(text, text.contains("CONNECTED=true\n"));
        assertTrue(text, text.contains("PAGE=HP E-Speak core successfully stopped.\n"));
        assertTrue(text, text.contains("PAGE=hello from shop 0\n"));
        assertTrue(text, text.contains("PAGE=class shop.Item not found on CLASSPATH"));
        // the operation the pattern made, renamed as Convert to E-Speak Service does
        String orders = new String(java.nio.file.Files.readAllBytes(new File(root, "p/src/shop/Orders.java").toPath()));
        assertTrue(orders, orders.contains("void test() throws") && orders.contains("void order(Item item, int quantity) throws"));
        // Convert to E-Speak Service on Orders and Catalog (changed in place, as the user's setting
        // asks): services throwing ESInvocationException, their data type serializable, a stub,
        // message registry and default implementation each
        assertTrue(text, text.contains("CONVERTED\n") && text.contains("PAGE=Catalog extends ESService now.\n"));
        String catalog = read(root, "Catalog.java");
        assertTrue(catalog, catalog.contains("public interface Catalog extends net.espeak.jesi.ESService {")
            && catalog.contains("int priceOf(Item item) throws net.espeak.infra.cci.exception.ESInvocationException;"));
        assertTrue(orders, orders.contains("public interface Orders extends net.espeak.jesi.ESService {"));
        assertTrue(read(root, "Item.java").contains("class Item implements net.espeak.infra.cci.messaging.ESSerializable {"));
        String stub = read(root, "OrdersStub.java");
        assertTrue(stub, stub.startsWith("package shop;") && stub.contains("public class OrdersStub extends ESServiceStub implements Orders")
            && stub.contains("params.addObject(item, \"shop.Item\");") && stub.contains("this.invokeSynchronous(\"shop.Orders\", \"order\", params);")
            && stub.contains("new OrdersMessageRegistry()).initialize();"));
        stub = read(root, "CatalogStub.java");
        assertTrue(stub, stub.contains("public class CatalogStub extends ESServiceStub implements Catalog") && stub.contains("result = (int)retObj;"));
        String registry = read(root, "CatalogMessageRegistry.java");
        assertTrue(registry, registry.contains("public class CatalogMessageRegistry implements ESMessageRegistryIntf")
            && registry.contains("initialized = true;\nelse\nreturn;") && registry.contains("(short)256, CatalogStub.class);"));
        assertTrue(read(root, "OrdersMessageRegistry.java").contains("return OrdersStub.receiveObject(in);"));
        String impl = read(root, "CatalogImpl.java");
        assertTrue(impl, impl.contains("class CatalogImpl implements Catalog") && impl.contains("public int priceOf(Item item)")
            && impl.contains("return 0;"));
        impl = read(root, "OrdersImpl.java");
        assertTrue(impl, impl.contains("class OrdersImpl implements Orders") && impl.contains("public void order(Item item, int quantity)"));
    }

    /**
     * Convert to E-Speak Service with the shipped setting (espeak.overwrite = false) on two
     * interfaces sharing a data type: each data type is copied once ("E" + name) and every
     * reference goes to that copy, the copies compile against the E-Speak messaging classes they
     * use, and each stub names its service by one name for every method.
     */
    @Test
    public void convertCopies() throws Exception {
        File root = folder.getRoot();
        File home = IdeRun.copyHome(root);
        File tpr = IdeRun.writeProject(new File(root, "p"), new String[] {
            "store/Product.java", "package store;\npublic class Product {\n  public String name;\n  public int price;\n}\n",
            "store/Customer.java", "package store;\npublic class Customer {\n  public String name;\n}\n",
            "store/Inventory.java", "package store;\npublic interface Inventory {\n  Product find(String name);\n"
                + "  void add(Product product, int quantity);\n}\n",
            "store/Billing.java", "package store;\npublic interface Billing {\n  double charge(Customer customer, Product product, int quantity);\n"
                + "  String receipt(Customer customer);\n}\n"});
        String text = IdeRun.run(home, EspeakTest.class.getName(), new String[] {tpr.getPath()});
        assertTrue("no licence: no integration", text.contains("REFUSED=true\n"));
        assertTrue(text, text.contains("CONVERTED\n") && !text.contains("Error expanding"));
        File dir = new File(root, "p/src/store");
        String[] names = dir.list();
        java.util.Arrays.sort(names);
        assertEquals(text, "Billing.java Customer.java EBilling.java EBillingImpl.java EBillingMessageRegistry.java EBillingStub.java ECustomer.java "
            + "EInventory.java EInventoryImpl.java EInventoryMessageRegistry.java EInventoryStub.java EProduct.java Inventory.java Product.java",
            String.join(" ", names));
        String product = read(new File(dir, "EProduct.java"));
        assertTrue(product, product.contains("public class EProduct implements net.espeak.infra.cci.messaging.ESSerializable")
            && product.contains("public Object receiveObject(MessageInputStream in) throws IOException"));
        assertEquals("package store;\npublic class Product {\n  public String name;\n  public int price;\n}\n", read(new File(dir, "Product.java")));
        String billing = read(new File(dir, "EBilling.java"));
        assertTrue(billing, billing.contains("double charge(ECustomer customer, EProduct product, int quantity) throws"));
        // the data types compile against the E-Speak messaging classes they use
        File lib = new File(root, "espeak/net/espeak/infra/cci/messaging");
        lib.mkdirs();
        java.nio.file.Files.write(new File(lib, "ESSerializable.java").toPath(),
            "package net.espeak.infra.cci.messaging;\npublic interface ESSerializable {\n}\n".getBytes());
        java.nio.file.Files.write(new File(lib, "MessageInputStream.java").toPath(), ("package net.espeak.infra.cci.messaging;\n"
            + "public abstract class MessageInputStream {\n  public abstract Object readObject() throws java.io.IOException;\n"
            + "  public abstract int readInt() throws java.io.IOException;\n}\n").getBytes());
        java.nio.file.Files.write(new File(lib, "MessageOutputStream.java").toPath(), ("package net.espeak.infra.cci.messaging;\n"
            + "public abstract class MessageOutputStream {\n  public abstract void writeObject(Object o) throws java.io.IOException;\n"
            + "  public abstract void writeInt(int i) throws java.io.IOException;\n}\n").getBytes());
        java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
        int result = javax.tools.ToolProvider.getSystemJavaCompiler().run(null, errors, errors, "-d", new File(root, "classes").getPath(),
            "-sourcepath", new File(root, "espeak").getPath(), new File(dir, "EProduct.java").getPath(), new File(dir, "ECustomer.java").getPath());
        assertEquals(errors.toString(), 0, result);
        // each stub names its service by its qualified name in every method
        String stub = read(new File(dir, "EInventoryStub.java"));
        assertTrue(stub, stub.contains("this.invokeSynchronous(\"store.EInventory\", \"find\", params);")
            && stub.contains("this.invokeSynchronous(\"store.EInventory\", \"add\", params);") && !stub.contains("(\"EInventory\""));
        stub = read(new File(dir, "EBillingStub.java"));
        assertTrue(stub, stub.contains("this.invokeSynchronous(\"store.EBilling\", \"receipt\", params);") && !stub.contains("(\"EBilling\""));
    }

    /**
     * Convert to E-Speak Service on two interfaces whose data type has a field of its own type:
     * the copy's field refers to the copy, and the services get their stubs.
     */
    @Test
    public void convertSelfReference() throws Exception {
        File root = folder.getRoot();
        File home = IdeRun.copyHome(root);
        File tpr = IdeRun.writeProject(new File(root, "p"), new String[] {
            "club/Member.java", "package club;\npublic class Member {\n  public String name;\n  public Member sponsor;\n}\n",
            "club/Registry.java", "package club;\npublic interface Registry {\n  void enrol(Member member);\n}\n",
            "club/Roster.java", "package club;\npublic interface Roster {\n  Member find(String name);\n}\n"});
        String text = IdeRun.run(home, EspeakTest.class.getName(), new String[] {tpr.getPath(), "club"});
        assertTrue(text, text.contains("CONVERTED\n"));
        File dir = new File(root, "p/src/club");
        String member = read(new File(dir, "EMember.java"));
        assertTrue(member, member.contains("public EMember sponsor;"));
        assertTrue(text, new File(dir, "ERegistryStub.java").exists() && new File(dir, "ERosterStub.java").exists());
    }

    /** A file of the project's package shop. */
    static String read(File root, String name) throws Exception {
        return read(new File(root, "p/src/shop/" + name));
    }

    static String read(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()));
    }

    // ---- the IDE side, run in its own JVM by the test above ----

    static final PrintStream out = System.out;

    /** The messages of a message page, one "PAGE=" line each. */
    static String page(String title) throws Exception {
        return page((MessageSystem) IdeAccess.getMessageManager().findPage(title));
    }

    /** The messages of a message page, one "PAGE=" line each. */
    static String page(final MessageSystem page) throws Exception {
        final StringBuffer text = new StringBuffer();
        if (page == null)
            return "";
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

    /** Waits up to 20 s for a line on the HP E-Speak page. */
    static void waitFor(String line) throws Exception {
        for (int i = 0; i < 200 && page("HP E-Speak").indexOf(line) < 0; i++)
            Thread.sleep(100);
    }

    /** The context of the class's node, as the explorer hands it to a command. */
    static IdeContext context(String className) {
        return new IdeContextDefault((RwiElementOwner) RwiModelAccess.getModel().findNode(
            SciModelAccess.getModel().findClass("java", className)));
    }

    /** Invoke Main Method on the class chosen in the explorer, on the command thread. */
    static void invokeMain(final String className) throws Exception {
        onCommandThread(new Runnable() {
            public void run() {
                ScriptRegistry.getInstance().findUserModule(InvokeMainMethod.class.getName()).execute(context(className));
            }
        });
    }

    /**
     * What Convert to E-Speak Service does to each interface it makes as a copy: an operation of
     * the "Default Operation in EInterface" pattern, named "test"; Save All writes it.
     */
    static void defaultOperation() throws Exception {
        onCommandThread(new Runnable() {
            public void run() {
                RwiNode orders = RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", "shop.Orders"));
                ((RwiPropertyMap) orders.createMemberByPattern("Default Operation in EInterface")).setProperty("$name", "test");
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
    }

    /**
     * Runs the task on the IDE's command thread, where a menu item's command runs, and waits up to
     * 120 s for it to end.
     */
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

    /** Convert to E-Speak Service on the two interfaces chosen in the explorer; Save All writes them. */
    static void convert(String first, String second) throws Exception {
        final com.cyrenia.component.query.Context[] chosen = new com.cyrenia.component.query.Context[] {
            new unnamed.ObjectContext(RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", first))),
            new unnamed.ObjectContext(RwiModelAccess.getModel().findNode(SciModelAccess.getModel().findClass("java", second)))};
        onCommandThread(new Runnable() {
            public void run() {
                ScriptRegistry.getInstance().findUserModule(ConvertToService.class.getName()).execute(new IdeContextDefault(chosen));
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        out.print(page((MessageSystem) IdeAccess.getMessageManager().getDefaultPage()));
    }

    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        if (args.length <= 2) {
            // the integration's settings, as ESpeakSetup.autorun loads them behind its licence check
            ESpeakSetup setup = new ESpeakSetup();
            setup.autorun();
            out.println("REFUSED=" + (ESpeakManagerAccess.getManager() == null && setup.item == null));
            ESpeakManagerAccess.setManager(new ESpeakManagerImpl(IdeAccess.getIdeManager().getModuleHomeDirectory(ESpeakSetup.class)
                + File.separator + "config"));
            ESpeakManagerAccess.getManager().getCore().load();
            convert(args.length == 1 ? "store.Inventory" : "club.Registry", args.length == 1 ? "store.Billing" : "club.Roster");
            out.println("CONVERTED");
            System.exit(0);
        }
        ESpeakSetup setup = new ESpeakSetup();
        setup.autorun();
        out.println("REFUSED=" + (ESpeakManagerAccess.getManager() == null && setup.item == null));
        // what ESpeakSetup.autorun does behind its licence check
        String moduleDir = IdeAccess.getIdeManager().getModuleHomeDirectory(ESpeakSetup.class);
        ESpeakManagerAccess.setManager(new ESpeakManagerImpl(moduleDir + File.separator + "config"));
        ESpeakManagerAccess.getManager().getCore().load();
        // what ESpeakIntegrationScript does behind its licence check once the dialog is answered
        // with "activate" and the core launch chosen
        ESpeakManagerAccess.getManager().getCore().activate(args[1]);
        out.println("ACTIVATED=" + ESpeakManagerAccess.getManager().getCore().isActivated());
        ESpeakManagerAccess.getManager().getLibraries().registerLibrary(args[1], args[2]);
        waitFor("E-Speak core started");
        Socket socket = new Socket("localhost", 12346);
        out.println("CONNECTED=" + socket.isConnected());
        socket.close();
        // Invoke Main Method on the class chosen in the explorer, then on one never compiled
        invokeMain("shop.Hello");
        waitFor("hello from shop");
        invokeMain("shop.Item");
        waitFor("shop.Item");
        ESpeakManagerAccess.getManager().getLibraries().updateClasspath();
        waitFor("successfully stopped");
        out.print(page("HP E-Speak"));
        defaultOperation();
        convert("shop.Orders", "shop.Catalog");
        out.println("CONVERTED");
        System.exit(0);
    }
}
