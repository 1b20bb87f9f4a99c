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
 * Context for a local variable of a stack frame: its value is read from and written to the
 * frame. Like ThisVariable, read errors come back as a StringValue holding the message.
 */
public class LocalVariableRef implements DebugContext {
    public StackFrame frame;
    public LocalVariable variable;

    public LocalVariableRef(StackFrame frame, LocalVariable variable) {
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
        return variable.name();
    }

    /** Null while the variable's class is not loaded in the debuggee. */
    public Type getType() {
        try {
            return variable.type();
        } catch (ClassNotLoadedException ex) {
            return null;
        }
    }

    public String getTypeName() {
        return variable.typeName();
    }

    public Value getValue() {
        try {
            return frame.getValue(variable);
        } catch (InvalidStackFrameException ex) {
            return new StringValue("Local variable in invalid stack frame");
        } catch (Exception ex) {
            return new StringValue(ex.toString());
        }
    }

    public String setValue(Value newValue) {
        try {
            frame.setValue(variable, newValue);
            return null;
        } catch (InvalidTypeException ex) {
            return "Type mismatch: " + ex.getMessage();
        } catch (ClassNotLoadedException ex) {
            return "Class not loaded: " + ex.getMessage();
        } catch (InvalidStackFrameException ex) {
            return "Local variable in invalid stack frame";
        }
    }

    public VirtualMachine getVirtualMachine() {
        return frame.virtualMachine();
    }
}
