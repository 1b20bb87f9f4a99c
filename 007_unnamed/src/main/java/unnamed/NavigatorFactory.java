/*
 * Supplies Navigator2 instances: a default one, one by mode (with an allowModeChange flag) or a
 * newly created one.
 */
package unnamed;

public interface NavigatorFactory {

    Navigator2 getDefaultNavigator();

    Navigator2 getNavigator(int mode);

    Navigator2 getNavigator(int mode, boolean allowModeChange);

    Navigator2 createNavigator();

}
