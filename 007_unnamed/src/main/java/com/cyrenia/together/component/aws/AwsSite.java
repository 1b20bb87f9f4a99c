package com.cyrenia.together.component.aws;

public interface AwsSite {
    /**
     Returns the name of this AwsSite.
     */
    String getName();

    /**
     Returns whether this AwsSite is currently active.
     */
    boolean isActive();

    /**
     Sets whether this AwsSite is active.
     */
    void setActive(boolean activateFlag);

    /**
     Switches keyboard focus to this site's main component.
     */
    void requestFocus();

    /**
     * Lets a site supply the code that requestFocus runs.
     */
    void setRequestFocusFunc(Runnable function);
}
