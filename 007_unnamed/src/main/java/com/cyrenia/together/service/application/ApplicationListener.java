package com.cyrenia.together.service.application;

import com.cyrenia.openapi.util.VetoException;

import java.util.EventListener;

/**
 * Defines all listener methods that can be used on an Application.<br>
 * After registering the listener on an Application all methods will
 * be notified whenever an Application gets started, closed or asked to close.
 */
public interface ApplicationListener extends EventListener{

    /** Is called after an application has been closed. */
    public void applicationClosed(ApplicationEvent applicationEvent);

    /** Is called before an application closes but can be vetoed. */
    public void applicationClosing(ApplicationEvent applicationEvent)
            throws VetoException;

    /** Is called as soon as an application started. */
    public void applicationStarted(ApplicationEvent applicationEvent);

}
