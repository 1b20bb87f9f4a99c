/*
 * Provides the "CompositeChoiceField" query function, whose choices each set a group of properties
 * together. The constructor runs its argument once to take out four sub-queries. execute resolves
 * one Property per entry of "propertyNames" from the inspector's map, creating any that are
 * missing where the map allows, and wraps them together in a PropertyMapEditor. "values" becomes a
 * matrix with one row per choice and one column per property, and a ComboEditor is returned with
 * optional names and icons.
 */
package unnamed;

import COM.objectspace.jgl.Array;

import com.cyrenia.component.query.AdvancedQueryBuilderAdapter;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.component.query.QueryPropertiesBuilderAdapter;
import com.cyrenia.component.query.Sequence;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Choice field that edits several properties at once
 *
 */

public class CompositeChoiceFieldQuery extends AbstractQuery {
	public com.cyrenia.component.query.Query values;
	public com.cyrenia.component.query.Query icons;
	public com.cyrenia.component.query.Query names;
	public com.cyrenia.component.query.Query propertyNames;

	public CompositeChoiceFieldQuery( com.cyrenia.component.query.Query query ) {
		// Run with a null context, as in ChoiceFieldQuery; unlike there, "names" is always read.
		com.cyrenia.component.query.QueryProperties p = (com.cyrenia.component.query.QueryProperties)query.execute( null );
		propertyNames = p.getProperty( "propertyNames" );
		values = p.getProperty( "values" );
		icons = p.getProperty( "icons" );
		names = p.getProperty( "names" );
	}
	
	public static Class classForName( String name ) {
		try {
			return Class.forName( name );
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	public Object execute( com.cyrenia.component.query.Context context ) {
		CustomInspectorPropertyContext c = 
			(CustomInspectorPropertyContext)context.getInstanceOf( com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext") );
		if ( null != c.getNode() ) c.getNode().setEnabled( false );
		com.cyrenia.openapi.util.propertyMap.PropertyMap map = c.getPropertyMap();
		
		// The property array matches the names one for one, so column i of every value row is
		// meant for property i.
		String propertyNames[] = toStrings( this.propertyNames, context );
		com.cyrenia.openapi.util.propertyMap.Property [] p = new com.cyrenia.openapi.util.propertyMap.Property[ propertyNames.length ];
		// Each name takes its first existing property, or a newly added one when allowed. A single
		// unresolved name aborts with null, so no editor is built with a gap. For example, names
		// "a" and "b", with "b" absent and not addable, give null.
		for( int i=0; i<propertyNames.length; i++ ) {
			Enumeration properties = map.properties( propertyNames[i] );
			if ( properties.hasMoreElements() ) {
				p[i] = (com.cyrenia.openapi.util.propertyMap.Property)properties.nextElement();
			} else if ( map.canAddProperty( propertyNames[i], null ) ) {
				p[i] = map.addProperty( propertyNames[i], null );
			}
			if ( p[i] == null ) return null;
		}
		
		PropertyMapEditor mapEditor = new PropertyMapEditor( map, p, c.getName() );
		if ( mapEditor != null ) {
			// The matrix width is the number of property names.
			String values[][] = toValueMatrix( this.values, context, propertyNames.length );
			Icon icons[] = toIcons( this.icons, context );
			String names[] = null;
			if ( this.names != null ) {
				names = toStrings( this.names, context );
				// Names are dropped when their count differs from the number of value rows: 4 rows
				// with 3 names gives null names.
				if ( names.length != values.length ) names = null;
			}
			return new ComboEditor( mapEditor, values, names, icons );
		}
		return null;
	}
	
	public static Class sequenceClass;
	/**
	 * One entry per element, so icons stay aligned with value rows. Icons are used directly, other
	 * non-null elements are loaded by name, and nulls or failed loads leave a null slot.
	 */
	static private Icon[] toIcons( com.cyrenia.component.query.Query q, com.cyrenia.component.query.Context context ) {
		Array a = new Array();
		if ( q != null ) {
			Sequence seq = (Sequence)q.execute( context );
			if ( seq != null ) {
				Enumeration elements = seq.elements();
				while( elements.hasMoreElements() ) {
					Object o = elements.nextElement();
					Icon icon = null;
					if ( o instanceof Icon )
						icon = (Icon)o;
					else if ( o != null ) {
						Image img = IconLoader.loadImage( "", o.toString(), null );
						if ( img != null )
							icon = new ImageIcon(img);
					}
					a.add( icon );
				}
			}
		}
		Icon result[] = new Icon[a.size()];
		a.copyTo( result );
		return result;
	}

	/**
	 * Each element of the sequence becomes one row of n strings. A nested Sequence fills the
	 * columns in order and stops after n, leaving trailing nulls when it is short: with n 3,
	 * ("x","y") gives x, y, null. Any other element, null included, is repeated across all n
	 * columns.
	 */
	static private String[][] toValueMatrix( com.cyrenia.component.query.Query q, com.cyrenia.component.query.Context context, int n ) {
		Array a = new Array();
		if ( q != null ) {
			Sequence seq = (Sequence)q.execute( context );
			if ( seq != null ) {
				Enumeration e1 = seq.elements();
				while( e1.hasMoreElements() ) {
					Object o = e1.nextElement();
					String value[] = null;
					if ( o instanceof Sequence ) {
						value = new String[ n ];
						int i = 0;
						Enumeration e2 = ((Sequence)o).elements();
						while( e2.hasMoreElements() && i < n ) {
							Object obj = e2.nextElement();
							value[i++] = obj == null? null : obj.toString();
						}
						// A nested sequence that yields exactly one value is treated like a plain
						// value. With n 3, ("x") becomes x, x, x instead of x, null, null. With n
						// 1, a longer sequence keeps only its first value.
						if ( ( i < n || e2.hasMoreElements() ) && i == 1 ) {
							// A fresh enumeration is taken so the first element is read again. If
							// that element is null, the row becomes all nulls.
							o = ((Sequence)o).elements().nextElement();	//very special case, just take the first value
							value = null;
						}
					}
					if ( value == null ) {
						value = new String[ n ];
						for( int i=0; i<n; i++ )
							value[i] = o == null? null : o.toString();
					}
					a.add( value );
				}
			}
		}
		// A missing query or sequence gives zero rows, never null.
		String[][] result = new String[a.size()][];
		a.copyTo( result );
		return result;
	}

	/**
	 * Null elements stay null; a missing query or sequence gives a zero-length array.
	 */
	static private String[] toStrings( com.cyrenia.component.query.Query q, com.cyrenia.component.query.Context context ) {
		Array a = new Array();
		if ( q != null ) {
			Sequence seq = (Sequence)q.execute( context );
			if ( seq != null ) {
				Enumeration elements = seq.elements();
				while( elements.hasMoreElements() ) {
					Object o = elements.nextElement();
					String result = o == null? null : o.toString();
					a.add( result );
				}
			}
		}
		String result[] = new String[a.size()];
		a.copyTo( result );
		return result;
	}

	/**
	 * Same builder scheme as ChoiceFieldQuery, with "propertyNames" added to the Sequence-typed
	 * names.
	 */
	static public void registerFunctions() {
	QueryPropertiesBuilderAdapter propertiesBuilder = new QueryPropertiesBuilderAdapter() {
		public Class getPropertyClass( String propertyName ) throws com.cyrenia.component.query.QueryException {
			return propertyName.equalsIgnoreCase( "values" ) || propertyName.equalsIgnoreCase( "icons" ) || propertyName.equalsIgnoreCase( "names" ) || propertyName.equalsIgnoreCase( "propertyNames" ) ?
			(sequenceClass != null? sequenceClass : (sequenceClass = classForName("com.cyrenia.component.query.Sequence"))) :
			null;
		}

		public Class[] getPropertyContextTypes( String propertyName, Class propertySuperClass[] )
			throws com.cyrenia.component.query.QueryException 
		{
			return propertyName.equalsIgnoreCase( "values" ) || propertyName.equalsIgnoreCase( "icons" ) || propertyName.equalsIgnoreCase( "names" ) || propertyName.equalsIgnoreCase( "propertyNames" ) ?
				propertySuperClass : 
				null;
		}
	};

		QueryManager.getInstance().registerFunction( new AdvancedQueryBuilderAdapter() {
		private QueryPropertiesBuilder	builder = propertiesBuilder;
		public Query execute( Query[] args ) {
			return new CompositeChoiceFieldQuery(args[0]);
		}

		public QueryPropertiesBuilder getBuilderForQueryPropertiesParameter( Query[] args, Class[] argHints ) {
			return builder;
		}
	}, "CompositeChoiceField",
		new Class[]{com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.component.customInspector.query.CustomInspectorPropertyContext")},
		new Class[]{com.cyrenia.together.tools.ClassMap.forName("com.cyrenia.component.query.QueryProperties")} );
	}

}
