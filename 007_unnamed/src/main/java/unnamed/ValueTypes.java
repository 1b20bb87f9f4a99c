package unnamed;

import com.sun.jdi.ByteType;
import com.sun.jdi.CharType;
import com.sun.jdi.IntegerType;
import com.sun.jdi.LongType;
import com.sun.jdi.ShortType;
import com.sun.jdi.Type;

/**
 * What the debugger's value views can do with the type of a value in the debugged program.
 */
public class ValueTypes {

    /** Integral values (byte, short, char, int, long) can be shown in hexadecimal. */
    public static boolean supportsHex(Type type) {
        return type instanceof ByteType || type instanceof ShortType || type instanceof CharType
            || type instanceof IntegerType || type instanceof LongType;
    }
}
