/*
 * Declares an empty interface that has no methods to implement.
 */
package com.cyrenia.together.impl.configCore;

public interface ErrorHandler {
}
