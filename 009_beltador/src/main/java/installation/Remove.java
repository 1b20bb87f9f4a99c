/*
 * Install-time action that reads the install directory from the installer, then clears execute
 * permission on launcher and tool files and deletes helper launchers left in the install root.
 * Removefiles builds every path from currentDir, so install must set currentDir before calling it.
 * Each chmod runs as its own process and is not waited on, delete results are ignored and any
 * exception is swallowed, so the installation always carries on.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class Remove
        extends CustomCodeAction {

    private String currentDir;

    /**
     * Builds absolute paths by joining currentDir with fixed names. For example, with currentDir
     * "/opt/tg", filename7 is "/opt/tg/bin/lax.jar" and its command becomes "chmod -x
     * /opt/tg/bin/lax.jar".
     */
    public void Removefiles() {
        // filename je potrebno spremeniti v to, kar zelimo da se izbrise
        String filename = currentDir + File.separatorChar + "MergeConfig_nopreserve";
        String filename1 = currentDir + File.separatorChar + "MergeConfig_nopreserve.lax";
        String filename2 = currentDir + File.separatorChar + "MergeConfig_preserve";
        String filename3 = currentDir + File.separatorChar + "MergeConfig_preserve.lax";
        String filename4 = currentDir + File.separatorChar + "GoToReadmeDialog";
        String filename5 = currentDir + File.separatorChar + "GoToReadmeDialog.lax";
        String filename6 = currentDir + File.separatorChar + "lax.jar";
               // za chmod -x za linux oz.solaris
               // for all unix platforms
        String filename7 = currentDir + File.separatorChar + "bin" + File.separatorChar + "lax.jar";
        String filename8 = currentDir + File.separatorChar + "bin" + File.separatorChar + "Together3.lax";
               // for Linux
        String filename9 = currentDir + File.separatorChar + "bin" + File.separatorChar + "SunOS" + File.separatorChar + "sun4u-sparc"
                + File.separatorChar + "gnumake";
        String filename10 = currentDir + File.separatorChar + "bin" + File.separatorChar + "SunOS" + File.separatorChar + "sun4u-sparc"
                + File.separatorChar + "jikes";
        String filename11 = currentDir + File.separatorChar + "bin" + File.separatorChar + "SunOS" + File.separatorChar + "sun4u-sparc"
                + File.separatorChar + "launchmail";
               // for Solaris
        String filename12 = currentDir + File.separatorChar + "bin" + File.separatorChar + "Linux" + File.separatorChar + "i686-unknown"
                + File.separatorChar + "jikes";
        String filename13 = currentDir + File.separatorChar + "bin" + File.separatorChar + "Linux" + File.separatorChar + "i686-unknown"
                + File.separatorChar + "launchmail";
        try {
            File f = new File(filename);
            File f1 = new File(filename1);
            File f2 = new File(filename2);
            File f3 = new File(filename3);
            File f4 = new File(filename4);
            File f5 = new File(filename5);
            File f6 = new File(filename6);
            File f7 = new File(filename7);
            File f8 = new File(filename8);
            // exec returns as soon as chmod starts; its exit status is never read, so a missing
            // file or a failed chmod goes unnoticed.
            Process pchmodbin = Runtime.getRuntime().exec("chmod -x " + f7.getPath());
            Process pchmodt3 = Runtime.getRuntime().exec("chmod -x " + f8.getPath());
            // When os.name starts with "linux", the three files under bin/SunOS/sun4u-sparc are
            // the ones made non-executable.
            if (System.getProperty("os.name").toLowerCase().startsWith("linux")) {
                File f9 = new File(filename9);
                File f10 = new File(filename10);
                File f11 = new File(filename11);
                Process pchmod1 = Runtime.getRuntime().exec("chmod -x " + f9.getPath());
                Process pchmod2 = Runtime.getRuntime().exec("chmod -x " + f10.getPath());
                Process pchmod3 = Runtime.getRuntime().exec("chmod -x " + f11.getPath());
            }
            // When os.name starts with "solaris", chmod runs on the two files under
            // bin/Linux/i686-unknown.
            if (System.getProperty("os.name").toLowerCase().startsWith("solaris")) {
                File f12 = new File(filename12);
                File f13 = new File(filename13);
                Process pchmod4 = Runtime.getRuntime().exec("chmod -x " + f12.getPath());
                Process pchmod5 = Runtime.getRuntime().exec("chmod -x " + f13.getPath());
            }
            // File.delete returns false rather than throwing when a file is absent, so missing
            // launchers are skipped quietly. f7 and f8 are only chmodded, never deleted.
            f.delete();
            f1.delete();
            f2.delete();
            f3.delete();
            f4.delete();
            f5.delete();
            f6.delete();
        } catch (Exception e) {
        }
    }

    public void install(InstallerProxy ip) {
        System.out.println("start");

        // currentDir is set here first because every path in Removefiles is built from it.
        currentDir = ip.substitute("$USER_INSTALL_DIR$");
        System.out.println("currentDir-" + currentDir);//debug

        // klici funkcije:
        Removefiles();

        System.out.println("2");//debug
    }

    /**
     * Nothing is done on uninstall; the removals happen only during installation.
     */
    public void uninstall(UninstallerProxy iup) {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
