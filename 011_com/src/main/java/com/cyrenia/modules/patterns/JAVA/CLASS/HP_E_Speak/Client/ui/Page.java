/*
 * Base class for wizard pages that read and write one shared PropertyMap. Data values use plain
 * keys, while UI settings go through setUIPropertyValue, which places them under the page prefix.
 * The constructor stores the map and prefix and then calls init, so subclasses fill in their page
 * during construction, and an init override must not depend on its own class's instance fields,
 * which are not yet initialised at that point. Protected helpers wrap the map's get, set, add,
 * listener and enumeration calls.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Client.ui;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;

public abstract class Page {
	private static final char DOT = '.';
	private static final String DOT_STRING = ".";

	public static final String THIS = "";
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	public static final String ALL = "all";

	public static final String NONE = "none";
	public static final String TOP = "top";
	public static final String BOTTOM = "bottom";
	public static final String WIZARD = "wizard";

	/**
	 * Key suffixes used to describe the page's UI tree; ".item." separates a node from its child
	 * field.
	 */
	public static final String VIEW_UI = ".view.UI";
	public static final String EXPAND_LEVEL = ".view.expandLevel";
	public static final String ITEM = ".item.";
	public static final String NAME = ".name";
	public static final String CONDITION = ".condition";
	public static final String ENABLED = ".enabled";
	public static final String MULTIPLE = ".multiple";

	/**
	 * Node renderers accepted as the value of VIEW_UI.
	 */
	public static final String TREE_TABLE_NODEUI = "treeTableNodeUI";
	public static final String CARD_NODEUI = "cardNodeUI";
	public static final String STACK_NODEUI = "stackNodeUI";

	/**
	 * Editor kinds assigned as the value of an item key.
	 */
	public static final String NULL_FIELD = "NullField";
	public static final String STRING_FIELD = "StringField";
	public static final String EXTENDED_STRING_FIELD = "ExtendedStringField";
	public static final String BOOLEAN_FIELD = "BooleanField";
	public static final String FILENAME_FIELD = "FileNameField";
	public static final String INT_FIELD = "IntField";
	private PropertyMap properties;
	private String prefix;

	protected Page(PropertyMap properties, String pagePrefix) {
		prefix = pagePrefix;
		this.properties = properties;
		init();
	}

	protected void addPropertyMapListener(String key, PropertyMapListener listener) {
		getProperties().addPropertyMapListener(key, listener);
	}

	protected void addPropertyValue(String key, Object value) {
		getProperties().addProperty(key, value);
	}

	protected SciPackage getContainingPackage() {
		// Reads the "container" value from the map; returns null when it is absent or is a
		// container other than a package.
		SciContainer container = (SciContainer) getProperties().getPropertyValue("container");
		if (container instanceof SciPackage) {
			return (SciPackage) container;
		}
		return null;
	}

	protected String getPrefix() {
		return prefix;
	}

	protected PropertyMap getProperties() {
		return properties;
	}

	protected Object getPropertyValue(String key) {
		return getProperties().getPropertyValue(key);
	}

	/**
	 * Returns String values unchanged, turns other objects into text with toString, and returns
	 * null when the key has no value.
	 */
	protected String getStringPropertyValue(String key) {
		Object value = getPropertyValue(key);
		if (value instanceof String) {
			return (String) value;
		}
		if (value != null) {
			return value.toString();
		}
		return null;
	}

	protected abstract void init();

	/**
	 * Wraps the map's Property enumeration for the key so that callers receive the stored values
	 * instead of Property objects. The underlying enumeration is fetched once, when this wrapper
	 * is created.
	 */
	protected Enumeration propertyValues(final String key) {
		return new Enumeration() {
			private Enumeration properties = getProperties().properties(key);

			@Override
			public boolean hasMoreElements() {
				return properties.hasMoreElements();
			}

			@Override
			public Object nextElement() {
				return ((Property) properties.nextElement()).getValue();
			}
		};
	}

	protected void setPropertyValue(String key, Object value) {
		getProperties().setPropertyValue(key, value);
	}

	/**
	 * Places a UI key under the page prefix. With prefix "general", ".item.X" and "item.X" both
	 * become "general.item.X", while THIS ("") becomes just "general".
	 */
	protected void setUIPropertyValue(String key, Object value) {
		String usedKey = key;
		if (!usedKey.equals(Page.THIS)) {
			if (usedKey.startsWith(".")) {
				usedKey = usedKey.substring(".".length());
			}
			usedKey = new StringBuffer(String.valueOf(getPrefix())).append('.').append(usedKey).toString();
		} else {
			usedKey = getPrefix();
		}
		getProperties().setPropertyValue(usedKey, value);
	}

}
