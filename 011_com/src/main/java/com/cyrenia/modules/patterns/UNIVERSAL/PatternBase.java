/*
 * Abstract base that pattern implementations build on, holding their settings in one shared
 * property map and offering helpers that read, check and change a code model. Settings such as the
 * target container, selected element, pattern language and page title are read back from that map
 * by key. Validation helpers compare map values against the model and throw PatternBaseException
 * with text built from the MessageFormat templates below. Creation helpers resolve or create
 * classes, links, attributes and operations through the model's pattern manager and language
 * factory. A single listener relays changes of chosen keys to propertyChangedAction, which by
 * default refreshes the inspector.
 */
package com.cyrenia.modules.patterns.UNIVERSAL;

import com.cyrenia.openapi.ide.inspector.IdeInspector;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;
import com.cyrenia.openapi.ide.inspector.IdeInspectorPropertySetComponent;
import com.cyrenia.openapi.ide.inspector.util.property.PropertyMapInspectorProperty;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternManager;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.DefaultPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.beans.FeatureDescriptor;
import java.beans.PropertyEditor;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/*
  The abstract base class of all patterns. It provides helper methods to
  simplify pattern implementation.
*/
public abstract class PatternBase 
{
  /**
   * Keys and labels of pattern settings, used with the property map and the inspector.
   */
  public static final String PROPERTY = "Property";
  public static final String ATTRIBUTE = "Attribute";
  public static final String EXPORT_DOCUMENTATION = "Copy documentation";
  public static final String SELECTED_CLASS_ROLE = "Use selected class as";
  public static final String CREATE_PATTERN_LINKS = "Create pattern links";
  public static final String INITIALIZATION_VARIANT = "Initialization variant";
  /**
   * Name prefixes available to subclasses when they build accessor, field, link, visitor and
   * factory names.
   */
  public static final String PREFIX_GET = "get";
  public static final String PREFIX_SET = "set";
  public static final String PREFIX_IS = "is";
  public static final String PREFIX_MY = "my";
  public static final String PREFIX_LINK = "lnk";
  public static final String PREFIX_VISIT = "visit";
  public static final String PREFIX_CREATE = "create";
  public static final String CONSTRUCTOR_PARAMETER = "Constructor parameter";
  public static final String SET_METHOD = "Set method";
  public static final String HARDCODED = "Hardcoded";
  public static final String NONE = "<none>";
  public static final String CLASS = "class";
  public static final String INTERFACE = "interface";
  public static final String NEGATION = "!";
  public static final String QUOTE = "\"";
  public static final String EMPTY_STRING = "";

  /**
   * Joins the values as a quoted, comma-separated list, e.g. elements "a" and "b" give "a", "b"
   * with each value in double quotes. An empty vector gives the empty string. Every element is
   * cast to String, so any other element type throws ClassCastException.
   */
  protected String ConvertToString(Vector values)
    {
    String result = EMPTY_STRING;
    for (int i = 0; i < values.size(); i ++)
      {
      if (i > 0)
        {
        result += ", ";
        }
      result += (QUOTE + ((String)(values.elementAt(i))) + QUOTE);
      }
    return result;
    }

  /**
   * Array form of the method above with the same output. For example, {"x"} gives "x" in quotes,
   * and an empty array gives the empty string.
   */
  protected String ConvertToString(String[] values)
    {
    String result = EMPTY_STRING;
    for (int i = 0; i < values.length; i ++)
      {
      if (i > 0)
        {
        result += ", ";
        }
      result += (QUOTE + values[i] + QUOTE);
      }
    return result;
    }

  /**
   * Delegates to the shared property map, so the listener is attached to the same map that every
   * getter and setter here uses.
   */
  public void addPropertyMapListener(String propertyName, 
                                     PropertyMapListener listener)
    {
    getProperties().addPropertyMapListener(propertyName, listener);
    }

  public void addPropertyValue(String propertyName, Object value)
    {
    getProperties().addProperty(propertyName, value);
    }

  /**
   * Resets myAllClassesAreNew first, so a later getClassByName can clear it when any class already
   * exists. Then it checks the prerequisites in order: a pattern manager, a default interface
   * pattern for Java only, and a default class pattern. The first one missing prints a message and
   * returns early.
   */
  protected void apply() 
    {
    myAllClassesAreNew = true;

    if (getPatternManager() == null)
      {
      IdeMessageManagerAccess.printMessage(3,
        "Pattern manager not found.");
      return;
      }

    if ("java".equals(getLanguage()))
      {
      if (getInterfacePattern() == null)
        {
        IdeMessageManagerAccess.printMessage(3,
          "No default interface pattern.");
        return;
        }
      }

    if (getClassPattern() == null)
      {
      IdeMessageManagerAccess.printMessage(3,
        "No default class pattern.");
      return;
      }
    }

  /**
   * A null vector leaves the current listener untouched. Any other vector, including an empty one,
   * first removes the previous listener and empties the previous vector. The new vector is kept by
   * reference and not copied, so a later removeAllListenedInspectorProperties empties the caller's
   * vector.
   */
  public void assignListenedInspectorProperties(Vector propertiesVector)
    {
    if (propertiesVector == null)
      {
      return;
      }
    removeAllListenedInspectorProperties();
    if (propertiesVector.size() == 0)
      {
      return;
      }
    myListenedPropertiesVector = null;
    myListenedPropertiesVector = propertiesVector;
    // One listener instance is shared by every listened key. For each event it looks for the event
    // key among the listened names.
    myPropertyMapListener = new PropertyMapListener()
      {
      public void propertiesChanged(PropertyMapEvent event)
        {
        if ((myListenedPropertiesVector == null) || 
            (myListenedPropertiesVector.size() == 0))
          {
          return;
          }
        for (int i = 0; i < myListenedPropertiesVector.size(); i ++)
          {
          Object propertyKey = event.getPropertyKey();
          // Each element is cast to String. A match runs propertyChangedAction, and a true result
          // stops the scan.
          if (((String)(myListenedPropertiesVector.elementAt(i))).
              equals((String)propertyKey))
            {
            if (propertyChangedAction(propertyKey))
              break;
            }
          }
        return;
        }
      };
    // Registers the same listener once per listed name, so a name listed twice registers it twice.
    for (int i = 0; i < myListenedPropertiesVector.size(); i ++)
      {
      addPropertyMapListener((String)(myListenedPropertiesVector.elementAt(i)),
                             myPropertyMapListener);
      }
    }

  /**
   * Throws when the class reports hasProperty(8). A null class passes silently.
   */
  protected void cannotApplyToInterface(SciClass aClass) 
    throws PatternBaseException 
    {
    if ((aClass != null) && (aClass.hasProperty(8)))
      {
      throw new PatternBaseException("Cannot apply this pattern to interface.");
      }
    }

  /**
   * Same check as cannotApplyToInterface, but the message names the setting and the class. For
   * example, setting "Subject" and class "Foo" give "Subject (Foo) cannot be an interface."
   */
  protected void cannotBeAnInterface(String propertyName, SciClass aClass) 
    throws PatternBaseException 
    {
    if ((aClass != null) && (aClass.hasProperty(8)))
      {
      Object arguments[] = { propertyName, aClass.getName() };
      String formatText = createTextByPattern(PATTERN_CANNOT_BE_INTERFACE, 
                                              arguments);
      throw new PatternBaseException(formatText);
      }
    }

  /**
   * Passes when the class is null or has no attribute of that name. An existing attribute must
   * have a reference type whose referenced element equals aType, otherwise the "should be instance
   * of" error is thrown.
   */
  protected void checkAttributeName(String name, SciClass aClass, 
                                    SciClass aType) 
    throws PatternBaseException 
    {
    if (aClass == null)
      {
      return;
      }
    SciAttribute attr = SciUtil.findAttributeByName(aClass, name);
    if (attr != null)
      {
      if (!(aType.equals(
        ((SciReference)(((SciVariable)attr).getType())).getReferencedElement())))
        {
        Object arguments[] = { name, aType.getName() };
        String formatText = createTextByPattern(
          PATTERN_SHOULD_BE_INSTANCE, arguments);
        throw new PatternBaseException(formatText);
        }
      }
    }

  /**
   * Textual variant of the check above. The attribute type text must equal aTypeName. For Java it
   * may instead equal the last dotted segment, e.g. "java.util.Vector" accepts a declared type
   * "Vector". A name without a dot gives lastIndexOf -1, so the whole name is compared again.
   */
  protected void checkAttributeName(String name, SciClass aClass, 
                                    String aTypeName) 
    throws PatternBaseException 
    {
    if (aClass == null)
      {
      return;
      }
    SciAttribute attr = SciUtil.findAttributeByName(aClass, name);
    if (attr != null)
      {
      if (!aTypeName.equals(
        ((SciObject)(((SciVariable)attr).getType())).getText()))
        {
        if ("java".equals(getLanguage()))
          {
          String correctTypeName = aTypeName.substring(
            aTypeName.lastIndexOf(".") + 1);
          if (correctTypeName.equals(
            ((SciObject)(((SciVariable)attr).getType())).getText()))
            {
            return;
            }
          }
        Object arguments[] = { name, aTypeName };
        String formatText = createTextByPattern(
          PATTERN_SHOULD_BE_INSTANCE, arguments);
        throw new PatternBaseException(formatText);
        }
      }
    }

  /**
   * Checks each value stored under the multi-valued setting fieldName. Empty values are skipped. A
   * name that passes checkStringValue but matches no class yields null, which shouldBeWritable,
   * cannotBeAnInterface and shouldExtend all accept.
   */
  protected void checkConcreteElements
    (SciClass baseClass, String fieldName, boolean interfacesAllowed) 
    throws PatternBaseException 
    {
    Enumeration curEnum = propertiesEnumeration(fieldName);
    while (curEnum.hasMoreElements())
      {
      String className = classNameShouldBeCorrect(
        (Property)(curEnum.nextElement()));
      if ((className == null) || (className.length() == 0))
        {
        continue;
        }
      SciClass aClass = findClassByName(className);
      shouldBeWritable(fieldName, aClass);
      if (!interfacesAllowed)
        {
        cannotBeAnInterface(fieldName, aClass);
        }
      // The inheritance check is skipped when there is no base class or the base class reports
      // hasProperty(8).
      if ((baseClass == null) || (baseClass.hasProperty(8)))
        {
        continue;
        }
      shouldExtend(aClass, baseClass);
      }
    }

  /**
   * A null method passes. Otherwise the return type text must equal aTypeName, or for Java its
   * last dotted segment, e.g. "java.util.Enumeration" accepts "Enumeration". A mismatch reports
   * that the method already exists with another return type.
   */
  protected void checkReturnType(SciOperation aMethod, String aTypeName) 
    throws PatternBaseException 
    {
    if (aMethod != null)
      {
      if (!aTypeName.equals(
        ((SciObject)(((SciFunction)aMethod).getReturnType())).getText()))
        {
        if ("java".equals(getLanguage()))
          {
          String correctTypeName = aTypeName.substring(
            aTypeName.lastIndexOf(".") + 1);
          if (correctTypeName.equals(
            ((SciObject)(((SciFunction)aMethod).getReturnType())).getText()))
            {
            return;
            }
          }
        Object arguments[] = { aMethod.getName(), aTypeName };
        String formatText = createTextByPattern(
          PATTERN_ALREADY_EXISTS, arguments);
        throw new PatternBaseException(formatText);
        }
      }
    }

  /**
   * For Java class names, the part before the last dot must name a class or package in the model.
   * For example, "a.b.Foo" requires "a.b" to exist, and ".Foo" fails because its container is
   * empty. The part after the last dot, or the whole value otherwise, must be a valid identifier
   * for the current language. The original value is returned unchanged, container included.
   */
  protected String checkStringValue(String value, boolean isClassName)
    throws PatternBaseException 
    {
    String identifier = value;
    if ((isClassName) && ("java".equals(getLanguage())))
      {
      int pointIndex = identifier.lastIndexOf('.');
      if (pointIndex >= 0)
        {
        String containerString = identifier.substring(0, pointIndex);
        if ((EMPTY_STRING.equals(containerString)) || 
            ((getModel().findClass(getLanguage(), containerString) 
             == null) && (getModel().findPackage(containerString) == null)))
          {
          Object arguments[] = { containerString };
          String formatText = createTextByPattern(
            PATTERN_CONTAINER_NOT_FOUND, arguments);
          throw new PatternBaseException(formatText);
          }
        identifier = identifier.substring(pointIndex + 1);
        }
      }
    if (!(getLanguageHelper().isValidIdentifier(identifier)))
      {
      Object arguments[] = { identifier };
      String formatText = createTextByPattern(
        PATTERN_INVALID_IDENTIFIER, arguments);
      throw new PatternBaseException(formatText);
      }
    return value;
    }

  /**
   * Tolerant form: a null or empty value is returned as is without checks, which lets callers skip
   * blank entries.
   */
  protected String classNameShouldBeCorrect(Property prop) 
    throws PatternBaseException 
    {
    String result = (String)(prop.getValue());
    if ((result == null) || (result.length() == 0))
      {
      return result;
      }
    return checkStringValue(result, true);
    }

  /**
   * Strict form: a missing or empty setting throws "<name> should be defined." before the
   * class-name checks run.
   */
  protected String classNameShouldBeCorrect(String propertyName) 
    throws PatternBaseException 
    {
    String result = getStringPropertyValue(propertyName);
    if ((result == null) || (result.length() == 0))
      {
      Object arguments[] = { propertyName };
      String formatText = createTextByPattern(
        PATTERN_SHOULD_BE_DEFINED, arguments);
      throw new PatternBaseException(formatText);
      }
    return checkStringValue(result, true);
    }

  private static final String PATTERN_SHOULD_BE_DEFINED = 
    "{0} should be defined.";
  private static final String PATTERN_CANNOT_BE_INTERFACE = 
    "{0} ({1}) cannot be an interface.";

  /**
   * Returns null when the manager has no default link pattern for this pair and category, or when
   * creating the link fails. Otherwise the new link gets the given name.
   */
  protected SciElement createLinkByDefaultPattern(
    String category, SciClass fromClass, SciClass toClass, String name) 
    {
    SciPattern pat = getPatternManager().getDefaultLinkPattern
      (fromClass, toClass, category);
    if (pat == null)
      {
      return null;
      }
    SciElement result = getPatternManager().createLinkByPattern(
      pat, fromClass, toClass);
    if (result == null)
      {
      return null;
      }
    result.setName(name);
    return result;
    }
  
  /**
   * Returns null for an empty category, a null target class or an empty name. When patternSelected
   * is true it uses the manager's default link pattern for the category. Otherwise it looks up a
   * pattern of category "link" whose name is the category argument. The created link is renamed,
   * and a failed creation returns null.
   */
  protected SciElement createLinkByPattern(
    String category, SciClass fromClass, SciClass toClass, String name,
    boolean patternSelected) 
    {
    if ((category == null) || (category.length() == 0))
      {
      return null;
      }
    if (toClass == null)
      {
      return null;
      }
    if ((name == null) || (name.length() == 0))
      {
      return null;
      }
    SciPattern pat = null;
    if (patternSelected)
      {
      pat = getPatternManager().getDefaultLinkPattern
        (fromClass, toClass, category);
      }
    else
      {
      pat = findPattern("link", category);
      }
    SciElement result = getPatternManager().createLinkByPattern(
      pat, fromClass, toClass);
    if (result == null)
      {
      return null;
      }
    result.setName(name);
    return result;
    }

  protected boolean createPatternLinks() 
    {
    return getBooleanPropertyValue(CREATE_PATTERN_LINKS);
    }

  /**
   * Message templates for MessageFormat. {0} and {1} are filled from the arguments array in order.
   */
  private static final String PATTERN_SHOULD_BE_WRITABLE = 
    "{0} ({1}) should be writable.";
  private static final String PATTERN_SHOULD_BE_INSTANCE = 
    "{0} should be instance of {1}.";
  private static final String PATTERN_ALREADY_EXISTS =
    "{0} already exists and return type is not {1}.";
  private static final String PATTERN_CANNOT_EXTEND = 
    "Class {0} cannot extend class {1}.";
  private static final String PATTERN_COULDNT_SET_NAME =
    "Couldn't set class name {0}, set {1} instead.";
  private static final String PATTERN_CONTAINER_NOT_FOUND =
    "Container \"{0}\" not found.";
  private static final String PATTERN_INVALID_IDENTIFIER =
    "\"{0}\" is invalid identifier.";
  private static final String PATTERN_NOT_IMPLEMENTED_FOR =
    "This pattern is not implemented for {0}.";

  /**
   * For example, PATTERN_SHOULD_BE_DEFINED with {"Name"} gives "Name should be defined."
   */
  public String createTextByPattern(String pattern, Object args[]) 
    {
    return MessageFormat.format(pattern, args);
    }

  protected PatternUIBuilder createUIBuilder(boolean page) 
    {
    return new PatternUIBuilder(this, page);
    }

  /**
   * Makes the named inspector property writable or read-only. An empty name or an unknown property
   * does nothing. A found property must be a PropertyMapInspectorProperty, or the cast throws.
   */
  public void enableItem(String itemName, boolean enabled) 
    {
    if ((itemName == null) || (itemName.length() == 0))
      {
      return;
      }
    PropertyMapInspectorProperty item = 
      (PropertyMapInspectorProperty)findIdeInspectorProperty(itemName);
    if (item != null)
      {
      item.setWritable(enabled);
      }
    }

  /**
   * Type names, stereotype values, cardinalities and role keys for subclasses to write into the
   * model.
   */
  public static final String CODE_GENERATION_ERROR = 
    "Code generation error.";
  public static final String CANNOT_CREATE_PATTERN_UI =
    "Cannot create pattern UI.";
  public static final String VOID = "void";
  public static final String BOOLEAN = "boolean";
  public static final String BOOL = "bool";
  public static final String LONG = "long";
  public static final String INT = "int";
  public static final String SHORT = "short";
  public static final String FLOAT = "float";
  public static final String DOUBLE = "double";
  public static final String BYTE = "byte";
  public static final String CHAR = "char";
  public static final String WCHAR = "wchar";
  public static final String STRING = "String";
  public static final String STEREOTYPE = "stereotype";
  public static final String STYPE_ROLE = "role";
  public static final String STYPE_CONTAINER = "container";
  public static final String STYPE_MOMENT_INTERVAL = "moment-interval";
  public static final String STYPE_MI_DETAIL = "mi-detail";
  public static final String STYPE_PARTY = "party";
  public static final String STYPE_PLACE = "place";
  public static final String STYPE_THING = "thing";
  public static final String STYPE_VISITOR = "visitor";
  public static final String STYPE_PLUG_IN_POINT = "plug-in point";
  public static final String STYPE_DESCRIPTION = "description";
  public static final String STYPE_FACTORY = "factory";
  public static final String STYPE_ACTOR = "actor";
  public static final String STYPE_METACLASS = "metaclass";
  public static final String STYPE_ABSTRACTFACTORY = "abstractfactory";
  public static final String STYPE_UTILITY = "utility";
  public static final String STYPE_INTERFACE = "interface";
  public static final String STYPE_POWERTYPE = "powertype";
  public static final String STYPE_PROCESS = "process";
  public static final String STYPE_THREAD = "thread";
  public static final String CARDINALITY_SUPPLIER = "supplierCardinality";
  public static final String CARDINALITY_CLIENT = "clientCardinality";
  public static final String CARD_ZERO_ONE = "0..1";
  public static final String CARD_ZERO_MANY = "0..*";
  public static final String CARD_ONE = "1";
  public static final String CARD_MANY = "*";
  public static final String CARD_ONE_MANY = "1..*";
  public static final String ROLE_CLIENT = "clientRole";
  public static final String ROLE_SUPPLIER = "supplierRole";
  public static final String ROLE_PLAN = "plan";
  public static final String ROLE_ACTUAL = "actual";
  
  protected boolean exportDocumentation() 
    {
    return getBooleanPropertyValue(EXPORT_DOCUMENTATION);
    }

  /**
   * Empties and drops the attribute records, the listened names, the listener and the inspector
   * when the object is collected.
   */
  protected void finalize() throws Throwable 
    {
    super.finalize();
    if (myAttributePropertyVector != null)
      {
      myAttributePropertyVector.removeAllElements();
      myAttributePropertyVector = null;
      }
    if (myListenedPropertiesVector != null)
      {
      myListenedPropertiesVector.removeAllElements();
      myListenedPropertiesVector = null;
      }
    myPropertyMapListener = null; // it is an inner class
    myInspector = null;
    }

  /**
   * Looks the name up model-wide for the current language first, then falls back to a search
   * inside the current container. Returns null when both fail.
   */
  public SciClass findClassByName(String name)
    {
    SciClass curClass = getModel().findClass(getLanguage(), name);
    if (curClass == null)
      {
      curClass = SciUtil.findClassByName(getContainer(), name);
      }
    return curClass;
    }

  /**
   * Returns the first inspector page whose descriptor name equals the name. An empty name or no
   * match gives null.
   */
  public IdeInspectorComponent findIdeInspectorPageByName(String name)
    {
    if ((name == null) || (name.length() == 0))
      {
      return null;
      }

    IdeInspectorComponent[] pages = getIdeInspector().getComponents();
    for (int n = 0; n < pages.length; n ++)
      {
      if (name.equals(((FeatureDescriptor)pages[n]).getName()))
        {
        return pages[n];
        }
      }

    return null;
    }

  /**
   * Scans every page in order, each cast to IdeInspectorPropertySetComponent, and returns the
   * first property with that name. The same name on two pages resolves to the earlier page.
   */
  public IdeInspectorProperty findIdeInspectorProperty(String name)
    {
    if ((name == null) || (name.length() == 0))
      {
      return null;
      }

    IdeInspectorComponent[] pages = getIdeInspector().getComponents();
    for (int n = 0; n < pages.length; n ++)
      {
      IdeInspectorProperty [] properties = 
        ((IdeInspectorPropertySetComponent)(pages[n])).getProperties();
      for (int i = 0; i < properties.length; i ++)
        {
        if (name.equals(((FeatureDescriptor)properties[i]).getName()))
          {
          return properties[i];
          }
        }
      }

    return null;
    }

  /**
   * The lookup is scoped to the current pattern language.
   */
  protected SciPattern findPattern(
    String patternCategory, String patternName) 
    {
    return getPatternManager().findPattern
      (getLanguage(), patternCategory, patternName);
    }

  /**
   * The stored value must be a Boolean. A null value throws NullPointerException on unboxing, and
   * any other type throws ClassCastException.
   */
  public final boolean getBooleanPropertyValue(String propertyName) 
    {
    return ((Boolean)(getProperties().getPropertyValue(propertyName))).
      booleanValue();
    }

  public static final String ENUMERATION = "Enumeration";
  public static final String ENUMERATION_FULL_NAME = "java.util.Enumeration";
  public static final String VECTOR = "Vector";
  public static final String VECTOR_FULL_NAME = "java.util.Vector";
  public static final String PROTECTED = "protected";
  public static final String PRIVATE = "private";
  public static final String PUBLIC = "public";
  public static final String PACK_LOCAL = "package local";
  public static final String DEFAULT_ASSOCIATION = "Default Association";
  public static final String DEFAULT_AGGREGATION = "Default Aggregation";
 
  /**
   * Returns an existing class by name and clears myAllClassesAreNew. If none exists, it creates
   * one and leaves the flag alone. For Java, "a.b.Foo" makes "Foo" in package "a.b", or in class
   * "a.b" if no such package exists. It returns null if neither exists. Names without dots, and
   * all other languages, use the current container and the whole name.
   */
  protected SciClass getClassByName(String className, boolean isInterface) 
    {
    SciClass result = findClassByName(className);
    SciContainer curContainer = getContainer();
    if (result == null)
      {
      String localClassName = EMPTY_STRING;
      if ("java".equals(getLanguage()))
        {
        int pointIndex = className.lastIndexOf(".");
        if (pointIndex >= 0)
          {
          String containerName = className.substring(0, pointIndex);
          localClassName = className.substring(pointIndex + 1);
          if ((curContainer = getModel().findPackage(containerName)) == null)
            {
            curContainer = getModel().findClass(getLanguage(), containerName);
            }
          if (curContainer == null)
            {
            return null;
            }
          }
        else
          {
          localClassName = className;
          }
        }
      else
        {
        localClassName = className;
        }
      // Only Java gets the interface pattern. Other languages create an ordinary class even when
      // isInterface is true.
      if ((isInterface) && ("java".equals(getLanguage())))
        {
        result = getPatternManager().createClassByPattern(
          getInterfacePattern(), curContainer);
        }
      else
        {
        result = getPatternManager().createClassByPattern(
          getClassPattern(), curContainer);
        }
      // The model may adjust the name. The class is then kept under its new name and only a
      // message reports the difference.
      result.setName(localClassName);
      if (!localClassName.equals(result.getName()))
        {
        Object arguments[] = { localClassName, result.getName() };
        String formatText = createTextByPattern(
          PATTERN_COULDNT_SET_NAME, arguments);
        IdeMessageManagerAccess.printMessage(3, formatText);
        }
      }
    else
      {
      myAllClassesAreNew = false;
      }
    return result;
    }

  /**
   * Default pattern of kind "Class" for the current container and language. getInterfacePattern
   * asks for kind "Interface" the same way.
   */
  protected SciPattern getClassPattern() 
    {
    return getPatternManager().getDefaultClassPattern
      (getContainer(), getLanguage(), "Class");
    }
  
  /**
   * The container, element, language and title are all read from fixed keys in the property map,
   * so they reflect whatever was last stored there.
   */
  protected SciContainer getContainer() 
    {
    return (SciContainer)(getProperties().getPropertyValue("container"));
    }

  protected String getCurrentPageTitle()
    {
    return getStringPropertyValue("title");
    }

  protected SciElement getElement() 
    {
    return (SciElement)(getProperties().getPropertyValue("element"));
    }

  protected SciFactory getFactory() 
    {
    return getModel().getFactory(getLanguage());
    }

  protected SciGenericFactory getGenericFactory() 
    {
    return getModel().getGenericFactory(getLanguage());
    }

  public final IdeInspector getIdeInspector()
    {
    return myInspector;
    }

  protected SciPattern getInterfacePattern() 
    {
    return getPatternManager().getDefaultClassPattern
      (getContainer(), getLanguage(), "Interface");
    }

  protected String getLanguage()
    {
    return getStringPropertyValue("patternLanguage");
    }

  protected SciLanguageHelper getLanguageHelper() 
    {
    return getModel().getLanguageHelper(getLanguage());
    }

  /**
   * "cpp" gives "->"; every other language, null included, gives ".". The two helpers below follow
   * the same split.
   */
  protected String getLanguageSpecificAccessorStatement()
    {
    return ("cpp".equals(getLanguage())) ? "->" : ".";
    }

  protected String getLanguageSpecificBooleanStatement()
    {
    return ("cpp".equals(getLanguage())) ? "bool" : "boolean";
    }

  protected String getLanguageSpecificNullStatement()
    {
    return ("cpp".equals(getLanguage())) ? "0" : "null";
    }

  protected SciModel getModel() 
    {
    return SciModelAccess.getModel();
    }
  
  /**
   * Counts values under a multi-valued key by walking the enumeration to its end. A key with no
   * values gives zero.
   */
  public final int getNumProperties(String propertyName)
    {
    int result = 0;
    Enumeration curEnum = propertiesEnumeration(propertyName);
    while (curEnum.hasMoreElements())
      {
      curEnum.nextElement();
      ++ result;
      }
    return result;
    }
  
  protected SciPatternManager getPatternManager() 
    {
    return getModel().getPatternManager();
    }

  public PropertyMap getProperties() 
    {
    return myProperties;
    }

  public Object getPropertyValue(String propertyName) 
    {
    return getProperties().getPropertyValue(propertyName);
    }
  
  public final String getStringPropertyValue(String propertyName)
    {
    return (String)(getProperties().getPropertyValue(propertyName));
    }

  /**
   * True only when the class has a tag list holding a tag named "interface". A null tag list gives
   * false.
   */
  protected boolean hasInterfaceTag(SciClass aClass) 
    {
    SciTagList tagList = aClass.getTagList();
    return (tagList == null) ? false : (tagList.getTag(INTERFACE) != null);
    }

  /**
   * Requires a non-empty setting and checks it as a plain identifier with no container stripping,
   * so "a.b" is judged as one identifier.
   */
  protected String identifierShouldBeCorrect(String propertyName) 
    throws PatternBaseException 
    {
    String result = getStringPropertyValue(propertyName);
    if ((result == null) || (result.length() == 0))
      {
      Object arguments[] = { propertyName };
      String formatText = createTextByPattern(
        PATTERN_SHOULD_BE_DEFINED, arguments);
      throw new PatternBaseException(formatText);
      }
    return checkStringValue(result, false);
    }

  /**
   * Every language except "java" throws, with the language's display name in the message.
   */
  protected void implementedForJavaOnly() throws PatternBaseException 
    {
    if (!("java".equals(getLanguage())))
      {
      Object arguments[] = { getLanguageHelper().getPresentableLanguageName() };
      String formatText = createTextByPattern(
        PATTERN_NOT_IMPLEMENTED_FOR, arguments);
      throw new PatternBaseException(formatText);
      }
    }

  /**
   * Only "idl" and "comidl" throw; every other language returns quietly.
   */
  protected void notImplementedForIDL() throws PatternBaseException 
    {
    if (!("idl".equals(getLanguage())) && !("comidl".equals(getLanguage())))
      {
      return;
      }

    Object arguments[] = { getLanguageHelper().getPresentableLanguageName() };
    String formatText = createTextByPattern(
      PATTERN_NOT_IMPLEMENTED_FOR, arguments);
    throw new PatternBaseException(formatText);
    }

  /**
   * Creates the attribute with the current language's factory, names it, and pastes it into the
   * class. The object returned by paste is returned in place of the factory object.
   */
  public SciAttribute pasteNewAttribute(SciClass sciClass, String name)
    {
    SciAttribute result = getFactory().newAttribute();
    result.setName(name);
    result = (SciAttribute)((SciContainer)sciClass).paste(result, null, false);
    return result;
    }

  public SciOperation pasteNewOperation(SciClass sciClass, String name)
    {
    return pasteNewOperation(sciClass, name, null);
    }

  /**
   * A null returnType leaves the factory's default return type. A stub body is made before
   * pasting, so the pasted operation already carries it.
   */
  public SciOperation pasteNewOperation(SciClass sciClass, String name, 
                                        String returnType)
    {
    SciOperation result = getFactory().newOperation();
    result.setName(name);
    if (returnType != null)
      {
      ((SciFunction)result).getReturnType().setText(returnType);
      }
    SciPatternUtil.makeStubImplementation(result);
    result = (SciOperation)((SciContainer)sciClass).paste(result, null, false);
    return result;
    }
  
  /**
   * Clears each attribute record's change flag and resets its class setting to the empty string.
   * It returns true in every case.
   */
  protected boolean prepare()
    {
    for (int i = 0; i < myAttributePropertyVector.size(); i ++)
      {
      Attribute attr = (Attribute)(myAttributePropertyVector.elementAt(i));
      attr.myChanged = false;
      setPropertyValue(attr.myClassPropertyName, EMPTY_STRING); 
      }
    return true;
    }

  public final Enumeration propertiesEnumeration(String propertyName)
    {
    return getProperties().properties(propertyName);
    }

  /**
   * Default reaction to a listened change: refresh the inspector and return true, which stops the
   * listener's scan. Overrides can return false to let later matching names run too.
   */
  protected boolean propertyChangedAction(Object propertyKey)
    {
    getIdeInspector().update();
    return true;
    }

  /**
   * Detaches the shared listener, passing a null property name, and empties and forgets the
   * listened-name vector. The vector is the one the caller supplied.
   */
  public void removeAllListenedInspectorProperties()
    {
    if (myPropertyMapListener != null)
      {
      removePropertyMapListener(null, myPropertyMapListener);
      myPropertyMapListener = null;
      }
    if (myListenedPropertiesVector != null)
      {
      myListenedPropertiesVector.removeAllElements();
      myListenedPropertiesVector = null;
      }
    }
  
  public void removePropertyMapListener(String propertyName, 
                                        PropertyMapListener listener)
    {
    getProperties().removePropertyMapListener(propertyName, listener);
    }
  
  protected void setCurrentPageTitle(String title)
    {
    setPropertyValue("title", title);
    }

  /**
   * Returns false when no inspector property has that name. Otherwise it installs the editor and
   * returns true.
   */
  public boolean setInspectorPropertyEditor(String name, PropertyEditor editor)
    {
    IdeInspectorProperty property = 
      findIdeInspectorProperty(name);
    if (property == null)
      {
      return false;
      }
    property.setPropertyEditor(editor);
    return true;
    }

  protected void setPatternDisplayName(String displayName)
    {
    setPropertyValue("patternDisplayName", displayName);
    }

  public void setPropertyValue(String propertyName, Object value) 
    {
    getProperties().setPropertyValue(propertyName, value);
    }

  /**
   * A null element passes; a read-only element throws, naming the setting and the element.
   */
  protected void shouldBeWritable(String propertyName, SciElement elem) 
    throws PatternBaseException 
    {
    if ((elem != null) && (elem.isReadOnly()))
      {
      Object arguments[] = { propertyName, elem.getName() };
      String formatText = createTextByPattern(
        PATTERN_SHOULD_BE_WRITABLE, arguments);
      throw new PatternBaseException(formatText);
      }
    }

  /**
   * Passes when either class is null. Otherwise the inheritance must be creatable according to
   * SciPatternUtil.canCreateInheritance.
   */
  protected void shouldExtend(SciClass subClass, SciClass superClass) 
    throws PatternBaseException 
    {
    if ((subClass != null) && (superClass != null))
      {
      if (!SciPatternUtil.canCreateInheritance(subClass, superClass))
        {
        Object arguments[] = { subClass.getName(), superClass.getName() };
        String formatText = createTextByPattern(
          PATTERN_CANNOT_EXTEND, arguments);
        throw new PatternBaseException(formatText);
        }
      }
    }

  /**
   * Only applies to Java. A class with no extends entries passes, as does one whose first entry's
   * text equals parentName.
   */
  protected void shouldExtend(SciClass subClass, String parentName) 
    throws PatternBaseException 
    {
    if ("java".equals(getLanguage()) && (subClass != null))
      {
      SciInheritanceEnumeration inheritances = 
        subClass.getExtendsList().inheritances();
      // only the first extends entry is compared
      if (((Enumeration)inheritances).hasMoreElements() &&
          !((SciObject)inheritances.nextSciInheritance()).getText().
          equals(parentName))
        {
        Object arguments[] = { subClass.getName(), parentName };
        String formatText = createTextByPattern(
          PATTERN_CANNOT_EXTEND, arguments);
        throw new PatternBaseException(formatText);
        }
      }
    }
  
  /**
   * Attribute records that prepare resets before each run.
   */
  private Vector myAttributePropertyVector = new Vector();

  /**
   * Pairs the setting holding a class name with the setting holding an attribute name, plus a flag
   * that prepare clears.
   */
  private static class Attribute
    {
    public Attribute(String cpn, String apn)
      {
      myClassPropertyName = cpn;
      myAttributePropertyName = apn;
      }
    boolean myChanged = false;
    String myClassPropertyName;
    String myAttributePropertyName;
    }

  /**
   * The single map behind every property getter, setter and listener in this class.
   */
  private PropertyMap myProperties = new DefaultPropertyMap();
  /**
   * Inspector searched by the find methods, and refreshed by propertyChangedAction.
   */
  private IdeInspector myInspector = new IdeInspector(null);
	private PropertyMapListener myPropertyMapListener = null;
	private Vector myListenedPropertiesVector = null;

	/**
	 * Set to true by apply, and set to false by getClassByName whenever it finds an existing class
	 * instead of creating one.
	 */
	protected boolean myAllClassesAreNew;
  }
