/*
 * Element model whose tokens hold type-8 child elements and, once one is created, a PdHeader node
 * of type 144 that carries an identifier and a list of names. getIdentifier reads the header, and
 * getNamedChild and getSuperType look up the child whose default value equals that identifier.
 * implementsInterface parses new text, puts the parsed list into slot 4 of the SlotEditor, and
 * rewrites the header's name list and name; addInterface edits the same header directly. When the
 * header is missing, updateNameNode or setNameList creates it, and updateAdd and updateRemove act
 * only on flag 8, the single entry of updateTable.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.ErrorIgnorer;

import java.util.Enumeration;
import java.util.Vector;

public class ElementModel extends ElementOwner {
   public SlotEditor editor;
   public static int[] updateTable = new int[]{8};

   public ElementModel() {
   }

   public ElementModel(Scope scope, int type) {
      super(scope, type);
   }

   public ElementModel(AskScopeReference reference) {
      super(reference);
   }

   public AskParameter resolveDeclaration(Flaggable holder, boolean enabled, String name, String typeName) {
      return null;
   }

   public AskBody addMethod(AskBody body, boolean enabled, String name) {
      return null;
   }

   /**
    * Walks the type-8 nodes in order and returns the first whose default value equals name
    * exactly, case included; returns null when none match.
    */
   private TextElement findChildNamed(String name) {
      TextElement child = (TextElement)((AskTokenList)this).tokens.findFirstOfType(8);

      while(child != null) {
         if (child.getDefaultValue().equals(name)) {
            return child;
         }

         child = (TextElement)this.getList().findNextOfType(child, 8);
      }

      return null;
   }

   public String getSuperClassName() {
      return "";
   }

   /**
    * The text runs from the first node to the first type-56 node after the anchor, with one char
    * cut from the end. With no such node, it runs to the last node and nothing is cut.
    */
   public String getDeclarationString() {
      boolean trimLast = true;
      ParseNode end = this.getList().findNextOfType(this.getAnchorNode(), 56);
      if (end == null) {
         end = this.getList().getLast();
         trimLast = false;
      }

      this.getList();
      char[] chars = ParseNodeList.extractChars(this.getList().getFirst(), end);
      return new String(chars, 0, chars.length - (trimLast ? 1 : 0));
   }

   public TextElement getNamedChild() {
      String identifier = this.getIdentifier();
      return identifier != null ? this.findChildNamed(identifier) : null;
   }

   public AskType getSuperType() {
      String identifier = this.getIdentifier();
      if (identifier != null) {
         ElementBase child = this.findChildNamed(identifier);
         if (child != null) {
            return (AskType)child.getTypeRef();
         }
      }

      return null;
   }

   public String getIdentifier() {
      PdHeader header = (PdHeader)this.getList().findFirstOfType(144);
      if (header == null) {
         return null;
      } else {
         return header.getHeaderName();
      }
   }

   public int[] getUpdateTable() {
      return updateTable;
   }

   /**
    * Walks from the first type-8 node to the list's end and keeps only type-8 nodes; the result is
    * empty when there is none. The Vector is filled before it is returned, so later list edits do
    * not change the enumeration.
    */
   public Enumeration getFields() {
      Vector fields = new Vector(10);
      this.getList();
      ParseNode node = this.getList().findFirstOfType(8);
      if (node != null) {
         while(node != this.getList().getEnd()) {
            if (node.getType() == 8) {
               fields.addElement(node);
            }

            node = node.next();
         }
      }

      return fields.elements();
   }

   public Enumeration getMethods() {
      return EmptyEnumeration2.empty();
   }

   public void validate() {
   }

   public void removeField(AskParameter field) {
   }

   public void removeMethod(AskBody method) {
   }

   public void setName(String name) {
      // The name token is taken as the second node after the last type-126 node; the cast fails if
      // that node is not an AskNameToken.
      AskNameToken nameToken = (AskNameToken)this.getList().findLastOfType(126).next().next();
      nameToken.setText(name);
      super.setName(nameToken);
   }

   public void setSuperClassName(String name) {
   }

   public boolean implementsInterface(String text) {
      // With no editor, nothing changes and false is returned. Null or empty text clears slot 4,
      // the name list and the header name, and returns true.
      if (editor == null) {
         return false;
      } else if (text != null && text.length() != 0) {
         Parser parser = new Parser(text, ErrorIgnorer.getInstance());
         ParseNodeList parsed = parser.parseComponent(this);
         // False when the text does not parse; in that case the model is left as it was.
         if (parsed == null) {
            return false;
         } else {
            ParseNode node = parsed.findFirstOfType(8);
            String[] names = null;
            StringList nameList = new StringList();
            String identifier = this.getIdentifier();
            String name = ((TextElement)node).getDefaultValue();
            boolean identifierMissing = true;
            // A parsed name that matches the identifier, case ignored, is left out of the name
            // list and marks the identifier as still present; every other name is pushed.
            if (!name.equalsIgnoreCase(identifier)) {
               nameList.push(name);
            } else {
               identifierMissing = false;
            }

            ((SourceText)((TextElement)node).getList().findFirstOfType(17)).formatLines();

            while(true) {
               node = parsed.findNextOfType(node, 8);
               if (node == null) {
                  // Example: with identifier "Foo", parsed names Foo and Bar give the name list
                  // [Bar] and keep "Foo" as the header name. Bar alone gives [Bar] and sets the
                  // header name to null. An empty list is passed on as null.
                  if (nameList.getCount() != 0) {
                     names = new String[nameList.getCount()];
                     nameList.copyTo(names);
                  }

                  this.editor.unlinkSlot((byte)4);
                  this.editor.addSlotToElement((byte)4, parsed);
                  this.setNameList(names);
                  if (identifierMissing) {
                     identifier = null;
                  }

                  this.updateNameNode(identifier);
                  this.touch();
                  return true;
               }

               // Each later type-8 node also has its BeginMarker and LanguageMarker detached
               // before its source is reformatted; the first node is only reformatted.
               name = ((TextElement)node).getDefaultValue();
               if (!name.equalsIgnoreCase(identifier)) {
                  nameList.push(name);
               } else {
                  identifierMissing = false;
               }

               (new BeginMarker()).detachFrom(node);
               (new LanguageMarker()).detachFrom(node);
               ((SourceText)((TextElement)node).getList().findFirstOfType(17)).formatLines();
            }
         }
      } else {
         this.editor.unlinkSlot((byte)4);
         this.setNameList((String[])null);
         this.updateNameNode((String)null);
         this.touch();
         return true;
      }
   }

   /**
    * Removes name from the header's name list, case ignored, then makes it the header name: names
    * [A, B] with name "a" give the list [B] and the header name "a". An empty name sets the header
    * name to null. Without a header, the list is left alone and updateNameNode creates the header.
    */
   public void addInterface(String name) {
      PdHeader header = (PdHeader)this.getList().findFirstOfType(144);
      if (header != null) {
         StringList remaining = new StringList();
         String[] names = header.getPdNames();

         for(int i = 0; i < names.length; ++i) {
            if (!names[i].equalsIgnoreCase(name)) {
               remaining.push(names[i]);
            }
         }

         String[] kept = new String[remaining.getCount()];
         remaining.copyTo(kept);
         this.setNameList(kept);
      }

      if (name != null && name.equals("")) {
         name = null;
      }

      this.updateNameNode(name);
      this.touch();
   }

   /**
    * Creates the header when the list has none; otherwise only sets its name. setNameList builds
    * the same header, so either one can run first and the other then finds it.
    */
   private void updateNameNode(String name) {
      ParseNode existing = this.getList().findLastOfType(144);
      if (existing == null) {
         ParseNode anchor;
         // The anchor starts at the last type-127 node and moves back over each type-0 node before
         // it, so the new header goes in ahead of that run.
         for(anchor = this.getList().findLastOfType(127); anchor.prev().getType() == 0; anchor = anchor.prev()) {
            ;
         }

         PdHeader header = new PdHeader();
         header.appendChild(new BeginMarker());
         header.appendChild(new IdlKeyword(105));
         header.appendChild(new SeparatorElement());
         header.appendChild(new IdlKeyword(106));
         header.appendChild(new AskOperatorToken(56));
         header.appendChild(new EndMarker());
         header.insertBefore(anchor);
         header.setHeaderName(name);
      } else {
         ((PdHeader)existing).setHeaderName(name);
      }

   }

   private void setNameList(String[] names) {
      ParseNode existing = this.getList().findLastOfType(144);
      if (existing == null) {
         ParseNode anchor;
         for(anchor = this.getList().findLastOfType(127); anchor.prev().getType() == 0; anchor = anchor.prev()) {
            ;
         }

         PdHeader header = new PdHeader();
         header.appendChild(new BeginMarker());
         header.appendChild(new IdlKeyword(105));
         header.appendChild(new SeparatorElement());
         header.appendChild(new IdlKeyword(106));
         header.appendChild(new AskOperatorToken(56));
         header.appendChild(new EndMarker());
         header.insertBefore(anchor);
         header.setPdNames(names);
      } else {
         ((PdHeader)existing).setPdNames(names);
      }

   }

   /**
    * Only flag 8 acts. The owner is read through getOuterScope and must be a ClassEditor; the
    * model is then detached, validated and given back to it through insertMethod. Every other flag
    * does nothing.
    */
   public void updateAdd(int flag) {
      switch(flag) {
      case 8:
         ClassEditor owner = (ClassEditor)this.getOuterScope();
         this.detach();
         this.validate();
         owner.insertMethod(this);
      case 0:
      case 1:
      case 2:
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
      case 131072:
      case 262144:
      default:
         break;
      case 524288:
         break;
      case 1048576:
      }

   }

   /**
    * Same as updateAdd for flag 8, except that the model goes back through appendMethod.
    */
   public void updateRemove(int flag) {
      switch(flag) {
      case 8:
         ClassEditor owner = (ClassEditor)this.getOuterScope();
         this.detach();
         this.validate();
         owner.appendMethod(this);
      case 0:
      case 1:
      case 2:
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
      case 131072:
      case 262144:
      default:
         break;
      case 524288:
         break;
      case 1048576:
      }

   }
}
