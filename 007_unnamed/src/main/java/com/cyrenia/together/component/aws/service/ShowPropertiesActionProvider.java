/*
 * Same method signatures as CopyActionProvider, but its implementation is published separately via
 * AwsAccess.setShowPropertiesActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.datatransfer.DataSource;

public interface ShowPropertiesActionProvider {
    public void registerDataSource(AwsSite site, DataSource dataSource);

    public void unregisterDataSource(AwsSite site, DataSource dataSource);
}
