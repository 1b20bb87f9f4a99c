/*
 * A file filter carrying a mask and a description. accept admits every file, and the mask is only
 * exposed through getMask.
 */
package com.cyrenia.modules.gendoc.utils;

import com.cyrenia.openapi.ide.window.IdeFileFilter;

import java.io.File;

public class GenDocFileFilter extends IdeFileFilter
{
	private String m_mask;
	private String m_description;

	public GenDocFileFilter(String mask, String description)
	{
		super();

		m_mask = mask;
		m_description = description;
	}

	public boolean accept(File f)
	{
		return true;
	}

	public String getDescription()
	{
		return m_description;
	}

	public String getMask()
	{
		return m_mask;
	}
}
