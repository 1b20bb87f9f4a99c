/*
 * Gives a page subclass read and write access to one shared PropertyMap, with keys for its own
 * settings built from a prefix fixed at construction. The constructor stores the map and prefix
 * and then calls init, so both are set by the time init runs. Several accessors pass straight
 * through to the map. setUIPropertyValue joins a relative key to the prefix, and propertyValues
 * returns the values stored under one key through PropertyValueEnumeration. The public constants
 * are strings such as dot-led key parts, flag words and field type names.
 */
package com.cyrenia.modules.patterns.JAVA.CLASS.HP_E_Speak.Service_Provider.ui;

import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;

public abstract class Page {
	private static final char DOT = '.';
	private static final String DOT_STRING = Character.toString(DOT);
	public static final String THIS = "";
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	public static final String ALL = "all";
	public static final String NONE = "none";
	public static final String TOP = "top";
	public static final String BOTTOM = "bottom";
	public static final String WIZARD = "wizard";
	public static final String VIEW_UI = ".view" + DOT + "UI";
	public static final String EXPAND_LEVEL = ".view" + DOT + "expandLevel";
	public static final String ITEM = "." + "item" + DOT;
	public static final String NAME = "." + "name";
	public static final String CONDITION = "." + "condition";
	public static final String ENABLED = "." + "enabled";
	public static final String MULTIPLE = "." + "multiple";
	public static final String TREE_TABLE_NODEUI = "treeTableNodeUI";
	public static final String CARD_NODEUI = "cardNodeUI";
	public static final String STACK_NODEUI = "stackNodeUI";
	public static final String NULL_FIELD = "NullField";
	public static final String STRING_FIELD = "StringField";
	public static final String EXTENDED_STRING_FIELD = "ExtendedStringField";
	public static final String BOOLEAN_FIELD = "BooleanField";
	public static final String FILENAME_FIELD = "FileNameField";
	public static final String INT_FIELD = "IntField";
	private PropertyMap properties;
	private String prefix;

protected Page(PropertyMap properties, String pagePrefix) {
	super();
	this.prefix = pagePrefix;
	this.properties = properties;
	// init runs while the constructor is still executing, so subclass field initializers have not
	// run yet, though the map and prefix are already set.
	init();
}

protected void addPropertyMapListener(String key, PropertyMapListener listener) {
	getProperties().addPropertyMapListener(key, listener);
}

protected void addPropertyValue(String key, Object value) {
	getProperties().addProperty(key, value);
}

protected SciPackage getContainingPackage() {
	// The "container" value must be a SciContainer or null, or the cast throws ClassCastException;
	// a missing value and a container that is not a package both give null.
	SciContainer container = (SciContainer)getProperties().getPropertyValue("container");
	if (container instanceof SciPackage) 
		return (SciPackage)container;
	else 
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
 * Non-string values come back as their toString, for example Boolean.TRUE as "true"; a missing
 * value stays null.
 */
protected String getStringPropertyValue(String key) {
	Object value = getPropertyValue(key);
	if (value instanceof String)
		return (String)value;
	else 
		return value != null ? value.toString() : null;
}

protected abstract void init();

/**
 * Enumerates the values of all properties stored under the given key.
 */
protected Enumeration propertyValues(String key) {
	return new PropertyValueEnumeration(key, this);
}

protected void setPropertyValue(String key, Object value) {
	getProperties().setPropertyValue(key, value);
}

/**
 * Sets a property relative to this page's prefix.
 */
protected void setUIPropertyValue(String key, Object value) {
	// an empty key addresses the page prefix itself
	if (!key.equals(THIS)) {
		// strip a leading dot before joining with the prefix
		if (key.startsWith(DOT_STRING))
			key = key.substring(DOT_STRING.length());
		// With prefix "page", key ".name" becomes "page.name", and key "name" gives the same
		// result.
		key = getPrefix() + DOT + key;
	} else {
		key = getPrefix();
	}
	getProperties().setPropertyValue(key, value);
}
}
