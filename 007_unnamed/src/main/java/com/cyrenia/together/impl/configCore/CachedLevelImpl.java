/*
 * Wraps a source Level and forwards almost every call to it, including reads, writes, files, batch
 * mode and saving. It keeps lazily built lists of property names, marked stale whenever a
 * property-change event passes through firePropertyChange. A static map gives each source level
 * one shared wrapper, and getBase uses it so the whole base chain is seen through wrappers. The
 * name caches are rebuilt on demand by validateCache. The default list comes from propertyNames().
 * The ordered caches come from propertyNames(baseFirst), stored both as a full list and grouped by
 * the text before the first dot.
 */
package com.cyrenia.together.impl.configCore;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.propertiesExternalizer.PropertiesExternalizer;

import java.io.Reader;
import java.io.Writer;
import java.util.Dictionary;
import java.util.Enumeration;

public class CachedLevelImpl extends LevelPropertyChangeBase implements Level {

    public Level mySource;

    public CachedLevelImpl(Level source) {
        mySource = source;
        // Hands the source to the inherited startForwarding, so events from the source come back
        // through this object's firePropertyChange. That is what keeps the cache flags up to date.
        startForwarding(mySource);
    }

    public boolean containsFile(Object file) {
        return getSource().containsFile(file);
    }

    public static final boolean VALUE_CACHING = false;
    public static final boolean NAME_CACHING = false;
    /**
     * There is one validity flag per cache: the default name list and the base-first and base-last
     * maps. Each is cleared by invalidateCache and set again only after a full rebuild.
     */
    public boolean myCacheValid = false;
    public boolean myBaseFirstCacheValid = false;
    public boolean myBaseLastCacheValid = false;
    /**
     * Each map holds the full ordered name list under NULL_KEY, plus one list per prefix keyed by
     * that prefix string.
     */
    public HashMap myNamesBaseFirstCache = new HashMap();
    public HashMap myNamesBaseLastCache = new HashMap();
    public Array myNamesDefaultCache = new Array();
    public HashMap myValueCache = new HashMap();

    /**
     * Static registry from a source Level to its wrapper, shared by all instances. Entries are
     * only ever added, so one wrapper per source is reused for as long as the map holds it.
     */
    public static HashMap myLevels = new HashMap();
    public static final Array EMPTY_ARRAY = new Array();

    public java.util.Enumeration files() {
        return getSource().files();
    }

    public Object findFile(String file) {
        return getSource().findFile(file);
    }

    /**
     * The cache is invalidated before listeners are notified. That way, a listener that reads
     * names through the caches during the callback triggers a rebuild instead of seeing the old
     * list.
     */
    public void firePropertyChange(String property, String old, String val) {
        invalidateCache();
        super.firePropertyChange(property, old, val);
    }

    /**
     * The base is taken from the source and then wrapped, so walking getBase() repeatedly yields
     * cached wrappers all the way down, or null at the end of the chain.
     */
    public Level getBase() {
        Level base = mySource.getBase();
        return getCachedLevel(base);
    }

    /**
     * A null level gives null, and a level that is already a wrapper is returned unchanged, so
     * wrappers are never nested. Otherwise, the first call for a source creates and stores a
     * wrapper, and later calls return that same object.
     */
    public static Level getCachedLevel(Level level) {
        if (level == null) return null;
        if (level instanceof CachedLevelImpl) return level;

        Level cached = (Level)myLevels.get(level);
        if (cached == null) {
            cached = new CachedLevelImpl(level);
            myLevels.put(level, cached);
        }
        return cached;
    }

    public FileData getFileData(Object file) {
        return getSource().getFileData(file);
    }

    public Boolean getFinal(String property) {
        return getSource().getFinal(property);
    }

    public Boolean getHidden(String property) {
        return getSource().getHidden(property);
    }

    public String getMetaProperty(String property, String metaProperty, String defaultValue) {
        return getSource().getMetaProperty(property, metaProperty, defaultValue);
    }

    private static class NullObject {
        public NullObject() {}
    }
    /**
     * This sentinel key is distinct from every prefix String, so the full name list cannot collide
     * with a prefix entry in the same map.
     */
    public static final Object NULL_KEY = new NullObject();

    private Array createNamesCache(boolean baseFirst) {
        return createNamesCache(baseFirst, NULL_KEY);
    }

    /**
     * Gets the list stored under the key in the chosen map, creating and storing an empty list
     * first if none exists. Whatever the caller adds therefore ends up in the map.
     */
    private Array createNamesCache(boolean baseFirst, Object key) {
        HashMap cache = (baseFirst ? myNamesBaseFirstCache : myNamesBaseLastCache);
        Array namesCache = (Array) cache.get(key);
        if (namesCache == null) {
            namesCache = new Array();
            cache.put(key, namesCache);
        }
        return namesCache;
    }

    private Array getNamesCache() {
        validateCache();
        return myNamesDefaultCache;
    }

    /**
     * The rebuild always creates the NULL_KEY entry, so after validateCache(baseFirst) this lookup
     * finds a list.
     */
    private Array getNamesCache(boolean baseFirst) {
        validateCache(baseFirst);
        HashMap cache = baseFirst ? myNamesBaseFirstCache : myNamesBaseLastCache;
        return (Array) cache.get(NULL_KEY);
    }

    /**
     * A prefix with no names gives the shared static EMPTY_ARRAY. Because that array is shared by
     * every wrapper, callers must only read it.
     */
    private Array getNamesCache(boolean baseFirst, String prefix) {
        validateCache(baseFirst);
        HashMap cache = baseFirst ? myNamesBaseFirstCache : myNamesBaseLastCache;
        Array names = (Array) cache.get(prefix);
        if (names == null) {
            names = EMPTY_ARRAY;
        }
        return names;
    }

    /**
     * Reads through the IPropertiesRO view of the source; values are not cached at this point.
     */
    public String getProperty(String name, String defaultValue) {
        return ((IPropertiesRO) getSource()).getProperty(name, defaultValue);
    }

    public PropertyData getPropertyData(String property) {
        return getSource().getPropertyData(property);
    }

    public Level getSource() {
        return mySource;
    }

    private Dictionary getValueCache() {
        validateCache();
        return myValueCache;
    }

    public boolean hasNewProperties() {
        return getSource().hasNewProperties();
    }

    /**
     * The base is unwrapped before it reaches the source, so the underlying levels link to one
     * another directly rather than to wrappers. Both null and Level.NULL clear the base.
     */
    public void internalSetBase(Level base) {
        if (base == null || base == Level.NULL) {
            mySource.setBase(null);
        } else {
            mySource.setBase(base.getSource());
        }
    }

    /**
     * Only the flags are reset; the cached lists are rebuilt lazily by the next validateCache call
     * that needs them.
     */
    private void invalidateCache() {
        myCacheValid = false;
        myBaseFirstCacheValid = false;
        myBaseLastCacheValid = false;
    }

    public boolean isFileChanged(Object file) {
        return getSource().isFileChanged(file);
    }

    public boolean isLevelFinal() {
        return getSource().isLevelFinal();
    }

    public boolean isPropertyWritable(String property) {
        return getSource().isPropertyWritable(property);
    }

    public void loadFile(Object file, Reader reader, PropertiesExternalizer externalizer, int line, ErrorHandler handler) {
        getSource().loadFile(file, reader, externalizer, line, handler);
    }

    public boolean localIsBatchMode() {
        return getSource().localIsBatchMode();
    }

    public Enumeration localMetaPropertyNames(String property) {
        return getSource().localMetaPropertyNames(property);
    }

    public Enumeration localPropertyNames() {
        return getSource().localPropertyNames();
    }

    public Enumeration localPropertyNames(String prefix) {
        return getSource().localPropertyNames(prefix);
    }

    public TextPosition locateNameChar(Object file, String property, int index) {
        return getSource().locateNameChar(file, property, index);
    }

    public TextPosition locateValueChar(Object file, String property, int index) {
        return getSource().locateValueChar(file, property, index);
    }

    public Enumeration metaPropertyNames(String property) {
        return getSource().metaPropertyNames(property);
    }

    public Enumeration propertyNames() {
        return ((IPropertiesRO) getSource()).propertyNames();
    }

    public Enumeration propertyNames(boolean baseFirst) {
        return propertyNames(baseFirst, null);
    }

    /**
     * A null prefix selects the source's one-argument overload; otherwise the prefix filter is
     * left to the source. The name caches are not consulted here.
     */
    public Enumeration propertyNames(boolean baseFirst, String prefix) {
        if (prefix == null) {
            return getSource().propertyNames(baseFirst);
        } else return getSource().propertyNames(baseFirst, prefix);
    }

    public void putMetaProperty(String property, String metaProperty, String value) {
        getSource().putMetaProperty(property, metaProperty, value);
    }

    public void putProperty(String name, String value) {
        ((IProperties) getSource()).putProperty(name, value);
    }

    public void reloadFile(Object file, Reader reader, PropertiesExternalizer externalizer, int line, ErrorHandler handler) {
        getSource().reloadFile(file, reader, externalizer, line, handler);
    }

    public void removeFile(Object file) {
        getSource().removeFile(file);
    }

    public void saveChanges(Object[] files, boolean enableBackup, Writer backup, PropertiesExternalizer externalizer) {
        getSource().saveChanges(files, enableBackup, backup, externalizer);
    }

    public void saveFile(Object file, boolean enableBackup, Writer backup, PropertiesExternalizer externalizer, boolean totalSave) {
        getSource().saveFile(file, enableBackup, backup, externalizer, totalSave);
    }

    public void saveNewProperties(UnaryPredicate fileSelector, boolean enableBackup, Writer backup, PropertiesExternalizer externalizer) {
        getSource().saveNewProperties(fileSelector, enableBackup, backup, externalizer);
    }

    public void setBatchMode(boolean allFiles) {
        getSource().setBatchMode(allFiles);
    }

    public void setBatchMode(boolean allFiles, Object file) {
        getSource().setBatchMode(allFiles, file);
    }

    public void setFileChanged(Object file, boolean changed) {
        getSource().setFileChanged(file, changed);
    }

    public void setFinal(String property, Boolean val) {
        getSource().setFinal(property, val);
    }

    public void setHidden(String property, Boolean val) {
        getSource().setHidden(property, val);
    }

    public void startTotalChange(Object file) {
        getSource().startTotalChange(file);
    }

    public void turnIntoFinal() {
        getSource().turnIntoFinal();
    }

    /**
     * Rebuilds the default name list in place from the source's propertyNames(), keeping the same
     * Array object that getNamesCache returns.
     */
    private void validateCache() {
        if (!myCacheValid) {
            Enumeration fromSource = ((IPropertiesRO) getSource()).propertyNames();
            Array namesCache = myNamesDefaultCache;
            namesCache.clear();
            while (fromSource.hasMoreElements()) {
                namesCache.add((String) fromSource.nextElement());
            }
            myCacheValid = true;
        }
    }

    /**
     * The whole map is cleared before the NULL_KEY list is recreated, which drops stale prefixes;
     * clearing it afterwards would wipe the new list. Each name goes into both the full list and
     * its prefix group. For example, "a.b.c" goes under prefix "a", and "plain", which has no dot,
     * goes under "plain".
     */
    private void validateCache(boolean baseFirst) {
        if (baseFirst ? !myBaseFirstCacheValid : !myBaseLastCacheValid) {
            Enumeration fromSource = getSource().propertyNames(baseFirst);
            (baseFirst ? myNamesBaseFirstCache : myNamesBaseLastCache).clear();
            Array namesCache = createNamesCache(baseFirst);
            while (fromSource.hasMoreElements()) {
                String property = (String) fromSource.nextElement();
                namesCache.add(property);
                int index = property.indexOf(".");
                String prefix = null;
                if (index >= 0) {
                    prefix = property.substring(0, index);
                } else {
                    prefix = property;
                }
                createNamesCache(baseFirst, prefix).add(property);
            }
            if (baseFirst) {
                myBaseFirstCacheValid = true;
            } else {
                myBaseLastCacheValid = true;
            }
        }
    }

}
