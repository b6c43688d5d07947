package TelvaLia;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PRAcroForm;
import com.lowagie.text.pdf.PdfCopy;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Concatenates every file except the last into the last file. A file that cannot be read or
 * written throws IOException, so the caller does not go on to read a stale or partial result.
 */
public class ConcatePdf {
    public ConcatePdf(String files[]) throws IOException {
	// At least one input plus the destination is needed; otherwise nothing is written.
	if( files.length < 2) {
	    if (Ttp.commentslevel>=2) System.err.println("arguments: file1 [file2 ...] destfile");
	    return;
	}
	Document document = null;
	try {
	    String name = files[files.length - 1];
	    PdfCopy writer = null;
	    for (int i = 0; i < files.length - 1; i++) {
		// we create a reader for a document
		PdfReader reader = new PdfReader(files[i]);
		int n = reader.getNumberOfPages();
		if (Ttp.commentslevel>=3) System.out.println("There are " + n + " pages in " + files[i]);	
		// step 1: creation of a document-object
		if(i==0) {
		    // The first page of the first input sets the page size for the whole output.
		    document = new Document(reader.getPageSizeWithRotation(1));
		    // step 2: we create a writer that listens to the document
		    writer = new PdfCopy(document, new FileOutputStream(name));
		    // step 3: we open the document
		    document.open();
		}
		PdfImportedPage page;
		// step 4: we add content
		int p = 0;
		// PdfReader pages are numbered from 1 to n.
		while (p < n) {
		    p++;
		    page = writer.getImportedPage(reader, p);
		    writer.addPage(page);
		    if (Ttp.commentslevel>=3) System.out.println("Processed page " + p);
		}
		PRAcroForm form = reader.getAcroForm();
		// Copies form fields when the input has any.
		if (form != null)
		    writer.copyAcroForm(reader);
	    }
	    // step 5: we close the document
	    document.close();
	}
	catch(Exception e) {
	    e.printStackTrace();
	    throw new IOException(e.toString());
	}
	finally {
	    // Closes the output when a later input fails after it was opened.
	    if (document != null && document.isOpen())
		document.close();
	}
    }
}
