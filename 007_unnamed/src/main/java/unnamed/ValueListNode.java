/*
 * Keeps a tree node's children in step with a multiple-string inspector property whose value is a
 * Vector of entries. disposeChildren builds one child per entry through the subclass's
 * createChild. Each edit method looks up the child's index in the tree model and uses it as the
 * position in the Vector, so the children must stay in the same order as the Vector.
 */
package unnamed;

import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorMultipleStringProperty;
import com.cyrenia.openapi.ide.inspector.util.property.RwiInspectorProperty;
import com.cyrenia.openapi.rwi.RwiProperty;

import java.util.Vector;

/**
 * Base for nodes whose children mirror a Vector held as the property's value; each edit changes
 * a copy of that Vector and writes it back with setValue, so the property tells of the change.
 */
public abstract class ValueListNode extends RootPropertyNode implements ItemContainer {
	protected RwiInspectorMultipleStringProperty property;

	public ValueListNode(RwiInspectorMultipleStringProperty property) {
		this.property = property;
	}

	protected void addNode(String value) {
		Object valueObject = property.getValue();
		// A missing or non-Vector value is an error here rather than the start of a new list.
		if (valueObject == null || !(valueObject instanceof Vector)) throw new IllegalArgumentException("addNode - myProperty.getValue()");
		valueObject = new Vector((Vector)valueObject);
		((Vector)valueObject).add(new ValueEntry(property.getName(), value));
		((RwiInspectorProperty)property).setValue(valueObject);
	}
	
	protected void changeNode(PropertyNode node, String newValue) {
		int index = getModel().getIndexOfChild(this, node);
		Object valueObject = property.getValue();
		// The bound check rejects a stale index, e.g. index 3 when the Vector holds only 3
		// entries.
		if (valueObject == null || !(valueObject instanceof Vector) || ((Vector)valueObject).size() <= index) 
			throw new IllegalArgumentException("changeNode - myProperty.getValue()");
		valueObject = new Vector((Vector)valueObject);
		((Vector)valueObject).setElementAt(new ValueEntry(property.getName(), newValue), index);
		((RwiInspectorProperty)property).setValue(valueObject);
	}
	
	/**
	 * A fresh empty Vector goes through setValue, so the property reports the clearing like any
	 * other edit.
	 */
	public void clearChildren() {
		((RwiInspectorProperty)property).setValue(new Vector());
	}

	protected abstract ElementItemBase createChild(String value);
	
	public void disposeChildren() {
		Object valueObject = property.getValue();
		// A null, non-Vector or empty value returns before any child is added or the model is
		// notified.
		if (valueObject == null || !(valueObject instanceof Vector) || ((Vector)valueObject).size() <= 0) return;
		
		Vector value = (Vector)valueObject;
		for (int i = 0; i < value.size(); i++)
			add(createChild(((RwiProperty)value.elementAt(i)).getValue()));
		
		getModel().nodeStructureChanged(this);
		getModel().addNode(this);
	}
	
	public RwiInspectorMultipleStringProperty getProperty() {
		return property;
	}

	public PropertyTreeModel getModel() {
		// Null while the node has no parent, so the index-based edits need an attached node.
		RootPropertyNode root = (RootPropertyNode)getParent();
		if (root != null)
			return root.getModel();
		return null;
	}
	
	protected void removeNode(PropertyNode node) {
		int index = getModel().getIndexOfChild(this, node);
		Object valueObject = property.getValue();
		if (valueObject == null || !(valueObject instanceof Vector) || ((Vector)valueObject).size() <= index) 
			throw new IllegalArgumentException("removeNode - myProperty.getValue()");
		valueObject = new Vector((Vector)valueObject);
		((Vector)valueObject).removeElementAt(index);
		((RwiInspectorProperty)property).setValue(valueObject);
	}

	/**
	 * Removes the item's entry (the child's tree index is its position in the Vector), as the
	 * item's own Remove action asks for.
	 */
	public void removeItem(ElementItemBase item) {
		int index = getModel().getIndexOfChild(this, item);
		Object valueObject = property.getValue();
		// Also rejects a negative index, unlike removeNode and changeNode.
		if (index < 0 || valueObject == null || !(valueObject instanceof Vector) || ((Vector)valueObject).size() <= index)
			throw new IllegalArgumentException("removeItem - myProperty.getValue()");
		valueObject = new Vector((Vector)valueObject);
		((Vector)valueObject).removeElementAt(index);
		((RwiInspectorProperty)property).setValue(valueObject);
	}

	/** One value of the list as the property's Vector holds it: the property name and the value. */
	public static class ValueEntry implements RwiProperty {
		/**
		 * The name stays fixed; only value changes, through setValue.
		 */
		public final String name;
		public String value;

		public ValueEntry(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public boolean canSetValue(String value) {
			// Any value is accepted, including null.
			return true;
		}

		public String getName() {
			return name;
		}

		public com.cyrenia.openapi.rwi.RwiPropertyMap getSubproperties() {
			return null;
		}

		public String getValue() {
			return value;
		}

		public boolean isWritable() {
			return true;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
