package unnamed;

/**
 * Field described only by its name and type text; the owner is kept so the field can point back to
 * its class.
 */
public class CompiledFieldDeclaration extends EmptyAskField implements JavaElement {
  public ClassSymbol owner;
  public String typeName;
  public String name;
  public int    modifiers;

  public CompiledFieldDeclaration( int modifiers,
                            String name,
                            String typename, ClassSymbol owner) {
    this.owner = owner;
    this.modifiers = modifiers;
    this.name = name;
    this.typeName = typename;
  }
    
  public String getShortName2() {return "java";}

  public int getModifiers() {return modifiers;}

  public String getName() {return name;}

  public String getDeclarationString() {
    StringBuffer buf = new StringBuffer();
    ClassFileParser.appendModifiers( modifiers, buf );
    buf.append( typeName );
    buf.append( ' ' );
    buf.append( name );
    return buf.toString();
  }
  
  /**
   * Builds a new TypeRef on every call from the stored type name, which setNoteText updates.
   */
  public TypeRef getType() {
    return ClassFileParser.createType( typeName, getSourceFile() );
  }

  public ClassSymbol getOwnerClass() {return owner;}
  
  public void setNoteText(String val) {
        typeName = val;
    }
}
