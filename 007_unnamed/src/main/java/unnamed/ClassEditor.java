/*
 * Edits a class's token list in place, adding and removing fields, methods, comments and INHERITS
 * entries by linking token nodes before or after anchor nodes, and also presents the class as a
 * ClassSymbol. computeSlots scans the tokens and records boundary nodes in a nine-entry array
 * indexed by the SLOT_ constants. findInsertionPoint reads that array, builds a missing keyword
 * block when asked, and returns the anchor the insert helpers link new nodes in front of. The
 * slots are recomputed on each query, so helpers call findInsertionPoint first and then getSlots
 * to see any block it added. The low-level insert helpers leave notifyModified to the public add
 * methods that call them.
 */
package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;
import java.util.Vector;

public class ClassEditor extends ClassDeclarationBase implements ClassSymbol
{
   /**
    * Indexes into the nine-entry array from computeSlots. Indexes 1 and 5 have no constant and are
    * never filled, so findInsertionPoint's forward scan always passes over them.
    */
   public static final byte SLOT_ROOT = 0;
   public static final byte SLOT_FIELD_START = 2;
   public static final byte SLOT_FIELD_END = 3;
   public static final byte SLOT_METHOD_START = 4;
   public static final byte SLOT_METHOD_END = 6;
   public static final byte SLOT_CLASS_END = 7;
   /**
    * computeSlots always fills this index, falling back to the token list's tail, so a forward
    * scan in findInsertionPoint ends here at the latest.
    */
   public static final byte SLOT_TAIL = 8;

   public ClassEditor(Scope scope, int localID)
   {
      super(scope, localID);
   }

   public ClassEditor(LocalScope scope)
   {
      super(scope);
   }

   /** Appends a token to the class text, as CobolFile builds a class skeleton. */
   public void appendNode(ParseNode node)
   {
      appendChild(node);
   }

   /**
    * The comment node is built even when no anchor is found or when it is not an AbstractComment.
    * In those cases it is returned unlinked and no modification is signalled.
    */
   public CommentNode addComment(Flaggable flaggable, boolean flag, int commentKind,
         String commentText)
   {
      CommentNode node = createComment(commentKind, commentText);

      if (node instanceof AbstractComment)
      {
         ((ParseNode) node).setOuterScope(this);

         ParseNode pn = findSymbolNode(flaggable, flag);
         if (pn == null)
            return node;

         if (flag)
         {
            // the comment is linked in before the declaration
            if ((pn instanceof LocalScope) && (pn.next().type() == '\000'))
               pn = pn.next();

            // Type 16 is the type getComment treats as a comment node. If one sits two nodes after
            // the anchor, an EmptyNode goes in first, so the result reads Empty, Indent, comment,
            // anchor.
            if (pn.next().next().type() == '\020')
               new EmptyNode().linkBefore(pn);

            ((ParseNode) node).linkBefore(pn);

            // The indent is linked before the comment rather than before the anchor, so it stays
            // directly ahead of the comment text.
            new IndentToken().linkBefore((ParseNode) node);
         } else
         {
            // In the after case each node is linked directly after the anchor, so later links push
            // earlier ones right: anchor, Indent, comment, then the EmptyNode if one was added.
            if (pn.next().next().type() == '\020')
               new EmptyNode().linkAfter(pn);

            ((ParseNode) node).linkAfter(pn);

            new IndentToken().linkAfter(pn);
         }
         notifyModified();
      }

      return node;
   }

   public AskFunction createNewMethod(Flaggable symbol, boolean flag)
   {
      // builds a method named "new" and inserts it at the end of the field slot
      MethodBuilder methodDcl = new MethodBuilder(this, 0);
      methodDcl.append(new KeywordToken(118));
      methodDcl.append(new AskOperatorToken(56));
      methodDcl.append(new BlankText());
      methodDcl.append(methodDcl.wrap((TokenText) new IdentToken("\"new\"")));
      methodDcl.append(new AskOperatorToken(56));
      methodDcl.append(new EmptyNode());
      methodDcl.append(new SpaceToken());
      methodDcl.append(new KeywordToken(127));
      methodDcl.append(new BlankText());
      methodDcl.append(new KeywordToken(126));
      methodDcl.append(new BlankText());
      methodDcl.append((ParseNode) new IdentToken("\"new\""));
      methodDcl.append(new AskOperatorToken(56));
      // Placed with insertMethod, so the new method goes in front of the SLOT_FIELD_END boundary.
      // addMethodDeclaration instead places its method before the class end via appendMethod.
      insertMethod(methodDcl);

      notifyModified();

      return methodDcl;
   }

   public AskField addField(Flaggable symbol, boolean flag, String fieldName)
   {
      // level "01" field of type int
      FieldElement field = new FieldElement(this, 0);
      field.append(new AskLiteral("01"));
      field.append(new BlankText());
      field.append(field.wrap((TokenText) new IdentToken(fieldName)));
      field.append(new BlankText());

      TypeName typeName = new TypeName(getScope());
      typeName.parse("int");
      field.append((ParseNode) typeName);
      field.append(new AskOperatorToken(56));

      // appendField puts the entry in the object data area, between SLOT_METHOD_START and the
      // method-end or class-end boundary.
      appendField(field);

      notifyModified();

      return field;
   }

   public ClassMember addImplementsClass(Flaggable flaggable, boolean flag, String interfaceName)
   {
      if (interfaceName == null)
         return null;

      // The new clause is linked before the first type-56 node found from the root node onward.
      ParseNode pn = ((AbstractNode) this).tokens.findNext(getRootNode(), 56);

      ImplementsClause implClause = (ImplementsClause) ((AbstractNode) this).tokens
            .findFirst(142);

      // Only the first type-142 node is considered. When one exists it is renamed instead of a
      // second clause being built, so this method never leaves two clauses behind. With none, the
      // result is BlankText, clause, then the anchor.
      if (implClause == null)
      {
         implClause = new ImplementsClause(this);
         new BlankText().linkBefore(pn);
         implClause.append(new KeywordToken(101));
         implClause.append(new BlankText());
         implClause.append(new IdentToken(interfaceName));
         implClause.linkBefore(pn);
      } else
      {
         // set name on ImplementsClause node
         implClause.setName(interfaceName);
      }
      notifyModified();

      return implClause;
   }

   public AskFunction addMethodDeclaration(Flaggable flaggable, boolean flag, String idName)
   {
      // The method comes from createMethod and goes before the SLOT_CLASS_END boundary through
      // appendMethod.
      CobolMethodDeclaration methodDeclaration = createMethod(idName);
      appendMethod(methodDeclaration);
      notifyModified();

      return methodDeclaration;
   }

   public void insertField(ParseNode field)
   {
      // make sure we have BEGIN SLOTS
      findInsertionPoint(SLOT_ROOT);
      // getSlots rescans the tokens, so this array already holds the root block findInsertionPoint
      // may just have created.
      ParseNode[] slots = getSlots();

      // If no SLOT_FIELD_START marker exists, SLOT_FIELD_END bounds the region SlotEditor works in
      // instead.
      ParseNode point = (slots[SLOT_FIELD_START] == null) ? slots[SLOT_FIELD_END]
            : slots[SLOT_FIELD_START];
      SlotEditor editor = new SlotEditor(slots[SLOT_ROOT], point);
      editor.addSlot(SLOT_FIELD_END, field);
   }

   public void insertMethod(ParseNode method)
   {
      // make sure we have BEGIN SLOTS
      findInsertionPoint(SLOT_ROOT);
      ParseNode[] slots = getSlots();

      // insert new method before the end of the field slot, skipping whitespace
      ParseNode point = slots[SLOT_FIELD_END];
      // Nodes of type 0, which SpaceToken and IndentToken give themselves, are stepped over so the
      // method lands after trailing whitespace.
      while (point.next().type() == 0)
         point = point.next();

      // Each node is linked directly before the same anchor, so they end up in call order: space,
      // method, EmptyNode, anchor.
      new SpaceToken().linkBefore(point);

      method.linkBefore(point);

      new EmptyNode().linkBefore(point);
   }

   public void appendField(ParseNode field)
   {
      // make sure we have END SLOTS
      findInsertionPoint(SLOT_METHOD_START);
      ParseNode[] slots = getSlots();

      // The object data region runs from SLOT_METHOD_START to SLOT_METHOD_END, or to
      // SLOT_CLASS_END when no method-end marker exists.
      ParseNode point = (slots[SLOT_METHOD_END] == null) ? slots[SLOT_CLASS_END]
            : slots[SLOT_METHOD_END];
      SlotEditor editor = new SlotEditor(slots[SLOT_METHOD_START], point);
      editor.addSlot(SLOT_FIELD_END, field);
   }

   public void appendMethod(ParseNode method)
   {
      // make sure we have END SLOTS
      findInsertionPoint(SLOT_METHOD_START);
      ParseNode[] slots = getSlots();

      // insert method before the end of the class, skipping whitespace
      ParseNode point = slots[SLOT_CLASS_END];
      // Same whitespace skip and Space, method, EmptyNode order as insertMethod, anchored at
      // SLOT_CLASS_END instead.
      while (point.next().type() == 0)
         point = point.next();

      new SpaceToken().linkBefore(point);

      method.linkBefore(point);

      new EmptyNode().linkBefore(point);
   }

   public CommentNode createComment(int commentKind, String commentText)
   {
      // Any kind other than 1 or 2 gives a PlainComment, so unknown kinds never fail.
      switch (commentKind)
      {
         case 0:
            return new PlainComment(commentText);
         case 1:
            return new StarCommentLine(commentText);
         case 2:
            return new SlashComment(commentText);
         default:
            return new PlainComment(commentText);
      }
   }

   /**
    * Builds only the method header tokens. The caller links the node into the class, as
    * addMethodDeclaration does with appendMethod.
    */
   public CobolMethodDeclaration createMethod(String methodName)
   {
      CobolMethodDeclaration methodDcl = new CobolMethodDeclaration(this, 0);
      methodDcl.append(new KeywordToken(118));
      methodDcl.append(new AskOperatorToken(56));
      methodDcl.append(new BlankText());
      methodDcl.append(methodDcl.wrap((TokenText) new IdentToken(methodName)));
      methodDcl.append(new AskOperatorToken(56));
      methodDcl.append(new EmptyNode());
      return methodDcl;
   }

   /**
    * type must be at most SLOT_CLASS_END. The scan starts one index higher and relies on SLOT_TAIL
    * being filled to stop.
    */
   public ParseNode findInsertionPoint(byte type)
   {
      ParseNode[] slots = computeSlots();

      // the insertion point is the next existing slot after the requested one,
      // moved over following whitespace
      short position = (short) (type);
      // For example, with type SLOT_METHOD_START (4) and only SLOT_CLASS_END and SLOT_TAIL
      // present, index 5 is always empty, 6 is empty, and the scan stops at 7.
      while (slots[++position] == null)
         ;
      ParseNode pn = slots[position];
      // The anchor is moved over trailing type-0 whitespace, so inserted tokens follow it.
      while (pn.next().type() == 0)
         pn = pn.next();

      // Only SLOT_ROOT, SLOT_FIELD_START, SLOT_METHOD_START and SLOT_METHOD_END build a block.
      // Other missing slots are just located.
      if (slots[type] == null)
      {
         // create the missing slot in front of the insertion point
         switch (type)
         {
            case SLOT_FIELD_START:
               // A data block needs its enclosing root block, so the recursive call creates that
               // block first and supplies the anchor to link in front of.
               if (slots[SLOT_ROOT] == null)
               {
                  ParseNode data_division;
                  data_division = findInsertionPoint(SLOT_ROOT);
                  while (data_division.next().type() == 0)
                     data_division = pn.next();
                  new SpaceToken().linkBefore(data_division);
                  new KeywordToken(105).linkBefore(data_division);
                  new BlankText().linkBefore(data_division);
                  new KeywordToken(106).linkBefore(data_division);
                  new AskOperatorToken(56).linkBefore(data_division);
                  // create empty node to receive field
                  new EmptyNode().linkBefore(data_division);
               } else
               {
                  new SpaceToken().linkBefore(pn);
                  new KeywordToken(105).linkBefore(pn);
                  new BlankText().linkBefore(pn);
                  new KeywordToken(106).linkBefore(pn);
                  new AskOperatorToken(56).linkBefore(pn);
                  // create empty node to receive field
                  new EmptyNode().linkBefore(pn);
               }
               break;
            case SLOT_METHOD_START:
               new SpaceToken().linkBefore(pn);
               new KeywordToken(107).linkBefore(pn);
               new AskOperatorToken(56).linkBefore(pn);
               new EmptyNode().linkBefore(pn);
               new SpaceToken().linkBefore(pn);
               new KeywordToken(127).linkBefore(pn);
               new BlankText().linkBefore(pn);
               new KeywordToken(107).linkBefore(pn);
               new AskOperatorToken(56).linkBefore(pn);
               new EmptyNode().linkBefore(pn);
               break;
            case SLOT_METHOD_END:
               // A method-end block needs the SLOT_METHOD_START block, which the recursive call
               // creates first.
               if (slots[SLOT_METHOD_START] == null)
               {
                  ParseNode data_division;
                  data_division = findInsertionPoint(SLOT_METHOD_START);
                  while (data_division.next().type() == 0)
                     data_division = pn.next();
                  new SpaceToken().linkBefore(data_division);
                  new KeywordToken(105).linkBefore(data_division);
                  new BlankText().linkBefore(data_division);
                  new KeywordToken(106).linkBefore(data_division);
                  new AskOperatorToken(56).linkBefore(data_division);
                  // create empty node to receive field
                  new EmptyNode().linkBefore(data_division);
               } else
               {
                  new SpaceToken().linkBefore(pn);
                  new KeywordToken(105).linkBefore(pn);
                  new BlankText().linkBefore(pn);
                  new KeywordToken(106).linkBefore(pn);
                  new AskOperatorToken(56).linkBefore(pn);
                  // create empty node to receive field
                  new EmptyNode().linkBefore(pn);
               }
               break;
            case SLOT_ROOT:
               new SpaceToken().linkBefore(pn);
               new KeywordToken(114).linkBefore(pn);
               new AskOperatorToken(56).linkBefore(pn);
               new EmptyNode().linkBefore(pn);
               new SpaceToken().linkBefore(pn);
               new KeywordToken(127).linkBefore(pn);
               new BlankText().linkBefore(pn);
               new KeywordToken(114).linkBefore(pn);
               new AskOperatorToken(56).linkBefore(pn);
               new EmptyNode().linkBefore(pn);
               break;
            default:
               break;
         }
      }

      // The anchor was found from slots computed before any insertion, so the newly linked tokens
      // sit directly in front of it. Callers must call getSlots again to see them.
      return pn;
   }

   /**
    * Returns the same anchor appendMethod links methods in front of, after making sure the
    * SLOT_METHOD_START block exists.
    */
   public ParseNode getBeforePosition()
   {
      // initialize slots if necessary
      findInsertionPoint(SLOT_METHOD_START);

      ParseNode pn = getSlots()[SLOT_CLASS_END];
      while (pn.next().type() == 0)
         pn = pn.next();
      return pn;
   }

   public CommentNode getComment(Flaggable symbol, boolean flag)
   {
      ParseNode pn = findSymbolNode(symbol, flag);

      if (pn == null)
         return null;

      // Walks forward when flag is true and backward otherwise. It stops at the list end or at the
      // first node of type 4 or higher, so only whitespace and types 1 to 3 are passed over.
      for (;;)
      {
         pn = flag ? pn.next() : pn.prev();

         if (pn == null)
            return null;

         if (pn.type() == '\020')
         {
            CommentNode pc = (CommentNode) pn;

            // Only comments whose getKind is 2 are returned; kind 2 is the value createComment
            // turns into a SlashComment. Other comment nodes are skipped and the walk continues.
            if (pc.getKind() == 2)
               return pc;

            continue;
         }

         if (pn.type() == '\004' || pn.type() >= '\004')
            return null;
      }
   }

   public ImplementsClause findImplementsClass(String interfaceName)
   {
      Enumeration e = ((AbstractNode) this).tokens.nodesOfType(142);

      while (e.hasMoreElements())
      {
         ImplementsClause implClause = (ImplementsClause) e.nextElement();
         // interfaceName must not be null, because equals is called on it. The first clause whose
         // name matches is returned.
         if (interfaceName.equals(implClause.getName()))
            return implClause;
      }
      return null; // implementation not found
   }

   public ParseNode getSlot(byte slotIndex)
   {
      // Each call rescans the whole token list; nothing is cached, so an array fetched before an
      // edit is stale afterwards.
      return computeSlots()[slotIndex];
   }

   public ParseNode[] getSlots()
   {
      return computeSlots();
   }

   public IdentToken findClassNameNode()
   {
      // Finds a type-101 node after the root node, then a type-9 node after that. Either search
      // failing gives null.
      ParseNode idNode = ((AbstractNode) this).tokens.findTypeAfterTwo(getRootNode(),
            101, 56);

      if (idNode == null)
         return null;
      else
      {
         idNode = ((AbstractNode) this).tokens.findTypeAfterTwo(idNode, 9,
               56);

         if (idNode == null)
            return null;
         else
            return (IdentToken) idNode;
      }
   }

   public Enumeration implementsClasses()
   {
      return ((AbstractNode) this).tokens.nodesOfType(142);
   }

   public void removeComment(CommentNode comment)
   {
      if (comment instanceof AbstractComment)
      {
         AbstractComment pc = (AbstractComment) comment;
         // The predecessor is captured before any unlinking. It is removed only when its type is
         // 1, after all type-0 nodes following the comment have been unlinked.
         ParseNode pn = pc.prev();
         while (pc.next().type() == 0)
            pc.next().unlink();
         if (pn.type() == '\001')
            pn.unlink();
         pc.reset();
         notifyModified();
      }
   }

   /**
    * Removes the field from the class.
    * 
    * @param field
    *           field element to remove
    */
   public void removeField(AskField field)
   {
      removeMember((ScopeMember) field);
   }

   /**
    * Removes a class from the implements clause.
    */
   public void removeImplementsClass(ClassMember classMember)
   {
      // The clause is looked up by the member's class name. If none matches, nothing changes and
      // no modification is signalled.
      ParseNode implName = findImplementsClass(classMember.getClassName());
      if (implName == null)
         return; // implementation not found

      // remove the whitespace tokens on both sides
      ParseNode pn = implName.prev();
      // Steps back one node and then unlinks the whitespace node just left, so after the loop pn
      // is the first non-whitespace neighbour.
      while (pn.type() == 0)
      {
         pn = pn.prev();
         pn.next().unlink();
      }
      pn = implName.next();
      while (pn.type() == 0)
      {
         pn = pn.next();
         pn.prev().unlink();
      }
      implName.unlink();

      notifyModified();
   }

   public void removeMethod(AskFunction method)
   {
      removeMember((ScopeMember) method);
   }

   /**
    * Puts a field flagged static (flag 8) into the factory data of the class, where insertField
    * puts new fields.
    */
   public void addFlaggedMember(ParseNode field)
   {
      // insertField does not signal a change itself, so the notification is sent here.
      insertField(field);
      notifyModified();
   }

   /** Puts a field into the object data of the class, where appendField puts new fields. */
   public void addMember(ParseNode field)
   {
      appendField(field);
      notifyModified();
   }

   /**
    * Assigns a new name to this object.
    * 
    * @param newName
    *           the new name of this object
    */
   public void setName(String newName)
   {
      // update the imports that refer to the old name
      ParseNode importNode = ((AbstractNode) this).tokens.findFirst(143);

      while (importNode != null)
      {
         // getName still returns the old name here, which is why super.setName runs only at the
         // end. Matching imports get the new name and the file's base name as package path.
         if (((ImportDeclaration) importNode).getImportName().equals(getName()))
         {
            ((ImportDeclaration) importNode).setImportName(newName);
            ((ImportDeclaration) importNode)
                  .setPackagePath(((CobolFile) getFile()).getBaseName());
         }
         importNode = ((AbstractNode) this).tokens.findNext(importNode.prev(), 143);
      }

      // The name token is taken as the node two steps before the last type-112 node. It is renamed
      // only when it has type 9.
      ParseNode nameToken = ((AbstractNode) this).tokens.findLast(112).prev().prev();
      if (nameToken.type() == '\t')
         ((IdentToken) nameToken).setText(newName);

      super.setName(newName);
   }

   public ParseNode[] computeSlots()
   {
      // Nine entries, indexed by the SLOT_ constants. Unfilled entries stay null, except
      // SLOT_TAIL, which is filled below.
      ParseNode[] slots = new ParseNode[9];
      int state = SLOT_TAIL;
      ParseNode pn = ((AbstractNode) this).tokens.getHead();
      // The scan runs from the list head by prev() until it reaches the tail. state records which
      // opening marker was seen last, so a later type-105 node or method declaration can close it.
      while (pn != ((AbstractNode) this).tokens.getTail())
      {
         switch (pn.type())
         {
            case 105:
               // A type-105 node counts as a marker only when the node two steps back is type 106.
               // It fills SLOT_FIELD_START after a root marker, or SLOT_METHOD_END after a
               // method-start marker.
               if (pn.prev().prev().type() == 106)
               {
                  if (state == SLOT_ROOT)
                  {
                     state = SLOT_FIELD_START;
                     slots[SLOT_FIELD_START] = pn;
                  }
                  if (state == SLOT_METHOD_START)
                  {
                     state = SLOT_METHOD_END;
                     slots[SLOT_METHOD_END] = pn;
                  }
               }
               break;
            case 107:
            {
               // Only a type-107 node with a type-56 node one or two steps back starts
               // SLOT_METHOD_START. Others are ignored.
               if ((pn.prev().type() != 56)
                     && (pn.prev().prev().type() != 56))
                  break;

               ParseNode slot = pn;
               while (((slot.type() == 0) || (slot
                     .type() == 1) || (slot.type() == 56)))
                  slot = slot.next();

               // The slot points three nodes past the keyword and its following whitespace and
               // type-56 nodes, but only when that node is type 139 with a type-106 node two
               // before it. Otherwise the keyword itself is recorded.
               ParseNode candidate = slot.next().next().next();
               if (candidate.prev().prev().type() == 106
                     && candidate.type() == 139)
                  slots[SLOT_METHOD_START] = candidate;
               else
                  slots[SLOT_METHOD_START] = pn;
               state = SLOT_METHOD_START;
               break;
            }
            case 113:
            case 114:
            {
               if ((pn.prev().type() != 56)
                     && (pn.prev().prev().type() != 56))
                  break;

               ParseNode slot = pn;
               while (((slot.type() == 0) || (slot
                     .type() == 1) || (slot.type() == 56)))
                  slot = slot.next();

               ParseNode candidate = slot.next().next().next();
               if (candidate.prev().prev().type() == 106
                     && candidate.type() == 139)
                  slots[SLOT_ROOT] = candidate;
               else
                  slots[SLOT_ROOT] = pn;
               state = SLOT_ROOT;
               break;
            }
            case 127:
            {
               // the keyword following "end" decides which slot ends here
               ParseNode keyword = pn.prev().prev();
               int keywordType = keyword.type();

               if ((keywordType == 113) || (keywordType == 114))
               {
                  slots[SLOT_FIELD_END] = pn;
                  pn = keyword;
               }
               if (keywordType == 107)
               {
                  slots[SLOT_CLASS_END] = pn;
                  pn = keyword;
               }
               if (keywordType == 112)
               {
                  slots[SLOT_TAIL] = pn;
                  pn = keyword;
               }
               break;
            }
            default:
               break;
         }
         // A method declaration closes an open root or method-start marker in the same way a
         // qualifying type-105 node does.
         if (pn instanceof CobolMethodDeclaration)
         {
            if (state == SLOT_ROOT)
            {
               state = SLOT_FIELD_START;
               slots[SLOT_FIELD_START] = pn;
            }
            if (state == SLOT_METHOD_START)
            {
               state = SLOT_METHOD_END;
               slots[SLOT_METHOD_END] = pn;
            }
         }
         pn = pn.prev();
      }
      // An unfilled SLOT_TAIL falls back to the list's tail, which guarantees findInsertionPoint's
      // forward scan a non-null end.
      if (slots[SLOT_TAIL] == null)
      {
         slots[SLOT_TAIL] = ((AbstractNode) this).tokens.getTail();
      }
      return slots;
   }
   // ---- the class as the symbol tables and the model see it (ClassSymbol)

   /** The data entries of the class: the level-numbered variables and the added fields. */
   public Enumeration getFields()
   {
      Vector fields = new Vector();
      for (Enumeration e = nodes(); e.hasMoreElements();)
      {
         Object node = e.nextElement();
         // ElementModel nodes are left out here even when they are AskField, and getMethods counts
         // them as methods instead.
         if (node instanceof AskField && !(node instanceof ElementModel))
            fields.addElement(node);
      }
      return fields.elements();
   }

   /** The methods of the class: the parsed procedures and the methods the editor added. */
   public Enumeration getMethods()
   {
      Vector methods = new Vector();
      for (Enumeration e = nodes(); e.hasMoreElements();)
      {
         Object node = e.nextElement();
         if (node instanceof AskFunction || node instanceof ElementModel)
            methods.addElement(node);
      }
      return methods.elements();
   }

   public Enumeration getOperations()
   {
      return getMethods();
   }

   public Enumeration getFieldSymbols()
   {
      return getFields();
   }

   public Enumeration getMethodSymbols()
   {
      return getMethods();
   }

   public Enumeration getMemberSymbols()
   {
      return SyntaxTreeUtil.enumerateMembers(this, false);
   }

   public Enumeration getSymbols()
   {
      return getMemberSymbols();
   }

   public Enumeration getInnerClasses()
   {
      return SyntaxTreeUtil.enumerateClassNodes(this);
   }

   public Enumeration getChildSymbols()
   {
      return getInnerClasses();
   }

   /** The tags of the class's documentation comment. */
   public Enumeration getTags()
   {
      return getEntries();
   }

   public void attachWrapper(Object wrapper)
   {
      setSciObject(wrapper);
   }

   /**
    * The class's one inheritance list is its INHERITS clause, edited as the implements list;
    * there is no separate extends list, so nothing is added to it (null).
    */
   public Object addExtends(Flaggable anchor, boolean after, String name)
   {
      return null;
   }

   public Enumeration extendsClasses()
   {
      return EmptyEnumeration2.getEmpty();
   }

   /** The entry can only be in the INHERITS clause; see removeImplements. */
   public void removeExtends(ClassMember extended)
   {
      removeImplementsClass(extended);
   }

   public String getExtendsText()
   {
      return "";
   }

   public boolean setExtendsText(String text)
   {
      return false;
   }

   public Object addImplements(Flaggable anchor, boolean after, String name)
   {
      return addImplementsClass(anchor, after, name);
   }

   public void removeImplements(ClassMember implemented)
   {
      removeImplementsClass(implemented);
   }

   /** The names of the INHERITS clause, separated by ", ". */
   public String getImplementsText()
   {
      // For clauses named A and B the result is "A, B". With no clause it is "".
      StringBuffer text = new StringBuffer();
      for (Enumeration e = implementsClasses(); e.hasMoreElements();)
      {
         if (text.length() > 0)
            text.append(", ");
         text.append(((ImplementsClause) e.nextElement()).getName());
      }
      return text.toString();
   }

   /** The clause is edited entry by entry (addImplements, removeImplements), not as text. */
   public boolean setImplementsText(String text)
   {
      return false;
   }

   /** A class of the source has no nested classes: none is added (null). */
   public ClassSymbol addClass(Flaggable anchor, boolean after, String name, boolean isInterface)
   {
      return null;
   }

   public void removeClass(ClassSymbol inner)
   {
      removeSymbol((ParseNode) inner);
   }

   /** Adds the symbol's node at the end of the class. */
   public void addSymbol(SourceSymbol symbol)
   {
      // A null anchor with false is passed, so placement is left to insertSymbol.
      insertSymbol(null, false, (ParseNode) symbol);
   }
}
