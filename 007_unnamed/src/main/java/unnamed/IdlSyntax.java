/*
 * Sets up the "idl" editor language. registerSchemes creates the shared instance, registers it
 * with FileHandlerRegistry, fills the "def", "classic", "twilight" and "ocean" schemes through the
 * static apply*Scheme methods, and adds an IdlColorsPage. The scheme methods and applyAttributes
 * all address the same TokenStyle slots by number, with comments at 0 and 1, constants at 4 and 5,
 * keywords at 9 and 10, and text and selections at 16 to 19. splashEdit installs a highlighter and
 * the scheme on an editor.
 */
package unnamed;

import java.awt.Color;

public class IdlSyntax extends AbstractEditorScheme implements ConfigKeys, EditHandler
{
    /**
     * Null until registerSchemes assigns it; each call to registerSchemes replaces it with a new
     * object.
     */
    public static IdlSyntax instance;
    public static final String[] keywords1;
    public static final String[] secondKeywords;
    public static final String languageId = "idl";
    
    /**
     * True only when the whole argument, ignoring case, is "idl"; for example "IDL" matches and
     * "a.idl" does not.
     */
    public boolean canAcceptFile(final String filename) {
        final String fext = filename.toLowerCase();
        return "idl".equals(fext);
    }
    
    /**
     * Classic palette. Every slot is reset to no colours and font style 0 before the listed slots
     * are set, so no earlier values remain. Slots up to 19 are written, so the array needs at
     * least 20 entries or an ArrayIndexOutOfBoundsException is thrown.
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
        // One Color object is shared by both comment slots, 0 and 1.
        final Color cl = new Color(192, 192, 192);
        styles[1].foreground = cl;
        styles[0].foreground = cl;
        styles[2].foreground = new Color(0, 128, 0);
        // The chained assignment stores the same Color object in slots 4 and 5, the string and
        // character constant slots.
        styles[5].foreground = (styles[4].foreground = new Color(0, 255, 255));
        styles[7].foreground = new Color(255, 0, 255);
        styles[8].foreground = new Color(0, 255, 0);
        styles[9].foreground = new Color(255, 255, 255);
        // tokenStyle is only slot 0 under another name, so these lines give both comment slots
        // font style 2.
        final TokenStyle tokenStyle = styles[0];
        styles[1].fontStyle = 2;
        tokenStyle.fontStyle = 2;
        styles[18].background = new Color(0, 0, 255);
        styles[18].foreground = new Color(255, 255, 255);
        styles[19].background = new Color(128, 128, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Default palette, with the same reset first. Unlike the other three it leaves every font
     * style at 0, and it gives slot 8 no colour.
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
        // Slots 0 and 1 share one green Color through the chained assignment.
        styles[1].foreground = (styles[0].foreground = new Color(0, 128, 0));
        styles[2].foreground = new Color(0, 128, 0);
        styles[5].foreground = (styles[4].foreground = new Color(0, 0, 255));
        styles[7].foreground = new Color(0, 0, 255);
        styles[9].foreground = new Color(0, 0, 128);
        styles[18].background = new Color(0, 255, 255);
        styles[18].foreground = new Color(0, 0, 0);
        styles[19].background = new Color(0, 0, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Ocean palette: the only one of the four that colours slot 10 (user keywords), and it leaves
     * slot 9 uncoloured.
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
        styles[1].foreground = (styles[0].foreground = new Color(0, 128, 128));
        // Slot 0 under another name; both comment slots get font style 2.
        final TokenStyle tokenStyle = styles[0];
        styles[1].fontStyle = 2;
        tokenStyle.fontStyle = 2;
        styles[2].foreground = new Color(0, 128, 0);
        styles[5].foreground = (styles[4].foreground = new Color(128, 0, 128));
        styles[7].foreground = new Color(128, 128, 0);
        styles[10].foreground = new Color(0, 0, 255);
        styles[18].background = new Color(0, 0, 255);
        styles[18].foreground = new Color(255, 255, 255);
        styles[19].background = new Color(128, 128, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Twilight palette, reset first. Like Classic it colours slots 8 and 9 and italic-styles
     * neither, but both comment slots get font style 2.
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
        styles[1].foreground = (styles[0].foreground = new Color(0, 255, 0));
        final TokenStyle tokenStyle = styles[0];
        styles[1].fontStyle = 2;
        tokenStyle.fontStyle = 2;
        styles[2].foreground = new Color(0, 128, 0);
        styles[5].foreground = (styles[4].foreground = new Color(255, 255, 0));
        styles[7].foreground = new Color(255, 0, 255);
        styles[8].foreground = new Color(192, 192, 192);
        styles[9].foreground = new Color(0, 255, 255);
        styles[18].background = new Color(0, 0, 255);
        styles[18].foreground = new Color(255, 255, 255);
        styles[19].background = new Color(128, 128, 128);
        styles[19].foreground = new Color(255, 255, 255);
    }
    
    /**
     * Fills each keyword table from its seed array only while the table is empty, mapping each
     * word to itself. With the empty arrays set in the static block, nothing is added.
     */
    public void applyDefaults() {
        if (keywords.isEmpty()) {
            for (int i = 0; i < IdlSyntax.keywords1.length; ++i) {
                final Object keyword = IdlSyntax.keywords1[i];
                keywords.put(keyword, keyword);
            }
        }
        if (keywords2.isEmpty()) {
            for (int i = 0; i < IdlSyntax.secondKeywords.length; ++i) {
                final Object keyword = IdlSyntax.secondKeywords[i];
                keywords2.put(keyword, keyword);
            }
        }
    }
    
    public String getName() {
        return "idl";
    }
    
    /**
     * Labels every slot from 0 to 10 plus 16 to 19. Slots 3 (import) and 6 are labelled here, but
     * none of the four scheme methods gives them a colour.
     */
    public void applyAttributes(final TokenStyle[] dstStyles) {
        dstStyles[16].propertyKey = "normal";
        dstStyles[16].label = "Default text";
        dstStyles[17].propertyKey = "select";
        dstStyles[17].label = "Selected text";
        dstStyles[0].propertyKey = "comment";
        dstStyles[0].label = "Commentary";
        dstStyles[1].propertyKey = "lcomment";
        dstStyles[1].label = "Line commentary";
        dstStyles[2].propertyKey = "preprocessor";
        dstStyles[2].label = "Preprocessor";
        dstStyles[3].propertyKey = "import";
        dstStyles[3].label = "Import";
        dstStyles[4].propertyKey = "string";
        dstStyles[4].label = "String constant";
        dstStyles[5].propertyKey = "cchar";
        dstStyles[5].label = "Character constant";
        dstStyles[6].propertyKey = "rectpr";
        dstStyles[6].label = "Rectangular parenthes";
        dstStyles[7].propertyKey = "number";
        dstStyles[7].label = "Number";
        dstStyles[8].propertyKey = "oper";
        dstStyles[8].label = "Opers/Parenthes";
        dstStyles[9].propertyKey = "keyword1";
        dstStyles[9].label = "Idl keywords";
        dstStyles[10].propertyKey = "keyword2";
        dstStyles[10].label = "User keywords";
        dstStyles[18].propertyKey = "naviselect";
        dstStyles[18].label = "Navigation Selection";
        dstStyles[19].propertyKey = "userselect";
        dstStyles[19].label = "User Selection";
    }
    
    /**
     * Each call installs a new ProfileHtmlHighlighter and only then passes the editor to
     * applyToEditor.
     */
    public void splashEdit(final EditorText editorText) {
        editorText.setHighlighter(new ProfileHtmlHighlighter());
        applyToEditor(editorText);
    }
    
    /**
     * Must run before instance is used. Each named scheme is found or created, then fully
     * overwritten by its apply method, and the settings page is added after all four are filled.
     */
    public static void registerSchemes() {
        IdlSyntax.instance = new IdlSyntax();
        FileHandlerRegistry.register(IdlSyntax.instance);
        ColorScheme defaultScheme = IdlSyntax.instance.findOrCreateScheme("def", true);
        defaultScheme.description = "Default";
        applyDefaultScheme(defaultScheme.attributes);
        defaultScheme = IdlSyntax.instance.findOrCreateScheme("classic", true);
        defaultScheme.description = "Classic";
        applyClassicScheme(defaultScheme.attributes);
        defaultScheme = IdlSyntax.instance.findOrCreateScheme("twilight", true);
        defaultScheme.description = "Twilight";
        applyTwilightScheme(defaultScheme.attributes);
        defaultScheme = IdlSyntax.instance.findOrCreateScheme("ocean", true);
        defaultScheme.description = "Ocean";
        applyOceanScheme(defaultScheme.attributes);
        EllipsisPropertyView.addEditor(new IdlColorsPage());
    }
    
    static {
        keywords1 = new String[0];
        secondKeywords = new String[0];
    }
}
