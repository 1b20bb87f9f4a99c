package unnamed;

/**
 * SKELETON PasswordFieldMacro.
 */
public class PasswordFieldMacro {
}
