package com.cyrenia.together.service.config.util;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.properties.FilteredNamePropertiesRO;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static methods for granted conversion of configuration properties
 * to various property values.
 * 
 * <P>
 * The main features are:
 * <OL>
 * <LI>
 * Support for arguments with default values.
 * <LI>
 * Support for skipping characters by BACKSLASH in value.
 * <LI>
 * Generation of warning messages.
 * </OL>
 */
public class PropertyUtil extends com.cyrenia.openapi.util.properties.PropertyUtil {

    public static final String getInternationalResource(String resourcePath) {

        String value = "";
        // The path is split on ':', '*' and '/'. For example, "bundle:key" gives the bundle
        // "bundle" and the key "key". Any further tokens are ignored.
        StringTokenizer aPathTokens = new StringTokenizer(resourcePath, ":*/", false);
        if (aPathTokens.countTokens() < 2) {
            // A path with only one token is looked up as a key with an empty bundle name, using
            // the whole path as the key.
            value = ResourceManager.getMessage("", resourcePath);
        } else {
            String strBundleName = aPathTokens.nextToken();
            String strKey = aPathTokens.nextToken();
            value = ResourceManager.getMessage(strBundleName, strKey);
        }
        return value;
    }

    /**
     * Resolve string value with support for quotes, resource references and
     * skipping characters (BACKSLASH).
     * 
     * @param value
     *            the raw property value.
     * @param theDefaultValue
     *            the default value, if value is null.
     */
    public static
    String getString(String value, String theDefaultValue) {
        if (value != null) {
            String theString = value.trim();
            // A value wrapped in quotes loses its quotes and then has escapes translated. The trim
            // beforehand means spaces inside the quotes are kept, while spaces outside them are
            // dropped.
            if ((theString.length() >= 2) && theString.startsWith("\"")
                    && theString.endsWith("\"")) {
                value = translateEscapes(theString.substring(1,
                        theString.length() - 1));
            } else if ((theString.length() >= 4) && theString.startsWith("[\"")
                    && theString.endsWith("\"]")) {
                value = getInternationalResource(theString.substring(2,
                        theString.length() - 2));
            } else {
                value = translateEscapes(theString);
            }
        }
        // Only a null input falls back to the default. An empty or blank value becomes "" rather
        // than the default.
        return (value == null) ? theDefaultValue : value;
    }

    /**
     * Get subcollection of properties with given property name prefix. Prefix
     * elements are ommited.
     * 
     * @param properties
     *            a collection of properties.
     * @param prefix
     *            the set of words which prefix searched properties.
     * @return read-only collection of subproperties.
     */
    public static
    IPropertiesRO getSubproperties(IPropertiesRO properties, String prefix) {
        // ConfigCore can list names by prefix itself, so its own enumeration is used instead of
        // filtering every name.
        if (properties instanceof ConfigCore) {
            ConfigCore level = (ConfigCore) properties;
            return new FilteredNamePropertiesRO(level, new WordPrefixFilter(
                    prefix)) {

                public Enumeration propertyNames() {
                    // These names still carry the prefix, so the word prefix filter removes it here.
                    return new FilterEnumeration(((ConfigCoreRO) level)
                            .propertyNames(prefix), getFilter());
                }
            };
        } else {
            return new FilteredNamePropertiesRO(properties,
                    new WordPrefixFilter(prefix));
        }
    }

    /**
     * Search configuration property for given property name and parse its value
     * as {@link Query}. Print IDE system errors for not parseable queries.
     * 
     * @param properties
     *            a collection of properties.
     * @param locator
     *            a property locator (optional).
     * @param propertyName
     *            the property name.
     * @param availableVariables
     *            the possible variable types or null.
     * @param requiredResultClass
     *            the result type for parsed query.
     * @param typeName
     *            the user-level description for query result type for parsed
     *            query.
     * @return Query object defined in configuration values or null, if no
     *         parseable property found.
     */
    public static
    Query parsePropertyValueAsQuery(IPropertiesRO properties,
            PropertyLocator locator, String propertyName,
            Class availableVariables[], Class requiredResultClass,
            String typeName) {
        // A missing property is not an error and produces no message.
        String propertyValue = properties.getProperty(propertyName, null);
        if (propertyValue == null) {
            return null;
        }
        try {
            Query query = QueryManager.getInstance().parseQuery(propertyValue,
                    availableVariables);
            // Checking the result type after parsing turns a type mismatch into the same reporting
            // path as a syntax error.
            if ((query != null) && (requiredResultClass != null)
                    && !requiredResultClass.isAssignableFrom(query
                    .getResultClass())) {
                throw new QueryException(typeName + " expected");
            }
            return query;
        } catch (QueryException exc) {
            String message = exc.getMessage();
            String errorMessage = message + "; property name: " + propertyName;

            int position = exc.getPosition();
            String fileName = (locator != null) ? locator
                    .getFile(propertyName) : null;
            // A negative position means the error has no location, so it is reported at the start
            // of the value.
            if (position < 0)
                position = 0;
            TextPosition textPosition = (locator != null) ? locator
                    .locateValueChar(propertyName, position) : null;

            if (fileName != null && textPosition != null) {
                // Builds an editor link only when both the file and the position are known;
                // otherwise a plain message is printed.
                String fileUrl = "beltador:editor:" + fileName + "#line="
                        + textPosition.getLine() + ",col="
                        + textPosition.getColumn();
                // Severity 3 is used for every query error in this class.
                IdeMessageManagerAccess.printMessage(
                        3, errorMessage + " at "
                                + textPosition.getLine() + ","
                                + textPosition.getColumn(), fileUrl, null);
            } else {
                IdeMessageManagerAccess.printMessage(
                        3, errorMessage);
            }

            return null;
        }
    }

    /**
     * Search configuration property for given property name and parse its value
     * as {@link Query}. Print IDE system errors for not parseable queries.
     * 
     * @param properties
     *            a collection of properties.
     * @param propertyName
     *            the property name.
     * @param availableVariables
     *            the possible variable types or null.
     * @param requiredResultClass
     *            the result type for parsed query.
     * @param typeName
     *            the user-level description for query result type for parsed
     *            query.
     * @return Query object defined in configuration values or null, if no
     *         parseable property found.
     */
    public static
    Query parsePropertyValueAsQuery(ConfigCore properties, String propertyName,
            Class availableVariables[], Class requiredResultClass,
            String typeName) {
        return parsePropertyValueAsQuery(properties, ConfigAccess
                .getPropertyLocator(properties), propertyName,
                availableVariables, requiredResultClass, typeName);
    }

    /**
     * Search configuration property name skipping part and check if it contains
     * parkable query. Print IDE system errors for not parseable queries.
     * 
     * @param locator
     *            a property locator (optional).
     * @param propertyName
     *            the property name.
     * @param startPosition
     *            the start index of query substring.
     * @param availableVariables
     *            the possible variable types or null.
     * @param requiredResultClass
     *            the result type for parsed query.
     * @param typeName
     *            the user-level description for query result type for parsed
     *            query.
     * @return Query object defined in configuration values or null, if no
     *         parseable property found.
     */
    public static
    Query parseQueryInPropertyName(PropertyLocator locator,
            String propertyName, int startPosition, Class availableVariables[],
            Class requiredResultClass, String typeName) {
        try {
            // Here the query is the word of the property name that starts at startPosition, ending
            // at the next delimiter.
            int nextDelimiterPosition = startPosition + 1;
            String propertySubName = dotSubstring(propertyName,
                    startPosition, nextDelimiterPosition);
            // A null sub-name returns null without any message.
            if (propertySubName != null) {
                Query query = QueryManager.getInstance().parseQuery(
                        propertySubName, availableVariables);
                if ((query != null)
                        && (requiredResultClass != null)
                        && !requiredResultClass.isAssignableFrom(query
                        .getResultClass())) {
                    throw new QueryException(typeName + " expected");
                }
                return query;
            }
        }
        catch (QueryException exc) {
            String message = exc.getMessage();
            String errorMessage = message + "; property name: " + propertyName;

            int position = exc.getPosition();
            String fileName = (locator != null) ? locator
                    .getFile(propertyName) : null;
            if (position < 0)
                position = 0;
            // The error position inside the word is shifted by where the word starts in the name,
            // so the location points into the whole name.
            TextPosition textPosition = (locator != null) ? locator
                    .locateNameChar(propertyName, position
                    + PropertyUtil.wordStartIndex(propertyName,
                    startPosition)) : null;

            if (fileName != null && textPosition != null) {
                String fileUrl = "beltador:editor:" + fileName + "#line="
                        + textPosition.getLine() + ",col="
                        + textPosition.getColumn();
                IdeMessageManagerAccess.printMessage(
                        3, errorMessage + " at "
                                + textPosition.getLine() + ","
                                + textPosition.getColumn(), fileUrl, null);
            } else {
                IdeMessageManagerAccess.printMessage(
                        3, errorMessage, fileName,
                        null);
            }
        }
        return null;
    }

    /**
     * Search configuration property name skipping part and check if it contains
     * parkable query. Print IDE system errors for not parseable queries.
     * 
     * @param properties
     *            a collection of properties.
     * @param propertyName
     *            the property name.
     * @param startPosition
     *            the start index of query substring.
     * @param availableVariables
     *            the possible variable types or null.
     * @param requiredResultClass
     *            the result type for parsed query.
     * @param typeName
     *            the user-level description for query result type for parsed
     *            query.
     * @return Query object defined in configuration values or null, if no
     *         parseable property found.
     */
    public static
    Query parseQueryInPropertyName(ConfigCore properties,
            String propertyName, int startPosition, Class availableVariables[],
            Class requiredResultClass, String typeName) {
        // The locator is looked up through ConfigAccess, which throws if no config is installed.
        return parseQueryInPropertyName(ConfigAccess
                .getPropertyLocator(properties), propertyName, startPosition,
                availableVariables, requiredResultClass, typeName);
    }

    /**
     * Search properties for enumeration order values with given prefix. Prefix
     * elements are ommited.
     * 
     * @param properties
     *            a collection of properties.
     * @param prefix
     *            the prefix with exactly delimited word values
     * @return enumertion of entry values.
     */
    public static
    Enumeration propertyEntries(final IPropertiesRO properties,
            final String prefix) {
        // Non-hiding mode keeps whole names, so the index suffix can be read at offset
        // prefix.length().
        Enumeration nameEnumeration = new FilterEnumeration(properties
                .propertyNames(), new WordPrefixFilter(prefix, false));

        // find existing indexes
        int start = prefix.length();
        List indexList = new ArrayList();
        while (nameEnumeration.hasMoreElements()) {
            String name = (String) nameEnumeration.nextElement();
            int index;
            // property without index qualifier
            if (name.length() == start) {
                // The bare prefix sorts before every indexed entry because MIN_VALUE is the
                // smallest int. For example, the order is "p", "p.-1", "p.2", "p.10".
                index = Integer.MIN_VALUE;
                // property with index qualifier
            } else if (name.charAt(start) == '.') {
                // Only a suffix that is a single int word is used. "p.1.x" and "p.a" fail to parse
                // and are skipped.
                String indexString = name.substring(start + 1);
                try {
                    index = Integer.parseInt(indexString);
                    // skip invalid format indexes
                } catch (NumberFormatException exc) {
                    continue;
                }
                // skip other properties
            } else {
                continue;
            }
            // Entries are ordered by the number, not by the text: 10 comes after 2. Equal numbers
            // such as "p.1" and "p.01" produce two entries that both read "p.1".
            indexList.add(new Integer(index));
        }

        // sort indexes to evalaute exact order of entry properties
        Collections.sort(indexList);

        // convert indexes to property values
        return new FilterEnumeration(Collections.enumeration(indexList),
                new UnaryOperation() {

                    public Object execute(Object object) {
                        int index = ((Integer) object).intValue();
                        // An index of MIN_VALUE means the bare prefix. Otherwise the name is
                        // rebuilt from the parsed number, so "p.01" is read back as "p.1".
                        return (index == Integer.MIN_VALUE) ? properties
                                .getProperty(prefix, null) : properties
                                .getProperty(prefix + "." + object, null);
                    }
                });
    }

    private final static String translateEscapes(String value) {
        // This is a Java literal for two backslash characters. Each pair becomes one backslash; a
        // single backslash is left unchanged.
        String backslashes = "\\\\";

        int fromIndex = 0;
        int index = value.indexOf(backslashes);
        StringBuffer buffer = null;
        while (index >= 0) {
            if (buffer == null) {
                // The buffer is created only when a pair exists, so values without escapes are
                // returned as the same object.
                buffer = new StringBuffer(value.length());
            }
            // Copies up to and including the first backslash of the pair and skips the second one.
            // For example, a\\b becomes a\b.
            buffer.append(value.substring(fromIndex, index + 1));
            fromIndex = index + 2;
            index = value.indexOf(backslashes, fromIndex);
        }
        if (buffer != null) {
            buffer.append(value.substring(fromIndex));
            return buffer.toString();
        } else {
            return value;
        }
    }
}
