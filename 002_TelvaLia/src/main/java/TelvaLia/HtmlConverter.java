/*
 * Turns a PDF into per-page raster images, using iText to cut out single pages and JMagick to
 * rasterize, scale and encode them. The PDF comes either from topdf, which runs the external
 * htmldoc tool over a fixed list of HTML files and parses its standard output, or from
 * readFromfile, which reads one prefixed file or first concatenates several. Both set the shared
 * reader, document and totalNumberPages that the page methods depend on, so one of them must
 * succeed before genImages, getPageBytes or getImagesFromPdf. genImages fills imageBuffer, which
 * getImageFromImageBuffer serves, while getPageBytesfromFile loads an already rendered PNG named
 * after the page number.
 */
package TelvaLia;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import magick.CompressionType;
import magick.ImageInfo;
import magick.InterlaceType;
import magick.MagickApiException;
import magick.MagickException;
import magick.MagickImage;

/**
 * The PNG, JPEG and TGA codes compared with imageformat are inherited constants, and the JMagick
 * interfaces supply the interlace values that getPageBytes uses.
 */
class HtmlConverter implements CONSTANTS, CompressionType, InterlaceType {
    /**
     * buffer is the read chunk used while draining htmldoc's output in topdf, and pdfbuffer holds
     * that complete output as one PDF.
     */
    byte[] buffer, buffer2,pdfbuffer; // a buffer for use during conversion work
    /**
     * Holds one encoded image byte[] per page, indexed by page number minus one, once genImages
     * has run.
     */
    Vector imageBuffer;//image byte array buffer
    /**
     * Source PDF for every page import; each successful topdf or readFromfile call replaces it.
     */
    PdfReader reader;
    Rectangle psize;
    /**
     * Template whose page size and margins are copied into each single-page document. topdf gives
     * it 50-point margins, and readFromfile gives it zero margins.
     */
    Document document;
    /**
     * Width and height in points of the page that readFromfile picks as the render canvas.
     */
    float imageWidth2, imageHeight2;
    /**
     * Upper bound of the 1-based page range checked by every page method. It starts from the
     * configuration and is overwritten by the page count of each PDF that is loaded.
     */
    public int totalNumberPages = 0; // total number of pages in entire PDF
   
    PdfReader reader2;
    Rectangle psize2;
    
    /**
     * pdfprefix is prepended to every file name in readFromfile, and pageprefix to the image path
     * built in getPageBytesfromFile.
     */
    String pdfprefix = null;
    String pageprefix = null;
    
    /**
     * Folder holding the HTML chapters and the title bitmap that topdf passes to htmldoc.
     */
    String source="/research/ttpuser/packages/htmldoc-1.8.23/doc/";
    String dest="/research/ttpuser/TurningThePages/data/content/";
    /**
     * The order of this list is the order in which the files are appended to the htmldoc command,
     * and so the order of the chapters in the book.
     */
    String[] fname={"intro.html","1-install.html","2-starting.html","3-books.html",
    		"4-cmdline.html","5-cgi.html","6-htmlref.html",
    		"7-guiref.html","8-cmdref.html","a-license.html",
			"b-book.html","c-relnotes.html"};
    /**
     * Selects the encoder by comparison with PNG, JPEG or TGA. Any other value leaves setMagick
     * uncalled.
     */
    int imageformat=0;//default is png
    Configuration config=null;
    
    String sourcefile;
    
    /** This creates an HtmlConverter that can render HTML into a number of formats
     */
    public HtmlConverter(Configuration config, int imageformat,String pdfprefix, String pageprefix) {
    	if (Ttp.commentslevel >=2)
    		System.out.println("HtmlConverter.java: ");
    	this.imageformat=imageformat;
    	this.config = config;
    	this.pdfprefix=pdfprefix;
    	this.pageprefix=pageprefix;
    	// Gives the page bound a value before any PDF is loaded. Until then, a page request that
    	// passes the range check meets a null reader and ends in the caught-exception null path.
    	totalNumberPages=config.get_pdf_total_pages();
    }

    /**
     * Builds the PDF in memory and returns the exit code of htmldoc. It returns 1 when starting
     * the process, reading its output, parsing the PDF or waiting throws.
     */
    public int topdf(String sourcefile) {
    	this.sourcefile=sourcefile;
    	int returnvalue = 0; // no errors to start off
    	int tot=0;
    	// -------------------------------------------
    	// turn into PDF by running htmldoc, with the bmp installed as title image
    	// -------------------------------------------
    	if (Ttp.commentslevel >=3)
    		System.out.print("Content-type: application/pdf\n\n");

    	// Every option and value is an argument of its own, so "Table of Contents" and the empty
    	// passwords reach htmldoc whole.
    	java.util.List<String> cmdLine = new java.util.ArrayList<String>(java.util.Arrays.asList("htmldoc",
    			"-t", "pdf", "--toclevels", "2", "--no-numbered",
    			"--toctitle", "Table of Contents",
    			"--title", "--titleimage", source+"htmldoc.bmp",
    			"--linkstyle", "plain", "--linkcolor", "#aa090e",
    			"--size", "Universal",
    			"--left", "1.00in", "--right", "0.50in", "--top", "0.50in",
    			"--bottom", "0.50in", "--header", ".t.", "--footer", "h.1",
    			"--tocheader", ".t.", "--tocfooter", "..i",
    			"--duplex", "--portrait", "--color",
    			"--no-pscommands", "--no-xrxcomments",
    			"--compression=9", "--jpeg=75", "--fontsize", "14.0", "--fontspacing", "1.2",
    			"--headingfont", "Helvetica", "--bodyfont", "Times",
    			"--headfootsize", "11.0", "--headfootfont", "Helvetica-Oblique",
    			"--charset", "8859-1", "--links", "--no-embedfonts",
    			"--pagemode", "outline", "--pagelayout", "single", "--firstpage", "c1",
    			"--pageeffect", "none", "--pageduration", "10", "--effectduration", "1.0",
    			"--no-encryption", "--permissions", "all", "--owner-password", "",
    			"--user-password", "", "--browserwidth", "680", "--book"));
    	// The chapter files come after all options, one argument each, in fname order.
    	for (int i=0; i<fname.length; i++){
    		cmdLine.add(source+fname[i]);
    	}	
    	if (Ttp.commentslevel >=3)
    		System.out.println("Command are> "+cmdLine);
    	int result;
    	Process ex = null;
    	try {    		
    		// htmldoc's warnings go to this program's error stream, so a full error pipe never
    		// blocks it.
    		ex = new ProcessBuilder(cmdLine).redirectError(ProcessBuilder.Redirect.INHERIT).start();

    		// No output file option is given, so the PDF arrives on the process's standard output.
    		InputStream iStr = ex.getInputStream();
    		buffer = new byte[8196];
    		
    		// collect the process output into a byte array
    		ByteArrayOutputStream outStr = new ByteArrayOutputStream();
    		int len;
    		if (Ttp.commentslevel >=3)
    			System.out.println("Start writing");
    		len=0;
    		// Reads until end of stream returns -1. The output is drained completely before
    		// waitFor, so htmldoc never stalls on a full output pipe while this thread waits for
    		// it.
    		while((len = iStr.read(buffer)) > 0) {
    			if (Ttp.commentslevel >=3)
    				System.out.println("Number of bytes read: "+len);
    			outStr.write(buffer, 0, len);
    			tot+=len;
    		}  
    		if (Ttp.commentslevel >=3)
    			System.out.println("Total No. of bytes: "+tot);
    		pdfbuffer = outStr.toByteArray();
    		
    		// parse the collected bytes as a PDF
    		reader = new PdfReader( pdfbuffer );
    		totalNumberPages = reader.getNumberOfPages();
    		if (Ttp.commentslevel >=3)
    			System.out.println("There are "+totalNumberPages+" pages in the pdf.");
    		// Page 1 sets the template size here, unlike readFromfile, which uses page 2.
    		psize = reader.getPageSize(1);
    		document = new  Document(psize, 50, 50, 50, 50);
    		// Reached only after the output stream has ended, so the exit code is read after all
    		// PDF bytes are in pdfbuffer.
    		result = ex.waitFor();           				
    	} catch (Exception ex1) {
    		if (Ttp.commentslevel >=3){
	    		System.out.println(ex1.toString()+" caught while running:\n\n");
	    		System.out.println("Command> "+cmdLine);
	    		System.out.println("Total Number of bytes> "+tot);
    		}
    		result=1;
    	} finally {
    		// Closes the process's streams, and ends it if it is still running after an error.
    		if (ex != null) ex.destroy();
    	}
    	return(result);	
    }

    /**
     * Loads the PDF named by the given names, each taken relative to pdfprefix. It returns 0 on
     * success and 1 on an IOException. An empty array reaches fname[0] and throws
     * ArrayIndexOutOfBoundsException, which is not caught.
     */
    public int readFromfile(String[] fname) {//read from the specified fname
    	if (Ttp.commentslevel >=2)
    		System.out.println("HtmlConverter.java: readFromfile()");
    	try {
    		String result=null;
    		long start_read_from_file=0;
    		int mysize = fname.length;
    		if (Ttp.commentslevel >=3)
    			System.out.println("HtmlConverter.java: readFromfile() args: ");
    		if (mysize>1){
        		// The extra last slot holds the output path. For example, {"a.pdf","b.pdf"}
        		// becomes pdfprefix+"a.pdf", pdfprefix+"b.pdf", pdfprefix+"result.pdf", and that
        		// last path is the one read below.
        		String[] args = new String[mysize+1];
	    		for (int i=0; i<mysize; i++){
	    			args[i]=pdfprefix+fname[i];
						if (Ttp.commentslevel ==1){
							if (Ttp.commentslevel >=3)
								System.out.println("args> "+args[i]);
						}
	    		}
	    		args[mysize]=pdfprefix+"result.pdf";
	    		if (Ttp.commentslevel >=3)
	    			System.out.println("args> "+args[mysize]);
	    		result=args[mysize];
	    		if (Ttp.commentslevel >=3)
	    			System.out.println("Start concatenating process");
	    		start_read_from_file=System.currentTimeMillis();
	    		ConcatePdf myPdf = new ConcatePdf(args);
	    		if (Ttp.commentslevel >=3)
	    			System.out.println("Concatenating pdfs take >  "+(System.currentTimeMillis() - start_read_from_file) + " milli scs to complete.");
    		}
    		else
    			result=pdfprefix+fname[0];
    		
    		if (Ttp.commentslevel >=3)
    			System.out.println("Start reading "+result);
    		start_read_from_file=System.currentTimeMillis();
    		reader = new PdfReader( result );
    		if (Ttp.commentslevel >=3)
    			System.out.println("Reading pdf takes >  "+(System.currentTimeMillis() - start_read_from_file) + " milli scs to complete.");
    		
    		// Replaces the page bound, so earlier imageBuffer contents may no longer match the
    		// page count.
    		totalNumberPages = reader.getNumberOfPages();
    		if (Ttp.commentslevel >=3)
    			System.out.println("There are "+totalNumberPages+" pages in the pdf.");
    		// Page 2's size sets the render canvas; a one-page PDF uses page 1.
    		psize = reader.getPageSize(Math.min(2, totalNumberPages));//use even number page
        	imageWidth2=psize.width();
        	imageHeight2=psize.height();
    		
    		if (Ttp.commentslevel >=3)
    			System.out.println("page size> "+imageWidth2+"x"+imageHeight2);
    		// Zero margins let a page template drawn at the origin cover the whole canvas.
    		document = new  Document(psize,(float)0,(float)0,(float)0,(float)0);
    		
    	} catch (IOException ex) {
    		if (Ttp.commentslevel >=3)
    			System.out.println("****HtmlConverter.java: readFromfile() Unable to read from : "+this.fname[0]);
    		return(1);	
    	}
    	return(0);
    }

    /**
     * Renders every page at config.imageWidth_highresol by config.imageHeight_highresol in
     * imageformat. A page whose import or conversion throws is logged and skipped, and the loop
     * goes on with the next page.
     */
    public void genImages() {
       	int totalsize=0;
       	int imagesize=0;
    	long start_gen_imagebuffer=0;
    	start_gen_imagebuffer=System.currentTimeMillis();
    	int pdf_page_number =1;
    	ByteArrayOutputStream outStr = null;
    	PdfWriter writer = null;
    	PdfContentByte cb = null;
    	// Slot i of imageBuffer holds page i+1, encoded at the configured high-resolution size. A
    	// page that fails to convert leaves its slot null.
    	imageBuffer=new Vector(totalNumberPages);
    	// setSize fills every slot with null, so set() works at any page index. Without it, set()
    	// on an empty Vector would throw.
    	imageBuffer.setSize(totalNumberPages);
    	start_gen_imagebuffer=System.currentTimeMillis();
    	
    	for(pdf_page_number =1; pdf_page_number<=totalNumberPages;pdf_page_number++){
    		if (Ttp.commentslevel >=3)
    			System.out.println("Generate "+pdf_page_number+" page>");
    		try {
    			// copy the current page into a single-page PDF in memory, through a fresh
    			// document: a shared one would keep every earlier writer as a listener
    			Document document = new Document(this.document.getPageSize(), this.document.leftMargin(),
    					this.document.rightMargin(), this.document.topMargin(), this.document.bottomMargin());
    			outStr = new ByteArrayOutputStream();
    			writer = PdfWriter.getInstance(document, outStr);
    			document.open();
    			cb = writer.getDirectContent();
    			document.newPage();
    			// The page is imported into the new writer and drawn with the identity matrix at
    			// (0,0), so it is copied at 1:1 scale.
    			PdfImportedPage page6=writer.getImportedPage(reader, pdf_page_number);
    			cb.addTemplate(page6, 1f, 0f, 0f, 1f, 0, 0);
	    		// The document is closed before toByteArray is called, so the stream holds a
	    		// finished PDF.
	    		document.close();
	    		if (Ttp.commentslevel >=3)
	    			System.out.println("Close document");
	    		writer.close();
	    		if (Ttp.commentslevel >=3)
	    			System.out.println("Close writer");
	    		try {
	    			ImageInfo info = new ImageInfo();
	    			MagickImage img = new MagickImage(info, outStr.toByteArray());//read from pdf
	    			// Scales to the exact configured width and height, whatever the page's aspect
	    			// ratio.
	    			img = img.scaleImage(config.imageWidth_highresol, config.imageHeight_highresol);
	    			if (imageformat==PNG) {//png
	    				img.setMagick("PNG");
	    				if (Ttp.commentslevel >=3)
	    					System.out.println("Set PNG");
	    			} else if (imageformat==JPEG) {//jpg
	    				img.setMagick("JPEG");
	    				if (Ttp.commentslevel >=3)
	    					System.out.println("Set JPEG");
	    			}
	    			else if (imageformat==TGA) {//tga
	    				img.setMagick("TGA");
	    				if (Ttp.commentslevel >=3)
	    					System.out.println("Set TGA");
	    			} 
	    			// The page at number n lands in slot n-1, the index that
	    			// getImageFromImageBuffer reads back.
	    			imageBuffer.set(pdf_page_number-1,img.imageToBlob(info));
	    			imagesize = ((byte[])imageBuffer.get(pdf_page_number-1)).length;	    			
	    			if (Ttp.commentslevel >=3)
	    				System.out.println("the size= "+imagesize);
	    			totalsize+=imagesize;
	    		} catch (MagickApiException e) {            
	    			if (Ttp.commentslevel >=3)          
	    				System.out.println("****HtmlConverter.java genImages() MagickException: " + e + ": " + e.getReason() + ", " + e.getDescription());
	    		}	    		
    		} catch (Exception ex2) {
    			if (Ttp.commentslevel >=3)	    			
    				System.out.print("****HtmlConverter.java genImages()"+ex2.toString()+" caught while running:\n\n");
    		}
    	}//FOR LOOP
    	if (Ttp.commentslevel >=3){
    		System.out.println("Total time >  "+(System.currentTimeMillis() - start_gen_imagebuffer) + " milli secs .");	
    		System.out.println("Total Size: "+totalsize+" bytes.\n");
    	}
    }

    /** Renders the given PDF page into an image of the given size
    	and returns the encoded image bytes, or null on failure.
    */
    
    synchronized public byte[] getPageBytes(int pdf_page_number, int imageWidth, int imageHeight)
    {
    	if (Ttp.commentslevel >=2)
    		System.out.println("HtmlConverter.java: getPageBytes()");

    	// Pages are 1-based. A value of 0, a negative value or one above totalNumberPages skips
    	// straight to the null return at the end.
    	if(pdf_page_number <=totalNumberPages && pdf_page_number>=1){
    		PdfWriter writer = null;
    		ByteArrayOutputStream outStr =null;
    		try {
	    		// copy the requested page into a single-page PDF in memory
	    		outStr = new ByteArrayOutputStream();
	    		// A new document, writer and stream on each call make the result a standalone
	    		// one-page PDF; a shared document would keep every earlier writer as a listener.
	    		Document document = new Document(this.document.getPageSize(), this.document.leftMargin(),
	    				this.document.rightMargin(), this.document.topMargin(), this.document.bottomMargin());
	    		writer = PdfWriter.getInstance(document,outStr);
	    		document.open();
	    		PdfContentByte cb = writer.getDirectContent();
	    		document.newPage();
	    		if (Ttp.commentslevel >=3)	    			
	    			System.out.println("\tpdf_page_number: "+pdf_page_number);
	    		PdfImportedPage page6=writer.getImportedPage(reader, pdf_page_number);
    			cb.addTemplate(page6, 1f, 0f, 0f, 1f, 0, 0);
	    		document.close();
	    		if (Ttp.commentslevel >=3)
	    			System.out.println("Close document");
	    		writer.close();
	    		if (Ttp.commentslevel >=3)
	    			System.out.println("Close writer");
	    		try {
	    		    ImageInfo info = new ImageInfo();
	    		    byte[] tmp=outStr.toByteArray();
	    		    info.setSize(Integer.toString(tmp.length));
	    		    // Quality 75 and line interlacing are carried in info, which is handed to
	    		    // imageToBlob below, so the encoder gets these settings.
	    		    info.setQuality(75);
	    		    if (Ttp.commentslevel >=3)
	    		    	System.out.println("Quality> "+info.getQuality());
	    		    if (Ttp.commentslevel >=3)
	    		    	System.out.println("Density> "+info.getDensity());
	    		    info.setInterlace(LineInterlace);
	    		    if (Ttp.commentslevel >=3){
		    		    System.out.print("Interlace type> ");
		      			// This switch only prints the interlace setting and does not change it.
		      			switch (info.getInterlace()) {
		      				case UndefinedInterlace:
		      					System.out.println("UndefinedInterlace");
		      					break;
		      				case NoInterlace:
		      					System.out.println("NoInterlace");
		      					break;
		      				case LineInterlace:
		      					System.out.println("LineInterlace");
		      					break;
		      				case PlaneInterlace:
		      					System.out.println("PlaneInterlace");
		      					break;
		      				case PartitionInterlace:
		      					System.out.println("PartitionInterlace");
		      					break;
		      				default:
		      					System.out.println("Unknown interlace type");
		      					break;
	      				}
	    		    }
	    		    if (Ttp.commentslevel >=3){
	    		    	System.out.println("imageWidth> "+imageWidth);
	    		    	System.out.println("imageHeight> "+imageHeight);
	    		    }
	    		    MagickImage img = new MagickImage(info, tmp);
	    		    // Unlike genImages, the target size comes from the caller on every call.
	    		    img = img.scaleImage(imageWidth, imageHeight);
	    		    if (imageformat==PNG) {//png
	    		    	img.setMagick("PNG");
	    		    	if (Ttp.commentslevel >=3)
	    		    		System.out.println("Set PNG");
	    		    } else if (imageformat==JPEG) {//jpg
	    		    	img.setCompression(5);
	    		    	img.setMagick("JPEG");
	    		    	if (Ttp.commentslevel >=3)
	    		    		System.out.println("Set JPEG");
	    		    } else if (imageformat==TGA) {//tga
	    		    	img.setMagick("TGA");
	    		    	if (Ttp.commentslevel >=3)
	    		    		System.out.println("Set TGA");
	    		    }
	      		    if (Ttp.commentslevel >=3)
	      		    	System.out.println("Compression : "+img.getCompression());
	    		    //need to output to byte blob
	    		    byte[] blob1 = img.imageToBlob(info);
	    		    if (Ttp.commentslevel >=3)
	    		    	System.out.println("the size of blob: "+blob1.length);
	    		    return (blob1);
	    		} catch (MagickApiException e) {            
	    			if (Ttp.commentslevel >=3)          
	    				System.out.println("****HtmlConverter.java: getPageBytes() MagickException: " + e + ": " + e.getReason() + ", " + e.getDescription());
	    		    return (null);
	    		} catch (MagickException e) {
	    			if (Ttp.commentslevel >=3)	    			
	    				System.out.println("****HtmlConverter.java: getPageBytes() MagickException: "+e);
	    		    return (null);
	    		}
    		} catch (Exception ex2) {
    			if (Ttp.commentslevel >=3)	    			
    				System.out.print("****HtmlConverter.java: getPageBytes()"+ex2.toString()+" caught while running:\n\n");
    			// Any non-Magick failure, including a null reader or document before a PDF was
    			// loaded, ends here with null.
    			return (null);
    		}
    	} 
    	if (Ttp.commentslevel >=3)	    			
    		System.out.println("****HtmlConverter.java: getPageBytes() Out of range");
 		return (null);
    }
    
	/**
	 * Loads an already rendered PNG for the page instead of rendering one. It returns the encoded
	 * bytes, or null when JMagick cannot read the file.
	 */
	public synchronized byte[] getPageBytesfromFile(int pdf_page_number)
    {
    	if (Ttp.commentslevel >=2)
    		System.out.println("HtmlConverter.java: getPageBytesfromFile()");
    	String tempid="000000"+pdf_page_number;
    	String ebook_file_name = Ttp.ebook_file_name;
    	String pagetype = ".png";
    	// last four digits of the zero-padded page number
    	String sid = tempid.substring(tempid.length()-4,tempid.length());
    	// The path is pageprefix, the ebook name, the four digits and ".png", in that order.
    	String sid2b=pageprefix+ebook_file_name+sid+pagetype;
    	if (Ttp.commentslevel >=3)
    		System.out.println("HtmlConverter.java: getPageBytesfromFile() image= "+sid2b);
    	try {
    		ImageInfo info = new ImageInfo(sid2b);
   			// The image is read from disk and encoded straight back into a byte blob.
   			byte[] blob= new MagickImage(info).imageToBlob(info);
    		if (Ttp.commentslevel >=3)
    			System.out.println("the size of blob: "+blob.length);
    		return (blob);
    	} catch (MagickException e) {            
    		if (Ttp.commentslevel >=3)
    			System.out.println("****HtmlConverter.java: getPageBytesfromFile() MagickException: " + e);
    		return (null);
    	}	
    }
    
    
    
	/**
	 * Wraps getPageBytes in a stream. Both methods lock the same monitor, and the nested call
	 * works because Java locks are reentrant.
	 */
	public synchronized InputStream getImagesFromPdf(int pdf_page_number,
			int outputWidth, int outputHeight) 
	{
		if (Ttp.commentslevel >=2)
			System.out.println("HtmlConverter.java: getImagesFromPdf()");
		// The page must be in range. When getPageBytes returns null, so does this method.
		byte[] imageBytesFromPdf=getPageBytes(pdf_page_number, outputWidth, outputHeight);
		if (imageBytesFromPdf == null) return (null);
		return new ByteArrayInputStream(imageBytesFromPdf,0,imageBytesFromPdf.length);
	}
    
	/**
	 * This method is not synchronized, so it reads imageBuffer without the lock held by the
	 * rendering methods.
	 */
	public InputStream getImageFromImageBuffer(int pdf_page_number) 
	{
		if (Ttp.commentslevel >=2)
			System.out.println("getImageFromImageBuffer()");
		if(pdf_page_number <=totalNumberPages && pdf_page_number>=1){
			byte[] imageBytesFromPdf=null;
			// Before genImages() ran, or for a page it failed to store, null is returned.
	    	try {
				imageBytesFromPdf=(byte[])imageBuffer.get(pdf_page_number-1);
				// A null slot, a null imageBuffer, or a bound raised by a later load past the
				// Vector's size each throws here, and the catch returns null.
				return new ByteArrayInputStream(imageBytesFromPdf,0,imageBytesFromPdf.length);
			} catch (Exception ex2) {
				if (Ttp.commentslevel >=3)
					System.out.print("****HtmlConverter.java: getImageFromImageBuffer()"+ex2.toString()+" caught while running:\n\n");
				return (null);
			}
		} 
		if (Ttp.commentslevel >=3)
			System.out.println("****HtmlConverter.java: getImageFromImageBuffer() Out of range");
		return (null);
	}
}
