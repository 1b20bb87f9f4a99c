/*
 * Keeps a static registry of one AwsManager and one instance of each of ten provider types, so any
 * code can fetch them without holding a reference. Every slot follows the same write-once rule:
 * its setter throws a RuntimeException if the slot already holds a non-null value, and its getter
 * just returns the field. Every field is null until its setter runs. Setup code must therefore
 * call each setter once before consumers call the getters. A registered object cannot be replaced
 * through its setter later.
 */
package com.cyrenia.together.component.aws;

import com.cyrenia.together.component.aws.service.CloseActionProvider;
import com.cyrenia.together.component.aws.service.CopyActionProvider;
import com.cyrenia.together.component.aws.service.DataProvider;
import com.cyrenia.together.component.aws.service.DeleteActionProvider;
import com.cyrenia.together.component.aws.service.PasteActionProvider;
import com.cyrenia.together.component.aws.service.SearchActionProvider;
import com.cyrenia.together.component.aws.service.SelectActionProvider;
import com.cyrenia.together.component.aws.service.ShowPropertiesActionProvider;
import com.cyrenia.together.component.aws.service.TabActionProvider;
import com.cyrenia.together.component.aws.service.UndoActionProvider;

public abstract class AwsAccess {
    // ============================================
    // Manager
    // ============================================
    public static AwsManager myManager;

    /**
     * Returns null until setAwsManager has stored a manager; no lazy creation happens here.
     */
    public static AwsManager getAwsManager() {
        return myManager;
    }

    public static void setAwsManager(AwsManager manager) {
        // The check looks at the current value, so a call that stored null leaves the slot open
        // for a later call. Once it is non-null, any further call throws, even one passing the
        // same instance.
        if (myManager != null)
            throw new RuntimeException("AwsAccess: can not set AwsManager instance twice");
        myManager = manager;
    }

    // ============================================
    // providers
    // ============================================

    public static SelectActionProvider mySelectActionProvider;
    /**
     * Provider slots, like mySelectActionProvider above; each is written through its matching
     * setter below and read through its getter, and all start null.
     */
    public static UndoActionProvider myUndoActionProvider;
    public static CopyActionProvider myCopyActionProvider;
    public static PasteActionProvider myPasteActionProvider;
    public static SearchActionProvider mySearchActionProvider;
    public static DeleteActionProvider myDeleteActionProvider;
    public static TabActionProvider myTabActionProvider;
    public static CloseActionProvider myCloseActionProvider;
    public static DataProvider myDataProvider;
    public static ShowPropertiesActionProvider myShowPropertiesActionProvider;

    /**
     * Getters do no null check, so a caller that runs before registration receives null and must
     * handle it.
     */
    public static CloseActionProvider getCloseActionProvider() {
        return myCloseActionProvider;
    }

    public static CopyActionProvider getCopyActionProvider() {
        return myCopyActionProvider;
    }

    public static DataProvider getDataProvider() {
        return myDataProvider;
    }

    public static DeleteActionProvider getDeleteActionProvider() {
        return myDeleteActionProvider;
    }

    public static PasteActionProvider getPasteActionProvider() {
        return myPasteActionProvider;
    }

    public static SearchActionProvider getSearchActionProvider() {
        return mySearchActionProvider;
    }

    public static SelectActionProvider getSelectActionProvider() {
        return mySelectActionProvider;
    }

    public static ShowPropertiesActionProvider getShowPropertiesActionProvider() {
        return myShowPropertiesActionProvider;
    }

    public static TabActionProvider getTabActionProvider() {
        return myTabActionProvider;
    }

    public static UndoActionProvider getUndoActionProvider() {
        return myUndoActionProvider;
    }

    // ============================================
    // register providers
    // ============================================

    public static void setCloseActionProvider(CloseActionProvider provider) {
        // Same write-once rule as setAwsManager, applied to each provider slot below. The
        // exception message names the slot, so a double registration can be traced to its type.
        if (myCloseActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set CloseActionProvider instance twice");
        myCloseActionProvider = provider;
    }

    public static void setCopyActionProvider(CopyActionProvider provider) {
        if (myCopyActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set CopyActionProvider instance twice");
        myCopyActionProvider = provider;
    }

    /**
     * DataProvider declares no methods, yet its slot is guarded like the others.
     */
    public static void setDataProvider(DataProvider provider) {
        if (myDataProvider != null)
            throw new RuntimeException("AwsAccess: can not set DataProvider instance twice");
        myDataProvider = provider;
    }

    public static void setDeleteActionProvider(DeleteActionProvider provider) {
        if (myDeleteActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set DeleteActionProvider instance twice");
        myDeleteActionProvider = provider;
    }

    public static void setPasteActionProvider(PasteActionProvider provider) {
        if (myPasteActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set PasteActionProvider instance twice");
        myPasteActionProvider = provider;
    }

    public static void setSearchActionProvider(SearchActionProvider provider) {
        if (mySearchActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set SearchActionProvider instance twice");
        mySearchActionProvider = provider;
    }

    public static void setSelectActionProvider(SelectActionProvider provider) {
        if (mySelectActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set SelectActionProvider instance twice");
        mySelectActionProvider = provider;
    }

    /**
     * Kept in its own slot, distinct from myCopyActionProvider, even though both interfaces take a
     * site and a DataSource.
     */
    public static void setShowPropertiesActionProvider(ShowPropertiesActionProvider provider) {
        if (myShowPropertiesActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set ShowPropertiesActionProvider instance twice");
        myShowPropertiesActionProvider = provider;
    }

    public static void setTabActionProvider(TabActionProvider provider) {
        if (myTabActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set TabActionProvider instance twice");
        myTabActionProvider = provider;
    }

    public static void setUndoActionProvider(UndoActionProvider provider) {
        if (myUndoActionProvider != null)
            throw new RuntimeException("AwsAccess: can not set UndoActionProvider instance twice");
        myUndoActionProvider = provider;
    }
}
