package com.cyrenia.modules.ejbframework.utils;

import com.cyrenia.openapi.util.ResourceUtil;
import com.cyrenia.together.util.text.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Collection of the configuration properties.
 */
public class ConfigProperties extends Properties {

    /**
     * Creates a new set of properties.
     */
    public ConfigProperties() {
        super();
    }

    /**
     * Creates a new set of properties.
     * Initializes properties by the specified Properties collection.
     */
    public ConfigProperties(Properties props) {
        super();
        putAll(props);
    }

    /**
     * Obtain the enumeration of property keys up to the next level. If the
     * properties are
     * <br>    xxx.yyy=1
     * <br>    xxx.zzz.mmm=2
     * <br>    aaa=3
     * <br>    bbb.ccc=4
     * <p> then the method returns the enumeration of "aaa", "bbb" and "xxx".
     *
     * @return enumeration of the sub-keys next level
     */
    public Enumeration basekeys() {
        Hashtable keysH = new Hashtable();
        // An empty prefix matches every key, so the first segment of each key is collected.
        collectSubKeys(propertyNames(), new String(), keysH);
        Vector keysV = new Vector();
        // The Hashtable removes duplicate segments before sorting.
        keysV.addAll(keysH.keySet());
        Collections.sort(keysV, new KeysComparator());
        return keysV.elements();
    }

    private void collectSubKeys(Enumeration fullKeys, String prefix, Hashtable subkeys) {
        int prefixLen = prefix.length();
        if (prefixLen > 0) {
            // A non-empty prefix is matched with its trailing dot, so "xx" does not match
            // "xxx.yyy"; for prefix "xxx" and key "xxx.zzz.mmm", prefixLen becomes 4 and the
            // sub-key is "zzz".
            prefix += '.';
            prefixLen++;
        }
        while (fullKeys.hasMoreElements()) {
            String fullKey = (String) fullKeys.nextElement();
            if (fullKey.startsWith(prefix)) {
                // Only the next segment is kept; a key equal to the prefix itself does not match,
                // because of the added dot.
                int subKeyLen = fullKey.indexOf('.', prefixLen);
                if (subKeyLen < 0) {
                    subKeyLen = fullKey.length();
                }
                String subKey = fullKey.substring(prefixLen, subKeyLen);
                subkeys.put(subKey, subKey);
            }
        }
    }

    /**
     * Gets plain value of the given key.
     * References in the string are expanded.
     *
     * @throws IllegalArgumentException if the key is not defined
     */
    public String getValue(String key) throws IllegalArgumentException {
        if (!containsKey(key)) {
            throw new IllegalArgumentException("Key is not defined: '" + key + "'");
        }
        // References inside the value are expanded against this same property set.
        return TextUtil.expandString(getProperty(key), this);
    }

    /**
     * Load property file associated with the class packet.
     * @param cls a class associated with file
     * @param fileName name of the resource file
     */
    public void load(Class cls, String fileName) throws IOException {
        File file = ResourceUtil.getResource(cls, fileName);
        if (file == null) {
            throw new FileNotFoundException("No resource file '" + fileName + "' associated with class '" + cls.getName() + "'");
        }
        Properties props = new Properties();
        FileInputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        // Loaded entries are merged, so they overwrite existing keys with the same name.
        putAll(props);
    }

    /**
     * Sets value to the given key.
     */
    public void setValue(String key, String value) {

        setProperty(key, value);
    }

    /**
     * Dump property file associated with the class packet.
     * @param cls a class associated with file
     * @param neighbourFileName a 'sibling' of the dumped file
     * @param fileName name of the dumped file
     */
    public void store(Class cls, String neighbourFileName, String fileName) throws IOException {
        File neighbourFile = ResourceUtil.getResource(cls, neighbourFileName);
        if (neighbourFile == null) {
            throw new FileNotFoundException("No resource file '" + neighbourFileName + "' associated with class '" + cls.getName() + "'");
        }
        // The output file is written into the same directory as the neighbour resource.
        FileOutputStream out = new FileOutputStream(new File(neighbourFile.getParentFile(), fileName));
        super.store(new PrintStream(out), null);
        out.close();
    }

    /**
     * Obtain the enumeration of property keys below the given key.
     * The function collects all keys starting with this
     * key so that <code>basekeys()</code> and <code>subkeys("")</code>
     * return identical enumerators.
     *
     * @param key is the key prefix
     * @return enumeration of the sub-keys
     * @throws IllegalArgumentException if prefixed key is not defined
     */
    public Enumeration subkeys(String key) throws IllegalArgumentException {
        Hashtable subkeysH = new Hashtable();
        collectSubKeys(propertyNames(), key, subkeysH);
        // An empty result means no key starts with the prefix plus a dot, and this is reported as
        // an undefined key.
        if (subkeysH.isEmpty()) {
            throw new IllegalArgumentException("Key is not defined: '" + key + "'");
        }
        Vector subkeysV = new Vector();
        subkeysV.addAll(subkeysH.keySet());
        Collections.sort(subkeysV, new KeysComparator());
        return subkeysV.elements();
    }

    /**
     * Compare keys, and try to satisfy the numerical
     * ordering for homogeneous numbers.
     */
    class KeysComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            String key1 = (String) o1;
            String key2 = (String) o2;
            int from1 = 0;
            int from2 = 0;
            while (true) {
                int to1 = key1.indexOf('.', from1);
                int to2 = key2.indexOf('.', from2);
                String subkey1 = (to1 >= 0) ? key1.substring(from1, to1) : key1.substring(from1);
                String subkey2 = (to2 >= 0) ? key2.substring(from2, to2) : key2.substring(from2);
                int c = subkey1.compareTo(subkey2);
                if (c != 0) {
                    try {
                        // Differing segments that both parse as integers are ordered numerically,
                        // so "2" sorts before "10"; otherwise plain string order applies.
                        return (Integer.parseInt(subkey1) < Integer.parseInt(subkey2))? -1: 1;
                    } catch (NumberFormatException ex1) {
                        return c;
                    }
                }
                // When a key has no more dots its index is -1, so from becomes 0; only when both
                // keys end together does the sum reach 0 and stop the loop with equality.
                from1 = to1 + 1;
                from2 = to2 + 1;
                if (from1 + from2 == 0) {
                    break;
                }
            }
            return 0;
        }

        public boolean equals(Object obj) {
            return (obj instanceof KeysComparator);
        }
    }

}
