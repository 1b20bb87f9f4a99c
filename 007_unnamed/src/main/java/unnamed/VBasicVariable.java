package unnamed;

public class VBasicVariable extends ProgramField {
   public static int[] updateTable = new int[]{524288, 1, 2, 8, 262144, 131072};

   public VBasicVariable() {
   }

   public VBasicVariable(AskScope scope, int type) {
      super(scope, type);
   }

   public VBasicVariable(AskScopeReference reference) {
      super(reference);
   }

   /**
    * Each modifier is added as a separator followed by its keyword; removeModifier takes the
    * keyword out with the whitespace after it.
    */
   public void addModifier(int keyword) {
      this.addChild(new SeparatorElement());
      this.addChild(new KeywordToken2(keyword));
   }

   public Object clone() {
      return this.copyInto(new VBasicVariable());
   }

   public String getDeclarationString() {
      return ((AskTokenList)this).tokens.getTextRange(((AskTokenList)this).tokens.getFirst(), ((AskTokenList)this).tokens.getEnd());
   }

   public AskInitializer getInitializer() {
      if (!Modifiers.allowsInitializer(this.getKeyword())) {
         return null;
      } else {
         return (Initializer)((AskTokenList)this).tokens.findFirstOfType(18);
      }
   }

   public String getLanguageName() {
      return "vbasic";
   }

   /**
    * Falls back to Variant when no type or name token is found.
    */
   public AskType getType() {
      CallableName declaredType = (CallableName)((AskTokenList)this).tokens.findFirstOfTwo(17, 9);
      return (AskType)(declaredType != null ? declaredType : new ImplementsItem("Variant", this.getScope()));
   }

   public int[] getUpdateTable() {
      return updateTable;
   }

   public void removeModifier(int keyword) {
      ParseNode link = ((AskTokenList)this).tokens.findFirstLinkOfTwo(keyword, 9);
      if (link != null) {
         if (link.next().getType() == 0) {
            link.next().remove();
         }

         link.remove();
      }
   }

   /**
    * Empty or null value removes the '=' operator, whitespace on both sides of it and the
    * initializer; otherwise the initializer is created or its content replaced. Does nothing for
    * keywords that allow no initializer.
    */
   public void setInitializer(String value) {
      if (Modifiers.allowsInitializer(this.getKeyword())) {
         AskTokenList initializer = (AskTokenList)((AskTokenList)this).tokens.findFirstOfType(18);
         if (initializer == null) {
            if (value != null && value.length() != 0) {
               // The '=' part is placed after the last type token, or after the last name when
               // there is no type.
               ParseNode anchor = ((AskTokenList)this).tokens.findLastOfType(17);
               if (anchor == null) {
                  anchor = ((AskTokenList)this).tokens.findLastOfType(9);
               }

               ParseNode operator = new AskOperatorToken(46);
               AskTokenList created = new AskTokenList(18);
               created.appendChild((ParseNode)anchor);
               (new SeparatorElement()).attachTo((ParseNode)anchor);
               operator.attachTo(anchor);
               (new SeparatorElement()).attachTo((ParseNode)anchor);
               created.appendChild(new AskNameToken(value));
            } else {
               return;
            }
         } else if (value != null && value.length() != 0) {
            initializer.clearChildren();
            initializer.appendChild(new AskNameToken(value));
         } else {
            ParseNode operator = ((AskTokenList)this).tokens.findLastOfType(46);
            if (operator == null) {
               return;
            }

            if (operator.next().getType() == 0) {
               operator.next().remove();
            }

            if (operator.prev().getType() == 0) {
               operator.prev().remove();
            }

            operator.remove();
            initializer.remove();
         }

         this.touch();
      }
   }

   /**
    * Each flag adds one modifier keyword; unlisted flags do nothing. This must stay in step with
    * updateRemove and with updateTable.
    */
   public void updateAdd(int flag) {
      switch(flag) {
      case 0:
         return;
      case 1:
         this.addModifier(103);
         return;
      case 2:
         this.addModifier(102);
         return;
      case 8:
         this.addModifier(116);
         return;
      case 16:
      case 32:
      case 64:
      case 128:
      case 256:
      case 512:
      case 1024:
      case 2048:
      case 4096:
      case 8192:
      case 16384:
      case 32768:
      case 65536:
      default:
         return;
      case 131072:
         this.addModifier(134);
         return;
      case 262144:
         this.addModifier(118);
         return;
      case 524288:
         this.addModifier(100);
      }
   }

   public void updateRemove(int flag) {
      switch(flag) {
      case 0:
         return;
      case 1:
         this.removeModifier(103);
         return;
      case 2:
         this.removeModifier(102);
         return;
      case 8:
         this.removeModifier(116);
         return;
      case 16:
      case 32:
      case 64:
      case 128:
      case 256:
      case 512:
      case 1024:
      case 2048:
      case 4096:
      case 8192:
      case 16384:
      case 32768:
      case 65536:
      default:
         return;
      case 131072:
         this.removeModifier(134);
         return;
      case 262144:
         this.removeModifier(118);
         return;
      case 524288:
         this.removeModifier(100);
      }
   }
}
