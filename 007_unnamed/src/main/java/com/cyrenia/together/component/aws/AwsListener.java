/*
 * awsSiteActivating and awsSiteDeactivating may throw VetoException; the two completion callbacks
 * declare none.
 */
package com.cyrenia.together.component.aws;

import com.cyrenia.openapi.util.VetoException;

import java.util.EventListener;

public interface AwsListener extends EventListener {
    void awsSiteActivating(AwsEvent event) throws VetoException;

    void awsSiteActivated(AwsEvent event);

    void awsSiteDeactivating(AwsEvent event) throws VetoException;

    void awsSiteDeactivated(AwsEvent event);
}
