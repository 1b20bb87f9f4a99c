/*
 * A read-only RWI property named "$directories" that holds a fixed string value. setValue ignores
 * its argument, isWritable and canSetValue both report false, and getSubproperties returns null.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class VirtualFileRwiProperty
   implements RwiProperty
{

   public VirtualFileRwiProperty(String value)
   {
      this.value = value;
   }

   public String getName()
   {
      return "$directories";
   }

   public String getValue()
   {
      return value;
   }

   public void setValue(String s)
   {
   }

   public boolean isWritable()
   {
      return false;
   }

   public boolean canSetValue(String s)
   {
      return false;
   }

   public RwiPropertyMap getSubproperties()
   {
      return null;
   }

   public String value;
}
