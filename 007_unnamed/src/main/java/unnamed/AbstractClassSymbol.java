/*
 * Base class symbol whose operations mostly do nothing: add and create calls give null, setters
 * give false, text getters give an empty string and every member listing is empty. The many alias
 * getters all funnel into getFields, getMethods and getMemberClasses, so a subclass that overrides
 * those three changes every alias at once. The only state kept here is the attached wrapper
 * object.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.SequenceEnumeration;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class AbstractClassSymbol extends ClassContainer implements ClassSymbol {
  public AskField addField(Flaggable mh, boolean needsPublic, String newName) {return null;}

  /** do not allow adding of extends for java classes */
  public ClassMember addExtends( Flaggable acc, boolean needsPublic, String name) {return null;}

  /**
   * Delegates to createImplements, which returns null here; a subclass that overrides
   * createImplements gets a working addImplements without touching this method.
   */
  public ClassMember addImplements(Flaggable acc, boolean needsPublic, String name) {
    return createImplements( acc, needsPublic, name );
  }

  public AskFunction addMethodDeclaration(Flaggable mh,
                                               boolean needsPublic,
                                               String newName) {
    return null;
  }

  /**
   * Member classes come first, then methods; both are empty in this class, so the result is empty
   * unless a subclass overrides them.
   */
  public Enumeration getChildContainers() {
    return new SequenceEnumeration( getMemberClasses(), getMethods() );
  }

  public void removeExtends( ClassMember cm ) {}
  public void removeField(AskField field) {}
  /**
   * Routes through removeInterfaceImpl, so that method is the single override point for removing
   * an implements entry.
   */
  public void removeImplements( ClassMember cm ) {removeInterfaceImpl( cm );}
  public void removeInterfaceImpl( ClassMember cm ) {}

  public void removeMethod(AskFunction method) {}

  public Enumeration extendsClasses() {
    return EmptyEnumeration2.empty();
  }

  public Enumeration getMemberClasses() {
    return EmptyEnumeration2.empty();
  }

  public Enumeration getMethods() {
    return EmptyEnumeration2.empty();
  }

  public SourceFileSymbol getSourceFile() {
    return null;
  }

  public String getBinaryName() {
    return "";
  }

  public String getExtendsText() {
    return "";
  }
  
  public String getParametersText() {
      return null;
  }
  
  public Enumeration implementsClasses() {
    return EmptyEnumeration2.empty();
  }
  
  /**
   * Because getSourceFile returns null here, the parent is null unless a subclass supplies a file.
   */
  public MemberContainer getParentContainer() {
    return getSourceFile();
  }
  
  public boolean isInterface() {
    return false;
  }
  
  public ClassMember createImplements(Flaggable acc,
                                      boolean needsPublic,
                                      String name) {
    return null;
  }
  
  public boolean setExtendsText(String newValue) {
    return false;
  }

  /** Like the extends list, the implements list has no text to read or change here. */
  public String getImplementsText() {
    return "";
  }

  public boolean setImplementsText(String newValue) {
    return false;
  }

  /** Adds the modifier bits to the class's modifiers. */
  public void addModifiers(int modifiers) {
    // A bitwise OR keeps bits already set: modifiers 1 with 8 added gives 9, and adding 1 again
    // still gives 9.
    setModifiers(getModifiers() | modifiers);
  }
  
  public boolean setSuperName( String s ) {
    return false;
  }

  public Enumeration getFields() {return EmptyEnumeration2.empty();}
  /**
   * The getters from here down are aliases of getFields, getMethods, getMemberClasses and
   * getChildContainers, plus two constant answers.
   */
  public Enumeration getAttributes() {return getFields();}
  public Enumeration getOperations() {return getMethods();}
  public Enumeration getFieldSymbols() {return getFields();}
  public Enumeration getMethodSymbols() {return getMethods();}
  public Enumeration getMemberSymbols() {return getMemberClasses();}
  public Enumeration getChildSymbols() {return getChildContainers();}
  public Enumeration getClasses() {return getMemberClasses();}
  public Enumeration getInnerClasses() {return getMemberClasses();}
  public Enumeration getTags() {return EmptyEnumeration2.empty();}
  public String getLanguageName() {return null;}

  /** The model wrapper (Sci object) attached to this class, or null. */
  private Object sciObject;

  public Object getSciObject() {return sciObject;}
  public void setSciObject(Object sciObject) {this.sciObject = sciObject;}
  /** Called by the wrapper when it is built on this symbol. */
  public void attachWrapper(Object wrapper) {setSciObject(wrapper);}

  public AskLocalMethod getRef(SourceFileSymbol sourceFile) {return null;}
  public ClassSymbol getOwnerClass() {return null;}
  /**
   * True exactly when getOwnerClass gives null, which it always does here, so only a subclass that
   * reports an owner makes a class non-top-level.
   */
  public boolean isTopLevel() {return getOwnerClass() == null;}
}
