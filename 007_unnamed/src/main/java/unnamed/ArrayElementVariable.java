/*
 * Exposes one element of a debuggee array, chosen by index, through the DebugContext methods,
 * reading and writing it via JDI's ArrayReference. Failures are not thrown. Reads return a
 * StringValue holding a message, and writes return a message string, with null meaning success.
 * The name is the parent's name followed by the bracketed index.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class ArrayElementVariable implements DebugContext {

  public ArrayElementVariable(DebugContext parent, ArrayReference array, int index) {
    this.parent = parent;
    this.array = array;
    this.index = index;
  }

  public String getKind() {
    return "array component";
  }


  public String getDisplayName() {
    // With a parent named "arr" and index 3 this gives "arr[3]"; with no parent it gives "[3]".
    return (parent == null ? "" : parent.getName()) +
           "[" + Integer.toString(index) + "]";
  }


  public String getName() {
    return (parent == null ? "" : parent.getName()) +
           "[" + Integer.toString(index) + "]";
  }


  public Type getType() {
    try {
      // The cast holds because an ArrayReference's type is an ArrayType; an element class not yet
      // loaded yields null.
      return ((ArrayType) array.type()).componentType();
    } catch (ClassNotLoadedException ex) {
      return null;
    }
  }


  public String getTypeName() {
    Type t = getType();

    // An empty string stands for an unknown element type.
    return t == null ? "" : t.name();
  }


  public Value getValue() {
    try {
      // An index outside 0..length-1 makes JDI throw IndexOutOfBoundsException, which the general
      // catch turns into a message value.
      return array.getValue(index);
    } catch (ObjectCollectedException ex) {
      return new StringValue("Element in garbage collected array");
    } catch (Exception ex) {
      return new StringValue(ex.toString());
    }
  }


  public String setValue(Value value) {
    try {
      array.setValue(index, value);
    } catch (ObjectCollectedException ex) {
      return "Element in garbage collected array";
    } catch (InvalidTypeException ex) {
      return "Type incompatible with array element";
    } catch (Exception ex) {
      return ex.toString();
    }
    // Null signals success; any other return is a message for the user.
    return null;
  }


  public VirtualMachine getVirtualMachine() {
    return array.virtualMachine();
  }

  public DebugContext parent;
  public ArrayReference array;
  public int index;

}
