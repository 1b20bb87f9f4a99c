/*
 * Per-site registration and removal of DataSource objects; its implementation is published via
 * AwsAccess.setCopyActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.datatransfer.DataSource;

public interface CopyActionProvider {
    void registerDataSource(AwsSite site, DataSource source);

    void unregisterDataSource(AwsSite site, DataSource source);
}
