package com.cyrenia.together.service.application;

/**
 * This interface provides addins with the ability to register other addins.<br>
 * This is useful in loading lazy addins and other scenarios where the
 * declarative mechanism is not sufficient.
 */
public interface AddinLoader {

    /**
     * Retrieves a registered root addin by class.
     * @param addinClass The class of the addin sought
     * @return The root addin found, or <code>null</code>
     */
    public Object getAddin(Class addinClass);

    /**
     * Retrieves a registered root addin by name.
     * @param addinClassName Full name of the class of the addin sought
     * @return The root addin found, or <code>null</code>
     */
    public Object getAddin(String addinClassName);

    /**
     * Retrieves all addins - including lazy ones - for inspection.<br>
     * <b>Important</b>: accessing a lazy addin via the values returned here
     * will force its loading. Use with caution.
     * @return An array with all addins
     */
    public Object[] getAllAddins();

    /**
     * Indicates if the Start phase has been reached.
     * @return <code>true</code> if the start phase has been reached;
     * <code>false</code> otherwise
     */
    public boolean isStarted();

    /**
     * Registers a root addin of a class with association.
     * This method is intended for "lazy" addins (addins which are not declared
     * to be eagerly loaded).
     * <p> Root addins can be used to extend the properties of a application.
     * They are added to the application and are able to receive and handle
     * events.
     *
     * @param addinClass The class of the addin to instantiate and register
     * @param startMode The mode, which defines, when to start
     * @return <code>true</code> if an addin was successfully registered for
     * the first time
     */
    public boolean registerAddin(Class addinClass, int startMode);

    /**
     * Registers a root addin of a class with association.
     * This method is intended for "lazy" addins (addins which are not declared
     * to be eagerly loaded).
     * <p> Root addins can be used to extend the properties of a application.
     * They are added to the application and are able to receive and handle
     * events.
     *
     * @param addinClass The name of the class of the addin to instantiate
     *     and register
     * @param startMode The mode, which defines, when to start
     * @return <code>true</code> if an addin was successfully registered for
     * the first time
     */
    public boolean registerAddin(String addinClass, int startMode);

    /**
     * Registers a root addin.
     * This method is intended for "lazy" addins (addins which are not declared
     * to be eagerly loaded).
     * <p> Root addins can be used to extend the properties of a application.
     * They are added to the application and are able to receive and handle
     * events.
     *
     * @param addin The addin to register
     * @param startMode The mode, which defines, when to start
     * @return <code>true</code> if an addin was successfully registered for
     * the first time
     */
    public boolean registerAddin(Object addin, int startMode);

}
