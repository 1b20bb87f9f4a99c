/*
 * Wraps an RwiElement and answers fixed EJB property names on its behalf. The constructor captures
 * the element and its "$uniqueName", and getProperty turns each known name into a value. Most
 * names copy the same-named element property. Some are read from nodes of the bean's EjbSet, and
 * some are constants. Every public method except toString prints EjbPropertiesUtil's deprecation
 * output and then MESSAGE.
 */
package com.cyrenia.modules.ejbframework.utils;

import com.cyrenia.modules.ejb.util.EjbPropertiesUtil;
import com.cyrenia.modules.ejbbase.EjbSet;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * deprecated
 * You Can get properties directly from RwiElement
 *
 */
public class EJBBean {
	/**
	 * Holds the element's "$uniqueName" value, read once in the public constructor.
	 */
	private String beanName = null;
	private RwiElement rwiElement = null;
	private static int fileNameNumerator = 0;

	private final static String MESSAGE = "Class EJBBean is deprecated. You Can get properties directly from RwiElement";

	/**
	 * Leaves both fields null and prints no deprecation output.
	 */
	protected EJBBean() {
	}

	public EJBBean(RwiElement rwiElm) {
		EjbPropertiesUtil.printDeprecationMessage();
		System.out.println(MESSAGE);
		// The element must also implement RwiPropertyMap, or this cast throws ClassCastException;
		// a null element throws NullPointerException here.
		beanName = ((RwiPropertyMap) rwiElm).getProperty("$uniqueName");
		rwiElement = rwiElm;
	}

	/**
	 * getProperty calls this, so each property lookup prints the deprecation output twice.
	 */
	public RwiElement getElement() {
		EjbPropertiesUtil.printDeprecationMessage();
		System.out.println(MESSAGE);
		return rwiElement;
	}

	/**
	 * The result is a String, Boolean or Vector depending on the name. "ejbEnvironment" gives a
	 * new empty Vector on each call. "maxBeansInCache" is always "100". "dbIsShared" is TRUE, and
	 * the clustering, idempotence and delayed-update names are FALSE.
	 */
	public Object getProperty(String propName) {
		EjbPropertiesUtil.printDeprecationMessage();
		System.out.println(MESSAGE);
		Object res = null;
		RwiElement rwiElm = getElement();

		// Names are compared with ==, so the name is interned first to match the literals below.
		if (propName != null)
			propName = propName.intern();
		if (propName == "$ejbJNDIname")
			res = ((RwiPropertyMap) rwiElm).getProperty("$ejbJNDIname");
			
		else if (propName == "ejbDescription") {
			// An absent description is not an error: res stays null and becomes "" at the end.
			if (((RwiPropertyMap) rwiElm).hasProperty("ejbDescription"))
				res = ((RwiPropertyMap) rwiElm).getProperty("ejbDescription");
		}

		else if (propName == "ejbDeploymentDescriptor") {
			// Without an explicit descriptor the value is derived from "$name", e.g. "Account"
			// gives "AccountDD".
			if (((RwiPropertyMap) rwiElm).hasProperty("ejbDeploymentDescriptor"))
				res = ((RwiPropertyMap) rwiElm).getProperty("ejbDeploymentDescriptor");
			else
				res = ((RwiPropertyMap) rwiElm).getProperty("$name") + "DD";
		}

		else if (propName == "ejbEnvironment")
			res = new Vector();

		else if (propName == "$ejbBeanIdentifier")
			res = ((RwiPropertyMap) rwiElm).getProperty("$ejbBeanIdentifier");

		else if (propName == "$ejbIsolationLevel")
			res = ((RwiPropertyMap) rwiElm).getProperty("$ejbIsolationLevel");

		else if (propName == "$ejbTransactionAttribute")
			res = ((RwiPropertyMap) rwiElm).getProperty("$ejbTransactionAttribute");

		else if (propName == "$ejbTransactionType")
			res = ((RwiPropertyMap) rwiElm).getProperty("$ejbTransactionType");

		else if (propName == "$ejbSecurityIdentityRunAsMode")
			res = ((RwiPropertyMap) rwiElm).getProperty("$ejbSecurityIdentityRunAsMode");

		else if (propName == "$ejbSecurityIdentityRunAsIdentity")
			res = ((RwiPropertyMap) rwiElm).getProperty("$ejbSecurityIdentityRunAsIdentity");

		else if (propName == "$ejbRemote") {
			// Finds the EjbSet for this element and its "$ejbRole", then takes its
			// javax.ejb.EJBObject node; rwiElm is reassigned, so the "$fullName" read below comes
			// from that node.
			EjbSet ejbSet = EjbSet.getByComponent((RwiNode) rwiElm, ((RwiPropertyMap) rwiElm).getProperty("$ejbRole"));
			rwiElm = ejbSet.getRwiNode("javax.ejb.EJBObject");
			res = ((RwiPropertyMap) rwiElm).getProperty("$fullName");
		}

		else if (propName == "$ejbHome") {
			// Same lookup as for "$ejbRemote", but through the javax.ejb.EJBHome node.
			EjbSet ejbSet = EjbSet.getByComponent((RwiNode) rwiElm, ((RwiPropertyMap) rwiElm).getProperty("$ejbRole"));
			rwiElm = ejbSet.getRwiNode("javax.ejb.EJBHome");
			res = ((RwiPropertyMap) rwiElm).getProperty("$fullName");
		}

		else if (propName == "$primaryKey") {
			EjbSet ejbSet = EjbSet.getByComponent((RwiNode) rwiElm, ((RwiPropertyMap) rwiElm).getProperty("$ejbRole"));
			// The primary key is the set's java.io.Serializable node.
			rwiElm = ejbSet.getRwiNode("java.io.Serializable");
			// Only this branch tolerates a missing node (a session bean has no primary key class).
			if (rwiElm != null)
				res = ((RwiPropertyMap) rwiElm).getProperty("$fullName");
		}

		else if (propName == "ejbReentrant")
			res = ((RwiPropertyMap) rwiElm).getProperty("ejbReentrant");

		else if (propName == "ejbStateful") {
			// Only presence counts here, so a stored "false" or empty value still yields TRUE.
			if (((RwiPropertyMap) rwiElm).hasProperty("ejbStateful"))
				res = Boolean.TRUE;
			else
				res = Boolean.FALSE;
		}

		else if (propName == "dbIsShared")
			res = Boolean.TRUE;

		else if (propName == "$maxBeansInFreePool")
			res = ((RwiPropertyMap) rwiElm).getProperty("$maxBeansInFreePool");

		else if (propName == "maxBeansInCache")
			res = "100";

		else if (propName == "$idleTimeoutSeconds")
			res = ((RwiPropertyMap) rwiElm).getProperty("$idleTimeoutSeconds");

		else if (propName == "$poolName")
			res = ((RwiPropertyMap) rwiElm).getProperty("$poolName");

		else if (propName == "rdbPhysicalName") {
			// Reads the short "$name" of the EJBObject node and upper-cases it with the default
			// locale, e.g. "Account" becomes "ACCOUNT".
			EjbSet ejbSet = EjbSet.getByComponent((RwiNode) rwiElm, ((RwiPropertyMap) rwiElm).getProperty("$ejbRole"));
			rwiElm = ejbSet.getRwiNode("javax.ejb.EJBObject");
			res = ((RwiPropertyMap) rwiElm).getProperty("$name");
			res = ((String) res).toUpperCase();
		}

		else if (propName == "delayUpdatesUntilEndOfTx")
			res = Boolean.FALSE;

		else if (propName == "homeIsClusterable")
			res = Boolean.FALSE;

		else if (propName == "statelessBeanIsClusterable")
			res = Boolean.FALSE;

		else if (propName == "statelessBeanMethodsAreIdempotent")
			res = Boolean.FALSE;

		// Unmatched names and null property values both end as "", so callers cannot tell a
		// missing value from an empty one.
		if (res == null)
			res = "";
		return res;
	}

	/**
	 * Returns a new plain Object on each call, unrelated to the element.
	 */
	public Object getType() {
		EjbPropertiesUtil.printDeprecationMessage();
		System.out.println(MESSAGE);
		return new Object();
	}

	private static void printDeprecationMessage() {
		Writer buf = new StringWriter();
		Exception ex = new Exception("");
		ex.printStackTrace(new PrintWriter(buf));
		try {
			buf.close();
		} catch (IOException ex2) {
		}
		String str = buf.toString();

		StringTokenizer st = new StringTokenizer(str, "\n\r");
		st.nextToken();
		st.nextToken();
		String method = st.nextToken();
		// Each frame line starts with a tab and "at ", so four characters are dropped before the
		// method name.
		method = method.substring(4, method.lastIndexOf('(')) + "()";
		String from = st.nextToken();

		String line = from.substring(from.lastIndexOf('(') + 1, from.lastIndexOf(')'));
		if (line.lastIndexOf(':') > 0)
			line = "line " + line.substring(line.lastIndexOf(':') + 1);
		else
			line = "Compiled code";
		from = from.substring(4, from.lastIndexOf('(')) + "()";

		System.out.println("Method " + method + " called from " + from + ", " + line + " is deprecated.");
		System.out.println(MESSAGE);
	}

	/**
	 * The argument is ignored; only the deprecation output happens.
	 */
	public void setType(Object type) {
		EjbPropertiesUtil.printDeprecationMessage();
		System.out.println(MESSAGE);
	}

	/**
	 * Prints no deprecation output, unlike the other public methods.
	 */
	public String toString() {
		return ((RwiPropertyMap) rwiElement).getProperty("$fullName");
	}
}
