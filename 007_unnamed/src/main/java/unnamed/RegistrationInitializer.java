package unnamed;

/**
 * Performs the registration when constructed.
 */
public class RegistrationInitializer
{
  public RegistrationInitializer()
  {
      // The registration runs again each time an instance is created.
      ProviderRegistrar.install();
  }

}
