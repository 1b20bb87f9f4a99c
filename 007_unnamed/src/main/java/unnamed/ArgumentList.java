/*
 * Token list of kind 140 that holds a callable's argument text, such as "(a, b)", scanned into
 * tokens by VbSourceParser.SCANNER.
 */
package unnamed;

public class ArgumentList extends AskTokenList {
   public ArgumentList() {
      super(140);
   }

   public Object clone() {
      return this.copyTo(new ArgumentList());
   }

   public String getArgumentsText() {
      if (((AskTokenList)this).tokens.isEmpty()) {
         return null;
      } else {
         return ((AskTokenList)this).tokens.getText();
      }
   }

   /**
    * Null clears the current tokens in place; any other text replaces the token list with a fresh
    * scan under the default filter.
    */
   public void setArguments(String text) {
      if (text != null) {
         int length;
         char[] chars = new char[length = text.length()];
         text.getChars(0, length, chars, 0);
         new StringBuffer("string: '").append((Object)chars).append("'").toString();
         ((AskTokenList)this).tokens = VbSourceParser.SCANNER.scan(chars, ScanFilter.defaults());
      } else {
         ((AskTokenList)this).tokens.removeAll();
      }

   }
}
