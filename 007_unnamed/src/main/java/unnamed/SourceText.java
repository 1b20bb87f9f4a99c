/*
 * Token list of kind 17 that serves as both an AskType and a TypeRef: its type text is the text of
 * all its tokens, and setting that text reparses the list. getClassName and setClassName work on
 * the first type-9 name token after the first type-119 node. formatLines adds marker nodes to
 * lines and runs after each successful parse.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;

import java.util.Enumeration;

public class SourceText extends AskTokenList implements AskType, TypeRef {
   public AbstractSourceFile source = null;

   public SourceText() {
      super(17);
   }

   public SourceText(AbstractSourceFile source) {
      super(17);
      this.source = source;
   }

   /**
    * Each type-1 node gets a LanguageMarker and a BeginMarker attached, unless the next node is
    * type 0 and its text is at least 7 chars long when codegen.ocobol.fixed_format is set, or at
    * least 3 otherwise. A type-1 node followed by any other kind of node is always marked.
    */
   public void formatLines() {
      for(ParseNode node = this.getList().getFirst(); node != this.getList().getEnd(); node = node.next()) {
         if (node.getType() == 1) {
            if (node.next().getType() == 0) {
               String indent = node.next().toString();
               // Lines already indented far enough for the configured format are left alone.
               if (AskConfigAccess.getConfig().getBoolean("codegen.ocobol.fixed_format", false) ? indent.length() >= 7 : indent.length() >= 3) {
                  continue;
               }
            }

            (new LanguageMarker()).attachTo(node);
            (new BeginMarker()).attachTo(node);
         }
      }

   }

   public Object clone() {
      return this.copyTo(new SourceText());
   }

   public String getClassName() {
      // Returns an empty string, not null, when there is no type-119 node or no name token after
      // it; in the same cases setClassName changes nothing.
      ParseNode keyword = this.getList().findFirstOfType(119);
      if (keyword != null) {
         AskNameToken nameToken = (AskNameToken)this.getList().findNextOfType(keyword, 9);
         if (nameToken != null) {
            return nameToken.getText();
         }
      }

      return "";
   }

   public AbstractSourceFile getSource() {
      return this.source;
   }

   /**
    * Joins the text of every node from the first up to the end sentinel, with nothing added
    * between them.
    */
   public String getTypeName() {
      StringBuffer buffer = new StringBuffer();

      for(ParseNode node = this.getList().getFirst(); node != this.getList().getEnd(); node = node.next()) {
         buffer.append(node.toString());
      }

      return buffer.toString();
   }

   public Enumeration elements() {
      return new ChildEnumeration(super.tokens);
   }

   // AskType in this node's terms: the type text is the text of its tokens, set by parsing it

   public Enumeration getElements() {
      return elements();
   }

   public String getTypeText() {
      return getTypeName();
   }

   public void setTypeText(String text) {
      parse(text);
   }

   public SourceFileSymbol getOwnerSymbol() {
      return source;
   }

   // TypeRef in the same terms

   /** Same as getOwnerSymbol. */
   public SourceFileSymbol getSymbol() {
      return getOwnerSymbol();
   }

   /** Same as setTypeText. */
   public void setText(String text) {
      setTypeText(text);
   }

   /** Same as setTypeText. */
   public void setTypeName(String typeName) {
      setTypeText(typeName);
   }

   /** Same as setClassName. */
   public void setName(String name) {
      setClassName(name);
   }

   public void setClassName(String name) {
      ParseNode keyword = this.getList().findFirstOfType(119);
      if (keyword != null) {
         AskNameToken nameToken = (AskNameToken)this.getList().findNextOfType(keyword, 9);
         if (nameToken != null) {
            nameToken.setText(name);
         }
      }

   }

   /**
    * The sentinel is reset before parsing. If the parser yields no list, the old tokens are kept
    * and formatLines is not run.
    */
   public void parse(String text) {
      this.getList().resetSentinel();
      Parser parser = new Parser(text, ErrorIgnorer.getInstance());
      if (parser.list != null) {
         super.tokens = parser.list;
         this.formatLines();
      }
   }
}
