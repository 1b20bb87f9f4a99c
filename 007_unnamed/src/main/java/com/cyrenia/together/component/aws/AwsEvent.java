/*
 * Carries a site as the event source, along with a previous site.
 */
package com.cyrenia.together.component.aws;

import java.util.EventObject;

public class AwsEvent extends EventObject {
    public AwsSite myPrevSite;

    public AwsEvent(AwsSite source, AwsSite previousSite) {
        super(source);
        myPrevSite = previousSite;
    }

    public AwsSite getAwsSite() {
        // The cast holds because the constructor only accepts an AwsSite source.
        return (AwsSite) super.getSource();
    }

    public AwsSite getPreviousAwsSite() {
        return myPrevSite;
    }
}
