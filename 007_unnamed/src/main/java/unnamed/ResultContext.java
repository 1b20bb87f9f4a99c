/*
 * Holds an evaluation result as a read-only context of kind tmp, whose display name and name are
 * the evaluated text and whose value is the stored Value. It reports no JDI Type and no virtual
 * machine. setValue changes nothing and returns a message naming the text instead.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class ResultContext implements DebugContext {
    /**
     * Only typeName has an initializer; text comes from the constructor.
     */
    public String text, typeName = "";
    public Value value;
    public final ExpressionEvaluator owner;

    public ResultContext(ExpressionEvaluator owner, String text, Value value) {
        this.owner = owner;
        this.text = text;
        this.value = value;
    }

    public ResultContext(ExpressionEvaluator owner, String text, Value value, String typeName) {
        this.owner = owner;
        this.text = text;
        this.value = value;
        this.typeName = typeName;
    }

    public String getKind() {
        return "tmp";
    }

    public String getDisplayName() {
        return text;
    }

    public String getName() {
        return text;
    }

    public Type getType() {
        return null;
    }

    public String getTypeName() {
        return typeName;
    }

    public Value getValue() {
        return value;
    }

    public String setValue(Value newVal) {
        return UiUtils.format("The value of {0} cannot be changed", text);
    }

    public VirtualMachine getVirtualMachine() {
        return null;
    }
}
