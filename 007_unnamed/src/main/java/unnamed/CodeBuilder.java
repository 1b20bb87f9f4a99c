/*
 * Edits the token list of a class-like declaration in place. addExtends and addField build a short
 * run of nodes (identifiers, BlankText spacers, operator tokens, typed names), splice it in next
 * to anchor nodes found by type code, and call notifyChanged once something is inserted.
 * findExtends and extendsClasses read the type-180 entries back as InheritanceSpec. removeExtends
 * takes an entry out together with its spacing and one separator. Name and scope changes are
 * wrapped in the parent-update hooks of ClassDeclarationBase.
 */
package unnamed;

import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class CodeBuilder extends ClassDeclarationBase
    {
        public CodeBuilder() {}

        public CodeBuilder(Scope outerScope, int modifiers)
        {
            super(outerScope, modifiers);
        }

        public CodeBuilder(LocalScope nested)
        {
            super(nested);
        }

        /**
         * Copies the original through the base class, takes over its name, then passes this new
         * object to tokens.setScopeAll.
         */
        public CodeBuilder(CodeBuilder original)
        {
            super(original);
            super.setName(original.getName());
            
            tokens.setScopeAll(this);
        }

        /**
         * A null name returns null and changes nothing. With no type-180 node yet, the new spec is
         * wrapped between tokens 64 and 63 before the first type-110 node. If there is no type-110
         * node, the spec is returned without being inserted and without notifyChanged.
         */
        public Object addExtends(Flaggable modifiers, boolean asUpdate, String superInterface)
        {
            if(superInterface == null)
                return null;
            ParseNode keyword180 = tokens.findFirst(180);
            if(keyword180 == null)
            {
                InheritanceSpec is = new InheritanceSpec(this);
                is.append(new IdentifierNode(superInterface));
                ParseNode parseNode110 = tokens.findFirst(110);
                if(parseNode110 == null)
                    return is;
                // Every piece goes before the same anchor, so the pieces end up in call order: 64,
                // blank, spec, blank, 63, anchor.
                new AskOperatorToken(64).insertBefore(parseNode110);
                new BlankText().insertBefore(parseNode110);
                is.insertBefore(parseNode110);
                new BlankText().insertBefore(parseNode110);
                new AskOperatorToken(63).insertBefore(parseNode110);
                notifyChanged();
                return is;
            } else
            {
                // Later entries go after the node that findTypeAfterTwo returns for the first
                // type-180 node and the codes 64 and 59.
                ParseNode parseNode110 = tokens.findTypeAfterTwo(keyword180, 64, 59);
                InheritanceSpec is = new InheritanceSpec(this);
                is.append(new IdentifierNode(superInterface));
                // Each insertAfter uses the same anchor, so the last call lands first and the
                // result reads anchor, blank, spec, blank, 58.
                new AskOperatorToken(58).insertAfter(parseNode110);
                new BlankText().insertAfter(parseNode110);
                is.insertAfter(parseNode110);
                new BlankText().insertAfter(parseNode110);
                notifyChanged();
                return is;
            }
        }

        /**
         * Builds the name, a blank, token 59, a blank and a named type, which is always integer
         * here. It then passes modifiers and as_update on to insertSymbol for placement before
         * notifying.
         */
        public AskField addField(Flaggable modifiers, boolean as_update, String name)
        {
            DelphiDeclaration field = new DelphiDeclaration(this, 0);
            field.addName(new IdentToken(name));
            field.append(new BlankText());
            field.append(new AskOperatorToken(59));
            field.append(new BlankText());
            field.append(new DelphiNamedType("integer", getTypeScope()));

            insertSymbol(modifiers, as_update, field);
            notifyChanged();
            return field;
        }

        public Named addImplements(Flaggable modifiers, boolean as_update
                       , String superclass)
        {
          return null;
        }

        /**
         * The signature string becomes the method's name as it stands. The result comes straight
         * from createMethod, so nothing is inserted into the class here.
         */
        public DelphiMethodDeclaration addMethodDeclaration(Flaggable modifiers, boolean as_update
                                                      , String signature)
        {
            return createMethod(signature);
        }

        public void afterUpdateParent(Object revLinksRemover)
        {

            String name = getName();
            super.afterUpdateParent(revLinksRemover);
        }

        /**
         * Copies into a fresh no-argument instance through copyTo, so the clone has this class and
         * the same name.
         */
        public Object  clone()
        {
            return copyTo(new CodeBuilder());
        }

        public Object copyTo(CodeBuilder codeBuilder)
        {
            super.copyTypeInto(codeBuilder);
            String name = getName();
            codeBuilder.setName( name);
            return codeBuilder;
        }

        /**
         * Kind 1 gives a LineComment and 2 a DocComment; 0 and every other value give an
         * IdentNode.
         */
        public CommentNode createSymbol(int type, String text)
        {
            switch(type)
            {
            case 0:
                return new IdentNode(text);
            case 1:
                return new LineComment(text);
            case 2:
                return new DocComment(text);
            default:
                return new IdentNode(text);
            }
        }

        /**
         * typeSignature is the fixed string integer, so the method gets token 112, a blank and the
         * name, then a blank, token 61, a blank and the integer type. The node is returned without
         * being inserted and without notifyChanged.
         */
        public DelphiMethodDeclaration createMethod(String signature)
        {
            DelphiMethodDeclaration method = new DelphiMethodDeclaration(this, 0);
            TokenNode astProcedure = null;
            String typeSignature = "integer";
            if(typeSignature.length() != 0)
            {
                astProcedure = new TokenNode(112);
                method.append(astProcedure);
            } else
            {
                astProcedure = new TokenNode(113);
                method.append(astProcedure);
            }
            method.append(new BlankText());

            method.addName(new IdentToken(signature));

            if(typeSignature.length() != 0)
            {
                method.append(new BlankText());
                method.append(new AskOperatorToken(61));
                method.append(new BlankText());
                method.append(new DelphiNamedType(typeSignature, getTypeScope()));
            }

            return method;
        }

        public Enumeration extendsClasses()
        {
            return tokens.nodesOfType(180);
        }
        
        /**
         * Uses the last node of type 144 as the insertion point, and falls back to the base class
         * choice only when there is none.
         */
        public ParseNode getBeforePosition()
        {
          ParseNode forFieldInsertion = tokens.findLast(144);
          if(forFieldInsertion == null)
            return super.getBeforePosition();
          return forFieldInsertion;
        }

        public String getDeclarationString()
          {
            return null;
          }

        /**
         * Scans the type-180 nodes in order, casting each to InheritanceSpec, and returns the
         * first whose name equals superName, else null. superName must not be null, because equals
         * is called on it.
         */
        public InheritanceSpec findExtends(String superName)
        {
          for (Enumeration e = tokens.nodesOfType(180); e.hasMoreElements();)
          {
            InheritanceSpec spec = (InheritanceSpec) e.nextElement();
            String name = spec.getNameString();
            if ( superName.equals( name))
              return spec;
          }
          return null;
        }

        public Enumeration implementsClasses()
        {
            return EmptyEnumeration2.getEmpty();
        }

        public void removeExtends(ClassMember superClass)
        {
            // Looks the entry up by superClass's class name; an unknown name leaves the tokens
            // untouched.
            ParseNode node = (ParseNode) findExtends( superClass.getClassName());
            if ( node == null)
              return;

            // drop the blanks before and after the entry
            ParseNode beforeNode = node.getPrevious();
            // Steps back over type-0 nodes and removes each one it has passed, so the loop stops
            // on the first non-blank node before the entry; the loop after does the same forward.
            while ( beforeNode.getType() == 0)
            {
              beforeNode = beforeNode.getPrevious();
              beforeNode.getNext().remove();
            }

            ParseNode afterNode = node.getNext();
            while ( afterNode.getType() == 0)
            {
              afterNode = afterNode.getNext();
              afterNode.getPrevious().remove();
            }

            // With the blanks gone, a following separator is removed for a first or middle entry,
            // otherwise a preceding one for a last entry. In A, B, removing A drops the separator
            // after it and removing B drops the one before it. With neither, both neighbours go,
            // such as the 64 and 63 that addExtends puts around a sole entry.
            int commaType = 58;
            if ( (afterNode=node.getNext()).getType() == commaType)
            {
              afterNode.remove();
            } else if ( (beforeNode=node.getPrevious()).getType() == commaType)
            {
              beforeNode.remove();
            } else
            {
              node.getNext().remove();
              node.getPrevious().remove();
            }

            node.remove();
            notifyChanged();
            return;
        }

        public void removeField(AskField field)
        {
            removeSymbol(field);
        }

        public void removeRelation(Named classHandle)
        {
        }

        public void removeMethod(AskFunction method)
        {
            removeSymbol(method);
        }

        /**
         * Renames through the base class, then runs the base class afterUpdateParent with null,
         * not this class's override.
         */
        public void setName(String str)
        {
            getName();
            super.setName(str);
            super.afterUpdateParent(null);
        }

        public void setOuterScope(Scope scope)
            {
                // The scope change is bracketed by beforeUpdateParent and afterUpdateParent;
                // unlike setName, the after call goes through this class's override.
                beforeUpdateParent((Object) null);
                super.setOuterScope(scope);
                afterUpdateParent(null);
            }

    }
