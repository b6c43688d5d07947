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
 * Cache of page textures keyed by page number as Integer. Public methods lock this object, so
 * reads and updates of a Page never interleave.
 */
public class TexturePools implements CONSTANTS {

	private Map cache;

	/* The class defined for putting a PDF page into the cache (Map) */
	class Page {

		/**
		 * level is the resolution state: 0 means no image yet, 1 a low resolution render, and
		 * config maxlevel a high resolution file. textureLevel holds the noise level from the log
		 * file.
		 */
		private int texName;
		private byte[] imageBuffer;
		private int imageWidth;
		private int imageHeight;
		private int level;
		private int textureLevel;

		public Page(byte[] buffer, int l, int width, int height) {
			if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: Page() 3 arguments");

			setTexName(0);
			setImageBuffer(buffer);
			setLevel(l);
			setImageWidth(width);
			setImageHeight(height);
			// When new texture is gotten, textureLevel is set to 1
			setTextureLevel(1);

		}

		public Page() {
			if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: Page() default");

			setTexName(0);
			setTextureLevel(0);
			setImageBuffer(null);
			setImageWidth(0);
			setImageHeight(0);
			setLevel(0);
		}

		public void setTexName(int tex) {
			this.texName = tex;
		}

		public void setImageBuffer(byte[] buf) {
			this.imageBuffer = buf;
		}

		public void setLevel(int l) {
			this.level = l;
		}

		public void setImageWidth(int imageWidth) {
			this.imageWidth = imageWidth;
		}

		public void setImageHeight(int imageHeight) {
			this.imageHeight = imageHeight;
		}

		public void setTextureLevel(int l) {
			this.textureLevel = l;
		}

		public void incrLevel(int l) {
			this.level += l;
		}

		public int getTexName() {
			return this.texName;
		}

		public byte[] getImageBuffer() {
			return this.imageBuffer;
		}

		public int getLevel() {
			return this.level;
		}

		public int getImageWidth() {
			return this.imageWidth;
		}

		public int getImageHeight() {
			return this.imageHeight;
		}

		public int getTextureLevel() {
			return this.textureLevel;
		}

	}

	/*
	 * The constructor only creates the cache and stores the parameters; pages
	 * are set up later in doInitialized().
	 */
	public TexturePools(int size, Parameters para, List listLeft, List listRight) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: TexturePools()");

		// The initial capacity comes from size. The map grows once it is more than three quarters
		// full, so size need not cover every page.
		this.cache = new HashMap(size, 0.75F);

		this.config = config;

		this.parameters = para;

		from = para.getpageFrom();
		to = para.getpageTo();

		this.anchorListRight = listRight;
		this.anchorListLeft = listLeft;

		if( Ttp.commentslevel >= 3 ) {
			System.out.println("TexturePools.java:");
			System.out.println("TexturePools.java: from= " + from);
			System.out.println("TexturePools.java: to= " + to);
		}
	}

	/*
	 * Initializing all Pages, reading preset pages and anchored pages
	 */
	public void doInitialized(Configuration configIn) {
		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: doInitialized()");

		this.config = configIn;

		// Every page from 0 to lastPage must have a cache entry before the reads below, since
		// putTexture, putTexturefromFile and setPageMaterialLevel do nothing for pages missing
		// from the cache. Reading the preset range first means the anchor pass finds those pages
		// at a non-zero level and does not read them again.
		if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: lastPage> " + this.config.lastPage);
		// initialize all pages
		for(int i = 0; i <= this.config.lastPage; i++) {
			initializePage(i);
		}

		// Reads the pages that need pre-processing
		readingPreCompilePages();

		// Sets the noise level.
		setNoizelevel();

		// Reads the anchored pages.
		readingAnchorPages();

	}

	/*
	 * Reads the pages in the range given by the parameters (from .. to) so
	 * that users don't need to wait for the pages.
	 */
	protected void readingPreCompilePages() {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: readingPreCompilePages()");

		// Both bounds are inclusive; if from is above to, nothing is read. Pages outside the cache
		// fail quietly.
		for(int page_no = from; page_no <= to; page_no++) {

			if( Ttp.commentslevel >= 3 ) {
				System.out.println("TexturePools.java: page_no= " + page_no);
				System.out.println("TexturePools.java: maxlevel= " + this.config.maxlevel);
			}

			putTexturefromFile(page_no, this.config.maxlevel, this.config.imageWidth_highresol,
					this.config.imageHeight_highresol);
		}

		// This is set only after every page in from..to has been attempted, whether or not each
		// read succeeded.
		Ttp.messagesState = 2;
	}

	/********************************************************************************************************
	 * Position Based Noise Filtering: Noise Level Setting.
	 ********************************************************************************************************/

	/*
	 * Reads the Page Noise Level log file; each line holds a page range and
	 * the noise level to assign to the pages in that range.
	 */
	protected void setNoizelevel() {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: setNoizelevel()");

		try {
			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: Page noize level log file: " + this.config.page_log_file);
			BufferedReader inLog;
			inLog = new BufferedReader(new FileReader(this.config.page_log_file));
			try {
				String line = null;

				while((line = inLog.readLine()) != null) { // pick up a pair of
					// pages and corresponding noize level

					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: current line> " + line);

					StringTokenizer pageTokenizer = new StringTokenizer(line);
					// Each line must hold three whitespace-separated integers: first page, last page
					// and noise level, with both ends inclusive. Blank lines are skipped. A short or
					// non-numeric line raises a runtime exception that the IOException handler does
					// not catch, after the file is closed. Pages without a cache entry are skipped, and
					// where ranges overlap the later line wins.
					if( !pageTokenizer.hasMoreTokens() ) continue;
					int page_from = Integer.parseInt(pageTokenizer.nextToken());
					int page_to = Integer.parseInt(pageTokenizer.nextToken());
					int noize_level = Integer.parseInt(pageTokenizer.nextToken());

					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() (pageFrom, pageTo, noize level)= (" + page_from + ", " + page_to
							+ ", " + noize_level + ")");

					// Sets the noise level for a set of pages.
					for(int cur_page = page_from; cur_page <= page_to; cur_page++) {
						// Settings for each page.
						setPageMaterialLevel(cur_page, noize_level);
					}

				}

			} finally {
				inLog.close();
			}
		}
		// Noise level data file input error.
		catch(IOException e) {
			// A missing or unreadable file leaves every page not yet set at textureLevel 0, from
			// the default Page constructor.
			if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: IOException: " + e);
		}

	}

	/*
	 * Reads the anchored pages listed in the anchoring file, together with
	 * their facing page (even page on the right, odd page on the left). For
	 * PDF files a low resolution page is used when no high resolution file
	 * exists. Reading stops at the first page outside the book.
	 * 
	 * If the anchoring file can't be read, anchor pages are placed at a fixed
	 * interval of total content pages / 10, rounded up to an even number
	 * (at least 2), and read in low resolution.
	 */
	@SuppressWarnings("resource")
    protected void readingAnchorPages() {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: readingAnchorPages()");

		BufferedReader in;

		// Initialize the interval
		int defaultInterval = 2;
		int firstPage = this.config.firstPage;
		int lastPage = this.config.lastPage;
		int numPagesToShow = 0;
		int curPage = -1;
		String line = null;

		try {

			in = new BufferedReader(new FileReader(this.config.anchoring_file));
			// Only the first line of the anchoring file is used; its anchors are
			// whitespace-separated page numbers.
			line = in.readLine();
			in.close();

			// An empty file, like an empty first line, lists no anchors.
			StringTokenizer st = new StringTokenizer(line == null ? "" : line);

			// Running the anchoring logic here...
			while(st.hasMoreTokens()) {
				curPage = Integer.parseInt(st.nextToken());

				if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() Anchored page= " + curPage);

				if( (curPage <= lastPage) && (curPage >= firstPage) ) {
					int right, left;

					// Anchors pair up as facing pages: 6 gives left 5 and right 6, and 7 gives
					// left 7 and right 8. The partner may lie one outside firstPage..lastPage. It
					// is still added to its list, and a read of a page with no cache entry returns
					// false.
					if( curPage % 2 == 0 ) { // the anchored page is 'even'
						right = curPage;
						left = curPage - 1;
					} else {
						// the defined anchor is 'odd'
						left = curPage;
						right = curPage + 1;
					}

					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() right= " + right);

					if( parameters.getfileType() == PDF ) {
						if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() PDF");
						boolean b = putTexturefromFile(right, this.config.maxlevel, this.config.imageWidth_highresol,
								this.config.imageHeight_highresol);
						// Only for PDF does a missing high resolution file fall back to a rendered
						// low resolution page at level 1. DJVU has no fallback, and with any other
						// file type the page is added to the list without being read.
						if( !b ) {
							putTexture(right, 1, this.config.imageWidth_lowresol, this.config.imageHeight_lowresol);
						}
					} else if( parameters.getfileType() == DJVU ) {
						if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() DJVU");
						putTexturefromFile(right, this.config.maxlevel, this.config.imageWidth_highresol,
								this.config.imageHeight_highresol);
					} else {
						if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: run() illegal type");
					}
					// The anchor lists are locked on themselves rather than on this object, so
					// code reading them elsewhere must lock the same list.
					synchronized( this.anchorListRight ) {
						this.anchorListRight.add(new Integer(right));
					}

					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() left= " + left);

					if( parameters.getfileType() == PDF ) {
						if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() PDF");
						boolean b = putTexturefromFile(left, this.config.maxlevel, this.config.imageWidth_highresol,
								this.config.imageHeight_highresol);
						if( !b ) {
							putTexture(left, 1, this.config.imageWidth_lowresol, this.config.imageHeight_lowresol);
						}
					} else if( parameters.getfileType() == DJVU ) {
						if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() DJVU");
						putTexturefromFile(left, this.config.maxlevel, this.config.imageWidth_highresol,
								this.config.imageHeight_highresol);
					} else {
						if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: run() illegal type");
					}
					synchronized( this.anchorListLeft ) {
						this.anchorListLeft.add(new Integer(left));
					}

				} else {
					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() Error curPage is out of boundry ");
					// The first anchor outside the book ends the pass, so any valid anchors after
					// it on the line are ignored.
					break;
				}

			}
		}

		// Anchor pages not read in, due to file error.
		// Use pre-defined range of anchor pages.
		catch(IOException e) {
			if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: IOException: " + e);
			int interval;

			// Right starts at page 0 and is added whatever firstPage is. Left starts at -1 and is
			// skipped by the firstPage check below while firstPage is at least 0.
			int right = 0;// right is even
			int left = -1;// initialized as -1, left is odd, will be excluded

			// The interval is a tenth of the content pages, rounded up to even with a floor of 2.
			// For example, 35 pages give 3, raised to 4, and 40 give 4. 5 or 15 pages give 0 or 1,
			// and both end as 2. An even step keeps right even and left odd.
			interval = this.config.total_content_pages / 10;

			if( interval % 2 == 0 ) {// even page
				if( interval == 0 ) {
					interval = 2;
				}
			} else {// odd page

				interval++;

			}

			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() interval=" + interval);

			// The loop stops on left, not right, so the last right page added can lie past
			// lastPage. putTexture then finds no cache entry and returns false, but the number
			// still goes into anchorListRight.
			while(left <= lastPage) {

				if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() right=" + right);

				putTexture(right, 1, this.config.imageWidth_lowresol, this.config.imageHeight_lowresol);
				synchronized( this.anchorListRight ) {
					this.anchorListRight.add(new Integer(right));
				}
				// add to list
				right += interval;

				if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: run() left=" + left);

				if( left >= firstPage ) {

					putTexture(left, 1, this.config.imageWidth_lowresol, this.config.imageHeight_lowresol);
					synchronized( this.anchorListLeft ) {
						this.anchorListLeft.add(new Integer(left));
					}
					// add to list
				}

				left += interval;

			}

		}
	}

	/*
	 * Put a page of texture into an map
	 */
	public synchronized boolean putTexture(int page_no, int level, int imageWidth, int imageHeight) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: putTexture()");

		if( Ttp.commentslevel >= 3 ) {
			System.out.println("TexturePools.java: page_no> " + page_no);
			System.out.println("TexturePools.java: imageWidth> " + imageWidth);
			System.out.println("TexturePools.java: imageHeight> " + imageHeight);
		}

		byte[] imagebuffer = null;
		boolean b = false;

		Page curPage = (Page) this.cache.get(new Integer(page_no));

		if( curPage == null ) {
			// The page was never initialized
			b = false;

			if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: putTexture(): curPage == null");

		} else {
			// Convert page number into the pdf page number.
			int pageforPdf = page_no + this.config.get_thefirstPdfpage();

			// The page number is shifted by the PDF offset: with an offset of 2, page 3 is
			// rendered from PDF page 5. This renders whatever the current level is, so it can
			// replace a high resolution buffer with a smaller one. texName is left unchanged, and
			// on a null buffer the page keeps its old contents.
			imagebuffer = this.config.converter.getPageBytes(pageforPdf, imageWidth, imageHeight);

			if( imagebuffer != null ) {

				curPage.setImageWidth(imageWidth);
				curPage.setImageHeight(imageHeight);
				curPage.setLevel(level);
				curPage.setImageBuffer(imagebuffer);
				b = true;
			}

			else {
				b = false;

				if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: putTexture(): imagebuffer == null");
			}
		}
		return b;
	}

	/*
	 * Show the textures that have been put into cache
	 */
	public synchronized int[] getPageNames() {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getPageNames()");

		// The order follows HashMap iteration, not page number, and pages without a texture name
		// contribute 0.
		Object[] pageNames = new Vector(this.cache.values()).toArray();
		int[] names = new int[pageNames.length];
		for(int i = 0; i < names.length; i++) {
			names[i] = ((Page) pageNames[i]).getTexName();
		}
		return names;
	}

	/*
	 * Read written png file into the maps (high resolution)
	 */
	public synchronized boolean putTexturefromFile(int page_no, int level, int imageWidth, int imageHeight) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: putTexturefromFile()");

		byte[] imagebuffer = null;
		boolean b = false;

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage != null ) {

			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: putTexturefromFile(): Page initialized");

			// PNG files use their own offset, separate from the PDF one.
			int pageforPng = page_no + this.config.get_thefirstPngpage();

			// Any non-zero level counts as already read. A page filled at low resolution (level 1)
			// therefore returns true here without the high resolution file being tried.
			if( curPage.getLevel() == 0 ) {

				imagebuffer = this.config.converter.getPageBytesfromFile(pageforPng);

				if( imagebuffer != null ) {

					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: putTexturefromFile(): file existed");

					// A successful read always records the configured high resolution size and
					// maxlevel.
					curPage.setImageBuffer(imagebuffer);
					curPage.setImageWidth(this.config.imageWidth_highresol);
					curPage.setImageHeight(this.config.imageHeight_highresol);
					curPage.setLevel(this.config.maxlevel);

					b = true;

				} else {
					b = false;
					if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: putTexturefromFile(): file not existed");
				}
			}

			else {
				b = true;
				if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: putTexturefromFile(): page has been read");
			}

		} else {
			b = false;
			if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: putTexturefromFile(): Error Page not initialized");
		}

		return b;
	}

	public synchronized void initializePage(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: initializePage()");

		Page curPage = new Page();
		// Replaces any existing entry with an empty Page at level 0, dropping its buffer and
		// texName.
		cache.put(new Integer(page_no), curPage);
	}

	/*
	 * Fills a page that has no texture yet (level zero) with a low
	 * resolution image and sets its level to 1.
	 */
	public synchronized void newPageTexture(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: newPageTexture()");

		byte[] imagebuffer = null;

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage != null ) {
			// Pages already holding a texture are left alone. On a null buffer the page stays at
			// level 0, so a later call can try again.
			if( curPage.getLevel() == 0 ) {

				int nextpageforPdf = page_no + this.config.get_thefirstPdfpage();
				imagebuffer = this.config.converter.getPageBytes(nextpageforPdf, this.config.imageWidth_lowresol,
						this.config.imageHeight_lowresol);

				if( imagebuffer != null ) {
					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: newPageTexture(): file not existed");
					curPage.setImageBuffer(imagebuffer);
					curPage.setImageWidth(this.config.imageWidth_lowresol);
					curPage.setImageHeight(this.config.imageHeight_lowresol);
					curPage.setLevel(1);
				} else {
					if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: newPageTexture(): imagebuffer is null");
				}
			}

		} else {
			if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: newPageTexture(): Error curPage == null ");
		}
	}

	/*
	 * Set Page material level (or noise level)
	 */
	public synchronized void setPageMaterialLevel(int page_no, int level) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: setPageMaterialLevel()");

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage != null ) {
			curPage.setTextureLevel(level);
		}
	}

	/*
	 * Get Page material level (or noise level); 0 if the page is unknown
	 */
	public synchronized int getPageMaterialLevel(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getPageMaterialLevel()");

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage != null ) {
			return curPage.getTextureLevel();
		} else {
			return 0;
		}
	}

	public synchronized void setTexName(int page_no, int level) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: setTexName()");

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		// The page must be in the cache; an unknown page number ends in a NullPointerException
		// here, unlike the getters, which return 0.
		curPage.setTexName(level);
	}

	public synchronized int getTexName(int page_no) {
		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getTexName()");

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage != null ) {
			return curPage.getTexName();
		} else {
			return 0;
		}
	}

	/*
	 * Returns true if the page exists and its level has reached the maximum
	 * level.
	 */
	public synchronized boolean reachMaxLevel(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: reachMaxLevel()");

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage != null ) {
			if( curPage.getLevel() >= this.config.maxlevel ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/*
	 * Returns true or false on whether the page is already in the map.
	 */
	public synchronized boolean pageAlreadyExisted(int page_no) {

		return cache.containsKey(new Integer(page_no));

	}

	/*
	 * Returns true if the page is in the cache and has a non-zero level,
	 * i.e. it has already been filled with texture.
	 */
	public synchronized boolean pageAlreadyinitialized(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: pageAlreadyinitialized()");

		byte[] imagebuffer = null;
		boolean b = false;

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		// An unknown page also returns false, so false does not show whether the page exists.
		if( curPage != null ) {
			if( curPage.getLevel() == 0 ) {
				b = false;
			}

			else {
				b = true;
			}

		} else {
			if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: pageAlreadyinitialized(): error curPage == null ");
		}

		return b;
	}

	public synchronized void newPage(int page_no, int level, int imageWidth, int imageHeight) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: newPage():");

		int pageforPdf = page_no + this.config.get_thefirstPdfpage();

		byte[] imagebuffer = this.config.converter.getPageBytes(pageforPdf, imageWidth, imageHeight);
		// The entry is replaced outright with texName 0 and textureLevel 1, even when the
		// converter returns a null buffer.
		Page pageView = new Page(imagebuffer, level, imageWidth, imageHeight);
		cache.put(new Integer(page_no), pageView);

		if( Ttp.commentslevel >= 3 ) {
			System.out.println("TexturePools.java: putTexture(): imageWidth= " + pageView.getImageWidth());
			System.out.println("TexturePools.java: putTexture(): imageHeight= " + pageView.getImageHeight());
			System.out.println("TexturePools.java: putTexture(): level= " + pageView.getLevel());
		}
	}

	/*
	 * get texName from CACHE for current page number
	 */
	public synchronized int getTexture(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getTexture()");
		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getTexture() " + page_no);

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage == null ) {

			if( Ttp.commentslevel >= 3 ) System.out.println("****TexturePools.java: getTexture(): error did not find current page");
			return 0;

		} else {
			// A page with no texture name assigned also returns 0, so 0 does not tell an unknown
			// page from an unnamed one.
			int value = curPage.getTexName();

			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: getTexture(): find the value= " + value);

			return value;
		}
	}

	public synchronized int getCurLevel(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getCurLevel() ");
		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getCurLevel() " + page_no);

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		// page == null means none of textures to be displayed
		if( curPage == null ) {

			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: getCurLevel(): Do not find the page");
			return 0;
		} else {
			return curPage.getLevel();
		}
	}

	public synchronized int getCurHeight(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getCurHeight() START");
		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getCurHeight() " + page_no);
		Page curPage = (Page) this.cache.get(new Integer(page_no));
		// An unknown page and a page not yet filled both give 0.
		if( curPage == null ) {

			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: getCurHeight(): Do not find the page");
			return 0;
		} else {
			return curPage.getImageHeight();
		}
	}

	public synchronized int getCurWidth(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getCurWidth() START");
		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getCurWidth() " + page_no);
		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage == null ) {
			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: getCurWidth(): Do not find the page");
			return 0;
		} else {
			return curPage.getImageWidth();
		}
	}

	public synchronized byte[] getImageBytes(int page_no) {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getImageBytes() START");
		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: getImageBytes() page_no= " + page_no);

		Page curPage = (Page) this.cache.get(new Integer(page_no));
		if( curPage == null ) {
			if( Ttp.commentslevel >= 3 ) System.out.println("TexturePools.java: getImageBytes(): Do not find the page");
			return null;
		} else {
			return curPage.getImageBuffer();
		}
	}

	public synchronized void displayCache() {

		if( Ttp.commentslevel >= 2 ) System.out.println("TexturePools.java: displayCache()");

		Vector vector = new Vector(cache.values());
		// A Vector built from a collection starts with a capacity equal to the number of cached
		// pages.
		if( Ttp.commentslevel >= 3 ) System.out.println("Capacity>  " + vector.capacity());

		// Keys are printed from a HashSet copy, whose order need not match the order of the
		// values. The two printed lists therefore cannot be paired by position.
		Set keys = new HashSet(cache.keySet());
		Iterator itr = keys.iterator();

		if( Ttp.commentslevel >= 3 ) {
			// Mapping out keys
			System.out.print("Keys are[ ");
			while(itr.hasNext()) {
				System.out.print(((Integer) itr.next()).intValue() + " ");
			}
			System.out.println("]");
		}

		Object[] objArray = vector.toArray();

		if( Ttp.commentslevel >= 3 ) {
			System.out.print("Values are[ ");
			showArray(objArray);
			System.out.println("]");
		}
	}

	void showArray(Object[] obj) {

		for(int i = 0; i < obj.length; i++) {
			if( obj[i] == null ) {
				System.out.print("null ");
			} else {
				System.out.print(((Page) obj[i]).getTexName() + " ");
			}
		}

	}

	/*************************** Instance Variable(s) *******************************/

	private Configuration config = null;

	private Parameters parameters = null;

	// Range of pages read in advance by readingPreCompilePages().
	private int from = 0;

	private int to = 1;

	// Hold the anchor pages that have been read (right: even, left: odd).
	private List anchorListRight = null;

	private List anchorListLeft = null;

}
/* EOF TexturePools.java */
