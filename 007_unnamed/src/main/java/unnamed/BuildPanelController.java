package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The make panel: runs the build command of its target as an operating system process, shows
 * the process output in its console (and, as compiler messages, in the message pane) and its
 * state in a status line; the make, rebuild and stop buttons act on it.
 */
public class BuildPanelController extends AbstractBuildTask {
    public JTextArea console;
    public JLabel status;
    public boolean running = false;
    public String taskName = "Make";
    public String command;
    /** The operating system process of the running build. */
    public BuildProcess active;

    public BuildPanelController(BuildContext context, BuildTarget target) {
        setup(context, target);
    }

    public static BuildProcess activeProcess(BuildPanelController panel) {
        return panel.active;
    }

    public static JTextArea getConsole(BuildPanelController panel) {
        return panel.console;
    }

    public static void setRunning(BuildPanelController panel, boolean running) {
        panel.running = running;
    }

    public static String getTaskName(BuildPanelController panel) {
        return panel.taskName;
    }

    /** Sets the command line the next build runs. */
    public static void startBuild(BuildPanelController panel, String command) {
        panel.command = command;
    }

    public JComponent createPanel() {
        console = new JTextArea();
        console.setEditable(false);
        status = new JLabel(" ");
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new BuildToolbarPanel(this), BorderLayout.WEST);
        panel.add(new JScrollPane(console), BorderLayout.CENTER);
        panel.add(status, BorderLayout.SOUTH);
        return panel;
    }

    public boolean isBuilding() {
        return running;
    }

    /**
     * Runs the build in its own thread: mode 1 makes the target, mode 2 rebuilds it. A running
     * build must be stopped first.
     */
    public void performBuild(int mode) {
        try {
            ensureStopped();
        } catch (CloseAbortException e) {
            return;
        }
        taskName = mode == 2 ? "Rebuild" : "Make";
        new Thread(new Runnable() {
            public void run() {
                begin();
                execute();
                end();
            }
        }, taskName).start();
    }

    public void begin() {
        running = true;
        if (console != null)
            console.setText("");
        // the compiler's lines of the last build leave the message pane (as its Remove All), before this build's come
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((MessageSystem) IdeMessageManagerAccess.getMessageManager().getDefaultPage()).clearAll();
            }
        });
        reportMessage(taskName + " of " + getTarget().getName() + " started");
    }

    /** Starts the command and copies its output, line by line, to the console. */
    public void execute() {
        if (command == null || command.length() == 0) {
            appendOutput("*** no build command for " + getTarget().getName() + "\n");
            return;
        }
        try {
            ProcessBuilder builder = new ProcessBuilder(command.trim().split("\\s+"));
            builder.redirectErrorStream(true);
            final Process p = builder.start();
            active = new BuildProcess() {
                public void terminate() {
                    p.destroy();
                }
            };
            process = active;
            copyOutput(p.getInputStream());
            int exit = p.waitFor();
            appendOutput("\n" + taskName + " finished with exit code " + exit + "\n");
        } catch (IOException e) {
            appendOutput("*** " + e.getMessage() + "\n");
        } catch (InterruptedException e) {
            appendOutput("*** " + taskName + " interrupted\n");
        }
    }

    public void copyOutput(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        while ((line = reader.readLine()) != null) {
            appendOutput(line + "\n");
            MakeServiceImpl.printCompilerMessage(line);
        }
    }

    public void end() {
        running = false;
        active = null;
        process = null;
        reportMessage(taskName + " of " + getTarget().getName() + " done");
    }

    public void reportMessage(final String msg) {
        if (status != null)
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    status.setText(msg);
                }
            });
    }

    /** Adds text to the console from any thread. */
    public void appendOutput(String text) {
        if (console != null)
            SwingUtilities.invokeLater(new ConsoleMessageRunnable(text, this));
    }
}
