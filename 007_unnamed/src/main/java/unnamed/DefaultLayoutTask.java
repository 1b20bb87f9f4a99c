package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Runs one run configuration of the project: a main class with the project's JDK (java), or an
 * applet in the JDK's appletviewer through a small generated HTML page. Progress is shown in the
 * IDE status line through the manager, the program's output in the message pane. The
 * configuration comes as the run parameters dialog hands it over (see RunOptions.getConfiguration).
 */
public class DefaultLayoutTask implements LayoutTask {
    public ProjectViewManager manager;
    public RunConfiguration configuration;
    public Process process;

    public void start(ProjectViewManager manager, RunOptions options, RunConfiguration configuration) {
        this.manager = manager;
        this.configuration = configuration;
        String name = getClassName();
        manager.showStatus("Running " + name + "...", this);
        try {
            process = Runtime.getRuntime().exec(buildCommand());
            copyOutput(process.getInputStream(), IdeMessageType.INFO);
            copyOutput(process.getErrorStream(), IdeMessageType.ERROR);
        } catch (IOException e) {
            process = null;
            manager.showStatus("Cannot run " + name + ": " + e.getMessage(), this);
        }
    }

    public void finish() {
        if (process != null)
            manager.showStatus("Started " + getClassName(), this);
    }

    /** The class run: the main class (arguments), or the applet class (vmOptions). */
    public String getClassName() {
        return configuration.isApplet ? configuration.vmOptions : configuration.arguments;
    }

    /** Shows each line the program writes to the stream in the message pane, on a daemon thread. */
    public static void copyOutput(final InputStream stream, final int kind) {
        Thread pump = new Thread() {
            public void run() {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine())
                        IdeMessageManagerAccess.printMessage(kind, line);
                } catch (IOException e) {
                } finally {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        };
        pump.setDaemon(true);
        pump.start();
    }

    /** The command line: JDK tool, VM options, class path, then the class (or page) and its arguments. */
    public String[] buildCommand() throws IOException {
        Vector cmd = new Vector();
        String jdk = RunConfigUtil.getJdkHome();
        String bin = jdk.length() > 0 ? jdk + File.separator + "bin" + File.separator : "";
        cmd.addElement(bin + (configuration.isApplet ? "appletviewer" : "java"));
        addTokens(cmd, configuration.workingDir, configuration.isApplet ? "-J" : "");
        String classPath = configuration.classPath != null && configuration.classPath.length() > 0
                ? RunConfigUtil.expandMacros2(configuration.classPath) : RunConfigUtil.buildClassPath();
        if (configuration.isApplet) {
            cmd.addElement("-J-classpath");
            cmd.addElement("-J" + classPath);
            cmd.addElement(writeAppletPage().getPath());
        } else {
            cmd.addElement("-classpath");
            cmd.addElement(classPath);
            cmd.addElement(configuration.arguments);
            addTokens(cmd, RunConfigUtil.expandMacros2(configuration.appletName), "");
        }
        String[] result = new String[cmd.size()];
        cmd.copyInto(result);
        return result;
    }

    /** A temporary page showing the applet at the configured size. */
    public File writeAppletPage() throws IOException {
        File page = File.createTempFile("applet", ".html");
        page.deleteOnExit();
        FileWriter out = new FileWriter(page);
        try {
            out.write("<html><body><applet code=\"" + configuration.vmOptions + "\" width=\""
                    + configuration.width + "\" height=\"" + configuration.height + "\">"
                    + "</applet></body></html>");
        } finally {
            out.close();
        }
        return page;
    }

    public static void addTokens(Vector cmd, String text, String prefix) {
        Vector words = JavaProcessRunner.splitArguments(text);
        for (int i = 0; i < words.size(); i++)
            cmd.addElement(prefix + words.elementAt(i));
    }
}
