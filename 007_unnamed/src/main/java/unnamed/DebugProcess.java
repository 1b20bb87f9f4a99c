/*
 * Drives a debuggee JVM through JDI: execProcess launches it with the default launching connector,
 * and each actionPerformed tick polls the event queue while the exit value is still
 * Integer.MIN_VALUE. Events update paused, suspendedThread, location and suspendDepth, which
 * processEvents then uses either to resume the VM or to announce a pause. Breakpoint hits go
 * through processStop, which applies condition, hit count, class filter and report flags, and then
 * either lowers suspendDepth or clears the pending run-to-location request. exitValue is MIN_VALUE
 * while running, 0 after VM death and -1 after a disconnect or termination.
 */
package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.Location;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.connect.LaunchingConnector;
import com.sun.jdi.connect.VMStartException;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.LocatableEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.request.EventRequest;
import com.cyrenia.together.impl.debugger.process.AProcess;
import com.cyrenia.together.impl.debugger.process.ProcParams;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class DebugProcess extends AProcess {

//debugger-specific stuff
    public ThreadReference mainThread =  null;
    /**
     * The single pending run-to-location request; runToLocation replaces it and clearRunToLocation
     * uninstalls it and sets it back to null.
     */
    public RunToLocationBreakpoint runRequest = null;
    public ExpressionEvaluator evaluator;

    /**
     * Attached to this process in execProcess; the three step methods delegate to it.
     */
    public Stepper stepper = new Stepper();

    public ThreadReference suspendedThread = null;
    public boolean paused = false;
    /**
     * Starts at -1, so nothing is polled before execProcess sets it to Integer.MIN_VALUE.
     */
    public int exitValue = -1;

    public EventQueue eventQueue;
    public VirtualMachine vm = null;

    /**
     * Events are polled only while exitValue is Integer.MIN_VALUE; a disconnect thrown while
     * polling marks the exit as -1, and the superclass handler runs in every case.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            int exit_code = getExitValue();
            if (exit_code == java.lang.Integer.MIN_VALUE) {
                processEvents();
            }
        } catch (VMDisconnectedException ve) {
            // the remote VM has terminated
            exitValue = -1;
        }
        super.actionPerformed(e);
    }

    public boolean isInJavaMethod() {
        return paused && suspendedThread != null
                && !location.method().isNative();
    }

    public static final int SUSPEND_EVENT_THREAD = 1;
    public static final int SUSPEND_ALL = 2;

    /**
     * Flag bit 2 writes the stop to the process output, prefixed with ">>> Hit " and ended with a
     * newline when addPrefix is set; bit 1 sets the manager status, prefixed with "Stopped at ",
     * and is the only bit that keeps the stop. For example, flags 2 prints and returns false,
     * while flags 3 prints, sets the status and returns true.
     */
    private boolean reportStop(JdiBreakpoint bp, String file, boolean addPrefix) {
        int flags = bp.getFlags();
        boolean suspend = true;

        // print the stop to the process output
        if ((flags & 2) > 0) {
            String s = file;

            if (addPrefix) {
                s = new StringBuffer(">>> Hit ").append(s).append('\n').toString();
            }

            readProgOutput();
            fireProcessOutput(s, false);
        }

        // stop and show it in the status
        if ((flags & 1) > 0) {
            String s = file;

            if (addPrefix) {
                s = new StringBuffer("Stopped at ").append(s).toString();
            }

            DebuggerManager.getManagerFor(getVM()).setStatus(s);
        } else {
            suspend = false;
        }

        return suspend;
    }

    /**
     * Returns true when the stop should be skipped because its class matches an enabled filter,
     * which can happen only while the project is active and smart step is on. A trailing "*" is
     * dropped and the rest is matched as a plain prefix, so "java.*" matches "java.util.List", and
     * "java" without a star also matches "javax.swing.JLabel".
     */
    private boolean checkClassFilter(JdiBreakpoint bp) {
        DebuggerManager dm = DebuggerManager.getManagerFor(getVM());

        if (dm.getProject().isActive() && dm.isSmartStepEnabled()) {
            String tname = bp.getTypeName();
            if (!bp.isFixed()) {
                // A non-fixed breakpoint is matched by the declaring type at the current location;
                // if that lookup throws, the stored type name is kept.
                try {
                    tname = location.declaringType().name();
                } catch (Exception e) {
                }
            }

            List filters = dm.getProject().getBinder().getClassFilters();
            int cnt = filters.size();

            for (int i = 0; i < cnt; i++) {
                TracedClass f = (TracedClass) filters.get(i);

                if (f.isEnabled()) {
                    String pkg = f.getName();

                    if (pkg.endsWith("*")) {
                        pkg = pkg.substring(0, pkg.length() - 1);
                    }

                    if (tname.startsWith(pkg)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Binds the evaluator to the current vm, so it must follow execProcess; processStop and
     * resumeVM both use it.
     */
    public void initEvaluator(DebuggerSettings settings) {
        evaluator = new ExpressionEvaluator(settings, vm);
    }

    /**
     * A one-shot line breakpoint for run to cursor (kind 1) or end of method (any other kind). It
     * is never pending, matches no line, has no text and installs into no marker holder;
     * runToLocation enables it directly on the VM.
     */
    public class RunToLocationBreakpoint extends LineBreakpoint {
        public int kind;

        public RunToLocationBreakpoint(String file, int line, BreakpointModel model, int type) {
            super(file, line);
            this.setOwner(model);
            kind = type;
        }

        public void uninstall(VirtualMachine vm) {
            try {
                // Exceptions are ignored, so clearRunToLocation still drops the request even when
                // removing it from the VM fails.
                super.uninstall(vm);
            } catch (Exception e) {
            }
        }

        public boolean isPending() {
            return false;
        }

        public String getDescription2() {
            // 1: run to cursor
            if (kind == 1) {
                return UiUtils.format("Ran to cursor in class {0} (line {1})",
                        getTypeName(), Integer.toString(getLine()));
            } else {
                return UiUtils.format("End of method reached in class {0} (line {1})",
                        getTypeName(), Integer.toString(getLine()));
            }
        }

        public boolean matchesLocation(int line, String name) {
            return false;
        }

        public void invalidate() {
            setValid(false);
        }

        public void verify() {
            setVerified(true);
        }

        public String getText() {
            return "";
        }

        public boolean install(boolean update_all, final MarkerHolder owner, boolean save) {
            return false;
        }

        public void refresh() {
            ;
        }

        public void pushState() {
            ;
        }
    }

    /**
     * Any earlier request is removed first. The VM is resumed only if enabling produced an event
     * request on it; otherwise the process stays as it is.
     */
    public void runToLocation(String file, int line, BreakpointModel model, int type) {
        clearRunToLocation();

        runRequest = new RunToLocationBreakpoint(file, line, model, type);

        if (runRequest != null) {
            runRequest.enableForMachine(vm);
            if (runRequest.hasEventRequest(vm)) {
                resumeVM();
            }
        }
    }

    /**
     * The launch arguments are built from procParams for the default connector. paused starts as
     * true so that the resumeVM call from onVMStart, which returns early unless paused, really
     * resumes, and exitValue MIN_VALUE lets actionPerformed begin polling. Each of the three
     * launch failures writes a message to the process output and returns null, leaving exitValue
     * unchanged.
     */
    public Process execProcess(ProcParams procParams) {
        try {
            LaunchingConnector con = Bootstrap.virtualMachineManager().defaultConnector();
            vm = con.launch(new LaunchArgumentsBuilder(this, con, procParams).launchArguments());
            stepper.attach(this);
            eventQueue = vm.eventQueue();

            suspendedThread = null;
            paused = true;
            exitValue = java.lang.Integer.MIN_VALUE;

            return vm.process();
        } catch (IllegalConnectorArgumentsException icae) {
            fireProcessOutput(new StringBuffer(">>> Can't set debug arguments\n").append('\n')
                            .append(icae.toString()).append('\n').toString(), true);
            return null;
        } catch (VMStartException vme) {
            fireProcessOutput(new StringBuffer(">>> Can't launch debug VM\n").append('\n')
                            .append(vme.toString()).append('\n').toString(), true);
            return null;
        } catch (IOException ioe) {
            fireProcessOutput(new StringBuffer(">>> Can't start debug VM because of IOException \n")
                            .append('\n').append(ioe.toString()).append('\n').toString(), true);
            return null;
        }
    }

    public ExpressionEvaluator getEvaluator() {
        return evaluator;
    }

    public int getExitValue() {
        return exitValue;
    }


    /**
     * Keeps mainThread while its top frame can be read; if that throws, the first thread with at
     * least one frame replaces it. If none qualifies or listing the threads fails, the previous
     * mainThread is returned.
     */
    private ThreadReference findCurrentThread() {
        try {
            mainThread.frame(0).location();
        } catch (Exception ineval) {
            try {
                List threads = vm.allThreads();

                int cnt = threads.size();
                for (int i = 0; i < cnt; i++) {
                    ThreadReference t = (ThreadReference) threads.get(i);
                    if (t.frameCount() > 0) {
                        mainThread = t;
                        break;
                    }
                }
            } catch (Exception ie) {
            }
        }
        return mainThread;
    }

    public Stepper getStepper() {
        return stepper;
    }

    public Location location;

    public Location getLocation() {
        return location;
    }

    public ThreadReference getSuspendedThread() {
        return suspendedThread;
    }


    /**
     * Takes the first thread reported at a breakpoint as suspendedThread and its top frame as
     * location; any exception ends the search with false.
     */
    private boolean findBreakpointThread() {
        try {
            List threads = vm.allThreads();

            int cnt = threads.size();
            for (int i = 0; i < cnt; i++) {
                ThreadReference t = (ThreadReference) threads.get(i);
                if (t.isAtBreakpoint()) {
                    suspendedThread = t;
                    location = t.frame(0).location();
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Each check runs only while the previous ones still want to stop: a non-empty condition must
     * evaluate true on suspendedThread, the hit count for this VM must not be positive, the class
     * must not match a filter, and reportStop must see flag bit 1. A skipped stop lowers
     * suspendDepth so processEvents can resume the VM; a kept stop clears any run-to-location
     * request. Run-to-location stops are reported without prefixes.
     */
    public void processStop(JdiBreakpoint bp, String locationstring) {
        //evaluate filters and report stop if necessary
        boolean suspend = true;
        String cond = bp.getCondition();

        if (!cond.equals("")) {
            suspend = evaluator.evaluateBoolean(cond, suspendedThread);
        }

        if (suspend) {
            if (bp.getHitCountFor(getVM()) > 0) {
                suspend = false;
            }
        }

        if (suspend) {
            suspend = !checkClassFilter(bp);
        }

        if (suspend) {
            suspend = reportStop(bp, locationstring, (bp instanceof RunToLocationBreakpoint)
                    ? false
                    : true);
        }

        if (!suspend) {
            decrementSuspendDepth();
        } else {

            clearRunToLocation();
        }
    }

    /**
     * After a death sets 0, a later disconnect keeps it, because onVMDisconnect only overwrites
     * MIN_VALUE; a disconnect without a death gives -1.
     */
    public void onVMDeath() {
        exitValue = 0;
    }

    public void onVMDisconnect() {
        if (exitValue == java.lang.Integer.MIN_VALUE) {
            exitValue = -1;
        }
    }

    /**
     * Events without a request are ignored. A SUSPEND_ALL event marks the process paused, adds one
     * to suspendDepth and records thread and location when the event has a location; an event with
     * any other policy clears thread and location instead. The handler stored in the request's
     * "dbgr" property then runs.
     */
    private void handleRequestEvent(Event ev) {
        EventRequest r = ev.request();

        if (r == null) {
            return;
        }

        if (r.suspendPolicy() == EventRequest.SUSPEND_ALL) {
            paused = true;
            suspendDepth++;

            if (ev instanceof LocatableEvent) {
                LocatableEvent le = (LocatableEvent) ev;

                suspendedThread = le.thread();
                location = le.location();
            }
        } else {
            suspendedThread = null;
            location = null;
        }

        EventHandler eh = (EventHandler) r.getProperty("dbgr");

        if (eh != null) {
            eh.handleEvent(this, ev);
        }
    }


    /**
     * The start thread becomes mainThread, which suspendVM later uses through findCurrentThread.
     */
    public void onVMStart(Event ev) {
        mainThread = ((VMStartEvent) ev).thread();
        resumeVM();
    }


    /**
     * Counts the suspend-all events of the current event set that still want to stop;
     * processEvents resets it for each set.
     */
    public int suspendDepth;

    public synchronized void decrementSuspendDepth() {
        suspendDepth--;
    }

    /**
     * Waits up to one millisecond for an event set, and a timeout returns without touching the
     * paused state. After dispatch, a paused process with depth 0 resumes, and one with depth 1 or
     * more fires the paused notification. For example, a breakpoint whose condition is false
     * raises the depth from 0 to 1 in handleRequestEvent, processStop lowers it back to 0, and the
     * VM resumes.
     */
    private void processEvents() {
        EventSet eventSet;
        try {
            eventSet = eventQueue.remove(1);
            if (eventSet == null) {
                return;
            }

            suspendDepth = 0;

            Iterator iter = eventSet.eventIterator();
            while (iter.hasNext()) {
                Event ev = (Event) iter.next();

                if (ev instanceof VMStartEvent) {
                    onVMStart(ev);
                } else if (ev instanceof VMDeathEvent) {
                    onVMDeath();
                } else if (ev instanceof VMDisconnectEvent) {
                    onVMDisconnect();
                } else {
                    handleRequestEvent(ev);
                }
            }
        } catch (InterruptedException exc) {
        }

        if (paused) {
            //if thread was not suspended
            if (suspendDepth == 0) {
                resumeVM();
            } else {
                fireProcessPaused();
            }
        }
    }

    public void clearRunToLocation() {
        if (runRequest != null) {
            runRequest.uninstall(vm);
            runRequest = null;
        }
    }

    /**
     * Does nothing unless paused, or when confirmRestartIfModified declines. When the suspended
     * thread's suspend count is above 1, one resume is tried first, and if some thread is then at
     * a breakpoint the manager is told and the state stays paused. Otherwise the remaining count
     * is resumed away: a count of 3 becomes 2 after the first resume, and the loop resumes twice
     * more. Only a completed resume clears the pause state and fires the resumed notification; a
     * disconnect sets exitValue to -1 and leaves that state unchanged.
     */
    public synchronized void resumeVM() {
        if (!paused) {
            return;
        }

        DebuggerManager manager = DebuggerManager.getManagerFor(vm);

        if (!manager.confirmRestartIfModified()) {
            return;
        }

        try {
            if (suspendedThread != null &&
                    suspendedThread.suspendCount() > 1) {
                vm.resume();

                if (findBreakpointThread()) {
                    manager.onPaused(this);
                    return;
                }

                int suspendCount = suspendedThread.suspendCount();
                do {
                    vm.resume();
                } while (--suspendCount > 0);
            } else {
                vm.resume();
            }

            paused = false;
            suspendedThread = null;
            location = null;
            evaluator.reset();

            this.fireProcessResumed();
        } catch (VMDisconnectedException vm) {
            // May happen
            exitValue = -1;
        }
    }

    /**
     * If the top frame can't be read, for example when th is null, a dialog names the thread and
     * the exception message and the method returns false. A message that is null, empty or the
     * text "null" is left out; any other message follows a colon and a newline.
     */
    public boolean suspendThread(ThreadReference th) {
        try {

            Location loc = th.frame(0).location();



            suspendedThread = th;
            location = loc;

            fireProcessPaused();

            return true;
        } catch (Exception exc) {

            String name = "";

            try {
                name = th.name();
            } catch (Exception e) {
            }

            String msg = exc.getMessage();
            if (msg == null || msg.equals("") || msg.equals("null")) {
                msg = "";
            } else {
                msg = ":\n" + msg;
            }

            DebuggerEnvironment.getDialogs().showMessage(
                    null,
                    "Cannot suspend thread " + name + " " + msg,
                    "Suspend",
                    JOptionPane.INFORMATION_MESSAGE);

            return false;
        }
    }

    public void stepOver() {
        stepper.stepOver();
    }

    public void stepInto() {
        stepper.stepInto();
    }

    public void stepOut() {
        stepper.stepOut();
    }

    /**
     * Marks the process paused before picking a thread, so that the resumeVM fallback, which needs
     * paused to be true, really resumes the VM when the thread can't be suspended.
     */
    public synchronized void suspendVM() {
        if (paused) {
            return;
        }

        vm.suspend();
        paused = true;

        ThreadReference th = findCurrentThread();

        if (!suspendThread(th)) {
            resumeVM();
        }
    }

    /**
     * Sets exitValue to -1 even when no VM was launched, which stops actionPerformed from polling;
     * exit failures are ignored.
     */
    public void terminateProcess() {
        if (vm != null) {
            clearRunToLocation();
            try {
                vm.exit(-1);
            } catch (Exception ex) {
            }
        }
        exitValue = -1;
    }

    public VirtualMachine getVM() {
        return vm;
    }
}
