/*
 * Per-site registration and removal of Deleter objects; its implementation is published via
 * AwsAccess.setDeleteActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.delete.Deleter;

public interface DeleteActionProvider {
    void registerDeleter(AwsSite site, Deleter deleter);

    void unregisterDeleter(AwsSite site, Deleter deleter);
}
