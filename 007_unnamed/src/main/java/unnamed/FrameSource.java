package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;

/**
 * Gives the stack frame an expression is evaluated in; the frame may have to be looked up again
 * after the thread ran, which fails while the thread is not suspended.
 */
public interface FrameSource {
    StackFrame getFrame() throws IncompatibleThreadStateException;
}
