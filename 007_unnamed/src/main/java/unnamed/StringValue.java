/*
 * JDI Value that only wraps a string: toString gives it in angle brackets, so "abc" prints as
 * <abc>, and type and virtualMachine return null.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class StringValue
 implements Value
{

    public String text;

    public StringValue(String s)
    {
        text = s;
    }

    public String toString()
    {
        return (new StringBuffer("<")).append(text).append(">").toString();
    }

    @Override
    public Type type()
    {
        return null;
    }

    @Override
    public VirtualMachine virtualMachine()
    {
        return null;
    }
}
