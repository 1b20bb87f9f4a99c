/*
 * Installs a custom metal look and feel and replaces the tree expand and collapse icons with
 * images loaded through IconLoader. It also holds a shared font listener with two roles. As a
 * predicate it accepts the four metal font property names, ignoring case, and records which one
 * matched. As a property listener it re-applies the current UI to the whole application frame.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Installs the look and feel together with its tree icons.
 */
public class LookAndFeelSetup {

    public static String plafClientKey = "_plafClient";
    
    public static void installLookAndFeel(){
        try {
            // Any exception here, from the look and feel class or from either icon resource, is
            // only printed. The icons are installed only if setLookAndFeel succeeded first.
            UIManager.setLookAndFeel("com.cyrenia.util.ui.plaf.metal.OIMetalLookAndFeel");
        	   
            // set the custom tree icons over those of the look and feel
            ImageIcon expanded = new ImageIcon(IconLoader.getInstance().getImageResource("","expanded.gif", null));
            ImageIcon collapsed = new ImageIcon(IconLoader.getInstance().getImageResource("","collapsed.gif", null));           
            UIManager.put("Tree.expandedIcon",expanded);
            UIManager.put("Tree.collapsedIcon",collapsed);  
        } catch (Exception ex) {
            System.out.println("Error detected when setting Look & Feel.\nPlease check that you are running the supported VM.\nRecommended Java VM version is "+"1.2.2 or 1.3.");
        }
    }
    
   /**
     * Recognizes the font property names and, on a property change,
     * refreshes the UI of the application frame.
     */
    private static class FontPropertyFilter implements PropertyChangeListener,
                    UnaryPredicate {
 
        public static final int FONT_NAME = 1;
 
        public static final int FONT_SIZE = 2;
 
        public static final int FONT_BOLD = 3;
 
        public static final int FONT_ITALIC = 4;
 
        /**
         * Records the last name the predicate accepted; it stays 0 until execute accepts one.
         */
        public int fontProperty;

        public FontPropertyFilter() {}
 
        /**
         * Example: "Plaf.Metal.Font.Size" lower-cases to a match, sets fontProperty to FONT_SIZE
         * and returns true. Any other string or non-string returns false and leaves fontProperty
         * unchanged.
         */
        public boolean execute(Object _object) {
            if (_object instanceof String) {
                String propertyName = (String) _object;
                if (propertyName.toString().toLowerCase().equals("plaf.metal.font.name"))
                    fontProperty = FONT_NAME;
                else if (propertyName.toString().toLowerCase().equals("plaf.metal.font.size"))
                    fontProperty = FONT_SIZE;
                else if (propertyName.toString().toLowerCase().equals("plaf.metal.font.bold"))
                    fontProperty = FONT_BOLD;
                else if (propertyName.toString().toLowerCase().equals("plaf.metal.font.italic"))
                    fontProperty = FONT_ITALIC;
                else {
                    return false;
                }
                return true;
            }
            return false;
        }
 
        /**
         * Ignores the event's contents and refreshes the whole component tree. Nothing happens
         * while the window manager has no application frame.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            Frame fr = WindowSystemAccess.getWindowManager().getApplicationFrame();
            if (fr != null) {
                SwingUtilities.updateComponentTreeUI(fr);
            }
        }
    }

    /**
     * A single shared instance, so its fontProperty is shared by every user of this field.
     */
    public static PropertyChangeListener fontListener = new FontPropertyFilter();
}
