package installation;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.File;

/**
 * Final installer panel. It records whether to open the release notes and, on Windows and Unix,
 * can launch Together through the bundled oistart helper when Next is pressed.
 */
public class LastDialog
        extends CustomCodePanel {

    private Button myOk = new Button("OK");
    private TextArea myText = new TextArea(
            "Together has been installed to your computer. Now..." + "\n" +
            "\n  *Are you sure you have the latest Together release?" +
            "\n  *Do you know how to start Together on your OS?" +
            "\n  *Would you like to run Together immediately on exit?" + "\n" +
            "\n Check the boxes below to tell Setup what to do, and then click Next." + "\n" +
            "\n Thanks again for choosing Together!", 0, 0, TextArea.SCROLLBARS_NONE);
    private String path;
    private Panel panel;
    private Checkbox myReadme = new Checkbox("Take me to version info & start-up notes at www.vendor.example");
    private Checkbox myTogetherExec = new Checkbox("Launch Together when installer exits");
    private String myPathToOistart="oistart";
    private String oistart=null;
    private static String osDir=null;
    private static String tgexec;
    private CustomCodePanelProxy myCustomCodePanelProxy;

    public LastDialog() {
    }

    public boolean setupUI(CustomCodePanelProxy p) {
        myCustomCodePanelProxy = p;
        // The install directory may arrive wrapped in quotes or with a trailing separator.
        // okToContinue strips both before building paths.
        path = myCustomCodePanelProxy.substitute("$USER_INSTALL_DIR$");
        setBackground(Color.lightGray);
        setLayout(new BorderLayout());
        add(myText, BorderLayout.NORTH);
        myText.setEnabled(true);
        myText.setEditable(false);
        // področje z gumbi (dva checkboxa)
        panel = new Panel(new BorderLayout());
        add(panel, BorderLayout.SOUTH);
        panel.add(myReadme, BorderLayout.CENTER);
        // Both boxes start checked, so the browser and launch actions happen unless the user
        // clears them.
        myReadme.setState(true);
        panel.add(myTogetherExec, BorderLayout.SOUTH);
        myTogetherExec.setState(true);

        return true;
    }

    public boolean okToContinue() {
        Runtime r = null;
        try {
            // pridemo sem po kliku na next (ok)

            // na all platformah:
            if (myReadme.getState()) {
                // This only records the choice in the GO_WEB installer variable. Opening the page
                // is left to whatever reads that variable.
                myCustomCodePanelProxy.setVariable("GO_WEB", Boolean.TRUE.toString());
            }
            // platformno odvisni del
            if (myTogetherExec.getState()) {
                // zagotovitev pravilnega formata direktorija
                if (path.indexOf("\"") >= 0) path = path.substring(path.indexOf("\"")+1);
                // indexOf >= 0 also catches a quote at position 0, so the substring above drops a
                // leading quote. For "\"C:\\Tg\"" the first test strips the leading quote
                // and this line cuts the trailing quote, leaving "C:\\Tg".
                if (path.lastIndexOf("\"") > 0) path = path.substring(0,path.lastIndexOf("\""));
                if (path.endsWith(File.separator)) {
                    // A path with a trailing separator, such as "C:\\Tg\\", becomes "C:\\Tg", so
                    // the later appends do not produce a doubled separator.
                    path = path.substring(0,path.lastIndexOf(File.separator));
                }
                // določitev operacijskega sistema
                if (System.getProperty("os.name").toLowerCase().startsWith("os/2") ||
                        System.getProperty("os.name").toLowerCase().startsWith("os2"))
                    osDir="os2";
                else if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
                    osDir="win32";
                    // Only the win32 and unix branches set tgexec. On os2 and mac it keeps any
                    // earlier value, but the launch below is skipped for those systems anyway.
                    tgexec=" -r -f NUL "
                         + (path.indexOf(" ")>0 ? "\"" : "")
                         + path + File.separator+"bin"+File.separator+"Together.exe";
                }
                else if (System.getProperty("os.name").toLowerCase().startsWith("mac"))
                    osDir="mac";
                else {//all other unix platforms
                    osDir="unix";
                    tgexec=" "
                         + path + File.separator+"bin"+File.separator+"Together3";
                }
                if (osDir!=null) {
                    // The path is quoted only when it contains a space after index 0, because exec
                    // splits the command on whitespace.
                    oistart=(path.indexOf(" ")>0 ? "\"" : "")
                            + path+File.separator
                            + "bin"+File.separator+osDir+File.separator
                            + "oistart"+(path.indexOf(" ")>0 ? "\"" : "");
                }
                //zaženi Together
                if (osDir.equals("unix") || osDir.equals("win32")) {
                    System.out.println("111");//debug
                    // The command is the oistart path followed by tgexec, which starts with a
                    // space. On Unix both paths are passed unquoted as separate arguments, since
                    // exec does not parse quotes. The process is not waited for, so the installer
                    // may exit while Together starts.
                    if (osDir.equals("unix"))
                        r.getRuntime().exec(new String[] {
                                path+File.separator+"bin"+File.separator+osDir+File.separator+"oistart",
                                tgexec.trim()});
                    else
                        r.getRuntime().exec(oistart + tgexec);
                    System.out.println("222");//debug
                }

            }
        }
        catch (Exception e) {
            System.out.println("Exception");//debug
        }
        // Always returns true, so a failed launch never keeps the user on this panel.
        return true;
    }

    public String getTitle() {
        return ("What next?");
    }

}
