/*
 * Loads the image images/qa.gif once while the class initializes and builds nine PolyIcon
 * constants from it, each given 16 and its own index from 0 to 8.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.modules.qa.utils.Utils;

import java.awt.Image;

public class QAIcons
{
	/**
	 * Caches the Class used to locate the image; static fields initialize in declaration order, so
	 * the ternary below fills it before QA_ICONS is loaded.
	 */
	private static Class m_cls;
	private static Class getClassObject(String clsName)
	{ 
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException ex)
		{
			// Turns the checked exception into an Error so it can escape a static field
			// initializer.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	public static Image QA_ICONS = Utils.loadImage("images/qa.gif",
									null,
									(m_cls == null) ? (m_cls = getClassObject("com.cyrenia.modules.qa.QAIcons")) : m_cls) ;
													  
	public static PolyIcon ICON_PAGE_AUDIT = 			new PolyIcon(QA_ICONS, 16, 0);
	public static PolyIcon ICON_PAGE_METRICS = 			new PolyIcon(QA_ICONS, 16, 1);
	
	public static PolyIcon ICON_PACKAGE = 				new PolyIcon(QA_ICONS, 16, 2);
	public static PolyIcon ICON_CLASS = 				new PolyIcon(QA_ICONS, 16, 3);
	
	public static PolyIcon ICON_INTERFACE = 			new PolyIcon(QA_ICONS, 16, 4);
	public static PolyIcon ICON_OPERATION_PRIVATE = 	new PolyIcon(QA_ICONS, 16, 5);
	public static PolyIcon ICON_OPERATION_PROTECTED = 	new PolyIcon(QA_ICONS, 16, 6);
	public static PolyIcon ICON_OPERATION_PACKAGE = 	new PolyIcon(QA_ICONS, 16, 7);
	public static PolyIcon ICON_OPERATION_PUBLIC = 		new PolyIcon(QA_ICONS, 16, 8);
}
