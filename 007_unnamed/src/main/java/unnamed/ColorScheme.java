/*
 * Keeps a named array of TokenStyle entries and fills them from configuration strings. The
 * constructor gives entries 16 to 19 fixed black-and-white pairs and leaves the others with no
 * colors and style 0. loadColors reads, for each entry that has a propertyKey, the value at prefix
 * + key. It parses that value through parseStyle and parseHexColor and overwrites the entry's
 * foreground, background and font style.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Color;
import java.util.StringTokenizer;

public class ColorScheme {
    public TokenStyle[] attributes;

    public String name;

    public String description;

    /**
     * count must be at least 20, because indices 16 to 19 are written; a smaller count throws
     * ArrayIndexOutOfBoundsException.
     */
    public ColorScheme(int count) {
        attributes = new TokenStyle[count];
        for (int i = 0; i < attributes.length; i++) {
            attributes[i] = new TokenStyle();
            attributes[i].foreground = null;
            attributes[i].background = null;
            attributes[i].fontStyle = 0;
        }
        attributes[16].foreground = Color.black;
        attributes[16].background = Color.white;
        attributes[17].foreground = Color.white;
        attributes[17].background = Color.black;

        attributes[18].foreground = Color.white;
        attributes[18].background = Color.black;
        attributes[19].foreground = Color.white;
        attributes[19].background = Color.black;
    }

    /**
     * The value is whitespace-separated "fg [bg [style]]". Returns false only when it is empty or
     * the first color fails to parse. A bad second color stops parsing but still returns true, so
     * background and style keep the caller's preset values. For example, "ff0000 ffffff 12" gives
     * fg 0xff0000, bg 0xffffff and style 1, since only the first digit of the style is read.
     */
    private static boolean parseStyle(String value, int styleout[]) {
        int args[] = new int[1];
        StringTokenizer toks = new StringTokenizer(value);

        if (!toks.hasMoreTokens())
            return false;

        if (!parseHexColor(toks.nextToken(), args))
            return false;
        styleout[0] = args[0];

        if (!toks.hasMoreTokens())
            return true;

        if (!parseHexColor(toks.nextToken(), args))
            return true;
        styleout[1] = args[0];

        if (!toks.hasMoreTokens())
            return true;

        char c = toks.nextToken().charAt(0);
        if (c >= '0' && c <= '9') {
            styleout[2] = c - '0';
        } else {
            styleout[2] = 0;
        }
        return true;
    }

    /**
     * Entries without a propertyKey, or without a configured value, keep their current colors and
     * style.
     */
    public void loadColors(String configKey, String prefix) {
        IPropertiesRO config = IdeAccess.getConfigManager().getConfig(configKey);
        if (config == null)
            return;
        int args[] = new int[3];

        for (int i = 0; i < attributes.length; i++) {

            if (attributes[i].propertyKey == null
                    || attributes[i].propertyKey.length() == 0) {
                continue;
            }
            String value = config.getProperty(prefix
                    + attributes[i].propertyKey, "");

            if (value == null || value.length() == 0)
                continue;

            // These presets mean "no color" (-1, which becomes null) and plain style 0, for the
            // parts the value omits.
            args[0] = -1;
            args[1] = -1;
            args[2] = 0;

            if (parseStyle(value, args)) {

                if (args[0] == -1)
                    attributes[i].foreground = null;
                else
                    attributes[i].foreground = new Color(args[0] & 0xffffff);

                if (args[1] == -1) {
                    attributes[i].background = null;
                } else {
                    attributes[i].background = new Color(args[1] & 0xffffff);

                }

                // Only the low two style bits are kept: "3" stays 3, and "5" becomes 1.
                attributes[i].fontStyle = args[2] & 0x03;
            }
        }

    }

    /**
     * Accepts one optional "0x"/"0X" or sign prefix, then hex digits, and stores the result in
     * value[0] only on success. For example, "0x1F" gives 31 and "-a" gives -10. A prefix alone,
     * such as "0x", has no digits, so it gives 0 and returns true. Prefixes do not combine: "-0x1"
     * fails on the 'x'. More than eight digits wrap silently in int arithmetic.
     */
    public static boolean parseHexColor(String str, int value[]) {
        int result = 0;
        int sgn = 0;
        if (str == null || str.length() == 0)
            return false;
        str = str.trim();

        if (str == null || str.length() == 0)
            return false;

        if (str.startsWith("0x") || str.startsWith("0X")) {
            str = str.substring(2);
        } else if (str.charAt(0) == '-') {
            str = str.substring(1);
            sgn = 1;
        } else if (str.charAt(0) == '+') {
            str = str.substring(1);
        }

        for (int i = 0; i < str.length(); i++) {
            result *= 16;
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                result += c - '0';
            } else if (c >= 'A' && c <= 'F') {
                result += c - 'A' + 10;
            } else if (c >= 'a' && c <= 'f') {
                result += c - 'a' + 10;
            } else {
                return false;
            }

        }
        if (sgn != 0)
            result = -result;
        value[0] = result;
        return true;
    }

}
