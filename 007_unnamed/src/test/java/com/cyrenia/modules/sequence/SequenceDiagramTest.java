package com.cyrenia.modules.sequence;

import static org.junit.Assert.assertTrue;

import com.cyrenia.modules.sequence.generateSequenceDiagram.GenerateSequenceDiagramScript;
import com.cyrenia.modules.sequence.generateSourceCode.GenerateSourceCodeScript;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.util.Enumeration;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.MessageSystem;
import unnamed.PackageWrapper;
import unnamed.RwiIdeContext;

/**
 * Generate Sequence Diagram and Generate Source Code through the real IDE on a project of its
 * own, run on what is selected as the IDE runs them: with nothing or a package selected the
 * generator answers in its message page that no element or no operation is selected; on an
 * operation of a class shown in its package's diagram the new sequence diagram is refused
 * without the diagram licence; source code is generated only from an element of a sequence
 * diagram.
 */
public class SequenceDiagramTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The context of a selection of one element, as the IDE builds it for a script. */
    static IdeContext select(final RwiElement element) {
        return new IdeContextDefault(new RwiElementOwner() {
            public RwiElement getRwiElement() {
                return element;
            }
        });
    }

    /** Prints the lines of the message page, once it shows the given number of them. */
    static void printPage(String id, int count) throws Exception {
        ListModel lines = ((MessageSystem) IdeMessageManagerAccess.getMessageManager().openPage(id)).list.getModel();
        for (int i = 0; i < 100 && lines.getSize() < count; i++)
            Thread.sleep(100);
        for (int i = 0; i < lines.getSize(); i++)
            System.out.println("MESSAGE " + lines.getElementAt(i));
    }

    /** In the IDE's JVM: runs the scripts on nothing, the package and a class of the project. */
    public static void main(String[] args) throws Exception {
        IdeRun.startAndOpen(args[0]);
        RwiPackage bank = (RwiPackage) RwiModelAccess.getModel().getRootPackage().subpackages().nextElement();
        RwiNode account = (RwiNode) bank.nodes().nextElement();
        final PackageWrapper pkg = (PackageWrapper) bank;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // the package's class diagram, as it is made behind the diagram licence check
                PackageWrapper.createDiagramIn("ClassDiagram", true, pkg.getModelPackage(), true);
            }
        });
        RwiElement deposit = null;
        for (Enumeration e = account.members(); e.hasMoreElements();) {
            RwiElement member = (RwiElement) e.nextElement();
            if ("deposit".equals(member.getProperty("$name")))
                deposit = member;
        }
        new GenerateSequenceDiagramScript().run(new IdeContextDefault());
        new GenerateSequenceDiagramScript().run(new RwiIdeContext(bank));
        new GenerateSequenceDiagramScript().run(select(deposit));
        new GenerateSourceCodeScript().run(select(account));
        printPage("gsdPageId", 3);
        printPage("giPageId", 1);
        System.exit(0);
    }

    @Test(timeout = 200000)
    public void generatorsAnswerWhatIsSelected() throws Exception {
        File dir = folder.getRoot();
        File home = IdeRun.copyHome(dir);
        File tpr = IdeRun.writeProject(dir, new String[] {
            "bank/Account.java", "package bank;\n\npublic class Account {\n    private int balance;\n"
                + "    public void deposit(int amount) { balance = balance + amount; }\n}\n",
            "bank/Customer.java", "package bank;\n\npublic class Customer {\n    private Account account = new Account();\n"
                + "    public void pay(int amount) { account.deposit(amount); }\n}\n" });
        String printed = IdeRun.run(home, SequenceDiagramTest.class.getName(), new String[] { tpr.getPath() });
        assertTrue(printed, printed.contains("MESSAGE No elements selected.\nMESSAGE No operation selected.\n"
            + "MESSAGE Feature is not available in limited edition\n"));
        assertTrue(printed, printed.contains("MESSAGE Selected element do not belong to a Sequence diagram.\n"));
        assertTrue(printed, printed.indexOf("ClassCastException") < 0);
    }
}
