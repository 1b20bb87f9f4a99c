package com.cyrenia.together.impl.modelTree;

/**
 * Listener that binds the "Down" action to a navigator; it is always enabled and passes its
 * transformer to the navigator's down step on each invocation.
 */
public final class KeyboardNavigatorClosure9 implements KeyboardNavigator.Listener {
    public final KeyboardNavigator navigator;
    public final KeyboardNavigator.Transformer downTransformer;

    public KeyboardNavigatorClosure9(KeyboardNavigator.Transformer downTransformer, KeyboardNavigator navigator) {
        this.downTransformer = downTransformer;
        this.navigator = navigator;
    }

    public String getActionName() {
        return "Down";
    }

    public boolean isActionEnabled() {
        return true;
    }

    public void performAction() {
        navigator.down(downTransformer);
    }

}
