/*
 * Builds VM option strings: insertOption places a new option right after the run of known options
 * at the start of the string. It matches by prefix against a list built on first use.
 */
package unnamed;

import java.util.StringTokenizer;

public class VmOptions {
   public String[] cachedOptions = null;
   public String[] jitOptions = new String[]{"-classic", "-native", "-green"};

   /**
    * Built once and cached: the jit options first, then any tokens of the tokenizer's string.
    */
   private String[] getAllOptions() {
      if (this.cachedOptions != null) {
         return this.cachedOptions;
      } else {
         StringTokenizer tokenizer = new StringTokenizer("", " ");
         this.cachedOptions = new String[this.jitOptions.length + tokenizer.countTokens()];

         int i;
         for(i = 0; i != this.jitOptions.length; ++i) {
            this.cachedOptions[i] = this.jitOptions[i];
         }

         while(tokenizer.hasMoreTokens()) {
            this.cachedOptions[i] = tokenizer.nextToken();
            ++i;
         }

         return this.cachedOptions;
      }
   }

   public String insertOption(String options, String option) {
      if (option != null && option.length() != 0) {
         if (options == null) {
            options = "";
         }

         int position = 0;

         int length;
         // Example: for options "-green -Xmx64m" and option "-debug", "-green" matches (6) and the
         // space before the unknown "-Xmx64m" counts (1). That gives position 7 and the result
         // "-green -debug -Xmx64m". When every part matches, the option is appended after a space,
         // followed by a trailing space.
         for(boolean matched = false; (length = this.matchedOptionLength(options.substring(position))) != 0; position += length) {
            ;
         }

         return position >= options.length() ? options + " " + option + " " + options.substring(position) : options.substring(0, position) + option + " " + options.substring(position);
      } else {
         return options;
      }
   }

   /**
    * Leading spaces count even when no known option follows them. The result is zero only when the
    * text starts with neither a space nor a known option, and that zero ends insertOption's loop.
    */
   private int matchedOptionLength(String text) {
      int index = 0;

      int length;
      for(length = 0; index < text.length() && text.charAt(index) == ' '; ++index) {
         ++length;
      }

      text = text.substring(index);
      String[] options = this.getAllOptions();

      for(int i = 0; i != options.length; ++i) {
         if (text.startsWith(this.cachedOptions[i])) {
            length += this.cachedOptions[i].length();
            break;
         }
      }

      return length;
   }
}
