/*
 * A read-only name/value property that can carry a fixed array of child properties, exposed
 * through an anonymous AbstractPropertyMap. Subclasses keep the name and override getValue or
 * getSubproperties to compute their values on first use.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class BaseProperty implements RwiProperty {
	public String name;
	public String value;
	public RwiPropertyMap subproperties;
	
	public BaseProperty(String name) {
		this(name, (String) null);
	}
	
	public BaseProperty(String name, String value) {
		this(name, value, new RwiProperty[0]);
	}

	/**
	 * The map returns the very array passed in, so later changes to its elements show through; the
	 * shorter constructors pass a null value and an empty array.
	 */
	public BaseProperty(String name, String value, final RwiProperty[] properties) {
		this.name = name;
		this.value = value;
		subproperties = new AbstractPropertyMap() {
			public RwiProperty[] getPropertyArray() {
				return properties;
			}
		};
	}

	public BaseProperty(String name, final RwiProperty[] properties) {
		this(name, null, properties);
	}
	
	public boolean canSetValue(String s1) {
		return false;
	}
	
	public String getName() {
		return name;
	}
	
	public RwiPropertyMap getSubproperties() {
		return subproperties;
	}
	
	public String getValue() {
		return value;
	}
	
	public boolean isWritable() {
		return false;
	}
	
	public void setValue(String s1) {}
}
