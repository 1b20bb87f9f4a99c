/*
 * Per-site registration and removal of Closer objects; its implementation is published via
 * AwsAccess.setCloseActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.close.Closer;

public interface CloseActionProvider {
    void registerCloser(AwsSite site, Closer closer);

    void unregisterCloser(AwsSite site, Closer closer);
}
