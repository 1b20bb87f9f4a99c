package com.cyrenia.together.impl.sci.rename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.starter.IdeRun;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import unnamed.ExplorerPanel;
import unnamed.ExplorerTest;
import unnamed.PaneManager;
import unnamed.SourceWritingTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Renaming a class and then its package through the real IDE on a project of its own (each as a
 * command of the IDE, as the inspector and explorer rename): the class's file takes its new name,
 * its declaration, its constructors and the declarations that name it follow (field, return and
 * parameter types), as do the names in method bodies and field initializers (new, a local
 * variable's type, a cast, a constant's class; not a string literal) and the throws clauses that name
 * an exception class, qualified or not, and a @see tag of another class's comment, its layout kept; the package's folder and the
 * package clauses of its files follow the package, as do its importers' imports (a class's and on
 * demand), and the written source compiles; a file of the default package pasted into the package
 * gets its package clause ahead of its imports and loses its import of the package's class. A
 * parsed method deleted through the RWI model (as the inspector's Delete) leaves its file. A
 * constructor's name cleared in the inspector is refused, "Name should be specified" in the message pane.
 * A parsed method's $throw row in the inspector shows each exception, takes one and gives one up,
 * and takes one on a method without a clause; a method's $parameter row takes a third parameter,
 * then gives it up with the others reordered. An attribute's name cleared is refused as well.
 */
public class RenameTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In the IDE's JVM: pastes the file of the default package's Teller into bank, renames
     * bank.Account to Ledger and bank.Overdraft to Shortfall, then bank to money, deletes
     * Customer.close through its RWI member, and saves; then types into Clerk.pay's $throw row in the
     * inspector (java.io.IOException out, InterruptedException in) and into Customer.getAccount's,
     * into Clerk.move's $parameter row twice and an empty name into Customer.spare's $name row.
     */
    public static void main(String[] args) throws Exception {
        try {
            rename(args[0]);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        System.exit(0);
    }

    static void rename(String tpr) throws Exception {
        IdeRun.startAndOpen(tpr);
        IdeRun.command(new Runnable() {
            public void run() {
                RwiModelAccess.getModel().findMember(SciModelAccess.getModel().findClass("java", "bank.Customer")
                    .operations().nextSciOperation()).delete();
            }
        });
        IdeRun.command(new Runnable() {
            public void run() {
                SciClass account = SciModelAccess.getModel().findClass("java", "bank.Account");
                ((SciContainer) account.getContainingPackage()).paste(
                    SciModelAccess.getModel().findClass("java", "Teller").getContainingFile(), null, false);
            }
        });
        IdeRun.command(new Runnable() {
            public void run() {
                SciModelAccess.getModel().findClass("java", "bank.Account").setName("Ledger");
            }
        });
        IdeRun.command(new Runnable() {
            public void run() {
                SciModelAccess.getModel().findClass("java", "bank.Overdraft").setName("Shortfall");
            }
        });
        IdeRun.command(new Runnable() {
            public void run() {
                SciClass ledger = SciModelAccess.getModel().findClass("java", "bank.Ledger");
                System.out.println("renamed class " + ledger.getQualifiedName());
                ledger.getContainingPackage().setName("money");
            }
        });
        System.out.println("renamed package " + SciModelAccess.getModel().findClass("java", "money.Ledger").getQualifiedName());
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
        // a constructor's name cleared in the inspector is refused, with the message a class's gets in the message pane
        JTabbedPane tabs = ExplorerPanel.getTabbedPane(PaneManager.getInstance().rp);
        JTree model = ExplorerTest.tab(tabs, "Model");
        ExplorerTest.expandUntil(model, "<default>/money/Vault/Vault", true);
        ExplorerTest.rename(ExplorerTest.inspect(tabs, model, "Vault"), "");
        for (int i = 0; i < 100 && SourceWritingTest.Ide.messages().indexOf("Name should be specified") < 0; i++)
            Thread.sleep(100);
        System.out.println("refused: " + (SourceWritingTest.Ide.messages().indexOf("Name should be specified") >= 0 ? "Name should be specified" : "no message")
            + "; constructor " + SciModelAccess.getModel().findClass("java", "money.Vault").operations().nextSciOperation().getName());
        // the $throw row of pay shows each exception; the user types one out and one in, and one into getAccount's row (no clause)
        ExplorerTest.expandUntil(model, "<default>/app/Clerk/pay", true);
        System.out.println("throw row: " + type(ExplorerTest.inspect(tabs, model, "pay"), "$throw", "Shortfall, money.Vault, InterruptedException"));
        type(ExplorerTest.inspect(tabs, model, "getAccount"), "$throw", "java.io.IOException");
        // the $parameter row of move takes a third parameter, then loses it and swaps the others
        type(ExplorerTest.inspect(tabs, model, "move"), "$parameter", "int from,int to,int fee");
        System.out.println("parameter row: " + type(ExplorerTest.inspect(tabs, model, "move"), "$parameter", "int to,int from"));
        // an attribute's name cleared is refused with the same message (a second one in the pane)
        ExplorerTest.expandUntil(model, "<default>/money/Customer/spare", true);
        type(ExplorerTest.inspect(tabs, model, "spare"), "$name", "");
        for (int i = 0; i < 100 && SourceWritingTest.Ide.messages().split("Name should be specified", -1).length < 3; i++)
            Thread.sleep(100);
        System.out.println("refused: " + (SourceWritingTest.Ide.messages().split("Name should be specified", -1).length - 1)
            + " times");
        IdeRun.command(new Runnable() {
            public void run() {
                IdeAccess.getIdeManager().saveAll();
            }
        });
    }

    /** Types the text into the inspector's row and presses Enter; gives back what the row showed before. */
    static String type(final JTable table, final String row, final String text) throws Exception {
        final String[] shown = new String[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                for (int r = 0; r < table.getRowCount(); r++)
                    if (row.equals(table.getValueAt(r, 0)) && table.editCellAt(r, 1)) {
                        shown[0] = ((JLabel) table.prepareRenderer(table.getCellRenderer(r, 1), r, 1)).getText();
                        JTextField field = (JTextField) ExplorerTest.find((Container) table.getEditorComponent(), JTextField.class);
                        field.setText(text);
                        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
                    }
            }
        });
        IdeRun.idle();
        return shown[0];
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test(timeout = 200000)
    public void filesDeclarationsAndReferencesFollowTheNewNames() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n\npublic class Account {\n    static final int MAX = 9;\n"
                + "    public Account() {\n    }\n    Account(int max) {\n        this();\n    }\n}\n",
            "bank/Vault.java", "package bank;\n\n/**\n * A vault.\n * @see <{Account}>\n */\npublic class Vault extends Exception {\n    public Vault() {\n    }\n    void check() throws Overdraft {\n    }\n}\n",
            "bank/Overdraft.java", "package bank;\n\npublic class Overdraft extends Exception {\n}\n",
            "app/Clerk.java", "package app;\n\nimport bank.Account;\nimport bank.Vault;\n\n"
                + "public class Clerk {\n    Account a = new Account();\n    Vault v;\n"
                + "    void pay() throws bank.Overdraft, java.io.IOException, bank.Vault {\n    }\n"
                + "    public int move(int from, int to) { return to - from; }\n}\n",
            "Main.java", "import bank.*;\n\npublic class Main {\n    Account a;\n}\n",
            "bank/Customer.java", "package bank;\n\npublic class Customer {\n    private Account account;\n"
                + "    private Account spare = new Account();\n    static int max = Account.MAX;\n"
                + "    public void close() {\n    }\n"
                + "    public Account getAccount() { return account; }\n"
                + "    public void setAccount(Account a) { account = a; }\n"
                + "    public void open(Object o) {\n        Account a = new Account();\n"
                + "        account = (Account) o;\n        String s = \"Account\";\n    }\n}\n",
            "Teller.java", "import java.util.Vector;\nimport bank.Account;\n\npublic class Teller {\n    Vector v;\n}\n" });
        String printed = IdeRun.run(home, RenameTest.class.getName(), new String[] { tpr.getPath() });
        assertTrue(printed, printed.contains("renamed class bank.Ledger\n") && printed.contains("renamed package money.Ledger\n"));
        assertTrue(printed, printed.contains("refused: Name should be specified; constructor Vault\n"));
        assertTrue(printed, printed.contains("throw row: Shortfall,java.io.IOException,money.Vault\n"));
        assertTrue(printed, printed.contains("parameter row: int from,int to,int fee\n") && printed.contains("refused: 2 times\n"));

        File money = new File(dir, "src/money");
        assertFalse(new File(dir, "src/bank").exists());
        assertEquals("package money;\n\npublic class Ledger {\n    static final int MAX = 9;\n"
            + "    public Ledger() {\n    }\n    Ledger(int max) {\n        this();\n    }\n}\n", read(new File(money, "Ledger.java")));
        assertEquals("package money;\n\npublic class Customer {\n    private Ledger account;\n"
            + "    private Ledger spare = new Ledger();\n    static int max = Ledger.MAX;\n"
            + "    public Ledger getAccount() throws java.io.IOException { return account; }\n"
            + "    public void setAccount(Ledger a) { account = a; }\n"
            + "    public void open(Object o) {\n        Ledger a = new Ledger();\n"
            + "        account = (Ledger) o;\n        String s = \"Account\";\n    }\n}\n", read(new File(money, "Customer.java")));
        // the package clause given to a file without one goes ahead of its imports
        String teller = read(new File(money, "Teller.java"));
        assertTrue(teller, teller.startsWith("package money;") && teller.contains("import java.util.Vector;"));
        // and the import of its new package's class goes
        assertTrue(teller, teller.indexOf("import bank.Account;") < 0 && teller.indexOf("Account") < 0);
        // the importers of the renamed class and package follow both, and the whole source compiles
        String clerk = read(new File(dir, "src/app/Clerk.java"));
        assertTrue(clerk, clerk.contains("import money.Ledger;\nimport money.Shortfall;\nimport money.Vault;\n") && clerk.contains("Ledger a = new Ledger();"));
        // the exception's new name in throws clauses, qualified (the row above) and not; the $throw row's change
        assertTrue(clerk, clerk.replaceAll(" +", " ").contains(" void pay() throws Shortfall, Vault, InterruptedException")
            && clerk.indexOf("IOException") < 0);
        // the $parameter row's change
        assertTrue(clerk, clerk.matches("(?s).*    public int move\\(int to, int from *\\) \\{ return to - from; \\}\n.*"));
        assertTrue(read(new File(money, "Vault.java")), read(new File(money, "Vault.java")).contains("    void check() throws Shortfall {\n"));
        // the class named by a @see tag in another class's comment: its new name there, the comment's layout kept
        assertTrue(read(new File(money, "Vault.java")), read(new File(money, "Vault.java")).contains("\n/**\n * A vault.\n * @see <{money.Ledger}>\n */\npublic class Vault"));
        String main = read(new File(dir, "src/Main.java"));
        assertTrue(main, main.startsWith("import money.*;\n") && main.contains("    Ledger a;\n"));
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        int result = javac.run(null, null, errors, new String[] { "-d", new File(dir, "classes").getPath(),
            new File(money, "Ledger.java").getPath(), new File(money, "Vault.java").getPath(), new File(money, "Customer.java").getPath(), new File(money, "Shortfall.java").getPath(),
            new File(money, "Teller.java").getPath(), new File(dir, "src/app/Clerk.java").getPath(), new File(dir, "src/Main.java").getPath() });
        assertEquals(errors.toString(), 0, result);
    }
}
