package com.cyrenia.together.service.rwiFilter;

/**
 * Holds the factory of the diagrams' view filters.
 */
public class RwiFilterAccess {
    private static RwiFilterFactory ourFactory = null;

    public static RwiFilterFactory getRwiFilterFactory() {
        return ourFactory;
    }

    public static void setRwiFilterFactory(RwiFilterFactory factory) {
        ourFactory = factory;
    }
}
