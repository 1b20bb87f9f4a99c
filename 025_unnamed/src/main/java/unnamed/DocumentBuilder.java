/*
 * Turns a range of styled editor characters into a paged JClass document for a given printer. It
 * loads a one-page template from the embedded XML, then sizes the page and its header, body and
 * footer frames from the printer options. Header and footer are filled through HeaderFooterMacro,
 * with this object as the info provider. Each character then goes into the body flow in one of
 * four monospaced styles. PrintSettings chooses font size, line spacing, whether style and colour
 * come from the source, and whether a selection is indented to its column; any exception yields a
 * null document.
 */
package unnamed;

import com.klg.jclass.page.JCDocument;
import com.klg.jclass.page.JCFlow;
import com.klg.jclass.page.JCFrame;
import com.klg.jclass.page.JCPageTemplate;
import com.klg.jclass.page.JCPrinter;
import com.klg.jclass.page.JCTextStyle;
import com.klg.jclass.page.JCUnit;
import com.klg.jclass.page.PageArea;
import com.cyrenia.openapi.ide.editor.IdeEditorStyledChar;
import com.cyrenia.openapi.ide.editor.IdeEditorStyledCharSource;
import com.cyrenia.together.util.printer.HeaderFooterMacro;
import com.cyrenia.together.util.printer.Print2Utility;
import com.cyrenia.together.util.printer.PrintInfoProvider;
import com.cyrenia.together.util.printer.PrinterOptions;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.StringReader;

public class DocumentBuilder implements PrintInfoProvider {

	/**
	 * Source of page size, frame rectangles, header and footer alignment and text; it is read
	 * again on every build, so option changes between builds take effect.
	 */
	public PrinterOptions printerOptions;
	public PrintSettings settings;
	public String fileName;

    /**
     * Keeps the given references rather than copies, so later changes to the shared settings
     * object are seen by the next build.
     */
    public DocumentBuilder(PrinterOptions options, PrintSettings printSettings, String sFileName)
    {
        printerOptions = options;
        settings = printSettings;
        fileName = sFileName;
    }
    
    /**
     * Builds document
     *
     * @param source document source
     * @param start index to begin conversion
     * @param end index to end conversion 
     * @param printer destination for the built document
     * 
     * @return JCDocument instance, or null on failure
     */        
    public JCDocument buildDocument( 
                                     IdeEditorStyledCharSource source, 
                                     int start, 
                                     int end,  
                                     JCPrinter printer ) {
        // Stays null if template loading or any later step throws, and null is what the caller
        // then receives.
        JCDocument doc = null;
        
    	try {
        // The template frames start at zero size; every frame and the page itself are resized from
        // the printer options below.
        doc = 
          new JCDocument( printer, 
            JCPageTemplate.loadTemplates( 
              new StringReader( pageTemplateXml ) 
            )
          );
        
        //initialize strandard page
        PageArea stardartPage = doc.stringToTemplate("Standard"); 

        // Page size in points replaces the one-inch placeholder size from the template.
        stardartPage.setSize( 
    	      new JCUnit.Dimension( JCUnit.POINTS, printerOptions.getPageWidth(), 
    	        printerOptions.getPageHeight() )); 

        //set up body frame
        JCFrame bodyFrame = stardartPage.stringToFrame("body");

        // One rectangle variable is reused in turn for the body, header and footer positions.
        Rectangle rect = printerOptions.getBodyPosition();
        bodyFrame.setSize( 
            new JCUnit.Dimension( JCUnit.POINTS, rect.width, rect.height ));      
        
        ((PageArea)bodyFrame).setLocation( 
            new JCUnit.Point( JCUnit.POINTS, rect.x, rect.y ));
            		
		//Set up header frame properties
        JCFrame headerFrame = stardartPage.stringToFrame("header");

	    rect = printerOptions.getHeaderPosition();
	    headerFrame.setSize( 
	        new JCUnit.Dimension( JCUnit.POINTS, rect.width, rect.height ));  
	    
	    ((PageArea)headerFrame).setLocation( 
	        new JCUnit.Point( JCUnit.POINTS, rect.x, rect.y ));
	
	    
	    // Cloned so the alignment set below changes only this copy, not the style looked up under
	    // the name default text.
	    JCTextStyle hts = (JCTextStyle)JCTextStyle.stringToStyle( "default text" ).clone();
	        
	    String align = printerOptions.getHeaderAlignment();
	    // left maps to 2, center to 4, and any other value, including unexpected spellings, falls
	    // through to 3; a null alignment throws and the build returns null.
	    if( align.equals( "left" )) 
	      hts.setAlignment( 2 );
	    else if( align.equals( "center" ))
	      hts.setAlignment( 4 );
	    else 
	      hts.setAlignment( 3 );
	  
	  
	    // The macro receives this builder, so header text and element name come from getHeaderText
	    // and getElementName; the true flag selects the header variant.
	    if( printerOptions.toPrintHeader() && headerFrame != null )
	       headerFrame.print( hts, new HeaderFooterMacro( this, true )); //$NON-NLS-1$
	    
	    //Set up footer frame properties
        JCFrame footerFrame = stardartPage.stringToFrame("footer");

	    rect  = printerOptions.getFooterPosition();
	    footerFrame.setSize( 
	        new JCUnit.Dimension( JCUnit.POINTS, rect.width, rect.height ));
        
	    ((PageArea)footerFrame).setLocation( 
	        new JCUnit.Point( JCUnit.POINTS, rect.x, rect.y ));
	    
	    // Separate clone from the header style so the two alignments stay independent.
	    JCTextStyle fts = (JCTextStyle)JCTextStyle.stringToStyle( "default text" ).clone();
	    
	    align = printerOptions.getFooterAlignment();
	    if( align.equals( "left" ) )
	      fts.setAlignment( 2 );
	    else if( align.equals( "center" ) )
	      fts.setAlignment( 4 );
	    else 
	      fts.setAlignment( 3 );

	    if( printerOptions.toPrintFooter() && footerFrame != null )
	        footerFrame.print( fts, new HeaderFooterMacro( this, false )); //$NON-NLS-1$
	        
	    // All body text goes into this flow, which the template ties to the body frame.
	    JCFlow flow = Print2Utility.getJCFlow( doc );

	    // The settings hold strings; for example 10 becomes a 10-point font and 1.5 a spacing of
	    // 1.5. A non-numeric value throws, and the build returns null.
	    int fontSize = Integer.parseInt( settings.getFontSize() );
	    double lineSpacing = Double.parseDouble( settings.getLineSpacing() );

        // Indexed by the character's fontAttr: 0 plain, 1 bold, 2 italic, 3 bold italic. A
        // fontAttr outside 0 to 3 throws and ends the build with null.
        JCTextStyle[] textStyles = new JCTextStyle[4];
        textStyles[0] = 
          (JCTextStyle)JCTextStyle.stringToStyle( "default text" ).clone();
        textStyles[0].setFont( new Font( "Monospaced", Font.PLAIN, fontSize ) ); 
        textStyles[0].setLineSpacing( lineSpacing );

        textStyles[1] = 
          (JCTextStyle)JCTextStyle.stringToStyle( "default text" ).clone();
        textStyles[1].setFont( new Font( "Monospaced", Font.BOLD, fontSize ));
        textStyles[1].setLineSpacing( lineSpacing );
        
        textStyles[2] = 
          (JCTextStyle)JCTextStyle.stringToStyle( "default text" ).clone();
        textStyles[2].setFont( new Font( "Monospaced", Font.ITALIC, fontSize ) ); 
        textStyles[2].setLineSpacing( lineSpacing );
        
        textStyles[3] = 
          (JCTextStyle)JCTextStyle.stringToStyle( "default text" ).clone();
        textStyles[3].setFont( new Font( "Monospaced", Font.BOLD | Font.ITALIC, fontSize ) ); 
        textStyles[3].setLineSpacing( lineSpacing );

        // indent the first selected line up to its column
        if( settings.isPrintSelection() ) {
          // The padding spaces use the plain style so they match the monospaced body text.
          flow.setCurrentTextStyle( textStyles[0] );
          // Walks back from the character before start to the previous newline or the text's
          // beginning, printing one space per character. With start 12 and a newline at 7, indices
          // 8 to 11 give four spaces; a tab also counts as one space.
          for( int i = start - 1; i >= 0; i-- ) {
            if( source.getCharAt( i ).symbol != '\n' )
              flow.print( " " );
            else
              break;
          }
        }
        
        // end is exclusive, so start equal to end prints nothing but the optional indent.
        for (int i = start; i < end; ++i) {
            IdeEditorStyledChar styledChar = source.getCharAt( i );
            // Carriage returns are dropped so a CRLF pair produces a single newLine.
            if( styledChar.symbol != '\r' ) {
                
                if( styledChar.symbol == '\n' )
                    flow.newLine();
                else { 
                    // The chosen style is a shared array element, so its colour must be set on
                    // every character before use.
                    JCTextStyle textStyle = settings.isSyntaxPrint() ? 
                    		textStyles[styledChar.fontAttr] : textStyles[0];
                    // Without colour every character is forced to black, overriding whatever
                    // colour the previous character left on the shared style.
                    if( settings.isUseColor() ) 
                        textStyle.setColor( styledChar.textColor );
                    else 
                        textStyle.setColor( Color.black );

                    flow.setCurrentTextStyle( textStyle );
                    // Printed one character at a time so each can carry its own style.
                    flow.print( new Character( styledChar.symbol ).toString() );
                }
            }        
        }
    	} catch( Exception e ) {
    		// The error is only printed; callers learn of the failure solely through the null
    		// return.
    		e.printStackTrace();
    		doc = null;
    	}
        return doc; 		
    }
    
    /**
     * Element name for the header and footer macros, taken from the file name given to the
     * constructor.
     */
    public String getElementName() {
      return fileName;
    }

    public String getFooterText() {
      return printerOptions.getFooterText();
    }
    
    public String getHeaderText() {
      return printerOptions.getHeaderText();
    }    
    
    /**
     * One page named Standard with frames header, body and footer; body is the flow frame. These
     * names must match the strings looked up in buildDocument, and the zero sizes are placeholders
     * that buildDocument overwrites.
     */
    public final String pageTemplateXml =
        "<?xml version=\"1.0\"?>" +
        "<!DOCTYPE JCPAGETEMPLATE SYSTEM \"JCPageTemplate.dtd\">\n" +
        "<JCPAGETEMPLATE TITLE=\"Stardard\">\n" +
        "    <PAGE NAME=\"Standard\" UNIT=\"inches\">" +
        "        <LOCATION X=\"0\" Y=\"0\"/>" +
        "        <SIZE WIDTH=\"1\"  HEIGHT=\"1\"/>" +
        "        <FRAME NAME=\"header\" UNIT=\"inches\">" +
        "            <LOCATION X=\"0\" Y=\"0\"/>" +
        "            <SIZE WIDTH=\"0\"  HEIGHT=\"0\"/>" +
        "        </FRAME>" +
        "        <FRAME NAME=\"body\" UNIT=\"inches\" COLOR=\"white\">" +
        "            <LOCATION X=\"0\" Y=\"0\"/>" +
        "            <SIZE WIDTH=\"0\"  HEIGHT=\"0\"/>" +
        "        </FRAME>" +
        "        <FRAME NAME=\"footer\" UNIT=\"inches\" COLOR=\"white\">" +
        "            <LOCATION X=\"0\" Y=\"0\"/>" +
        "            <SIZE WIDTH=\"0\"  HEIGHT=\"0\"/>" +
        "        </FRAME>" +
        "        <FLOWFRAME NAME=\"body\"/>" +
        "        <FLOWPAGE NAME=\"Standard\"/>" +
        "        <FLOWSECTION NAME=\"Standard\"/>" +
        "    </PAGE>" +
        "</JCPAGETEMPLATE>\n" ;
}
