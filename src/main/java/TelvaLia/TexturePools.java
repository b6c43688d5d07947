/*
 * Keeps a map from page number to Page records holding each page's image bytes, size, load level,
 * texture name and noise level, and fills them in a fixed order. doInitialized must run first: it
 * stores the configuration, creates an empty Page for every page from 0 to lastPage, preloads
 * high-resolution images for pages from..to, applies noise levels from the page log file, and then
 * loads anchor pages, adding their numbers to the two lists shared with the caller. Images come
 * either from pre-rendered files (putTexturefromFile) or from config.converter at a requested size
 * (putTexture, newPageTexture, newPage). Each method that reads or writes the map directly is
 * synchronized on this object, and a level of 0 marks a page with no image.
 */
package TelvaLia;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class holds the textures 
 */
public class TexturePools implements CONSTANTS {
    /**
     * Cache for the textures
     */
    private Map cache;
    /**
     * Per-page record kept in the cache; level tells whether and how an image has been loaded,
     * while textureLevel holds the noise level from the page log file and is separate from it.
     */
    class Page {
	/**
	 * Texture name set by callers through TexturePools.setTexName; stays 0 until then, and 0 is
	 * also what the lookups return for a page with no record.
	 */
	private int texName;
	private byte []imageBuffer;
        /**
         * 0 means no image yet; it becomes config.maxlevel after a file read, 1 after
         * newPageTexture, and the given level after putTexture or newPage, and putTexturefromFile
         * reads a file only while it is 0.
         */
        private int level;
        private int imageWidth, imageHeight;
        /**
         * Noise level from the page log file; starts at 0 for a default Page and at 1 for one
         * built with an image.
         */
        private int textureLevel;
	/**
	 * Builds the empty record that doInitialized puts in the map for every page before any image
	 * is loaded.
	 */
	public Page(){
            if (Ttp.commentslevel >= 2)
                System.out.println("TexturePools.java: Page() default");
                setTexName(0);
                setTextureLevel(0);
 		setImageBuffer(null);
		setImageWidth(0);
		setImageHeight(0);
		setLevel(0);
	}
	/**
	 * Used by newPage; the buffer may be null if rendering failed, and level is stored as given,
	 * so a nonzero level here makes putTexturefromFile treat the page as read even without bytes.
	 */
	public Page(byte[]image, int level, int width, int height){
            if (Ttp.commentslevel >= 2)
                System.out.println("TexturePools.java: Page() 3 arguments");
		setTexName(0);
		setImageBuffer(image);
		setLevel(level);
		setImageWidth(width);
		setImageHeight(height);
                setTextureLevel(1);
	}
	public void setTexName(int name){
		texName 	= name;
	}
	public void setImageBuffer(byte[] imageBuffer){
		this.imageBuffer= imageBuffer;
	}
	public void setLevel(int level){
		this.level 	= level;
	}
	public void setImageWidth(int width){
		this.imageWidth = width;
	}
	public void setImageHeight(int height){
		this.imageHeight = height;
	}
        public void setTextureLevel(int level){
            this.textureLevel = level;
        }
        /**
         * Adds value to the current level rather than replacing it, so a page at 0 with value 1
         * reaches level 1 and from then on counts as initialized.
         */
        public void incrLevel(int value){
            this.level += value;
        }
        
	public int getTexName(){ 
		return texName;
	}
	public byte[] getImageBuffer(){
		return imageBuffer;
	}
	public int getLevel(){
		return level;
	}
	public int getImageWidth(){
		return imageWidth;
	}
	public int getImageHeight(){
		return imageHeight;
	}
	public int getTextureLevel(){
		return textureLevel;
	}
}
/**
 * Stays null until doInitialized assigns it, since the constructor has no config parameter; every
 * loading and level method dereferences it, so none may run before doInitialized.
 */
private Configuration config = null;
private Parameters parameters = null;
/**
 * Inclusive range of page numbers preloaded from files by readingPreCompilePages, set in the
 * constructor from Parameters.
 */
private int from =0, to=1;

//list save the pages for anchoing
private List anchorListRight = null, anchorListLeft = null;

	/**
	 * Creates the textures
	 */
	public TexturePools(int cache_size, Parameters parameters, List anchorListLeft, List anchorListRight) {
            if (Ttp.commentslevel >= 2)
                System.out.println("TexturePools.java: TexturePools()");
            // cache_size is only the initial capacity of the map; it grows past it as pages are
            // added, and no method here removes entries.
            cache=new HashMap(cache_size, 0.75F);
            this.config = config;
            this.parameters=parameters;
            this.from=parameters.getpageFrom();
            this.to = parameters.getpageTo();
            // These lists are shared with the caller, which is why appends below lock each list
            // object rather than this pool.
            this.anchorListRight= anchorListRight;
            this.anchorListLeft= anchorListLeft;
            if (Ttp.commentslevel >= 2){
                System.out.println("TexturePools.java:");
                System.out.println("TexturePools.java: from= "+from);
                System.out.println("TexturePools.java: to= "+to);
            }
	}

	/**
	 * initialize all the parameters and Construct the PageImage's content
	 */
	public void doInitialized(Configuration config){
            if (Ttp.commentslevel >= 2)
                System.out.println("TexturePools.java: doInitialized()");
            // Must be assigned before the steps below, all of which read sizes, levels, file names
            // and the converter from config.
            this.config=config;
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: lastPage> "+config.lastPage);
            // Creates records for pages 0 through lastPage inclusive; pages below firstPage still
            // get entries, and every load except newPage succeeds only for numbers that have one.
            for(int page_no=0; page_no<=config.lastPage; page_no++){//Initial texture
                //create a Page object
                initializePage(page_no);
            }
            // Order matters: noise levels and file loads need the records created above, and pages
            // preloaded here make the anchor step's putTexturefromFile calls return true without
            // reading again.
            readingPreCompilePages();
            setNoizelevel();
            readingAnchorPages();
	}

    /**
     * reading pre-compiled pages from files
     * return None
     */
    protected void readingPreCompilePages(){
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: readingPreCompilePages()");
        // The result is ignored, so a missing file leaves the page at level 0 with no image and no
        // low-resolution fallback.
        for(int page_no=this.from; page_no<=this.to; page_no++){
            if (Ttp.commentslevel >= 3){
                System.out.println("TexturePools.java: page_no= "+page_no);
                System.out.println("TexturePools.java: maxlevel= "+config.maxlevel);
            }
            putTexturefromFile(page_no, config.maxlevel, config.imageWidth_highresol, config.imageHeight_highresol);
        }
        Ttp.messagesState=2;
    }
    
    /**
     * set the table of page noize level
     */
    protected void setNoizelevel(){
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: setNoizelevel()");
        try{
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: Page noize level log file: "+config.page_log_file);
            // Each line holds three integers: first page, last page (inclusive) and noise level;
            // blank lines are skipped. Only IOException is caught, so a line with fewer tokens or
            // a non-integer throws out of this method, after the file is closed. If the file
            // cannot be opened, pages keep the texture levels set by their constructor.
            BufferedReader reader = new BufferedReader(new FileReader(config.page_log_file));
            try{
                String line;
                while ((line = reader.readLine())!= null){
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: current line> "+line);
                    StringTokenizer st2 = new StringTokenizer(line);
                    if (!st2.hasMoreTokens())
                        continue;
                    int pageFrom = Integer.parseInt(st2.nextToken());
                    int pageTo = Integer.parseInt(st2.nextToken());
                    int level = Integer.parseInt(st2.nextToken());
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: run() (pageFrom, pageTo, noize level)= ("+pageFrom+", "+pageTo+", "+level+")");
                    // The range is inclusive; when pageFrom is greater than pageTo nothing is set,
                    // and for overlapping ranges the later line wins.
                    for (int i= pageFrom; i<=pageTo; i++)
                        setPageMaterialLevel(i, level);
                }
            }finally{
                reader.close();
            }
        }
        catch(IOException e){
            if (Ttp.commentslevel >= 3)
                System.out.println("****TexturePools.java: IOException: "+e);
        }
    }
    
    /**
     * reading the pages for anchoring
     * return None
     */
    protected void readingAnchorPages(){
        int leftPage = -1, rightPage = 0;
        String anchor_pages;
        StringTokenizer st;
        int first_page=config.firstPage;
        int last_page=config.lastPage;
        try{
            if (Ttp.commentslevel >= 2)
                System.out.println("TexturePools.java: reading Anchor Pages from .ash file");
            // Only the first line is read. It holds page numbers separated by whitespace; an empty
            // file, like an empty line, holds none.
            BufferedReader reader = new BufferedReader(new FileReader(config.anchoring_file));
            anchor_pages = reader.readLine();
            reader.close();
            st= new StringTokenizer(anchor_pages == null ? "" : anchor_pages);
            int cur_page;
            while (st.hasMoreTokens()){
                cur_page = Integer.parseInt(st.nextToken());
                if (Ttp.commentslevel >= 3)
                    System.out.println("TexturePools.java: run() Anchored page= "+cur_page);
                // Anchor pages must lie in firstPage..lastPage; the first out-of-range number
                // stops the whole loop, so later valid numbers on the line are not processed.
                if(cur_page> last_page || cur_page< first_page){//boundary check
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: run() Error curPage is out of boundry ");
                    break;
                }
                //Set anchor for the window
                if(cur_page%2==0){//even page number
                    rightPage = cur_page;
                    leftPage = cur_page - 1;
                }
                else{
                    leftPage = cur_page;
                    rightPage = cur_page + 1;
                }
                //read file and get image bytes
                if (Ttp.commentslevel >= 3)
                    System.out.println("TexturePools.java: run() anchor right page= "+rightPage);
                // For PDF a failed file read falls back to rendering at low resolution with level
                // 1; for DJVU there is no fallback. Any other type loads nothing, but the page is
                // still added to the anchor list below.
                if (parameters.getfileType()== PDF){
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: run() PDF");
                    if(!putTexturefromFile(rightPage, config.maxlevel, config.imageWidth_highresol, config.imageHeight_highresol))
                         putTexture(rightPage,1, config.imageWidth_lowresol, config.imageHeight_lowresol);
                }
                else if (parameters.getfileType()== DJVU){
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: run() DJVU");
                    putTexturefromFile(rightPage, config.maxlevel, config.imageWidth_highresol, config.imageHeight_highresol);				
                }
                else
                    if (Ttp.commentslevel >= 3)
                        System.out.println("****TexturePools.java: run() illegal type");
                // Locks the shared list itself so other threads reading or adding anchors see a
                // consistent list.
                synchronized(this.anchorListRight){
                    this.anchorListRight.add(new Integer(rightPage));
                }
                if (Ttp.commentslevel >= 3)
                    System.out.println("TexturePools.java: run() anchor left page= "+leftPage);
                if (parameters.getfileType()== PDF){
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: run() PDF");
                        if(!putTexturefromFile(leftPage, config.maxlevel, config.imageWidth_highresol, config.imageHeight_highresol))
                            putTexture(leftPage,1, config.imageWidth_lowresol, config.imageHeight_lowresol);
                }
                else if (parameters.getfileType()== DJVU){
                    if (Ttp.commentslevel >= 3)
                                System.out.println("TexturePools.java: run() DJVU");
                    putTexturefromFile(leftPage, config.maxlevel, config.imageWidth_highresol, config.imageHeight_highresol);
                }
                else
                    if (Ttp.commentslevel >= 3)
                        System.out.println("****TexturePools.java: run() illegal type");
                synchronized(this.anchorListLeft){
                    this.anchorListLeft.add(new Integer(leftPage));
                }
            }
        } catch(IOException e){
            if (Ttp.commentslevel >= 3)
                System.err.println("****TexturePools.java: IOException: "+e);
            // Reached when the anchor file cannot be opened, read or closed; all such I/O happens
            // before any token is processed, so leftPage and rightPage still hold -1 and 0 here.
            // For a non-negative page count the interval becomes even and nonzero: 95 pages give 9
            // then 10, 40 give 4, and fewer than 10 give 0 then 2.
            int interval=config.total_content_pages/10;
            if (Ttp.commentslevel >= 3)
                System.out.println("****Caculate anchor page with interval: "+interval);
            if (interval%2!=0)
                interval++;
            else if (interval==0)	
            interval=2;
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: run() interval="+interval);
            // Walks right pages 0, interval, 2*interval and left pages -1, interval-1, ... until
            // the left page passes lastPage; with interval 10 and lastPage 25 this loads right 0,
            // 10, 20 and left 9, 19. Right pages are not checked against firstPage, and this path
            // uses the low-resolution fallback whatever the file type.
            while (leftPage<=last_page){
                if (Ttp.commentslevel >= 3) 
                    System.out.println("TexturePools.java: run() right anchor page= "+rightPage);
                if(!putTexturefromFile(rightPage, config.maxlevel, config.imageWidth_highresol, config.imageHeight_highresol)){					
                    putTexture(rightPage,1, config.imageWidth_lowresol, config.imageHeight_lowresol);
                }
                synchronized(this.anchorListRight){
                this.anchorListRight.add(new Integer(rightPage));
                }
                rightPage+=interval;
                if (Ttp.commentslevel >= 3) 
                    System.out.println("TexturePools.java: run() left anchor page= "+leftPage);
                // Skips left pages below firstPage, which on the first pass excludes the starting
                // -1 when firstPage is 0 or more.
                if (leftPage>=first_page){					
                    if(!putTexturefromFile(leftPage, config.maxlevel, config.imageWidth_highresol, config.imageHeight_highresol)){											
                        putTexture(leftPage,1, config.imageWidth_lowresol, config.imageHeight_lowresol);
                    }
                    synchronized(this.anchorListLeft){
                        this.anchorListLeft.add(new Integer(leftPage));
                    }
                }
                leftPage+=interval;
            }
        }
    }

    /**
     * Render a page with the given size and level into its cached Page object
     *@return true if the image bytes were obtained
     */
    public synchronized boolean putTexture(int page_no, int level, int width, int height) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: "+"putTexture(): "+page_no);
        if (Ttp.commentslevel >= 3){
            System.out.println("TexturePools.java: imageWidth> "+width);
            System.out.println("TexturePools.java: imageHeight> "+height);
        }
        boolean ret=false;
        // Only updates an existing record; a page number that was never initialized stays absent
        // and the call returns false.
        Page curPage = (Page)cache.get(new Integer(page_no));
        if(curPage!=null){
            // Map page numbers are shifted by the converter's first PDF page offset; with an
            // offset of 2, page 0 is rendered from converter page 2.
            int real_pdf_page_no=page_no + config.get_thefirstPdfpage();
            byte[] imagePixArray=this.config.converter.getPageBytes(real_pdf_page_no, width, height);
            // On null bytes the record keeps its previous image, size and level, so a failed
            // render never replaces a loaded page.
            if (imagePixArray != null){ //check if the image file exist
                curPage.setImageWidth(width);
                curPage.setImageHeight(height);
                // level is stored as given, so passing 1 marks the page as low resolution even
                // though it now counts as loaded.
                curPage.setLevel(level);
                curPage.setImageBuffer(imagePixArray);						
                ret=true;
            }
            else{
                if (Ttp.commentslevel >= 3)
                    System.out.println("****TexturePools.java: putTexture(): imagebuffer == null");
            }			
        }	
        else{
            if (Ttp.commentslevel >= 3)
                System.out.println("****TexturePools.java: putTexture(): Page object== null");
        }
        return ret;
    }
    
    /**
     * Get all the pages' name
     */
    public synchronized int[] getPageNames() {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: getPageNames()");
        // The order follows the HashMap's iteration, not page number, and pages never named
        // contribute 0.
        Vector valuesvec = new Vector (cache.values());
        Object [] objs = valuesvec.toArray();
        int[] pnames = new int[objs.length];
        for(int i=0; i<objs.length; i++){
            Page page = (Page) objs[i];
            pnames[i] = page.getTexName();
        }
        return pnames;
    }
    
    /**
     * Put textures with the specific level read from file
     */
    public synchronized boolean putTexturefromFile(int pageNum, int maxlevel, int width, int height) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: putTexturefromFile() page_no: "+pageNum);
        boolean ret = false;
        Page page = (Page)cache.get(new Integer(pageNum));
            
        if(page!=null){
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: putTexturefromFile(): Page object has initialized");
            // Uses the PNG page offset, not the PDF offset used when rendering through the
            // converter.
            int real_png_page_no=pageNum+config.get_thefirstPngpage();
            // Any nonzero level counts as read, including a low-resolution level 1, so once a page
            // has been rendered this never replaces it with the file image.
            if(page.getLevel() == 0){
                byte[] imageBytes= config.converter.getPageBytesfromFile(real_png_page_no);
                if (imageBytes != null){ //check if the image file exist
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: read in page image");
                    page.setImageBuffer(imageBytes);
                    // The stored size and level are config's high-resolution values, whatever the
                    // caller passed as width, height and maxlevel.
                    page.setImageWidth(config.imageWidth_highresol);
                    page.setImageHeight(config.imageHeight_highresol);
                    page.setLevel(config.maxlevel);
                    ret = true;
                }
                else{
                    if (Ttp.commentslevel >= 3)
                        System.out.println("****TexturePools.java: putTexturefromFile(): file not existed");
                }
            }
            else{
                if (Ttp.commentslevel >= 3)
                    System.out.println("****TexturePools.java: putTexturefromFile(): page has been read");
                // Returns true for an already loaded page so callers such as the anchor loops skip
                // their low-resolution fallback.
                ret = true;
            }
        }
        else{
            if (Ttp.commentslevel >= 3)
                System.out.println("****TexturePools.java: putTexturefromFile(): Error Page not initialized");
        }
        return ret;
    }
    
    /**
     * Initialize page
     */
    public synchronized void initializePage(int page_no) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: initializePage()");
        // Replaces any existing record for this number, dropping its image, texture name and noise
        // level.
        Page page = new Page();
        cache.put(new Integer(page_no), page);
    }
    /**
     * Load a low resolution texture for a page that has no image yet
     */
    public synchronized void newPageTexture(int page_no) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: newPageTexture()");
        Page page = (Page)cache.get(new Integer(page_no));
        if(page!=null){
            // Only pages with no image are rendered, so a page already at level 1 or at maxlevel
            // is left alone.
            if(page.getLevel() == 0){
                int real_pdf_page_no=page_no+config.get_thefirstPdfpage();
                // Same page offset as putTexture; on null bytes the page stays at level 0, so a
                // later call can try again.
                byte[] imageBytes= config.converter.getPageBytes(real_pdf_page_no, config.imageWidth_lowresol, config.imageHeight_lowresol);
                if (imageBytes != null){ //check if the image bytes exist
                    if (Ttp.commentslevel >= 3)
                        System.out.println("TexturePools.java: newPageTexture(): file not existed");
                    page.setImageBuffer(imageBytes);
                    page.setImageWidth(config.imageWidth_lowresol);
                    page.setImageHeight(config.imageHeight_lowresol);
                    page.setLevel(1);
                }
                else if (Ttp.commentslevel >= 3)
                    System.out.println("TexturePools.java: newPageTexture(): imagebuffer is null");
            }
        }
        else if (Ttp.commentslevel >= 3)
            System.out.println("****TexturePools.java: newPageTexture(): Error curPage == null ");
    }
    /**
     * set the noize level for the page
     */
    public synchronized void setPageMaterialLevel(int page_no, int level){
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: setPageMaterialLevel()");
        Page curPage = (Page)cache.get(new Integer(page_no));
        // Numbers without a record are skipped, so ranges in the log file beyond lastPage have no
        // effect.
        if(curPage != null)
            curPage.setTextureLevel(level);
    }
    
    /**
     * get the noize level of the page
     */
    public synchronized int getPageMaterialLevel(int page_no){
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: getPageMaterialLevel()");
        Page curPage =(Page)cache.get(new Integer(page_no));
        // Returns 0 for a missing page, the same value a default record holds, so the two cases
        // look alike to callers.
        if(curPage == null) return 0;
            return curPage.getTextureLevel();
    }
    
    /**
     * set the texture name
     */
    public synchronized void setTexName(int page_no, int texname) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: setTexName()");
            // The page must have a record; a missing one is dereferenced here and throws
            // NullPointerException.
            Page curPage = (Page)cache.get(new Integer(page_no));
            curPage.setTexName(texname);
    }
    
    /**
     * get the texture name
     */
    public synchronized int getTexName(int page_no) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: getTexName()");
        Page curPage = (Page)cache.get(new Integer(page_no));
        if(curPage ==null)
            return 0;
        else
            return curPage.getTexName();
    }

    /**
     * IF the texture level of the page has  already reached maximumlevel
     */
    public synchronized boolean reachMaxLevel(int page_no) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: reachMaxLevel()");
        Page curPage =(Page)cache.get(new Integer(page_no));
        // Returns false for a missing page; otherwise compares the load level with
        // config.maxlevel, so a level 1 page returns false whenever maxlevel is above 1.
        if(curPage ==null)
            return false;
        else if(curPage.getLevel()>= config.maxlevel)
            return true;
        else 
            return false;
    }
    
    public synchronized boolean pageAlreadyExisted(int page_no){
        // True for any record, even one with no image yet; pageAlreadyinitialized checks the level
        // instead.
        return cache.containsKey(new Integer(page_no));
    }
    /**
     * if a page has already been initilialized
     */
    public synchronized boolean pageAlreadyinitialized(int page_no ) {
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: pageAlreadyinitialized()");
        int level=0;
        boolean ret=false;
        Page curPage = (Page)cache.get(new Integer(page_no));
        if(curPage !=null){
            // A record counts as initialized once its level is nonzero, whatever resolution
            // produced it.
            level= curPage.getLevel();
            if(level==0)
                    ret=false;//page not initialized
            else
                    ret=true;
            }
            else{
                if (Ttp.commentslevel >= 3)
                    System.out.println("****TexturePools.java: pageAlreadyinitialized(): error curPage == null ");
                ret=false;
            }
            return ret;
    }
    
    /**
     * Insert a Page object into the cache
     */
    public synchronized void newPage(int page_no, int level, int width, int height){
        if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: newPage():");
        int real_pdf_page_no=page_no+config.get_thefirstPdfpage();
        // The bytes may be null and are stored anyway; the new record replaces any existing one,
        // so its texture name resets to 0 and its noise level to 1.
        byte[] imageBytes= config.converter.getPageBytes(real_pdf_page_no, width, height);
        Page page = new Page(imageBytes, level, width, height);
        cache.put(new Integer(page_no), page);
        if (Ttp.commentslevel >= 3){
            System.out.println("TexturePools.java: putTexture(): imageWidth= "+page.getImageWidth());
            System.out.println("TexturePools.java: putTexture(): imageHeight= "+page.getImageHeight());
            System.out.println("TexturePools.java: putTexture(): level= "+page.getLevel());
        }
    }
    
    /**
     * Get the texture of a current page
     */
    public synchronized int getTexture(int page_no){
        if (Ttp.commentslevel >= 2){
            System.out.println("TexturePools.java: getTexture()");
            System.out.println("TexturePools.java: getTexture() "+page_no);
        }
        int name= 0;
        Page curPage = (Page)cache.get(new Integer(page_no));
        // Same result as getTexName: the stored texture name, or 0 when the page has no record.
        if(curPage != null){
            name=curPage.getTexName();
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: getTexture(): find the value= "+name);
        }
        else if (Ttp.commentslevel >= 3)
            System.out.println("****TexturePools.java: getTexture(): error did not find current page");		
        return name;
    }

    /**
     * Get the texture level of a current page
     */
    public synchronized int getCurLevel(int page_no){
        if (Ttp.commentslevel >= 2){
            System.out.println("TexturePools.java: getCurLevel() ");
            System.out.println("TexturePools.java: getCurLevel() "+page_no);
        }
        int level;
        Page curPage = (Page)cache.get(new Integer(page_no));
        // Returns 0 both for a missing page and for one with no image yet.
        if(curPage == null){
            level=0;
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: getCurLevel(): Do not find the page");
        }
        else
            level =  curPage.getLevel();
        return level;
    }
    
    /**
     * Get the texture height of a current page
     */
    public synchronized int getCurHeight(int page_no){
        if (Ttp.commentslevel >= 2){
            System.out.println("TexturePools.java: getCurHeight() START");
            System.out.println("TexturePools.java: getCurHeight() "+page_no);
        }
        int height=0;
        Page curPage = (Page)cache.get(new Integer(page_no));
            
        // Returns 0 for a missing page as well as for a record that has never held an image.
        if(curPage == null){
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: getCurHeight(): Do not find the page");
        }
        else
            height= curPage.getImageHeight();
        return height;
    }

    /**
     * Get the texture width of a current page
     */
    public synchronized int getCurWidth(int page_no){
        if (Ttp.commentslevel >= 2){
            System.out.println("TexturePools.java: getCurWidth() START");
            System.out.println("TexturePools.java: getCurWidth() "+page_no);
        }
        int width=0;
        Page curPage = (Page)cache.get(new Integer(page_no));
        if(curPage ==null){
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: getCurWidth(): Do not find the page");
        }
        else
            width= curPage.getImageWidth();
        return width;
    }
    
    /**
     * Get the texture imagebuffer of a current page
     */
    public synchronized byte[] getImageBytes(int page_no){
        if (Ttp.commentslevel >= 2){
            System.out.println("TexturePools.java: getImageBytes() START");
            System.out.println("TexturePools.java: getImageBytes() page_no= "+page_no);
        }
        byte[] imgbuf=null;
        Page curPage = (Page)cache.get(new Integer(page_no));
        if(curPage == null){
            if (Ttp.commentslevel >= 3)
                System.out.println("TexturePools.java: getImageBytes(): Do not find the page");
            }
        else
            imgbuf= curPage.getImageBuffer();
        return imgbuf;
    }
    
    /**
     * display the content of cache
     */
    public synchronized void displayCache() {
    	if (Ttp.commentslevel >= 2)
            System.out.println("TexturePools.java: displayCache()");
    	Vector valuesvec = new Vector (cache.values());
    	if (Ttp.commentslevel >= 3)
		System.out.println("Capacity>  "+valuesvec.capacity());

    	// Keys are copied into a new HashSet while values are taken from the map separately, so
    	// the printed keys and texture names are not guaranteed to line up.
    	Set keySet = new HashSet (cache.keySet());

    	Iterator it = keySet.iterator();

    	if (Ttp.commentslevel >= 3){
        	System.out.print("Keys are[ ");
        	while (it.hasNext()){
            		int key = ((Integer) it.next()).intValue();
            		System.out.print(key+" ");
        	}
	        System.out.println("]");
	}
    	Object [] objs = valuesvec.toArray();
    	if (Ttp.commentslevel >= 3){
                System.out.print("Values are[ ");
        	showArray(objs);
        	System.out.println("]");
    	}
    }

    /**
     * Prints each Page's texture name followed by a space, or "null" for a null entry, with no
     * line break, so the caller adds the closing bracket and newline.
     */
    void showArray(Object [] objs) {
    	for(int i=0; i<objs.length; i++){
        	if(objs[i] == null)
        		System.out.print("null ");
        	else{
        		Page tp = (Page) objs[i];
        			System.out.print(tp.getTexName()+" ");
        	}
    	}
    }
}
