package com.cyrenia.modules.gendoc.templatemanager;

/**
 * This class is a helper used by the Template Manager.</BR>
 * It represents the style of the margin (top, bottom, left, right)
 */
public class BorderStyle
{
   /**
    * Styles of margins.
    */
   public static final int BS_NONE   = 0;
   public static final int BS_SINGLE = 1;
   public static final int BS_DOUBLE = 2;
   public static final int BS_SOLID  = 3;
   
   protected int m_leftStyle   = BS_NONE;
   protected int m_rightStyle  = BS_NONE;
   protected int m_topStyle    = BS_NONE;
   protected int m_bottomStyle = BS_NONE;

   /**
    * Default constructor. The new margins have style BS_NONE
    */
   public BorderStyle()
   {
   }
    
   /**
    * All sides get the specified style
    * @param style This BorderStyle's style
    */
   public BorderStyle(int style)
   {
      // Any int is stored as given; values outside BS_NONE..BS_SOLID are not checked.
      m_leftStyle = m_rightStyle = m_topStyle = m_bottomStyle = style;
   }

   /**
    * The style of this BorderStyle's segments on each side of the margin
    * @param leftStyle   style of BorderStyle's left margin segment
    * @param rightStyle  style of BorderStyle's right margin segment
    * @param topStyle    style of BorderStyle's top margin segment
    * @param bottomStyle style of BorderStyle's bottom margin segment
    */
   public BorderStyle(int leftStyle, 
                      int rightStyle, 
                      int topStyle, 
                      int bottomStyle)
   {
      m_leftStyle = leftStyle;
      m_rightStyle = rightStyle;
      m_topStyle = topStyle;
      m_bottomStyle = bottomStyle;
   }
   
   /**
    * Copy constructor.
    */
   public BorderStyle(BorderStyle source) {
       // A null source leaves every side at BS_NONE instead of throwing.
       if (source != null) {
           this.m_leftStyle   = source.m_leftStyle;
           this.m_rightStyle  = source.m_rightStyle;
           this.m_topStyle    = source.m_topStyle;
           this.m_bottomStyle = source.m_bottomStyle;
       }
   }

// public methods //
   
   public Object clone() {
       // Builds a new object with the four side styles; it does not call super.clone, so a
       // subclass gets a plain BorderStyle back.
       return new BorderStyle(this.m_leftStyle, this.m_rightStyle, this.m_topStyle, this.m_bottomStyle);
   }
   
   /**
    * Compares only the four side styles; hashCode is not overridden, so equal instances can land
    * in different hash buckets.
    */
   public boolean equals(Object obj)
   {
      if (!(obj instanceof BorderStyle))
         return false;
      
      BorderStyle x = (BorderStyle)obj;
      
      return this.m_leftStyle   == x.m_leftStyle   &&
             this.m_rightStyle  == x.m_rightStyle  &&
             this.m_topStyle    == x.m_topStyle    &&
             this.m_bottomStyle == x.m_bottomStyle;
   }
   
   public int getBottomStyle()      { return m_bottomStyle; }
   public int getLeftStyle()        { return m_leftStyle; }
   public int getRightStyle()       { return m_rightStyle; }
   
   /**
    * @return The style of any segment 
    *         (since all segments should have the same style)
    */
   public int getStyle()
   {
      // Returns the first side that is not BS_NONE, checked left, right, top, bottom; with mixed
      // styles the result depends on this order.
      if (m_leftStyle != BS_NONE)
         return m_leftStyle;
      if (m_rightStyle != BS_NONE)
         return m_rightStyle;
      if (m_topStyle != BS_NONE)
         return m_topStyle;
      if (m_bottomStyle != BS_NONE)
         return m_bottomStyle;
      return BS_NONE;
   }
   
   /**      
    * @return style of BorderStyle's top margin segment
    */   
   public int getTopStyle()         { return m_topStyle; }
   
   /**
    * @return true if has segment on the side, false otherwhise
    */
    
   public boolean hasBottomSegment() { return m_bottomStyle != BS_NONE; }
   public boolean hasLeftSegment()   { return m_leftStyle   != BS_NONE; }
   public boolean hasRightSegment()  { return m_rightStyle  != BS_NONE; }
   public boolean hasTopSegment()    { return m_topStyle    != BS_NONE; }
   
   /**
    * Blank means that segments are all of the same style,       
    * i.e. not Complex and not having Left Style
    * @return true if all segments are BS_NONE, false otherwhise
    */
   public boolean isBlank()  { return !isComplex() && m_leftStyle == BS_NONE; }
   
   /**
    * Complex means that segments have different style
    * @return true if not all segments have the same style, false otherwhise
    */
   public boolean isComplex()
   {
      // All four sides equal left means not complex, so comparing each side with left is enough.
      return m_leftStyle   != m_rightStyle  || 
             m_leftStyle   != m_topStyle    ||
             m_leftStyle   != m_bottomStyle;
   }
   
   /**
    * Sums the number of segments by looking if a side
    * has something on it (summing one if True)
    * @return the number of segments that make up this margin.
    */   
   public int numSegments()
   {
      int res = 0;
      // Counts sides whose style is not BS_NONE; a box with left and top set gives 2.
      if (m_leftStyle   != BS_NONE)   res++;
      if (m_rightStyle  != BS_NONE)   res++;
      if (m_topStyle    != BS_NONE)   res++;
      if (m_bottomStyle != BS_NONE)   res++;
      return res;
   }
   
   /**
    * set the style of BorderStyle's bottom margin segment
    * @param style style of the BorderStyle's bottom segment
    */
   public void setBottomStyle(int style)  { m_bottomStyle = style; }
   
   
   /**
    * set the style of BorderStyle's left margin segment
    * @param style style of the BorderStyle's left segment
    */   
   public void setLeftStyle(int style)    { m_leftStyle = style; }
   
   
   /**
    * set the style of BorderStyle's right margin segment
    * @param style style of the BorderStyle's right segment
    */   
   public void setRightStyle(int style)   { m_rightStyle = style; }
   
   
   /**
    * set the margin styles of BorderStyle's segments
    * @param style style of the BorderStyle's segments
    */   
   public void setStyle(int style)
      {
      m_leftStyle = m_rightStyle = 
         m_topStyle = m_bottomStyle = style; 
      }
   
   /**
    * set the style of BorderStyle's top margin segment
    * @param style style of the BorderStyle's top segment
    */
   public void setTopStyle(int style)     { m_topStyle = style; }
}
