/*
 * Java language support for the editor: it accepts .java and .jav files, seeds its two keyword
 * maps, and defines four built-in colour schemes. Each scheme holds an array of TokenStyle slots.
 * applyAttributes gives every slot its property key and label, and the set*Styles methods fill in
 * colours and font styles. registerSchemes is the entry point. It creates the shared instance,
 * registers it with FileHandlerRegistry, creates and fills the four schemes, and adds the Java
 * colours options page. splashEdit attaches a ProfileCodeHighlighter to an editor and applies the
 * scheme to it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

public class JavaLanguageSupport extends AbstractEditorScheme implements ConfigKeys, EditHandler{
  /**
   * Reserved words and literals that applyDefaults copies into the keywords map, each word used as
   * both key and value.
   */
  public static final String[] keywords3 = new String[] { "true", "false", "void", "boolean", "byte", "char", 
    "short", "int", "long", "float", "double", "return", "if", "else", "continue", "for", "while", "do", "switch",
    "case", "break", "default", "instanceof", "throws", "throw", "try", "catch", "finally", "null", "this", "new", "super",
    "public", "protected", "private", "synchronized", "static", "abstract", "final", "transient", "volatile", "native",
    "class", "interface", "package", "import", "extends", "implements"};
  /**
   * java.lang type names that applyDefaults copies into keywords2, keyed and valued by the name.
   */
  public static final String[] typeNames = new String[] { "Cloneable", "Comparable", "Runnable", "Void", "String",
    "Boolean", "Byte", "Character", "Short", "Integer", "Long", "Float", "Double", "Object", "Class", "Number",
    "ClassLoader", "Math", "Process", "Runtime", "SecurityManager", "StringBuffer", "System", "Thread",
    "ThreadGroup", "ThreadLocal", "Throwable" };
    
  public static final String languageId = "java";
  
  /**
   * The check ignores case, so "JAVA" or "Jav" is accepted. Any other extension, including "",
   * returns false, and a null extension throws NullPointerException at toLowerCase.
   */
  public boolean canAcceptFile(String ext) {
    ext = ext.toLowerCase();
    if ("java".equals(ext)) return true;
    if ("jav".equals(ext)) return true;
    return false;
  }
  
  /**
   * Every set*Styles method first clears all slots to null colours and plain font, then colours
   * only some of them, so any slot left out keeps no colour of its own. Index 19 is the highest
   * slot used, so the array needs at least 20 entries. Slots match applyAttributes: 0 and 1 are
   * comments, 2 and 3 are string and character constants, 4 numbers, 5 operators, 6 Java keywords,
   * 7 user keywords, 16 normal text, 17 selection, 18 and 19 navigation and user selection.
   */
  public static void setClassicStyles(TokenStyle[] clrs) {
    for (int i = 0; i < clrs.length; i++) {
      clrs[i].foreground = null;
      clrs[i].background = null;
      clrs[i].fontStyle = Font.PLAIN;
    }
    
    clrs[16].foreground = new Color(255, 255, 0);
    clrs[16].background = new Color(0, 0, 128);
    clrs[17].foreground = new Color(0, 0, 128);
    clrs[17].background = new Color(192, 192, 192);
    clrs[18].foreground = new Color(0, 0, 128);
    clrs[18].background = new Color(192, 192, 192);
    clrs[19].foreground = new Color(0, 0, 128);
    clrs[19].background = new Color(192, 192, 192);
    
    clrs[0].foreground = clrs[1].foreground = new Color(192, 192, 192);
    clrs[0].fontStyle = clrs[1].fontStyle = Font.ITALIC;
    clrs[2].foreground = clrs[3].foreground = new Color(0, 255, 255);
    clrs[4].foreground = new Color(255, 0, 255);
    clrs[5].foreground = new Color(0, 255, 0);
    clrs[6].foreground = new Color(255, 255, 255);
    
    // These assignments run last, so they set the final colours: navigation selection is white on
    // blue and user selection is white on grey.
    clrs[18].background = new Color(0, 0, 255);
    clrs[18].foreground = new Color(255, 255, 255);
    
    clrs[19].background = new Color(128, 128, 128);
    clrs[19].foreground = new Color(255, 255, 255);
  }
  
  /**
   * Here slots 5 (operators) and 7 (user keywords) get no colour. Slot 18 ends as black on cyan
   * and slot 19 as white on navy.
   */
  public static void setDefaultStyles(TokenStyle[] clrs) {
    for (int i = 0; i < clrs.length; i++) {
      clrs[i].foreground = null;
      clrs[i].background = null;
      clrs[i].fontStyle = Font.PLAIN;
    }
    
    clrs[16].foreground = new Color(0, 0, 0);
    clrs[16].background = new Color(255, 255, 255);
    
    clrs[17].foreground = new Color(255, 255, 255);
    clrs[17].background = new Color(0, 0, 0);
    
    clrs[18].foreground = new Color(255, 255, 255);
    clrs[18].background = new Color(0, 0, 0);
    clrs[19].foreground = new Color(255, 255, 255);
    clrs[19].background = new Color(0, 0, 0);
    
    clrs[0].foreground = clrs[1].foreground = new Color(0, 128, 0);
    clrs[2].foreground = clrs[3].foreground = new Color(0, 0, 255);
    clrs[4].foreground = new Color(0, 0, 255);
    clrs[6].foreground = new Color(0, 0, 128);
    
    clrs[18].background = new Color(0, 255, 255);
    clrs[18].foreground = new Color(0, 0, 0);
    
    clrs[19].background = new Color(0, 0, 128);
    clrs[19].foreground = new Color(255, 255, 255);
  }
  
  /**
   * This is the only scheme that colours slot 7 (user keywords). Slots 5 and 6 are left without
   * colour.
   */
  public static void setOceanStyles(TokenStyle[] clrs) {
    for (int i = 0; i < clrs.length; i++) {
      clrs[i].foreground = null;
      clrs[i].background = null;
      clrs[i].fontStyle = Font.PLAIN;
    }
    
    clrs[16].foreground = new Color(0, 0, 0);
    clrs[16].background = new Color(0, 255, 255);
    clrs[17].foreground = new Color(0, 255, 255);
    clrs[17].background = new Color(0, 0, 255);
    clrs[18].foreground = new Color(0, 255, 255);
    clrs[18].background = new Color(0, 0, 255);
    clrs[19].foreground = new Color(0, 255, 255);
    clrs[19].background = new Color(0, 0, 255);
    
    clrs[0].foreground = clrs[1].foreground = new Color(0, 128, 128);
    clrs[0].fontStyle = clrs[1].fontStyle = Font.ITALIC;
    clrs[2].foreground = clrs[3].foreground = new Color(128, 0, 128);
    clrs[4].foreground = new Color(128, 128, 0);
    
    clrs[7].foreground = new Color(0, 0, 255);
    
    clrs[18].background = new Color(0, 0, 255);
    clrs[18].foreground = new Color(255, 255, 255);
    
    clrs[19].background = new Color(128, 128, 128);
    clrs[19].foreground = new Color(255, 255, 255);
  }
  
  /**
   * Light text on a black background. Slot 7 (user keywords) gets no colour.
   */
  public static void setTwilightStyles(TokenStyle[] clrs) {
    for (int i = 0; i < clrs.length; i++) {
      clrs[i].foreground = null;
      clrs[i].background = null;
      clrs[i].fontStyle = Font.PLAIN;
    }
    
    clrs[16].foreground = new Color(255, 255, 255);
    clrs[16].background = new Color(0, 0, 0);
    clrs[17].foreground = new Color(0, 0, 0);
    clrs[17].background = new Color(0, 0, 255);
    clrs[18].foreground = new Color(0, 0, 0);
    clrs[18].background = new Color(0, 0, 255);
    clrs[19].foreground = new Color(0, 0, 0);
    clrs[19].background = new Color(0, 0, 255);
    
    clrs[0].foreground = clrs[1].foreground = new Color(0, 255, 0);
    clrs[0].fontStyle = clrs[1].fontStyle = Font.ITALIC;
    clrs[2].foreground = clrs[3].foreground = new Color(255, 255, 0);
    clrs[4].foreground = new Color(255, 0, 255);
    clrs[5].foreground = new Color(192, 192, 192);
    clrs[6].foreground = new Color(0, 255, 255);
    
    clrs[18].background = new Color(0, 0, 255);
    clrs[18].foreground = new Color(255, 255, 255);
    
    clrs[19].background = new Color(128, 128, 128);
    clrs[19].foreground = new Color(255, 255, 255);
  }
  
  /**
   * Each map is filled only while it is empty, so repeated calls add nothing and never change
   * entries that are already there.
   */
  public void applyDefaults() {
    if (keywords.isEmpty()) {
      for (int i = 0; i < keywords3.length; i++) keywords.put(keywords3[i], keywords3[i]);
    }
    
    if (keywords2.isEmpty()) {
      for (int i = 0; i < typeNames.length; i++) keywords2.put(typeNames[i], typeNames[i]);
    }
  }
  
  public String getName() {
    return languageId;
  }
  
  /**
   * Sets only slots 0 to 7 and 16 to 19. Slots 8 to 15 keep whatever key and label they already
   * had. The property keys name the settings, and the labels are the names shown for each slot.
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
    
    clrs[2].propertyKey = "string";
    clrs[2].label = "String constant";
    
    clrs[3].propertyKey = "cchar";
    clrs[3].label = "Character constant";
    
    clrs[4].propertyKey = "number";
    clrs[4].label = "Number";
    
    clrs[5].propertyKey = "oper";
    clrs[5].label = "Opers/Parenthes";
    
    clrs[6].propertyKey = "keyword1";
    clrs[6].label = "Java keywords";
    
    clrs[7].propertyKey = "keyword2";
    clrs[7].label = "User keywords";
    
    clrs[18].propertyKey = "naviselect";
    clrs[18].label = "Navigation Selection";
    
    clrs[19].propertyKey = "userselect";
    clrs[19].label = "User Selection";
  }
  
  /**
   * Returns early if a ProfileCodeHighlighter is already set. In that case applyToEditor is also
   * skipped, so the scheme is applied only when the highlighter is first installed.
   */
  public void splashEdit(EditorText editor) {
    Highlighter cur = editor.getHighlighter();
    if (cur != null && (cur instanceof ProfileCodeHighlighter)) return;
    editor.setHighlighter(new ProfileCodeHighlighter());
    applyToEditor(editor);
  }
  
  /**
   * Holds the object created by registerSchemes. It stays null until that method runs.
   */
  public static JavaLanguageSupport instance;
  /**
   * The four scheme names "def", "classic", "twilight" and "ocean" are passed to
   * findOrCreateScheme. Each scheme's attributes array is then passed to its set*Styles method,
   * which needs at least 20 slots.
   */
  public static void registerSchemes() {
    instance = new JavaLanguageSupport();
    FileHandlerRegistry.register(instance);
    ColorScheme scheme = instance.findOrCreateScheme("def", true); //$NON-NLS-1$
    scheme.description = "Default";
    setDefaultStyles(scheme.attributes);
    
    scheme = instance.findOrCreateScheme("classic", true); //$NON-NLS-1$
    scheme.description = "Classic";
    setClassicStyles(scheme.attributes);
    
    scheme = instance.findOrCreateScheme("twilight", true); //$NON-NLS-1$
    scheme.description = "Twilight";
    setTwilightStyles(scheme.attributes);
    
    scheme = instance.findOrCreateScheme("ocean", true); //$NON-NLS-1$
    scheme.description = "Ocean";
    setOceanStyles(scheme.attributes);
    
    EllipsisPropertyView.addEditor(new JavaColorsOptionPane());
  }
}
