/*
 * Type-safe two-value constant: the private constructor means BEFORE and AFTER are the only
 * instances, so callers compare them by identity.
 */
package com.cyrenia.together.impl.commandQuery;

public final class BeforeOrAfter{

    public final static BeforeOrAfter BEFORE = new BeforeOrAfter();
    public final static BeforeOrAfter AFTER = new BeforeOrAfter();

  private BeforeOrAfter(){}

  public static final String oi_className = "com.cyrenia.together.impl.commandQuery.BeforeOrAfter";
}
