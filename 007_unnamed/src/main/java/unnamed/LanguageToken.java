package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;

/**
 * Whitespace (type 0) that moves a generated COBOL entry from area A to area B: four blanks in
 * fixed format, none in free format.
 */
public class LanguageToken extends TextBlock
{
   public LanguageToken()
   {
      setType(0);
      final String s = AskConfigAccess.getConfig().getBoolean(
            "codegen.ocobol.fixed_format", false) ? "    " : "";
      sequence = s.toCharArray();
   }

   public Object clone()
   {
      return new LanguageToken();
   }
}
