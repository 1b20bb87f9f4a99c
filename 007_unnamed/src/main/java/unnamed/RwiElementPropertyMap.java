/*
 * Exposes an element's RwiPropertyMap through the generic PropertyMap interface, casting Object
 * keys to String and passing String or Boolean values on to it. Each method that reaches the RWI
 * map or a wrapped RwiProperty first asks the element, cast to RwiElementEx, whether it is
 * deleted, and then returns null, false or an empty enumeration, or does nothing. Property
 * wrappers come from addProperty and from both properties methods; each keeps one RwiProperty and
 * reaches the element through the static getElement, so a deletion after creation is still seen.
 * At property level a Boolean true is written as an empty string and false as null.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.util.Enumeration;

public class RwiElementPropertyMap implements PropertyMap {
	/**
	 * Must be an RwiElementEx: every deletion check casts it, so any other implementation throws
	 * ClassCastException on first use.
	 */
	public RwiElement element;
	public RwiPropertyMap propertyMap;

	public RwiElementPropertyMap(RwiElement element, RwiPropertyMap propertyMap) {
		this.element = element;
		this.propertyMap = propertyMap;
	}

	/**
	 * Only a String value yields a Property; a Boolean is stored through setProperty, leaving prop
	 * null, so null is returned, and any other value type changes nothing and returns null.
	 */
	public Property addProperty(final Object key, final Object value) {
		if (((RwiElementEx) element).isDeleted()) {
			return null;
		}
		RwiProperty prop = null;
		if (value instanceof String) {
			prop = propertyMap.addProperty((String) key, (String) value);
		} else if (value instanceof Boolean) {
			propertyMap.setProperty((String) key, ((Boolean) value).booleanValue());
		}
		// Final copy so the anonymous class's initializer can read it.
		final RwiProperty addedProperty = prop;
		return addedProperty == null ? null : new Property() {
			public RwiProperty property;

			{
				this.property = addedProperty;
			}

			// A Boolean is mapped as in setValue, true to "" and false to null, so the check
			// matches the value that would be written; other types give false.
			public boolean canSetValue(Object value) {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return false;
				} else if (value == null) {
					return property.canSetValue(null);
				} else if (value instanceof String) {
					return property.canSetValue((String) value);
				} else if (value instanceof Boolean) {
					return property.canSetValue(((Boolean) value).booleanValue() ? "" : null);
				} else {
					return false;
				}
			}

			public Object getKey() {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return null;
				} else {
					return property.getName();
				}
			}

			// The nested map shares this element, so deleting it also empties nested maps.
			public PropertyMap getSubproperties() {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return null;
				} else {
					RwiPropertyMap subproperties = property.getSubproperties();
					return subproperties == null ? null : new RwiElementPropertyMap(getElement(RwiElementPropertyMap.this), subproperties);
				}
			}

			public Object getValue() {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return null;
				} else {
					return property.getValue();
				}
			}

			// A null conversion throws NullPointerException unless the element is deleted, since
			// the deletion check comes first.
			public Object getValue(Class conversion) throws CastNotSupportedException {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return null;
				} else if (conversion.equals(stringClass != null ? stringClass : (stringClass = class$("java.lang.String")))) {
					return property.getValue();
				} else if (conversion.equals(booleanClass != null ? booleanClass : (booleanClass = class$("java.lang.Boolean")))) {
					// Presence test: a stored "" reads as TRUE and a null value as FALSE.
					return property.getValue() == null ? Boolean.FALSE : Boolean.TRUE;
				} else {
					throw new CastNotSupportedException();
				}
			}

			// True for any property while the element exists, without asking the RwiProperty.
			public boolean isReadable() {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return false;
				} else {
					return true;
				}
			}

			public boolean isWritable() {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return false;
				} else {
					return property.isWritable();
				}
			}

			// Values other than null, String or Boolean are ignored.
			public void setValue(Object value) {
				if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
					return;
				} else if (value == null) {
					property.setValue(null);
				} else if (value instanceof String) {
					property.setValue((String) value);
				} else if (value instanceof Boolean) {
					// Matches getValue(Class), which reads any non-null value as TRUE.
					property.setValue(((Boolean) value).booleanValue() ? "" : null);
				}
			}
		};
	}

	public void addPropertyMapListener(Object key, PropertyMapListener pl) {
	}

	/**
	 * A null value or one of any other type falls through to a plain writability check on the key.
	 */
	public boolean canAddProperty(Object key, Object value) {
		if (((RwiElementEx) element).isDeleted()) {
			return false;
		} else if (value instanceof String) {
			return propertyMap.canAddProperty((String) key, (String) value);
		} else if (value instanceof Boolean) {
			// Boolean is encoded as "" or null here, while canSetPropertyValue and
			// setPropertyValue use the boolean overloads.
			return propertyMap.canAddProperty((String) key, ((Boolean) value).booleanValue() ? "" : null);
		} else {
			return propertyMap.isPropertyWritable((String) key);
		}
	}

	/**
	 * Null is allowed and asked about as-is; types other than String and Boolean give false.
	 */
	public boolean canSetPropertyValue(Object key, Object value) {
		if (((RwiElementEx) element).isDeleted()) {
			return false;
		} else if (value == null) {
			return propertyMap.canSetProperty((String) key, null);
		} else if (value instanceof String) {
			return propertyMap.canSetProperty((String) key, (String) value);
		} else if (value instanceof Boolean) {
			return propertyMap.canSetProperty((String) key, ((Boolean) value).booleanValue());
		} else {
			return false;
		}
	}

	/**
	 * A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message.
	 */
	public static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Static accessor the wrappers use to reach the outer element.
	 */
	public static RwiElement getElement(RwiElementPropertyMap pm) {
		return pm.element;
	}

	/**
	 * Null until the first conversion check; concurrent first calls may each look the class up and
	 * store it.
	 */
	public static Class stringClass;
	public static Class booleanClass;

	/**
	 * Returns the raw String from the map with no conversion.
	 */
	public Object getPropertyValue(Object key) {
		if (((RwiElementEx) element).isDeleted()) {
			return null;
		} else {
			return propertyMap.getProperty((String) key);
		}
	}

	public Object getPropertyValue(Object key, Class conversion) throws CastNotSupportedException {
		if (((RwiElementEx) element).isDeleted()) {
			return null;
		} else if (conversion.equals(stringClass != null ? stringClass : (stringClass = class$("java.lang.String")))) {
			return propertyMap.getProperty((String) key);
		} else if (conversion.equals(booleanClass != null ? booleanClass : (booleanClass = class$("java.lang.Boolean")))) {
			// At map level the Boolean answer comes from hasProperty rather than from the stored
			// value.
			return propertyMap.hasProperty((String) key) ? Boolean.TRUE : Boolean.FALSE;
		} else {
			throw new CastNotSupportedException();
		}
	}

	public boolean isPropertyReadable(Object key) {
		if (((RwiElementEx) element).isDeleted()) {
			return false;
		} else {
			return propertyMap.isPropertyReadable((String) key);
		}
	}

	public boolean isPropertyWritable(Object key) {
		if (((RwiElementEx) element).isDeleted()) {
			return false;
		} else {
			return propertyMap.isPropertyWritable((String) key);
		}
	}

	/**
	 * A deleted element gives the shared empty enumeration; otherwise the map's properties come
	 * back wrapped.
	 */
	public Enumeration properties() {
		if (((RwiElementEx) element).isDeleted()) {
			return EmptyEnumeration.getInstance();
		} else {
			return new FilterEnumeration(propertyMap.properties(), new UnaryOperation() {
				public Object execute(Object data) {
					// Same wrapper as addProperty returns; data must be an RwiProperty or the cast
					// in the initializer throws ClassCastException.
					return new Property() {
						public RwiProperty property;

						{
							this.property = (RwiProperty) data;
						}

						public boolean canSetValue(Object value) {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return false;
							} else if (value == null) {
								return property.canSetValue(null);
							} else if (value instanceof String) {
								return property.canSetValue((String) value);
							} else if (value instanceof Boolean) {
								return property.canSetValue(((Boolean) value).booleanValue() ? "" : null);
							} else {
								return false;
							}
						}

						public Object getKey() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else {
								return property.getName();
							}
						}

						public PropertyMap getSubproperties() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else {
								RwiPropertyMap subproperties = property.getSubproperties();
								return subproperties == null ? null : new RwiElementPropertyMap(getElement(RwiElementPropertyMap.this), subproperties);
							}
						}

						public Object getValue() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else {
								return property.getValue();
							}
						}

						// Same conversion rules as the addProperty wrapper: String gives the raw
						// value, Boolean a presence test, other classes CastNotSupportedException.
						public Object getValue(Class conversion) throws CastNotSupportedException {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else if (conversion.equals(stringClass != null ? stringClass : (stringClass = class$("java.lang.String")))) {
								return property.getValue();
							} else if (conversion.equals(booleanClass != null ? booleanClass : (booleanClass = class$("java.lang.Boolean")))) {
								return property.getValue() == null ? Boolean.FALSE : Boolean.TRUE;
							} else {
								throw new CastNotSupportedException();
							}
						}

						public boolean isReadable() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return false;
							} else {
								return true;
							}
						}

						public boolean isWritable() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return false;
							} else {
								return property.isWritable();
							}
						}

						public void setValue(Object value) {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return;
							} else if (value == null) {
								property.setValue(null);
							} else if (value instanceof String) {
								property.setValue((String) value);
							} else if (value instanceof Boolean) {
								property.setValue(((Boolean) value).booleanValue() ? "" : null);
							}
						}
					};
				}
			});
		}
	}

	/**
	 * The marker is cast to String, so a non-String marker throws ClassCastException unless the
	 * element is deleted.
	 */
	public Enumeration properties(Object marker) {
		if (((RwiElementEx) element).isDeleted()) {
			return EmptyEnumeration.getInstance();
		} else {
			return new FilterEnumeration(propertyMap.properties((String) marker), new UnaryOperation() {
				public Object execute(Object data) {
					// Built per enumerated property, with the same deletion checks and value
					// mapping as the other wrappers.
					return new Property() {
						public RwiProperty property;

						{
							this.property = (RwiProperty) data;
						}

						public boolean canSetValue(Object value) {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return false;
							} else if (value == null) {
								return property.canSetValue(null);
							} else if (value instanceof String) {
								return property.canSetValue((String) value);
							} else if (value instanceof Boolean) {
								return property.canSetValue(((Boolean) value).booleanValue() ? "" : null);
							} else {
								return false;
							}
						}

						public Object getKey() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else {
								return property.getName();
							}
						}

						public PropertyMap getSubproperties() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else {
								RwiPropertyMap subproperties = property.getSubproperties();
								return subproperties == null ? null : new RwiElementPropertyMap(getElement(RwiElementPropertyMap.this), subproperties);
							}
						}

						public Object getValue() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else {
								return property.getValue();
							}
						}

						public Object getValue(Class conversion) throws CastNotSupportedException {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return null;
							} else if (conversion.equals(stringClass != null ? stringClass : (stringClass = class$("java.lang.String")))) {
								return property.getValue();
							} else if (conversion.equals(booleanClass != null ? booleanClass : (booleanClass = class$("java.lang.Boolean")))) {
								return property.getValue() == null ? Boolean.FALSE : Boolean.TRUE;
							} else {
								throw new CastNotSupportedException();
							}
						}

						public boolean isReadable() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return false;
							} else {
								return true;
							}
						}

						public boolean isWritable() {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return false;
							} else {
								return property.isWritable();
							}
						}

						// Boolean true becomes "" and false null; other value types leave the
						// property unchanged.
						public void setValue(Object value) {
							if (((RwiElementEx) getElement(RwiElementPropertyMap.this)).isDeleted()) {
								return;
							} else if (value == null) {
								property.setValue(null);
							} else if (value instanceof String) {
								property.setValue((String) value);
							} else if (value instanceof Boolean) {
								property.setValue(((Boolean) value).booleanValue() ? "" : null);
							}
						}
					};
				}
			});
		}
	}

	public void removePropertyMapListener(Object key, PropertyMapListener pl) {
	}

	/**
	 * Null goes to setProperty with a null String, a Boolean to the boolean overload, and any
	 * other type is ignored.
	 */
	public void setPropertyValue(Object key, Object value) {
		if (((RwiElementEx) element).isDeleted()) {
			return;
		} else if (value == null) {
			propertyMap.setProperty((String) key, null);
		} else if (value instanceof String) {
			propertyMap.setProperty((String) key, (String) value);
		} else if (value instanceof Boolean) {
			propertyMap.setProperty((String) key, ((Boolean) value).booleanValue());
		}
	}

}
