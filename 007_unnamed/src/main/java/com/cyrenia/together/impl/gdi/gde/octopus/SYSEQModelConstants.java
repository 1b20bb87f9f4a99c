/*
 * Property names and values that mark node roles. A node counts as an object, operation or
 * condition when its property under the matching FLAG_NAME key equals the matching FLAG value.
 * UNIQUE_NAME keys objects by name, and CONNECTIONS_NAME holds the object names a node attaches
 * to.
 */
package com.cyrenia.together.impl.gdi.gde.octopus;

public interface SYSEQModelConstants {

	public static final int OBJECTS_TOP = 10;
	public static final int OBJECTS_LEFT = 10;
	public static final int OBJECTS_MIN_HOR_DISTANCE = 10;
	public static final int OBJECTS_MIN_VER_DISTANCE = 10;
	public static final String OBJECTS_FLAG_NAME = "ObjectsFlagName";
	public static final String OBJECTS_FLAG = "ObjectsFlag";
	public static final String UNIQUE_NAME = "OctopusClassUniqueName";
	public static final String ACTIVATION_FLAG_NAME = "ActivationFlagName";
	public static final String ACTIVATION_FLAG = "ActivationFlag";
	public static final String OPERATION_FLAG_NAME = "OperationFlagName";
	public static final String OPERATION_FLAG = "OperationFlag";
	public static final String CONDITION_FLAG_NAME = "ConditionFlagName";
	public static final String CONDITION_FLAG = "ConditionFlag";
	public static final String CONNECTIONS_NAME = "ConnectionsProperty";
	public static final String DELIMITER = ", ";

}
