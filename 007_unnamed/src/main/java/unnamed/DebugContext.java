package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

/**
 * A source of a value that can be viewed and edited in the debugger tree.
 */
public interface DebugContext {

    /**
     * Returns an error text, or null when the new value is accepted.
     */
    public String validateValue(Value newValue);
    public Value getValue();
    public String getValueText();
    public String getDisplayName();
    public String getLongName();
    public String getExpression();
    public Type getType();
    public VirtualMachine getVirtualMachine();

}
