/*
 * Creates or updates a property in a class: an attribute plus an optional getter (named "get…" or
 * "is…") and setter, driven by values edited in the inspector. prepare() takes the container
 * class, reads the initial settings from the selected attribute or accessor, and looks up the
 * matching existing members into myAttribute, myGetMethod and mySetMethod. It then builds the
 * inspector page. canApply() checks the name, type and flags. apply() renames or creates the
 * members, picks a collision-free name with findGoodPropertyName, pastes the attribute, generates
 * the accessors, publishes the results and clears the member fields, so prepare() must run before
 * each apply().
 */
package com.cyrenia.modules.patterns.UNIVERSAL.MEMBER.Property;

import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;

import java.util.Enumeration;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////////////
// Pattern "Property:MEMBER:UNIVERSAL"
// ===================================
// Creates a property in a class: an attribute and/or get and set methods,
// according to user settings.
// Language: UNIVERSAL
//////////////////////////////////////////////////////////////////////////////

public class Pattern extends PatternBase implements SciPattern
{
   //------------------------------------------------------------------------
   //  CONSTANTS
   //------------------------------------------------------------------------

   private static final String PATTERN_NAME = "Property";  // Ime patterna

   //------------------------------------------------------------------------
   //  CLASS DATA MEMBERS
   //------------------------------------------------------------------------

   private PatternUIBuilder myUIBuilder = null;  // UI Builder patterna
   /**
    * Set only by prepare(), and only when the container is a SciClass; apply() and the find
    * methods dereference it without a null check.
    */
   private SciClass       myClass        = null;  // Kontejner u kojem se definiše property
   /**
    * Either the selected or found existing attribute, or the one pasted by apply(); null during
    * apply() means a new attribute is built.
    */
   private SciAttribute   myAttribute    = null;  // Atribut kojeg možda treba generisati
   /**
    * Existing getter matched by findGetMethod, or the one generated in apply(); null means none
    * exists yet.
    */
   private SciOperation   myGetMethod    = null;  // Operacija za čitanje propertija
   /**
    * Existing setter matched by findSetMethod, or the one generated in apply(); null means none
    * exists yet.
    */
   private SciOperation   mySetMethod    = null;  // Operacija za pisanje propertija

   //------------------------------
   // INSPECTOR PROPERTY IDENTIFIERS
   //------------------------------
   private final static String NAME                        = "Name";
   /**
    * Each key names a stored property value and also labels its inspector row, since
    * initializeInspector passes it as both arguments to addPropertyToPage.
    */
   private final static String TYPE                        = "Type";
   private final static String GET_METHOD                  = "Get method";
   private final static String SET_METHOD                  = "Set method";
   /**
    * Not placed on the inspector page; its value comes only from the defaults or from a "my"
    * prefix detected on a selected attribute in prepare().
    */
   private final static String USE_MY_PREFIX               = "Use \"my\" prefix in attribute name";

   //------------------------------------------------------------------------
   // CLASS FUNCTIONS
   //------------------------------------------------------------------------

   /**
    *  Constructor
    *  ===========
    *
    */
   public Pattern()
   {
      super();

      // These defaults match the ones prepare() sets again before reading the selected element.
      setPatternDisplayName(PATTERN_NAME);

      // Set displayed property values for pattern properties
      setPropertyValue(NAME,           PATTERN_NAME.toLowerCase());
      setPropertyValue(TYPE,           "int");
      setPropertyValue(GET_METHOD,     Boolean.TRUE);
      setPropertyValue(SET_METHOD,     Boolean.TRUE);
      setPropertyValue("Attribute",    Boolean.TRUE);
      setPropertyValue(USE_MY_PREFIX,  Boolean.FALSE);

   }


   /**
    *  Apply Property
    *  ==============
    *
    */
   public void apply()
   {
      // An invalid configuration makes apply() return without touching the class.
      if (!canApply()) return;
      super.apply();

      // Na početku uvijek odspoji Pattern UI
      myUIBuilder.removeAllListenedInspectorProperties();
      // The builder's listeners are removed first; a later prepare() builds a fresh one through
      // initializeInspector.
      myUIBuilder = null;

      // Uzmi vrijednosti propertija
      // ---------------------------
      String name     = getStringPropertyValue(NAME);
      String type     = getStringPropertyValue(TYPE);

      // Captured before the rename below, so accessor bodies that mention the old attribute name
      // can be rewritten afterwards.
      String oldAttributeName = (myAttribute != null) ? myAttribute.getName() : null;

      SciAttribute attribute = null;
      SciOperation getOperation = null;
      SciOperation setOperation = null;

      // Candidate members used only by findGoodPropertyName to search for a free name; existing
      // members go in as copies because that search renames every entry.
      Vector memberVector = new Vector();

      boolean attributeFlag    = getBooleanPropertyValue("Attribute");
      boolean getMethodFlag    = getBooleanPropertyValue(GET_METHOD);
      boolean setMethodFlag    = getBooleanPropertyValue(SET_METHOD);
      boolean useMyPrefixFlag  = getBooleanPropertyValue(USE_MY_PREFIX);

      // When the type equals the language's boolean keyword, the getter uses "is", e.g. "isReady"
      // instead of "getReady".
      boolean booleanPropertyFlag = getLanguageSpecificBooleanStatement().equals(type);

      // With the prefix on, name "count" gives "myCount"; without it the attribute name equals the
      // property name.
      String  attributeName = (useMyPrefixFlag) ? "my" + capitalize(name) : name;

      // Ažuriraj atribut, ako je to potrebno
      // -----------------------------------
      if (myAttribute == null)
      {
         // The new attribute is not pasted yet; it is pasted further down, after its final name is
         // known.
         attribute = getFactory().newAttribute();
         attribute.setName(attributeName);
         attribute.getType().setText(type);
         memberVector.addElement(attribute);
      }
      else
      {
         if (!myAttribute.getName().equals(attributeName)) myAttribute.setName(attributeName);
         if (!myAttribute.getType().getText().equals(type)) myAttribute.getType().setText(type);
         // A copy is used so the renames done during findGoodPropertyName cannot touch the real
         // attribute.
         memberVector.addElement(myAttribute.copy());
      }

      // Ažuriraj metodu za čitanje propertija, ako je to potrebno
      // ----------------------------------------------------
      if (getMethodFlag)
      {
         // The getter name follows the unsuffixed name here; it is recomputed later from the final
         // property name.
         String getName = ((booleanPropertyFlag) ? "is" : "get") + capitalize(name);

         if (myGetMethod == null)
         {
            getOperation = getFactory().newOperation();
            getOperation.setName(getName);
            getOperation.getReturnType().setText(type);
            // With no attribute to read, the new getter gets property 7 when the class has
            // property 7; otherwise it gets a stub implementation.
            if (myAttribute == null)
            {
               if (myClass.hasProperty(7) == true)
                  getOperation.setProperty(7,true);
               else
                  SciPatternUtil.makeStubImplementation(getOperation);
            }
            memberVector.addElement(getOperation);
         }
         else
         {
            if (!myGetMethod.getName().equals(getName)) myGetMethod.setName(getName);
            if (!myGetMethod.getReturnType().getCanonicalText().equals(type)) myGetMethod.getReturnType().setText(type);

            if (myAttribute != null)
            {
               // myAttribute was already renamed above, so this compares the new name with the old
               // one. If they differ, the getter body has the old name replaced textually, e.g.
               // "return myCount;" becomes "return count;".
               if (oldAttributeName != null && !myAttribute.getName().equals(oldAttributeName))
               {
                  SciCodeBlock body = myGetMethod.getBody();
                  if (body != null)
                  {
                     String  newBody = SciPatternUtil.replace(body.getText(),oldAttributeName,myAttribute.getName(),true);
                     try
                     {
                        myGetMethod.setBody(getGenericFactory().newCodeBlock(newBody));
                     }
                     catch (SciGenericFactoryException ex)
                     {
                        IdeMessageManagerAccess.printMessage(3,"Code generation error.");
                        // On a factory failure apply() stops here; the results are not published
                        // and the member fields keep their values.
                        return;
                     }
                  }
               }
            }
            memberVector.addElement(myGetMethod.copy());
         }
      }
      else
      {
         // Turning the getter off deletes an existing getter from the class.
         if (myGetMethod != null)
         {
            myGetMethod.delete();
            myGetMethod = null;
         }
      }

      // Ažuriraj metodu za pisanje propertija, ako je to potrebno
      // ------------------------------------------------------
      if (setMethodFlag)
      {
         // The setter always uses "set", whatever the type, e.g. "setCount".
         String setName = "set" + capitalize(name);

         if (mySetMethod == null)
         {
            setOperation = getFactory().newOperation();
            setOperation.setName(setName);
            setOperation.getReturnType().setText("void");
            SciParameter parm = getFactory().newParameter();
            // The single parameter takes the property name and type and is pasted into the new
            // operation's empty parameter list.
            parm.setName(name);
            parm.getType().setText(type);
            setOperation.getParameterList().paste(parm,null,false);
            if (myAttribute == null)
            {

               if (myClass.hasProperty(7) == true)
                  setOperation.setProperty(7,true);
               else
                  SciPatternUtil.makeStubImplementation(setOperation);
            }
            memberVector.addElement(setOperation);
         }
         else
         {
            if (!mySetMethod.getName().equals(setName)) mySetMethod.setName(setName);
            // An existing setter is forced back to a void return type.
            mySetMethod.getReturnType().setText("void");

            SciParameterEnumeration params = mySetMethod.getParameterList().parameters();

            // Only the first parameter's type is synchronized; any further parameters are left as
            // they are.
            if (params.hasMoreElements())
            {
               SciType parmType = params.nextSciParameter().getType();
               if (!parmType.getCanonicalText().equals(type)) parmType.setText(type);
            }

            if (myAttribute != null)
            {
               if (oldAttributeName != null && !myAttribute.getName().equals(oldAttributeName))
               {
                  SciCodeBlock body = mySetMethod.getBody();
                  if (body != null)
                  {
                     String  newBody = SciPatternUtil.replace(body.getText(),oldAttributeName,myAttribute.getName(),true);
                     try
                     {
                        mySetMethod.setBody(getGenericFactory().newCodeBlock(newBody));
                     }
                     catch (SciGenericFactoryException ex)
                     {
                        IdeMessageManagerAccess.printMessage(3,"Code generation error.");
                        return;
                     }

                  }
               }
            }

            memberVector.addElement(mySetMethod.copy());
         }
      }
      else
      {
         // Turning the setter off deletes an existing setter from the class.
         if (mySetMethod != null)
         {
            mySetMethod.delete();
            mySetMethod = null;
         }
      }

      // Pronađi ime atributa koje će biti ubacivano
      // -------------------------------------------
      boolean tryToKeepAttributeName = myAttribute != null;
      // When an attribute already exists, its current name is favoured on the first search pass
      // inside findGoodPropertyName.
      String propertyName = findGoodPropertyName(myClass,memberVector,tryToKeepAttributeName);

      // Makni "my"
      // ----------
      if (tryToKeepAttributeName && useMyPrefixFlag && propertyName.startsWith("my"))
      {
         // Strips the prefix back off to get the bare property name, e.g. "myCount2" becomes
         // "count2".
         propertyName = SciPatternUtil.decapitalize(propertyName.substring("my".length()));
      }

      // Finaliziraj ime atributa koje će biti ubačeno, ukoliko ga treba ubaciti
      attributeName = (useMyPrefixFlag) ? "my" + capitalize(propertyName) : propertyName;

      // Ažuriraj atribut
      // ----------------
      if (myAttribute == null)
      {
         attribute.setName(attributeName);
         // Pasted with a null anchor; the returned pasted element becomes the tracked attribute
         // used for the accessor generation below.
         myAttribute = (SciAttribute) myClass.paste(attribute,(SciObject) null, false);
      }
      else
      {
         myAttribute.setName(attributeName);
      }

      // Property 2 is set on the attribute regardless of the flags, including when the attribute
      // is deleted further down.
      myAttribute.setProperty(2,true);
      
      // Ako tip nije primitivan, promijeni ga u referencu
      boolean isPrimitivePropertyType = getLanguageHelper().isPrimitiveType(((SciReference) myAttribute.getType()).getReferenceText());

      // A non-primitive type is turned into a reference type before the accessors are generated;
      // the final step below restores the plain reference text.
      if (!isPrimitivePropertyType)
         myAttribute.setType(getLanguageHelper().makeReferenceType(myAttribute.getType()));

      // Ažuriraj get method
      // -------------------
      if (getMethodFlag)
      {
         // Built from the final name, which may carry a numeric suffix, e.g. "getCount1" after a
         // collision.
         String getOperationName = booleanPropertyFlag ? "is" : "get";
         getOperationName += capitalize(propertyName);

         if (myGetMethod == null)
         {
            // Generated only after the attribute has been pasted and renamed, so the new getter is
            // built against the final attribute.
            myGetMethod = SciPatternUtil.createGetMethod(myAttribute);
         }

         myGetMethod.setName(getOperationName);
         myGetMethod.setProperty(1,true);

         // The attribute is deleted below when it is not wanted, so the getter body becomes a
         // stub. It returns 0 for a primitive type and the language's null literal otherwise, e.g.
         // "return 0;".
         if (!attributeFlag)
         {
            try
            {
               String stubBody = "return ";
               stubBody += (isPrimitivePropertyType) ? "0" : getLanguageSpecificNullStatement();
               stubBody += ";";
               myGetMethod.setBody(getGenericFactory().newCodeBlock(stubBody));
            }
            catch (SciGenericFactoryException ex)
            {
               IdeMessageManagerAccess.printMessage(3,"Code generation error.");
               return;
            }
         }
      }

      // Ažuriraj set method
      // -------------------
      if (setMethodFlag)
      {
         String setOperationName = "set" + capitalize(propertyName);

         if (mySetMethod == null)
         {
            // As with the getter, it is created from the already-pasted attribute.
            mySetMethod = SciPatternUtil.createSetMethod(myAttribute);
         }

         mySetMethod.setName(setOperationName);
         mySetMethod.setProperty(1,true);

         // Without an attribute there is nothing to assign, so the setter body is emptied.
         if (!attributeFlag)
         {
            try
            {
               mySetMethod.setBody(getGenericFactory().newCodeBlock(""));
            }
            catch (SciGenericFactoryException ex)
            {
               IdeMessageManagerAccess.printMessage(3,"Code generation error.");
               return;
            }
         }
      }

      // Ako atribut nije tražen, obriši ga
      // ----------------------------------
      if (!attributeFlag && myAttribute != null)
      {
         // The attribute had to exist until now so the accessors could be generated from it; it is
         // removed only after that.
         myAttribute.delete();
         myAttribute = null;
      }

      // Vrati tekst tipa atributa na tekst reference
      if (myAttribute != null)
         myAttribute.getType().setText(((SciReference) myAttribute.getType()).getReferenceText());

      // "resultElement" is null when the attribute was deleted. "resultElements" is reset and then
      // collects the getter, setter and attribute, in that order, for those still present.
      setPropertyValue("resultElement",myAttribute);
      setPropertyValue("resultElements", null);

      if (myGetMethod != null) addPropertyValue("resultElements",myGetMethod);
      if (mySetMethod != null) addPropertyValue("resultElements",mySetMethod);
      if (myAttribute != null) addPropertyValue("resultElements",myAttribute);

      // Očisti sve članske varijable
      myClass     = null;
      // Clearing the state means a following apply() needs a fresh prepare() to repopulate these
      // fields.
      myAttribute = null;
      myGetMethod = null;
      mySetMethod = null;
      memberVector = null;
   }


   /**
    *  Can apply ?
    *  ===========
    *
    */
   public boolean canApply()
   {
      // Any PatternBaseException from the checks, including the pure-type check, is turned into a
      // false result rather than propagated.
      try
      {
         // Name property must be set
         identifierShouldBeCorrect(NAME);

         String type = getStringPropertyValue(TYPE);
         // A missing, empty or "void" type cannot form a property.
         if (type == null || type.length() == 0 || "void".equals(type))
            return false;
         // Rejects pointer or reference types such as "int*" or "Foo&".
         if (!isPureType(type))
            throw new PatternBaseException("Property type should be a pure type.");

         // Pattern should do something
         boolean attributeFlag = getBooleanPropertyValue("Attribute");
         boolean getMethodFlag = getBooleanPropertyValue(GET_METHOD);
         boolean setMethodFlag = getBooleanPropertyValue(SET_METHOD);

         // At least one of attribute, getter or setter must be requested.
         if (!attributeFlag && !getMethodFlag && !setMethodFlag)
            return false;
      }
      catch (PatternBaseException ex)
      {
         return false;
      }

      return true;
   }


   //-----------------------------------------------------------------------
   // PRIVATE MEMBERS
   //-----------------------------------------------------------------------

   private static String capitalize(String str)
   {
      // A null or empty string is returned unchanged; otherwise only the first character is
      // upper-cased, e.g. "count" becomes "Count".
      if (str == null || str.length() == 0) return str;
      return new StringBuffer().
                               append(Character.toUpperCase(str.charAt(0))).
                               append(str.substring(1)).
                               toString();
   }


   /**
    *  Finalize
    *  ========
    *
    */
   protected void finalize() throws Throwable
   {
      super.finalize();

      // The listeners are still attached when prepare() ran but apply() did not, since apply() is
      // what removes them.
      if (myUIBuilder != null)
      {
         myUIBuilder.removeAllListenedInspectorProperties();
         myUIBuilder = null;
      }

      myClass         = null;
      myGetMethod     = null;
      mySetMethod     = null;
      myAttribute     = null;
   }


   /**
    *  Find Attribute
    *  ==============
    *
    */
   private SciAttribute findAttribute(String propertyName, String propertyType, boolean useMyPrefix)
   {
      // With the prefix on, ("count", "int", true) matches an attribute named "myCount" whose
      // canonical type text is exactly "int"; the first match is returned.
      if (propertyName.length() == 0) return null;

      String  name = propertyName;
      if (useMyPrefix)
      {
          name = "my" + capitalize(name);

      }

      SciAttributeEnumeration enumeration = myClass.attributes();
      SciAttribute            attr = null;

      while((enumeration.hasMoreElements()))
      {
         attr = enumeration.nextSciAttribute();

         if (attr.getName().equals(name) &&
             attr.getType().getCanonicalText().equals(propertyType)
             )
            return attr;
      }

      return null;
   }


   /**
    *  Find Get Method
    *  ===============
    *
    */
   private SciOperation findGetMethod(String propertyName, String propertyType)
   {
      if (propertyName == null || propertyName.length() == 0) return null;

      // The "is" prefix is chosen only for the language's boolean type here. It must have no
      // parameters and a matching return type.
      String name = (getLanguageSpecificBooleanStatement().equals(propertyType)) ? "is" : "get";
      name += capitalize(propertyName);
      // Scans every operation of the class and returns the first one that matches; a getter with
      // any parameter does not qualify.
      SciOperationEnumeration enumeration = myClass.operations();
      SciOperation            op = null;

      while(enumeration.hasMoreElements())
      {
         op = enumeration.nextSciOperation();
         if (op.getName().equals(name))
         {
            SciParameterEnumeration parms = op.getParameterList().parameters();
            if (!parms.hasMoreElements() && op.getReturnType().getCanonicalText().equals(propertyType))
               return op;
         }
      }

      return null;
   }


   /**
    *  Nađi ime propertija koje ne koliduje s članovima klase
    *  ======================================================
    *
    */
   private String findGoodPropertyName(SciClass targetClass, Vector memberToPasteVector, boolean tryToKeepAttributeName)
   {
      // Returns null for a missing class, an empty member list, a non-member entry, or a list with
      // no attribute.
      if (targetClass == null) return null;
      if (memberToPasteVector == null || memberToPasteVector.size() == 0) return null;

      // Holds each member's name with its trailing digits stripped, index-aligned with
      // memberToPasteVector, so every member can be re-suffixed uniformly.
      Vector pureNameVector = new Vector(memberToPasteVector.size());
      String nameWithoutDigitalSuffix = null;
      String purePropertyName = null;
      SciMember propertyMember = null;
      boolean targetClassUsesCurrentName = false;

      Enumeration members = memberToPasteVector.elements();

      while (members.hasMoreElements())
      {
         Object item = members.nextElement();
         if (item == null) continue;
         if (!(item instanceof SciMember)) return null;

         if (item instanceof SciAttribute)
            propertyMember = (SciMember) item;

         // A clash is flagged when the class already holds a member with the same signature as any
         // candidate.
         if (SciUtil.findMemberBySignature(targetClass,(SciMember) item) != null)
            targetClassUsesCurrentName = true;

         nameWithoutDigitalSuffix = getNameWithoutDigitalSuffix(((SciMember) item).getName());
         pureNameVector.addElement(nameWithoutDigitalSuffix);

         if (item instanceof SciAttribute)
         {
            propertyMember = (SciMember) item;
            purePropertyName = nameWithoutDigitalSuffix;
         }
      }

      if (propertyMember == null) return null;

      String goodPropertyName = null;

      if (tryToKeepAttributeName)
         goodPropertyName = ((SciElement) propertyMember).getName();
      else
         goodPropertyName = getLanguageHelper().inquirePasteName(targetClass,propertyMember);

      // Without any clash, the attribute's current name is returned as is, even when
      // goodPropertyName was computed differently.
      if (!targetClassUsesCurrentName)
         return propertyMember.getName();

      // The search starts from the existing number, so "count3" resumes at 3; -1 means no digit
      // suffix, treated as 0.
      int nameSuffix = getDigitalNameSuffix(goodPropertyName);
      if (nameSuffix == -1) nameSuffix = 0;

      boolean goodNameFound = false;
      boolean memberExists  = false;
      boolean firstIteration = true;
      String  fullMemberName = null;
      SciMember member = null;

      // Each pass renames every candidate to its stripped name plus the suffix (omitted at 0). A
      // member counts as taken when inquirePasteName proposes a different name, and then the whole
      // set retries with suffix + 1. For example, if "getCount" exists, the next pass tries
      // "count1", "getCount1" and "setCount1".
      do
      {
         memberExists = false;

         for (int i = 0; i < memberToPasteVector.size(); i++)
         {
            member = (SciMember) memberToPasteVector.elementAt(i);
            fullMemberName = (String) pureNameVector.elementAt(i);

            if (nameSuffix > 0)
               fullMemberName += String.valueOf(nameSuffix);

            member.setName(fullMemberName);

            // On the first pass, when keeping an existing attribute's name, the attribute itself
            // is exempt, since its own name already sits in the class.
            if (!fullMemberName.equals(getLanguageHelper().inquirePasteName(targetClass,member)) &&
                !(tryToKeepAttributeName && firstIteration && member instanceof SciAttribute)
               )
            {
               memberExists = true;
               break;
            }
         }

         if (memberExists)
         {
            nameSuffix++;
            firstIteration = false;
         }
         else
         {
            // Returns the attribute's stripped name plus the suffix, e.g. "count" and 1 give
            // "count1"; at suffix 0 no digit is appended.
            goodPropertyName = purePropertyName;
            if (nameSuffix > 0)
               goodPropertyName += String.valueOf(nameSuffix);
            goodNameFound = true;
         }
      }
      while (!goodNameFound);

      return goodPropertyName;
   }


   /**
    *  Find Set Method
    *  ===============
    *
    */
   private SciOperation findSetMethod(String propertyName, String propertyType)
   {
      if (propertyName == null || propertyName.length() == 0) return null;

      String name = "set" + capitalize(propertyName);
      SciOperationEnumeration enumeration = myClass.operations();
      SciOperation            op = null;

      while((enumeration.hasMoreElements()))
      {
         op = enumeration.nextSciOperation();

         if (op.getName().equals(name))
         {
            SciParameterEnumeration parms = op.getParameterList().parameters();

            // The order matters: nextSciParameter advances the enumeration, so the second
            // hasMoreElements confirms there is exactly one parameter. That parameter must match
            // the type and the return type must be "void".
            if (parms.hasMoreElements() &&
                parms.nextSciParameter().getType().getCanonicalText().equals(propertyType) &&
                !parms.hasMoreElements() &&
                op.getReturnType().getCanonicalText().equals("void")
                )
               return op;
         }
      }

      return null;
   }


   /**
    * "count12" gives 12, and a name without trailing digits gives -1.
    */
   private int getDigitalNameSuffix(String name)
   {
      String pureName = getNameWithoutDigitalSuffix(name);
      if (pureName.equals(name)) return -1;

      int pureNameLen = pureName.length();
      return Integer.parseInt(name.substring(pureNameLen));
   }


   /**
    * Walks back over trailing digits, e.g. "getCount2" becomes "getCount".
    */
   private String getNameWithoutDigitalSuffix(String name)
   {
      int last = name.length() - 1;

      while (Character.isDigit(name.charAt(last)))
         last--;

      return name.substring(0,last + 1);
   }


   /**
    *  Inicijalizira pattern-specific UI.
    *  ==================================
    *
    */
   protected boolean initializeInspector()
   {
      // Make pattern UI
      // ---------------
      try
      {
         myUIBuilder = null;
         // Builds a single inspector page; every failed step throws and lands in the catch block
         // below.
         myUIBuilder = createUIBuilder(true);

         Vector inspectorPropertiesVector = new Vector();

         String pageName1 = "Pattern properties";

         // Create inspector page
         if (myUIBuilder.addInspectorPage(pageName1,0) == null)
            throw new PatternBaseException("Cannot create pattern UI.");

         // Create pattern property components
         if (myUIBuilder.addPropertyToPage(pageName1,NAME,NAME,0) == null) throw new PatternBaseException("Cannot create pattern UI.");
         inspectorPropertiesVector.addElement(NAME);

         if (myUIBuilder.addPropertyToPage(pageName1,TYPE,TYPE,0) == null) throw new PatternBaseException("Cannot create pattern UI.");
         inspectorPropertiesVector.addElement(TYPE);

         if (myUIBuilder.addPropertyToPage(pageName1,GET_METHOD,GET_METHOD,1) == null) throw new PatternBaseException("Cannot create pattern UI.");
         inspectorPropertiesVector.addElement(GET_METHOD);

         if (myUIBuilder.addPropertyToPage(pageName1,SET_METHOD,SET_METHOD,1) == null) throw new PatternBaseException("Cannot create pattern UI.");
         inspectorPropertiesVector.addElement(SET_METHOD);

         // The "Attribute" row appears only when the class lacks property 8, the same case in
         // which prepare() defaults a new property's attribute flag to true.
         if (!(myClass.hasProperty(8)))
         {
            if (myUIBuilder.addPropertyToPage(pageName1,"Attribute","Attribute",1) == null) throw new PatternBaseException("Cannot create pattern UI.");
            inspectorPropertiesVector.addElement("Attribute");
         }

         // Let pattern's context know that UI is ready
         myUIBuilder.setCreatedPatternUI();

         // Listen to inspector changes in given properties
         myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);

         return true;
      }
      catch (PatternBaseException  ex)
      {
         // On failure the inspector is cleared and false is returned, which prepare() passes on as
         // its own result.
         myUIBuilder = null;
         getIdeInspector().clear();
      }

      return false;
   }


   /**
    *  Da li je tip 'čist'?
    *  ====================
    *
    */
   private boolean isPureType(String type)
   {
      // "int" is accepted, while "char*" and "Foo&" are not.
      if (type.indexOf("&") < 0 && type.indexOf("*") < 0)
         return true;
      return false;
   }


   /**
    *  Prepare Property
    *  ================
    *
    */
   public boolean prepare()
   {
      try
      {
         // The base preparation, the IDL check and the interface check below can each end
         // prepare() with false through the catch block.
         super.prepare();
         notImplementedForIDL();

         // Property can be applied only to a class
         if (!(getContainer() instanceof SciClass)) return false;
         myClass = (SciClass) getContainer();
         cannotApplyToInterface(myClass);

         // Reset so that members found by an earlier prepare() cannot carry over.
         myGetMethod     = null;
         mySetMethod     = null;
         myAttribute     = null;

         // Set default pattern property values
         // -----------------------------------
         setPropertyValue(NAME,           PATTERN_NAME.toLowerCase());
         setPropertyValue(TYPE,           "int");
         setPropertyValue(GET_METHOD,     Boolean.TRUE);
         setPropertyValue(SET_METHOD,     Boolean.TRUE);
         setPropertyValue("Attribute",    Boolean.TRUE);
         setPropertyValue(USE_MY_PREFIX,  Boolean.FALSE);

         // Nađi pattern property values iz selected elementa
         // ----------------------------------------------
         SciElement element = getElement();

         if (element instanceof SciAttribute)
         {
            myAttribute = (SciAttribute) element;

            String name = myAttribute.getName();
            boolean useMyPrefix = false;

            // "myCount" becomes name "count" with the prefix flag on, while "mystery" is kept as
            // is because its third character is lower case.
            if (name.startsWith("my") && name.length() > 2 && Character.isUpperCase(name.charAt(2)))
            {
               name = SciPatternUtil.decapitalize(name.substring("my".length()));
               useMyPrefix = true;
            }

            String type = myAttribute.getType().getCanonicalText();

            setPropertyValue(USE_MY_PREFIX,useMyPrefix ? Boolean.TRUE : Boolean.FALSE);
            setPropertyValue(NAME,name);
            setPropertyValue(TYPE,type);
            // Looks up accessors for the bare name and the attribute's canonical type.
            myGetMethod = findGetMethod(name,type);
            mySetMethod = findSetMethod(name,type);
         }
         else if (element instanceof SciOperation)
         {
            SciOperation op = (SciOperation) element;
            String name = null;
            int prefixLen = 0;

            // "getCount", "setCount" and "isReady" give "count", "count" and "ready"; any other
            // name means the operation is not a property accessor.
            if (op.getName().startsWith("get"))
               prefixLen = "get".length();
            else if (op.getName().startsWith("set"))
               prefixLen = "set".length();
            else if (op.getName().startsWith("is"))
               prefixLen = "is".length();
            else
               return false;

            name = SciPatternUtil.decapitalize(op.getName().substring(prefixLen));
            String type = null;

            // For a getter the type comes from the return type; for a setter it comes from the
            // first parameter, and a setter without parameters is refused.
            if (!op.getName().startsWith("set"))
               type = op.getReturnType().getCanonicalText();
            else
            {
               SciParameterEnumeration parms = op.getParameterList().parameters();
               if (!parms.hasMoreElements()) return false;

               type = parms.nextSciParameter().getType().getCanonicalText();
            }

            myGetMethod = findGetMethod(name,type);
            mySetMethod = findSetMethod(name,type);

            // The selected operation must itself pass the accessor checks, so a "getCount" that
            // takes a parameter makes prepare() return false.
            if (!element.equals(myGetMethod) && !element.equals(mySetMethod)) return false;

            setPropertyValue(NAME,name);
            setPropertyValue(TYPE,type);

            // USE_MY_PREFIX still holds the false default set above, so only the bare name is
            // searched here.
            myAttribute = findAttribute(name,type,getBooleanPropertyValue(USE_MY_PREFIX));
         }
         else
         {
            setPropertyValue(NAME,PATTERN_NAME.toLowerCase());
            setPropertyValue(TYPE,"int");
         }

         // For a selected element the flags mirror what already exists. For a new property both
         // accessors are on, and the attribute is on unless the class has property 8.
         if (element != null)
         {
            setPropertyValue(GET_METHOD, (myGetMethod != null) ? Boolean.TRUE : Boolean.FALSE);
            setPropertyValue(SET_METHOD, (mySetMethod != null) ? Boolean.TRUE : Boolean.FALSE);
            setPropertyValue("Attribute", (myAttribute != null) ? Boolean.TRUE : Boolean.FALSE);
         }
         else
         {
            setPropertyValue(GET_METHOD,     Boolean.TRUE);
            setPropertyValue(SET_METHOD,     Boolean.TRUE);
            setPropertyValue("Attribute",    (myClass.hasProperty(8)) ? Boolean.FALSE : Boolean.TRUE);
         }

         // prepare() succeeds only when the inspector UI is built as well.
         if (initializeInspector())
            return true;
         return false;
      }
      catch (PatternBaseException ex)
      {
         return false;
      }
   }
}
