/*
 * A predicate that accepts a location string when it starts with the prefix given at construction;
 * input that is not a String fails the cast.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

public final class ConfigChangeListener
   implements UnaryPredicate
{

   public ConfigChangeListener(String customizer)
   {
      prefix = customizer;
   }

   public boolean execute(Object location)
   {
      return ((String)location).startsWith(prefix);
   }

   public final String prefix;
}
