/*
 * Sets up the "html" editor language. registerSchemes creates the shared instance, registers it
 * with FileHandlerRegistry, fills four named colour schemes through the static apply*Scheme
 * methods, and adds an HtmlColorsPage to the settings view. Each scheme method writes a TokenStyle
 * array by slot number, and applyAttributes gives those same slots their property keys and labels,
 * so the slot numbers must agree across all of them. canAcceptFile tests a name string, and
 * splashEdit prepares an editor with a fresh highlighter and the scheme.
 */
package unnamed;

import java.awt.Color;

public class HtmlSyntax extends AbstractEditorScheme implements ConfigKeys, EditHandler
{
    /**
     * Null until registerSchemes runs, which replaces it with a new object on each call.
     */
    public static HtmlSyntax instance;
    /**
     * Seed words for the first keyword table; the static block sets both seed arrays to empty
     * arrays.
     */
    public static final String[] keywords1;
    public static final String[] secondKeywords;
    public static final String languageId = "html";
    
    /**
     * True only when the whole argument, ignoring case, is "html" or "htm"; for example "HTM"
     * matches and "page.htm" does not.
     */
    public boolean canAcceptFile(final String filename) {
        final String fext = filename.toLowerCase();
        return "html".equals(fext) || "htm".equals(fext);
    }
    
    /**
     * Fills the Classic palette. Every slot is first reset to no colours and font style 0, so
     * nothing from an earlier scheme survives, and then only the listed slots get values. Index 19
     * is written, so the array needs at least 20 entries or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public static void applyClassicScheme(final TokenStyle[] styles) {
        for (int i = 0; i < styles.length; ++i) {
            styles[i].foreground = null;
            styles[i].background = null;
            styles[i].fontStyle = 0;
        }
        styles[16].foreground = new Color(255, 255, 0);
        styles[16].background = new Color(0, 0, 128);
        styles[17].foreground = new Color(0, 0, 128);
        styles[17].background = new Color(192, 192, 192);
        styles[5].foreground = new Color(0, 128, 0);
        styles[6].foreground = new Color(128, 0, 0);
        styles[7].foreground = new Color(0, 0, 255);
        styles[0].fontStyle = 1;
        styles[1].fontStyle = 2;
        styles[18].background = new Color(0, 0, 255);
        styles[18].foreground = new Color(255, 255, 255);
        styles[19].background = new Color(128, 128, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Default palette, built the same way: reset every slot, then set 16 and 17 (default and
     * selected text), 5 to 7, the font styles of slots 0 and 1, and the selection slots 18 and 19.
     */
    public static void applyDefaultScheme(final TokenStyle[] styles) {
        for (int i = 0; i < styles.length; ++i) {
            styles[i].foreground = null;
            styles[i].background = null;
            styles[i].fontStyle = 0;
        }
        styles[16].foreground = new Color(0, 0, 0);
        styles[16].background = new Color(255, 255, 255);
        styles[17].foreground = new Color(255, 255, 255);
        styles[17].background = new Color(0, 0, 0);
        styles[5].foreground = new Color(0, 128, 0);
        styles[6].foreground = new Color(128, 0, 0);
        styles[7].foreground = new Color(0, 0, 255);
        styles[0].fontStyle = 1;
        styles[1].fontStyle = 2;
        styles[18].background = new Color(0, 255, 255);
        styles[18].foreground = new Color(0, 0, 0);
        styles[19].background = new Color(0, 0, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Ocean palette with the same reset-then-set order and 20-slot minimum; it differs from
     * Classic only in slots 16 and 17.
     */
    public static void applyOceanScheme(final TokenStyle[] styles) {
        for (int i = 0; i < styles.length; ++i) {
            styles[i].foreground = null;
            styles[i].background = null;
            styles[i].fontStyle = 0;
        }
        styles[16].foreground = new Color(0, 0, 0);
        styles[16].background = new Color(0, 255, 255);
        styles[17].foreground = new Color(0, 255, 255);
        styles[17].background = new Color(0, 0, 255);
        styles[5].foreground = new Color(0, 128, 0);
        styles[6].foreground = new Color(128, 0, 0);
        styles[7].foreground = new Color(0, 0, 255);
        styles[0].fontStyle = 1;
        styles[1].fontStyle = 2;
        styles[18].background = new Color(0, 0, 255);
        styles[18].foreground = new Color(255, 255, 255);
        styles[19].background = new Color(128, 128, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Twilight palette; like Ocean, it differs from Classic only in the default and selected text
     * slots 16 and 17.
     */
    public static void applyTwilightScheme(final TokenStyle[] styles) {
        for (int i = 0; i < styles.length; ++i) {
            styles[i].foreground = null;
            styles[i].background = null;
            styles[i].fontStyle = 0;
        }
        styles[16].foreground = new Color(255, 255, 255);
        styles[16].background = new Color(0, 0, 0);
        styles[17].foreground = new Color(0, 0, 0);
        styles[17].background = new Color(0, 0, 255);
        styles[5].foreground = new Color(0, 128, 0);
        styles[6].foreground = new Color(128, 0, 0);
        styles[7].foreground = new Color(0, 0, 255);
        styles[0].fontStyle = 1;
        styles[1].fontStyle = 2;
        styles[18].background = new Color(0, 0, 255);
        styles[18].foreground = new Color(255, 255, 255);
        styles[19].background = new Color(128, 128, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Seeds each keyword table only while it is empty, so entries already present are kept, and
     * every word is stored as its own value. With the empty arrays from the static block, both
     * loops add nothing.
     */
    public void applyDefaults() {
        if (keywords.isEmpty()) {
            for (int i = 0; i < HtmlSyntax.keywords1.length; ++i) {
                final Object keyword = HtmlSyntax.keywords1[i];
                keywords.put(keyword, keyword);
            }
        }
        if (keywords2.isEmpty()) {
            for (int i = 0; i < HtmlSyntax.secondKeywords.length; ++i) {
                final Object keyword = HtmlSyntax.secondKeywords[i];
                keywords2.put(keyword, keyword);
            }
        }
    }
    
    public String getName() {
        return "html";
    }
    
    /**
     * Gives each slot the scheme methods use a property key and label. Slots not named here, 2 to
     * 4 and 8 to 15, keep whatever they already had.
     */
    public void applyAttributes(final TokenStyle[] dstStyles) {
        dstStyles[16].propertyKey = "normal";
        dstStyles[16].label = "Default text";
        dstStyles[17].propertyKey = "select";
        dstStyles[17].label = "Selected text";
        dstStyles[5].propertyKey = "comment";
        dstStyles[5].label = "Commentary";
        dstStyles[6].propertyKey = "var";
        dstStyles[6].label = "Variables";
        dstStyles[7].propertyKey = "cmd";
        dstStyles[7].label = "Tags";
        dstStyles[0].propertyKey = "keyword1";
        dstStyles[0].label = "Keywords";
        dstStyles[1].propertyKey = "keyword2";
        dstStyles[1].label = "Second Keywords";
        dstStyles[18].propertyKey = "naviselect";
        dstStyles[18].label = "Navigation Selection";
        dstStyles[19].propertyKey = "userselect";
        dstStyles[19].label = "User Selection";
    }
    
    /**
     * Each call installs a new KeywordSchemeTwo highlighter and only then passes the editor to
     * applyToEditor.
     */
    public void splashEdit(final EditorText editorText) {
        editorText.setHighlighter(new KeywordSchemeTwo());
        applyToEditor(editorText);
    }
    
    /**
     * Must run before instance is read. The four schemes are looked up by the ids "def",
     * "classic", "twilight" and "ocean", their descriptions and attributes are overwritten on each
     * call, and the settings page is added last.
     */
    public static void registerSchemes() {
        HtmlSyntax.instance = new HtmlSyntax();
        FileHandlerRegistry.register(HtmlSyntax.instance);
        ColorScheme defaultScheme = HtmlSyntax.instance.findOrCreateScheme("def", true);
        defaultScheme.description = "Default";
        applyDefaultScheme(defaultScheme.attributes);
        defaultScheme = HtmlSyntax.instance.findOrCreateScheme("classic", true);
        defaultScheme.description = "Classic";
        applyClassicScheme(defaultScheme.attributes);
        defaultScheme = HtmlSyntax.instance.findOrCreateScheme("twilight", true);
        defaultScheme.description = "Twilight";
        applyTwilightScheme(defaultScheme.attributes);
        defaultScheme = HtmlSyntax.instance.findOrCreateScheme("ocean", true);
        defaultScheme.description = "Ocean";
        applyOceanScheme(defaultScheme.attributes);
        EllipsisPropertyView.addEditor(new HtmlColorsPage());
    }
    
    static {
        keywords1 = new String[0];
        secondKeywords = new String[0];
    }
}
