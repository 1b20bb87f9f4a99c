package com.cyrenia.together.impl.projectUI;

import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;

 /**
  * Returns the same wrapped query for every call and ignores the arguments.
  */
 public final class ProjectUIController$11 implements QueryBuilder {
  public final Query query;


  public ProjectUIController$11(Query query) {
    this.query = query;
  }



  public Query execute(Query[] args) {
      return query;
  }
}
