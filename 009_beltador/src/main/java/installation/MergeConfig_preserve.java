package installation;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Install action that runs start_MergeConfig_preserve.sh through the Unix oistart helper and
 * blocks until it finishes. It is identical to the nopreserve action except for the script name.
 */
public class MergeConfig_preserve
        extends CustomCodeAction {

    private static String EOL = System.getProperty("line.separator");
    private String myPathToOistart = "oistart";
    private String oistart = null;
    private String path = null;
    private String currentDir;

    private void StartMergeConfig() {
        System.out.println("StartMergeConfig");
        try {
            System.out.println("1");//debug
            // The oistart path, its options and the script path go to exec as separate arguments,
            // since exec splits one command string on whitespace and parses no quotes.
            Process process = Runtime.getRuntime().exec(new String[] {oistart, "-r", "-f",
                    currentDir + File.separator + "debug", path});
            // cakaj na oistart, preden je mozno sklepati instalacijo
            process.waitFor();
            System.out.println("2");//debug
        } catch (Exception e) {
            System.out.println("Exception");
        }
        System.out.println("StartMergeConfig end");

    }

    public static void trace(String out) {
        try {
            System.out.println("9");//debug
            BufferedWriter outf = new BufferedWriter(new FileWriter("debug_espeak.log", true));
            outf.write(out + EOL);
            outf.close();
        } catch (Exception e) {
            System.out.println("10");//debug
        }
    }

    public void install(InstallerProxy ip) {
        String installdir;
        String osDir = null;
        System.out.println("MergeConfig_preserve start");
        installdir = ip.substitute("$USER_INSTALL_DIR$");
        // določitev operacijskega sistema - ima smisel samo za unix, mac in os2
        osDir = "unix";
        // potrebno: pridobi pot do oistart

        if (osDir != null) {
            oistart = installdir + File.separator
                    + "bin" + File.separator + osDir + File.separator
                    + "oistart";
        }
        System.out.println("oistart-" + oistart);//debug
        // set path (nastavi pot do start.sh)
        currentDir = installdir;
        path = installdir + File.separator + "setup" + File.separator +
                "start_MergeConfig_preserve.sh";
        System.out.println("path-" + path);//debug


        StartMergeConfig();
        System.out.println("MergeConfig_preserve end");

    }

    public void uninstall(UninstallerProxy iup) {
    }

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }
}
