/*
 * Wraps a static field of a debuggee type as a DebugContext, reading it through the owning
 * ReferenceType. Writing is tried only when the owner is a ClassType; for any other reference
 * type, setValue refuses with a message. Read errors become StringValue messages and write errors
 * become returned strings, with null meaning success.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VMMismatchException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class StaticFieldVariable implements DebugContext {
  public Field field;
  public ReferenceType owner;

	public StaticFieldVariable(ReferenceType owner, Field field) {
    this.owner = owner;
    this.field = field;
	}

	public Field getField() {
    return field;
	}


	public String getKind() {
		return "static attribute";
	}

	public String getName() {
    return field.name();
	}

	public String getDisplayName() {
    return field.name() + ": " + field.typeName();
	}

	public Type getType() {
    try {
      // Returns null when the field's type is not loaded yet in the debuggee.
      return field.type();
    } catch (ClassNotLoadedException ex) {}
    return null;
	}

	public String getTypeName() {
    return field.typeName();
	}

	public Value getValue() {
    try {
      return owner.getValue(field);
    } catch (ObjectCollectedException ex) {
      return new StringValue("Attribute in garbage collected class");
    } catch (Exception ex) {
      return new StringValue(ex.toString());
    }
	}

	public String setValue(Value value) {
    try {
      // Only ClassType offers a setter for static fields, so for any other owner the field is
      // reported as unchangeable.
      if (owner instanceof ClassType) {
        ((ClassType) owner).setValue(field, value);
      } else {
        return "Final attributes cannot be changed";
      }
    } catch (InvalidTypeException ex) {
      return "Type incompatible with attribute";
    } catch (VMMismatchException ex) {
      return "Cannot copy values between VMs";
    } catch (ClassNotLoadedException ex) {
      return "Class not yet loaded";
    } catch (ObjectCollectedException ex) {
      return "Static attribute in garbage collected class";
    } catch (IllegalArgumentException ex) {
      // ClassType.setValue throws IllegalArgumentException for a final field, among other cases,
      // and every such case gets the final-field message.
      return "Final attributes cannot be changed";
    }
    // Exceptions not caught above, unlike in getValue, reach the caller.
    return null;
	}


	public VirtualMachine getVirtualMachine() {
    return owner.virtualMachine();
	}
}
