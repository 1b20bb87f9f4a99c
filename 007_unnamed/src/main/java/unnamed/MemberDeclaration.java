/*
 * A declaration filled from a DeclarationSource: it copies name, modifiers, descriptor and
 * parameters and answers queries from them, with ClassFileParser turning the descriptor into a
 * type and the whole into a declaration string. Everything it does not override keeps the empty
 * answers of DefaultDeclaration.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;

import java.util.Enumeration;

public class MemberDeclaration extends DefaultDeclaration implements DeclarationInfo, ClassFileSymbol {
   public String name;
   public String typeName;
   public ClassSymbol element;
   public NamedReference[] members;
   public int modifiers;
   
   public MemberDeclaration() {
   }

   public MemberDeclaration(DeclarationSource source, ClassSymbol element) {
       this.element = element;
       this.modifiers = source.modifiers;
       this.name = source.name;
       this.typeName = source.descriptor;
       this.members = source.parameters;
   }

   @Override
   public String getName() {
       return this.name;
   }
    
   @Override
   public String getDeclarationString() {
       return ClassFileParser.describeMethod(this);
   }

   @Override
   public int getModifiers() {
       return this.modifiers;
   }

   /**
    * The descriptor serves as the type, resolved against this declaration's source file; without
    * one, as after the no-argument constructor, the result is null.
    */
   @Override
   public TypeRef getSuperType() {
       return this.typeName == null ? null : ClassFileParser.createType(this.typeName, this.getSourceFile());
   }

   @Override
   public ClassSymbol getOwnerClass() {
       return this.element;
   }

   @Override
   public String getShortName2() {
       return "java";
   }

   /**
    * The parameter references are returned as the fields.
    */
   @Override
   public Enumeration getFields() {
       return new ArrayEnumeration(this.members);
   }
   
   @Override
   public String getSuperClassName() {
       return "";
   }   
}
