package com.cyrenia.impl.query;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryException;

/**
 * Holds the parameter types of a query together with either the query
 * or the exception that occurred for it.
 */
public class QueryHolder {

  /**
   * Not set by either constructor, so it stays null unless assigned directly.
   */
  public String errorMessage;
  public Class[] parameterTypes;
  /**
   * Holds either a Query or a QueryException, depending on the constructor used; callers must
   * check the type before casting.
   */
  public Object content;


  /**
   * Create a new QueryHolder.
   *
   * @param parameterTypes      An array of {@code Class}es, that represents the types of parameters of the query to be held.
   * @param query             The query to be held.
   */
  public QueryHolder(Class[] parameterTypes, Query query) {
    this.parameterTypes = parameterTypes;
    content = query;
  }


  /**
   * Create a new QueryHolder.
   *
   * @param parameterTypes      An array of {@code Class}es, that represents the types of parameters of the query to be held.
   * @param ex    The {@code QueryException} to be held.
   */
  public QueryHolder(Class[] parameterTypes, QueryException ex) {
    this.parameterTypes = parameterTypes;
    content = ex;
  }

}
