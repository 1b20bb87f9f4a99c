package com.cyrenia.modules.customproperties;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import org.junit.Test;

/**
 * Computed properties in the IDE on a project of its own: the start-up hook registers them, so
 * the project's package, class and members answer their presentable names, and a class, which
 * is not on a state diagram, has no state machine target.
 */
public class CustomPropertiesTest {

    @Test(timeout = 200000)
    public void presentableNames() throws Exception {
        File dir = Files.createTempDirectory("customproperties").toFile();
        File tpr = IdeRun.writeProject(dir, new String[] {"bank/Account.java",
            "package bank;\npublic class Account {\n    private double balance;\n    public void deposit(double amount) { balance += amount; }\n}\n"});
        String out = IdeRun.run(IdeRun.copyHome(dir), Ide.class.getName(), new String[] {tpr.getPath()});
        assertTrue(out, out.contains("bank: Package\n"));
        assertTrue(out, out.contains("Account: Class, target null\n"));
        assertTrue(out, out.contains("balance: Attribute\n"));
        assertTrue(out, out.contains("deposit: Operation\n"));
    }

    /** In the IDE's JVM: prints the computed properties of the project's elements. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                RwiPackage root = (RwiPackage) RwiModelAccess.getModel().rootPackages().nextElement();
                for (Enumeration p = root.subpackages(); p.hasMoreElements();) {
                    RwiPackage pkg = (RwiPackage) p.nextElement();
                    System.out.println(name(pkg) + ": " + pkg.getProperty("$presentableName"));
                    for (Enumeration n = pkg.nodes(); n.hasMoreElements();) {
                        RwiNode node = (RwiNode) n.nextElement();
                        System.out.println(name(node) + ": " + node.getProperty("$presentableName") + ", target " + node.getProperty("$stateMachineTarget"));
                        for (Enumeration m = node.members(); m.hasMoreElements();) {
                            RwiMember member = (RwiMember) m.nextElement();
                            System.out.println(name(member) + ": " + member.getProperty("$presentableName"));
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.exit(0);
        }

        static String name(RwiPropertyMap element) {
            return element.getProperty("$name");
        }
    }
}
