/*
 * Loads page and book images into byte arrays for OpenGL texturing, then builds mipmaps from them.
 * It uses one of three format loaders (PNG, JPEG, TGA), picked on each call by config.imageformat.
 * Page images come from numbered files, from the converter's PDF rendering or image buffer, or
 * from a byte stream. Book parts, page materials and named files always use the PNG loader, with
 * paths built from prefix. The decoded image stays in the loader that read it, so width, height,
 * getTexture and setupMipmapsTexturing all report that loader's last read. Console tracing is
 * gated by Ttp.commentslevel.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.awt.GLCanvas;

import java.io.ByteArrayInputStream;

public class Texture implements GLEnum, CONSTANTS
{

	/**
	 * Supplies imageformat, bufferingOption and converter, read anew on every call; changing
	 * imageformat between a read and getTexture makes the getter query a different loader than the
	 * one that decoded the image.
	 */
	Configuration config = null;
	GLCanvas canvas = null;
	GLFunc gl = null;
	GLUFunc glu = null;

	String prefix = null;
	int page_no = 0;
	/**
	 * Only index 0 is read; every path built below ends with it.
	 */
	String [] suffix = {  ".png" };

	// Edit this for extensibility
	String [] fixed_fname = { "image", "bookfront_edge", 	
	"bookSide", "book_front_cover", 
	"book_back_cover", "book_spine",  
	"page_edge", "pageMaterial400x400" , "cover_material", "border"};

	/**
	 * Holds the path built by the most recent file read and is overwritten by each one.
	 */
	String texturepath = null;

	// Edit this for extensibility
	PublicPngTextureLoader pngtexLoader = null;
	PublicJPEGTextureLoader jpegtexLoader = null;
	PublicTGATextureLoader tgatexLoader = null;



	/**
	 * All three loaders are created here on the same gl and glu, so switching imageformat later
	 * needs no new loader; prefix is copied once, so later changes to Ttp.prefix do not reach the
	 * book, material or named-file reads.
	 */
	public Texture(GLFunc gl, GLUFunc glu, Configuration config) {
		this.canvas = canvas;
		this.gl = gl;
		this.glu = glu;        
		this.config = config;
		pngtexLoader = new PublicPngTextureLoader(this.gl,this.glu);
		jpegtexLoader = new PublicJPEGTextureLoader( this.gl,this.glu);
		tgatexLoader = new PublicTGATextureLoader( this.gl,this.glu);
		prefix = Ttp.prefix;    	
	}

	/**
	 * Path is pagePrefix + ebook_file_name + the last four digits of the zero-padded page number +
	 * ".png"; page 7 gives "0000007", keeping "0007", while page 12345 gives "00000012345",
	 * keeping "2345". Returns false without loading when imageformat matches none of the three
	 * formats.
	 */
	public  boolean readPageTextureFromFile(int intPageRead ){

		if ( Ttp.commentslevel >= 2 ) System.out.println("Texture.java: readPageTextureFromFile() ");
		String temp = new StringBuffer("000000").append(intPageRead).toString();
		String ebook_file_name = Ttp.ebook_file_name;
		String pagePrefix = Ttp.pagePrefix;

		// Page number padded to four digits after the ebook file name
		String temp2 = temp.substring(temp.length()-4,temp.length());
		texturepath = new StringBuffer(pagePrefix).append(ebook_file_name).append(temp2).append(suffix[0]).toString();   	

		if ( config.imageformat == PNG ) {    	   
			return pngtexLoader.readTexture( texturepath );    	   
		} else if ( config.imageformat == JPEG ) {
			return jpegtexLoader.readTexture( texturepath );
		} else if ( config.imageformat == TGA ) {
			return tgatexLoader.readTexture( texturepath );   	   
		}	
		return false;

	}

	/**
	 * The converter renders page intPageRead at ww by hh and its result goes to the active loader;
	 * for an unknown format the converter is never called and false is returned.
	 */
	public  boolean readPageTextureFromPdfReader(int intPageRead, int ww, int hh){
		if ( Ttp.commentslevel >= 2 ) System.out.println("readPageTextureFromPdfReader()");
		boolean loadingok = false; //didn't load

		// Request an image for the page from the PdfReader
		if ( config.imageformat == PNG ) {    	   
			loadingok = pngtexLoader.publicreadTexture( config.converter.getImagesFromPdf(intPageRead, ww, hh )); 	   
		} else if ( config.imageformat == JPEG ) {
			loadingok = jpegtexLoader.publicreadTexture( config.converter.getImagesFromPdf(intPageRead, ww, hh )); 
		} else if ( config.imageformat == TGA ) {	   
			loadingok = tgatexLoader.publicreadTexture( config.converter.getImagesFromPdf(intPageRead, ww, hh )); 	   
		}
		if ( Ttp.commentslevel >= 3 ) System.out.println("finish Reading image Data>> ");
		return loadingok;
	}

	// Decide how to load it.. by buffering technique or by direct way to the converter (no buffering)
	public  boolean readPageTextureFromBuffer(int intPageRead, int ww, int hh){

		boolean result = false;

		if ( Ttp.commentslevel >= 2 ) System.out.println("readPageTextureFromBuffer()");
		// Options 0 and 1 both render from the PDF with ww and hh, option 2 takes the buffered
		// image and ignores ww and hh, and any other value loads nothing and returns false.
		switch ( config.bufferingOption )
		{
		case 0: // Windowing technique
			if ( Ttp.commentslevel >= 3 ) System.out.println("Windowing technique");
			result =  readPageTextureFromPdfReader( intPageRead, ww, hh ); // Have to read from the PDFREader..		
			break;
		case 1: // Direct one	
			if ( Ttp.commentslevel >= 3 ) System.out.println("Direct one");
			result = readPageTextureFromPdfReader( intPageRead, ww, hh );
			break;
		case 2: // Direct two	
			if ( Ttp.commentslevel >= 3 ) System.out.println("Direct two");
			result = readPageTextureFromImageBuffer( intPageRead );
			break;

		}
		return result;
	}

	/**
	 * Fetches the page by number from the converter's image buffer instead of rendering it.
	 */
	public  boolean readPageTextureFromImageBuffer(int intPageRead){
		if ( Ttp.commentslevel >= 2 ) System.out.println("readPageTextureFromImageBuffer()");	
		if ( config.imageformat == PNG ) {    	   
			return pngtexLoader.publicreadTexture( config.converter.getImageFromImageBuffer(intPageRead )); 
		} else if ( config.imageformat == JPEG ) {
			return jpegtexLoader.publicreadTexture( config.converter.getImageFromImageBuffer(intPageRead )); 
		} else if ( config.imageformat == TGA ) {
			return tgatexLoader.publicreadTexture( config.converter.getImageFromImageBuffer(intPageRead )); 	   
		}
		return false;
	}

	/**
	 * The stream goes unchanged to the loader matching imageformat; an unknown format leaves it
	 * unread.
	 */
	public  boolean readPageTextureFromInputStream(ByteArrayInputStream input){
		if ( Ttp.commentslevel >= 2 ) System.out.println("readPageTextureFromInputStream()");

		if ( config.imageformat == PNG ) {    	   
			return pngtexLoader.publicreadTexture( input);    	   
		} else if ( config.imageformat == JPEG ) {
			return jpegtexLoader.publicreadTexture( input);
		} else if ( config.imageformat == TGA ) {
			return tgatexLoader.publicreadTexture( input);	   
		}
		return false;

	}


	/**
	 * i indexes fixed_fname, so it must be 0 to 9; i = 1 gives prefix + "bookfront_edge.png".
	 * Index 0 is only reported at trace level 3 and is still loaded.
	 */
	public  boolean readFixedTexture(int i){

		if ( Ttp.commentslevel >= 2 ) System.out.println("readFixedTexture()");
		if ( i == 0 )	if ( Ttp.commentslevel >= 3 ) System.out.println("image should not appear here");		    
		texturepath = new StringBuffer().append( prefix ).append(fixed_fname[i]).append(suffix[0]).toString();   	
		if ( Ttp.commentslevel >= 3 )	System.out.println("texture path"+texturepath);

		return pngtexLoader.readTexture( texturepath );   	   

	}

	/**
	 * Keeps just the last two digits of the zero-padded number: page 3 loads "pageMaterial03.png",
	 * while 145 and 45 both load "pageMaterial45.png".
	 */
	public boolean readPageMaterial( int pageNo ) { // load the material of the page , not text or images
		if ( Ttp.commentslevel >= 2 ) System.out.println("readPageMaterial()");
		String temp = new StringBuffer("000000").append(pageNo).toString();
		String temp2 = temp.substring(temp.length()-2,temp.length());
		texturepath = new StringBuffer().append( prefix  ).append("pageMaterial"+temp2).append(suffix[0]).toString();   	

		if ( Ttp.commentslevel >= 3 ) System.out.println("Page Material> "+ texturepath);

		return pngtexLoader.readTexture( texturepath );   	   

	}


	/**
	 * fileName is given without extension; prefix and ".png" are added around it.
	 */
	public boolean readTextureFromFile( String fileName ) {		
		if ( Ttp.commentslevel >= 2 ) System.out.println("readTextureFromFile()");
		texturepath = new StringBuffer().append( prefix  ).append(fileName).append(suffix[0]).toString();   	
		if ( Ttp.commentslevel > 2 ) System.out.println("texture path"+texturepath);
		return pngtexLoader.readTexture( texturepath );   	   
	}


	/**
	 * Builds the same path as readFixedTexture, but warns about index 0 at trace level 2 and
	 * prints no entry trace.
	 */
	public  boolean readBookTexture( int i){

		if ( i == 0 )	if ( Ttp.commentslevel >= 2 ) System.out.println("image should not appear here");		    
		texturepath = new StringBuffer().append( prefix ).append(fixed_fname[i]).append(suffix[0]).toString();   	
		if ( Ttp.commentslevel  >= 3)	System.out.println("texture path"+texturepath);
		return pngtexLoader.readTexture( texturepath );   	   
	}

	/**
	 * Reports the status of the loader for the current imageformat, or false for an unknown
	 * format.
	 */
	public boolean isOk(){  
		if ( Ttp.commentslevel >= 2 ) System.out.println("IsOK");
		if ( config.imageformat == PNG ) {
			return pngtexLoader.isOk();
		} else if ( config.imageformat == JPEG ) {
			return jpegtexLoader.isOk();

		} else if ( config.imageformat == TGA ) {
			return tgatexLoader.isOk();
		}	
		return false;

	}
	/**
	 * Falls back to 0 for an unknown format, as getImageHeight does.
	 */
	public final int getImageWidth(){
		if ( config.imageformat == PNG ) {
			return pngtexLoader.getImageWidth();
		} else if ( config.imageformat == JPEG ) {
			return jpegtexLoader.getImageWidth();

		} else if ( config.imageformat == TGA ) {
			return tgatexLoader.getImageWidth();
		}	
		return 0;
	}

	public  final int getImageHeight(){
		if ( config.imageformat == PNG ) {
			return pngtexLoader.getImageHeight();
		} else if ( config.imageformat == JPEG ) {
			return jpegtexLoader.getImageHeight();
		} else if ( config.imageformat == TGA ) {
			return tgatexLoader.getImageHeight();
		}	
		return 0;	
	}

	public final byte [] getPNGTexture(){
		return pngtexLoader.getTexture();
	}

	public final byte[] getTGATexture(){
		return tgatexLoader.getTexture(); 	
	}

	/**
	 * PNG and TGA return the loader's getTexture data, JPEG its getTexture1D data, and an unknown
	 * format returns null.
	 */
	public final byte [] getTexture() {
		if ( Ttp.commentslevel >= 2 ) System.out.println("Texture: getTexture()>>");
		if ( config.imageformat == PNG ) {
			return getPNGTexture(); // Get the 2D 

		} else if ( config.imageformat == JPEG ) {
			return jpegtexLoader.getTexture1D(); // JPEG data comes as a flat array for mipmapping
		} else if ( config.imageformat == TGA ) {
			return getTGATexture(); 
		}	
		return null;
	}

	/**
	 * Binds texId on texture unit 0, sets modulate mode, repeat wrapping and linear filters, then
	 * uploads mipmaps from the current format's loader; a read in that format must come first,
	 * since the width, height and bytes are whatever that loader last decoded.
	 */
	void setupMipmapsTexturing(int texId)
	{
		// make sure your are bound to the correct Texture id
		gl.glActiveTextureARB(GLEnum.GL_TEXTURE0_ARB);
		gl.glBindTexture(GLEnum.GL_TEXTURE_2D,texId);
		gl.glTexEnvf(GLEnum.GL_TEXTURE_ENV,GLEnum.GL_TEXTURE_ENV_MODE,GLEnum.GL_MODULATE);

		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_WRAP_S, GLEnum.GL_REPEAT);
		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_WRAP_T, GLEnum.GL_REPEAT);
		// bilinear filtering
		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_MAG_FILTER, GLEnum.GL_LINEAR);
		gl.glTexParameteri(GLEnum.GL_TEXTURE_2D, GLEnum.GL_TEXTURE_MIN_FILTER, GLEnum.GL_LINEAR);

		int width = getImageWidth();
		int height = getImageHeight();

		// mipmapping
		if ( config.imageformat == PNG ) {
			if ( Ttp.commentslevel >= 3 ) System.out.println("PNG");
			// Three components with GL_RGB means the byte array holds width × height × 3 bytes;
			// the JPEG branch expects 4 bytes per pixel as RGBA, and the TGA branch 3 as RGB.
			glu.gluBuild2DMipmaps(GL_TEXTURE_2D, 3, pngtexLoader.getImageWidth(),  pngtexLoader.getImageHeight(), GL_RGB, GL_UNSIGNED_BYTE,pngtexLoader.getTexture());
		} 
		else if ( config.imageformat == JPEG ) {
			if ( Ttp.commentslevel >= 3 ) System.out.println("JPEG");
			glu.gluBuild2DMipmaps(GL_TEXTURE_2D, GL_RGBA, width, height, GL_RGBA, GL_UNSIGNED_BYTE,  getTexture());

		}
		else if ( config.imageformat == TGA ) {
			if ( Ttp.commentslevel >= 3 ) System.out.println("TGA");
			glu.gluBuild2DMipmaps(GL_TEXTURE_2D, GL_RGB, width, height, GL_RGB, GL_UNSIGNED_BYTE,  getTexture());
		}	

	}

}
