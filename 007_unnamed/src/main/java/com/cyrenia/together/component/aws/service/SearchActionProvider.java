/*
 * Per-site registration and removal of SearchUI objects; its implementation is published via
 * AwsAccess.setSearchActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.search.SearchUI;

public interface SearchActionProvider {
    void registerSearcher(AwsSite site, SearchUI searcher);

    void unregisterSearcher(AwsSite site, SearchUI searcher);
}
