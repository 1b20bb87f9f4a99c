package com.cyrenia.modules.bolero;

import static org.junit.Assert.assertTrue;

import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.starter.IdeRun;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import unnamed.Script2;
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

    /** In the IDE's JVM: runs the modules as the modules tree does. */
    public static class Ide {
        public static void main(String[] args) throws Exception {
            try {
                IdeRun.startAndOpen(args[0]);
                System.out.println("at start: " + flag());
                // Activate on an on-demand module runs it as changed, Deactivate as unchanged
                Script2 module = ScriptRegistry.getInstance().findModule("com.cyrenia.modules.bolero.ActivateScript", "OnDemand");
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

        static String flag() {
            return ((IPropertiesRO) IdeConfigManagerAccess.getConfigManager().getConfig("$script")).getProperty("Bolero.activated", null);
        }
    }
}
