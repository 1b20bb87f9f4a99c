package com.cyrenia.together.impl.modelTree;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.util.service.search.Matcher;

/**
 * Predicate true when the diagram text of a TWL element matches; elements without text never
 * match.
 */
public final class SearcherImplClosure implements UnaryPredicate {
  public final Matcher matcher;

  public final SearcherImpl searcher;

  public SearcherImplClosure(Matcher matcher, SearcherImpl searcher) {
    this.matcher = matcher;
    this.searcher = searcher;
  }

  public boolean execute(Object object) {
    TwlElement twlElement = (TwlElement) object;

    String text = searcher.myGdiDiagram.getText(twlElement);
    if (text == null || matcher.match(text) < 0)
      return false;

    return true;
  }
}
