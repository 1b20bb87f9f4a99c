package com.cyrenia.component.query;

/**
 * This context is the argument for the {@link Query} method <code>execute</code>. It has
 * the ability to cast an object like a dynamic instance of
 * {@link com.cyrenia.openapi.util.ai.Adaptable Adaptable} interface does. It is also
 * capable to remember objects for a contstant name. Furthermore it is possible to specify
 * some queries to be executed in the context for additional dynamically specified - mapping
 * query.
 * 
 * @see Query#execute(Context)
 * @see Query#getResultClass()
 * @see com.cyrenia.openapi.util.ai.Adaptable
 */
public interface Context{
	/**
	 * Gets the object stored for the constant anme. Returns <code>null</code> if there is no
	 * such an object.
	 */
	public Object get(String constantName);
	/**
	 * Executes the query against the context and returns the result. Result instance is
	 * determined immediately.
	 */
	public Object execute(Query query);
	/**
	 * Tests if the conetxt is instance of specified class
	 */
	public boolean isInstanceOf(Class instanceClass);
	/**
	 * Cast the context to the instance of the specified class if possible. Throws a
	 * {@link ClassCastException} in case the context cannot be converted to this class.
	 */
	public Object getInstanceOf(Class instanceClass);
	/**
	 * Stores the given object into context to the constant name. If obj is <code>null</code>,
	 * then the previous mapping for constantName will be dropped
	 */
	public void set(String constantName, Object obj);
}
