package com.cyrenia.openapi.ide;

/**
 * An element that exposes its capabilities as services looked up by interface class.
 */
public interface IdeElement {

    /**
     * Returns a service object with the corresponding interface.
     * If there is no such service available then
     * this method returns <code>null</code>.
     *
     * @param       cls         the class object corresponding to
     *                          the service's interface.
     *
     * @return                  the service object.
     */
    Object getService(Class cls);
}
