/*
 * Debugger view of one JDI object reference. It reports the reference's kind, type and display
 * name, and setValue can swap in another object reference. Type, names and virtual machine are
 * read from the current reference on every call, so they follow any setValue.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class ObjectReferenceValue implements DebugContext {

  public ObjectReference reference;

  public ObjectReferenceValue(ObjectReference ref) {
    reference = ref;
  }

  /*
   * Arrays and class objects get their own kind; any other reference
   * is a plain object.
   */
  public String getKind() {
    if (reference instanceof ArrayReference) {
      return "array";
    } else if (reference instanceof ClassObjectReference) {
      return "class";
    } else {
      return "object";
    }
  }

  public String getDisplayName() {
    return "<Ref> " + reference.type().name();
  }

  public String getName() {
    return "<Ref>";
  }

  public Type getType() {
    return reference.type();
  }

  public String getTypeName() {
    return reference.type().name();
  }

  public Value getValue() {
    return reference;
  }

  /**
   * Returns null on success and a message on refusal. A null or primitive value fails the
   * instanceof test, so it is refused and the old reference stays.
   */
  public String setValue(Value v) {
    if ((v instanceof ObjectReference) == false) {
      return "Can only be set to reference values";
    } else {
      reference = (ObjectReference)v;
      return null;
    }
  }

  public VirtualMachine getVirtualMachine() {
    return reference.virtualMachine();
  }

}
