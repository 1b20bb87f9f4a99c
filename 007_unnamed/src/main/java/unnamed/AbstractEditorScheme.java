/*
 * Holds one highlighting scheme's editor settings (tab size, right margin, caret shape, seven
 * edit-flag booleans, two keyword tables) and its list of ColorScheme sets, all filled from an IDE
 * configuration by readProperties. readProperties sorts the keys under the scheme's prefix into
 * color-set names, keyword lists and option values. It then loads each named color set through
 * findOrCreateScheme and ColorScheme.loadColors, picks selectedScheme by name and calls
 * applyDefaults. Last, it pushes the settings into every open editor whose highlighting scheme
 * equals getName(). applyToEditor pushes the flags, margin and tab size into a single editor, and
 * subclasses supply the name, attribute setup and file matching.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Base class for an editor highlighting scheme whose settings are read
 * from the IDE configuration.
 * 
 */
public abstract class AbstractEditorScheme implements EditorEventListener,
        ConfigKeys, EditHandler {

    /**
     * readProperties clamps this to 1..MAX_TAB_SIZE; a configured value below 1 becomes 4, so "0"
     * gives 4 and "50" gives 32.
     */
    public int tabSize = 4;

    /**
     * readProperties keeps this in 0..256; a configured value below 1 becomes 0.
     */
    public int rightMargin = 80;

    /**
     * 0 or 1, as readProperties writes it; 0 until the config names a shape.
     */
    public int caretShape = 0;

    /**
     * Each of the seven flag booleans from here to groupUndo owns one bit of the editor flags:
     * cutLineEnds 1, optimalFill 2, autoIndent 4, smartIndent 8, cursorThroughTabs 0x40,
     * useTabChar 0x80, groupUndo 0x100.
     */
    public boolean cutLineEnds;

    public boolean optimalFill;

    public boolean autoIndent;

    public boolean smartIndent;

    public boolean cursorThroughTabs;

    public boolean useTabChar;

    public boolean groupUndo;

    public boolean showWhitespace;

    public int undoLimit = 300;

    /**
     * Upper bound that readProperties clamps the configured tab size to.
     */
    public static final int MAX_TAB_SIZE = 32;

    /**
     * ColorScheme objects in the order findOrCreateScheme created them; selectedScheme is an index
     * into this list.
     */
    public Vector schemes = new Vector();

    /**
     * readProperties overwrites this only when a scheme's name equals the configured colors name,
     * so an empty or unknown name keeps the previous index.
     */
    public int selectedScheme = 1;

    /**
     * Each keyword maps to itself. readProperties fills it only while it is empty, so a second
     * readProperties call does not reload or replace it.
     */
    public Hashtable keywords = new Hashtable();

    public Hashtable keywords2 = new Hashtable();

    /**
     * The key list given to the last readProperties call, stored even when no configuration is
     * found.
     */
    public Vector properties;

    /**
     * Returns segment sect and everything after it. For example, getDotSegment("a.b.c", 1) finds
     * the first dot at 1 and no dot after 3, so it returns "b.c".
     */
    public static String getDotSegment(String str, int sect) {
        return getDotSegmentRange(str, sect, Integer.MAX_VALUE);
    }

    /**
     * Returns zero-based dot segments start (inclusive) to end (exclusive) with their inner dots,
     * or null when the string has fewer than start dots. If the dots run out before end, the rest
     * of the string is returned. For "red.keyword.fg": range 0..1 gives "red" (endDot 3), and
     * range 1..2 gives "keyword" (startDot 3, endDot 11). For "abc", range 1..2 gives null and
     * range 0..1 gives "abc"; start equal to end gives "".
     */
    public static String getDotSegmentRange(String str, int start, int end) {
        // Starting at -1 makes the first search begin at index 0 and makes substring(startDot + 1)
        // start at 0 when start is 0.
        int startDot = -1;
        for (int i = 0; i < start; i++) {
            startDot = str.indexOf('.', startDot + 1);
            if (startDot < 0)
                return null;
        }
        int endDot = startDot;
        for (int i = start; i < end; i++) {
            endDot = str.indexOf('.', endDot + 1);
            if (endDot < 0)
                return str.substring(startDot + 1);
        }
        if (endDot == startDot)
            return "";
        return str.substring(startDot + 1, endDot);
    }

    /**
     * True only for the exact, case-sensitive text "true"; a missing key reads as "" and so gives
     * false.
     */
    public static boolean getBooleanProperty(IdeConfig cfg, String key) {
        return "true".equals(cfg.getProperty(key, ""));
    }

    /**
     * Every element of keys must be a String. Values are read from the configuration named
     * configKey, but only for keys that appear in the list.
     */
    public void readProperties(String configKey, Vector keys) {
        this.properties = keys;
        String schemeName = getName();
        IdeConfig config = IdeAccess.getConfigManager().getConfig(configKey);
        // With no configuration, nothing is changed except the properties field set above.
        if (config == null)
            return;

        // With the ConfigKeys values, prefix is "lioeditor.scheme.<name>." and colorsKey is
        // "lioeditor.scheme.<name>.colors.". The selected-set key "lioeditor.scheme.<name>.colors"
        // has no trailing dot, so it falls to the option branch and matches none of its suffixes.
        String prefix = PREFIX + SEPARATOR + SCHEME_KEY + SEPARATOR + schemeName + SEPARATOR;
        String colorsKey = prefix + COLORS_KEY + SEPARATOR;
        Vector cs = new Vector();
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.elementAt(i);
            // This test must come before the prefix test, because every colors key also starts
            // with prefix.
            if (key.startsWith(colorsKey)) {
                String suffix = key.substring(colorsKey.length());
                // From a suffix such as "dark.keyword", the set name is "dark" and the token is
                // "keyword". A suffix with no second segment, such as "dark", gives a null token
                // and is skipped. Each set name is collected once, in the order it first appears.
                String colorsName = getDotSegmentRange(suffix, 0, 1);
                String tokenName = getDotSegmentRange(suffix, 1, 2);

                if (colorsName != null && colorsName.length() != 0
                        && tokenName != null && tokenName.length() != 0) {
                    if (cs.indexOf(colorsName) < 0)
                        cs.addElement(colorsName);
                }
            } else if (key.startsWith(prefix)) {
                String suffix = key.substring(prefix.length());
                // The value is split on spaces and commas, so "if, else while" yields three
                // keywords.
                if (suffix.equals(KEYWORDS_KEY) && keywords.isEmpty()) {
                    StringTokenizer tokens = new StringTokenizer(config
                            .getProperty(key, ""), " ,", false);
                    while (tokens.hasMoreTokens()) {
                        String ktok = tokens.nextToken();
                        keywords.put(ktok, ktok);
                    }
                } else if (suffix.equals(KEYWORDS2_KEY)
                        && keywords2.isEmpty()) {
                    StringTokenizer tokens = new StringTokenizer(config
                            .getProperty(key, ""), " ,", false);
                    while (tokens.hasMoreTokens()) {
                        String ktok = tokens.nextToken();
                        keywords2.put(ktok, ktok);
                    }
                } else if (suffix.equals(TAB_SIZE_KEY)) {
                    int newval;
                    try {
                        newval = Integer
                                .parseInt(config.getProperty(key, ""));
                    } catch (NumberFormatException e) {
                        // A non-numeric value skips this key and leaves the current tab size in
                        // place.
                        continue;
                    }
                    if (newval < 1)
                        newval = 4;

                    if (newval > MAX_TAB_SIZE)
                        newval = MAX_TAB_SIZE;
                    if (tabSize != newval) {
                        tabSize = newval;

                    }

                } else if (suffix.equals(RIGHT_MARGIN_KEY)) {
                    int newval;
                    try {
                        newval = Integer
                                .parseInt(config.getProperty(key, ""));
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // For example, "-5" becomes 0 and "300" becomes 256; a non-numeric value keeps
                    // the current margin.
                    if (newval < 1)
                        newval = 0;

                    if (newval > 256)
                        newval = 256;
                    if (rightMargin != newval) {

                        rightMargin = newval;

                    }
                } else if (suffix.equals(CARET_SHAPE_KEY)) {
                    int newval;
                    // Only the exact value "horizontal" gives shape 1; any other text, including a
                    // missing value, gives 0.
                    if (config.getProperty(key, "").equals(HORIZONTAL_VALUE))
                        newval = 1;
                    else
                        newval = 0;
                    if (newval != caretShape) {
                        caretShape = newval;

                    }
                } else {
                    // Suffixes that match no known key are ignored, so unknown options in the key
                    // list have no effect.
                    boolean newval;
                    if (suffix.equals(CUT_LINE_ENDS_KEY)) {
                        if ((newval = getBooleanProperty(config, key)) != cutLineEnds) {
                            cutLineEnds = newval;

                        }

                    } else if (suffix.equals(OPTIMAL_FILL_KEY)) {
                        if ((newval = getBooleanProperty(config, key)) != optimalFill) {
                            optimalFill = newval;

                        }

                    } else if (suffix.equals(AUTO_INDENT_KEY)) {
                        if ((newval = getBooleanProperty(config, key)) != autoIndent) {
                            autoIndent = newval;

                        }

                    } else if (suffix.equals(SMART_INDENT_KEY)) {
                        if ((newval = getBooleanProperty(config, key)) != smartIndent) {
                            smartIndent = newval;

                        }

                    } else if (suffix.equals(CURSOR_THROUGH_TABS_KEY)) {
                        if ((newval = getBooleanProperty(config, key)) != cursorThroughTabs) {
                            cursorThroughTabs = newval;

                        }

                    } else if (suffix.equals(USE_TAB_CHAR_KEY)) {
                        if ((newval = getBooleanProperty(config, key)) != useTabChar) {
                            useTabChar = newval;

                        }

                    } else if (suffix.equals(GROUP_UNDO_KEY)) {
                        if ((newval = getBooleanProperty(config, key)) != groupUndo) {
                            groupUndo = newval;

                        }

                    }
                }// else
            }// else if
        }// for

        // Set names reuse an existing ColorScheme of the same name or create one, and then load
        // from the keys under colorsKey + name + ".". loadColors can leave a color null: a value
        // with only a foreground sets the background to null. Entries 16 and 17 therefore get
        // their constructor defaults back when that happens.
        if (cs.size() > 0) {
            for (int c = 0; c < cs.size(); c++) {
                String name = (String) cs.elementAt(c);

                ColorScheme scheme = findOrCreateScheme(name, true);
                scheme.loadColors(configKey, colorsKey + name + SEPARATOR);
                if (scheme.attributes[16].foreground == null)
                    scheme.attributes[16].foreground = Color.black;
                if (scheme.attributes[16].background == null)
                    scheme.attributes[16].background = Color.white;
                if (scheme.attributes[17].foreground == null)
                    scheme.attributes[17].foreground = Color.white;
                if (scheme.attributes[17].background == null)
                    scheme.attributes[17].background = Color.black;

            }
        }

        // The selected set is chosen after all sets are loaded, so a set created just above can be
        // selected in the same call.
        String colorName = config.getProperty(prefix + COLORS_KEY, "");
        for (int i = 0; i < schemes.size(); i++) {
            if (((ColorScheme) schemes.elementAt(i)).name.equals(colorName)) {
                selectedScheme = i;
                break;
            }
        }
        // applyDefaults runs after loading and selection and before open editors are updated.
        applyDefaults();

        Enumeration myEditors = IdeEditorManagerAccess.getEditorManager()
                .editors();
        IdeEditorEx edit;

        // apply the new settings to every open editor that uses this scheme
        while (myEditors.hasMoreElements()) {
            edit = (IdeEditorEx) myEditors.nextElement();

            // Editors are matched by the scheme name string; editors that use another scheme are
            // left untouched.
            if (schemeName.equals(edit.getHighligtingScheme())) {

                EditorText ed = edit.getCodeEditor();
                // Each owned bit is set or cleared on the current flags, so bits this class does
                // not own (0x10, 0x20 and others) are kept. For example, flags 0x30 with only
                // autoIndent true become 0x34.
                int edFlags = ed.getFlags();
                if (cutLineEnds) {
                    edFlags |= 1;
                } else {
                    edFlags &= ~1;
                }
                if (optimalFill) {
                    edFlags |= 2;
                } else {
                    edFlags &= ~2;
                }
                if (autoIndent) {
                    edFlags |= 4;
                } else {
                    edFlags &= ~4;
                }
                if (smartIndent) {
                    edFlags |= 8;
                } else {
                    edFlags &= ~8;
                }
                if (cursorThroughTabs) {
                    edFlags |= 0x40;
                } else {
                    edFlags &= ~0x40;
                }
                if (useTabChar) {
                    edFlags |= 0x80;
                } else {
                    edFlags &= ~0x80;
                }
                if (groupUndo) {
                    edFlags |= 0x100;
                } else {
                    edFlags &= ~0x100;
                }

                ed.setFlags(edFlags);
                // Unlike applyToEditor, this path also sets the caret mode and repaints the views.
                ed.setMode(caretShape);
                ed.setRightMargin(rightMargin);
                ed.setTabSize(tabSize);
                ed.repaintViews();
            }//if has editor
        }//while

    }// readProperties

    /**
     * Returns true only when the user picks Yes; No or closing the dialog gives false.
     */
    public static boolean confirmReset(Component parent) {
        if (JOptionPane.showConfirmDialog(parent, "Are you sure?",
                "Reset to default", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            return true;
        else
            return false;
    }

    /**
     * Finds the first scheme whose name equals name by a linear search. When there is no match, it
     * returns null if create is false. Otherwise it appends a new 32-entry scheme to schemes and
     * passes that scheme's attributes to applyAttributes before returning it.
     */
    public ColorScheme findOrCreateScheme(String name, boolean create) {
        int i;
        for (i = 0; i < schemes.size(); i++) {
            ColorScheme scheme = (ColorScheme) schemes.elementAt(i);
            if (scheme.name.equals(name))
                return scheme;
        }//for

        if (!create)
            return null;
        ColorScheme scheme = new ColorScheme(32);
        scheme.name = name;
        schemes.addElement(scheme);

        applyAttributes(scheme.attributes);
        return scheme;
    }

    /**
     * Called once for each newly created ColorScheme, before loadColors runs on it. loadColors
     * skips entries with no propertyKey, so only entries given a key here can be loaded from the
     * configuration.
     */
    public abstract void applyAttributes(TokenStyle[] attr);

    public abstract String getName();

    public abstract void splashEdit(EditorText ed);

    public abstract void applyDefaults();

    public abstract boolean canAcceptFile(String fileName);

    /**
     * Sets and clears the same seven flag bits as readProperties and keeps the other bits. It also
     * sets the margin and tab size, but not the caret mode, and it does not repaint.
     */
    public void applyToEditor(EditorText ced) {
        int edFlags = ced.getFlags();
        if (cutLineEnds) {
            edFlags |= 1;
        } else {
            edFlags &= ~1;
        }
        if (optimalFill) {
            edFlags |= 2;
        } else {
            edFlags &= ~2;
        }
        if (autoIndent) {
            edFlags |= 4;
        } else {
            edFlags &= ~4;
        }
        if (smartIndent) {
            edFlags |= 8;
        } else {
            edFlags &= ~8;
        }
        if (cursorThroughTabs) {
            edFlags |= 0x40;
        } else {
            edFlags &= ~0x40;
        }
        if (useTabChar) {
            edFlags |= 0x80;
        } else {
            edFlags &= ~0x80;
        }
        if (groupUndo) {
            edFlags |= 0x100;
        } else {
            edFlags &= ~0x100;
        }
        ced.setFlags(edFlags);
        ced.setRightMargin(rightMargin);
        ced.setTabSize(tabSize);
    }
}
