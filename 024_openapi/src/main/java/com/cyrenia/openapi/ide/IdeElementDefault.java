/*
 * Returns the wrapped object as a service only when the requested type is its class or a
 * supertype, otherwise null.
 */
package com.cyrenia.openapi.ide;

public class IdeElementDefault implements IdeElement {
    private Object myObject;

    public IdeElementDefault(Object object) {
        myObject = object;
    }

    public Object getService(Class cls) {
        if (cls.isAssignableFrom(myObject.getClass())) {
            return myObject;
        } else {
            return null;
        }
    }
}
