/*
 * Holds a fixed debuggee value as an expression that can be read but never assigned or invoked;
 * setValue and invoke always throw EvaluationException.
 */
package unnamed;

import com.sun.jdi.Value;

import java.util.List;

public class ConstantExpression extends ValueFormatter {

    public Value value;

    public ConstantExpression(Value o) {
        value = o;
    }

    public Value getValue() {
        return value;
    }

    public void setValue(Value v) throws EvaluationException {
        throw new EvaluationException("Cannot set constant: "+value);
    }

    public void invoke(List args) throws EvaluationException {
        throw new EvaluationException("Constant is not a method");
    }

    public boolean isMethod() {
        return false;
    }

}
