package com.cyrenia.modules.patterns.JAVA.CLASS.JSP;

import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.Property;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Pattern - JSP
 */
public class Pattern extends PatternBase implements SciPattern {

	/* Pattern name */
	private static final String PATTERN_NAME = "JavaServer Page";
	/**
	 * Set by initializeInspector and set back to null when building the UI fails.
	 */
	private PatternUIBuilder myUIBuilder = null;

	/** Tags */
	private static final String FILENAME_TAG = "jspFileName"; // file in which to dump output
	private static final String STYLESHEET_TAG = "jspStylesheet"; // URL of CSS to apply
	private static final String PREINCLUDE_TAG = "jspPreinclude"; // URL to include before beans
	private static final String	POSTINCLUDE_TAG = "jspPostinclude"; // URL to include after beans
	private static final String NAME = "Name";
	private static final String SCOPE_SESSION_PROPERTY = "Session scope bean";
	private static final String SCOPE_REQUEST_PROPERTY = "Request scope bean";
	private static final String SCOPE_PAGE_PROPERTY = "Page scope bean";
	private static final String	OUTPUT_FILE = "Output file name";
	private static final String OUTPUT_FORMAT = "Output file format";
	private static final String PREINCLUDE_URL = "Pre-include URL";
	private static final String	POSTINCLUDE_URL = "Post-include URL";
	private static final String STYLESHEET_URL = "Stylesheet URL";

	/** Data-entry-specific constants */
	private static final String[] myOutputFormats = { "HTML", "XML" };
	private static final String SCOPE_SESSION = "session";
	private static final String SCOPE_REQUEST = "request";
	private static final String SCOPE_PAGE = "page";
	/**
	 * Index i in this array and in myBeanScopeProperties refers to the same scope; apply and
	 * prepare pair the two by index.
	 */
	private static final String[] myBeanScopes = { SCOPE_SESSION, SCOPE_REQUEST, SCOPE_PAGE };

	/** Data-entry-specific constants - note: make sure sequence matches myBeanScopes */
	private static final String[] myBeanScopeProperties = { SCOPE_SESSION_PROPERTY,
		SCOPE_REQUEST_PROPERTY,
		SCOPE_PAGE_PROPERTY };

	/** Data-entry properties and supporting constants */
	private SciClass aClass = null;
	/**
	 * Holds no per-call state, so one instance serves every generation.
	 */
	private final HTML myHTML = new HTML();
	/** Scope of each bean passed to generateJSP, in the same order as the beans. */
	private final Vector myLinkedBeanScopes = new Vector();
	private String myStylesheet = null;
	private String myPreinclude = null;
	private String myPostinclude = null;
	private final static String JSP = "jsp"; // extension for JSP output files

	/**
	 * Constructor Pattern
	 */
	public Pattern() {
		super();
		
		setPatternDisplayName(PATTERN_NAME);
	}
	/**
	 * Overrides the apply method from the PatternBase.
	 * Builds the pattern code in the repository and writes the JSP file.
	 */
	public void apply() {

		// canApply runs the validation; a veto returns before anything in the repository or on
		// disk is touched.
		if (!canApply())
			return;

		super.apply();

		String jspName = getStringPropertyValue(NAME);
		// With no element from prepare the class is looked up or created by name; otherwise the
		// existing class is renamed to the entered name.
		if (aClass == null) // not wired to an existing element
			aClass = getClassByName(jspName, false);
		else
			((SciElement)aClass).setName(jspName);

		/** Create any supplied beans and link them to this JSP */
		Vector linkedBeansVector = new Vector();
		myLinkedBeanScopes.removeAllElements();

		for (int i=0; i < myBeanScopes.length; ++i) {
			/** Process properties of this scope, if any */
			String beanInclusionScopeProperty = myBeanScopeProperties[i];
			// Beans are gathered scope by scope, so the generated page lists session beans first,
			// then request, then page.
			Enumeration beans = getProperties().properties(myBeanScopeProperties[i]);
			while (beans.hasMoreElements()) {
				Property beanProperty = (Property)beans.nextElement();
				String beanNameString = (String)beanProperty.getValue();
				SciClass beanClass = getClassByName(beanNameString, false);
				linkedBeansVector.addElement(beanClass);
				myLinkedBeanScopes.addElement(myBeanScopes[i]);
				// The link carries the scope name, which prepare later reads back with
				// findPatternLinkSuppliers to refill these properties.
				SciPatternUtil.addPatternLink(aClass, beanClass, PATTERN_NAME, null, myBeanScopes[i],false);
			}
		}

		String jspFileName = getStringPropertyValue(OUTPUT_FILE);
		// Each setting is saved as a tag on the class so prepare can offer it again the next time
		// the pattern runs.
		setOutputFileForClass(aClass, jspFileName);

		myStylesheet = getStringPropertyValue(STYLESHEET_URL);
		setStylesheetForClass(aClass, myStylesheet);
		
		myPreinclude = getStringPropertyValue(PREINCLUDE_URL);
		setPreincludeForClass(aClass, myPreinclude);

		myPostinclude = getStringPropertyValue(POSTINCLUDE_URL);
		setPostincludeForClass(aClass, myPostinclude);		
		
		// A null writer from an empty name or an open failure still builds the content, but
		// nothing is written.
		generateJSP(getOutputStreamWriter(jspFileName), linkedBeansVector);

		setPropertyValue("resultElement", aClass);
		
		linkedBeansVector = null;
		
		// myUIBuilder is null if the inspector build failed.
		if (myUIBuilder != null)
			myUIBuilder.removeAllListenedInspectorProperties();
	}
	/** Does nothing for this pattern. */
	protected void assignActivityResponse() { }
	/**
	 * Overrides the method from the PatternBase.
	 * Checks the pattern input before applying the pattern.
	 * The method is called from the apply method of the pattern.
	 */
	public boolean canApply() {
		try {
			// Each check throws PatternBaseException on failure, and one failure vetoes the whole
			// apply.
			String className = classNameShouldBeCorrect(NAME);
			SciClass jspClass = findClassByName(className);
			shouldBeWritable(NAME, jspClass);
			String beanName = null;
			/** Walk through all data-entry properties that contain class names. 
			 * Validate them. */
			for (int i=0; i < myBeanScopeProperties.length; ++i) {
				Enumeration beans = getProperties().properties(myBeanScopeProperties[i]);
				while (beans.hasMoreElements()) {
					beanName = (String)((Property)beans.nextElement()).getValue();
					// Every bean entry in every scope is checked; an empty scope has nothing to
					// check.
					checkStringValue(beanName, true);
				}
			}
		} catch (PatternBaseException e) {
			// vetoed!
			return false;
		}
		return true;
	}
	/**
	 * Releases the UI builder and cached references.
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
		if (myUIBuilder != null) {
			myUIBuilder.removeAllListenedInspectorProperties();
			myUIBuilder = null;
		}
		aClass = null;
		myStylesheet = null;
		myPreinclude = null;
		myPostinclude = null;
	}
	/**
	 * Method generateJSP.
	 */
	private void generateJSP(OutputStreamWriter out, Vector beansVector) {
		
		// Only the head and the generated body are produced here; the stylesheet URL is saved on
		// the class but never written into the page.
		StringBuffer jspContent = new StringBuffer(myHTML.makeHead("Generated by Together","Bean display"));
		
		if (myPreinclude != null && myPreinclude.length() > 0)
			jspContent.append(myHTML.makeIncludePage(myPreinclude));
		
		Enumeration beansEnum = beansVector.elements();
		int beanIndex = 0;
		while (beansEnum.hasMoreElements()) {
			SciClass aClass = (SciClass)beansEnum.nextElement();
			jspContent.append(myHTML.makeHeading(aClass.getQualifiedName(), 2));
			String beanInstanceName = makeBeanInstanceName(aClass.getQualifiedName());
			// Every bean is declared with the scope of the property that listed it.
			jspContent.append(myHTML.makeUseBean(aClass.getQualifiedName(), beanInstanceName, (String)myLinkedBeanScopes.elementAt(beanIndex++)));
			StringBuffer tableContent = new StringBuffer();
			String propertyName;
			StringBuffer tableRow;
			int row = 0;
			Enumeration accessibleProperties = getAccessibleProperties(aClass.operations());
			while (accessibleProperties.hasMoreElements()) {
				propertyName = (String)accessibleProperties.nextElement();
				tableRow = new StringBuffer();
				tableRow.append(myHTML.makeTableCell(myHTML.makeBold(propertyName)));
				tableRow.append(myHTML.makeTableCell(myHTML.makeItalic(myHTML.makeGetProperty(beanInstanceName, propertyName))));
				// Row counting starts at 1, so the first row is odd and gets ODD_ROW_COLOR, the
				// second EVEN_ROW_COLOR.
				tableContent.append(myHTML.makeTableRow(tableRow.toString(), ((++row) % 2 == 0 ? myHTML.EVEN_ROW_COLOR : myHTML.ODD_ROW_COLOR)));
			}
			// A bean with no getters still gets an empty bordered table.
			jspContent.append(myHTML.makeTable(tableContent.toString(), "1"));
		}

		if (myPostinclude != null && myPostinclude.length() > 0)
			jspContent.append(myHTML.makeIncludePage(myPostinclude));

		jspContent.append(myHTML.makeTail(null));

		// no output file could be opened
		if (out == null)
			return;

		try {
			out.write(jspContent.toString());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	/**
	 * Method getAccessibleProperties. Collects property names from getter operations.
	 */
	private Enumeration getAccessibleProperties(SciOperationEnumeration operations) {
		Vector properties = new Vector();
		SciOperation operation;
		String propertyName;
		String operationName;
		while (operations.hasMoreElements()) {
			operation = operations.nextSciOperation();
			operationName = ((SciElement)operation).getName();
			// The length check skips a bare "get"; the rest is kept with its case, so "getName"
			// gives "Name".
			if (operationName.startsWith("get") && operationName.length() > "get".length()) {
				// Only the name is tested, so getters that take parameters are also listed.
				propertyName = operationName.substring(3, operationName.length());
				properties.addElement(propertyName);
			}
		}
		return properties.elements();
	}
	/**
	 * Method getOutputFileForClass.
	 */
	private String getOutputFileForClass(SciClass clazz) {
		return getTagForClass(clazz, FILENAME_TAG);
	}
	/**
	 * Method getOutputStreamWriter.
	 */
	private OutputStreamWriter getOutputStreamWriter(String fileName) {
		
		// Empty or null means nothing gets written.
		if (fileName == null || fileName.length() == 0)
			return null;

		// mkdirhier runs first so that FileOutputStream can create the file in a new directory.
		mkdirhier(fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(fileName));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}
		
		// Uses the platform default encoding.
		return new OutputStreamWriter(fos);
	}
	/**
	 * Method getPostincludeForClass.
	 */
	private String getPostincludeForClass(SciClass clazz) {
		return getTagForClass(clazz, POSTINCLUDE_TAG);
	}
	/**
	 * Method getPreincludeForClass.
	 */
	private String getPreincludeForClass(SciClass clazz) {
		return getTagForClass(clazz, PREINCLUDE_TAG);
	}
	/**
	 * Method getStylesheetForClass.
	 */
	private String getStylesheetForClass(SciClass clazz) {
		return getTagForClass(clazz, STYLESHEET_TAG);
	}
	/**
	 * Method getTagForClass.
	 */
	private String getTagForClass(SciClass clazz, String tagName) {
		SciTagList tagList = ((SciElement)clazz).getTagList();
		return tagList.getTagValue(tagName);
	}
	/**
	 * Method initializeInspector.
	 */
	protected void initializeInspector() {

		try {
			myUIBuilder = null;
			myUIBuilder = createUIBuilder(true);
			Vector inspectorPropertiesVector = new Vector();
			String pageName = "Pattern properties";
			// Each add returns null on failure; one failure abandons the whole UI via the catch
			// below.
			if (myUIBuilder.addInspectorPage(pageName, 0) == null)
				throw new PatternBaseException(
					"Cannot create pattern UI.");
				
			/** Establish top-level attributes */
			if (myUIBuilder.addPropertyToPage(pageName,
											NAME, 
											NAME,
											0) == null)
				throw new PatternBaseException(
					"Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(NAME);

			for (int i=0; i < myBeanScopeProperties.length; ++i) {
				if (myUIBuilder.addClassPropertyToPage(pageName, 
											myBeanScopeProperties[i], 
											myBeanScopeProperties[i], 
											3,
											false) == null)
					throw new PatternBaseException(
						"Cannot create pattern UI.");
				inspectorPropertiesVector.addElement(myBeanScopeProperties[i]);
			}

			if (myUIBuilder.addPropertyToPage(pageName, 
											OUTPUT_FORMAT,
											OUTPUT_FORMAT, 
											2,
											myOutputFormats) == null)
				throw new PatternBaseException(
					"Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(OUTPUT_FORMAT);
			
			if (myUIBuilder.addPropertyToPage(pageName, 
											OUTPUT_FILE,
											OUTPUT_FILE, 
											5) == null)
				throw new PatternBaseException(
					"Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(OUTPUT_FILE);

			if (myUIBuilder.addPropertyToPage(pageName, 
											STYLESHEET_URL,
											STYLESHEET_URL, 
											5) == null)
				throw new PatternBaseException(
					"Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(STYLESHEET_URL);

			if (myUIBuilder.addPropertyToPage(pageName, 
											PREINCLUDE_URL,
											PREINCLUDE_URL, 
											5) == null)
				throw new PatternBaseException(
					"Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(PREINCLUDE_URL);
			
			if (myUIBuilder.addPropertyToPage(pageName, 
											POSTINCLUDE_URL,
											POSTINCLUDE_URL, 
											5) == null)
				throw new PatternBaseException(
					"Cannot create pattern UI.");
			inspectorPropertiesVector.addElement(POSTINCLUDE_URL);

			myUIBuilder.setCreatedPatternUI();
			// Only the names collected here are listened to; apply removes them all again once it
			// is done.
			myUIBuilder.assignListenedInspectorProperties(inspectorPropertiesVector);
		} catch (PatternBaseException e) {
			// On failure the inspector is cleared and myUIBuilder is left null.
			myUIBuilder = null;
			getIdeInspector().clear();
		}
	}
	/**
	 * Method makeBeanInstanceName.  Instance containing bean will have the same
	 * name as the class, with all . replaced by _ and converted to lowercase.
	 */
	private String makeBeanInstanceName(String fqn) {
		// Lower-cases and turns every dot into an underscore, e.g. "com.acme.Bean" becomes
		// "com_acme_bean".
		StringBuffer instanceName = new StringBuffer(fqn.toLowerCase());
		if (fqn.indexOf('.') > -1) {
			for (int i=0; i < instanceName.length(); ++i) {
				if (instanceName.charAt(i) == '.')
					instanceName.setCharAt(i, '_');
			}
		}
		return instanceName.toString();				
	}
	/**
	 * method makeDefaultFileName.
	 */
	private String makeDefaultFileName(String className) {
		if (className == null || className.length() == 0)
			return null;
		// Gives <home>/out/jsp/<lowercased name>.jsp using the platform separator, e.g. "Shop"
		// becomes ".../out/jsp/shop.jsp".
		String filePath =
			new StringBuffer(String.valueOf(IdeAccess.getIdeManager().getHomeDirectory()))
			.append(File.separator)
			.append("out")
			.append(File.separator)
			.append(JSP)
			.append(File.separator)
			.append(className.toLowerCase())
			.append(".")
			.append(JSP)
			.toString();
		return filePath;
	}
	/**
	 * method mkdirhier.
	 */
	private void mkdirhier(String fileName) throws NullPointerException {
		
		File target = new File(fileName);
		// A bare file name has no parent, so there is no directory to create.
		File path = target.getParentFile();
		// Failure to create directories is ignored here; it shows up when the file is opened.
		if (path != null)
			path.mkdirs();
		
	}
	/**
	 * Implements the prepare method from the SciPattern interface.
	 * Sets the initial values of the pattern properties and builds the inspector.
	 */
	public boolean prepare() {

		// class name
		SciElement element = getElement();
		if (element != null) {
			aClass = (SciClass)element;
			// When run on an existing element, that element is assumed to be a class; otherwise
			// the cast throws.
			setPropertyValue(NAME, ((SciElement)aClass).getName());
		} else {
			aClass = null;
			setPropertyValue(NAME, "JavaServerPage");
		}
		
		// clear any class properties
		for (int i=0; i < myBeanScopeProperties.length; ++i) {
			// Nulls every bean scope first so that only links actually present on the class are
			// filled in below.
			setPropertyValue(myBeanScopeProperties[i], null);
		}

		// default output format
		setPropertyValue(OUTPUT_FORMAT, myOutputFormats[0]);

		// default or defined output file name
		if (aClass != null && getOutputFileForClass(aClass) != null) {
			setPropertyValue(OUTPUT_FILE, getOutputFileForClass(aClass));
		} else {
			// Without a stored tag the default path comes from the name set just above.
			setPropertyValue(OUTPUT_FILE,
							makeDefaultFileName(getStringPropertyValue(NAME)));
		}

		// defined or null Stylesheet URL
		if (aClass != null && getStylesheetForClass(aClass) != null) {
			setPropertyValue(STYLESHEET_URL, getStylesheetForClass(aClass));
		} else {
			setPropertyValue(STYLESHEET_URL, null);
		}

		// defined or null Pre-include URL
		if (aClass != null && getPreincludeForClass(aClass) != null) {
			setPropertyValue(PREINCLUDE_URL, getPreincludeForClass(aClass));
		} else {
			setPropertyValue(PREINCLUDE_URL, null);
		}

		// defined or null Post-include URL
		if (aClass != null && getPostincludeForClass(aClass) != null) {
			setPropertyValue(POSTINCLUDE_URL, getPostincludeForClass(aClass));
		} else {
			setPropertyValue(POSTINCLUDE_URL, null);
		}

		/** Walk through all linked beans with any defined scope (request/session/page)
		 * and assign them to the corresponding properties. */
		String beanInclusionScope = null; // session, request, page
		String beanInclusionScopeProperty = null; // property to which we'll add link
		SciClass aBeanClass = null;
		if (aClass != null) {
			for (int i=0; i < myBeanScopes.length; ++i) {
				// process current scope
				beanInclusionScope = myBeanScopes[i];
				beanInclusionScopeProperty = myBeanScopeProperties[i];
				Enumeration thisScopeBeans = SciPatternUtil.findPatternLinkSuppliers(aClass,
															PATTERN_NAME, 
															beanInclusionScope);
				// add properties for current scope
				while (thisScopeBeans.hasMoreElements()) {
					aBeanClass = (SciClass)thisScopeBeans.nextElement();
					// addPropertyValue appends, so several beans in one scope become several
					// values under the same key.
					addPropertyValue(beanInclusionScopeProperty, ((SciElement)aBeanClass).getQualifiedName());
				}
			}
		}
		
		initializeInspector();
		assignActivityResponse();
		return true;
	}
	/**
	 * Method setOutputFileForClass.
	 */
	private void setOutputFileForClass(SciClass clazz, String fileName) {
		setTagForClass(clazz, FILENAME_TAG, fileName);
	}
	/**
	 * Method setPostincludeForClass.
	 */
	private void setPostincludeForClass(
		SciClass clazz,
		String postURL) {
			setTagForClass(clazz, POSTINCLUDE_TAG, postURL);
	}
	/**
	 * Method setPreincludeForClass.
	 */
	private void setPreincludeForClass(
		SciClass clazz,
		String preincludeURL) {
			setTagForClass(clazz, PREINCLUDE_TAG, preincludeURL);
	}
	/**
	 * Method setStylesheetForClass.
	 */
	private void setStylesheetForClass(SciClass clazz, String cssURL) {
		setTagForClass(clazz, STYLESHEET_TAG, cssURL);
	}
	/**
	 * Method setTagForClass.
	 */
	private void setTagForClass(SciClass clazz, String tagName, String tagValue) {
		SciTagList tagList = ((SciElement)clazz).getTagList();
		tagList.setTagValue(tagName, tagValue);
	}
}
