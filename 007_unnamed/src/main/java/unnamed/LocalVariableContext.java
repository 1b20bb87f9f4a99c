package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * Context for a local variable in a particular stack frame. It is only valid while that frame
 * stays valid.
 */
public class LocalVariableContext implements DebugContext {
  public LocalVariable variable;
  public StackFrame frame;

	public LocalVariableContext(StackFrame frame, LocalVariable variable) {
    this.frame = frame;
    this.variable = variable;
	}

	public String getKind() {
		return "local variable";
	}

	public String getName() {
    return variable.name();
	}

	public String getDisplayName() {
    return variable.name() + ": " + variable.typeName();
	}

	public Type getType() {
    try {
      return variable.type();
    } catch (ClassNotLoadedException ex) {}
    return null;
	}

	public String getTypeName() {
    return variable.typeName();
	}

	/**
	 * Errors are turned into StringValue messages. IllegalArgumentException means the variable is
	 * not visible at the frame's current location.
	 */
	public Value getValue() {
    try {
      return frame.getValue(variable);
    } catch (InvalidStackFrameException ex) {
      return new StringValue("Local in invalid stack frame");
    } catch (IllegalArgumentException ex) {
      return new StringValue("Local no longer in scope");
    } catch (Exception ex) {
      return new StringValue(ex.toString());
    }
	}

	/**
	 * Returns null on success, or a message. Assignment only works while the frame stays valid and
	 * the variable is in scope.
	 */
	public String setValue(Value value) {
    try {
      frame.setValue(variable, value);
    } catch (InvalidTypeException ex) {
      return "Type incompatible with local variable";
    } catch (InvalidStackFrameException ex) {
      return "Local in invalid stack frame";
    } catch (IllegalArgumentException ex) {
      return "Local no longer in scope";
    } catch (Exception ex) {
      return ex.toString();
    }
    return null;
	}


	public VirtualMachine getVirtualMachine() {
    return frame.virtualMachine();
	}
}
