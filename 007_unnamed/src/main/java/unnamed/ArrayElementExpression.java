/*
 * Exposes one slot of a debuggee array as an expression. The constructor accepts only an array
 * reference and stores the index. getValue and setValue then read and write that slot through the
 * JDI mirror. invoke always throws.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Value;

import java.util.List;

public class ArrayElementExpression extends ValueFormatter {

    public ArrayReference array;
    public int index;

    public ArrayElementExpression(Value v, int i) throws EvaluationException {
        // Any other value, including null, is rejected, so array is never null after construction;
        // the index is not range-checked here.
        if (v instanceof ArrayReference) {
            array = (ArrayReference)v;
            index = i;
        }
        else {
            throw new EvaluationException("Must be array type: "+v);
        }
    }

    public Value getValue() {
        return array.getValue(index);
    }

    public void setValue(Value v)
        throws InvalidTypeException, ClassNotLoadedException {
        array.setValue(index, v);
    }

    public void invoke(List args) throws EvaluationException{
        throw new EvaluationException("Array element is not a method");
    }

    public boolean isMethod() { return false; }

}
