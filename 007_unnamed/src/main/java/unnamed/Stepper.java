package unnamed;

import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.StepRequest;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Line stepping of a debug process: a one-shot JDI step request (over, into or out of the
 * current line) on the suspended thread, after which the process runs on until the step event
 * suspends it again. A pending step request of that thread is dropped first.
 */
public class Stepper {
    public DebugProcess process;

    public void attach(DebugProcess process) {
        this.process = process;
    }

    public void stepOver() {
        step(StepRequest.STEP_OVER);
    }

    public void stepInto() {
        step(StepRequest.STEP_INTO);
    }

    public void stepOut() {
        step(StepRequest.STEP_OUT);
    }

    /** Requests one line step of the given depth; nothing happens without a suspended thread. */
    public void step(int depth) {
        if (process == null)
            return;
        VirtualMachine vm = process.getVM();
        ThreadReference thread = process.getSuspendedThread();
        if (vm == null || thread == null)
            return;
        EventRequestManager requests = vm.eventRequestManager();
        for (Iterator i = new ArrayList(requests.stepRequests()).iterator(); i.hasNext();) {
            StepRequest pending = (StepRequest) i.next();
            if (pending.thread().equals(thread))
                requests.deleteEventRequest(pending);
        }
        StepRequest request = requests.createStepRequest(thread, StepRequest.STEP_LINE, depth);
        request.addCountFilter(1);
        request.setSuspendPolicy(EventRequest.SUSPEND_ALL);
        request.enable();
        process.resumeVM();
    }
}
