package unnamed;

/**
 * Makes the navigator views (Navigator); the default one is made once and shared.
 */
public class NavigatorFactoryImpl implements NavigatorFactory {

    public Navigator2 defaultNavigator;

    public Navigator2 getDefaultNavigator() {
        if (defaultNavigator == null) {
            defaultNavigator = createNavigator();
        }
        return defaultNavigator;
    }

    public Navigator2 getNavigator(int mode) {
        return getNavigator(mode, true);
    }

    /**
     * A mode other than MODE_ONE or MODE_TWO (such as -1) keeps the navigator's default mode.
     */
    public Navigator2 getNavigator(int mode, boolean allowModeChange) {
        Navigator navigator = new Navigator();
        if (mode == Navigator2.MODE_ONE || mode == Navigator2.MODE_TWO) {
            navigator.setMode(mode);
        }
        return navigator;
    }

    public Navigator2 createNavigator() {
        return new Navigator();
    }
}
