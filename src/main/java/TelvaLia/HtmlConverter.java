/*
 * Turns a document into page images. A PDF is loaded either by running htmldoc on a fixed list of
 * HTML chapters or by reading PDF files, concatenating them when several are named. Either way
 * reader, the template document and totalNumberPages are set, and this must happen before any
 * rendering. Rendering imports a page from reader into a one-page PDF, which JMagick scales and
 * encodes as PNG, JPEG or TGA. genImages does this for all pages up front into imageBuffer,
 * getPageBytes does it on demand, and getPageBytesfromFile loads pre-rendered PNG files instead.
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

class HtmlConverter implements CONSTANTS, CompressionType, InterlaceType
{
	/**
	 * Read buffer for htmldoc's output in topdf, replaced on each call.
	 */
	byte[] buffer;
	byte[] buffer2;
    /**
     * The whole PDF produced by htmldoc, parsed into reader.
     */
    byte[] pdfbuffer;
	/**
	 * Page images in page order, with slot p-1 holding page p.
	 */
	Vector imageBuffer;
	/**
	 * The loaded PDF; every page render imports from it.
	 */
	PdfReader reader;
    Rectangle psize;
    /**
     * Used only as a template: its page size and margins are copied into a fresh Document for each
     * rendered page.
     */
    Document document;
    /**
     * Set from the page size chosen in readFromfile.
     */
    float imageWidth2;
    float imageHeight2;
    /**
     * Starts at the configured page count and is replaced by the real count once a PDF loads. It
     * bounds the pages accepted by genImages, getPageBytes and getImageFromImageBuffer.
     */
    public int totalNumberPages = 0;
    PdfReader reader2;
    Rectangle psize2;
    /**
     * Prepended to every PDF file name in readFromfile, including result.pdf.
     */
    String pdfprefix = null;
    /**
     * Path prefix for the pre-rendered PNG pages read by getPageBytesfromFile.
     */
    String pageprefix = null;
    /**
     * Directory holding the HTML chapters and title image given to htmldoc.
     */
    String source="/research/someuser/packages/htmldoc-1.8.23/doc/";
    String dest="/research/someuser/TurningThePages/data/content/";
		/**
		 * Chapter files, appended to the htmldoc command in this order.
		 */
		String[] fname={
				"intro.html",
				"1-install.html",
				"2-starting.html",
				"3-books.html",
				"4-cmdline.html",
				"5-cgi.html",
				"6-htmlref.html",
				"7-guiref.html",
				"8-cmdref.html",
				"a-license.html",
				"b-book.html",
				"c-relnotes.html"

		};

	/**
	 * Compared with PNG, JPEG and TGA; any other value sets no output format.
	 */
	int imageformat=0;
	/**
	 * Supplies the initial page count and the high-resolution size used by genImages.
	 */
	Configuration config=null;

    /**
     * Holds the argument of the last topdf call; the command itself uses the source field.
     */
    String sourcefile;
	
	public HtmlConverter(Configuration myconfig, int imageFormat, String pdfprefix, String pageprefix) {
	    if (Ttp.commentslevel>=2) System.out.println("HtmlConverter.java: ");
        this.imageformat=imageFormat;
        this.config=myconfig;
        this.pdfprefix = pdfprefix;
        this.pageprefix = pageprefix;
        // This value holds until topdf or readFromfile loads a PDF and overwrites it.
        this.totalNumberPages = myconfig.get_pdf_total_pages();
	}


	public int topdf(String source) {

        // The parameter shadows the source field. Paths in the command come from this.source, and
        // the parameter is only stored here. The result is htmldoc's exit status, or 1 if any step
        // throws, including a failure to parse its output.
        this.sourcefile = source;

        int sum=0;
        int bytesread=0;
		if (Ttp.commentslevel>=3) System.out.print("Content-type: application/pdf\n\n");
		// Each option and its value are separate arguments, so "Table of Contents" and the empty
		// passwords reach htmldoc whole.
		java.util.List<String> cmds=new java.util.ArrayList<String>(java.util.Arrays.asList(
                    "htmldoc", "-t", "pdf",
                    "--toclevels", "2",
                    "--no-numbered", "--toctitle", "Table of Contents",
                    "--title", "--titleimage", this.source + "htmldoc.bmp",
                    "--linkstyle", "plain",
                    "--linkcolor", "#aa090e",
                    "--size", "Universal",
                    "--left", "1.00in",
                    "--right", "0.50in",
                    "--top", "0.50in",
                    "--bottom", "0.50in",
                    "--header", ".t.",
                    "--footer", "h.1",
                    "--tocheader", ".t.",
                    "--tocfooter", "..i",
                    "--duplex",
                    "--portrait",
                    "--color",
                    "--no-pscommands",
                    "--no-xrxcomments",
                    "--compression=9",
                    "--jpeg=75",
                    "--fontsize", "14.0",
                    "--fontspacing", "1.2",
                    "--headingfont", "Helvetica",
                    "--bodyfont", "Times",
                    "--headfootsize", "11.0",
                    "--headfootfont", "Helvetica-Oblique",
                    "--charset", "8859-1",
                    "--links",
                    "--no-embedfonts",
                    "--pagemode", "outline",
                    "--pagelayout", "single",
                    "--firstpage", "c1",
                    "--pageeffect", "none",
                    "--pageduration", "10",
                    "--effectduration", "1.0",
                    "--no-encryption",
                    "--permissions", "all",
                    "--owner-password", "",
                    "--user-password", "",
                    "--browserwidth", "680",
                    "--book"));
		// Each chapter path is the directory plus the file name, added after all options.
		for(int i=0;i<fname.length;i++) {
			cmds.add(this.source + fname[i]);
		}
		if (Ttp.commentslevel>=3) System.out.println("Command are> " + cmds);
		Process proc=null;

		try {

			// htmldoc's warnings go to this program's error stream, so a full error pipe never
			// blocks it.
			proc=new ProcessBuilder(cmds).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// htmldoc's standard output, from which the PDF bytes are collected.
			InputStream stdin=proc.getInputStream();

			buffer=new byte[8196];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (Ttp.commentslevel>=3) System.out.println("Start writing");
			// Output is drained to end of stream before waitFor, since waiting first could stall
			// once the output pipe filled. read returns -1 at the end, which ends the loop.
			while((bytesread=stdin.read(buffer))>0)
				{
                    if (Ttp.commentslevel>=3) System.out.println("Number of bytes read: " + bytesread);
                    baos.write(buffer, 0, bytesread);
                    sum+=bytesread;
				}
            if (Ttp.commentslevel>=3) System.out.println("Total No. of bytes: " + sum);

            pdfbuffer = baos.toByteArray();
            // Parsing happens before the exit code is known, so a non-zero exit with parseable
            // output still loads the PDF and returns that code.
            reader = new PdfReader(pdfbuffer);
            totalNumberPages = reader.getNumberOfPages();
            if (Ttp.commentslevel>=3) System.out.println("There are " + totalNumberPages + " pages in the pdf.");
            // The template takes page 1's size with 50-point margins, unlike readFromfile.
            psize = reader.getPageSize(1);
            document=new Document(psize, 50, 50, 50, 50);

            return proc.waitFor();

			} catch (Exception t) {
                if (Ttp.commentslevel>=3) System.out.println(t.toString() +  " caught while running:\n\n");
                if (Ttp.commentslevel>=3) System.out.println("Command> " + cmds);
                if (Ttp.commentslevel>=3) System.out.println("Total Number of bytes> " + sum);
                return 1;
            } finally {
                // Runs on every exit path, stopping htmldoc if an exception left it running.
                if (proc != null) proc.destroy();
            }

	}


	public int readFromfile(String[] args) {
	    if (Ttp.commentslevel>=2) System.out.println("HtmlConverter.java: readFromfile()");

        String tempfile;
        try {
            long start;
            // args holds file names relative to pdfprefix. An empty array makes args[0] throw
            // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
            int size=args.length;
            if (Ttp.commentslevel>=3) System.out.println("HtmlConverter.java: readFromfile() args: ");


            if (size > 1) {

                // Example: args {"a.pdf","b.pdf"} with prefix "p/" become
                // {"p/a.pdf","p/b.pdf","p/result.pdf"}, and that extra last entry names the file
                // read afterwards.
                String[] temp_args = new String [size + 1];
                for(int i=0;i<temp_args.length-1;i++){
                    temp_args[i] = pdfprefix + args[i];
                    if (Ttp.commentslevel==1) if (Ttp.commentslevel>=3) System.out.println("args> " + temp_args[i]);
                }

                temp_args[temp_args.length-1] = pdfprefix + "result.pdf";
                    if (Ttp.commentslevel>=3) System.out.println("args> " + temp_args[temp_args.length-1]);
                tempfile = temp_args[temp_args.length-1];

                if (Ttp.commentslevel>=3) System.out.println("Start concatenating process");
                start = System.currentTimeMillis();
                // ConcatePdf gets the prefixed list with result.pdf last, and reader then opens
                // that last name.
                new ConcatePdf(temp_args);
                if (Ttp.commentslevel>=3)
                    System.out.println( "Concatenating pdfs take >  " + (System.currentTimeMillis()-start) + " milli scs to complete.");

            }
            else{
                // A single file is read directly, with no concatenation.
                tempfile = pdfprefix + args[0];
            }
            if (Ttp.commentslevel>=3) System.out.println("Start reading " + tempfile);
            start = System.currentTimeMillis();

            reader = new PdfReader(tempfile);
            if (Ttp.commentslevel>=3)
                System.out.println( "Reading pdf takes >  " + (System.currentTimeMillis()-start) + " milli scs to complete.");
            totalNumberPages = reader.getNumberOfPages();
            if (Ttp.commentslevel>=3) System.out.println("There are " + totalNumberPages + " pages in the pdf.");
            // The size used for every rendered page comes from page 2, not page 1 (page 1 in a
            // one-page PDF), and is paired with zero margins.
            psize = reader.getPageSize(Math.min(2, totalNumberPages));


            imageWidth2 = psize.width();
            imageHeight2 = psize.height();
            if (Ttp.commentslevel>=3) System.out.println("page size> " + imageWidth2 + "x" + imageHeight2);
            // These zero margins replace the 50-point ones of topdf. Renders copy whichever
            // template the last load built.
            document=new Document(psize, 0, 0, 0, 0);

            // 0 means a PDF is loaded. 1 means an IOException occurred, and if PdfReader itself
            // failed, reader keeps its previous value.
            return 0;

        } catch (IOException e) {
            if (Ttp.commentslevel>=3) System.out.println("****HtmlConverter.java: readFromfile() Unable to read from : " + fname[0]);
            return 1;
        }
    }

	//generate image list
	public void genImages(){
		ByteArrayOutputStream baos=null;
		PdfWriter writer = null;

		PdfContentByte cb = null;


		ImageInfo        info = null;
		MagickImage      image = null;

		int size=0;
		int sum=0;
		long start_time=0;

        // Pages are counted from 1, as PdfReader numbers them.
        int startpage = 1;


        // One slot per page, from 1 to totalNumberPages; a page that fails to convert leaves its
        // slot null.
        imageBuffer = new Vector(totalNumberPages);
        // setSize fills the vector with nulls so that set(i-1, ...) can reach any slot.
        imageBuffer.setSize(totalNumberPages);
        start_time = System.currentTimeMillis();
        // This method is not synchronized, so it does not take the lock getPageBytes holds while
        // importing from the shared reader. A failing page is logged and the loop moves on to the
        // next one.
        for (int i=startpage;i<=totalNumberPages ;i++ )
        {
            if (Ttp.commentslevel>=3) System.out.println("Generate " + i +" page>");
            try{

                // A fresh document, writer and buffer for each page give JMagick a PDF holding
                // exactly that one page. A shared document would keep every earlier writer as a
                // listener and reopen and close them all for each page.
                Document document = new Document(this.document.getPageSize(), this.document.leftMargin(),
                        this.document.rightMargin(), this.document.topMargin(), this.document.bottomMargin());
                baos = new ByteArrayOutputStream();
                writer = PdfWriter.getInstance(document, baos);
                document.open();
                cb = writer.getDirectContent();




                    document.newPage();
                    // The matrix 1,0,0,1,0,0 is the identity, so the imported page is placed
                    // unscaled at the origin of the new page.
                    cb.addTemplate(writer.getImportedPage(reader, i), 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);


                // Closing the document completes the one-page PDF in baos before its bytes go to
                // JMagick.
                document.close();
                if (Ttp.commentslevel>=3) System.out.println("Close document");
                writer.close();
                if (Ttp.commentslevel>=3) System.out.println("Close writer");

                try
                { // Invoke Constructors and Methods
                    info  = new ImageInfo(  );
                    image = new MagickImage( info, baos.toByteArray());
                    // Every page is scaled to the configured high-resolution size, whatever the
                    // PDF page size.
                    image = image.scaleImage(config.imageWidth_highresol,config.imageHeight_highresol);

                    if (imageformat == PNG) {
                        image.setMagick("PNG");
                        if (Ttp.commentslevel>=3) System.out.println("Set PNG");
                    }
                    else if (imageformat == JPEG) {
                        image.setMagick("JPEG");
                        if (Ttp.commentslevel>=3) System.out.println("Set JPEG");
                    }
                    else if (imageformat == TGA) {
                        image.setMagick("TGA");
                        if (Ttp.commentslevel>=3) System.out.println("Set TGA");
                    }

                    // Page i goes to slot i-1. sum totals the blob sizes for the log only.
                    imageBuffer.set(i-1,image.imageToBlob( info ));
                    size=((byte[])imageBuffer.get(i-1)).length;
                    if (Ttp.commentslevel>=3) System.out.println("the size= " + size);
                    sum+=size;
                }
                catch( MagickApiException ex )
                {
                    // The page's slot stays null here. Other exceptions reach the outer handler,
                    // with the same result.
                    if (Ttp.commentslevel>=3) System.out.println("****HtmlConverter.java genImages() MagickException: " + ex + ": " + ex.getReason() + ", " + ex.getDescription());
                }

            }catch (Exception t) {
                if (Ttp.commentslevel>=3) System.out.print("****HtmlConverter.java genImages()" + t.toString() +  " caught while running:\n\n");
            }
        }
        if (Ttp.commentslevel>=3) System.out.println("Total time >  " + (System.currentTimeMillis()-start_time) + " milli secs .");
        if (Ttp.commentslevel>=3) System.out.println("Total Size: " + sum + " bytes.\n");
	}

    public synchronized byte[] getPageBytes(int page, int width, int height){

        if (Ttp.commentslevel>=2) System.out.println("HtmlConverter.java: getPageBytes()");

        // Synchronized because every call imports from the shared reader. The page must lie in
        // 1..totalNumberPages. Out-of-range pages and any failure return null.
        int startpage = 1;
        PdfImportedPage pdfTmp;

        if (page <= totalNumberPages && page >= startpage)
        {
            try{

                // pages is fixed at 1, so the loop imports the requested page exactly once.
                int pages=1;

                // A fresh document with the shared one's size and margins, as in genImages.
                Document document = new Document(this.document.getPageSize(), this.document.leftMargin(),
                        this.document.rightMargin(), this.document.topMargin(), this.document.bottomMargin());
                ByteArrayOutputStream tmp_baos = new ByteArrayOutputStream();
                PdfWriter writer = PdfWriter.getInstance(document, tmp_baos);
                document.open();
                PdfContentByte cb = writer.getDirectContent();

                for (int i=0;i<pages ;i++ )
                {
                    document.newPage();
                    if (Ttp.commentslevel>=3) System.out.println("\tpdf_page_number: " + page);
                    pdfTmp = writer.getImportedPage(reader, page);

                    cb.addTemplate(pdfTmp, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);


                }

                document.close();
                if (Ttp.commentslevel>=3) System.out.println("Close document");
                writer.close();
                if (Ttp.commentslevel>=3) System.out.println("Close writer");

                try
                { // Invoke Constructors and Methods
                    ImageInfo        info = new ImageInfo();
                    byte[] pdf_data = tmp_baos.toByteArray();
                    // The ImageInfo size is set to the PDF's byte count as a decimal string, e.g.
                    // "48213" for 48213 bytes.
                    info.setSize(Integer.toString(pdf_data.length));
                    // Quality and interlace are set on the same info that is later passed to
                    // imageToBlob.
                    info.setQuality(75);

                    if (Ttp.commentslevel>=3) System.out.println("Quality> " + info.getQuality());
                    if (Ttp.commentslevel>=3) System.out.println("Density> " + info.getDensity());

                    info.setInterlace(LineInterlace);
                    if (Ttp.commentslevel>=3) {
                        System.out.print("Interlace type> ");
                        // This switch only names the interlace type for the log.
                        switch (info.getInterlace())
                        {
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

                    if (Ttp.commentslevel>=3) System.out.println("imageWidth> " + width);
                    if (Ttp.commentslevel>=3) System.out.println("imageHeight> " + height);

                    MagickImage image = new MagickImage( info, pdf_data);
                    // Scaled to the caller's width and height, not the configured size genImages
                    // uses.
                    image = image.scaleImage(width, height);


                    if (imageformat == PNG) {
                        image.setMagick("PNG");

                        if (Ttp.commentslevel>=3) System.out.println("Set PNG");
                    }
                    else if (imageformat == JPEG) {

                        // Only the JPEG branch sets a compression type explicitly.
                        image.setCompression(JPEGCompression);
                        image.setMagick("JPEG");

                        if (Ttp.commentslevel>=3) System.out.println("Set JPEG");
                    }
                    else if (imageformat == TGA) {
                        image.setMagick("TGA");

                        if (Ttp.commentslevel>=3) System.out.println("Set TGA");
                    }

                    if (Ttp.commentslevel>=3) System.out.println("Compression : " + image.getCompression());

                    byte[] tmpByte = image.imageToBlob( info );
                    if (Ttp.commentslevel>=3) System.out.println("the size of blob: " + tmpByte.length);
                    return tmpByte;
                }
                catch( MagickApiException ex )
                {
                    if (Ttp.commentslevel>=3) System.out.println("****HtmlConverter.java: getPageBytes() MagickException: " + ex +
                            ": " + ex.getReason() + ", " + ex.getDescription());

                    // Each Magick handler and the outer handler return null, so callers get null
                    // for any failure.
                    return null;
                }
                catch( MagickException ex )
                {
                    if (Ttp.commentslevel>=3) System.out.println("****HtmlConverter.java: getPageBytes() MagickException: " + ex );

                    return null;
                }

            }catch (Exception t) {
                if (Ttp.commentslevel>=3) System.out.print("****HtmlConverter.java: getPageBytes()" + t.toString()
                                            +  " caught while running:\n\n");

                return null;
            }
        }
        else {
            if (Ttp.commentslevel>=3) System.out.println("****HtmlConverter.java: getPageBytes() Out of range");
            return null;
        }
    }
	
	public synchronized byte[] getPageBytesfromFile(int page){
		
		if (Ttp.commentslevel>=2) System.out.println("HtmlConverter.java: getPageBytesfromFile()");
		
		// Example: page 7 gives "0000007", whose last four characters are "0007". Page 12345 gives
		// "2345", so only the low four digits of larger numbers are kept.
		String temp_name = "000000" + String.valueOf(page);
		// Ttp.ebook_file_name is read at each call, so a change to it applies to the next request.
		String baseName = Ttp.ebook_file_name;
		String suffix = ".png";
		// last four digits of the zero-padded page number
		String pageNumber = temp_name.substring(temp_name.length() - 4, temp_name.length());
		
		// There is no range check: any page number yields a path. A read failure that raises
		// MagickException returns null.
		String imagepath = pageprefix + baseName + pageNumber + suffix;
		
		if (Ttp.commentslevel>=2) System.out.println( "HtmlConverter.java: getPageBytesfromFile() imagepath= " + imagepath);
		
		try{
			ImageInfo imageinfo=new ImageInfo(imagepath);
			// The file is loaded without scaling and written back with the same ImageInfo it was
			// read with.
			MagickImage image=new MagickImage(imageinfo);
			
			byte[] tmpByte = image.imageToBlob( imageinfo );
            if (Ttp.commentslevel>=3) System.out.println("the size of blob: " + tmpByte.length);
            return tmpByte;
		}
		catch( MagickException ex )
                {
                    if (Ttp.commentslevel>=3) System.out.println("****HtmlConverter.java: getPageBytesfromFile() MagickException: " + ex );

                    return null;
                }
	}

    public  synchronized InputStream getImagesFromPdf(int page, int width, int height){
        if (Ttp.commentslevel>=2) System.out.println("HtmlConverter.java: getImagesFromPdf()");
        // getPageBytes returns null for an out-of-range page or a failed conversion, and so does
        // this method. The nested call re-enters this object's lock, which Java allows.
        byte[] blob_bytes = getPageBytes(page, width, height);
        if (blob_bytes == null) return null;
        // Wraps the whole blob as a stream, starting at offset 0.
        return  new ByteArrayInputStream(blob_bytes,0,blob_bytes.length);
    }

	public InputStream getImageFromImageBuffer(int page){
		 if (Ttp.commentslevel>=2) System.out.println("getImageFromImageBuffer()");
		 
		 // Serves the images stored by genImages. Before it runs, or for a page it failed to
		 // store, null is returned.
		 if( page <= totalNumberPages && page >= 1) {
		 	byte[] get_from_image_buff;
		 	
              try{
		 	      // Page p is read from slot p-1. A null imageBuffer or a null slot throws
		 	      // NullPointerException, which is caught below and turned into null.
		 	      get_from_image_buff = (byte [])imageBuffer.get(page -1);
                  return new ByteArrayInputStream(get_from_image_buff,0,get_from_image_buff.length);
              }
              catch (Exception t) {
              if (Ttp.commentslevel>=3) System.out.print("****HtmlConverter.java: getImageFromImageBuffer()" + t.toString() +
                                          " caught while running:\n\n");
                  
		 		  return null;
              }
		 }
         else {
         if (Ttp.commentslevel>=3) System.out.println("****HtmlConverter.java: getImageFromImageBuffer() Out of range");
         return null;
         }

	}
}
