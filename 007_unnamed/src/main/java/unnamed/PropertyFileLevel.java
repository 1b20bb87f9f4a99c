package unnamed;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashSet;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryProperties;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.impl.configCore.ErrorHandler;
import com.cyrenia.together.impl.configCore.FileData;
import com.cyrenia.together.impl.configCore.FileDataImpl;
import com.cyrenia.together.impl.configCore.Level;
import com.cyrenia.together.impl.configCore.LevelData;
import com.cyrenia.together.impl.configCore.LevelDataImpl;
import com.cyrenia.together.impl.configCore.MetaPropertyData;
import com.cyrenia.together.impl.configCore.PropertyData;
import com.cyrenia.together.service.propertiesExternalizer.ParsedProperty;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;
import com.cyrenia.together.service.propertiesExternalizer.ReadProcess;
import com.cyrenia.together.service.propertiesExternalizer.WriteProcess;
import com.cyrenia.util.function.ConstantPredicate;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Stack;

/**
 * A level that holds properties loaded from files. It remembers which file
 * each property and meta property came from, so that every file can be saved
 * back or removed on its own. Properties that belong to no loaded file are
 * kept under the "<--NULL FILE-->" key.
 */
public class PropertyFileLevel extends PropertyLevel implements Level {

	/**
	 * Container for meta property informations.
	 */
	static class MetaPropertyInfo {
		public MetaPropertyInfo(final String propertyName, final String metaName, final String value) {
			this.propertyName = propertyName;
			this.metaName = metaName;
			this.value = value;
		}

		public String propertyName;
		public String metaName;
		public String value;
	}

    public Level base = Level.NULL;
    public LevelData levelData = new LevelDataImpl();
    public Dictionary fileDataMap = new HashMap();
    /** Owners that currently hold this level in batch mode. */
    public Stack batchStack = new Stack();

    public PropertyFileLevel() {
	    super();
	    // properties that belong to no file are kept under the "<--NULL FILE-->" key
	    fileDataMap.put("<--NULL FILE-->", FileData.NULL);
    }

	private static boolean readFinal(Level level, String key) {
		Boolean aBoolean = level.getFinal(key);
		return (aBoolean != null && aBoolean.booleanValue());
	}

	private static boolean isHidden(Level level, String key) {
		Boolean hidden = level.getHidden(key);
		return hidden != null && hidden.booleanValue();
	}

    /**
     * Appends key:="value" to a meta expression, opening the expression with
     * "{ " for the first entry and separating later ones with ", ".
     */
	private void appendMetaEntry(StringBuffer buf, String key, String value, boolean gotFirst) {
		if (gotFirst)
			buf.append("{ ");
		else
			buf.append(", ");
		buf.append(key);
		buf.append(":=");
		buf.append("\"");
		buf.append(value);
		buf.append("\"");
	}

	/**
	 * Splits a property whose name ends in ".meta" or contains ".meta." into
	 * the meta properties its value describes. Returns null for any other
	 * property.
	 */
	private MetaPropertyInfo[] parseMetaProperty(final ParsedProperty parsedProperty) {
		final String metaPropertyName = parsedProperty.getName();
		// A name ending in ".meta" describes meta properties of the property itself, with an empty
		// meta name; a name containing ".meta." gives the rest of the name as the meta name, so
		// "a.meta.b" yields property "a" and meta name "b".
		if (metaPropertyName.endsWith(".meta") || (metaPropertyName.indexOf(".meta.") >= 0)) {
			String metaName = "";
			int i = metaPropertyName.indexOf(".meta.");
			if (i < 0) {
				// For "a.b.meta" (length 8), i becomes 8 - 5 = 3, so the property name is "a.b".
				i = metaPropertyName.length() - ".meta".length();
			} else {
				metaName = metaPropertyName.substring(i + ".meta".length() + ".".length());
			}
			final String propName = metaPropertyName.substring(0, i);
			final String propValue = parsedProperty.getValue();
			MetaPropertyInfo[] metaProperties;
			final com.cyrenia.component.query.Context context = new com.cyrenia.component.query.DefaultContext();
			final com.cyrenia.component.query.QueryManager qm = com.cyrenia.component.query.QueryManager.getInstance();
			// Without a query manager the value is kept as one unparsed meta property instead of
			// being split up.
			if (!Diagnostic.assert_("configCore", "QueryManager is null", qm != null)) {
				metaProperties = new MetaPropertyInfo[] {new MetaPropertyInfo(propName, metaName, propValue)};
			} else {
				try {
					com.cyrenia.component.query.Query query = qm.parseQuery(propValue, null);
					Array result = new Array();
					// The value is parsed as a query expression; nested property sets are
					// flattened into one entry per leaf with dotted meta names.
					collectMetaInfos(propName, metaName, query, context, result);
					metaProperties = new MetaPropertyInfo[result.size()];
					result.copyTo(metaProperties);
				}
				catch (com.cyrenia.component.query.QueryException e) {
					final int index = e.getPosition();
					final TextPosition pos = parsedProperty.locateValueChar(index);
					// Positions are zero based, so one is added to line and column for the trace
					// message.
					Diagnostic.trace("configCore", e.getMessage() + " at line: " + (pos.getLine() + 1) + ", col: " + (pos.getColumn() + 1));
					// A value that does not parse is kept whole under the meta name from the
					// property name, so loading goes on.
					metaProperties = new MetaPropertyInfo[] {new MetaPropertyInfo(propName, metaName, propValue)};
				}
			}
			if (metaProperties == null) {
				metaProperties = new MetaPropertyInfo[] {};
			}
			return metaProperties;
		}
		return null;
	}

	private void collectMetaInfos(final String propName,
             final String metaName,
             final Query expression,
             final Context context,
             final Array propList) {
		Object object = expression.execute(context);
		if (object instanceof QueryProperties) {
		    final QueryProperties resultProperties = (QueryProperties) object;
		    final Enumeration subMetaNames = resultProperties.propertyNames();
		    while (subMetaNames.hasMoreElements()) {
		        final String subMetaName = (String) subMetaNames.nextElement();
		        final Query subExpression = resultProperties.getProperty(subMetaName);
		        // Joins the outer and inner meta names with a dot, but only when both are
		        // non-empty, so no leading or doubled dots appear.
		        StringBuffer buf = new StringBuffer(metaName.length() + subMetaName.length() + 1);
		        buf.append(metaName);
		        if (metaName.length() > 0 && subMetaName.length() > 0)
		        	buf.append(".");
		        buf.append(subMetaName);
		        collectMetaInfos(propName, buf.toString(), subExpression, context, propList);
		    }
		} else {
			// A leaf value is stored as its string form; a null result here would throw.
			propList.add(new MetaPropertyInfo(propName, metaName, object.toString()));
		}
	}

	// Tells whether the property or one of its meta properties belongs to the
	// given file and has to be written: any value when forSave is set, else
	// only real changes.
	private boolean checkPropertyChangedIn(final PropertyData pd, final Object path, boolean forSave) {
		boolean ret = false;
		final Enumeration metas = pd.metaPropertyNames();
		// The property's own value counts only if it belongs to the given file; meta properties
		// are checked below against their own files, since they may come from other files.
		if (pd.getFile().equals(path)) {
			if (forSave) {
				if (pd.getValue() != null)
					ret = true;
			} else {
				if (pd.isChanged()) {
					// Properties with a null ParsedProperty have been added
					// programmatically, consider them actually changed.
					// Otherwise a value that differs from the parsed one is a
					// real change.
					if ((pd.getParsedProperty() == null) ||
						((pd.getValue() == null) && (pd.getParsedProperty().getValue() != null)) ||
						!pd.getValue().equals(pd.getParsedProperty().getValue())) {
						ret = true;
					}
				}
			}
		}
		// Stops at the first meta property that qualifies.
		while (!ret && metas.hasMoreElements()) {
			final MetaPropertyData mpd = pd.getMetaPropertyData((String) metas.nextElement());
			if (forSave) {
				ret = mpd.getFile().equals(path);
			} else {
				ret = mpd.getFile().equals(path) && mpd.isMarkedChanged();
			}
		}
		return ret;
	}

	/**
	 * Tells whether file data is available for the given file.
	 */
	public boolean containsFile(Object file) {
		// Only files registered in the file data map count; unknown and null files give false.
		return (file != null && fileDataMap.get(file) != null);
	}

	/**
	 * Returns the FileData for the given file, creating and registering it
	 * if none exists yet.
	 */
	private FileData transform(Object file) {
		FileData data = (FileData) fileDataMap.get(file);
		if (data == null) {
			// The new entry is registered in the map before being returned, so later lookups see
			// the same object.
			fileDataMap.put(file, data = new FileDataImpl());
		}
		return data;
	}

	/**
	 * Creates the property data for the given name in this level.
	 *
	 * @param propertyName The raw name of the property.
	 * @return The property data with that name.
	 */
	public PropertyData createPropertyData(String propertyName) {
		return levelData.createProperty(propertyName);
	}

	/**
	 * Turns the whole level final: every file it loaded and every property it holds, in one
	 * batch.
	 */
	public void turnIntoFinal() {
		setBatchMode(true);
		try {
			for (Enumeration e = files(); e.hasMoreElements();) {
				getFileData(e.nextElement()).setFinal(true);
			}
			for (Enumeration e = localPropertyNames(); e.hasMoreElements();) {
				getPropertyData((String) e.nextElement()).setFinal(Boolean.TRUE);
			}
		}
		finally {
			setBatchMode(false);
		}
	}

	public Enumeration files() {
		return fileDataMap.keys();
	}

	/**
	 * Returns null when Level.NULL has been used as base.
	 */
	public com.cyrenia.together.impl.configCore.Level getBase() {
		return base == Level.NULL ? null : base;
	}

	public FileData getFileData(Object path) {
		if (path == null)
			return null;
		final FileData fd = (FileData) fileDataMap.get(path);
		if (fd == null) {
			// Unknown files give FileData.NULL rather than null; null is returned only for a null
			// path.
			return FileData.NULL;
		} else {
			return fd;
		}
	}

	/**
	 * Returns the local property data for the given name, or null if this
	 * level holds no properties.
	 */
	public PropertyData getPropertyData(String rawName) {
	    // An empty level gives null without asking the level data.
	    if (levelData.getSize() == 0) {
	        return null;
	    }
		return levelData.getProperty(rawName);
	}

	/**
	 * Tells whether there are properties that belong to no loaded file.
	 */
	public boolean hasNewProperties() {
		// Properties set with no file carry the "<--NULL FILE-->" key as their file, so any of
		// them with a value makes this true.
		return propertyNamesFor("<--NULL FILE-->", true).hasMoreElements();
	}

	public com.cyrenia.together.impl.configCore.Level internalGetBase() {
		return base;
	}

	public void internalSetBase(final com.cyrenia.together.impl.configCore.Level base) {
		this.base = base;
	}

	public boolean isFileChanged(Object file) {
		if (file == null) {
			return false;
		}
		final FileData fd = getFileData(file);
		if (fd == null) {
			return false;
		} else {
			return fd.isChanged();
		}
	}

	/**
	 * Loads the properties of the given file. Flag 1 marks the file as
	 * writable, flag 2 as final. Meta properties are split up and stored on
	 * their properties.
	 */
	public void loadFile(final Object file, Reader fileReader, PropertiesExternalizer externalizer, int flags, final ErrorHandler errHandler) {
		// Batch mode is held for the whole load and released in the finally block, also on the
		// early returns.
		setBatchMode(true);
		try {
			if (externalizer == null) {
				externalizer = PropertiesExternalizers.getDefaultExternalizer();
			}
			FileData fileData = getFileData(file);
			// Only a file that already has its own data is checked for a reload.
			if (fileData != FileData.NULL && !canLoadFile(errHandler, -1, file, fileData, flags)) {
				return;
			}
			// Registers the file before parsing so properties can point to it.
			FileData data = transform(file);
			data.setLoadExternalizer(externalizer);
			// Flag bits: 1 for writable, 2 for final; flags 3 sets both.
			data.setWritable((flags & 1) != 0);
			data.setFinal((flags & 2) != 0);
			ReadProcess process = externalizer.startParsing(fileReader);
			while (process.hasMoreElements()) {
				final ParsedProperty inputProp = process.nextProperty();
				final MetaPropertyInfo[] metaProperties = parseMetaProperty(inputProp);
				if (metaProperties == null) {
					PropertyData propData = getPropertyData(inputProp.getName());
					if (propData != null && propData.getValue() != null
							&& !canOverwrite(errHandler, -2, propData, file, data, inputProp)) {
						return;
					}
					// Plain properties are stored with their parsed form and marked unchanged, so
					// that only later edits count as changes when saving.
					applyChange(inputProp.getName(), inputProp.getValue(),
							new Runnable() {
								public void run() {
									PropertyData newData = createPropertyData(inputProp.getName());
									newData.setFile(file);
									newData.setParsedProperty(inputProp);
									newData.setValue(inputProp.getValue());
									newData.setChanged(false);
								}
							});
				} else {
					// Meta properties are attached to their owning property, which is created if
					// needed, and their loaded value is marked as the base for later change
					// checks.
					applyChange(null, null,
							new Runnable() {
								public void run() {
									for (int i = 0; i < metaProperties.length; i++) {
										MetaPropertyData metaData = createPropertyData(metaProperties[i].propertyName)
												.createMetaPropertyData(metaProperties[i].metaName);
										metaData.setFile(file);
										metaData.setParsedProperty(inputProp);
										metaData.setValue(metaProperties[i].value);
										metaData.markValue();
									}
								}
							});
				}
			}
			// The parse data is kept so that a later full save can be written with it.
			data.setLoadData(process.getParseData());
		} finally {
			setBatchMode(false);
		}
	}

	/**
	 * Tells whether any owner holds this level in batch mode.
	 */
	public boolean localIsBatchMode() {
		return ! batchStack.empty();
	}

	public Enumeration localMetaPropertyNames(String rawName) {
		Enumeration result = EmptyEnumeration.getInstance();
		PropertyData data = getPropertyData(rawName);
		if (data != null) {
			result = data.metaPropertyNames();
		}
		return result;
	}

	/**
	 * Returns the names of the properties held by this level.
	 */
	public Enumeration localPropertyNames() {
		return levelData.propertyNames();
	}

	/**
	 * Decides whether a loaded property may overwrite one that already has a
	 * value. Always allows it.
	 */
	private boolean canOverwrite(ErrorHandler errHandler, int options, PropertyData propData, Object path, FileData fileData, ParsedProperty prop) {
		return true;
	}

	/**
	 * Decides whether a file that is already known may be loaded again.
	 * Always allows it.
	 */
	private boolean canLoadFile(ErrorHandler errHandler, int options, Object file, FileData fileData, int numberReloads) {
		return true;
	}

	/*
	 * Loads the file again. Without an explicit externalizer the one the
	 * file was first loaded with is used.
	 */
	public void reloadFile(Object file, Reader fileReader, PropertiesExternalizer externalizer, int numberReloads, final ErrorHandler pl) {
		FileData fileData = getFileData(file);
		// getFileData gives null only for a null file; unknown files go on to load with
		// FileData.NULL.
		if (fileData == null) {
			return;
		}
		if (externalizer == null) {
			// An unknown file yields the externalizer of FileData.NULL here.
			externalizer = fileData.getLoadExternalizer();
		}
		// The numberReloads value is passed on as the load flags.
		loadFile(file, fileReader, externalizer, numberReloads, pl);
	}

	public void removeFile(Object removePath) {
		setBatchMode(true);
		// A null path removes every property and meta property of the level, not just one file's.
		boolean fileOnly = removePath != null;
		try {
			HashSet orphanedProperties = null;
			Enumeration rawFileProperties = localPropertyNames();
			while (rawFileProperties.hasMoreElements()) {
				final String rawProp = (String) rawFileProperties.nextElement();
				boolean propertyGone = true;
				PropertyData propData = getPropertyData(rawProp);
				if (propData == null) {
					System.out.println("No data for property: " + rawProp);
				}
				// Cleared entries are moved to "<--NULL FILE-->" with no value and no parsed form,
				// inside applyChange so listeners see the change.
				if (!fileOnly || propData.getFile().equals(removePath)) {
					applyChange(rawProp, null,
							new Runnable() {
								public void run() {
									propData.setValue(null);
									propData.setParsedProperty(null);
									propData.setFile("<--NULL FILE-->");
								}
							});
				} else
				{
					propertyGone = false;
				}
				Enumeration rawFileMetaProperties = propData.metaPropertyNames();
				while (rawFileMetaProperties.hasMoreElements()) {
					final MetaPropertyData metaPropData = propData.getMetaPropertyData((String) rawFileMetaProperties.nextElement());
					if (!fileOnly || metaPropData.getFile().equals(removePath)) {
						applyChange(null, null,
								new Runnable() {
									public void run() {
										metaPropData.setValue(null);
										metaPropData.setFile("<--NULL FILE-->");
										metaPropData.setParsedProperty(null);
									}
								});
					} else {
						propertyGone = false;
					}
				} // ...while meta properties left in this file.
				// A property is dropped only when its value and all its meta properties were
				// cleared; one kept by another file survives.
				if (propertyGone) {
					if (orphanedProperties == null) {
						orphanedProperties = new HashSet();
					}
					orphanedProperties.add(rawProp);
				}
			} // ...while property names left in this level
			// Properties are removed in a second pass, after the enumeration
			// over them is done.
			if (orphanedProperties != null) {
				removeProperties(orphanedProperties);
			}
		} finally {
			setBatchMode(false);
		}
	}

	/**
	 * Removes the named properties from the level data.
	 */
	public void removeProperties(final HashSet removeProperties) {
		levelData.removePropertySet(new UnaryPredicate() {
	        public boolean execute(Object obj) {
	            // Matches names that are members of the set.
	            return removeProperties.get(obj) != null;
	        }
	    });
	}

	/**
	 * Saves every known file, or only the listed ones. With insertEmptyLine
	 * true the first file is saved lightweight, with no leading empty line.
	 *
	 * @param eVeryThing if non-null, the files to save.
	 */
	public void saveChanges(Object[] eVeryThing, boolean insertEmptyLine, java.io.Writer emptyChk, PropertiesExternalizer externalizer) {
		Enumeration files = files();
		if (eVeryThing != null) {
			// A file is kept only if it equals one of the listed entries; the filter drops it when
			// null is returned.
			files = new FilterEnumeration(files, new UnaryOperation() {
				public Object execute(Object object) {
					for (int i=0; i<eVeryThing.length; i++) {
						if (object.equals(eVeryThing[i])) {
							return object;
						}
					}
					return null;
				}
			});
		}
		while (files.hasMoreElements()) {
			final Object file = files.nextElement();
			saveFile(file, insertEmptyLine, emptyChk, externalizer, false);
			// Only the first file may be written lightweight; every later one is set off by an
			// empty line.
			insertEmptyLine = false;
		}
	}

	/**
	 * Writes the properties of the given file that pass the predicate,
	 * together with their meta properties as a ".meta" expression.
	 *
	 * @param allProperties true to write every property of the file, false
	 *               to write only the changed ones
	 */
	private void writeFile(final Object file, final UnaryPredicate predicate, boolean lightweight, Writer emptyChk, PropertiesExternalizer externalizer, boolean allProperties) {
		// A lightweight save never inserts the leading empty line; otherwise one line separator
		// goes before the first entry written.
		boolean insertEmptyLine = !lightweight;
		FileData fd = getFileData(file);
		Object loadData = fd.getLoadData();
		if (externalizer == null) {					// use original externalizer with load data
			externalizer = fd.getLoadExternalizer();
		} else {										// use externalizer with fresh load data
			loadData = null;
		}
		// load data is only reused when all properties are written
		if (! allProperties) {
			loadData = null;
		}
		WriteProcess process = externalizer.startComposing(emptyChk, loadData);
		Enumeration propertiesFromFile = propertyNamesFor(file, allProperties);
		while (propertiesFromFile.hasMoreElements()) {
			final String rawPropName = (String) propertiesFromFile.nextElement();
			if (predicate.execute(rawPropName)) {
				PropertyData propData = getPropertyData(rawPropName);
				boolean markHidden = false;
				if (propData.getValue() != null) {
					if (insertEmptyLine) {
						try {
							// A write failure on the separator is ignored, and the line is not
							// tried again.
							emptyChk.write(System.getProperty("line.separator"));
						} catch (IOException ex) {
							;
						}
						insertEmptyLine = false;
					}
					process.putProperty(rawPropName, propData.getValue());
				} else {
					// A changed property without a value in a real file is written as hidden, so
					// that it no longer shows the value from other levels.
					markHidden = ! allProperties && ! "<--NULL FILE-->".equals(file);
				}
	
				Enumeration metaProperties = propData.metaPropertyNames();
				boolean gotFirstMetaProperty = true;
				StringBuffer metaExpression = new StringBuffer();
				while (metaProperties.hasMoreElements()) {
					final String metaPropName = (String) metaProperties.nextElement();
					MetaPropertyData metaData = propData.getMetaPropertyData(metaPropName);
					if (metaData.getFile().equals(file)) {
						if (allProperties || metaData.isMarkedChanged()) {
							String metaPropValue = metaData.getValue();
							// For a property to be marked hidden, an existing "hidden" meta value
							// is written as "true" and no extra hidden entry is added.
							if (markHidden && metaPropName.equals("hidden")) {
								markHidden = false;
								metaPropValue = "true";
							}
							appendMetaEntry(metaExpression, metaPropName, metaPropValue, gotFirstMetaProperty);
							gotFirstMetaProperty = false;
						}
					}
				}
				if (markHidden) {
					appendMetaEntry(metaExpression, "hidden", "true", gotFirstMetaProperty);
					gotFirstMetaProperty = false;
				}
				// The ".meta" line is only written when at least one entry was added.
				if (! gotFirstMetaProperty) {
					metaExpression.append(" }");
					if (insertEmptyLine) {
						try {
							emptyChk.write(System.getProperty("line.separator"));
						} catch (IOException ex) {
							;
						}
						insertEmptyLine = false;
					}
					// Written as name.meta, which parseMetaProperty splits up again on load.
					process.putProperty(rawPropName + ".meta", metaExpression.toString());
				}
			}
		}
		process.close();
	}

	public void saveFile(Object file, boolean lightweight, Writer emptyChk, PropertiesExternalizer externalizer, boolean allProperties) {
		writeFile(file, ConstantPredicate.TRUE, lightweight, emptyChk, externalizer, allProperties);
	}

	public void saveNewProperties(UnaryPredicate predicate, boolean lightweight, Writer emptyChk, PropertiesExternalizer externalizer) {
		writeFile("<--NULL FILE-->", predicate, lightweight, emptyChk, externalizer, true);
	}


	/**
	 * Returns the names of the properties of this level that belong to the
	 * given file, as decided by checkPropertyChangedIn.
	 */
	private Enumeration propertyNamesFor(final Object file, final boolean allProperties) {
		return new FilterEnumeration(localPropertyNames(), new UnaryOperation() {
	        public Object execute(Object name) {
	            Object result = null;
	            // Names that are not strings are left out.
	            if (name instanceof String) {
	                PropertyData propertyData = getPropertyData((String) name);
	                if (checkPropertyChangedIn(propertyData, file, allProperties)) {
	                    result = name;
	                }
	            }
	            return result;
	        }
	    });
	}

	public void setBatchMode(boolean on) {
		setBatchMode(on, null);
	}

	public void setBatchMode(final boolean on, final Object batchOwner) {
		// Unused; the mode is read again after the stack has changed.
		boolean currentMode = isBatchMode();
		// Without an owner the level itself is the owner, so calls with and without an owner must
		// not be mixed for one batch.
		Object thisOwner = batchOwner == null ? this : batchOwner;
		if (on) {
			batchStack.push(thisOwner);
		} else {
			// Pop owners until the one that ends its batch has been removed.
			while (! batchStack.empty()) {
				Object currentOwner = batchStack.pop();
				if (currentOwner.equals(thisOwner)) {
					break;
				}
			}
		}
		// The level stays in batch mode while any owner is still on the stack.
		internalSetBatchMode(isBatchMode());
	}

	/**
	 * Sets the changed flag of the given file's data.
	 */
	public void setFileChanged(Object file, boolean tf) {
		if (file == null) {
			return;
		}
		final FileData fd = getFileData(file);
		// getFileData never gives null here because null files already returned; unknown files set
		// the flag on FileData.NULL.
		if (fd == null) {
			return;
		}
		fd.setChanged(tf);
	}

	/**
	 * Puts the level in batch mode for the given owner and fires a property
	 * change without a property name.
	 *
	 * @param batchOwner the owner that later ends the batch mode.
	 */
	public void startTotalChange(final Object batchOwner) {
		setBatchMode(true, batchOwner);
		// A change with no name stands for a change of the whole level.
		firePropertyChange(null, null, null);
	}


}
