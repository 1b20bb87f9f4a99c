/*
 * Keeps the plain-text editor settings and a list of named color schemes in static fields, and
 * applies them to text editors. sysStart must run first: it creates the single instance, registers
 * it and adds the four built-in schemes. readProperties then reads a config, clamps the numeric
 * values, merges color schemes from it, picks the current one, and pushes everything to every open
 * editor that has no highlighting scheme. splashEdit applies the same settings to one newly opened
 * editor, and getEdFlags turns the boolean options into the bit mask the editors take.
 */
package com.cyrenia.together.impl.editor.langs.plain;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import unnamed.AbstractEditorScheme;
import unnamed.ColorScheme;
import unnamed.ConfigKeys;
import unnamed.EditHandler;
import unnamed.EditorEventListener;
import unnamed.EditorText;
import unnamed.EditorViews;
import unnamed.EllipsisPropertyView;
import unnamed.FileHandlerRegistry;
import unnamed.TextEditor;
import unnamed.TokenStyle;

public class EditorPlainSchemeSys implements EditorEventListener, ConfigKeys, EditHandler {
    /**
     * Set by sysStart and registered there; the other shared state is static, so this instance
     * holds no settings of its own.
     */
    public static EditorPlainSchemeSys self;
    /**
     * Serves as the number of slots given to each new ColorScheme and also as the upper limit for
     * tab_size.
     */
    public static final int MAX_HL_BITS = 32;
    /**
     * Holds ColorScheme objects in creation order; curScheme is an index into it, so entries must
     * never be removed or reordered.
     */
    public static Vector mySchemes = new Vector();
    /**
     * Starts at 1, which after sysStart is "classic", and keeps that value unless a config names a
     * scheme that exists.
     */
    public static int curScheme = 1;
    public static int tabSize = 4;
    public static int rightMargin = 80;
    public static int caretType = 0;
    public static boolean cutLineEnds = false;
    public static boolean optFill = false;
    public static boolean autoIndent = false;
    public static boolean cursThroughTab = false;
    public static boolean useTabChar = false;
    public static boolean groupUndo = false;
    public static final String PLAIN = "plain";

    public boolean canAcceptFile(String fileName) {
        return false;
    }
    public String getName() {
        return null;
    }
    public void readProperties(final String config, final Vector propsToRead) {
        // Kept even if the config turns out to be missing.
        propNames = propsToRead;
        IdeConfig letsRead = IdeAccess.getConfigManager().getConfig(config);
        // With no config nothing changes, not even the open editors.
        if (letsRead == null)
            return;
        String generalPrefix = "lioeditor.scheme.plain.";
        String colorsPrefix = generalPrefix + "colors.";

        Vector colorsNames = new Vector();
        for (int i = 0; i < propsToRead.size(); i++) {
            String thisProp = (String)propsToRead.elementAt(i);
            if (thisProp.startsWith(colorsPrefix)) {
                // For a key such as colors.<name>.<prop>, getDotSegmentRange pulls the scheme name
                // and the property name out of the remainder.
                String reminder = thisProp.substring(colorsPrefix.length());
                String colorsName = AbstractEditorScheme.getDotSegmentRange(reminder, 0, 1);
                String propName = AbstractEditorScheme.getDotSegmentRange(reminder, 1, 2);
                // Keys with an empty scheme name or property name are skipped, and each scheme
                // name is collected only once however many of its properties appear.
                if (colorsName != null && colorsName.length() != 0 &&
                    propName != null && propName.length() != 0 &&
                    colorsNames.indexOf(colorsName) < 0)
                    colorsNames.addElement(colorsName);
            } else if (thisProp.startsWith(generalPrefix)) {
                // The key lioeditor.scheme.plain.colors (no trailing dot) also lands here, as
                // propName "colors", and matches no branch; it is read later to pick the current
                // scheme.
                String propName = thisProp.substring(generalPrefix.length());
                int intValue;
                boolean boolValue;
                if (propName.equals("tab_size")) {
                    try {
                        intValue = Integer.parseInt(((IPropertiesRO)letsRead).getProperty(thisProp, ""));
                    } catch (NumberFormatException e) {
                        // A value that is not a number leaves tabSize as it was and moves on to
                        // the next key.
                        continue;
                    }
                    // Values below 1 become 4 and values above 32 become 32, so "0" gives 4 and
                    // "40" gives 32.
                    if (intValue < 1)
                        intValue = 4;
                    if (intValue > MAX_HL_BITS)
                        intValue = MAX_HL_BITS;
                    if (tabSize != intValue)
                        tabSize = intValue;
                } else if (propName.equals("right_margin")) {
                    try {
                        intValue = Integer.parseInt(((IPropertiesRO)letsRead).getProperty(thisProp, ""));
                    } catch (NumberFormatException e) {
                        // A value that is not a number leaves rightMargin unchanged.
                        continue;
                    }
                    // Values below 1 become 0 and values above 256 are capped, so "-5" gives 0 and
                    // "300" gives 256.
                    if (intValue < 1)
                        intValue = 0;
                    if (intValue > 256)
                        intValue = 256;
                    if (rightMargin != intValue)
                        rightMargin = intValue;
                } else if (propName.equals("caret.shape")) {
                    // Only the exact text "horizontal" selects caret mode 1; any other value, or
                    // none, gives 0.
                    intValue = ((IPropertiesRO)letsRead).getProperty(thisProp, "").equals("horizontal") ? 1 : 0;
                    if (intValue != caretType)
                        caretType = intValue;
                } else if (propName.equals("cut_line_ends")) {
                    if ((boolValue = AbstractEditorScheme.getBooleanProperty(letsRead, thisProp)) !=
                        cutLineEnds)
                        cutLineEnds = boolValue;
                } else if (propName.equals("optimal_fill")) {
                    if ((boolValue = AbstractEditorScheme.getBooleanProperty(letsRead, thisProp)) != optFill)
                        optFill = boolValue;
                } else if (propName.equals("auto_indent")) {
                    if ((boolValue = AbstractEditorScheme.getBooleanProperty(letsRead, thisProp)) != autoIndent)
                        autoIndent = boolValue;
                } else if (propName.equals("cursor_throwgh_tabs")) {
                    if ((boolValue = AbstractEditorScheme.getBooleanProperty(letsRead, thisProp)) != cursThroughTab)
                        cursThroughTab = boolValue;
                } else if (propName.equals("use_tab_char")) {
                    if ((boolValue = AbstractEditorScheme.getBooleanProperty(letsRead, thisProp)) != useTabChar)
                        useTabChar = boolValue;
                } else if (propName.equals("group_undo")) {
                    if ((boolValue = AbstractEditorScheme.getBooleanProperty(letsRead, thisProp)) != groupUndo)
                        groupUndo = boolValue;
                }
            }
        }
        if (colorsNames.size() > 0)
            for (int i = 0; i < colorsNames.size(); i++) {
                String colorsName = (String)colorsNames.elementAt(i);
                // Passing true means a scheme name first seen in this config is appended to
                // mySchemes instead of being dropped.
                ColorScheme cs = schemeByName(colorsName, true);
                cs.loadColors(config, colorsPrefix + colorsName + ".");
                // Slots 16 and 17 are the normal and selected text colors handed to every editor,
                // so they are never left null: missing ones fall back to black on white and white
                // on black.
                if (cs.attributes[16].foreground == null)
                    cs.attributes[16].foreground = Color.black;
                if (cs.attributes[16].background == null)
                    cs.attributes[16].background = Color.white;
                if (cs.attributes[17].foreground == null)
                    cs.attributes[17].foreground = Color.white;
                if (cs.attributes[17].background == null)
                    cs.attributes[17].background = Color.black;
            }
        // here, let's set current color scheme
        String scheme = ((IPropertiesRO)letsRead).getProperty(generalPrefix + "colors", "");
        // A name that matches no scheme, including an empty value, leaves curScheme at its
        // previous index.
        for (int i = 0; i < mySchemes.size(); i++)
            if (((ColorScheme)mySchemes.elementAt(i)).name.equals(scheme)) {
                curScheme = i;
                break;
            }
        // Needs mySchemes to hold more than curScheme entries, which sysStart ensures.
        ColorScheme cs = (ColorScheme)mySchemes.get(curScheme);
        Color fg = cs.attributes[16].foreground;
        Color bg = cs.attributes[16].background;
        Color fgSel = cs.attributes[17].foreground;
        Color bgSel = cs.attributes[17].background;
        // now update all editors
        Vector oo = EditorViews.snapshotEditors();
        for (int i = 0; i < oo.size(); i++) {
            TextEditor ed = (TextEditor)(oo.elementAt(i));
            // Editors that use a highlighting scheme keep their own colors and settings; only
            // those with an empty scheme name are updated.
            if (ed.getHighligtingScheme().length() != 0)
                continue;
            EditorText ct = ed.getCodeEditor();
            // The same values splashEdit uses, so open editors and newly opened ones end up
            // looking the same.
            ct.setColors(fg, bg, fgSel, bgSel, 0, 0);
            ct.setFlags(getEdFlags());
            ct.setMode(caretType);
            ct.setRightMargin(rightMargin);
            ct.setTabSize(tabSize);
            ct.repaintViews();
        }
    }
    public static Vector propNames;
    /**
     * Searches by exact name and returns the first match, so a name is stored at most once when
     * lookups go through here. With create false an unknown name gives null; with create true a
     * new scheme is appended and its slots 16 to 19 are labelled.
     */
    public static ColorScheme schemeByName(String n, boolean create) {
        for (int i = 0; i < mySchemes.size(); i++) {
            ColorScheme res = (ColorScheme)mySchemes.elementAt(i);
            if (res.name.equals(n))
                return res;
        }
        if (!create)
            return null;
        ColorScheme res = new ColorScheme(MAX_HL_BITS);
        res.name = n;
        mySchemes.addElement(res);
        setBitNames(res.attributes);
        return res;
    }
    /**
     * Gives slots 16 to 19 the property keys used when loading colors and the labels shown for
     * them; it does not touch colors.
     */
    public static void setBitNames(TokenStyle bits[]) {
        bits[16].propertyKey = "normal";
        bits[16].label = "Default text";
        bits[17].propertyKey = "select";
        bits[17].label = "Selected text";
        bits[18].propertyKey = "naviselect";
        bits[18].label = "Navigation Selection";
        bits[19].propertyKey = "userselect";
        bits[19].label = "User Selection";
    }
    /**
     * Every fill method first clears all foreground and background colors and resets all font
     * styles to plain, then sets only slots 16 to 19, so earlier colors in other slots never carry
     * over.
     */
    public static void fillHLItemsClassic(TokenStyle bits[]) {
        int i;
        for (i = 0; i < bits.length; i++)
            bits[i].foreground = bits[i].background = null;
        for (i = 0; i < bits.length; i++)
            bits[i].fontStyle = Font.PLAIN;
        // normal and selected text
        bits[16].foreground = new Color(255,255,0);
        bits[16].background = new Color(0,0,128);
        bits[17].foreground = new Color(0,0,128);
        bits[17].background = new Color(192,192,192);
        // navigation selection
        bits[18].background = Color.blue;
        bits[18].foreground = Color.white;
        // user selection
        bits[19].background = Color.gray;
        bits[19].foreground = Color.white;
    }
    public static void fillHLItemsDef(TokenStyle bits[]) {
        int i;
        for (i = 0; i < bits.length; i++)
            bits[i].foreground = bits[i].background = null;
        for (i = 0; i < bits.length; i++)
            bits[i].fontStyle = Font.PLAIN;
        // normal and selected text
        bits[16].foreground = new Color(0,0,0);
        bits[16].background = new Color(255,255,255);
        bits[17].foreground = new Color(255,255,255);
        bits[17].background = new Color(0,0,0);
        // navigation selection
        bits[18].background = new Color(0,255,255);
        bits[18].foreground = new Color(0,0,0);
        // user selection
        bits[19].background = new Color(0, 0, 128);
        bits[19].foreground = new Color(255,255,255);
    }
    public static void fillHLItemsOcean(TokenStyle bits[]) {
        int i;
        for (i = 0; i < bits.length; i++)
            bits[i].foreground = bits[i].background = null;
        for (i = 0; i < bits.length; i++)
            bits[i].fontStyle = Font.PLAIN;
        // normal and selected text
        bits[16].foreground = new Color(0,0,0);
        bits[16].background = new Color(0,255,255);
        bits[17].foreground = new Color(0,255,255);
        bits[17].background = new Color(0,0,255);
        // navigation selection
        bits[18].background = Color.blue;
        bits[18].foreground = Color.white;
        // user selection
        bits[19].background = Color.gray;
        bits[19].foreground = Color.white;
    }
    public static void fillHLItemsTwilight(TokenStyle bits[]) {
        int i;
        for (i = 0; i < bits.length; i++)
            bits[i].foreground = bits[i].background = null;
        for (i = 0; i < bits.length; i++)
            bits[i].fontStyle = Font.PLAIN;
        // normal and selected text
        bits[16].foreground = new Color(255,255,255);
        bits[16].background = new Color(0,0,0);
        bits[17].foreground = new Color(0,0,0);
        bits[17].background = new Color(0,0,255);
        // navigation selection
        bits[18].background = Color.blue;
        bits[18].foreground = Color.white;
        // user selection
        bits[19].background = Color.gray;
        bits[19].foreground = Color.white;
    }
    /**
     * Maps each option to a bit: cut line ends 1, optimal fill 2, auto indent 4, cursor through
     * tabs 0x40, tab char 0x80, group undo 0x100. With only autoIndent and useTabChar set the
     * result is 4 | 0x80 = 0x84 (132).
     */
    public static int getEdFlags() {
        int flags = 0;
        if (cutLineEnds)
            flags |= 1;
        else
            flags &= ~1;
        if (optFill)
            flags |= 2;
        else
            flags &= ~2;
        if (autoIndent)
            flags |= 4;
        else
            flags &= ~4;
        if (cursThroughTab)
            flags |= 0x40;
        else
            flags &= ~0x40;
        if (useTabChar)
            flags |= 0x80;
        else
            flags &= ~0x80;
        if (groupUndo)
            flags |= 0x100;
        else
            flags &= ~0x100;
        return flags;
    }
    @Override
    public void splashEdit(final EditorText ed) {
        // A plain-text editor runs without a highlighter.
        ed.setHighlighter(null);
        ed.setFlags(EditorPlainSchemeSys.getEdFlags());
        ed.setRightMargin(rightMargin);
        ed.setTabSize(tabSize);
        // Uses the same slots 16 and 17 as readProperties; it fails if sysStart has not yet filled
        // mySchemes.
        ColorScheme cs = (ColorScheme)mySchemes.get(curScheme);
        ed.setColors(cs.attributes[16].foreground,
            cs.attributes[16].background,
            cs.attributes[17].foreground,
            cs.attributes[17].background,
            0, 0);
    }
    public static void sysStart() {
        self = new EditorPlainSchemeSys();
        FileHandlerRegistry.register(self);
        // The built-in schemes get indexes 0 to 3 in this order (def, classic, twilight, ocean),
        // which is what the initial curScheme of 1 refers to.
        ColorScheme mp = schemeByName("def", true);
        mp.description = "Default";
        fillHLItemsDef(mp.attributes);
        mp = schemeByName("classic", true);
        mp.description = "Classic";
        fillHLItemsClassic(mp.attributes);
        mp = schemeByName("twilight", true);
        mp.description = "Twilight";
        fillHLItemsTwilight(mp.attributes);
        mp = schemeByName("ocean", true);
        mp.description = "Ocean";
        fillHLItemsOcean(mp.attributes);
        EllipsisPropertyView.registerCreator(new AnyDlgAreaCreatorPlain());
    }
}
