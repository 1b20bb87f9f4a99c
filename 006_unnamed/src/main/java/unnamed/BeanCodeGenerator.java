/*
 * Builds model elements for bean-style code: attributes, plain and indexed get/set accessors, fire
 * methods with their bodies, default return statements and a cached add/remove ActionListener
 * pair. Each accessor factory asks BeanUtil.factory() for a fresh operation and sets a numeric
 * flag on it. It then names it with a prefix plus BeanUtil.capitalize of the property name and
 * fills the signature text. bindProperty pastes a group from createDefaultProperty into a class
 * and writes the resulting name and type back onto a given attribute. BeanUtil.getLanguage()
 * shapes the output: outside Java a non-primitive type may get a trailing &, and default returns
 * differ.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

/*
Generates code correct for JavaBeans.
*/
public class BeanCodeGenerator {

  /**
   * Template pair built on the first call to getActionListenerSet; callers receive copies, not
   * this instance.
   */
  static public AbstractEventSetMember actionListenerSet = null;

/**
 * Platform line separator used to join the lines of the generated multicast fire body.
 */
public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /**
   * Returns null when innerClass is null or when pasting yields null. With a null attribute the
   * default int property is completed and pasted as is. Otherwise the group is seeded with the
   * attribute's name and type text before pasting.
   */
  public static RwiMember bindProperty(SciClass innerClass,
				SciAttribute aAttribute) 
  {
    if ( innerClass==null ) return null;

    // Default getter, setter and attribute are built from defaultName and defaultType.
    AbstractPropertyMember aPropertySet =
			createDefaultProperty();

    // we want a non-bounded property

    if ( aAttribute==null ) {
      aPropertySet.generateAllBodies(); // everything is there
      return JavaBeanHelper.pasteMember(innerClass,aPropertySet);
    }

    ((RwiPropertyMap)aPropertySet).setProperty("$beanPropertyAttribute", false);
    ((RwiPropertyMap)aPropertySet).setProperty(
		"$name",
		((SciElement)aAttribute).getName());
    ((RwiPropertyMap)aPropertySet).setProperty("$type",
        ((SciObject)(aAttribute).getType()).getText());

    // selecting attribute type and name

    if ((aPropertySet =
	(AbstractPropertyMember)
	JavaBeanHelper.pasteMember(innerClass,
				aPropertySet))==null)
	return null;

    /* at this point we MUST have an attribute left alone */

    /* setting name and type of attribute, it is
	safe to do it by definition */
    ((SciElement)aAttribute).setName(
      ((RwiMemberBase)aPropertySet).getProperty("$name"));
    // The name and type are read from the pasted group, not the seeded values, so the attribute
    // matches what the paste produced.
    aAttribute.getType().setText(
      ((RwiMemberBase)aPropertySet).getProperty("$type"));
  // The owner is set before bodies are generated, so generation runs with the attribute as owner.
  aPropertySet.setOwner((SciMember)aAttribute);
  aPropertySet.generateAllBodies(); // everything is there

  return aPropertySet;
  }

  /**
   * Returns null if the factory gives no attribute; otherwise it sets flag 2 and copies name and
   * type text unchanged.
   */
  public static SciAttribute createAttribute(String aAttributeName,
			String aAttributeType)
  {
    SciAttribute aAttribute = BeanUtil.factory().newAttribute();
    if (aAttribute==null) return null;

    ((SciElement)aAttribute).setProperty(2, true);
    ((SciElement)aAttribute).setName(aAttributeName);
    aAttribute.getType().setText(aAttributeType);
    return aAttribute;
  }

  /**
   * Returns null if the factory gives no operation or the event set has no listener class. The
   * single parameter is named event and typed by that class's qualified name. The body comes from
   * fireBody with the same attribute.
   */
  public static SciOperation createFireOperation(
		AbstractEventSetMember anEventSet,
		String anEventName,
		SciAttribute aFireMethodOwner)
  {
    SciOperation aFireMethod =
	BeanUtil.factory().newOperation();
    if (aFireMethod==null) return null;

    ((SciElement)aFireMethod).setProperty(3, true);
    SciElement aParam = anEventSet.getListenerClass();
    if(aParam == null) return null;
    else
    ((SciFunction)aFireMethod).getParameterList().setText(aParam.getQualifiedName()+" event");
    ((SciElement)aFireMethod).setName("fire"+BeanUtil.capitalize(anEventName));
    ((SciFunction)aFireMethod).setBody(
      JavaBeanHelper.createCodeBlock(
        fireBody(anEventSet, anEventName, aFireMethodOwner, "event")));

    return aFireMethod;
  }

  /**
   * Sets no parameters. Only for cpp, a return type the cpp helper reports as non-primitive gets
   * an &, so Foo becomes Foo&.
   */
  public static SciOperation createGetter(String aPropName,String aReturnType)
{
    SciOperation aGetter = BeanUtil.factory().newOperation();
    if (aGetter==null) return null;

    ((SciElement)aGetter).setProperty(1, true);
    ((SciElement)aGetter).setName("get"+
		BeanUtil.capitalize(aPropName));
    if( "cpp".equals(BeanUtil.getLanguage()) ) {
       if (!SciModelAccess.getModel().getLanguageHelper("cpp").isPrimitiveType(aReturnType)) {
       aReturnType+="&";
       }
    }

    ((SciFunction)aGetter).getReturnType().
        setText(aReturnType);
    
    return aGetter;
  }

  /**
   * Takes 'int index' and returns the property type after BeanUtil.stripArrayBrackets.
   */
  public static SciOperation createIndexedGetter(String aPropName,
		  String aPropType)
{
    SciOperation aGetter = BeanUtil.factory().newOperation();
    if (aGetter==null) return null;

    ((SciElement)aGetter).setProperty(1, true);
    ((SciElement)aGetter).setName("get"+
		BeanUtil.capitalize(aPropName));

    ((SciFunction)aGetter).getParameterList().
          setText("int index");
    ((SciFunction)aGetter).getReturnType().
        setText(BeanUtil.stripArrayBrackets(aPropType));
    
    return aGetter;
  }

  /**
   * The parameters are 'int i' and the stripped element type named after the property; no return
   * type is set here.
   */
  public static SciOperation createIndexedSetter(String aPropName,
		  String aPropType)
{
    SciOperation aSetter = BeanUtil.factory().newOperation();
    if (aSetter==null) return null;

    ((SciElement)aSetter).setProperty(1, true);
    ((SciElement)aSetter).setName("set"+
		BeanUtil.capitalize(aPropName));

    ((SciFunction)aSetter).getParameterList().
        setText("int i, "+
            BeanUtil.stripArrayBrackets(aPropType)+
            " "+aPropName);

    return aSetter;
  }

  /**
   * Unlike createGetter, the & suffix applies to every language other than java, checked with that
   * language's helper.
   */
  public static SciOperation createSetter(String aPropName,String aParameterType)
{
    SciOperation aSetter = BeanUtil.factory().newOperation();
    if (aSetter==null) return null;

    ((SciElement)aSetter).setProperty(1, true);
    ((SciElement)aSetter).setName("set"+
		BeanUtil.capitalize(aPropName));
    boolean _java = "java".equals(BeanUtil.getLanguage());
       if (!_java) {
       if (!SciModelAccess.getModel().getLanguageHelper(BeanUtil.getLanguage()).isPrimitiveType(aParameterType)) {
       aParameterType+="&";
       }
    }
    ((SciFunction)aSetter).getParameterList().
        setText(aParameterType+" "+aPropName);

    return aSetter;
  }

/** internal fire method */
 private static String fireBody(AbstractEventSetMember methodSet, String name, SciAttribute attribute,
 String args)
{

    //check for a special case - property change events
 if (attribute == null) return "";
   // A propertyChange set whose attribute type text ends in PropertyChangeSupport delegates to
   // that object; vetoableChange does the same with VetoableChangeSupport. Other cases fall
   // through.
   if ("propertyChange".equals(methodSet.getEventSetName())) {
   if (((SciObject) (attribute).getType()).getText().endsWith("PropertyChangeSupport") ) {
    return ((SciElement)attribute).getName() + ".firePropertyChange(" + args + ");";
   }
  }
   if ("vetoableChange".equals(methodSet.getEventSetName())) {
   if (((SciObject) (attribute).getType()).getText().endsWith("VetoableChangeSupport") ) {
    return ((SciElement)attribute).getName() + ".fireVetoableChange(" + args + ");";
   }
  }



  // For unicast sets the generated body calls the event method directly on the attribute.
  if (((RwiMemberBase)methodSet).hasProperty("$eventSetUnicast"))
    return ((SciElement)attribute).getName() + "." + name + "(" + args + ");";

  String eventSetListener = ((RwiMemberBase)methodSet).
    getProperty("$beanEventSetListenerPackage");
  // The listener class name is the event set name with its first letter uppercased plus Listener,
  // so action gives ActionListener; an empty name would throw at charAt(0).
  String className=
    new StringBuffer().
      append(Character.toUpperCase(methodSet.getEventSetName().charAt(0))).
      append(methodSet.getEventSetName().substring(1)).
    append("Listener").toString();
  // An empty package gives the bare class name; otherwise it is qualified, as in
  // pkg.ActionListener.
  if ("".equals(eventSetListener))
    eventSetListener = className;
  else
    eventSetListener += "." + className;
    // The generated code clones the listener list while holding this as lock and returns early if
    // the attribute is null. It then calls each listener outside the lock, so changes to the list
    // during dispatch do not reach the running loop.
    return
    "java.util.ArrayList list;"+LINE_SEPARATOR+
    "synchronized(this){"+LINE_SEPARATOR+
      "if ( "+((SciElement)attribute).getName()+"== null ) return;"+LINE_SEPARATOR+
      "list = (java.util.ArrayList)"+
        ((SciElement)attribute).getName()+
        ".clone();"+LINE_SEPARATOR+"}"+LINE_SEPARATOR+
    "for (int i=0; i<list.size(); i++) {"+LINE_SEPARATOR+
      "  (("+eventSetListener+")list.get(i))."+name+"("+
       args + ");"+LINE_SEPARATOR+"}";
}

/** internal code */
public static String defaultReturn(String aPropType)
{
  String retStr = "return";
  if( "java".equals(BeanUtil.getLanguage()) ) {
	  // Commas around the type make only whole names match: ',int,' is found, but ',in,' is not.
	  if ( (",char,byte,short,int,long,float,double,").indexOf(
	       new StringBuffer(",").append(aPropType).append(",").toString())!=-1)
	    // it is ONE of primitive types (but not boolean)
	     retStr="return 0;";
		  else if ("boolean".equals(aPropType))
	       retStr="return false;";
		    else
	       retStr="return null;";
  }
  else {
	  if ("cpp".equals(BeanUtil.getLanguage())) { // C++ specific
	    // For cpp every type gets 'return 0;'; other non-Java languages keep a bare 'return' with
	    // no semicolon.
	    retStr="return 0;";
  }
  }
  return retStr;
}

/**
 * Public and mutable; changing these alters every later createDefaultProperty result.
 */
public static String defaultName="property";
public static String defaultType="int";

/*internal method*/
public static AbstractPropertyMember createDefaultProperty() 
{
  SciOperation getter = createGetter(defaultName,defaultType);
  SciOperation setter = createSetter(defaultName,defaultType);
  SciAttribute attribute = createAttribute(defaultName,defaultType);
  // The default group has no indexed getter or setter.
  return new PropertyGroup(getter,setter,attribute,null,null);
}

static public AbstractEventSetMember getActionListenerSet()
{
  SciOperation anAddMethod, aRemoveMethod=null;

  // The remove method is configured first and then copied, so both share the flag and the
  // ActionListener parameter before each gets its own name. If the factory fails, null is returned
  // and the cache stays empty.
  if (actionListenerSet==null) {
    aRemoveMethod = BeanUtil.factory().newOperation();
    if (aRemoveMethod==null) return null;
    ((SciElement)aRemoveMethod).setProperty(1, true);
    ((SciFunction)aRemoveMethod).getParameterList().setText("java.awt.event.ActionListener l");
    // creating symmetric add function
    anAddMethod = (SciOperation)((SciObject)aRemoveMethod).copy();

    ((SciElement)anAddMethod).setName("addActionListener");
    ((SciElement)aRemoveMethod).setName("removeActionListener");

    actionListenerSet =
      EventSetPair.createPair(anAddMethod,aRemoveMethod);
  }
  return (AbstractEventSetMember)((RwiMemberBase)actionListenerSet).copy();
}
}
