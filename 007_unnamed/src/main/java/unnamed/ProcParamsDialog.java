package unnamed;

import com.cyrenia.together.impl.debugger.process.ProcParams;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the parameters of a debug run - main class, program arguments and VM options - taking
 * the session's run settings as defaults; "Debug with parameters" uses it.
 */
public class ProcParamsDialog {

    /**
     * Shows the dialog over the window; returns the parameters (class path and JDK home of the
     * project), or null when cancelled or no main class is given.
     */
    public static ProcParams prompt(Window parent, DebugSession session) {
        return prompt(parent, session == null ? "" : valueOf(session.getMainClassName()),
                session == null ? "" : valueOf(session.getProgramArguments()),
                session == null ? "" : valueOf(session.getVmOptions()));
    }

    /** The same dialog for the debugger's project settings (no defaults are taken from them). */
    public static ProcParams promptParams(Component parent, DebuggerSettings settings) {
        return prompt(parent, "", "", "");
    }

    /** The dialog with the given defaults. */
    public static ProcParams prompt(Component parent, String mainClassDefault, String programArgsDefault, String vmArgsDefault) {
        JTextField mainClass = new JTextField(mainClassDefault, 30);
        JTextField programArgs = new JTextField(programArgsDefault, 30);
        JTextField vmArgs = new JTextField(vmArgsDefault, 30);

        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
        panel.add(new JLabel("Main class:"));
        panel.add(mainClass);
        panel.add(new JLabel("Program arguments:"));
        panel.add(programArgs);
        panel.add(new JLabel("VM options:"));
        panel.add(vmArgs);

        int answer = JOptionPane.showConfirmDialog(parent, panel, "Run parameters",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION || mainClass.getText().trim().length() == 0)
            return null;

        ProcParams params = new ProcParams(mainClass.getText().trim(), DebuggerIdeUtil.buildClasspath(), "",
                vmArgs.getText(), programArgs.getText(), DebuggerIdeUtil.getJdkHomeDir());
        return params;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }
}
