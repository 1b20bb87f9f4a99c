package com.cyrenia.modules.ejbframework;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;
import com.cyrenia.together.util.message.Informator;

import java.util.Properties;

/**
 * Interface which defines an application server plug-in
 */
public interface ASPlugin {

	/**
	 * Decide whether application server is appropriate for the deployment
	 * properties. The rule is defined in the data of the property.
	 * For example,
	 * property = deployment
	 * value    = Axis
	 * Server is responsible for checking value associated with particular
	 * key, but the way to query particular server could be different.
	 * A kind of checker cold be used to analyze value and server settings.
	 * @return true if application server can support particular properties
	 */
	public boolean accept(Properties properties) throws IllegalArgumentException;

	/**
	 * Perform export operation. Application server process all build tools and
	 * start filling output artifacts with parsed or generated structural code
	 */
	public void doExport();

	/**
	 * Perform import operation. Application server process all reverse tooling to
	 * extract information from deployment descriptors from generated subsystem.
	 */
	public void doImport();

	/**
	 * Provide access from outside to informator
	 */
	public Informator getInformator();

	/**
	 * Retrieve plugin configuration
	 * @return set of configuration properties in a specific format
	 */
	public ConfigProperties getProperties();

	/**
	 * Initialize the plugin during startup. Prepare everything.
	 * No direct deployment properties passed here, deployment could be
	 * reloaded several times so there is another place where deployment
	 * properties passed.
	 */
	public void initialize();

}
