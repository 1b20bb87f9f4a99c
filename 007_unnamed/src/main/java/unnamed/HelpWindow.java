package unnamed;

import java.awt.Dialog;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.JFrame;

/**
 * A JavaHelp window over one help set, shown either for the IDE frame or inside a dialog; the
 * window given last is the one the help is activated for.
 */
public class HelpWindow extends DefaultHelpBroker {

    public HelpWindow(HelpSet helpSet) {
        super(helpSet);
    }

    public void setFrame(JFrame frame) {
        if (frame != null)
            setActivationWindow(frame);
    }

    public void setDialog(Dialog dialog) {
        if (dialog != null)
            setActivationWindow(dialog);
    }
}
