package unnamed;

import com.cyrenia.openapi.util.properties.PropertyLocator;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.configCore.ConfigCoreRO;

/**
 * Locator for a property subtree: relative names are prefixed with the prefix and nameSeparator
 * before delegating.
 */
public class ZbrvClosure5 implements PropertyLocator {

    public ZbrvClosure5(String s, PropertyLocator propertylocator) {
        prefix = s;
        locator = propertylocator;
    }

    public String getFile(String s) {
        return locator.getFile(qualifyName(s));
    }

    /**
     * Column offsets are shifted past the added prefix. For prefix "a.b" and a one-character
     * separator, char 2 of "x" maps to 2 + 3 + 1 = 6. An empty name is the prefix itself, so it
     * points just past the prefix.
     */
    public TextPosition locateNameChar(String s, int i) {
        if (s.length() == 0) {
            return locator.locateNameChar(qualifyName(s), prefix.length());
        } else {
            return locator.locateNameChar(qualifyName(s), i + (prefix.length() + ConfigCoreRO.nameSeparator.length()));
        }
    }

    /**
     * Value offsets need no shift, since only the name gets the prefix.
     */
    public TextPosition locateValueChar(String s, int i) {
        return locator.locateValueChar(qualifyName(s), i);
    }

    // Prepends the prefix to a relative property name
    private String qualifyName(String s) {
        if (s.length() == 0) {
            return prefix;
        } else {
            return (new StringBuffer(String.valueOf(prefix))).append(ConfigCoreRO.nameSeparator).append(s).toString();
        }
    }

    public String prefix;
    public PropertyLocator locator;

}
