package com.cyrenia.modules.customproperties;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Pair of operation name and text of operation
 * <br>
 * operation notation: <br>
 * Constructors are named &lt;constructor&gt;, destructors &lt;destructor&gt;. <br>
 * Parameters:
 * <br>
 * The declaration of operation is in one of kind: <br>
 * Identifier(ID-1:Type-1,..): Return-Type<br>
 * or <br>
 * Identifier(Type-1,..): Return-Type<br>
 * <br>
 * Unnamed parameters get the names p0, p1, ... <br>
 */
public class OperationDetailedName {

	/**
	 * Operation name. <br>
	 */
	private String myOperationName;

	/**
	 * Text of operation declaration, as is <br>
	 *
	 */
	private String myOperationDeclText;

	private SciOperation myOperation;

	/**
	 * Language of operation initial definition.
	 */
	private String myLanguage;

	/**
	 * Class that initially contains this operation.
	 */
	private SciClass myContainingClass;

	/**
	 * Notation used as name of a constructor
	 */
	static private String NOTATION_CONSTRUCTOR = "<constructor>";
	/**
	 * Notation used as name of a destructor
	 */
	static private String NOTATION_DESTRUCTOR = "<destructor>";


	/**
	 * Whether the SciOperation was assigned or already built from the text.
	 */
	private boolean myfOperationInitialized;

	/**
	 * Whether the declaration text was assigned or already built from the SciOperation.
	 */
	private boolean myfNameInitialized;

	/**
	 * Creates internal control structure for partly initialization.
	 *
	 * @param operation
	 *            an SciOperation used to initialize.
	 */
	public OperationDetailedName(SciOperation operation) {

		// There is an Sci Operation
		this.myOperation = operation;

		// get containing class
		SciMember member = (SciMember) operation;
		myContainingClass = member.getContainingClass();

		myfOperationInitialized = true;

	}

	/**
	 * Creates internal control structure for partly initialization. <br>
	 *
	 * @param operationDeclText
	 *            an operation declaration used to initialize.
	 * @param containingClass,
	 *            class that contains this SciOperation
	 *
	 */
	public OperationDetailedName(String operationDeclText, SciClass containingClass) {

		// Text of operation is known
		this.myOperationDeclText = operationDeclText;
		this.myContainingClass = containingClass;
		myfNameInitialized = true;

	}

	/**
	 * Converts operation Text to a SciOperation object. <br>
	 *	@param operationText
	 *	@return sciOperation, which was constructed
	 */
	protected SciOperation declTextToSciOperation(String operationText) {

		SciModel sciModel = SciModelAccess.getModel();
		SciFactory sciFactory = sciModel.getFactory(getLanguage());
		SciOperation sciOperation = sciFactory.newOperation();

		// Parses the stored declaration text, not the operationText argument; both callers pass
		// the same field.
		String[] nodes = parseOperationDectText(myOperationDeclText);

		// process the return type
		if (nodes[0].length() > 0) {
			// Only set when the text carries a ":Type" suffix; without it the factory's default
			// return type is kept.
			SciType retType = ((SciFunction) sciOperation).getReturnType();
			if (!retType.canSetText(nodes[0])) {
				// Any rejected part makes the whole conversion yield null, so callers must treat
				// null as an invalid declaration.
				sciOperation = null;
				return sciOperation;
			}
			retType.setText(nodes[0]);
			if (!((SciFunction) sciOperation).canSetReturnType(retType)) {
				sciOperation = null;
				return sciOperation;
			}
			((SciFunction) sciOperation).setReturnType(retType);

		}

		// process name here
		String name = nodes[1];
		
		// The notation names are turned into the constructor or destructor property (9 or 10)
		// instead of a literal name, matching what initializeName produces in reverse.
		if (NOTATION_CONSTRUCTOR.equals(name)) {
			if (!((SciElement) sciOperation).canSetProperty(9, true)) {
				sciOperation = null;
				return sciOperation;
			}
			((SciElement) sciOperation).setProperty(9, true);

		} else if (NOTATION_DESTRUCTOR.equals(name)) {
			if (!((SciElement) sciOperation).canSetProperty(10, true)) {
				sciOperation = null;
				return sciOperation;
			}

			((SciElement) sciOperation).setProperty(10, true);

		} else {
			if (!((SciElement) sciOperation).canSetName(name)) {
				sciOperation = null;
				return sciOperation;
			}
			((SciElement) sciOperation).setName(name);

		}
		// nodes may contain parameters declarations.
		if (nodes.length > 2) {
			SciParameterList l = ((SciFunction) sciOperation).getParameterList();

			// Nodes after the name come in type/name pairs, so j advances by two; the parser only
			// ever adds them together.
			for (int j = 2; j < nodes.length; j = j + 2) {
				String parmType = nodes[j];
				String parmName = nodes[j + 1];

				SciParameter sciParm = sciFactory.newParameter();
				SciType sciType = ((SciVariable) sciParm).getType();

				if (!sciType.canSetText(parmType)) {
					sciOperation = null;
					return sciOperation;
				}
				sciType.setText(parmType);

				if (!((SciElement) sciParm).canSetName(parmName)) {
					sciOperation = null;
					return sciOperation;
				}
				((SciElement) sciParm).setName(parmName);

				// A null anchor with false is passed both to the check and to the paste, so each
				// parameter is appended in declaration order.
				if (!((SciContainer) l).canPaste(sciParm, null, false)) {
					sciOperation = null;
					return sciOperation;
				}

				((SciContainer) l).paste(sciParm, null, false);

			}
		}
		return sciOperation;
	}

	/**
	 * Gets proper constructor name. JAVA rules <br>
	 *
	 *
	 * @return string, name for constructor operation
	 */
	protected String getConstructorName() {
		// Without a containing class there is no name to use, so an empty string is returned.
		if (myContainingClass == null) {
			return "";
		}
		return ((SciElement) myContainingClass).getName();
	}

	/**
	 * Gets proper destructor name. <br>
	 *
	 * @return string, name for destructor operation
	 */
	protected String getDestructorName() {
		if (myContainingClass == null) {
			// Without a class only the prefix is returned, e.g. "~" rather than "~Account".
			return "~";
		}
		return '~' + ((SciElement) myContainingClass).getName();
	}

	/**
	 * Get the language for current operation
	 *
	 * @return the language.
	 */
	protected String getLanguage() {
		// The language is cached after the first lookup and later calls never recompute it.
		if (myLanguage != null) {
			return myLanguage;
		}

		if (myOperation != null) {
			myLanguage = myOperation.getLanguage();
			return myLanguage;
		}

		// Operations built from text have no SciOperation yet, so the active project's default
		// language is used.
		IdeManager ideManager = IdeAccess.getIdeManager();
		IdeProjectManager ideProjectManager = ideManager.getProjectManager();
		IdeProject ideProject = ideProjectManager.getActiveProject();
		myLanguage = ideProject.getDefaultLanguage();
		return myLanguage;
	}

	/**
	 * Gets the SciName of this operation. <br>
	 *
	 * @return an operation name.
	 */
	public String getName() {
		// When built from a SciOperation, the name comes from initializeName, which maps
		// constructors and destructors to their notation.
		if (!myfNameInitialized) {
			initializeName();
		}

		if (myOperationName == null) {

			// Text-built instances take the name from the parsed text, e.g. "foo(a:int):void"
			// gives "foo".
			String[] nodes = parseOperationDectText(myOperationDeclText);
			myOperationName = nodes[1];
		}
		return myOperationName;
	}

	/**
	 * Get operation as SciOperation instance.
	 *
	 * @return an inplementation of <code>SciOperation</code>.
	 */
	public SciOperation getOperation() {

		// The flag is set before conversion, so a failed parse is cached as null and never
		// retried.
		if (!myfOperationInitialized) {
			myfOperationInitialized = true;
			myOperation = declTextToSciOperation(myOperationDeclText);
		}
		return myOperation;
	}

	/**
	 * Gets the declaration text of this operation.
	 *
	 * @return an operation declaration text.
	 * @see initializeName
	 */
	public String getText() {
		if (!myfNameInitialized) {
			initializeName();
		}
		return myOperationDeclText;
	}

	/**
	 * Initialize name and text from Operation. <br>
	 */
	protected void initializeName() {

		// Set first so that getName and getText run this conversion at most once.
		myfNameInitialized = true;
		String name = ((SciElement) myOperation).getName();


		if (((SciElement) myOperation).hasProperty(9)) {
			name = NOTATION_CONSTRUCTOR;
		} else if (((SciElement) myOperation).hasProperty(10)) {
			name = NOTATION_DESTRUCTOR;
		}

		String types = "";

		SciParameterList l = ((SciFunction) myOperation).getParameterList();

		SciParameterEnumeration se = l.parameters();

		// Only parameter types are written, so the rebuilt text has the form
		// "name(int,String):void" with no parameter names.
		while (((Enumeration) se).hasMoreElements()) {
			SciParameter parm = se.nextSciParameter();
			String type = ((SciObject) ((SciVariable) parm).getType()).getText();
			if (types.length() > 0) {
				types += ',';
			}
			types += type;
		}
		String result = name + "(" + types + ")";

		SciType returnType = ((SciFunction) myOperation).getReturnType();
		// With no return type the ":" suffix is left out, e.g. "<constructor>(int)".
		if (returnType != null) {
			result = result + ":" + ((SciObject) returnType).getText();
		}
		myOperationName = name;
		myOperationDeclText = result;
	}

	/**
	 * Parses an operation declaration text into nodes: return type, name,
	 * then pairs of parameter type and parameter name.
	 *
	 * @param operationText
	 *            text of operation.
	 * @return array of string nodes
	 */
	private String[] parseOperationDectText(String operationText) {
		Vector vector = new Vector();
		int i;

		String text = operationText.trim();

		// 1 get return type first
		String returnType = "";
		// A colon counts as the return type separator only when it lies after the last ')', so
		// "f(a:int)" keeps its parameter colon, while "f(a:int):void" yields "void".
		i = text.lastIndexOf(':');
		int j = text.lastIndexOf(')');

		// i > 0 also ignores a colon in the first position.
		if (i > 0 && i > j) {
			returnType = text.substring(i + 1).trim();
			text = text.substring(0, i).trim();
		}
		vector.addElement(returnType);

		// 2 get name
		String name = "";
		i = text.indexOf('(');
		// Text without '(' is read entirely as the name, with an empty parameter list.
		if (i < 0) {
			name = text.trim();
			text = "";
		}
		// A '(' in the first position leaves the name empty, while the remainder is still parsed
		// as parameters.
		if (i > 0) {
			name = text.substring(0, i).trim();
			text = text.substring(i + 1).trim();
		}
		vector.addElement(name);

		// 3 get params (if exists)
		i = text.lastIndexOf(')');
		if (i >= 0) {
			text = text.substring(0, i).trim();
		}

		int ord_unnamed = 0;
		StringTokenizer st = new StringTokenizer(text, ",");
		while (st.hasMoreTokens()) {
			String argVal = st.nextToken().trim();
			String typeVal = argVal;
			String nameVal = "";
			int idx = argVal.indexOf(':');
			// "x:int" splits into name "x" and type "int"; a bare "int" keeps the whole token as
			// the type.
			if (idx >= 0) {
				nameVal = argVal.substring(0, idx);
				typeVal = argVal.substring(idx + 1).trim();
			}

			// Unnamed parameters are numbered p0, p1, ... in order of appearance; named ones do
			// not advance the counter.
			if (nameVal.length() == 0) {
				nameVal = "p" + ord_unnamed;
				ord_unnamed++;
			}

			// Tokens with an empty type, such as those from "a,,b" or "x:", are dropped, though an
			// unnamed one has already used up its pN number.
			if (typeVal.length() > 0) {
				vector.addElement(typeVal);
				vector.addElement(nameVal);
			}
		}

		String[] nodes = new String[vector.size()];
		vector.copyInto(nodes);
		return nodes;
	}

}
