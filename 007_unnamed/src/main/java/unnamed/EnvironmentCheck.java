/*
 * Runs configurable environment checks stored in the config core under the checkEnvironment key.
 * check walks each purpose key, skips purposes marked ignore, and runs each remaining purpose's
 * query. At the first query that returns true and has a message, it shows a warning dialog. The
 * dialog lists actions gathered from option keys, first those of the purpose and then those of the
 * wildcard, and runs the selected action after the dialog closes. Ticking the checkbox writes the
 * wildcard ignore key, so later checks return at once.
 */
package unnamed;

import com.cyrenia.component.query.DefaultContext;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.util.enum_.FilterEnumeration;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.properties.PropertyUtil;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.config.util.AnyWordFilter;
import com.cyrenia.together.service.config.util.FormatFilter;
import com.cyrenia.together.service.config.util.OneWordFilter;
import com.cyrenia.together.service.configCore.ConfigCore;
import com.cyrenia.together.service.configCore.ConfigCoreRO;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class EnvironmentCheck {

	public static final String rootKey = "checkEnvironment";
	public static final String messageKey = "message";
	public static final String wildcardMessageKey = rootKey + ".*." + messageKey;
	public static final String ignoreKey = "ignore";
	public static final String wildcardIgnoreKey = rootKey + ".*." + ignoreKey;
	public static final String optionKey = "option";
	public static final String actionKey = "action";

	/**
	 * Lazily filled cache of the Boolean class, set the first time check visits a purpose.
	 */
	public static Class booleanClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries the same
	 * message.
	 */
	public static Class classForName( String className ) {
		try {
			return Class.forName( className );
		}
		catch( java.lang.ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}


	/**
	 * Purpose options are added before wildcard ones and share one name table, so an option name
	 * found under the purpose hides the same name under checkEnvironment.*.
	 */
	private Runnable[] collectActions( final ConfigCore configCore, final String keyStart ) {
		Vector actions = new Vector();

		Hashtable actionKeys = new Hashtable();

		addActions( configCore, keyStart, actionKeys, actions );
		addActions( configCore, rootKey + ".*", actionKeys, actions );

		Runnable[] result = new Runnable[actions.size()];
		actions.copyInto( result );
		return result;
	}


	private void addActions(   final ConfigCore configCore
							 , final String keyStart 
							 , Hashtable actionKeys
							 , Vector actions ) {
		// Keeps only the keys this filter accepts; the filter is built word by word from rootKey,
		// any word, optionKey and any word.
		Enumeration optionKeys = ((ConfigCoreRO)configCore).propertyNames( keyStart );
		FormatFilter optionKeyFilter = new FormatFilter();
		optionKeyFilter.addWord( new OneWordFilter( rootKey ) );
		optionKeyFilter.addWord( new AnyWordFilter() );
		optionKeyFilter.addWord( new OneWordFilter( optionKey ) );
		optionKeyFilter.addWord( new AnyWordFilter() );
		optionKeys = new FilterEnumeration( optionKeys, optionKeyFilter );

		while( optionKeys.hasMoreElements() ) {
			final String option = (String)optionKeys.nextElement();
			int point = option.lastIndexOf( "." );
			if( point >= 0 ) {
				// The text after the last dot is the option name: for
				// checkEnvironment.jdk.option.fix it is fix, and any later key ending in fix is
				// skipped.
				String obj = option.substring( point + 1 );
				if( actionKeys.get( obj ) != null ) {
					continue;
				}

				// The name is recorded even when the option has no description, so it still hides
				// a later option with the same name.
				actionKeys.put( obj, obj );
			}

			// The option key's value is the description, which toString returns as the action's
			// label; an option without a value gives no action.
			final String description = ((IPropertiesRO)configCore).getProperty( option, null );
			if( description != null ) {
				actions.addElement(
						new Runnable() {
					public void run() {
						Query actionQuery
							= com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery( configCore, option + "." + actionKey, null, null, null );
						if( actionQuery != null ) {
							new DefaultContext().execute( actionQuery );
						}
					}

					public String toString() {
						return description;
					}
				} );
			}
		}
	}


	public boolean check( String helpTopic ) {
		ConfigCore configCore = ConfigAccess.getConfigCore();

		// A true wildcard ignore setting skips every check and returns true.
		if( PropertyUtil.getBoolean( ((IPropertiesRO)configCore).getProperty( wildcardIgnoreKey, null ), false ) ) {
			return true;
		}

		Enumeration purposes = ((ConfigCoreRO)configCore).propertyNames( rootKey );
		FormatFilter purposeFilter = new FormatFilter();
		purposeFilter.addWord( new OneWordFilter( rootKey ) );
		purposeFilter.addWord( new AnyWordFilter() );
		purposes = new FilterEnumeration( purposes, purposeFilter );

		while( purposes.hasMoreElements() ) {
			final String purpose = (String)purposes.nextElement();
			final Class cls = booleanClass != null ? booleanClass : ( booleanClass = classForName( "java.lang.Boolean" ) );

			if( !PropertyUtil.getBoolean( ((IPropertiesRO)configCore).getProperty( purpose + "." + ignoreKey, null ), false ) ) {
				Query checkQuery
					= com.cyrenia.together.service.config.util.PropertyUtil.parsePropertyValueAsQuery( configCore, purpose, null, cls, cls.getName() );
				if( checkQuery != null ) {
					// The query result is cast to Boolean; true means the warning applies.
					if( ((Boolean)new DefaultContext().execute( checkQuery )).booleanValue() ) {
						String message = ((IPropertiesRO)configCore).getProperty( purpose + "." + messageKey, null );
						// Falls back to the shared wildcard message; with neither message, the
						// purpose is passed over and the loop goes on.
						if( message == null ) {
							message = ((IPropertiesRO)configCore).getProperty( wildcardMessageKey, null );
						}

						if( message != null ) {
							// Returns at the first warning shown, so later purposes are not
							// checked in this call.
							return showWarning( message, collectActions( configCore, purpose ), configCore, helpTopic );
						}
					}
				}
			}
		}

		return true;
	}


	/**
	 * Builds the dialog content in this order: the message, a blank spacer, one radio button per
	 * action, another spacer and the checkbox.
	 */
	private boolean showWarning( String message, Runnable[] actions, ConfigCore configCore, String helpTopic ) {
		IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();

		AbstractButton ok = wm.setupStandardButton( null, "ok" );
		IdeDialogButtonGroup buttonGroup = wm.createButtonGroup();
		buttonGroup.add( ok );

		Vector optionGroup = new Vector();
		optionGroup.addElement( message );
		optionGroup.addElement( " " );

		ButtonGroup moveOptions = new ButtonGroup();
		JRadioButton[] optionButtons = new JRadioButton[actions.length];
		for( int i = 0; i < actions.length; i++ ) {
			optionButtons[i] = new JRadioButton( String.valueOf( actions[i] ) );
			optionGroup.addElement( optionButtons[i] );
			moveOptions.add( optionButtons[i] );
		}

		// Preselects the first action when there is at least one.
		if( optionButtons.length > 0 ) {
			optionButtons[0].setSelected( true );
		}

		optionGroup.addElement( " " );
		JCheckBox doNotShowAgain = new JCheckBox( " " + "Do not show this warning in future" );
		optionGroup.addElement( doNotShowAgain );

		Object[] content = new Object[optionGroup.size()];
		optionGroup.copyInto( content );
		wm.showOptionDialog( null, "Confirmation", 5
				, content, buttonGroup, helpTopic );

		if( doNotShowAgain.isSelected() ) {
			((IProperties)((ConfigCoreRO)configCore).getLevel( "$default" ))
				.putProperty( EnvironmentCheck.wildcardIgnoreKey, "true" );
		}

		// Runs at most one action, the first selected button, after the dialog closes; the
		// dialog's own result is not consulted.
		for( int i = 0; i < optionButtons.length; i++ ) {
			if( optionButtons[i].isSelected() ) {
				actions[i].run();
				break;
			}
		}

		return true;
	}
}
