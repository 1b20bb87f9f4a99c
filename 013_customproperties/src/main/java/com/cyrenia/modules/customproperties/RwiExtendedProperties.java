package com.cyrenia.modules.customproperties;

/**
 * Keys for extended properties
 */
public interface RwiExtendedProperties {
	/**
	 * The "$" prefix marks this as a custom key registered through the extension manager.
	 */
	String PRESENTABLE_NAME = "$presentableName";
}
