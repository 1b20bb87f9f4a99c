package com.cyrenia.modules.gendoc.templatemanager;

import java.awt.Color;

/**
This interface expresses all surface-based 
formatting properties, as opposed to style-based.
*/
public interface TmplSurfaceProperties
{

public int getAlignment();

public Color getBorderColor();

public BorderStyle getBorderStyle();

public Color getFillColor();

/** 
@param alignment the alignment value.
*/
public void setAlignment(int alignment);

/**
@param borderColor the new border color. 
*/
public void setBorderColor(Color borderColor);

/**
@param blankBorderStyle defines paragraph and line borders style. 
*/
public void setBorderStyle(BorderStyle blankBorderStyle);

/**
@param fillColor The new background color. 
*/
public void setFillColor(Color fillColor);

}
