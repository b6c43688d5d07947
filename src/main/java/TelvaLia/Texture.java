/*
 * Turns book page images and fixed book-part images into OpenGL textures. Each read method builds
 * a source (a file path, a PDF page rendered by config.converter, a buffered image or a byte
 * stream) and hands it to one of three loaders, which keeps the decoded pixels and size. Page
 * reads pick the loader by config.imageformat, while fixed parts, page materials and named files
 * always go to the PNG loader. The size, status and pixel getters also choose by
 * config.imageformat, so after a PNG-only read they return that image only when the format is PNG.
 * setupMipmapsTexturing must follow a successful read, since it uploads whatever the selected
 * loader currently holds.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;
import gl4java.awt.GLCanvas;

import java.io.ByteArrayInputStream;

/**
 * Wraps a PNG, a JPEG and a TGA loader and routes page reads to one of them by config.imageformat,
 * so dimensions and pixels always come from whichever loader last read an image.
 */
public class Texture implements GLEnum,CONSTANTS {
    
    Configuration config = null;
    GLCanvas canvas = null;
    GLFunc gl = null;
    GLUFunc glu= null;
    
    // imageformat == 0 , PNG files 
    // imageformat == 1 , JPEG files
    // imageformat == 2 , TGA files
    
        String prefix = null;
        
        int page_no = 0;
        /**
         * Holds a single entry, and every path built here ends with suffix[0], ".png", even when
         * config.imageformat sends the file to the JPEG or TGA loader.
         */
        String[] suffix = {".png"};

        /**
         * Indexed by readFixedTexture and readBookTexture, so valid indexes are 0 to 9; any other
         * index throws ArrayIndexOutOfBoundsException before a loader is called.
         */
        String[] fixed_fname = {
            "image",
            "bookfront_edge",
            "bookSide",
            "book_front_cover",
            "book_back_cover",
            "book_spine",
            "page_edge",
            "pageMaterial400x400",
            "cover_material" ,
            "border"
        };
        
        /**
         * Overwritten by each file read, so it holds only the most recent path; here it is read
         * back only for logging.
         */
        String texturepath = null;

    	/**
    	 * The three loaders are created once in the constructor and reused; each keeps the last
    	 * image it decoded until its next read.
    	 */
    	PublicPngTextureLoader	pngtexLoader = null;	
    	PublicJPEGTextureLoader	jpegtexLoader = null;
    	PublicTGATextureLoader	tgatexLoader = null;
        
        public Texture(GLFunc gl, GLUFunc glu, Configuration config) {
            
            super();
            this.canvas = canvas;
            this.gl = gl;
            this.glu = glu;
            this.config = config;
            pngtexLoader = new PublicPngTextureLoader(gl,glu);
            jpegtexLoader = new PublicJPEGTextureLoader(gl,glu);
            tgatexLoader = new PublicTGATextureLoader(gl,glu);
            // Copied from Ttp.prefix once, so later changes to Ttp.prefix do not reach fixed,
            // material or named-file paths; page files instead read Ttp.pagePrefix anew on every
            // call.
            prefix = Ttp.prefix;
            
        }
        
        public boolean readPageTextureFromFile(int i) {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("Texture.java: readPageTextureFromFile() ");
        	String page_no = "000000"+i;
        	String file_name = Ttp.ebook_file_name;
        	String prefix = Ttp.pagePrefix;
        	// keep the last four digits of the zero-padded page number
        	page_no = page_no.substring(page_no.length()-4,page_no.length());
        	// For example, i = 7 gives "0000007", trimmed to "0007", so the path is pagePrefix +
        	// ebook_file_name + "0007.png"; i = 12345 keeps only "2345", so pages 10000 apart map
        	// to the same file name.
        	texturepath = prefix+file_name+page_no+suffix[0];
        	if (Ttp.commentslevel >= 3)
        		System.out.println("Texture.java: texturepath=  "+texturepath);
        	// With an unknown format no file is read and false is returned.
        	if (config.imageformat == PNG)
        		return pngtexLoader.readTexture(texturepath);
        	else if (config.imageformat == JPEG)
        		return jpegtexLoader.readTexture(texturepath);
        	else if (config.imageformat == TGA)
        		return tgatexLoader.readTexture(texturepath);
        	return false;
        }
        
        public boolean readPageTextureFromPdfReader(int i, int pagewidth, int pageheight) {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("readPageTextureFromPdfReader()");
        	boolean loadingResult = false;
        	// The converter is called only inside the matching branch, so an unknown format never
        	// renders the page and the result stays false.
        	if (config.imageformat == PNG)
        		loadingResult = pngtexLoader.publicreadTexture(config.converter.getImagesFromPdf(i,pagewidth,pageheight));
        	else if (config.imageformat == JPEG)
        		loadingResult = jpegtexLoader.publicreadTexture(config.converter.getImagesFromPdf(i,pagewidth,pageheight));
        	else if (config.imageformat == TGA)
        		loadingResult = tgatexLoader.publicreadTexture(config.converter.getImagesFromPdf(i,pagewidth,pageheight));
        	if (Ttp.commentslevel >= 3)
        		System.out.println("finish Reading image Data>> ");
        	return loadingResult;
        }
        
        public boolean readPageTextureFromBuffer(int i, int page_width,
				int page_height) {
			if (Ttp.commentslevel >= 2)
				System.out.println("readPageTextureFromBuffer()");
			boolean loadingResult = false;
			// Options 0 and 1 both render the page through the PDF reader and differ only in their
			// log text; option 2 takes an already buffered image; any other value returns false
			// without loading.
			switch (config.bufferingOption) {
			case 0:
				if (Ttp.commentslevel >= 3)
					System.out.println("Windowing technique");
				loadingResult = readPageTextureFromPdfReader(i, page_width,
						page_height);
				break;
			case 1:
				if (Ttp.commentslevel >= 3)
					System.out.println("Direct one");
				loadingResult = readPageTextureFromPdfReader(i, page_width,
						page_height);
				break;
			case 2:
				if (Ttp.commentslevel >= 3)
					System.out.println("Direct two");
				loadingResult = readPageTextureFromImageBuffer(i);
				break;
			default:
				break;
			}
			return loadingResult;
		}
        public boolean readPageTextureFromImageBuffer(int i) {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("readPageTextureFromImageBuffer()");
        	// Fetches the buffered image only inside the matching branch, so an unknown format
        	// leaves the buffer untouched.
        	if (config.imageformat == PNG)
        		return pngtexLoader.publicreadTexture(config.converter.getImageFromImageBuffer(i));
        	else if (config.imageformat == JPEG)
        		return jpegtexLoader.publicreadTexture(config.converter.getImageFromImageBuffer(i));
        	else if (config.imageformat == TGA)
        		return tgatexLoader.publicreadTexture(config.converter.getImageFromImageBuffer(i));
        	return false;
        }
        
        public boolean readPageTextureFromInputStream(ByteArrayInputStream in) {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("readPageTextureFromInputStream()");
        	// The stream goes unchanged to the chosen loader; with an unknown format it is left
        	// unread.
        	if (config.imageformat == PNG)
        		return pngtexLoader.publicreadTexture(in); 
        	else if (config.imageformat == JPEG)
        		return jpegtexLoader.publicreadTexture(in);
        	else if (config.imageformat == TGA)
        		return tgatexLoader.publicreadTexture(in);
        	return false;
        }

        public boolean readFixedTexture(int i) {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("readFixedTexture()");
        	if (i == 0 && Ttp.commentslevel >= 3) 
        		System.out.println("image should not appear here");
        	
        	// Always uses the PNG loader whatever the format; for example, i = 9 reads prefix +
        	// "border.png".
        	texturepath = prefix+fixed_fname[i]+suffix[0];
        		if (Ttp.commentslevel >= 3)
        			System.out.println("texture path"+texturepath);
        	return pngtexLoader.readTexture(texturepath);
        }

        public boolean readPageMaterial(int i) {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("readPageMaterial()");
        	String page_no = "000000"+i;
        	// Keeps the last two digits, so i = 3 gives prefix + "pageMaterial03.png" and i = 123
        	// gives "pageMaterial23.png".
        	page_no = page_no.substring(page_no.length()-2,page_no.length());
        	texturepath = prefix+"pageMaterial"+page_no+suffix[0];
        	if (Ttp.commentslevel >= 3)
        		System.out.println("Page Material> "+texturepath);

        	return pngtexLoader.readTexture(texturepath);
        }
        
        public boolean readTextureFromFile(String filename) {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("readTextureFromFile()");
        	// The filename is given without extension, because ".png" is appended here.
        	texturepath = prefix+filename+suffix[0];
		if (Ttp.commentslevel >= 3)
			System.out.println("texture path"+texturepath);
        	return pngtexLoader.readTexture(texturepath);
        }
        
        public boolean readBookTexture(int i) {
        	// Builds the same path as readFixedTexture, but its notice for index 0 shows from
        	// level 2, and it prints no entry message.
        	if (i == 0 && Ttp.commentslevel >= 2) 
        		System.out.println("image should not appear here");
        	texturepath = prefix+fixed_fname[i]+suffix[0];
        	if (Ttp.commentslevel >= 3)
        		System.out.println("texture path"+texturepath);
        	return pngtexLoader.readTexture(texturepath);
        }
        
        public boolean isOk() {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("IsOK");
        	// Reports the state of the loader selected by format, which is not the one that did
        	// the last read when a PNG-only method was used under another format.
        	if (config.imageformat == PNG)
        		return pngtexLoader.isOk();
        	else if (config.imageformat == JPEG)
        		return jpegtexLoader.isOk();
        	else if (config.imageformat == TGA)
        		return tgatexLoader.isOk();
        	return false;
        }
        
        /**
         * Returns 0 when the format is unknown, so callers get an empty size rather than an
         * error.
         */
        public final int getImageWidth() {
        	if (config.imageformat == PNG)
        		return pngtexLoader.getImageWidth();
        	else if (config.imageformat == JPEG)
        		return jpegtexLoader.getImageWidth();
        	else if (config.imageformat == TGA)
        		return tgatexLoader.getImageWidth();
        	return 0;
        }
        
        public final int getImageHeight() {
        	if (config.imageformat == PNG)
        		return pngtexLoader.getImageHeight();
        	else if (config.imageformat == JPEG)
        		return jpegtexLoader.getImageHeight();
        	else if (config.imageformat == TGA)
        		return tgatexLoader.getImageHeight();
        	return 0;
        }
    
        public final byte[] getPNGTexture()
        {
            return pngtexLoader.getTexture();
        }
        
        public final byte[] getTGATexture()
        {
            return tgatexLoader.getTexture();
        }
        
        public final byte[] getTexture() {
        	if (Ttp.commentslevel >= 2)
        		System.out.println("Texture: getTexture()>>");
        	// The JPEG loader supplies getTexture1D, while PNG and TGA use getTexture; null comes
        	// back for an unknown format.
        	if (config.imageformat == PNG)
        		return getPNGTexture();
        	else if (config.imageformat == JPEG)
        		return jpegtexLoader.getTexture1D();
        	else if (config.imageformat == TGA)
        		return getTGATexture();
        	return null;
        }
        
    
    void setupMipmapsTexturing(int currentFrontTexture) {
        
	// Binding comes first because the texture parameters and the mipmap upload below all act on
	// the texture bound to unit 0.
	gl.glActiveTextureARB(GL_TEXTURE0_ARB);
	gl.glBindTexture(GL_TEXTURE_2D, currentFrontTexture);

        // Modulate multiplies each texel by the current color and lighting instead of replacing
        // them.
        gl.glTexEnvf(GL_TEXTURE_ENV, GL_TEXTURE_ENV_MODE, GL_MODULATE);

	gl.glTexParameteri(GL_TEXTURE_2D,GL_TEXTURE_WRAP_S,GL_REPEAT);
	gl.glTexParameteri(GL_TEXTURE_2D,GL_TEXTURE_WRAP_T,GL_REPEAT);
	gl.glTexParameteri(GL_TEXTURE_2D,GL_TEXTURE_MAG_FILTER,GL_LINEAR);
	gl.glTexParameteri(GL_TEXTURE_2D,GL_TEXTURE_MIN_FILTER,GL_LINEAR);
        
//------ declaring the local variables -----------------------------
        int page_width = getImageWidth();
        int page_height = getImageHeight();
//------ declaring the local variables -----------------------------
        
        switch (config.imageformat) {
            case PNG:   if (Ttp.commentslevel >= 3) System.out.println("PNG");
                                    // Three components, so the buffer must hold 3 bytes per pixel,
                                    // for example 480000 bytes for 400 by 400; gluBuild2DMipmaps
                                    // rescales sizes that are not powers of two before building
                                    // the levels.
                                    glu.gluBuild2DMipmaps(GL_TEXTURE_2D,
                                    3,
                                    pngtexLoader.getImageWidth(),
                                    pngtexLoader.getImageHeight(),
                                    GL_RGB,
                                    GL_UNSIGNED_BYTE, /* type */
                                    pngtexLoader.getTexture()); /* texels */ 
                                    break;
            case JPEG: if (Ttp.commentslevel >= 3) System.out.println("JPEG");
                                 // RGBA needs 4 bytes per pixel, so a 400 by 400 page must supply
                                 // 640000 bytes from getTexture1D.
                                 glu.gluBuild2DMipmaps(GL_TEXTURE_2D,
                            GL_RGBA,
                            page_width,
                            page_height,
                                GL_RGBA,
                                GL_UNSIGNED_BYTE, /* type */
                                getTexture()); /* texels */
                                break;
            case TGA:   if (Ttp.commentslevel >= 3) System.out.println("TGA");
                                     // Like the PNG case, three bytes per pixel, but size and
                                     // pixels come through the format-dispatching getters.
                                     glu.gluBuild2DMipmaps(GL_TEXTURE_2D,
                                    GL_RGB,
                                    page_width,
                                    page_height,
                                    GL_RGB,
                                    GL_UNSIGNED_BYTE, /* type */
                                    getTexture()); /* texels */
                                   break;
            // An unknown format leaves the texture bound with its parameters set but no image
            // uploaded.
            default: break;
        
        }
        
        
	}
}
