package TelvaLia;

import gl4java.GLContext;
import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;

import java.io.ByteArrayInputStream;

/**
 * TelvaLia: ThreadA.java.<br>
 * This thread is for updating pictures/textures.<br>
 * Generate textures of three kinds:<br>
 *   1. front cover: displayed at the static state<br>
 *   2. right page: displayed at the right side at the static state <br>
 *   3. left page: displayed at the left side at the static state <br>
 *          
 */


//---------------------------------------------------------
public class ThreadA  extends Thread  implements GLEnum,CONSTANTS  {

//-------------------------------------------------------
//--------------- Mebers --------------------------------
//-------------------------------------------------------

    private Scene scene;
    private GLContext glj;
    private GLFunc gl;
    private GLUFunc glu;

    private int frontCoverPageTexName;

    private boolean stop;  // flag to stop
    private boolean threadSuspended; // flag to suspend
    private Texture textureReader;
    private CursorManager cursorManager;

	private TexturePools texturePools;	
	private int startPage;


//-------------------------------------------------------
//--------------- Functions -----------------------------
//-------------------------------------------------------

/**
 * Constructor
 * Initialization
 */
public ThreadA(Scene s, CursorManager cur, TexturePools pool, int pg_num)
{
	super("threadA");
	if (Ttp.commentslevel>=2) System.out.println("ThreadA.java:");
	scene=s;
	cursorManager=cur;

	texturePools=pool;
	stop = false;
	threadSuspended = false;
	startPage = pg_num;	
}

/**
 * Main method: run()
 * Updating textures of two pages and front cover
 */
public void run()
{
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: run() START");
    //--------------------------
	// Get parameters
	//--------------------------
	glj= scene.getGLContext();
	gl = scene.getGL();
	glu= scene.getGLU();

	// The GL objects are fetched here, in run, so the reader is created on the loading thread that
	// will use them.
	textureReader = new Texture(gl,glu,scene.config);

	int right,left;
	// Even start pages are right-hand pages and odd ones are left-hand, so a spread is always
	// (odd, odd+1). For example, a start page of 6 gives left 5 and right 6, and a start page of 7
	// gives left 7 and right 8.
	if(startPage%2 == 0){
		right=startPage;
		left=right-1;
	}else{
		left=startPage;
		right=left+1;
	}
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: run() right="+right);
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: run() left="+left);

	// Update the cover page first, if the cover is in state CLOSE.
	scene.setCursor(cursorManager.getCursor(WAIT));
	// The cover is refreshed only when coverState is CLOSE. In every case, the pages are updated
	// afterwards.
	if(scene.bc.coverState == CLOSE){
		updateCover();
	}

	// Jump in the main method to update pages.
	scene.setCursor(cursorManager.getCursor(BACKGROUND));
	// The pages start loading only after updateCover returns, so the cover reaches its top level
	// (or is stopped) before any page loads.
	updatePages(left,right);

	// Method is finished, record the last cursor mode.
	scene.setCursor(cursorManager.setPreviousCursor());
}

/**
 * Update front cover of the text-book
 */
void updateCover()
{
	//-------------------------------
	// Initialization
	//-------------------------------
	frontCoverPageTexName = scene.bc.fixedTexName[3]; //Initial texture
	// A new reader replaces the one created in run, bound to the same gl, glu and config.
	textureReader = new Texture(gl,glu,scene.config);

	//-------------------------------
	// If front cover never appeared on the monitor
	//-------------------------------	
	if(scene.bc.front_cover_initialized == false){
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateCover() not set before");

		// Set basic parameters of Front_cover_texture_page
		scene.bc.front_cover_initialized = true;
		scene.bc.front_cover_level = 1;
		scene.bc.front_cover_imageWidth = scene.config.imageWidth_lowresol;
		scene.bc.front_cover_imageHeight = scene.config.imageHeight_lowresol;

        // Loading textures level by level, until Max resolution.
		updateCoverTexture();
	}else{
        //-------------------------------
        // If front cover has already appeared on the monitor
        //-------------------------------	
		if (Ttp.commentslevel>=3)System.out.println("ThreadA.java: updateCover() not set before");

		// Already at max resolution.
		if (scene.bc.front_cover_level > scene.config.maxlevel){
			System.out.println("ThreadC.java: run() reached the maximum");

			//sleep,suspend loading
			try {sleep(500);
					synchronized(this) {
					while (threadSuspended) {
						System.out.println("ThreadC.java: run() getSuspended");
						wait();
					}
				}
			}catch(InterruptedException e){ };

		}else{
			// Loading textures level by level, until Max resolution.
			updateCoverTexture();
		}
	}
} 

/**
 * Loading textures level by level, until Max resolution.
 */
void updateCoverTexture()
{
	// Each pass loads one level and then raises the stored level and size. Because the counter
	// lives in scene.bc, a later ThreadA resumes where this one stopped instead of starting over.
	// The loop stops after maxlevel or when stop is set.
	while ((scene.bc.front_cover_level <= scene.config.maxlevel) && !stop) {

		//sleep,suspend loading
		try{sleep(500);
		synchronized(this){
			while (threadSuspended)
			{
				if (Ttp.commentslevel>=3) System.out.println("ThreadC.java: updateCoverTexture() getSuspended");
				wait();
			}
		}}catch(InterruptedException e){ };

		// The stop flag is checked again after the pause, because it may have been set during the
		// sleep or the suspension.
		if (stop==true) break;

		scene.setCursor(cursorManager.getCursor(WAIT));


       //-------------------------------------------------------
       // Update the cover-page texture by some GL functions
	   //------------------------------------------------------- 

	   if (!glj.gljMakeCurrent()) {
			throw(new RuntimeException("ThreadC.java: putTexture(): gljMakeCurrent failed"));
	   }

	   //Read the cover page from the PDF reader at the current resolution.
	   textureReader.readPageTextureFromPdfReader
	   (1, scene.bc.front_cover_imageWidth, scene.bc.front_cover_imageHeight);

	   //Mipmaping for the cover-page texture
	   textureReader.setupMipmapsTexturing(frontCoverPageTexName);               

	   glj.gljCheckGL();
	   glj.gljFree();

       //Update cover-page texture related parameters
	   scene.bc.front_cover_imageWidth = incrementImageWidth(scene.bc.front_cover_imageWidth);
	   scene.bc.front_cover_imageHeight = incrementImageHeight(scene.bc.front_cover_imageHeight);

	   // The size and level are advanced only after a successful upload. So the stored values
	   // always describe the next level to load, not the one just shown.
	   scene.bc.front_cover_level++;
    }

} 

/**
 * Updating the left-side page
 */
void updateLeftPage(int left)
{

    //-------------------------------
    // If left is before the first page, it belongs to the cover, therefore ignoring.
	//-------------------------------
	if(left<scene.config.firstPage){
		// Method is interrupted, record the last cursor mode.
		scene.setCursor(cursorManager.setPreviousCursor());
        return;
	}


	//-------------------------------
	//Initialization
	//-------------------------------
	int level,width,height,leftTexName;

	//-------------------------------
	//if it has not been initialized
	//-------------------------------
	if(texturePools.pageAlreadyinitialized(left)==false) {

        //Initialization
		level=1; width=scene.config.imageWidth_lowresol; height=scene.config.imageHeight_lowresol;
		// The pool creates this page's level-1 image at the low-resolution size. transform then
		// uploads it and returns the name that is shown.
		texturePools.newPageTexture(left);//Create a new texture in the texture_pool
		byte leftImageBytes[]=texturePools.getImageBytes(left);
		leftTexName=transform(leftImageBytes, left);

		// The new texture is handed to sp[1] only when its page number is at or above left.
		if(scene.bc.sp[1].getPage_num()>=left) scene.bc.sp[1].setPageUPTexture(leftTexName);

		//Initialization for updating
		level++;width=incrementImageWidth(width);height=incrementImageHeight(height);

		//Loading textures level by level, until Max resolution.
		while ((level <= scene.config.maxlevel) && !stop) {

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateLeftPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };


			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the left-page texture by some GL functions.
			//-------------------------------------------------------                       
			texturePools.putTexture(left,level,height,width);
			leftImageBytes=texturePools.getImageBytes(left);
			transform(leftImageBytes, left);

			//Update left-page texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
		return;
	}
	//-------------------------------
	//if it has been updated before, it can apply the previous parameters.
	//-------------------------------
	level = texturePools.getCurLevel(left);
	width = texturePools.getCurWidth(left);
	height = texturePools.getCurHeight(left);
	level++; width=incrementImageWidth(width);height=incrementImageHeight(height);

	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateLeftPage() left= "+left);
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateLeftPage() pick up from level= "+level);
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateLeftPage() pick up from width= "+width);
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateLeftPage() pick up from height= "+height);

	if (level <= scene.config.maxlevel) {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateLeftPage() has not yet reached max resolution");

		while ((level <= scene.config.maxlevel) && !stop) {

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateLeftPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };

			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the left-page texture by some GL functions.
			//------------------------------------------------------- 
			texturePools.putTexture(left,level,height,width);
			byte leftImageBytes[]=texturePools.getImageBytes(left);
			transform(leftImageBytes, left);

			//Update left-page texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
	}
	else {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: run() already reached max resolution");
	}
}

/**
 * Updating both the left-side and the right-side page
 */
void updateLeftRightPages(int left,int right)
{
    //-------------------------------
    //Initialization
    //-------------------------------
	int level,width,height,tex_name=0;
    // startTime is used only to time the first read of the right page.
    long startTime=0;

	//-------------------------------
    //At least one has not been initialized
	//-------------------------------
	if((texturePools.pageAlreadyinitialized(right)==false) || (texturePools.pageAlreadyinitialized(left)==false) ){
        if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: both has not been initialized");

        //Initialization
		level=1; width=scene.config.imageWidth_lowresol; height=scene.config.imageHeight_lowresol;

		//-------------- Read the page images at the first time ----------------
		if(left>=scene.config.firstPage){ //if it is not belonging to front_cover page.
			if(texturePools.pageAlreadyinitialized(left) == false){//if it has not been allocated texture yet.
				texturePools.newPageTexture(left);//Create a new texture in the texture_pool
				byte left_image_bytes[]=texturePools.getImageBytes(left);
				tex_name=transform(left_image_bytes, left);

			}
		}

		if(right<=scene.config.lastPage){ //if it is not belonging to back_cover page.
			if(texturePools.pageAlreadyinitialized(right) == false){//if it has not been allocated texture yet.
				// The start time is used only for the timing message below.
				startTime = System.currentTimeMillis();
				texturePools.newPageTexture(right);
				byte right_image_bytes[]=texturePools.getImageBytes(right);
				tex_name=transform(right_image_bytes, right);

				if (Ttp.commentslevel>=3) System.out.println("get pages bytes Total time >  "+(System.currentTimeMillis() - startTime)+" milli secs .");
			}
		}

		//-------------- Update textures on Monitor ----------------------

		if((left>=scene.config.firstPage)&&(scene.bc.sp[1].getPage_num()>=left)) scene.bc.sp[1].setPageUPTexture(tex_name);
		if((right<=scene.config.lastPage)&&(scene.bc.sp[0].getPage_num()<=right)) 	scene.bc.sp[0].setPageUPTexture(tex_name);


		//Initialization for updating
		level++;width=incrementImageWidth(width);height=incrementImageHeight(height);

		//Loading textures level by level, until Max resolution.
		while ((level <= scene.config.maxlevel) && !stop) {
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: level= "+level);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: width= "+width);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: height= "+height);

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };

			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the page textures by some GL functions.
			//------------------------------------------------------- 
			if(right<=scene.config.lastPage){
				long t=System.currentTimeMillis();
				texturePools.putTexture(right,level,height,width);
				byte right_image_bytes[]=texturePools.getImageBytes(right);
				tex_name=transform(right_image_bytes, right);

				if (Ttp.commentslevel>=3) System.out.println("get pages bytes Total time >  " +(System.currentTimeMillis()-t)+" milli secs .");
			}
			if(left>=scene.config.firstPage){
				texturePools.putTexture(left,level,height,width);
				byte left_image_bytes[]=texturePools.getImageBytes(left);
				tex_name=transform(left_image_bytes, left);
			}		

			//Update texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
		return;
	}

    //-------------------------------
    //if it has been updated before, it can apply the previous parameters.
    //-------------------------------
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: both has been initialized");
	// When right lies past lastPage it has no pool entry, so the left page's stored level and size
	// drive both sides.
	if(right>scene.config.lastPage){ //if right belongs to back-cover
		level = texturePools.getCurLevel(left);
		width = texturePools.getCurWidth(left);
		height = texturePools.getCurHeight(left);
	}
	else{
		level = texturePools.getCurLevel(right);
		width = texturePools.getCurWidth(right);
		height = texturePools.getCurHeight(right);
	}

	//Update texture related parameters
	level++;  width=incrementImageWidth(width);  height=incrementImageHeight(height);


	if (level <= scene.config.maxlevel) {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() has not yet reached max resolution");

		while ((level <= scene.config.maxlevel) && !stop) {
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: level= "+level);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: width= "+width);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: height= "+height);

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };

			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the page textures by some GL functions.
			//------------------------------------------------------- 
			if(right<=scene.config.lastPage){
				if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: update Right Page()");
				texturePools.putTexture(right,level,height,width);
				byte right_image_bytes[]=texturePools.getImageBytes(right);
				transform(right_image_bytes, right);
			}
			if(left>=scene.config.firstPage){
				if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: update Left Page ");
				texturePools.putTexture(left,level,height,width);
				byte left_image_bytes[]=texturePools.getImageBytes(left);
				transform(left_image_bytes, left);
			}

			//Update texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
	}
	else {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: run() already reached max resolution");
	}
}
  
/**
 * Updating updateLeftPageTexture
 */
void updateLeftPageTexture(int left)
{
	//-------------------------------
    //Initialization
    //-------------------------------
	int level,width,height,tex_name=0;
    long startTime=0;

	//-------------------------------
    //It has not been initialized
	//-------------------------------
	if((texturePools.pageAlreadyinitialized(left)==false) ){
        if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: both has not been initialized");

        //Initialization
		level=1; width=scene.config.imageWidth_lowresol; height=scene.config.imageHeight_lowresol;

		//-------------- Read the page image at the first time ----------------
		if(left>=scene.config.firstPage){ //if it is not belonging to front_cover page.
			if(texturePools.pageAlreadyinitialized(left) == false){//if it has not been allocated texture yet.
				texturePools.newPageTexture(left);//Create a new texture in the texture_pool
				byte left_image_bytes[]=texturePools.getImageBytes(left);
				tex_name=transform(left_image_bytes, left);
			}
		}

		//-------------- Update textures on Monitor ----------------------

		if((left>=scene.config.firstPage)&&(scene.bc.sp[1].getPage_num()==left)) scene.bc.sp[1].setPageUPTexture(tex_name);

		//Initialization for updating
		level++;width=incrementImageWidth(width);height=incrementImageHeight(height);

		//Loading textures level by level, until Max resolution.
		while ((level <= scene.config.maxlevel) && !stop) {
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: level= "+level);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: width= "+width);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: height= "+height);

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };

			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the left-page texture by some GL functions.
			//------------------------------------------------------- 
			if(left>=scene.config.firstPage){
				texturePools.putTexture(left,level,height,width);
				byte left_image_bytes[]=texturePools.getImageBytes(left);
				tex_name=transform(left_image_bytes, left);
			}		

			//Update left-page texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
		return;
	}

    //-------------------------------
    //if it has been updated before, it can apply the previous parameters.
    //-------------------------------
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: both has been initialized");
	level = texturePools.getCurLevel(left);
	width = texturePools.getCurWidth(left);
	height = texturePools.getCurHeight(left);

	//Update left-page texture related parameters
	level++;  width=incrementImageWidth(width);  height=incrementImageHeight(height);


	// If the stored level was already maxlevel, the next level exceeds it and nothing is uploaded.
	if (level <= scene.config.maxlevel) {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() has not yet reached max resolution");

		while ((level <= scene.config.maxlevel) && !stop) {
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: level= "+level);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: width= "+width);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: height= "+height);

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };

			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the left-page texture by some GL functions.
			//------------------------------------------------------- 
			if(left>=scene.config.firstPage){
				if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: update Left Page ");
				texturePools.putTexture(left,level,height,width);
				byte left_image_bytes[]=texturePools.getImageBytes(left);
				transform(left_image_bytes, left);
			}

			//Update left-page texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
	}
	else {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: run() already reached max resolution");
	}
}
  

/**
 * Updating updateRightPageTexture
 */
void updateRightPageTexture(int right)
{
	//-------------------------------
    //Initialization
    //-------------------------------
	int level,width,height,tex_name=0;
    long startTime=0;

	//-------------------------------
    // It has not been initialized
	//-------------------------------
	if((texturePools.pageAlreadyinitialized(right)==false) ){
        if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: both has not been initialized");

        //Initialization
		level=1; width=scene.config.imageWidth_lowresol; height=scene.config.imageHeight_lowresol;

		//-------------- Read the page image at the first time ----------------
		if(right<=scene.config.lastPage){ //if it is not belonging to back_cover page.
			if(texturePools.pageAlreadyinitialized(right) == false){//if it has not been allocated texture yet.
				startTime = System.currentTimeMillis();
				texturePools.newPageTexture(right);
				byte right_image_bytes[]=texturePools.getImageBytes(right);
				tex_name=transform(right_image_bytes, right);

				if (Ttp.commentslevel>=3) System.out.println("get pages bytes Total time >  "+(System.currentTimeMillis() - startTime)+" milli secs .");
			}
		}

		//-------------- Update textures on Monitor ----------------------
		if((right<=scene.config.lastPage)&&(scene.bc.sp[0].getPage_num()==right)) 	scene.bc.sp[0].setPageUPTexture(tex_name);

		//Initialization for updating
		level++;width=incrementImageWidth(width);height=incrementImageHeight(height);

		//Loading textures level by level, until Max resolution.
		while ((level <= scene.config.maxlevel) && !stop) {
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: level= "+level);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: width= "+width);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: height= "+height);

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };

			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the right-page texture by some GL functions.
			//------------------------------------------------------- 
			if(right<=scene.config.lastPage){
				texturePools.putTexture(right,level,height,width);
				byte right_image_bytes[]=texturePools.getImageBytes(right);
				tex_name=transform(right_image_bytes, right);
			}
			//Update right-page texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
		return;
	}

    //-------------------------------
    // It has been updated before, it can apply the previous parameters.
    //-------------------------------
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: both has been initialized");
	// Past lastPage there is no entry for right, so the level and size stored for right-1 are used
	// instead.
	if(right>scene.config.lastPage){ //if right belongs to back-cover
		level = texturePools.getCurLevel(right-1);
		width = texturePools.getCurWidth(right-1);
		height = texturePools.getCurHeight(right-1);
	}
	else{
		level = texturePools.getCurLevel(right);
		width = texturePools.getCurWidth(right);
		height = texturePools.getCurHeight(right);
	}

	//Update right-page texture related parameters
	level++;  width=incrementImageWidth(width);  height=incrementImageHeight(height);


	// A page that is already at maxlevel needs nothing more, so this call returns without
	// uploading.
	if (level <= scene.config.maxlevel) {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() has not yet reached max resolution");

		while ((level <= scene.config.maxlevel) && !stop) {
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: level= "+level);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: width= "+width);
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: height= "+height);

			//sleep,suspend loading
			try{sleep(500);
			synchronized(this){
				while (threadSuspended)
				{
					if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: updateRightPage() getSuspended");
					wait();
				}
			}}catch(InterruptedException e){ };

			if (stop) return;
			scene.setCursor(cursorManager.getCursor(WAIT));

			//-------------------------------------------------------
			// Update the right-page texture by some GL functions.
			//------------------------------------------------------- 
			if(right<=scene.config.lastPage){
				if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: update Right Page()");
				texturePools.putTexture(right,level,height,width);
				byte right_image_bytes[]=texturePools.getImageBytes(right);
				transform(right_image_bytes, right);
			}

			//Update right-page texture related parameters
			level++;width=incrementImageWidth(width);height=incrementImageHeight(height);
		}
	}
	else {
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: run() already reached max resolution");
	}
}
  


/**
 * Walks outwards from the start pages, updating one left and one right page per step.
 */
void updatePages(int left,int right)
{
	// The walk goes outwards from the starting spread and keeps going while either side is still
	// inside the book. A side that has run off its end is passed on unchanged, and the per-page
	// methods skip it.
	while (((right<=scene.config.lastPage)||(left>=scene.config.firstPage)) && !stop) {
		if (Ttp.commentslevel>=3) System.out.println("ThreadB.java: run() running");

		// Update left Page first, if it has not been initialized
		updateLeftPageTexture(left);

		// Update Right Page first, if it has not been initialized
		updateRightPageTexture(right);


		// Each side steps only while it is still in range, so it stops one past its end
		// (lastPage+1 or firstPage-1). Once both sides are out of range, the loop ends.
		if ((right<=scene.config.lastPage))  right++;
		if ((left>=scene.config.firstPage))  left--;
	}
}

/**
 * Uploads one page image as a GL texture and returns its texture name. It returns 0 when the bytes
 * are null or cannot be decoded, so callers treat 0 as "no texture". It throws a RuntimeException
 * if the GL context cannot be made current.
 */
int transform(byte[] image_bytes,int page)
{
	if(image_bytes == null){ 
		return 0;
	}

	if (!glj.gljMakeCurrent()) {
	        throw(new RuntimeException("ThreadA.java: putTexture(): gljMakeCurrent failed"));
	}

    //-------------------------------------------------------
    // To obtain the texture name of the page from the texture tree.
    //------------------------------------------------------- 

	int tex_name;
	//synchronized,make sure only one thread for writing any tree
	synchronized(texturePools){ //important
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: transform(): synchronized START");
		tex_name = texturePools.getTexName(page);

		// 0 means the pool holds no name for this page yet. OpenGL never returns 0 from
		// glGenTextures, so a generated name cannot be mistaken for "none". Later levels reuse the
		// stored name and overwrite that texture in place.
		if(tex_name == 0){
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: transform(): generate new texture");
			int[] result = new int[1]; 
			gl.glGenTextures(1, result);
			tex_name = result[0];
			texturePools.setTexName(page,tex_name);
		}else{
			if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: transform(): update the existing texture= "+tex_name);
		}
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: transform(): synchronized END");
	}

    //-------------------------------------------------------
    //Generate a texture from the image bytes of the page.
    //------------------------------------------------------- 
	if(textureReader.readPageTextureFromInputStream(new ByteArrayInputStream(image_bytes,0,image_bytes.length))){
		 //Set up Mipmaping texturing for the page texture
		textureReader.setupMipmapsTexturing(tex_name);
	}else{
		if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: transform(): Fail to read from image buffer");
		// When decoding fails, the caller gets 0, but the name already stored in the pool stays
		// there.
		tex_name = 0;
	}
	// The context is released after every upload so that the drawing code can make it current
	// again between levels.
	glj.gljCheckGL();
	glj.gljFree();
	if (Ttp.commentslevel>=3) System.out.println("ThreadA.java: transform(): Successfully update texture");

	return  tex_name;
}


 /**
  * Method to set the _stop_ flag for stopping programs.
  */
 public void  setStop(){
	 if (Ttp.commentslevel>=2) System.out.println("\tThreadA.java: setStop()");
	 // The loading loops check the flag at their head and after each pause. A level that is
	 // already uploading still finishes before the thread stops. A suspended loader is woken,
	 // so that it stops too.
	 stop = true;
	 setAwake();
 }

    /**
     * Method to toggle the suspend flag for suspending/resuming the loading process.
     */
    public void setSuspendflipflop(){
        if (Ttp.commentslevel>=2) System.out.println("\tThreadA.java: setSuspendflipflop()");
		// This toggles the flag. Waiters are notified only when the flag goes to false, since
		// setting it needs no wake-up: the loops see it on their next pause.
		threadSuspended=!threadSuspended;
		if (!threadSuspended) {
		    synchronized(this) {
			notifyAll();
		    }
		}
    }

    /**
     * Suspends the loading; the loading loops wait while the flag is set.
     * setAwake() clears the flag and wakes the waiting thread.
     */
    public synchronized void setSuspend() {
	if (Ttp.commentslevel>=2) System.out.println("\tThreadA.java: setSuspend()");
	// Suspension only takes effect at the next pause between levels. The current upload still
	// completes.
	threadSuspended = true;
    }

    /**
     * Clears the flag and wakes the loader from whichever pause it is waiting in.
     */
    public synchronized void setAwake() {
	if (Ttp.commentslevel>=3) System.out.println("\tThreadA.java: setAwake()");
	threadSuspended = false;
	notifyAll();
    }

    /**
     * Returns the suspend flag under the same lock the loaders wait on.
     */
    public synchronized boolean isSuspended() {
	return threadSuspended;
    }


 /**
  * Returns the height for the next level: either a fixed step (increMethod 0) or a factor. For
  * example, starting from 256, an imageDelta of 128 gives 384, 512, 640, and an imageMultiple of 2
  * gives 512, 1024, 2048. Level n is therefore low + (n-1)*delta or low*multiple^(n-1).
  */
 int incrementImageHeight(int cur_height)
 {
     int result;
	 if(scene.config.increMethod == ADD){
		 result = (cur_height+scene.config.imageDelta);
	}else{
		result = (cur_height*scene.config.imageMultiple);
	}
	return result;
 }

 /**
  * This applies the same rule as incrementImageHeight, so width and height always advance in step
  * with the level.
  */
 int incrementImageWidth(int cur_width)
 {
     int result;
	 if(scene.config.increMethod == ADD){
		 result = (cur_width+scene.config.imageDelta);
	}else{
		result = (cur_width*scene.config.imageMultiple);
	}
	return result;
 }

}
