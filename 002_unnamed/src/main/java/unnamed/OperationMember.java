/*
 * Describes an IDL operation and renders its signature for IDL export, switching between CORBA and
 * COM output through the global IdlSettingsHolder settings. getPropertyArray builds a cached array
 * of seven fixed properties followed by one per parameter, per raised exception and per context
 * entry. getProperty serves the computed keys Tags, returnType, Type, parameters and Raises, which
 * turn the parent element's flags and the parameter subproperties into IDL text. Referenced types
 * are resolved through typeResolver.findElement2. buildParameters also overwrites the typeName
 * field as a side effect.
 */
package unnamed;

import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;

public class OperationMember extends MemberBase 
{
	public RwiProperty[] propertyArray;
	public ElementFinder typeResolver;
	public String typeName;
	public String typeRef;

	public OperationMember(ElementFinder typeResolver_p, RwiContainer parent_p, RwiMember source_p) 
	{
		super(parent_p, source_p, ((RwiPropertyMap) source_p).getProperty("$name"));
		this.typeResolver = typeResolver_p;
	}

	private RwiProperty buildParameter(RwiProperty param_p) 
	{
		// CORBA IDL types a parameter from its Java type and type reference, as an attribute is,
		// unless idl-parameter-type names a type; COM IDL reads the Java type as its IDL type.
		String type = IdlSettingsHolder.getSettings().isIdlCom() ? param_p.getSubproperties().getProperty("$type") : null;
		String modifier = null;
		String name = param_p.getSubproperties().getProperty("$name");
		RwiPropertyEnumeration types = ((RwiPropertyMap) getParentElement()).properties("idl-parameter-type");
		while (types.hasMoreElements()) 
		{
			RwiProperty typeEntry = types.nextRwiProperty();
			typeEntry.getValue();
			// An entry matches when its trimmed value starts with the parameter name and a space,
			// and the rest is the type. For parameter count, "count unsigned long" gives "unsigned
			// long". The first match wins.
			if ((typeEntry.getValue() != null) && (typeEntry.getValue().trim().startsWith(new StringBuffer(String.valueOf(name)).append(" ").toString()))) 
			{
				type = typeEntry.getValue().trim().substring(new StringBuffer(String.valueOf(name)).append(" ").toString().length()).trim();
				break;
			}
		}
		RwiPropertyEnumeration modifiers = ((RwiPropertyMap) getParentElement()).properties("idl-parameter-modifier");
		while (modifiers.hasMoreElements()) 
		{
			RwiProperty modifierEntry = modifiers.nextRwiProperty();
			// Same "name value" format as the type entries, so "count inout" gives the modifier
			// "inout".
			if ((modifierEntry.getValue() != null) && (modifierEntry.getValue().trim().startsWith(new StringBuffer(String.valueOf(name)).append(" ").toString()))) 
			{
				modifier = modifierEntry.getValue().trim().substring(new StringBuffer(String.valueOf(name)).append(" ").toString().length()).trim();
				break;
			}
		}
		if(IdlSettingsHolder.getSettings().isIdlCom()) 
		{
			// Turns a reference type into a plain name, for example "int&" becomes "int".
			type = type.replace('&', ' ').trim();
		}
		return(new IdlParameterProperty(this.typeResolver, param_p.getSubproperties(), type, modifier));
	}

	/**
	 * Builds the bracket attribute text from flags on the parent element whose keys are
	 * paramName_p plus a suffix. With _in and _out present the result is "in,out". first_is(...)
	 * and last_is(...) are added only when _array is also present. No flags give an empty string.
	 */
	private String buildParamAttributes(String paramName_p) 
	{
		StringBuffer out = new StringBuffer();
		RwiPropertyMap props = (RwiMember) getParentElement();
		if(props.hasProperty(new StringBuffer(String.valueOf(paramName_p)).append("_in").toString()))
		{
			out.append("in");
		}
		if(props.hasProperty(new StringBuffer(String.valueOf(paramName_p)).append("_out").toString())) 
		{
			if (out.length() > 0) 
			{
				out.append(",");
			}
			out.append("out");
		}
		if(props.hasProperty(new StringBuffer(String.valueOf(paramName_p)).append("_array").toString())) 
		{
			if(props.hasProperty(new StringBuffer(String.valueOf(paramName_p)).append("_first_is").toString())) 
			{
				if (out.length() > 0) 
				{
					out.append(",");
				}
				out.append(new StringBuffer("first_is(").append(props.getProperty(new StringBuffer(String.valueOf(paramName_p)).append("_first_is").toString())).append(")").toString());
			}
			if(props.hasProperty(new StringBuffer(String.valueOf(paramName_p)).append("_last_is").toString())) 
			{
				if (out.length() > 0) 
				{
					out.append(",");
				}
				out.append(new StringBuffer("last_is(").append(props.getProperty(new StringBuffer(String.valueOf(paramName_p)).append("_last_is").toString())).append(")").toString());
			}
		}
		return out.toString();
	}

	/**
	 * Renders the parameter list as comma-separated "[modifier] type name" items. It enumerates
	 * the $parameter properties of this object, while getPropertyArray enumerates those of the
	 * parent element.
	 */
	private String buildParameters() 
	{
		StringBuffer buff = new StringBuffer();
		RwiPropertyEnumeration enn = properties("$parameter");
		while (enn.hasMoreElements()) 
		{
			RwiPropertyMap rwiElement = (enn.nextRwiProperty()).getSubproperties();
			if(rwiElement.hasProperty("idl-parameter-modifier")) 
			{
				buff = buff.append(new StringBuffer(String.valueOf(rwiElement.getProperty("idl-parameter-modifier"))).append(" ").toString());
			}
			if (rwiElement.hasProperty("$typeReferencedElement")) 
			{
				String elementId = rwiElement.getProperty("$typeReferencedElement");
				// The referenced element must resolve to a node here, since its $name is read
				// without a null check.
				RwiNode type = (RwiNode) this.typeResolver.findElement2(elementId);
				String refTypeName = type.getProperty("$name");
				if (IdlSettingsHolder.getSettings().isIdlCom()) 
				{
					// COM parameters are passed as pointers
					StringBuffer pointerType = new StringBuffer(refTypeName.replace('&', ' ').trim());
					if (pointerType.toString().indexOf("*") == -1) 
					{
						pointerType = pointerType.append("*");
					}
					refTypeName = pointerType.toString();
				}
				buff = buff.append(new StringBuffer(String.valueOf(refTypeName)).append(" ").toString());
			}
			else if (IdlSettingsHolder.getSettings().isIdlCom()) 
			{
				this.typeName = rwiElement.getProperty("$type");
				String paramType = this.typeName;
				String paramName = rwiElement.getProperty("$name");
				// The lookup key replaces spaces, brackets and asterisks in the type with
				// underscores and appends the name, so type "unsigned long" with name "count"
				// gives "unsigned_longcount".
				String paramNameType = new StringBuffer(String.valueOf(this.typeName.replace(' ', '_').replace('[', '_').replace(']', '_').replace('*', '_'))).append(paramName).toString();
				String attrib = buildParamAttributes(paramNameType);
				if(attrib.length() > 0) 
				{
					buff.append("[");
					buff.append(attrib);
					buff.append("]");
				}
				// A type that resolves to a model element is written by that element's $name;
				// otherwise the raw $type is kept.
				RwiPropertyMap vertex = (RwiNode) this.typeResolver.findElement2(paramType);
				if (vertex != null) 
				{
					paramType = vertex.getProperty("$name");
				}
				StringBuffer pointerType = new StringBuffer(paramType.replace('&', ' ').trim());
				if (pointerType.toString().indexOf("*") == -1) 
				{
					pointerType = pointerType.append("*");
				}
				paramType = pointerType.toString();
				// Array parameters lose the pointer mark again, so "long" becomes "long*" and then
				// "long", written as "long count[*]".
				if(((RwiPropertyMap) getParentElement()).hasProperty(new StringBuffer(String.valueOf(paramNameType)).append("_array").toString())) 
				{
					paramType = paramType.replace('*', ' ').trim();
				}
				buff = buff.append(new StringBuffer(String.valueOf(paramType)).append(" ").toString());
			}
			else 
			{
				buff = buff.append(new StringBuffer(String.valueOf(rwiElement.getProperty("$type"))).append(" ").toString());
			}
			buff = buff.append(rwiElement.getProperty("$name"));
			if(IdlSettingsHolder.getSettings().isIdlCom()) 
			{
				this.typeName = rwiElement.getProperty("$type");
				String paramName = rwiElement.getProperty("$name");
				String paramNameType = new StringBuffer(String.valueOf(this.typeName.replace(' ', '_').replace('[', '_').replace(']', '_').replace('*', '_'))).append(paramName).toString();
				if(((RwiPropertyMap) getParentElement()).hasProperty(new StringBuffer(String.valueOf(paramNameType)).append("_array").toString())) 
				{
					buff.append("[*]");
				}
			}
			// The separator is added only while more parameters follow, so no trailing comma is
			// left.
			if (enn.hasMoreElements()) 
			{
				buff = buff.append(", ");
			}
		}
		// A vararg operation in COM mode gets a trailing SAFEARRAY(VARIANT) parameter, with a
		// comma before it only when other parameters were written.
		if(IdlSettingsHolder.getSettings().isIdlCom() && ((RwiPropertyMap) getParentElement()).hasProperty("vararg")) 
		{
			if (buff.length() > 0) 
			{
				buff = buff.append(",");
			}
			buff = buff.append(" SAFEARRAY(VARIANT) param ");
		}
		return buff.toString();
	}

	public RwiProperty[] getPropertyArray()
	{
		if (this.propertyArray == null) 
		{
			// The first pass counts the slots and the second fills them. Both must walk the same
			// sources in the same order, or the array size will not match the final n. Two
			// parameters, one $throw entry and one context entry give 7 + 2 + 1 + 1 = 11.
			int count = 7;
			RwiPropertyEnumeration parameters = ((RwiPropertyMap) getParentElement()).properties("$parameter");
			while (parameters.hasMoreElements()) 
			{
				parameters.nextRwiProperty();
				++count;
			}
			RwiPropertyEnumeration exceptions = ((RwiPropertyMap) getParentElement()).properties("idl-raises");
			// $throw entries are used only when there are no idl-raises entries. In that case the
			// loop below finds the enumeration already used up.
			if(!exceptions.hasMoreElements()) 
			{
				exceptions = ((RwiPropertyMap) getParentElement()).properties("$throw");
				while (exceptions.hasMoreElements()) 
				{
					exceptions.nextRwiProperty();
					++count;
				}
			}
			while (exceptions.hasMoreElements()) 
			{
				exceptions.nextRwiProperty();
				++count;
			}
			RwiPropertyEnumeration contexts = ((RwiPropertyMap) getParentElement()).properties("idl-context");
			while (contexts.hasMoreElements()) 
			{
				contexts.nextRwiProperty();
				++count;
			}
			this.propertyArray = new RwiProperty[count];
			this.propertyArray[0] = new NameProperty(((RwiPropertyMap) getParentElement()).getProperty("$name"));
			this.propertyArray[1] = new IdlFullNameProperty(this);
			this.propertyArray[2] = new FileProperty(this, true);
			this.propertyArray[3] = new ShapeTypeProperty("Operation");
			this.propertyArray[4] = new IdlTypeProperty(this.typeResolver, ((RwiPropertyMap) getParentElement()).getProperty("idl-type"), ((RwiPropertyMap) getParentElement()).getProperty("$returnType"), ((RwiPropertyMap) getParentElement()).getProperty("$returnTypeReferencedElement"));
			this.propertyArray[5] = new TypeReferenceProperty(this.typeResolver, ((RwiPropertyMap) getParentElement()).getProperty("idl-type"), ((RwiPropertyMap) getParentElement()).getProperty("$returnTypeReferencedElement"));
			// True whenever idl-oneway is present; its value is not read.
			this.propertyArray[6] = new BooleanFlagProperty("idl-oneway", ((RwiPropertyMap) getParentElement()).hasProperty("idl-oneway"));
			int n = 7;
			RwiPropertyEnumeration parameters2 = ((RwiPropertyMap) getParentElement()).properties("$parameter");
			while (parameters2.hasMoreElements()) 
			{
				RwiProperty parameter = parameters2.nextRwiProperty();
				this.propertyArray[n] = buildParameter(parameter);
			    ++n;
			}
			RwiPropertyEnumeration exceptions2 = ((RwiPropertyMap) getParentElement()).properties("idl-raises");
			if(!exceptions2.hasMoreElements()) 
			{
				exceptions2 = ((RwiPropertyMap) getParentElement()).properties("$throw");
				while (exceptions2.hasMoreElements()) 
				{
					RwiProperty e = exceptions2.nextRwiProperty();
					// Declared Java throws are stored under the idl-raises key, so they look the
					// same as explicit raises entries.
					this.propertyArray[n] = new BaseProperty("idl-raises", e.getValue());
					++n;
				}
			}
			while (exceptions2.hasMoreElements()) 
			{
				RwiProperty e = exceptions2.nextRwiProperty();
				this.propertyArray[n] = new BaseProperty("idl-raises", e.getValue());
				++n;
			}
			RwiPropertyEnumeration contexts2 = ((RwiPropertyMap) getParentElement()).properties("idl-context");
			while (contexts2.hasMoreElements()) 
			{
				RwiProperty c = contexts2.nextRwiProperty();
				this.propertyArray[n] = new BaseProperty("idl-context", c.getValue());
				++n;
			}
		}
		return this.propertyArray;
	}

	/**
	 * Returns the value of the property specified by <code>key_p</code>
	 */
	public String getProperty(String key_p) 
	{
		if ("Tags".equals(key_p)) 
		{
			return buildTags();
		}
		if ("returnType".equals(key_p)) 
		{
			return buildReturnType();
		}
		if ("Type".equals(key_p)) 
		{
			return buildType();
		}
		if ("parameters".equals(key_p)) 
		{
			return buildParameters();
		}
		if ("Raises".equals(key_p)) 
		{
			return buildRaises();
		}
		// Other keys go to MemberBase, which handles Name and id before the superclass.
		return super.getProperty(key_p);
	}

	/**
	 * Produces " raises(A, B)" with a leading space, or an empty string when this object has no
	 * idl-raises entries.
	 */
	private String buildRaises() 
	{
		String exceptionName;
		boolean itemsAdded = false;
		StringBuffer buff = new StringBuffer();
		RwiPropertyEnumeration enn = properties("idl-raises");
		while (enn.hasMoreElements()) 
		{
			RwiProperty rwiElement = enn.nextRwiProperty();
			if (!itemsAdded) 
			{
				buff = buff.append(" raises(");
			    itemsAdded = true;
			}
			exceptionName = rwiElement.getValue();
			buff = buff.append(exceptionName);
			if(enn.hasMoreElements()) 
			{
				buff = buff.append(", ");
			}
		}
		if (itemsAdded) 
		{
			buff = buff.append(")");
		}
		return buff.toString();
	}

	/**
	 * Builds the value of the 'returnType' property
	 */
	private String buildReturnType() 
	{
		RwiMember m = (RwiMember) getParentElement();
		RwiPropertyMap vertex = (RwiPropertyMap) m.getContainingNode();
		// Outside object or dual interfaces, and when no type library is being built, the declared
		// $type is returned unchanged.
		if(!vertex.hasProperty("object") && !vertex.hasProperty("dual") && !IdlSettingsHolder.getSettings().isMkTypeLib()) 
		{
			return getProperty("$type");
		}
		// In all other cases the result is HRESULT, and a differing declared type only prints a
		// level 2 warning such as "Intf.op - return type should be HRESULT in object interfaces"
		// to the active message page.
		if (!"HRESULT".equals(getProperty("$type"))) 
		{
			RwiPropertyMap intf = ((RwiMember) getParentElement()).getContainingNode();
			IdeMessageView messageView = (IdeMessageView) IdeMessageManagerAccess.getMessageManager().getActivePage();
			messageView.printMessage(2, new StringBuffer(String.valueOf(intf.getProperty("$name"))).append(".").append(((RwiPropertyMap) getParentElement()).getProperty("$name")).append(" - return type should be HRESULT in object interfaces").toString());
		}
		return "HRESULT";
	}

	private String buildTags() 
	{
		StringBuffer temp;
		IdlExportSettings settings = IdlSettingsHolder.getSettings();
		String ret = "";
		// Tags exist only for COM output; CORBA mode returns an empty string.
		if (settings.isIdlCom()) 
		{
			String helpString = ((RwiPropertyMap) getParentElement()).getProperty("helpstring");
			if (helpString == null) 
			{
				// Without a helpstring, the text is built from the name, for example helpstring("
				// method add").
				temp = new StringBuffer("helpstring(\" method ").append(getProperty("Name")).append("\")");
			}
			else 
			{
			    temp = new StringBuffer("helpstring(\"").append(helpString).append("\")");
			}
			ret = temp.toString();
			RwiMember m = (RwiMember) getParentElement();
			// An explicit id property on the parent element wins. Otherwise a dual interface uses
			// this member's own id field through MemberBase.getProperty.
			if(m.hasProperty("id")) 
			{
				ret = new StringBuffer("id(").append(m.getProperty("id")).append("),").append(ret).toString();
			}
			else if(((RwiPropertyMap) m.getContainingNode()).hasProperty("dual")) 
			{
				ret = new StringBuffer("id(").append(getProperty("id")).append("),").append(ret).toString();
			}
			// Each flag is put in front of the text built so far, so the last flag checked comes
			// first. With id 5, hidden and helpstring "Adds" the result is
			// hidden,id(5),helpstring("Adds").
			if(m.hasProperty("callback")) 
			{
				ret = new StringBuffer("callback,").append(ret).toString();
			}
			if(m.hasProperty("helpcontext")) 
			{
				ret = new StringBuffer("helpcontext(").append(m.getProperty("helpcontext")).append("),").append(ret).toString();
			}
			if(m.hasProperty("hidden")) 
			{
				ret = new StringBuffer("hidden,").append(ret).toString();
			}
			if(m.hasProperty("local")) 
			{
				ret = new StringBuffer("local,").append(ret).toString();
			}
			if(m.hasProperty("restricted")) 
			{
				ret = new StringBuffer("restricted,").append(ret).toString();
			}
			if(m.hasProperty("source")) 
			{
				ret = new StringBuffer("source,").append(ret).toString();
			}
			if(m.hasProperty("vararg")) 
			{
				ret = new StringBuffer("vararg,").append(ret).toString();
			}
		}
		return ret;
	}

	/**
	 * A referenced type is written by the name getNameRelativeTo gives against the package of the
	 * containing node; otherwise $type is used. Either way a space is appended for the parameter
	 * name that follows.
	 */
	private String buildType() 
	{
		String type;
		String ret = "";
		if (hasProperty("$typeReferencedElement")) 
		{
			RwiNode typeNode = (RwiNode) this.typeResolver.findElement2(getProperty("$typeReferencedElement"));
			ret = new StringBuffer(String.valueOf(getNameRelativeTo(typeNode, ((RwiContainer) getContainingNode()).getContainingPackage()))).append(" ").toString();
		}
		else
		{
			type = getProperty("$type");
			ret = new StringBuffer(String.valueOf(type)).append(" ").toString();
		}
		return ret;
	}
}
