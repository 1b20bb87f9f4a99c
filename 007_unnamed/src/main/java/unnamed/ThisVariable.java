/*
 * Presents the receiver object of one stack frame as a read-only DebugContext named "this". Type
 * and value come from frame.thisObject(), which is null in static and native methods. A frame that
 * is no longer valid is reported through placeholder text rather than exceptions, and setValue
 * always refuses with a message.
 */
package unnamed;

import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class ThisVariable implements DebugContext {

  public ThisVariable(StackFrame frame) {
    this.frame = frame;
  }

  public String getKind() {
    return "'this'";
  }

  public String getName() {
    return "this";
  }

  public String getDisplayName() {
    return "this";
  }


  /**
   * In a static method thisObject() gives null, so this returns null
   * there.
   */
  public Type getType() {
    try {
      ObjectReference thisObject = frame.thisObject();
      return thisObject == null ? null : thisObject.type();
    } catch (InvalidStackFrameException ex) {}

    return null;
  }


  public String getTypeName() {
    try {
      ObjectReference thisObject = frame.thisObject();
      // Each call asks the frame anew, so a frame that became invalid after its thread resumed
      // shows up here as InvalidStackFrameException.
      return thisObject == null ? "<No 'this' in static method>" : thisObject.type().name();
    } catch (InvalidStackFrameException ex) {}

    return "<Invalid stack frame>";
  }


  public Value getValue() {
    try {
      // Returns null in a static method, while the error paths return message values.
      return frame.thisObject();
    } catch (InvalidStackFrameException ex) {
      return new StringValue("Reference to 'this' in invalid stack frame");
    } catch (Exception ex) {
      return new StringValue(ex.toString());
    }
  }

  public VirtualMachine getVirtualMachine() {
    return frame.virtualMachine();
  }

  public String setValue(Value value) {
    return "The value of 'this' cannot be changed";
  }

  /**
   * Held for the object's lifetime; it goes invalid once its thread resumes, which the catches
   * above handle.
   */
  public StackFrame frame;

}
