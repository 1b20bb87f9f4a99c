/*
 * Wraps one fixed StackFrame so ExpressionParser can obtain it through the FrameSource interface;
 * getFrame returns that same frame on each call.
 */
package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;

public final class FrameAccess implements FrameSource {
    public final StackFrame frame;

    public FrameAccess(StackFrame frame) {
        this.frame = frame;
    }

    public StackFrame getFrame() throws IncompatibleThreadStateException {
        try {
            return frame;
        } catch (Exception e) {
            throw new IncompatibleThreadStateException();
        }
    }
}
