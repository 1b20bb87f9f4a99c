package com.cyrenia.openapi.sci;

/**
 * A function.
 * CORE INTERFACE.
 */
public interface SciFunction extends SciElement {

	/**
	 * Returns the parameters of this function
	 * @return the parameters of this function;
	 * never <code>null</code>
	 */
	SciParameterList getParameterList();

	/**
	 * Returns the code block of this function which contains its body
	 * <code>null</code> for native and pure defined functions and functions without body
	 * @return the code block
	 */
	SciCodeBlock getBody();

	/**
	 * Returns the list of exceptions and exception specification of this function
	 * @return the throw list of exceptions;
	 * never <code>null</code>
	 */
	SciThrowList getThrowList();

	/**
	 * Returns the return type of this function (only for Java, C++ and IDL)
	 * @return the return type
	 */
	SciType getReturnType();

	/**
	 * Modifies return type
	 * @param type new return type
	 */
	void setReturnType(SciType type);

    /**
	 * Queries whether the return type can be modified using setReturnType() method.
	 * @param type to query for setReturnType()
     * @return <code>true</code> if the return type can be modified using setReturnType()
	 */
	boolean canSetReturnType(SciType type);

	/**
	 * Modifies the function code block
	 * @param body a new function body
	 */
	void setBody(SciCodeBlock body);

	/**
	 * Queries whether the function body can be modified using setBody() method.
	 * @param body to query for setBody()
	 * @return <code>true</code> if the function body can be modified using setBody()
	 */
	boolean canSetBody(SciCodeBlock body);
}
