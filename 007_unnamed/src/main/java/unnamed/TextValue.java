/*
 * Wraps plain text as a JDI Value with null type and machine; toString yields the text.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class TextValue implements Value {

    public String text;

    public TextValue(String t) {
        text = t;
    }

    public String toString() { return text; }
    public Type type() { return null; }
    public VirtualMachine virtualMachine() { return null; }

}
