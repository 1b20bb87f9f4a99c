package unnamed;

public class InspectorQueryRegistrar
{
	public InspectorQueryRegistrar()
	{
		// Each call registers one query function or group with the query manager.
		RadioPropertyQuery.registerRadioProperty();
		CustomPropertyQuery.registerCustomProperty();
		ObjectInspectorQueryRegistrar.register();
	}
}
