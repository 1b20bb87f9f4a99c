/*
 * Final installer panel for Mac: it shows a closing message with one preselected checkbox, and
 * when the user clicks Next with the box ticked it opens the readme page in the default browser.
 * setupUI must run before okToContinue, because it stores the installer proxy and adds the
 * checkbox whose state okToContinue reads.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import edu.stanford.cs.ejalbert.BrowserLauncher;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Panel;
import java.awt.TextArea;

public class LastDialog_Mac
        extends CustomCodePanel {

    private Button myOk = new Button("OK");
    private TextArea myText = new TextArea(
            "Together has been installed to your computer. Now..." + "\n" +
            "\n  *Are you sure you have the latest Together release?" +
            "\n  *Do you know how to start Together on your OS platform?" + "\n" +
            "\n Check the box below to tell Setup what to do, and then click Next." + "\n" +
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

    public LastDialog_Mac() {
    }

    public boolean setupUI(CustomCodePanelProxy p) {
        // The lower-cased OS name is only printed to the console; nothing in this class branches
        // on it.
        String os=System.getProperty("os.name").toLowerCase();
        System.out.println("OS-"+os);
        myCustomCodePanelProxy = p;
        path = myCustomCodePanelProxy.substitute("$USER_INSTALL_DIR$");
        setBackground(Color.lightGray);
        setLayout(new BorderLayout());
        add(myText, BorderLayout.NORTH);
        myText.setEnabled(true);
        myText.setEditable(false);
        // področje s checkboxom
        panel = new Panel(new BorderLayout());
        add(panel, BorderLayout.SOUTH);
        // Only the readme checkbox is added to the panel; myTogetherExec is never placed, so no
        // launch option is shown on this platform.
        panel.add(myReadme, BorderLayout.CENTER);
        myReadme.setState(true);

        return true;
    }

    public boolean okToContinue() {
        try {
            // pridemo sem po kliku na next (ok)

            // na all platformah:
            if (myReadme.getState()) {
        System.out.println("http://www.vendor.example/readme/");//debug
        // openURL may throw, for example when no browser can be started; the catch below prints a
        // message instead of letting the panel fail.
        BrowserLauncher.openURL("http://www.vendor.example/readme/");


            }

        }
        catch (Exception e) {
            System.out.println("Exception");//debug
        }

        // Returns true in every case, so a browser error never stops the user from finishing the
        // installer.
        return true;
    }

    public String getTitle() {
        return ("What next?");
    }

}
