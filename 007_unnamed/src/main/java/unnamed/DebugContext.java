package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * A source of a value that can be viewed and edited in the debugger tree.
 */
public interface DebugContext {

    /** What kind of value source it is ("local variable", "field", "array component" ...). */
    public String getKind();
    public String getName();
    public String getDisplayName();
    public Type getType();
    public String getTypeName();
    public Value getValue();

    /**
     * Stores a new value; returns an error text, or null when the value was accepted.
     */
    public String setValue(Value newValue);
    public VirtualMachine getVirtualMachine();

}
