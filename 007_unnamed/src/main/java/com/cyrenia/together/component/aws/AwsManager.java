/*
 * Contract for a registry of sites arranged by parent. It tracks one active site, exposes that
 * site as a Variable, accepts activation requests and notifies AwsListener objects.
 */
package com.cyrenia.together.component.aws;

import com.cyrenia.component.update.Variable;

public interface AwsManager {
    void registerAwsSite(AwsSite site, AwsSite parentSite);

    void unregisterAwsSite(AwsSite site);

    Variable getActiveSiteVariable();

    AwsSite getAwsSite(String siteName);

    AwsSite getActiveAwsSite();

    void requestActivation(AwsSite site);

    AwsSite getParentOf(AwsSite site);

    boolean isSiteAncestorOf(AwsSite site1, AwsSite site2);

    void addAwsListener(AwsListener listener);

    void removeAwsListener(AwsListener listener);
}
