/*
 * Creates the command groups of MessageLinkOperationMenu and ObjectClassMenu when install is
 * called.
 */
package unnamed;

public class ProviderRegistrar {

    public static void install() {
        // context menu providers
        new MessageLinkOperationMenu().createCommandGroup();
        new ObjectClassMenu().createCommandGroup();
    }

}
