/*
 * Attaches the debugger to a VM that is already running, reached over a configured transport, host
 * and port, rather than starting one. execProcess picks the matching attaching connector,
 * attaches, and sets up stepping and the event queue in a paused state. It then returns a
 * placeholder Process. disconnect disposes the VM and sets the exit value to -1.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.cyrenia.together.impl.debugger.process.ProcParams;

import java.io.IOException;
import java.util.List;

public class RemoteDebugProcess extends DebugProcess {
    public String      transportName;
    public String      host;
    public int         port;

    public RemoteDebugProcess(int port, String host, String xport) {
	this.port          = port;
	this.host          = host;
	this.transportName = xport;
    }

    public Process execProcess(ProcParams pp)
    {

	String transport     = transportName;
	String portStr       = Integer.toString(port);

	try {
	    List acl = Bootstrap.virtualMachineManager().attachingConnectors();
	    AttachingConnector con = null;
	    int cl = acl.size();
	    // Scans the connectors from last to first and stops at the first whose transport name
	    // equals the configured one; con stays null when none matches.
	    while(cl > 0){
		con = (AttachingConnector)acl.get(--cl);
		String t = con.transport().name();
		if (t.equals(transport))
		    break;
		con = null;
	    }
	    if (con != null)
		vm = con.attach((new LaunchArgumentsBuilder(this, con, new ProcParams(host, transport, portStr))).attachArguments());
	    if (vm != null) {
		stepper.attach(this);
		eventQueue = vm.eventQueue();
		paused = true;
		suspendedThread = null;
		// Integer.MIN_VALUE marks an attached VM; disconnect sets -1 once the VM is
		// disposed.
		exitValue = 0x80000000;
		// This Process has no streams, and its destroy, exitValue and waitFor return at once.
		return new Process() {
			public void destroy() { };
			public int exitValue() { return 0; };
			public java.io.InputStream getErrorStream() { return null; };
			public java.io.InputStream getInputStream() { return null; };
			public java.io.OutputStream getOutputStream() { return null; };
			public int waitFor() throws InterruptedException { return 0; }
		    };
	    }
	} catch(IllegalConnectorArgumentsException e) {
	    // Each failure is reported through the process output and yields null.
	    fireProcessOutput(">>> Can't set debug arguments\n\n" + e.toString() + '\n', true);
	    return null;
	} catch(IOException e) {
	    fireProcessOutput(">>> Can't attach remote process because of IOException\n\n" + e.toString() + '\n', true);
	    return null;
	} catch(Exception e) {
	    fireProcessOutput(">>> Can't attach remote VM\n\n" + e.toString() + '\n', true);
	    return null;
	}
	return null;
    }

    public void readProgOutput()
    {
    }

    public void sendProgInput(String input)
    {
    }

    public void disconnect() {
	if (vm != null) {
	    clearRunToLocation();
	    try {
		// Disposal errors are ignored, so exitValue still becomes -1.
		vm.dispose();
	    }
	    catch(Exception e) {
	    }
	}
	exitValue = -1;
    }
}
