package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.Icon;

/**
 * Contains misc. UI tools.
 */
public class UiUtils {
   /**
    * Utility for formatting a single value.
    * @param pattern
    *   the format pattern.
    * @param arg
    *   the value.
    * @return the formated value. 
    */
   public static String format( String pattern, Object arg ) {
      // MessageFormat rules apply: {0} is the argument, and a single quote starts quoted text.
      return MessageFormat.format( pattern, arg );
   }


   /**
    * Utility for formatting two values.
    * @param pattern
    *   the format pattern.
    * @param arg1
    *   the first value.
    * @param arg2
    *   the second value.
    * @return the formated value. 
    */
   public static String format( String pattern, Object arg1, Object arg2 ) {
      return MessageFormat.format( pattern, arg1, arg2 );
   }


   /**
    * Utility for formatting three values.
    * @param pattern
    *   the format pattern.
    * @param arg1
    *   the first value.
    * @param arg2
    *   the second value.
    * @param arg3
    *   the third value.
    * @return the formated value. 
    */
   public static String format( String pattern, Object arg1, Object arg2, Object arg3 ) {
      return MessageFormat.format( pattern, arg1, arg2, arg3 );
   }


   /**
    * Utility for formatting four values.
    * @param pattern
    *   the format pattern.
    * @param arg1 
    *   the first value.
    * @param arg2
    *   the second value.
    * @param arg3
    *   the third value.
    * @param arg4
    *   the fourth value.
    * @return the formated value. 
    */
   public static String format( String pattern, Object arg1, Object arg2, Object arg3, Object arg4 ) {
      return MessageFormat.format( pattern, arg1, arg2, arg3, arg4 );
   }



   /**
    * Searches a string for a character, and returns the indexes and total number
    * of occurences.
    * 
    * @param data
    *   string to search.
    * @param ch
    *   character to search for.
    * @return zeroth element is the total number of occurences. Any subsequent
    *   element after zero is the index of the character.
    */
   public static int[] indexesOf( final String data, final char ch ) {
      // A null string returns null, not an empty array.
      int[] indexes = null;

      if( data != null ) {
         // One slot per character plus the count covers the case where every character matches.
         // Example: "a.b.c" with '.' gives {2, 1, 3, 0, 0, 0}.
         indexes = new int[data.length() + 1];
         int occurences = 0;
         int index = -1;

         do {
            // The search resumes one past the previous match, so each occurrence is recorded once.
            index = data.indexOf( ch, index + 1 );

            if( index >= 0 ) {
               indexes[++occurences] = index;
            }
         } while( index >= 0 );

         indexes[0] = occurences;
      }

      return indexes;
   }


   /**
    * Returns an icon for the specified descriptor.
    * @param ref
    *   the icon descriptor.
    * @return the requested icon.
    */
   public static Icon iconFor(IconRef ref) {
      ImageLoadMonitor.prepareImage(ref.image, null);
      return ref;
   }


   public static Image prepareImage(Image img, Component c) {
      return ImageLoadMonitor.prepareImage(img, c);
   }


   public static Image loadImage(String path, Component c, Class clazz) {
      return ImageLoadMonitor.loadImage(path, c, null, clazz);
   }


   public static Image loadImage(String path, Component c, URL url) {
      return ImageLoadMonitor.loadImage(path, c, url, null);
   }

}
