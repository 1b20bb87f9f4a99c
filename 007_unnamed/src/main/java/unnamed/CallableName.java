/*
 * Named element that may carry an ArgumentList: setText splits text such as "Foo(a)" into the name
 * "Foo" and the arguments "(a)", and getTypeName joins them back together.
 */
package unnamed;

public class CallableName extends NamedElement {
   public ArgumentList arguments = null;

   public CallableName() {
   }

   public CallableName(String text) {
      super(text);
   }

   public CallableName(String text, AbstractSourceFile errors) {
      super(text, errors);
   }

   public CallableName(ParseNode start, ParseNode end, AbstractSourceFile errors) {
      super(start, end, errors);
   }

   public CallableName(String text, AbstractSourceFile errors, ArgumentList arguments) {
      super(text, errors);
      this.arguments = arguments;
   }

   public CallableName(char[] chars, int offset, int count, AbstractSourceFile errors, ArgumentList arguments) {
      super(chars, offset, count, errors);
      this.arguments = arguments;
   }

   public CallableName(ParseNode start, ParseNode end, AbstractSourceFile errors, ArgumentList arguments) {
      super(start, end, errors);
      this.arguments = arguments;
   }

   public Object clone() {
      CallableName copy = new CallableName();
      // The arguments are cloned, so a later setText on the copy leaves this element's
      // ArgumentList unchanged.
      copy.arguments = this.arguments == null ? null : (ArgumentList)this.arguments.clone();
      return this.copyInto(copy);
   }

   public String getTypeName() {
      return this.arguments.getArgumentsText() != null ? super.text + this.arguments.getArgumentsText() : super.text;
   }

   public void setText(String text) {
      if (this.scope != null) {
         this.scope.touch();
      }

      // Splits at the first '(' and the first ')' after it. "Foo(a, b) x" gives the name "Foo" and
      // the arguments "(a, b)", and " x" is dropped. "Foo(a" has no ')', so it becomes the whole
      // name and the arguments are cleared.
      int open = text.indexOf(40);
      int close;
      if (open >= 0 && (close = text.indexOf(41, open)) >= 0) {
         this.arguments.setArguments(text.substring(open, close + 1));
         super.text = text.substring(0, open);
      } else {
         this.arguments.setArguments((String)null);
         super.text = text;
      }
   }
}
