/*
 * Per-site registration and removal of DataTarget objects; its implementation is published via
 * AwsAccess.setPasteActionProvider.
 */
package com.cyrenia.together.component.aws.service;

import com.cyrenia.together.component.aws.AwsSite;
import com.cyrenia.util.service.datatransfer.DataTarget;

public interface PasteActionProvider {
    void registerDataTarget(AwsSite site, DataTarget target);

    void unregisterDataTarget(AwsSite site, DataTarget target);
}
