/*
 * Wraps an instance field of one debuggee object so it can be shown and edited as a DebugContext.
 * Reads and writes go through the owning ObjectReference. Errors come back as messages: a
 * StringValue from getValue, or a non-null string from setValue, where null means the write
 * worked.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class FieldVariable implements DebugContext {
  public Field field;
  public ObjectReference owner;

	public FieldVariable(ObjectReference owner, Field field) {
    this.owner = owner;
    this.field = field;
	}

	public Field getField() {
    return field;
	}


	public String getKind() {
		return "attribute";
	}

	public String getName() {
    return field.name();
	}

	public String getDisplayName() {
    return field.name() + ": " + field.typeName();
	}

	public Type getType() {
    try {
      // Null when the field's declared type is not loaded yet; getTypeName still works then, since
      // JDI gives the declared type name without loading it.
      return field.type();
    } catch (ClassNotLoadedException ex) {}
    return null;
	}

	public String getTypeName() {
    return field.typeName();
	}

	public Value getValue() {
    try {
      // Any other failure becomes a value holding the exception text rather than being thrown.
      return owner.getValue(field);
    } catch (ObjectCollectedException ex) {
      return new StringValue("Attribute in garbage collected class");
    } catch (Exception ex) {
      return new StringValue(ex.toString());
    }
	}

	public String setValue(Value value) {
    try {
      owner.setValue(field, value);
    } catch (ObjectCollectedException ex) {
      return "Attribute in garbage collected object";
    } catch (InvalidTypeException ex) {
      return "Type incompatible with attribute";
    } catch (Exception ex) {
      return ex.toString();
    }
    return null;
	}


	public VirtualMachine getVirtualMachine() {
    return owner.virtualMachine();
	}
}
