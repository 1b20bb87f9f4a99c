package com.cyrenia.together.service.application;

/**
 * This Adapter creates an empty method for each
 * <code>ApplicationListener</code> event.
 * The listening class can override the methods, which still are necessary.
 */
public class ApplicationAdapter implements ApplicationListener {

    /**
     * Empty bodies let subclasses override only the events they need; applicationClosing here
     * never vetoes.
     */
    public void applicationClosed(ApplicationEvent applicationEvent) {}

    public void applicationClosing(ApplicationEvent applicationEvent) {}

    public void applicationStarted(ApplicationEvent applicationEvent) {}

}
