package unnamed;

import com.sun.jdi.connect.Connector;
import com.cyrenia.together.impl.debugger.process.AProcess;
import com.cyrenia.together.impl.debugger.process.ProcParams;

import java.io.File;
import java.util.Map;

/**
 * Builds the arguments of a connector from the parameters obtained from
 * par. These parameters must be completed and verified by the caller.
 */
public class LaunchArgumentsBuilder {

    public ProcParams params;
    public Map arguments;
    public DebugProcess vmArgsMerger;
    public Connector connector;

    public LaunchArgumentsBuilder(DebugProcess argsMerger, Connector conn, ProcParams par) {
        params = par;
        vmArgsMerger = argsMerger;
        connector = conn;
    }

    /**
     * Sets the arguments for the connector attach method.
     * @return The arguments for the attach method.
     * @see com.sun.jdi.connect.AttachingConnector
     */
    public Map attachArguments() {
        arguments = connector.defaultArguments();
        setArgument("hostname", params.host);
        setArgument("port", params.address);
        return arguments;
    }

    /**
     * Sets the arguments for the connector launch method:
     *  - main: the main class followed by the program arguments (for an
     *    applet: width, height, name and the parsed arguments);
     *  - options: the VM arguments merged with the user arguments, followed
     *    by the class path (for an applet the own class path is appended);
     *  - home, if set;
     *  - vmexec: the VM launcher.
     * @return The arguments for the connector launch method.
     * @see com.sun.jdi.connect.LaunchingConnector
     */ 
    public Map launchArguments() {
        // The main string is the class name, one space, then the program arguments; for an applet,
        // width, height and name come before the parsed arguments.
        String main = params.mainClassName + ' ';
        // Missing program arguments become empty so the concatenation below never writes the text
        // "null".
        String args = params.prgArgs != null ? params.prgArgs : "";
        if (params.isApplet) {
            AppletArgsParser p = new AppletArgsParser(args);
            p.parse();
            args = p.getArguments();
            main += Integer.toString(params.appletWidth) + ' ' +
                    Integer.toString(params.appletHeight) + ' ' +
                    params.appletName + " " + args;
        }
        else {
            main += args;
        }
        // The merger combines the VM user arguments with the user arguments; a null result leaves
        // the options with only the class path.
        String vmArgs = vmArgsMerger.insertVMArgs(params.vmUserArgs,
                                                  params.userArgs);

        StringBuffer options = new StringBuffer();
        if (vmArgs != null) {
            options.append(vmArgs);
        }
        // to eliminate nulls
        if (params.classPath == null) {
            params.classPath = "";
        }
        // Always true after the step above; kept so classPath is never null even if that step is
        // removed.
        String classPath = params.classPath != null ? params.classPath : "";
        // An applet also needs this process's own class path, appended after the configured one
        // with the platform separator.
        if (params.isApplet) {
            classPath += File.pathSeparatorChar +
                 System.getProperties().getProperty("java.class.path");
        }
        // The class path goes after the VM arguments, so it is the last part of the options.
        options.append(ProcParams.formatClassPath(classPath));
        // Defaults are fetched fresh on every call, so arguments from an earlier attach or launch
        // never carry over.
        arguments = connector.defaultArguments();
        // An empty home is treated like a missing one and leaves the connector's default
        // unchanged.
        if ((params.home != null) && !("".equals(params.home))) {
            setArgument("home", params.home);
        }
        setArgument("main",  main);
        setArgument("options", options.toString());
        setArgument("vmexec", AProcess.getVMLauncher());
        return arguments;
    }

    // Sets argument of the connector
    private void setArgument(String name, String value) {
        // Names the connector does not define are reported on the error stream and skipped rather
        // than thrown.
        Connector.Argument a = (Connector.Argument)arguments.get(name);
        if (a != null) {
            a.setValue(value);
        }
        else {
            System.err.println(UiUtils.format("Argument is not set \"{0}\"", name));
        }
    }

}
