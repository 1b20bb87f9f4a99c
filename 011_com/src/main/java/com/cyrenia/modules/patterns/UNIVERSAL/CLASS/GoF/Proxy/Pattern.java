package com.cyrenia.modules.patterns.UNIVERSAL.CLASS.GoF.Proxy;

import com.cyrenia.modules.patterns.UNIVERSAL.CLASS.ClassPatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBase;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternBaseException;
import com.cyrenia.modules.patterns.UNIVERSAL.PatternUIBuilder;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciUtil;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciTagEnumeration;
import com.cyrenia.openapi.sci.pattern.SciPattern;
import com.cyrenia.openapi.sci.pattern.SciPatternUtil;
import com.cyrenia.openapi.util.propertyMap.PropertyMapEvent;
import com.cyrenia.openapi.util.propertyMap.PropertyMapListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Proxy design pattern
 */
public class Pattern extends ClassPatternBase implements SciPattern 
{
	private static final String PATTERN_NAME = "Proxy";

	// the ui builder is kept while the pattern is prepared and until it is applied
	private PatternUIBuilder myUIBuilder = null;

	/**
	 * Filled in prepare() before initializeInspector() reads it. Proxy is offered only for a
	 * selected class that is not an interface.
	 */
	private Vector myClassRoleVector = new Vector(); // roles offered in the class role combobox
	
	// names of the pattern's class roles and of the sample operation
	private static final String PROXY = "Proxy";
	private static final String SUBJECT = "Subject";
	private static final String REAL_SUBJECT = "Real subject";
	private static final String SAMPLE_OPERATION = "sampleOperation";
	
	/**
	 * initializes the pattern
	 */
	public Pattern()
	{
		setPatternDisplayName(PATTERN_NAME);
	}

	/**
	 * applies pattern on the model. method canApply() is called first to ensure pattern's settings are correct
	 */
	public void apply()
	{
		// No model change happens unless every check in canApply() passes.
		if (!canApply())
			return;

		super.apply();
		
		// we can destroy UI since we no longer want to use it after this method will end
		myClassRoleVector.removeAllElements();
		// The builder is null if initializeInspector() failed.
		if (myUIBuilder != null) myUIBuilder.removeAllListenedInspectorProperties();
		myUIBuilder = null;
		
		SciClass proxyClass, subjectClass, realSubjectClass;
		SciAttribute attribute;

		String proxyName = getStringPropertyValue( PROXY );
		proxyClass = getClassByName( proxyName, false );

		String subjectName = getStringPropertyValue( SUBJECT );
		subjectClass = getClassByName( subjectName, true );

		// if required, create pattern link
		if( createPatternLinks() )
		{
			// Links hang off the subject and carry the role name. prepare() and the role listener
			// find the classes again through PATTERN_NAME and that role.
			SciPatternUtil.addPatternLink( subjectClass, proxyClass, 
									PATTERN_NAME, null, 
									PROXY, false);
		}

		String realSubjectName = getStringPropertyValue( REAL_SUBJECT );
		realSubjectClass = getClassByName( realSubjectName, false );

		// if required, create pattern link
		if( createPatternLinks() )
		{
			SciPatternUtil.addPatternLink( subjectClass, realSubjectClass, 
									PATTERN_NAME, null, 
									REAL_SUBJECT, false);
		}

		// if all classes are new ones, create a sample operation in the real subject
		if( myAllClassesAreNew )
		{
			SciOperation sampleOperation = getFactory().newOperation();
			sampleOperation.setName( SAMPLE_OPERATION );
			
			SciPatternUtil.makeStubImplementation( sampleOperation );
			
			realSubjectClass.paste( sampleOperation, null, false );
		}
		
		// make sure that the real subject inherits from the subject
		if( SciUtil.isInheritor(realSubjectClass, subjectClass, true ) == false )
		{
			// if the real subject class doesn't inherit from the subject class, create an interface
			SciPatternUtil.makeStubInterface( subjectClass, realSubjectClass, exportDocumentation() );
		}
			
		// The proxy must inherit from the subject before the loop below copies the subject's
		// operations into it.
		SciPatternUtil.createInheritance( proxyClass, subjectClass );
		
		// Delegation bodies get only this name, so the attribute itself can be created after the
		// loop.
		String attributeName = getStringPropertyValue( "Attribute" );
		
		// copy all abstract operations from the subject class to the proxy and make delegated implementation
		Enumeration it = SciUtil.allMembers( subjectClass, true );
		while( it.hasMoreElements() )
		{
			Object member = it.nextElement();

			if( member instanceof SciOperation )
			{
				SciOperation subjectOperation = (SciOperation) member;

				// property 7: abstract; a destructor (property 10) is the subject's own
				if( subjectOperation.hasProperty( 7 ) == false || subjectOperation.hasProperty( 10 ) )
				{
					continue;
				}
				
				// if the proxy already has a non-abstract operation with this signature, don't copy it again.
				SciOperation proxyOperation = (SciOperation) SciUtil.findMemberBySignature( proxyClass, subjectOperation, true );

				// An existing proxy operation is kept only if it is already implemented. A missing
				// or abstract one is pasted again.
				if( proxyOperation != null && proxyOperation.hasProperty( 7 ) == false )
				{
					continue;
				}
					
				proxyOperation = (SciOperation) proxyClass.paste( subjectOperation, null, false );
				
				// if documentation should not be copied, clear it
				if( exportDocumentation() == false )
				{
					// Clears the value of every tag on the proxy's operation. The subject's
					// operation is not touched here.
					SciTagEnumeration tenum = proxyOperation.getTagList().tags();
					while(tenum.hasMoreElements())
					{
						tenum.nextSciTag().setValue( null );
					}
				}
				
				// if real subject contains operation with the same signature as the current operation of the subject,
				// make operation of the proxy which will delegate calls to the same operation of the real subject
				// otherwise make an operation with empty implementation
				Object realSubjectOperation = SciUtil.findMemberBySignature( realSubjectClass, subjectOperation, true );
				// Delegation is generated only when the real subject has a matching signature.
				// Otherwise the call would have no target, so a stub is made instead.
				if( realSubjectOperation == null )
				{
					SciPatternUtil.makeStubImplementation( proxyOperation );
				}
				else
				{
					SciPatternUtil.makeDelegatedImplementation( proxyOperation, attributeName, false );
				}
			}
		}

		// create an attribute in the proxy class to reference the real subject
		attribute = SciPatternUtil.createAttribute( proxyClass, realSubjectClass, attributeName, false );

		// change the type of the attribute to a pointer type. in proxy pattern, the attribute should always be a pointer
		attribute.setType( getLanguageHelper().makePointerType( attribute.getType() ) );
		
		String initializationVariant = getStringPropertyValue( "Initialization variant" );
		if( "Constructor parameter".equals( initializationVariant ) )
		{
			// Constructors must exist before the attribute can be added to them as a parameter.
			SciPatternUtil.createStubConstructors( proxyClass, subjectClass );
			SciPatternUtil.addAttributeToConstructors( attribute );
		}
		else if( "Set method".equals( initializationVariant ) )
		{
			SciPatternUtil.createSetMethod( attribute );
		}
		// the Proxy, made or chosen, is what the chooser's caller selects
		setPropertyValue( "resultElement", proxyClass );
	}

	/**
	 * listens to the class role of the selected class and fills in the related classes and the attribute
	 * @see PatternBase#addPropertyMapListener
	 */
	protected void assignActivityResponse()
	{
		addPropertyMapListener( "Use selected class as", new PropertyMapListener()
		{
			public void propertiesChanged(PropertyMapEvent e)
			{
				SciClass proxyClass = null;
				SciClass subjectClass = null;
				SciClass realSubjectClass = null;
				
				// With no role, or an unknown one, all three classes stay null and only the
				// attribute lookup and the refresh run.
				String role = getStringPropertyValue( "Use selected class as" );
				if( role != null )
				{
					if( role.equals( PROXY ) )
					{
						proxyClass = getSelectedClass();
						// The subject is found from the proxy's link, and then the real subject
						// from the subject's link. A missing subject leaves both later lookups
						// without a starting class.
						subjectClass = SciPatternUtil.findExtendedPatternLinkClient( proxyClass, PATTERN_NAME, PROXY );
						realSubjectClass = SciPatternUtil.findPatternLinkSupplier( subjectClass, PATTERN_NAME, REAL_SUBJECT );
					}
					else if( role.equals( SUBJECT ) )
					{
						subjectClass = getSelectedClass();
						proxyClass = SciPatternUtil.findPatternLinkSupplier( subjectClass, PATTERN_NAME, PROXY );
						realSubjectClass = SciPatternUtil.findPatternLinkSupplier( subjectClass, PATTERN_NAME, REAL_SUBJECT );
					}
					else if( role.equals( REAL_SUBJECT ) )
					{
						realSubjectClass = getSelectedClass();
						subjectClass = SciPatternUtil.findExtendedPatternLinkClient( realSubjectClass, PATTERN_NAME, REAL_SUBJECT );
						proxyClass = SciPatternUtil.findPatternLinkSupplier( subjectClass, PATTERN_NAME, PROXY );
					}
				}

				// A found class overwrites its property. A class that is not found leaves whatever
				// the user typed.
				if( proxyClass != null )
				{
					setPropertyValue( PROXY, proxyClass.getQualifiedName() );
					setPropertyValue( "Initialization variant", "<none>" );
					
					// if the proxy was already detected, the initialization should not be created
					enableItem( "Initialization variant", false );
				}
				else
				{
					enableItem( "Initialization variant", true );
				}
				
				if( subjectClass != null )
				{ 
					setPropertyValue( SUBJECT, subjectClass.getQualifiedName() );
				}
				
				if( realSubjectClass != null )
				{ 
					setPropertyValue( REAL_SUBJECT, realSubjectClass.getQualifiedName() );
				}

				SciAttribute attribute = SciPatternUtil.findAttribute( proxyClass, realSubjectClass );
				if( attribute != null )
				{
					setPropertyValue( "Attribute", attribute.getName() );
				}
				
				// Refreshes the inspector so the values set above become visible.
				getIdeInspector().update();
			}				
        }
		);
	}
	
	/**
	 * returns true if the pattern can be applied
	 */
	public boolean canApply()
	{
		String className;
		try
		{
			// Each check throws PatternBaseException on failure, so the first failed rule makes
			// canApply() return false.
			className = classNameShouldBeCorrect( PROXY );
			SciClass proxyClass = findClassByName( className );
			shouldBeWritable( PROXY, proxyClass );
			cannotBeAnInterface( PROXY, proxyClass );

			className = classNameShouldBeCorrect( SUBJECT );
			SciClass subjectClass = findClassByName( className );
			shouldBeWritable( SUBJECT, subjectClass );

			className = classNameShouldBeCorrect( REAL_SUBJECT );
			SciClass realSubjectClass = findClassByName( className );
			shouldBeWritable( REAL_SUBJECT, realSubjectClass );

		    // A subject that does not exist yet gets no inheritance checks. apply() creates the
		    // inheritance itself.
		    if (subjectClass != null)
			{
		        shouldExtend( realSubjectClass, subjectClass );
				shouldExtend( proxyClass, subjectClass );
			}
			
			String attributeName = identifierShouldBeCorrect( "Attribute" );

			if( realSubjectClass != null )
			{
				checkAttributeName( attributeName, proxyClass, realSubjectClass );
			}
			else
			{
				// Here className still holds the real subject name from the check above. That name
				// is used when the real subject class does not exist yet.
				checkAttributeName( attributeName, proxyClass, className );
			}
		}
		catch(PatternBaseException e)
		{
			return false;
		}
			
		return true;
	}

	/**
	 * finalizes the pattern
	 * @see PatternBase#finalize
	 */
	protected void finalize()  throws Throwable 
	{
		super.finalize();

		// release ui builder
		if( myUIBuilder != null )
		{
			myUIBuilder.removeAllListenedInspectorProperties();
			myUIBuilder = null;
		}

		// The vector is nulled, so no method that uses it may run after finalization.
		myClassRoleVector.removeAllElements();
		myClassRoleVector = null;
	}
	
	/**
	 * initializes the pattern's inspector
	 * removes the previous inspector (if exists) and create a new one
	 */
	protected void initializeInspector()
	{
		try
		{
			// release previous ui builder
			myUIBuilder = null;
			
			// create UI builder, initialize it and use it to build the UI (inspector)
			myUIBuilder = createUIBuilder( true );
			
			// prepare a vector which will be later passed to the UI builder. if a listener should be attached, append the name of the input
			// to this vector
			Vector InspectorPropertiesVector = new Vector();
			String PageName = "Pattern properties";
			Object PropertiesPage = myUIBuilder.addInspectorPage( PageName, 0 );
			
			// Any UI element that cannot be created aborts the whole inspector. The catch below
			// then clears the builder and the inspector.
			if( PropertiesPage == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
			
			// if the class should be taken from selected elements, add a choice property for this purpose.
			// add only the roles which the currently selected class can take on
			if( getStringPropertyValue( "Use selected class as" ) != null )
			{
				// Appears only when prepare() assigned a role, that is, when a class was selected.
				// Its choices come from myClassRoleVector.
				Object RoleSelectorComboBox = myUIBuilder.addPropertyToPage( PageName, "Use selected class as", "Use selected class as", 2, myClassRoleVector.toArray() );
				if( RoleSelectorComboBox == null )
				{
					throw new PatternBaseException( "Cannot create pattern UI." );
				}
					
				// Names added to this vector must match the property keys set in prepare(), or
				// their changes are not listened to.
				InspectorPropertiesVector.addElement( "Use selected class as" );
			}
			
			// add a property for the name of the proxy class. choose elements which can be proxies
			
			boolean bInterfacesAsWellOption = false;
			
			// Interfaces are excluded for the proxy, matching the cannotBeAnInterface check in
			// canApply().
			Object ProxySelectorPropertyUI = myUIBuilder.addClassPropertyToPage( PageName, PROXY, PROXY, 4, bInterfacesAsWellOption );
			if( ProxySelectorPropertyUI == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
					
			InspectorPropertiesVector.addElement( PROXY );

			// add a property for the name of the subject class. choose elements which can be subjects
			
			bInterfacesAsWellOption = true;
			
			Object SubjectSelectorPropertyUI = myUIBuilder.addClassPropertyToPage( PageName, SUBJECT, SUBJECT, 4, bInterfacesAsWellOption );
			if( SubjectSelectorPropertyUI == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
					
			InspectorPropertiesVector.addElement( SUBJECT );

			// add a property for the name of the real subject class. choose elements which can be real subjects

			bInterfacesAsWellOption = true;
			
			Object RealSubjectSelectorPropertyUI = myUIBuilder.addClassPropertyToPage( PageName, REAL_SUBJECT, REAL_SUBJECT, 4, bInterfacesAsWellOption );
			if( RealSubjectSelectorPropertyUI == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
					
			InspectorPropertiesVector.addElement( REAL_SUBJECT );

			// add a property for the name of the attribute
			
			Object AttributeNamePropertyUI = myUIBuilder.addPropertyToPage( PageName, "Attribute", "Attribute", 0 );
			if( AttributeNamePropertyUI == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
					
			InspectorPropertiesVector.addElement( "Attribute" );

			// add a choice property with initialization variant
			
			String[] pszInitializationVariantTexts = { "<none>", "Constructor parameter", "Set method" };
			Object InitializationVariantPropertyUI = myUIBuilder.addPropertyToPage( PageName, "Initialization variant", "Initialization variant", 2, pszInitializationVariantTexts );
			if( InitializationVariantPropertyUI == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
					
			InspectorPropertiesVector.addElement( "Initialization variant" );

			// add the export documentation checkbox
			
			Object ExportDocCheckboxUI = myUIBuilder.AddExportDocumentationProperty( PageName );
			if( ExportDocCheckboxUI == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
					
			InspectorPropertiesVector.addElement( "Copy documentation" );

			// add UI elements for pattern links

			Object PatternLinksUI = myUIBuilder.AddCreatePatternLinksProperty( PageName );
			if( PatternLinksUI == null )
			{
				throw new PatternBaseException( "Cannot create pattern UI." );
			}
			
			InspectorPropertiesVector.addElement( "Create pattern links" );

			// notify UI builder that no more UI elements will be added

			myUIBuilder.setCreatedPatternUI();

			// notify UI builder to listen to changes of the specified properties

			myUIBuilder.assignListenedInspectorProperties( InspectorPropertiesVector );
		}
		catch(PatternBaseException e)
		{
			myUIBuilder = null;
			getIdeInspector().clear();
			return;
		}
	}


	/**
     * before the pattern becomes active, initializes its properties, the inspector and the listener of the class role.
	 */
	public boolean prepare()
	{
        try
		{
			super.prepare();
			notImplementedForIDL();
			
			// initialize properties

			setPropertyValue( "Use selected class as", null );
			setPropertyValue( Pattern.PROXY, Pattern.PROXY );
			setPropertyValue( Pattern.SUBJECT, Pattern.SUBJECT );
			setPropertyValue( Pattern.REAL_SUBJECT, "RealSubject" );
			setPropertyValue( "Attribute", "realSubject" );
			setPropertyValue( "Initialization variant", "<none>" );
			setPropertyValue( "Copy documentation", Boolean.FALSE );
			setPropertyValue( "Create pattern links", Boolean.TRUE );

			// remove all element from class roles vector
			myClassRoleVector.removeAllElements();

			// if a class is selected, the class can take on a role the user can choose
			if( getSelectedClass() != null )
			{
				// the selected class can always take on the following roles:
				myClassRoleVector.addElement( SUBJECT );
				myClassRoleVector.addElement( REAL_SUBJECT );

				// if the class is not an interface (property 8), the class can take on this role. if it is an interface, we forbid this option.
				if( getSelectedClass().hasProperty( 8 ) == false )
				{
					myClassRoleVector.addElement( PROXY );
				}

				String role = null;
				
				// A proxy link is checked first, then a real subject link. A class with neither
				// defaults to the subject role.
				if( SciPatternUtil.findExtendedPatternLinkClient( getSelectedClass(), PATTERN_NAME , PROXY ) != null )
				{
					role = PROXY;
				}
				else if( SciPatternUtil.findExtendedPatternLinkClient( getSelectedClass(), PATTERN_NAME , REAL_SUBJECT ) != null )
				{
					role = REAL_SUBJECT;
				}
				else
				{
					// default
					role = SUBJECT;
				}
				
				// we will set the properties and specify to which role the class belongs
				setPropertyValue( "Use selected class as", role );
			}
			
			// build the inspector and listen to changes of the class role

			initializeInspector();
			// The listener is registered last, so setting the initial role above cannot trigger
			// it.
			assignActivityResponse();
		}
		catch( PatternBaseException e)
		{
			return false;
		}

		return true;
	}
}
