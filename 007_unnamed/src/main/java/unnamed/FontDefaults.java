/*
 * Lazily creates one shared instance that reads the diagram font name from the configuration,
 * defaulting to "SanSerif", and builds a plain 12-point Font from it. The instance registers
 * itself as a listener on the same configuration, so later property changes reload both fields.
 * The static getters create the instance on their first call.
 */
package unnamed;

import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.together.service.config.ConfigAccess;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class FontDefaults implements PropertyChangeListener
{
   public String fontName;
   public Font   font;

   public static FontDefaults instance;

   private FontDefaults ()
   {
      loadFont ();
   }

   private String getFontNameValue ()
   {
      return fontName;
   }

   private Font getFontValue ()
   {
      return font;
   }

   private void loadFont ()
   {
      IPropertiesRO pr = (IPropertiesRO) ConfigAccess.getConfigCore ();

      fontName = pr.getProperty ("option.diagram.fontName", "SanSerif");

      font = new Font (fontName, Font.PLAIN, 12);
   }

   private static void ensureInstance ()
   {
      if (instance == null)
      {
         // The constructor's loadFont runs before the listener is added, so both fields are set
         // before any change event can reach the instance.
         instance = new FontDefaults ();
         IPropertiesRO pr = (IPropertiesRO) ConfigAccess.getConfigCore ();
         pr.addPropertyChangeListener (instance);
      }
   }

   public static String getFontName ()
   {
      ensureInstance ();
      return instance.getFontNameValue ();
   }

   public static Font getFont ()
   {
      ensureInstance ();
      return instance.getFontValue ();
   }

   public void propertyChange (PropertyChangeEvent evt)
   {
      // Reloads on every property change, not only on option.diagram.fontName, and replaces font
      // with a new Font object each time.
      loadFont ();
   }
}
