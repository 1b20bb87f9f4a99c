/*
 * Models a field of a program as an abstract member symbol. Subclasses supply the initializer and
 * the declared type reference. copyTo copies the base state and then re-links the copy's
 * initializer so that its member scope is the copy. getKey builds an identity string from the
 * owner's qualified name and the field name. getMatchedBlueprint looks up the field's language by
 * name and asks that language's parser to resolve this field.
 */
package unnamed;

import com.cyrenia.together.service.ask.AskField;

public abstract class ProgramField extends MemberSymbol implements AskField
//==================================
  {



//-----------------------

  public ProgramField()
  //--------------
    { }


//-----------------------

  public ProgramField(Scope outerScope, int modifiers)
  //-------------------------------------------
    { super (outerScope, modifiers); }


//-----------------------

  public ProgramField(LocalScope l)
  //------------------------
    { super(l); }

//-----------------------

  public ProgramField copyTo(ProgramField newNode)
  //----------------------------------------------
    {
    // The base copy runs first; the initializer is then read from newNode, not from this field. It
    // must be a FieldInitializer, and newNode must be Tagged, or the casts throw.
    super.copyTo(newNode);
    FieldInitializer init = (FieldInitializer)newNode.getInitializer();
    if (init != null)
      init.setMemberScope((Tagged)newNode);
    return newNode;
    }


//-----------------------

  //return initializer of the property
  
  public abstract Initializer getInitializer();
    

//-----------------------

  public BlueprintMatch getMatchedBlueprint(String rootUrl)
  //---------------------------------------------------
    {
    // Gives null when the language is not a BaseLanguage or its parser is null.
    Language lang = InstanceHolder.getInstance().getLanguageByName(getLanguage());
    BlueprintScope parser =
      lang instanceof BaseLanguage
      ? ((BaseLanguage)lang).getParser() : null;

    return parser != null ? parser.resolveLink(this) : null;
    }



//-----------------------

  public String getKey()
  //--------------------
    {
    // The key has the form "Field%" + owner FQ name + '.' + name; without an owner class,
    // "Field%" + name.
    ClassSymbol owner = getOwnerClass();
    // For example, field count in owner a.b.C gives "Field%a.b.C.count".
    return new StringBuffer("Field%")
      .append(owner != null ? owner.getFQName() + '.' : "")
      .append(getName())
      .toString()
      ;
    };


//-----------------------

  //return declared type of the property
  
  public abstract TypeRef getTypeRef();
    

//-----------------------

  public void dump()
  //----------------
    {
    System.out.println("AskField (" + getFQName() + ") begin:");
    tokens.updateAll();
    System.out.println("AskField end.");
    }

//-----------------------
  
  public abstract void setInitializer(String initializerCode);
    
//-----------------------

  public void setTypeName(String typeName)
  //--------------------------------------
    {
    // Renames the existing TypeRef object in place instead of replacing it.
    getTypeRef().setName(typeName);
    }

  }
