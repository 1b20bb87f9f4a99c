/*
 * Exposes the string properties of one ConfigLevel as a PropertyMap of Property objects, and adds
 * two meta entries for each key: key.meta.final and key.meta.level. These read and set the level's
 * final flag and the level value held by a LevelValueAccessor. createProperty builds and caches
 * one Property per key, and findProperty and resolveProperty replace properties whose value is
 * null with NULL_PROPERTY. Changes reported by the level reach changeListener, which calls
 * fireChange to notify per-key and global PropertyMapListeners; setLevel swaps the level, and
 * dispose detaches the listener and nulls the state.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.openapi.util.EventMulticaster;
import com.cyrenia.openapi.util.enum_.CompositeEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.enum_.SingleEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigLevel;
import com.cyrenia.together.service.configCore.ConfigLevelRO;
import com.cyrenia.util.exception.CastNotSupportedException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

public class ConfigPropertyMap implements PropertyMap {
  public final static String META_MARKER = ".meta.";
  public final static String FINAL_KEY = "final";
  public final static String LEVEL_KEY = "level";

  /**
   * Maps each key to the Property built for it. resolveProperty removes an entry once its value
   * reads null, and setLevel and dispose clear it.
   */
  public HashMap propertyCache;
  /**
   * Maps a key to the EventMulticaster of listeners registered for that key; a key with no
   * listeners left is removed.
   */
  public HashMap keyListeners;
  public EventMulticaster globalListener;
  public ConfigCore core;
  public ConfigLevel level;
  public LevelValueAccessor accessor;


  /**
   * Fallback returned by findProperty for an absent or null-valued key, so getPropertyValue can
   * call it without a null check; it reads null and refuses every write.
   */
  public final static Property NULL_PROPERTY = new Property() {

    public void setValue(Object value) { }

    public boolean canSetValue(Object value) { return false; }

    public Object getValue(Class c) throws CastNotSupportedException { return null; }

    public Object getValue() { return null; }

    public Object getKey() { return null; }

    public PropertyMap getSubproperties() { return null; }

    public boolean isReadable() { return false; }

    public boolean isWritable() { return false; }
  };


  public PropertyChangeListener changeListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent e) {
      // The level's old value is cast to String, so the level must report String or null old
      // values here.
      propagateChange(ConfigPropertyMap.this, e.getPropertyName(), (String)e.getOldValue());
    }};


  // INIT + DISPOSE ************************************************************

  public ConfigPropertyMap(ConfigCore core, ConfigLevel level, LevelValueAccessor accessor) {
    propertyCache = new HashMap();
    keyListeners = new HashMap();
    globalListener = null;
    this.core = core;
    this.level = level;
    // The level must not be null here, because unlike setLevel the constructor registers
    // changeListener without a check.
    this.accessor = accessor;
    ((IPropertiesRO)getLevel()).addPropertyChangeListener(changeListener);
  }


  /**
   * Every field except changeListener is nulled afterwards, so the map must not be used again
   * after this call.
   */
  public void dispose() {
    if (level != null)
      ((IPropertiesRO)level).removePropertyChangeListener(changeListener);
    globalListener = null;
    keyListeners.clear();
    keyListeners = null;
    core = null;
    level = null;
    accessor = null;
    propertyCache.clear();
    propertyCache = null;
  }

  // INTERNAL ******************************************************************

  private void fireChange(String key, String oldValue) {
    PropertyMapEvent pme = null;
    // A null key means every keyed multicaster is notified; resolveProperty(null, true) returns
    // null, so that event carries no property.
    if (key == null) {
      Enumeration en = keyListeners.elements();
      while (en.hasMoreElements()) {
        if (pme == null)
          pme = new PropertyMapEvent(this, resolveProperty(key, true), oldValue, false);
        EventMulticaster m = (EventMulticaster)en.nextElement();
        m.dispatch(pme);
      }
    }
    else {
      EventMulticaster m = (EventMulticaster)keyListeners.get(key);
      if (m != null) {
        pme = new PropertyMapEvent(this, resolveProperty(key, true), oldValue, false);
        m.dispatch(pme);
      }
    }
    if (globalListener != null) {
      // When no keyed listener built an event, the global one gets an event built from
      // findProperty, which for a non-null key with no value is NULL_PROPERTY.
      if (pme == null)
        pme = new PropertyMapEvent(this, findProperty(key), oldValue, false);
      globalListener.dispatch(pme);
    }
  }

  /**
   * Static helpers through which the anonymous Property classes and the enumeration filter reach
   * this map's members.
   */
  public static Property lookupProperty(ConfigPropertyMap p, Object key) { return p.findProperty(key); }

  public static LevelValueAccessor getAccessor(ConfigPropertyMap p) { return p.accessor; }

  public static ConfigCore getCore(ConfigPropertyMap p) { return p.core; }

  public static void propagateChange(ConfigPropertyMap p, String k, String s) { p.fireChange(k, s); }

  /**
   * Boolean class, loaded on first use; loadClass turns a ClassNotFoundException into
   * NoClassDefFoundError.
   */
  public static Class booleanClass = null;
  public static Class loadClass(String cName) {
    try {
      return Class.forName(cName);
    }
    catch (java.lang.ClassNotFoundException e) {
      throw new java.lang.NoClassDefFoundError(e.getMessage());
    }
  }

  private Property createProperty(final Object k) {
    if (k == null)
      return null;
    Property p = (Property)propertyCache.get(k);
    // Only String keys get a new Property; an uncached key of any other type yields null.
    if (p == null && k instanceof String) {
      int i;
      String key = (String)k;
      // indexOf finds the first marker, so "a.meta.final" gives base "a" and suffix "final", while
      // "x.meta.y.meta.final" gives suffix "y.meta.final" and becomes a plain property.
      if ( (i = key.indexOf(META_MARKER) ) < 0 ) {
        p = new Property() {
          String key;
          { key = (String)k; }

          public void setValue(Object value) {
            if (canSetValue(value)) {
              // A String is stored as is; null and Boolean both pass through fromLangBoolean
              // together with the string currently stored under the key.
              if (value instanceof String)
                ((IProperties)getLevel()).putProperty(key, (String)value);
              else {
                String s = ((IPropertiesRO)getLevel()).getProperty(key, null);
                ((IProperties)getLevel()).putProperty(key, PropertyUtil.fromLangBoolean((Boolean)value, s, null));
              }
            }
          }

          public boolean equals(Object o) {
            if (o == null)
              return false;
            if (o.getClass() != this.getClass())
              return false;
            if (o == this)
              return true;
            // Equality and hash use only the key and require the same anonymous class, so a plain
            // and a meta property never compare equal.
            return this.getKey().equals(((Property)o).getKey());
          }

          public int hashCode() {
            return this.getKey().hashCode();
          }

          public boolean canSetValue(Object value) {
            return (value == null) || (value instanceof String) || (value instanceof Boolean);
          }

          public Object getValue(Class c) throws CastNotSupportedException {
            Object val = getValue();
            if (val == null)
              return null;
            else if (c.isAssignableFrom(val.getClass()))
              return val;
            else if ((booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))).equals(c)) {
              // A stored String asked for as Boolean is converted by getLangBoolean; other
              // requested classes that the value does not fit throw CastNotSupportedException.
              if ((val == null) || (val instanceof String))
                return PropertyUtil.getLangBoolean((String)val, null);
              else
                throw new CastNotSupportedException();
            }
            else
              throw new CastNotSupportedException();
          }

          public Object getValue() {
            return ((IPropertiesRO)getLevel()).getProperty(key, null);
          }

          public Object getKey() { return this.key; }

          public PropertyMap getSubproperties() { return null; }

          public boolean isReadable() { return true; }

          public boolean isWritable() {
            // Without the license.config.ui feature, only the key application.workspace can be
            // writable; otherwise the level decides.
            if (!IdeLicenseAccess.getBooleanFeature("license.config.ui") && !"application.workspace".equals(key))
              return false;
            return getLevel().isPropertyWritable(key);
          }
        };
      }
      else {
        final String baseK = key.substring(0, i);
        key = key.substring(i + META_MARKER.length());
        if (FINAL_KEY.equals(key)) {
          p = new Property() {
            String key;
            String baseKey;
            { key = (String)k; baseKey = baseK; }

            public void setValue(Object value) {
              if (canSetValue(value)) {
                // A null value clears the final flag, the same as Boolean.FALSE.
                boolean b = (value == null ? false : ((Boolean)value).booleanValue());
                getLevel().setFinal(baseKey, b);
              }
            }

            public boolean equals(Object o) {
              if (o == null)
                return false;
              if (o.getClass() != this.getClass())
                return false;
              if (o == this)
                return true;
              return this.getKey().equals(((Property)o).getKey());
            }

            public int hashCode() {
              return this.getKey().hashCode();
            }

            public boolean canSetValue(Object value) {
              return (value == null) || (value instanceof Boolean);
            }

            public Object getValue(Class c) throws CastNotSupportedException {
              Object val = getValue();
              if (val == null)
                return null;
              else if (c.isAssignableFrom(val.getClass()))
                return val;
              else
                throw new CastNotSupportedException();
            }

            public Object getValue() {
              // The value is never null, so resolveProperty keeps this property and findProperty
              // never replaces it with NULL_PROPERTY.
              return ((ConfigLevelRO)getLevel()).isFinal(baseKey) ? Boolean.TRUE : Boolean.FALSE;
            }

            public Object getKey() { return this.key; }

            public PropertyMap getSubproperties() { return null; }

            public boolean isReadable() { return true; }

            public boolean isWritable() {
              // Without the license.config.ui feature both branches return false, so the flag is
              // then read-only for every key; with it the level decides for the base key.
              if (!IdeLicenseAccess.getBooleanFeature("license.config.ui")) {
                if (!"application.workspace".equals(baseKey))
                  return false;
                return false;
              }
              return getLevel().isPropertyWritable(baseKey);
            }
          };
        }
        else if (LEVEL_KEY.equals(key)) {
          p = new Property() {
            String key;
            String baseKey;
            { key = (String)k; baseKey = baseK; }

            public void setValue(Object value) {
              if (canSetValue(value))
                getAccessor(ConfigPropertyMap.this).setLevelValue(
                    getCore(ConfigPropertyMap.this), getLevel(), baseKey, toInteger(value));
            }

            public boolean equals(Object o) {
              if (o == null)
                return false;
              if (o.getClass() != this.getClass())
                return false;
              if (o == this)
                return true;
              return this.getKey().equals(((Property)o).getKey());
            }

            public int hashCode() {
              return this.getKey().hashCode();
            }

            public boolean canSetValue(Object value) {
              // Accepts an Integer or a String that parses as an int: "3" passes, while "3a" and
              // null are refused.
              if (value instanceof Integer)
                return true;
              if (value instanceof String) {
                try {
                  Integer.parseInt((String)value);
                  return true;
                } catch (NumberFormatException e) {
                  return false;
                }
              }
              return false;
            }

            public Object getValue(Class c) throws CastNotSupportedException {
              Object val = getValue();
              if (val == null)
                return null;
              else if (c.isAssignableFrom(val.getClass()))
                return val;
              else
                throw new CastNotSupportedException();
            }

            public Object getValue() {
              return getAccessor(ConfigPropertyMap.this)
                  .getLevelValue(getCore(ConfigPropertyMap.this), getLevel(), baseKey);
            }

            public Object getKey() { return this.key; }

            public PropertyMap getSubproperties() { return null; }

            public boolean isReadable() { return true; }

            // Always writable: no license or level check is made for the level value.
            public boolean isWritable() { return true; }

            // Only reached after canSetValue, so a String here parses; "3" becomes Integer 3.
            private Integer toInteger(Object value) {
              if (value instanceof Integer)
                return (Integer)value;
              else if (value instanceof String)
                return Integer.valueOf((String)value);
              else
                return null;
            }
          };
        }
        else {
          // unknown meta suffix: handled as a plain property under the full key
          p = new Property() {
            String key;
            { key = (String)k; }

            public void setValue(Object value) {
              if (canSetValue(value)) {
                if (value instanceof String)
                  ((IProperties)getLevel()).putProperty(key, (String)value);
                else {
                  String s = ((IPropertiesRO)getLevel()).getProperty(key, null);
                  ((IProperties)getLevel()).putProperty(key, PropertyUtil.fromLangBoolean((Boolean)value, s, null));
                }
              }
            }

            public boolean equals(Object o) {
              if (o == null)
                return false;
              if (o.getClass() != this.getClass())
                return false;
              if (o == this)
                return true;
              return this.getKey().equals(((Property)o).getKey());
            }

            public int hashCode() {
              return this.getKey().hashCode();
            }

            public boolean canSetValue(Object value) {
              return (value == null) || (value instanceof String) || (value instanceof Boolean);
            }

            public Object getValue(Class c) throws CastNotSupportedException {
              Object val = getValue();
              if (val == null)
                return null;
              else if (c.isAssignableFrom(val.getClass()))
                return val;
              else if ((booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean"))).equals(c)) {
                if ((val == null) || (val instanceof String))
                  return PropertyUtil.getLangBoolean((String)val, null);
                else
                  throw new CastNotSupportedException();
              }
              else
                throw new CastNotSupportedException();
            }

            public Object getValue() {
              return ((IPropertiesRO)getLevel()).getProperty(key, null);
            }

            public Object getKey() { return this.key; }

            public PropertyMap getSubproperties() { return null; }

            public boolean isReadable() { return true; }

            public boolean isWritable() {
              if (!IdeLicenseAccess.getBooleanFeature("license.config.ui") && !"application.workspace".equals(key))
                return false;
              return getLevel().isPropertyWritable(key);
            }
          };
        }
      }
      propertyCache.put(k, p);
    }
    return p;
  }

  private Property findProperty(Object key) { return resolveProperty(key, false); }

  private Property resolveProperty(Object key, boolean forceCreate) {
    Property p = null;
    if (key != null) {
      p = createProperty(key);
      // A property reading null is dropped from the cache, so the next lookup rebuilds it.
      if (p != null && p.getValue() == null) {
        propertyCache.remove(key);
        p = null;
      }
      if (p == null) {
        // With forceCreate an absent value yields null, as fireChange needs; otherwise
        // NULL_PROPERTY is returned, and a null key still yields null.
        if (forceCreate)
          p = null;
        else
          p = NULL_PROPERTY;
      }
    }
    return p;
  }


  // PropertyMap ***************************************************************

  public boolean canSetPropertyValue(Object key, Object value) {
    return createProperty(key).canSetValue(value);
  }

  public void setPropertyValue(Object key, Object value) {
    Property p = createProperty(key);
    p.setValue(value);
  }

  public Object getPropertyValue(Object key, Class c) throws CastNotSupportedException {
    return findProperty(key).getValue(c);
  }

  public Object getPropertyValue(Object key) {
     return findProperty(key).getValue();
  }

  public Enumeration properties() {
    Enumeration en = ((IPropertiesRO)getLevel()).propertyNames();
    // Each level property name is passed to MetaKeyExpander, giving the name plus its final and
    // level meta keys.
    en = new FilterEnumeration(en, new MetaKeyExpander());
    en = new FilterEnumeration(new CompositeEnumeration(en),
        new UnaryOperation() {
          // Each expanded key is resolved by lookupProperty, so a meta key whose value is null
          // comes out as NULL_PROPERTY.
          public Object execute(Object key) { return lookupProperty(ConfigPropertyMap.this, key); } });
    return en;
  }

  public Enumeration properties(Object key) {
    Property p = findProperty(key);
    // An absent or null-valued key gives an empty enumeration instead of one holding
    // NULL_PROPERTY.
    if (p == NULL_PROPERTY)
      return EmptyEnumeration.getInstance();
    else
      return new SingleEnumeration(p);
  }

  public boolean isPropertyReadable(Object k) {
    return true;
  }

  public boolean isPropertyWritable(Object k) {
    Property p = createProperty(k);
    return p.isWritable();
  }

  public Property addProperty(Object key, Object value) {
    Property p = createProperty(key);
    p.setValue(value);
    return p;
  }

  public boolean canAddProperty(Object key, Object value) {
    // True only while the key has no value; a null key makes findProperty return null, so the
    // result is false.
    return (findProperty(key) == NULL_PROPERTY);
  }

  public void addPropertyMapListener(Object key, PropertyMapListener l) {
    if (key == null)
      globalListener = EventMulticaster.add(globalListener, l);
    else {
      EventMulticaster m = (EventMulticaster)keyListeners.get(key);
      // The multicaster for the key may be null before the first listener is added; the combined
      // result is stored back under the key.
      m = EventMulticaster.add(m, l);
      keyListeners.put(key, m);
    }
  }

  public void removePropertyMapListener(Object key, PropertyMapListener l) {
    if (key == null)
      globalListener = EventMulticaster.remove(globalListener, l);
    else {
      EventMulticaster m = (EventMulticaster)keyListeners.get(key);
      m = EventMulticaster.remove(m, l);
      // Once the last listener is removed the key's entry is deleted, so fireChange finds no
      // multicaster for it.
      if (m != null)
        keyListeners.put(key, m);
      else
        keyListeners.remove(key);
    }
  }


  // API ***********************************************************************

  public void setContext(ConfigCore core, ConfigLevel level) {
    this.core = core;
    setLevel(level);
  }

  public void setLevel(ConfigLevel level) {
    if (this.level != null)
      ((IPropertiesRO)this.level).removePropertyChangeListener(changeListener);
    this.level = level;
    if (level != null)
      ((IPropertiesRO)level).addPropertyChangeListener(changeListener);
    // Cached properties are dropped, and fireChange with a null key notifies every keyed listener
    // and the global one.
    propertyCache.clear();
    fireChange(null, null);
  }

  public ConfigLevel getLevel() { return level; }

  // DEBUG *********************************************************************

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("PropertyMap:\n");
    Enumeration en = properties();
    while (en.hasMoreElements()) {
      // Meta entries whose value is null appear as NULL_PROPERTY and print as "null --> null".
      Property p = (Property)en.nextElement();
      sb.append(p.getKey());
      sb.append(" --> ");
      sb.append(p.getValue());
      sb.append("\n");
    }
    return sb.toString();
  }
}
