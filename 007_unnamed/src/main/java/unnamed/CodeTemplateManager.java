package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* This class manages the the code templates. In particular, it listens for key events and
* loads Code Template specific project and default configuration settings.
*/
public class CodeTemplateManager implements ConfigKeys, TemplateConstants, IdeProjectListener {

    /**
     * the singleton instance
     */
    public static CodeTemplateManager instance;

    /**
     * key binding for the expand template command
     * default is "VK_F9+CTRL_MASK".  Should be set from the configuration whenever
     * ever the default or project configuration changes.
     */
    public static int expandKeyCode;

    /**
     * key binding moving the cursor to the next template tag
     * default is "VK_I+CTRL_MASK".  Should be set from the configuration whenever
     * ever the default or project configuration changes.
     */
    public static int nextTagKeyCode;

    /**
     * whether a projct is open
     */
    public static boolean projectMode = false;

    /**
     * a cache of prototype templates for current default or project options
     */
    public static Hashtable schemes = new Hashtable ();

    /**
     * constructor.
     */
    public CodeTemplateManager () {
        // The instance is published before any listener is registered, so callbacks fired during
        // setup already find it.
        instance = this;
        // The cache is filled before the key listener is added, so the first key press already
        // sees the schemes.
        loadSchemes ();
        ((EditorViews) IdeEditorManagerAccess.getEditorManager()).addIdeEditorInputListener (
                                        new TemplateKeyListener());
        DefaultConfigListener cdl = new DefaultConfigListener();
        ((IPropertiesRO) IdeConfigManagerAccess.getConfigManager().
                                    getConfig ("$default")).addPropertyChangeListener (cdl);
        TemplateEditPanel.initialize();
        // Bindings start from the default configuration; projectOpened switches them to the
        // project configuration.
        CodeTemplateManager.loadKeyBindings ("$default");
        IdeProjectManagerAccess.getProjectManager().addProjectListener (this);
    }

    /**
     * called whenever the default configuration changes.
     * Reloads the key bindings.
     */
    public static void onDefaultConfigChanged (PropertyChangeEvent event) {
        reloadDefaultScope (event);
    }

    /**
     * called whenever the project configuration changes.
     * Reloads the key bindings.
     */
    public static void onProjectConfigChanged (PropertyChangeEvent event) {
        reloadProjectScope (event);
    }

    /**
     * unescapes the escape sequences "\n" (converted to a single newline character) and
     * "\t" (converted to a single tab character).
     */
    public static String unescape (String str) {
        // A backslash escapes any char: "\\x" becomes "x" and "\\\\" becomes a single backslash.
        StringBuffer res = new StringBuffer ();
        int len = str.length ();
        for (int cnt = 0; cnt < len; cnt++ ) {
            char ch = str.charAt (cnt);
            if (ch != '\\') {
                res.append (ch);
                continue;
            }
            // A trailing lone backslash is dropped, so "ab\\" yields "ab".
            if (++cnt >= len)
                break;
            ch = str.charAt (cnt);
            switch (ch) {
                case 't':
                    res.append ('\t');
                    break;
                case 'n':
                    res.append ('\n');
                    break;
                default:
                    res.append (ch);
            }
        }
        return res.toString();
    }

    /**
     * sets expand key binding after a change in the default configuration.
     */
    private static void reloadDefaultScope (PropertyChangeEvent event) {
        CodeTemplateManager.loadKeyBindings (projectMode ? "$project" : "$default");
    }

    /**
     * Expands the template at the cursor position.
     * 1. is the code editor read only ? -- if so, return false
     * 2. determine the template marked by the WordToken at that position
     * 3. there is such a template and some text is assigned to it
     *  and -- either forceExpansion is true
     *     or the template's flags allow expansion at this position
     *  then -- insert the template
     *     else -- return false
     */
    public static boolean expandTemplate (IdeEditorEx ideEditor, boolean forceExpansion) {

        EditorText codeEditor = ideEditor.getCodeEditor();
        if (codeEditor.isReadOnly ()) return false;
        String scheme = (((IdeEditor) ideEditor).getHighligtingScheme ());
        // no highlighting scheme assigned to this editor: fall back to "plain"
        if (scheme.length () == 0) scheme = "plain";
        // Schemes are keyed by highlighting scheme name; an editor whose scheme has no templates
        // never expands.
        Hashtable templates = (Hashtable) CodeTemplateManager.schemes.get (scheme);
        if (templates == null) return false;

        CodeEditorBase view = codeEditor.getCurrentView ();
        char text [] = codeEditor.getText ();
        int offset = view.getCaretOffset ();
        int tabSize = codeEditor.getTabSize ();
        char delim = 0;
        String lineSep = codeEditor.getLineSeparator ();
        // A one-char separator leaves delim at 0, which later means no first char is written
        // before lineEnd.
        char lineEnd;
        // a two-char separator is written as delim followed by lineEnd
        if (lineSep.length () > 1) {
            lineEnd = lineSep.charAt (1);
            delim = lineSep.charAt (0);
        } else {
            lineEnd = lineSep.charAt (0);
        }
        WordToken word = new WordToken (text, offset, lineEnd, delim);
        // bail out if no word is found at the cursor position
        if (word.word.length () == 0) return false;

        // check if a template with the name word.word has been registered
        TemplateEntry tmpl = (TemplateEntry) templates.get (word.word);
        // Template names are matched exactly against the word at the cursor, with no case folding.
        if (tmpl == null) return false;                 // no such entry, leave in peace ...
        if (tmpl.text == null) return false;            // no text, leave in peace ...
        if (tmpl.text.length () == 0) return false;     // no text, leave in peace ...

        // flag 0x80 allows expansion on a plain space; without it the template
        // only expands when expansion is forced
        if ((tmpl.flags & 0x80) == 0 && !forceExpansion) return false;

        // tagRange receives the start and end offsets of the first backquoted tag in the expanded
        // text.
        int tagRange [] = new int [2];
        StringBuffer resultBuffer = new StringBuffer ();

        // flags 1, 4, 2 and 8 restrict expansion by the blanks around the word
        if (!forceExpansion) {
            // Repeats the 0x80 check above, so an unforced expansion still needs that flag here.
            if ((tmpl.flags & 0x80) == 0) return false;
            // Flag 1 needs a blank after the word, 4 a blank before it, while 2 and 8 forbid those
            // blanks.
            if (!word.blankAfter && (tmpl.flags & 1) != 0) return false;
            if (!word.blankBefore && (tmpl.flags & 4) != 0) return false;
            if (word.blankAfter && (tmpl.flags & 2) != 0) return false;
            if (word.blankBefore && (tmpl.flags & 8) != 0) return false;
        }

        // blanks on both sides of the word: replace it by the template and indent
        // every template line like the word's line, using tabs and spaces when the
        // editor flag 2 is set, else spaces only

        if (word.blankAfter && word.blankBefore) {

            int leadBlanks = 0;
            int offset0 = word.start;
            char c;
            // Scans from word.start, so the word's start offset is taken as the start of its
            // line's indentation.
            while ( (c = text [offset0])  == 0x20 || c == 0x9) {
                if (c == 0x20) leadBlanks++;
                else leadBlanks = leadBlanks + tabSize;
                offset0++;
            }
            int tabPrefix = 0;
            int blankPrefix = 0;
            boolean useBlanks =
                (codeEditor.getFlags () & 2) != 0;
            if (useBlanks) {
                // With tabSize 4 and 6 columns, the indent is 1 tab and 2 spaces.
                tabPrefix = leadBlanks / tabSize;
                blankPrefix = leadBlanks % tabSize;
            } else {
                blankPrefix = leadBlanks;
            }
            // true so the first template line also gets the indent.
            boolean indentInserted = true;
            for (int cnt = 0; cnt < (tmpl.text.length ()); cnt++) {
                if (indentInserted ) {
                    for (int tabCnt = 0; tabCnt < tabPrefix; tabCnt++) {
                        resultBuffer.append ('\t');
                    }
                    for (int blankCnt = 0; blankCnt < blankPrefix; blankCnt++) {
                        resultBuffer.append (' ');
                    }
                }
                    
                switch (tmpl.text.charAt (cnt)) {
                    // Carriage returns in the template are dropped; line breaks come only from the
                    // editor's own separator.
                    case '\r':
                        break;
                    case '\n':
                        if (delim != 0) resultBuffer.append (delim);
                        resultBuffer.append (lineEnd);
                        break;
                    default:
                        resultBuffer.append (tmpl.text.charAt (cnt));
                }

                // '\r' leaves the flag unchanged, so "\r\n" still indents the next line.
                if (tmpl.text.charAt (cnt) != '\r')
                    indentInserted = (tmpl.text.charAt (cnt)  == '\n');
            }
            
            // The whole span from word.start to word.end is replaced, indentation included, which
            // is why the indent is rebuilt into the result.
            view.setSelectionBlock (word.start, word.end, 0);
            view.replaceSelection (resultBuffer.toString ());
            char expandedText [] = resultBuffer.toString ().toCharArray ();
            boolean found = findTagRange (expandedText, 0, tagRange);
            // select the first tag if there is one, else put the caret after the indentation
            if (found) view.setSelectionBlock (word.start + tagRange [0],
                                                word.start + tagRange [1] + 1,
                                                0);
            else view.setSelectionBlock (word.start + tabPrefix + blankPrefix,
                                            word.start + tabPrefix + blankPrefix,
                                            0);
            return true;
        }

        // otherwise replace the word before the cursor by the template
        for (int cnt = 0; cnt < (tmpl.text.length ()); cnt++) {
            switch (tmpl.text.charAt (cnt)) {
                case '\r':
                    break;
                case '\n':
                    if (delim != 0) resultBuffer.append (delim);
                    resultBuffer.append (lineEnd);
                    break;
                default:
                    resultBuffer.append (tmpl.text.charAt (cnt));
            }
        }

        // Assumes the word ends at the caret, so the replaced span is the word.length() chars just
        // before the caret.
        int startOffset = offset - word.word.length ();
        // The tag is searched in the inserted text, so its offsets are relative to startOffset.
        boolean found = findTagRange (resultBuffer.toString().toCharArray(), 0, tagRange);
        view.setSelectionBlock (startOffset, offset, 0);
        view.replaceSelection (resultBuffer.toString ());
        if (found) view.setSelectionBlock (startOffset + tagRange [0],
                                            startOffset + tagRange [1] + 1, 0);
        else view.setSelectionBlock (startOffset, startOffset, 0);
        return true;
    }

    /**
     * invoked whenever the next template tag key is pressed.
     * selects the next template tag after the cursor.
     */
    public static void nextTemplateTag (IdeEditorEx ideEditor) {
        EditorText codeEditor = ideEditor.getCodeEditor();
        CodeEditorBase view = codeEditor.getCurrentView();
        char text [] = codeEditor.getText ();
        int offset = view.getCaretOffset ();
        int tagRange [] = new int[2];
        // Searching starts one past the caret, so a tag opening right at the caret is skipped and
        // the next one is found.
        boolean found = findTagRange (text, offset + 1, tagRange);
        // if found, we try to select the text including the two swingqoutes
        if (found) view.setSelectionBlock (tagRange [0], tagRange [1] + 1, 0);
    }

    /**
     * returns the dot-separated segments from startSegment up to endSegment,
     * or null if text has fewer than startSegment dots.
     */
    public static String getSegment (String text, int startSegment, int endSegment) {
        // -1 makes the first indexOf start at 0. With startSegment 0 the result begins at the
        // start of text.
        int start = -1;
        for (int cnt = 0; cnt < startSegment; cnt++) {
            start = text.indexOf ('.', start + 1);
            if (start < 0) return null;
        }
        int end = start;
        for (int cnt = startSegment; cnt < endSegment; cnt++) {
            end = text.indexOf ('.', end + 1);
            // Fewer dots than endSegment: the rest of text is returned. getSegment("a.b", 1, 2)
            // gives "b".
            if (end < 0) return (text.substring (start + 1));
        }
        if (end == start) return "";    // startSegment == endSegment
        return (text.substring (start + 1, end));
    }

    /**
     * loads the templates into the cache ...
     */
    public static void loadSchemes () {
        IPropertiesRO defConfig = IdeAccess.getConfigManager().getConfig ("$default");
        if (defConfig == null) return;

        // Only properties of the default configuration are read; project configuration never adds
        // templates.
        String prefix = "lioeditor.scheme.";
        Enumeration propertyNames = defConfig.propertyNames ();
        while (propertyNames.hasMoreElements ()) {
            String name = (String) propertyNames.nextElement ();
            if (!name.startsWith (prefix)) continue;
            String actualName = name.substring (prefix.length());
            // Keeps only names of the form <scheme>.codetemplate.<rest>.
            if (!"codetemplate".equals (getSegment (actualName, 1, 2))) continue;

            String scheme = getSegment (actualName, 0, 1);
            if (scheme == null) continue;
            if (scheme.length () == 0) continue;

            // name is lioeditor.scheme.<scheme>.codetemplate.<number>
            if (actualName.length () <= "codetemplate".length () + 1 + scheme.length () + 1) continue;

            String templateName = actualName.substring ("codetemplate".length() + 1 + scheme.length () + 1);
            if (templateName.length () == 0) continue;
            int order = 0;
            try {
                // The key suffix must be an integer; it becomes the entry's order and is never
                // used as its lookup key.
                order = Integer.parseInt (templateName);
            } catch (NumberFormatException e) {
                continue;
            }
            
            // The first template of a scheme creates that scheme's table and registers one
            // configuration page for it.
            if (!CodeTemplateManager.schemes.containsKey (scheme)) {
                CodeTemplateManager.schemes.put (scheme, new Hashtable ());
                CodeTemplatePage page = new CodeTemplatePage ();
                page.schemeName = scheme;
                EllipsisPropertyView.addEditor (page);
            }
            Hashtable templates = (Hashtable) CodeTemplateManager.schemes.get (scheme);
            String value = defConfig.getProperty (name, "");
            if (value == null) continue;
            if (value.length () == 0) continue;

            // find NUM :
            int end = value.indexOf (':');
            // Values have the form <flags>:<name>:<text>; an empty flags or name field skips the
            // entry.
            if (end <= 0) continue;
            String flagSpec = value.substring (0, end);
            String templateSpec = value.substring (end + 1);
            // find NAME :
            end = templateSpec.indexOf (':');
            if (end <= 0) continue;
            String templateName2 = templateSpec.substring (0, end);
            // Only the first two colons split fields, so the text may itself contain colons.
            String template = unescape (templateSpec.substring (end + 1));
            int flags = 0;
            try {
                flags = Integer.parseInt (flagSpec);
            } catch (NumberFormatException e) {
                // Flags that are not a number become 0, so that template never expands on a plain
                // space.
                flags = 0;
            }
            TemplateEntry entry = new TemplateEntry ();
            entry.name = templateName2;
            entry.text = template;
            entry.flags = flags;
            entry.order = order;
            // Entries are keyed by the name inside the value; a later duplicate name replaces the
            // earlier one in enumeration order.
            templates.put (templateName2, entry);
        }
    }

    /**
     * finds the range of the first Swingqoute tag range.
     *      text:       array of chars
     *      fromIndex:  index to start searching at
     *      range:      upon exit, the range vector holds the
     *                          start and end positions of
     *                          the first tag found, i.e. `xyz`
     *                          The end position of the tag is the
     *                          position of the second delimiter char
     *                          in the range.
     *      method fails if
     *          (1) the tag contains a line break
     *          (2) no second delimiter char is found before the end
     *              of the text or a 0 char
     */
    public static boolean findTagRange (char[] text, int fromIndex, int[] range) {
        if (fromIndex >= text.length) return false;
        // A 0 char ends the search as if it were the end of the text.
        if (text[fromIndex] == 0) return false;
        int startIndex = -1;
        for (int i = fromIndex; i < text.length; i++) {
            char ch = text[i];
            if (ch == 0) return false;
            if (ch == 0x60) {        // '`'
                if (startIndex == -1) startIndex = i;
                else {
                    range [0] = startIndex;
                    range [1] = i;
                    return true;
                }
                continue;
            }
            // A line break before the closing backquote fails the search rather than restarting
            // it, so later tags are not reached.
            if (ch == '\n' && startIndex != -1) return false;
        }
        return false;
    }

    /**
     * handles the expand template key (forced expansion), a plain space (expansion
     * where the template allows it) and the next template tag key.
     */
    public static boolean handleKeyEvent (java.awt.event.KeyEvent keyEvent, IdeEditorEx codeEditor) {
        // The expand key is checked first, so a binding that is also a plain space is always a
        // forced expansion.
        if (KeyStrokeTable.matchesKeyEvent (keyEvent, expandKeyCode))
            return expandTemplate (codeEditor, true);
        else if (keyEvent.getKeyCode() == KeyEvent.VK_SPACE && keyEvent.getModifiers() == 0)
            return expandTemplate (codeEditor, false);
        else if (KeyStrokeTable.matchesKeyEvent (keyEvent, nextTagKeyCode)) {
            CodeTemplateManager.nextTemplateTag (codeEditor);
            // The key is consumed even when no tag follows the caret.
            return true;
        } else return false;
    }

    /**
     * sets the key bindings after a change in the project configuration.
     */
    private static void reloadProjectScope (PropertyChangeEvent event) {
        CodeTemplateManager.loadKeyBindings ("$project");
    }

    //The following is a IdeProjectListener
    /**
    * Type: IdeProjectListener
    * Handle the <code>close query</code> action.
    */
    public void projectCloseQuery(com.cyrenia.openapi.ide.project.IdeProjectEvent ideProjectEvent) {
    }

    /**
    * Type: IdeProjectListener
    * Handle the <code>close</code> action.
    */
    public void projectClosed(com.cyrenia.openapi.ide.project.IdeProjectEvent ideProjectEvent) {
        projectMode = false;
        // Falls back to the default bindings.
        loadKeyBindings ("$default");
    }

    /**
    * Type: IdeProjectListener
    * Handle the <code>open</code> action.
    */
    public void projectOpened(com.cyrenia.openapi.ide.project.IdeProjectEvent ideProjectEvent) {
        projectMode = true;
        loadKeyBindings ("$project");
        // Every opening adds another listener to the project configuration; none is removed on
        // close.
        ProjectConfigListener pcl = new ProjectConfigListener();
        ((IPropertiesRO) IdeConfigManagerAccess.getConfigManager().
                                    getConfig ("$project")).addPropertyChangeListener (pcl);
    }

    /**
     * sets expandKeyCode and nextTagKeyCode.
     */
    public static void loadKeyBindings (String config) {
        IPropertiesRO actConfig = IdeAccess.getConfigManager().getConfig (config);
        if (actConfig == null) return;
        expandKeyCode = KeyStrokeTable.parseKeyBinding (actConfig.getProperty (
                                "lioeditor.keys.expand_template", "VK_F9+CTRL_MASK"));
        nextTagKeyCode = KeyStrokeTable.parseKeyBinding (actConfig.getProperty (
                                "lioeditor.keys.template_next_tag", "VK_I+CTRL_MASK"));
    }
    
} // end class CodeTemplateManager
