/*
 * Binds one local variable in a given stack frame as an expression. getValue and setValue read and
 * write it through that frame. invoke always throws, since a variable cannot be called.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Value;

import java.util.List;

public class LocalVariableExpression extends ValueFormatter {

    public StackFrame frame;
    public LocalVariable variable;

    public LocalVariableExpression(StackFrame sf, LocalVariable lv) {
        frame = sf;
        variable = lv;
    }

    public Value getValue() {
        return frame.getValue(variable);
    }

    public void setValue(Value v)
        throws InvalidTypeException, ClassNotLoadedException {
        frame.setValue(variable, v);
    }

    /**
     * The message names the variable, so a local named count gives "count is not a method".
     */
    public void invoke(List args) throws EvaluationException {
        throw new EvaluationException(variable.name()+" is not a method");
    }

    public boolean isMethod() { return false; }

}
