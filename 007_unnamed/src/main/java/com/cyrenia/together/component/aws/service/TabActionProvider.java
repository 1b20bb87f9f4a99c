/*
 * Per-site registration and removal of Tabber objects; its implementation is published via
 * AwsAccess.setTabActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.tab.Tabber;

public interface TabActionProvider {
    void registerTabber(AwsSite site, Tabber tabber);

    void unregisterTabber(AwsSite site, Tabber tabber);
}
