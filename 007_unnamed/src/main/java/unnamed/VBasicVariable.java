/*
 * VB variable declaration kept as a token list. Update flags add or remove keyword tokens,
 * setInitializer inserts, replaces or removes an initializer node, and the other accessors read
 * the name, type and text straight from the tokens. Each flag in updateTable has a keyword in both
 * updateAdd and updateRemove, so removing a flag targets the keyword that adding it appended.
 */
package unnamed;

public class VBasicVariable extends ProgramField {
   public static int[] updateTable = new int[]{524288, 1, 2, 8, 262144, 131072};

   public VBasicVariable() {
   }

   public VBasicVariable(AskScope scope, int type) {
      super(scope, type);
   }

   public VBasicVariable(AskScopeReference reference) {
      super((LocalScope) reference);
   }

   /**
    * The declaring keyword: Const (the one that takes an initializer) when the declaration has
    * it, else Dim (Public/Private/Static alone declare a variable as Dim does).
    */
   public int getKeyword() {
      return tokens.findFirstOfType(VbKeywords.KW_CONST) != null ? VbKeywords.KW_CONST : VbKeywords.KW_DIM;
   }

   /**
    * The keyword goes at the end of the tokens after a new separator, so modifiers appear in the
    * order their flags are added.
    */
   public void addModifier(int keyword) {
      this.appendChild(new SeparatorElement());
      this.appendChild(new VbKeywordToken(keyword));
   }

   public Object clone() {
      return this.copyInto(new VBasicVariable());
   }

   /** Adds the node at the end of the declaration's tokens. */
   public void addLast(ParseNode node) {
      tokens.addLast(node);
   }

   /** Same as addLast. */
   public void append(ParseNode node) {
      tokens.addLast(node);
   }

   /** Same as addLast: a node put in where a split declaration lost its separator. */
   public void insertNode(ParseNode node) {
      tokens.addLast(node);
   }

   /** Makes the token the name of the variable and hands it back. */
   public ParseNode addToken(ParseNode name) {
      nameToken = name;
      return name;
   }

   /** The declaration's offset in its scope. */
   public int getOffset() {
      return offset;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   /** Moves the declaration's offset by delta. */
   public void moveBy(int delta) {
      offset += delta;
   }

   public String getDeclarationString() {
      return tokens.getTextRange(tokens.getFirst(), tokens.getEnd());
   }

   /**
    * Null both when the keyword takes no initializer and when no type-18 node exists yet.
    */
   public Initializer getInitializer() {
      if (!Modifiers.allowsInitializer(this.getKeyword())) {
         return null;
      } else {
         return (Initializer)tokens.findFirstOfType(18);
      }
   }

   public String getLanguageName() {
      return "vbasic";
   }

   /**
    * The declared type ("As T": the type token, else the name token); Variant when neither is
    * found.
    */
   public TypeRef getTypeRef() {
      ParseNode declaredType = tokens.findFirstOfTwo(17, 9);
      return new TypeRefNode(declaredType != null ? declaredType.getText().trim() : "Variant");
   }

   public int[] getUpdateTable() {
      return updateTable;
   }

   /**
    * Removes the node found by findFirstLinkOfTwo together with the type-0 node directly after it,
    * if there is one; nothing happens when no node is found.
    */
   public void removeModifier(int keyword) {
      ParseNode link = tokens.findFirstLinkOfTwo(keyword, 9);
      if (link != null) {
         if (link.next().getType() == 0) {
            link.next().remove();
         }

         link.remove();
      }
   }

   /**
    * Does nothing unless the declaring keyword allows an initializer. The value is stored as one
    * AskNameToken holding the whole text; it is not parsed into tokens.
    */
   public void setInitializer(String value) {
      if (Modifiers.allowsInitializer(this.getKeyword())) {
         AskTokenList initializer = (AskTokenList)tokens.findFirstOfType(18);
         if (initializer == null) {
            // With no initializer yet, a null or empty value returns at once without touch.
            // Otherwise a new type-18 list, an operator of kind 46 and two separators are attached
            // at the last type-17 node, or at the last name token when there is no type node.
            if (value != null && value.length() != 0) {
               ParseNode anchor = tokens.findLastOfType(17);
               if (anchor == null) {
                  anchor = tokens.findLastOfType(9);
               }

               ParseNode operator = new AskOperatorToken(46);
               AskTokenList created = new AskTokenList(18);
               created.attachTo(anchor);
               (new SeparatorElement()).attachTo(anchor);
               operator.attachTo(anchor);
               (new SeparatorElement()).attachTo(anchor);
               created.appendChild(new AskNameToken(value));
            } else {
               return;
            }
         } else if (value != null && value.length() != 0) {
            initializer.clearChildren();
            initializer.appendChild(new AskNameToken(value));
         } else {
            // Clearing removes the last type-46 operator, a type-0 node on each side of it if
            // present, and then the initializer list. If no operator is found, the method returns
            // before touch.
            ParseNode operator = tokens.findLastOfType(46);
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

         // touch runs only on these paths, where the tokens have just changed.
         this.touch();
      }
   }

   /**
    * Flag 1 adds keyword 103, 2 adds 102, 8 adds 116, 131072 adds 134, 262144 adds 118 and 524288
    * adds 100; any other flag adds nothing.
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

   /**
    * Uses the same flag-to-keyword pairs as updateAdd, but removes the keyword; other flags remove
    * nothing.
    */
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
