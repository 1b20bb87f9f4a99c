/*
 * A whitespace token of type 0 whose text is seven spaces when codegen.ocobol.fixed_format is
 * true, otherwise one space; clone rereads the setting.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;

public class SpaceToken extends TextBlock
{
   public SpaceToken()
   {
      setType(0);

      final String s = AskConfigAccess.getConfig().getBoolean(
            "codegen.ocobol.fixed_format", false) ? "       " : " ";

      sequence = s.toCharArray();
   }

   public Object clone()
   {
      return new SpaceToken();
   }
}
