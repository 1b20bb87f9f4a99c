/*
 * Implements all four AwsListener callbacks with empty bodies, so subclasses override only what
 * they need; the defaults never veto.
 */
package com.cyrenia.together.component.aws;

import com.cyrenia.openapi.util.VetoException;

public class AwsAdapter implements AwsListener {
    public void awsSiteActivating(AwsEvent event) throws VetoException {
    }

    public void awsSiteActivated(AwsEvent event) {
    }

    public void awsSiteDeactivating(AwsEvent event) throws VetoException {
    }

    public void awsSiteDeactivated(AwsEvent event) {
    }
}
