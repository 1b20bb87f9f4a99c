package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runs one run configuration of the project: a main class with the project's JDK (java), or an
 * applet in the JDK's appletviewer through a small generated HTML page. Progress is shown in the
 * IDE status line through the manager.
 */
public class DefaultLayoutTask implements LayoutTask {
    public ProjectViewManager manager;
    public RunConfiguration configuration;
    public Process process;

    public void start(ProjectViewManager manager, RunOptions options, RunConfiguration configuration) {
        this.manager = manager;
        this.configuration = configuration;
        String name = configuration.isApplet ? configuration.appletName : configuration.mainClass;
        manager.showStatus("Running " + name + "...", this);
        try {
            File dir = configuration.workingDir.length() > 0
                    ? new File(RunConfigUtil.expandMacros2(configuration.workingDir)) : null;
            process = Runtime.getRuntime().exec(buildCommand(), null, dir);
        } catch (IOException e) {
            process = null;
            manager.showStatus("Cannot run " + name + ": " + e.getMessage(), this);
        }
    }

    public void finish() {
        if (process != null)
            manager.showStatus("Started " + (configuration.isApplet ? configuration.appletName : configuration.mainClass), this);
    }

    /** The command line: JDK tool, VM options, class path, then the class (or page) and its arguments. */
    public String[] buildCommand() throws IOException {
        Vector cmd = new Vector();
        String jdk = RunConfigUtil.getJdkHome();
        String bin = jdk.length() > 0 ? jdk + File.separator + "bin" + File.separator : "";
        cmd.addElement(bin + (configuration.isApplet ? "appletviewer" : "java"));
        addTokens(cmd, configuration.vmOptions, configuration.isApplet ? "-J" : "");
        String classPath = configuration.classPath.length() > 0
                ? RunConfigUtil.expandMacros2(configuration.classPath) : RunConfigUtil.buildClassPath();
        if (configuration.isApplet) {
            cmd.addElement("-J-classpath");
            cmd.addElement("-J" + classPath);
            cmd.addElement(writeAppletPage().getPath());
        } else {
            cmd.addElement("-classpath");
            cmd.addElement(classPath);
            cmd.addElement(configuration.mainClass);
            addTokens(cmd, RunConfigUtil.expandMacros2(configuration.arguments), "");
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
            out.write("<html><body><applet code=\"" + configuration.mainClass + "\" width=\""
                    + configuration.width + "\" height=\"" + configuration.height + "\">"
                    + "</applet></body></html>");
        } finally {
            out.close();
        }
        return page;
    }

    public static void addTokens(Vector cmd, String text, String prefix) {
        for (StringTokenizer st = new StringTokenizer(text); st.hasMoreTokens();)
            cmd.addElement(prefix + st.nextToken());
    }
}
