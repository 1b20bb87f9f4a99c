/*
 * A whitespace token of type 0 whose text is six spaces when the codegen.ocobol.fixed_format
 * setting is true, otherwise empty; clone rereads that setting.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;

public class IndentToken extends TextBlock
{
   public IndentToken()
   {
      setType(0);
      final String s = AskConfigAccess.getConfig().getBoolean(
            "codegen.ocobol.fixed_format", false) ? "      " : "";
      sequence = s.toCharArray();
   }

   public Object clone()
   {
      return new IndentToken();
   }
}
