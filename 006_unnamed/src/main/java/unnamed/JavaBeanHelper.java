package unnamed;

import com.cyrenia.openapi.ide.config.IdeConfig;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProjectEvent;
import com.cyrenia.openapi.ide.project.IdeProjectListener;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.enum_.RwiMemberEnumeration;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciThrowSpecifierEnumeration;
import com.cyrenia.together.service.sci.SciElementEx;

import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Utility methods and settings used by the JavaBeans support code.
 */
public class JavaBeanHelper {


	/** Marks the options for reloading when a project is opened or closed. **/
	static {
		// Every project open or close flags the options as stale, so the next isBeanClass call
		// reloads them from the newly current project's config.
		IdeProjectManagerAccess.getProjectManager().addProjectListener(new IdeProjectListener() {
			public void projectCloseQuery(IdeProjectEvent evt) {
			}
			public void projectClosed(IdeProjectEvent evt) {
				setConfigPending(true);
			}
			public void projectOpened(IdeProjectEvent evt) {
				setConfigPending(true);
			}
		});
	}

	/** True when options need to be loaded. **/
	public static boolean configPending = true;

	/** True if the JavaBean features are enabled. **/
	public static boolean beansEnabled = false;

	/** True if the properties features are enabled. **/
	public static boolean propertiesEnabled = false;

	/** How should we recognize interfaces as JavaBeans components. **/
	public static String recognizeInterfaces = "none";

	/** Should we process classes with no public constructors? **/
	public static boolean allowNonPublicConstructors = false;

	/** Should we process EJB classes? **/
	public static boolean recognizeEJB = false;


	/**
	 * Get the flag indicating whether we should load options.
	 */
	public static boolean getConfigPending() {
		return configPending;
	}

	/**
	 * Set the flag indicating whether we should load options.
	 */
	public static void setConfigPending(boolean pending) {
		configPending = pending;
	}

	/**
	 * Get the flag indicating whether we process EJB classes.
	 */
	public static boolean getRecognizeEJB() {
		return recognizeEJB;
	}

	/**
	 * Set the flag indicating whether we process EJB classes.
	 */
	public static void setRecognizeEJB(boolean recognize) {
		recognizeEJB = recognize;
	}

	/**
	 * Get whether the Java Bean features are enabled.
	 */
	public static boolean getBeansEnabled() {
		return beansEnabled;
	}

	/**
	 * Set whether the Java Bean features are enabled.
	 */
	public static void setBeansEnabled(boolean enabled) {
		beansEnabled = enabled;
	}

	/**
	 * Get whether the properties features are enabled.
	 */
	public static boolean getPropertiesEnabled() {
		return propertiesEnabled;
	}

	/**
	 * Set whether the properties features are enabled.
	 */
	public static void setPropertiesEnabled(boolean enabled) {
		propertiesEnabled = enabled;
	}

	/**
	 * Get the option for interface recognition.
	 */
	public static String getRecognizeInterfaces() {
		return recognizeInterfaces;
	}

	/**
	 * Set the option for interface recognition.
	 */
	public static void setRecognizeInterfaces(String value) {
		recognizeInterfaces = value;
	}

	/**
	 * Get the option for allowing classes with non-public constructors.
	 */
	public static boolean getAllowNonPublicConstructors() {
		return allowNonPublicConstructors;
	}

	/**
	 * Set the option for allowing classes with non-public constructors.
	 */
	public static void setAllowNonPublicConstructors(boolean allow) {
		allowNonPublicConstructors = allow;
	}

	/**
	 * Return true if the exception whose name is given can be added
	 * to the throws clause of the given operation.
	 */
	public static boolean canAddThrows(SciOperation op, String exceptionName) {
		if (op == null) return false;
		// Fetched only to learn whether the throws clause is non-empty, which decides if a comma
		// separator is needed before the new name.
		Enumeration throwit = ((SciFunction)op).getThrowList().throwSpecifiers();
		// Tests the whole new clause text without changing the operation; with no existing throws
		// and name "java.io.IOException" the candidate text is just that name, otherwise
		// "A,java.io.IOException".
		return ((SciFunction)op).getThrowList().canSetText(((SciFunction)op).getThrowList().getText()+
		(throwit.hasMoreElements() ? "," : "")+exceptionName);
	}

	/**
	 * Return true if an attribute with the given type can be created in
	 * the given SciClass.
	 */
	public static boolean canAddAttribute(SciClass container, String typename, boolean initialize) {
		String localName = SciModelAccess.getModel().getLanguageHelper("java").getShortClassName(typename);
		SciAttribute attr = null;
		try {
			// A throwaway attribute, never pasted, is used to dry-run each step that addAttribute
			// later performs for real.
			attr = BeanUtil.factory().newAttribute();
			if (initialize) {
				if (!attr.canSetInitialValue(BeanUtil.genericFactory().newExpression("new "+typename+"(this);")))
					return false;
			}
			if (!attr.getType().canSetText(typename)) return false;
			// The field name is the short class name with its first letter lowered, so
			// "java.util.Vector" gives "vector"; decapitalize keeps names starting with two
			// capitals unchanged, so "URLFoo" stays "URLFoo".
			if (!attr.canSetName(Introspector.decapitalize((localName)))) return false;
			if (!container.canPaste(attr,null,false)) return false;
			return true;
		} catch (SciGenericFactoryException e) {
			return false;
		}
	}

	/**
	 * Return true if it is possible to copy any member into the specified
	 * container.  No test is made; the copy is assumed to work.
	 */
	public static boolean canCopyMember(SciClass clazz, RwiMember member) {
		// The lookup result is discarded and true is always returned, so pasteMember never stops
		// at this check.
		RwiModelAccess.getModel().findNode(clazz);
		return true;
	}

	/**
	 * Create a code block for the given source code.
	 */
	public static SciCodeBlock createCodeBlock(String source) {
		if (source == null) return null;
		// With no current language there is no factory to build the block, so null is returned as
		// for a parse failure.
		if (BeanUtil.getLanguage() == null) return null;
		try {
			return BeanUtil.genericFactory().newCodeBlock(source);
		} catch (SciGenericFactoryException e) {
			return null;
		}
	}

	/**
	 * Add a throws clause to the given operation, given as a String.
	 * If the listed exceptions cannot be thrown, no change will be made.
	 */
	public static void addThrows(SciOperation op, String exceptionName) {
		// Skipping when the check fails means an invalid exception name leaves the throws clause
		// untouched rather than half-edited.
		if (!canAddThrows(op, exceptionName)) return;
		Enumeration throwit = ((SciFunction)op).getThrowList().throwSpecifiers();
		((SciFunction)op).getThrowList().setText(((SciFunction)op).getThrowList().getText()+
		(throwit.hasMoreElements() ? "," : "")+exceptionName);
	}

	/**
	 * Create an attribute with the given type in the given class.
	 * Returns null if an error occurs.
	 */
	public static SciAttribute addAttribute(SciClass container, String typename, boolean initialize) {
		// Every step is checked first so the class is never left with a partly configured
		// attribute pasted in.
		if (!canAddAttribute(container, typename, initialize)) return null;
		String localName = SciModelAccess.getModel().getLanguageHelper("java").getShortClassName(typename);
		SciAttribute attr = null;
		try {
			attr = SciModelAccess.getModel().getFactory("java").newAttribute();
			if (initialize) {
				attr.setInitialValue(BeanUtil.genericFactory().newExpression("new "+typename+"(this);"));
			}
			attr.getType().setText(typename);
			attr.setName(Introspector.decapitalize((localName)));
			// The pasted element, not the local attr, is returned, since the container holds what
			// paste returns.
			return (SciAttribute)container.paste(attr,null,false);
		} catch (SciGenericFactoryException e) {
			return null;
		}
	}

	/**
	 * Strip a trailing ampersand from the given string.  Passing null
	 * returns null.  Passing the empty string or only whitespace returns
	 * the argument unchanged.  Strings with no trailing ampersand are
	 * returned trimmed of whitespace.  All other arguments have any trailing
	 * ampersand and surrounding whitespace removed.
	 */
	public static String stripTrailingAmpersand(String str) {
		if (str == null) return str;
		if (str.length() == 0) return str;
		String trimmed = str.trim();
		// Whitespace-only input is returned as given, not trimmed, so callers can tell it apart
		// from stripped output.
		if (trimmed.length() == 0) return str;
		// For "int &" the result is "int": the ampersand goes and the trailing space left in front
		// of it is trimmed again.
		if (trimmed.substring(trimmed.length()-1,trimmed.length()).equals("&"))
			return trimmed.substring(0,trimmed.length()-1).trim();
		else return trimmed;
	}

	/**
	 * Look for a member with the same property name as this.
	 * Currently only PropertyMember is handled.
	 */
	public static RwiMember findPropertyMember(SciClass clazz, String name) {
		RwiMember member;
		// Only members that EventMemberProvider collects are searched; the first AbstractPropertyMember
		// whose name matches wins.
		RwiMemberEnumeration members = new EventMemberProvider().collectMembers(clazz);
		while (members.hasMoreElements()) {
			member = members.nextRwiMember();
			if ((member instanceof AbstractPropertyMember) &&
			name.equals(((AbstractPropertyMember)member).getPropertyName()))
				return member;
		}
		return null;
	}

	/**
	 * Find a listener member with the given name in the given class.
	 */
	public static RwiMember findListenerMember(SciClass clazz, String listenerName, String listenerClass, boolean ancestorSearch) {
		// Template operations are cached per "listenerClass listenerName" key so repeated lookups
		// reuse the same signature object instead of building it again.
		SciOperation addOp = (SciOperation)listenerAddOperations.get(
		(listenerClass)+" "+listenerName);
		if (addOp == null) {
			addOp = SciModelAccess.getModel().getFactory("java").newOperation();
			// For listenerName "action" and listenerClass "java.awt.event" the template is
			// addActionListener(java.awt.event.ActionListener); listenerName must be non-empty or
			// charAt(0) throws.
			String eventClass = Character.toUpperCase(listenerName.charAt(0))+listenerName.substring(1)+"Listener";
			addOp.setName("add"+eventClass);
			SciParameter param = SciModelAccess.getModel().getFactory("java").newParameter();
			param.getType().setText(listenerClass+"."+eventClass);
			addOp.getParameterList().paste(param,null,false);
			listenerAddOperations.put(listenerClass+" "+listenerName, addOp);
		}
		SciOperation op = null;
		op = (SciOperation)SciUtil.findMemberBySignature(clazz, addOp, ancestorSearch);
		// Failing the qualified match, a second template with the unqualified parameter type, e.g.
		// addActionListener(ActionListener), is tried, since source may name the type either way.
		if (op == null) {
			// we may also have a simpler variation so let's check that one as well
			op = (SciOperation)listenerAddOperationsSimple.get(
			(listenerClass)+" "+listenerName);
			if (op == null) {
				op = SciModelAccess.getModel().getFactory("java").newOperation();
				String eventClass = Character.toUpperCase(listenerName.charAt(0))+listenerName.substring(1)+"Listener";
				op.setName("add"+eventClass);
				SciParameter param = SciModelAccess.getModel().getFactory("java").newParameter();
				param.getType().setText(eventClass);
				op.getParameterList().paste(param,null,false);
				listenerAddOperationsSimple.put(listenerClass+" "+listenerName, op);
			}
			op = (SciOperation)SciUtil.findMemberBySignature(clazz, op, ancestorSearch);

		}
		if (op == null) return null;
		RwiMember item;
		// Members are collected from the class that declares the found operation, which may be an
		// ancestor when ancestorSearch is true.
		RwiMemberEnumeration members = new EventMemberProvider().collectMembers(op.getContainingClass());
		while (members.hasMoreElements()) {
			item = members.nextRwiMember();
			if ((item instanceof AbstractEventSetMember) &&
			listenerName.equals(((AbstractEventSetMember)item).getEventSetName()))
				return item;
		}
		return null;
	}
	/**
	 * Shared static caches with no bound or clearing; templates live for the whole session.
	 */
	public static HashMap listenerAddOperations = new HashMap();
	public static HashMap listenerAddOperationsSimple = new HashMap();

	/**
	 * Return the throw specifier for the given exception, or null.
	 */
	public static SciThrowSpecifier findThrowSpecifier(SciOperation op, String throwSpecifierName) {
		String localName = SciModelAccess.getModel().getLanguageHelper("java").getShortClassName(throwSpecifierName);
		SciThrowSpecifier result = null;
		SciThrowSpecifierEnumeration items = op.getThrowList().throwSpecifiers();
		while (items.hasMoreElements()) {
			result = items.nextSciThrowSpecifier();
			// A throws entry matches whether it is written fully qualified or by its short name.
			if (throwSpecifierName.equals(result.getText()) ||
			localName.equals(result.getText())) return result;
		}
		return null;
	}

	/**
	 * Find an operation with the same signature as the given operation.
	 */
	public static SciOperation findOperationBySignature(SciClass clazz, SciOperation op, boolean ancestorSearch) {
		// The copy is changed, so the caller's operation is never modified by the retry.
		SciOperation op2 = (SciOperation)op.copy();
		op2.setProperty(2, true);
		SciOperation result = null;
		result = (SciOperation)SciUtil.findMemberBySignature(clazz, op, ancestorSearch);
		// If not found, retry with the copy that has property 2 set,
		// searching this class only.
		if (result == null) {
			result = (SciOperation)SciUtil.findMemberBySignature(clazz,op2,false);
		}
		return result;
	}

	/**
	 * Return the attribute with the given type.
	 */
	public static SciAttribute findAttributeByType(SciClass clazz, String pktType) {
		SciAttribute attr = null;
		String localName = SciModelAccess.getModel().getLanguageHelper("java").getShortClassName(pktType);
		SciAttributeEnumeration attrs = clazz.attributes();
		while (attrs.hasMoreElements()) {
			attr = attrs.nextSciAttribute();
			if (pktType.equals(attr.getType().getText()) ||
			localName.equals(attr.getType().getText())) return attr;
		}
		return null;
	}

	/**
	 * Build code to read the indexed property found in the AbstractPropertyMember.
	 * The code produced looks like:
	 *
	 *    oldIndexedName = getName (index);  (when there is an indexed getter)
	 *    oldIndexedName = getName ()[index];   (when there is a getter)
	 *    oldIndexedName = this.indexedName[index];  (when there is just the field)
	 */
	public static String buildIndexedReadCode(AbstractPropertyMember member, String index) {
		String oldName = makeOldName(member.getPropertyName());
		// Array brackets are stripped because one element is read, so a property of type "int[]"
		// declares "int oldName".
		String result = BeanUtil.stripArrayBrackets(member.getProperty("$type"))+" "+oldName+" = ";
		if (member.getIndexedGetter() != null)
			return result+member.getIndexedGetter().getName()+"("+index+");";
		else if (member.getGetter() != null)
			return result+member.getGetter().getName()+"()["+index+"];";
		else if (member.getAttribute() != null)
			return result+"this."+member.getAttribute().getName()+
			"["+index+"];";
		// An empty string means the member has no setter, getter or field to read from.
		return "";
	}

	/**
	 * Build code to read the property found in the AbstractPropertyMember.
	 * The code produced looks like:
	 *
	 *    oldName = getName();  (when there is a getter)
	 *    oldName = this.name;  (when there is just the field)
	 */
	public static String buildReadCode(AbstractPropertyMember member) {
		String oldName = makeOldName(member.getPropertyName());
		String result = member.getProperty("$type")+" "+oldName+" = ";
		if (member.getGetter() != null)
			return result+member.getGetter().getName()+"();";
		else if (member.getAttribute() != null)
			return result+"this."+member.getAttribute().getName()+";";
		return "";
	}

	/**
	 * Return the name to be used for the variable holding the property's old value.
	 */
	public static String makeOldName(String propertyName) {
		return "old"+BeanUtil.capitalize(propertyName);
	}

	/**
	 * Given the name of a type and a variable/expression of that type,
	 * wrap the expression in the wrapper type's constructor when the type
	 * has a wrapper and no array brackets; otherwise return the expression.
	 */
	public static String wrapInConstructor(String type, String expression) {
		// The literal "null" is never wrapped, since a primitive wrapper constructor cannot take
		// it.
		if ("null".equals(expression)) return "null";
		// Array types are never wrapped; only a bare type with a known wrapper, such as "int"
		// giving "new Integer(x)", is.
		if (type.indexOf("[") == -1) {
			String wrapperName = BeanUtil.wrapperTypeName(type);
			if (wrapperName != null)
				return "new "+wrapperName+"("+expression+")";
		}
		return expression;
	}

	/**
	 * Return true if the given class should be treated as a JavaBean.
	 */
	public static boolean isBeanClass(SciClass sc) {
		// Options are reread on every call so the current project's settings apply; the listener
		// is added only while configPending is set.
		loadOptions();
		if (sc == null) return false;
		// Java classes depend on the beans option and C++ classes on the properties option; any
		// other language is never a bean.
		if ((("java".equals(sc.getLanguage()) && beansEnabled) ||
		("cpp".equals(sc.getLanguage()) && propertiesEnabled))) {
			// Deleted classes are not treated as JavaBeans.
			if (((SciElementEx) sc).isDeleted()) return false;
			// Java classes with property 8, or without property 1 (public),
			// are not treated as JavaBeans.
			if ("java".equals(sc.getLanguage())) {
				if (sc.hasProperty(8)) return false;
				// If not accepting EJBs, check for the relevant roles.
				if (!recognizeEJB) {
					// The EJB check runs before the public check, but either alone is enough to
					// reject the class.
					String role = EjbRoleMapper.getEjbRoleName(sc);
					if ("javax.ejb.EntityBean".equals(role) ||
					"javax.ejb.SessionBean".equals(role)) return false;
				}
				if (!sc.hasProperty(1)) return false;
			}
			// Loop through the constructors (property 9).  If no public ones are found,
			// but there are non-public ones, the class is not a bean unless non-public
			// constructors are allowed.  Note that no constructors at all is allowed, though.
			SciOperationEnumeration operations = sc.operations();
			SciOperation op = null;
			boolean foundPublicConstructor = false;
			boolean foundAnyConstructor = false;
			while (operations.hasMoreElements()) {
				op = operations.nextSciOperation();
				String name = op.getName();
				if (op.hasProperty(9)) {
					foundAnyConstructor = true;
					if (op.hasProperty(1)) foundPublicConstructor = true;
				}
			}
			// A class with no constructors at all still passes, matching the implicit default
			// constructor.
			if (!foundPublicConstructor && foundAnyConstructor &&
			!JavaBeanHelper.allowNonPublicConstructors) return false;
			return true;
		}
		return false;
	}

	/**
	 * Return true if the given variable's type is a pointer.
	 */
	public static boolean isPointerType(String text) {
		return text.trim().endsWith("*");
	}

	/**
	 * Paste the given member into the given parent.
	 */
	public static RwiMember pasteMember(SciClass parent, RwiMember member) {
		if (!canCopyMember(parent, member)) return null;
		RwiContainer pathNode = RwiModelAccess.getModel().findNode(parent);
		if (pathNode != null)
			return (RwiMember)pathNode.paste(member,null,false);
		return null;
	}


	/**
	 * Load the option values.
	 */
	private static void loadOptions() {
		final IdeConfig config = IdeConfigManagerAccess.
		getConfigManager().
		getConfig("$project");
		// Missing options fall back to their defaults; anything other than the exact text "true"
		// counts as false.
		beansEnabled = "true".equals(config.getProperty("option.beans.enable","false"));
		propertiesEnabled = "true".equals(config.getProperty("option.properties.enable","false"));
		recognizeInterfaces = config.getProperty("option.beans.recognizeInterfaces","none");
		allowNonPublicConstructors = "true".equals(config.getProperty("option.beans.allowNonPublicConstructors","false"));
		recognizeEJB = "true".equals(config.getProperty("option.beans.recognizeEJB","false"));
		// configPending guards against adding a second listener to the same config on every call;
		// after a project change it is set again, so the new project's config gets its own
		// listener.
		if (configPending) {
			config.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					JavaBeanHelper.setBeansEnabled("true".equals(config.getProperty("option.beans.enable","false")));
					JavaBeanHelper.setPropertiesEnabled("true".equals(config.getProperty("option.properties.enable","false")));
					JavaBeanHelper.setRecognizeInterfaces(config.getProperty("option.beans.recognizeInterfaces","none"));
					JavaBeanHelper.setAllowNonPublicConstructors("true".equals(config.getProperty("option.beans.allowNonPublicConstructors","false")));
					// recognizeEJB is refreshed here on a property change, as well as in the
					// direct load above.
					JavaBeanHelper.setRecognizeEJB("true".equals(config.getProperty("option.beans.recognizeEJB","false")));
				}
			});
			setConfigPending(false);
		}
	}


	/** Order of Java primitive types. **/
	public static String[] primitiveTypeNames = new String[] {
		"boolean","char","byte","short","int","long","float","double",};

	/** Names of Java wrapper types. **/
	public static String[] wrapperTypeNames = new String[] {
		"Boolean","Character","Byte","Short","Integer","Long","Float","Double",};

}
