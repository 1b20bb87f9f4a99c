/*
 * Supplies a stack frame on request, failing while the thread is not suspended.
 */
package unnamed;

import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.StackFrame;

public interface StackFrameSupplier {

  public StackFrame getFrame() throws IncompatibleThreadStateException;

}
