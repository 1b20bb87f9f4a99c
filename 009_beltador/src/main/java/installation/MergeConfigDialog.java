/*
 * Installer panel that asks whether to keep an existing configuration and stores the answer in
 * MERGE_CONFIG_PRESERVE as "true" or "false". setupUI checks for a config directory under the
 * install directory. Only if it exists does it build the prompt, with the box ticked by default,
 * and okToContinue later records the box state.
 */
package installation;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.TextArea;
import java.io.File;

public class MergeConfigDialog
        extends CustomCodePanel {

    private CustomCodePanelProxy myCustomCodePanelProxy = null;
    private TextArea myText = new TextArea(
            "Setup detected an existing Together installation.\n" +
            "Do you want to keep the existing configuration settings?\n" +
            " \n" +
            "Select checkbox below to preserve your entire configuration.\n" +
            "Unselect it to overwrite your entire configuration\n" +
            "(including any changes you have made) and restore the defaults.\n",
            0, 0, TextArea.SCROLLBARS_NONE);

    private Checkbox myMerge = new Checkbox("Yes, preserve my entire configuration");

    public MergeConfigDialog() {
    }

    public boolean setupUI(CustomCodePanelProxy p) {

        myCustomCodePanelProxy = p;

        String path = p.substitute("$USER_INSTALL_DIR$");
        String dirname = "config";

        File dirFile = new File(path, dirname);

        // The panel is only built when an existing installation left a config directory behind.
        if (dirFile.exists()) {
            setBackground(Color.lightGray);
            setLayout(new BorderLayout());
            add(myText, BorderLayout.NORTH);
            myText.setEnabled(true);
            myText.setEditable(false);

            add(myMerge, BorderLayout.CENTER);
            myMerge.setState(true);
            return true;
        } else {
            // With no config directory there is nothing to preserve, so the variable is set to
            // false here and setupUI returns false instead of building the panel.
            myCustomCodePanelProxy.setVariable("MERGE_CONFIG_PRESERVE", Boolean.FALSE.toString());
            return false;
        }
    }

    public boolean okToContinue() {
        // Boolean.toString yields lowercase "true" or "false", the same form written in setupUI,
        // so later steps see one spelling.
        Boolean preserveConfig = new Boolean(myMerge.getState());
        String s = preserveConfig.toString();
        myCustomCodePanelProxy.setVariable("MERGE_CONFIG_PRESERVE", s);
        return true;
    }

    public String getTitle() {
        return ("Preserve configuration");
    }

}
