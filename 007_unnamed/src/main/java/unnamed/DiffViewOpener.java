/*
 * Builds and shows a diff view for one request when run. An unparsed request gets a view of the
 * raw output text with a fixed title; a parsed one is built from the output reader and its chunks,
 * titled by its label and given its comment. Any dialog the view returns is then titled with the
 * file's full name and shown.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.io.BufferedReader;

import javax.swing.JDialog;

public final class DiffViewOpener implements Runnable {
	public final VirtualFile file;
	public final DiffOutput diffOutput;
	public final DiffViewFactory viewFactory;
	public final DiffRequest request;
	
	
	public DiffViewOpener( DiffOutput diffOutput, VirtualFile file, DiffRequest diffRequest, DiffViewFactory viewFactory ) {
		this.diffOutput = diffOutput;
		this.file = file;
		this.request = diffRequest;
		this.viewFactory = viewFactory;
	}
	
	public void run() {
		DialogHost diffView;
		if( !request.isParsed() ) {
			diffView = viewFactory.createView( diffOutput.getText().toString() );
			diffView.setTitle( "Not parsed diff output" );
		} else {
			diffView = viewFactory.createView( /*contents*/ new BufferedReader( diffOutput.getReader() ), /*modifications*/ request.getModifications());
			// An empty label becomes "local edition"; a null label passes the check and is used as
			// is.
			diffView.setTitle(!"".equals(request.getLabel()) ? request.getLabel() : "local edition");
			diffView.setMessage( request.getComment() );
		}	
		
		JDialog diffDialog = diffView.getDialog();
		if( diffDialog != null ) {
			diffDialog.setTitle( file.getFullName() );
			diffDialog.setVisible( true );
		}
	}
}
