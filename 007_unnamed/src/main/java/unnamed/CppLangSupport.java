/*
 * Supplies the C/C++ editor scheme: the file extensions it takes, its two keyword tables, labels
 * for its style slots and four built-in color schemes. registerSchemes creates the shared
 * instance, registers it, fills each named scheme through one of the static style setters and adds
 * the colors page; CppColorsPanel later calls the same setters to reset a scheme. Each setter
 * clears all slots first, then colors only the slots it names, which are slots 0 to 8 and 16 to
 * 19.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * C/C++ editor scheme: the files it takes, its keyword tables and its four built-in color schemes.
 * Style slots follow the flags of HighlighterBase: 0 comment, 1 line comment, 2 preprocessor,
 * 3 string, 4 character, 5 number, 6 operators, 7 and 8 the two keyword tables.
 */
public class CppLangSupport extends AbstractEditorScheme implements ConfigKeys, EditHandler
{
    /**
     * Null until registerSchemes runs; CppColorsPanel takes its editor scheme from here, so a
     * panel built earlier would get null.
     */
    public static CppLangSupport instance;
    public static final String languageId = "cpp";

    /** The C++ keywords (first keyword table of the highlighter). */
    public Hashtable keywordMap1 = keywords;
    /** The user keywords (second keyword table of the highlighter). */
    public Hashtable keywordMap2 = keywords2;

    /**
     * Matches the bare extension, without its dot and ignoring case, so "HPP" is taken but ".hpp"
     * is not; a null extension throws NullPointerException at toLowerCase.
     */
    public boolean canAcceptFile(String ext) {
        ext = ext.toLowerCase();
        return "cpp".equals(ext) || "cxx".equals(ext) || "cc".equals(ext) || "c".equals(ext)
            || "h".equals(ext) || "hpp".equals(ext) || "hxx".equals(ext) || "hh".equals(ext)
            || "inl".equals(ext);
    }

    /** Every scheme first resets all slots, so a slot not named keeps no color. */
    private static void reset(TokenStyle[] clrs) {
        for (int i = 0; i < clrs.length; i++) {
            clrs[i].foreground = null;
            clrs[i].background = null;
            clrs[i].fontStyle = Font.PLAIN;
        }
    }

    /**
     * Slots 16 to 19 are written directly, so every array passed to a setter needs at least 20
     * entries; in this scheme operators (6) and user keywords (8) keep no color.
     */
    public static void setDefaultStyles(TokenStyle[] clrs) {
        reset(clrs);
        clrs[16].foreground = new Color(0, 0, 0);
        clrs[16].background = new Color(255, 255, 255);
        clrs[17].foreground = new Color(255, 255, 255);
        clrs[17].background = new Color(0, 0, 0);
        // One Color object is shared by both comment slots; Color has no setters, so a later
        // change to one slot means assigning a new Color, leaving the other slot as it was.
        clrs[0].foreground = clrs[1].foreground = new Color(0, 128, 0);
        clrs[2].foreground = new Color(128, 0, 128);
        clrs[3].foreground = clrs[4].foreground = new Color(0, 0, 255);
        clrs[5].foreground = new Color(0, 0, 255);
        clrs[7].foreground = new Color(0, 0, 128);
        clrs[18].background = new Color(0, 255, 255);
        clrs[18].foreground = new Color(0, 0, 0);
        clrs[19].background = new Color(0, 0, 128);
        clrs[19].foreground = new Color(255, 255, 255);
    }

    /**
     * Unlike the default scheme, this one makes comments italic and colors operators; user
     * keywords (8) stay uncolored.
     */
    public static void setClassicStyles(TokenStyle[] clrs) {
        reset(clrs);
        clrs[16].foreground = new Color(255, 255, 0);
        clrs[16].background = new Color(0, 0, 128);
        clrs[17].foreground = new Color(0, 0, 128);
        clrs[17].background = new Color(192, 192, 192);
        clrs[0].foreground = clrs[1].foreground = new Color(192, 192, 192);
        clrs[0].fontStyle = clrs[1].fontStyle = Font.ITALIC;
        clrs[2].foreground = new Color(0, 255, 0);
        clrs[3].foreground = clrs[4].foreground = new Color(0, 255, 255);
        clrs[5].foreground = new Color(255, 0, 255);
        clrs[6].foreground = new Color(0, 255, 0);
        clrs[7].foreground = new Color(255, 255, 255);
        clrs[18].background = new Color(0, 0, 255);
        clrs[18].foreground = new Color(255, 255, 255);
        clrs[19].background = new Color(128, 128, 128);
        clrs[19].foreground = new Color(255, 255, 255);
    }

    /**
     * Colors the same slots as the classic scheme, with different colors.
     */
    public static void setTwilightStyles(TokenStyle[] clrs) {
        reset(clrs);
        clrs[16].foreground = new Color(255, 255, 255);
        clrs[16].background = new Color(0, 0, 0);
        clrs[17].foreground = new Color(0, 0, 0);
        clrs[17].background = new Color(0, 0, 255);
        clrs[0].foreground = clrs[1].foreground = new Color(0, 255, 0);
        clrs[0].fontStyle = clrs[1].fontStyle = Font.ITALIC;
        clrs[2].foreground = new Color(0, 128, 0);
        clrs[3].foreground = clrs[4].foreground = new Color(255, 255, 0);
        clrs[5].foreground = new Color(255, 0, 255);
        clrs[6].foreground = new Color(192, 192, 192);
        clrs[7].foreground = new Color(0, 255, 255);
        clrs[18].background = new Color(0, 0, 255);
        clrs[18].foreground = new Color(255, 255, 255);
        clrs[19].background = new Color(128, 128, 128);
        clrs[19].foreground = new Color(255, 255, 255);
    }

    /** Only this scheme colors the user keywords. */
    public static void setOceanStyles(TokenStyle[] clrs) {
        // C++ keywords (7) and operators (6) are left uncolored in this scheme.
        reset(clrs);
        clrs[16].foreground = new Color(0, 0, 0);
        clrs[16].background = new Color(0, 255, 255);
        clrs[17].foreground = new Color(0, 255, 255);
        clrs[17].background = new Color(0, 0, 255);
        clrs[0].foreground = clrs[1].foreground = new Color(0, 128, 128);
        clrs[0].fontStyle = clrs[1].fontStyle = Font.ITALIC;
        clrs[2].foreground = new Color(0, 128, 0);
        clrs[3].foreground = clrs[4].foreground = new Color(128, 0, 128);
        clrs[5].foreground = new Color(128, 128, 0);
        clrs[8].foreground = new Color(0, 0, 255);
        clrs[18].background = new Color(0, 0, 255);
        clrs[18].foreground = new Color(255, 255, 255);
        clrs[19].background = new Color(128, 128, 128);
        clrs[19].foreground = new Color(255, 255, 255);
    }

    /** Seeds the C++ keyword table from the parser's keyword names when it is empty. */
    public void applyDefaults() {
        // Only an empty table is filled, so keywords already in it are kept on later calls; each
        // name is stored as both key and value.
        if (keywords.isEmpty()) {
            for (int i = 0; i < CppKeywords.keywordNames.length; i++) {
                String keyword = new String(CppKeywords.keywordNames[i]);
                keywords.put(keyword, keyword);
            }
        }
    }

    public String getName() {
        return languageId;
    }

    /**
     * Gives each slot the setters color its property key and display label; slots 9 to 15 get
     * neither here, just as the setters never touch them.
     */
    public void applyAttributes(TokenStyle[] clrs) {
        clrs[16].propertyKey = "normal";
        clrs[16].label = "Default text";
        clrs[17].propertyKey = "select";
        clrs[17].label = "Selected text";
        clrs[0].propertyKey = "comment";
        clrs[0].label = "Commentary";
        clrs[1].propertyKey = "lcomment";
        clrs[1].label = "Line commentary";
        clrs[2].propertyKey = "preprocessor";
        clrs[2].label = "Preprocessor";
        clrs[3].propertyKey = "string";
        clrs[3].label = "String constant";
        clrs[4].propertyKey = "cchar";
        clrs[4].label = "Character constant";
        clrs[5].propertyKey = "number";
        clrs[5].label = "Number";
        clrs[6].propertyKey = "oper";
        clrs[6].label = "Opers/Parenthes";
        clrs[7].propertyKey = "keyword1";
        clrs[7].label = "C++ keywords";
        clrs[8].propertyKey = "keyword2";
        clrs[8].label = "User keywords";
        clrs[18].propertyKey = "naviselect";
        clrs[18].label = "Navigation Selection";
        clrs[19].propertyKey = "userselect";
        clrs[19].label = "User Selection";
    }

    public void splashEdit(EditorText editor) {
        Highlighter cur = editor.getHighlighter();
        // An editor already using a KeywordSchemeOne highlighter is left as it is, so
        // applyToEditor runs only when the highlighter is installed here.
        if (cur != null && (cur instanceof KeywordSchemeOne)) return;
        editor.setHighlighter(new KeywordSchemeOne());
        applyToEditor(editor);
    }

    /**
     * Creates the shared instance, registers it, fills the four built-in schemes, then adds the
     * C++ colors page.
     */
    public static void registerSchemes() {
        // The instance is set before it is registered and used, so a second call replaces the
        // shared instance and registers the new one.
        instance = new CppLangSupport();
        FileHandlerRegistry.register(instance);
        // The four schemes are filled in the order that CppColorsPanel.resetScheme's indexes 0 to
        // 3 match: default, classic, twilight, ocean.
        ColorScheme scheme = instance.findOrCreateScheme("def", true);
        scheme.description = "Default";
        setDefaultStyles(scheme.attributes);
        scheme = instance.findOrCreateScheme("classic", true);
        scheme.description = "Classic";
        setClassicStyles(scheme.attributes);
        scheme = instance.findOrCreateScheme("twilight", true);
        scheme.description = "Twilight";
        setTwilightStyles(scheme.attributes);
        scheme = instance.findOrCreateScheme("ocean", true);
        scheme.description = "Ocean";
        setOceanStyles(scheme.attributes);
        // The colors page is added last, once all four schemes hold their styles.
        EllipsisPropertyView.addEditor(new CppColorsPage());
    }
}
