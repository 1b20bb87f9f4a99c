package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

/**
 * A layer of properties with an optional base level beneath it, built from files, with meta
 * properties and batched change notification.
 */
public interface Level extends IProperties
{
	public static final Level NULL = NullLevel.getInstance();

	/**
	 * Bit flags for the fileFlags argument of loadFile and reloadFile; they can be combined, for
	 * example WRITABLE | FINAL == 3.
	 */
	public static final int WRITABLE = 1 << 0, FINAL = 1 << 1;
	/**
	 * Negative codes, kept apart from any non-negative count or position.
	 */
	public static final int REPEATED_FILE = -1;
	public static final int REPEATED_PROPERTY = -2;

	public static final String NAME_SEPARATOR = ".";
	/**
	 * Meta property keys are written as name + META_SUFFIX + NAME_SEPARATOR + metaName, for
	 * example "a.meta.final".
	 */
	public static final String META_SUFFIX = ".meta";
	public static final String META_ASSIGN = ":=";
	public static final String META_OPEN = "{ ";
	public static final String META_CLOSE = " }";
	public static final String META_VALUE_PREFIX = "\"";
	/**
	 * Meta values are enclosed in the same quote character at both ends.
	 */
	public static final String META_VALUE_SUFFIX = META_VALUE_PREFIX;

	public void addLocalPropertyChangeListener(UnaryPredicate predicate, PropertyChangeListener listener);

	public void addPropertyChangeListener(UnaryPredicate predicate, PropertyChangeListener listener);

	public void addVetoableChangeListener(UnaryPredicate predicate, VetoableChangeListener listener);
	
	public boolean containsFile(Object fileId);
	
	public Enumeration files();
	
	public Object findFile(String filePrefix);
	
	/**
	 * Returns the base level.
	 */
	public Level getBase();

	public FileData getFileData(Object fileId);
	
	public Boolean getFinal(String propertyName);
	
	public Boolean getHidden(String propertyName);
	
	/**
	 * Returns the value of the given metaName attribute of the given propertyName.
	 */
	public String getMetaProperty(String propertyName, String metaName, String defaultValue);

	public PropertyData getPropertyData(String propertyName);
	
	public Level getSource();
	
	public boolean hasNewProperties();
	
	/**
	 * Indicates whether this level is in batch mode.
	 * In batch mode property change propagation is deferred.
	 */
	public boolean isBatchMode();
	
	public boolean isFileChanged(Object fileId);
	
	/**
	 * Returns TRUE is this level is completely mark as FINAL. <br> Other wise FALSE.
	 */
	public boolean isLevelFinal();
	
	public boolean isPropertyWritable(String propertyName);
	
	public void loadFile(Object fileId, Reader input,
											   PropertiesExternalizer externalizer, int fileFlags, ErrorHandler handler);

	/**
	 * Batch mode of this level alone, without taking the base into account.
	 */
	public boolean localIsBatchMode();
	
	public Enumeration localMetaPropertyNames(String propertyName);
	
	/**
	 * Returns an enumeration of all properties which are defined for this level. <br>
	 * If a property is defined in multiple files, the enumeration will contain that
	 * property only once (filtered by an UniqueElementFilter).
	 */
	public Enumeration localPropertyNames();
	
	public Enumeration localPropertyNames(String prefix);
	
	public TextPosition locateNameChar(Object fileId, String propertyName, int charOffset);
	
	public TextPosition locateValueChar(Object fileId, String propertyName, int charOffset);
	
	public Enumeration metaPropertyNames(String propertyName);
	
	/**
	 * With includeBase set to true, names from the base levels are included as well.
	 */
	public Enumeration propertyNames(boolean includeBase);
	
	/**
	 * Returns all property names in this level prefixed by <i>prefix</i>.
	 */
	public Enumeration propertyNames(boolean includeBase, String prefix);
	
	/**
	 * Adds/changes a value of a meta property
	 * for an existing value of an existing property.
	 * If the property value is <B>NULL</B>, nothing happens.
	 *
	 * @param propertyName the name of the property (without meta suffix!)
	 * @param metaName the name of the meta property
	 * @param newValue the new value of the meta property
	 */
	public void putMetaProperty(String propertyName, String metaName, String newValue);
	
	public void reloadFile(Object fileId, Reader input,
												 PropertiesExternalizer externalizer, int fileFlags, ErrorHandler handler);
	
	public void removeFile(Object fileId);
	
	public void saveChanges(Object[] fileIds, boolean includeNew, Writer output,
												  PropertiesExternalizer externalizer);
	
	public void saveFile(Object fileId, boolean includeNew, Writer output,
											   PropertiesExternalizer externalizer, boolean saveMeta);
	
	public void saveNewProperties(UnaryPredicate fileFilter, boolean externalizersAreIdentical,
																	Writer output,
																	PropertiesExternalizer externalizer);
	
	/**
	 * Sets the level that lookups fall back to.
	 */
	public void setBase(Level base);
	
	/**
	 * Turns batch mode on or off.
	 * <p>
	 * If the level is in batch mode, changes to properties are not
	 * propagated to change listeners. After switching batch mode off
	 * the queued PropertyChangeEvents are sent.</p>
	 */
	public void setBatchMode(boolean batchMode);
	
	/**
	 * Turns batch mode on or off.
	 * <p>
	 * If the level is in batch mode, changes to properties are not
	 * propagated to change listeners. After switching batch mode off
	 * the queued PropertyChangeEvents are sent.</p>
	 */
	public void setBatchMode(boolean batchMode, Object tag);
	
	public void setFileChanged(Object fileId, boolean changed);
	
	/**
	 * Sets the FINAL meta property for propertyName.<br>
	 * If <i>isFinal</i> is <B>TRUE</B> or <B>FALSE</B> a property <i>propertyName</i>.final with
	 * value <i>true</i> respective <i>false</i> will be set on this level. <br> On <i>isFinal</i>
	 * equals <B>NULL</B> the property <i>propertyName</i>.final will be removed from this level.
	 *
	 * @param propertyName the name of the property (without meta suffix!).
	 * @param isFinal new value for the property.final property.
	 */
	public void setFinal(String propertyName, Boolean isFinal);
	
	public void setHidden(String propertyName, Boolean isHidden);
	
	/**
	 * Starts total change of all values and properties on this level.
	 */
	public void startTotalChange(Object tag);
	
	/**
	 * Turns the complete level into the <B>FINAL</B> state.<br>
	 * After executing this methode the level cannot create or save any of the subsequently properties meta properties.
	 */
	public void turnIntoFinal();
}
