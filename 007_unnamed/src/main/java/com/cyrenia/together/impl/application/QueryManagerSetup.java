/*
 * Creates a QueryManagerImpl and drops the reference, so any lasting effect comes from its
 * constructor.
 */
package com.cyrenia.together.impl.application;

import com.cyrenia.impl.query.QueryManagerImpl;

public class QueryManagerSetup {
  public static void setupQueryManager() {
    QueryManagerImpl querymanager = new QueryManagerImpl();
  }
}
