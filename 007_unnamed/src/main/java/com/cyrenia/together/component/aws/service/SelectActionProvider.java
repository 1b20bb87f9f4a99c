/*
 * Per-site registration and removal of Selector objects; its implementation is published via
 * AwsAccess.setSelectActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.select.Selector;

public interface SelectActionProvider {
    void registerSelector(AwsSite site, Selector selector);

    void unregisterSelector(AwsSite site, Selector selector);
}
