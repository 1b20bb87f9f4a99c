package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.StringReference;
import com.sun.jdi.Value;

import java.util.List;

/**
 * A place an evaluated expression of the debugger reads a value from (a constant, a local
 * variable, an array element ...): it can be read, perhaps assigned, and, if it names a method,
 * invoked. format gives the display text of a value.
 */
public abstract class ValueFormatter {

    public abstract Value getValue();

    public abstract void setValue(Value value) throws EvaluationException, InvalidTypeException, ClassNotLoadedException;

    public abstract void invoke(List args) throws EvaluationException;

    public abstract boolean isMethod();

    /**
     * The text of a value: "null", a string's characters, a char, a primitive's value, an
     * array as "type[length]" and any other object as "Type (id=N)".
     */
    public static String format(Value value) {
        if (value == null)
            return "null";
        if (value instanceof StringReference)
            return ((StringReference) value).value();
        if (value instanceof CharValue)
            return String.valueOf(((CharValue) value).value());
        if (value instanceof PrimitiveValue)
            return value.toString();
        if (value instanceof ArrayReference)
            return ((ArrayType) value.type()).componentTypeName() + "[" + ((ArrayReference) value).length() + "]";
        ObjectReference object = (ObjectReference) value;
        return object.referenceType().name() + " (id=" + object.uniqueID() + ")";
    }
}
