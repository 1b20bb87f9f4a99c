package unnamed;

public class QueryRegistrar3
{
	public QueryRegistrar3()
	{
		// Each call registers one query function or group with the query manager.
		RadioPropertyQuery.registerRadioProperty();
		CustomPropertyQuery.registerCustomProperty();
		ObjectInspectorQueryRegistrar.register();
	}
}
