/*
 * Runs the startup sequence on its own thread. It initializes the configuration, the cursor
 * manager and the texture pools in that order, and prints both anchor page lists. It then hands
 * all of these to the scene and builds the scene and its static pages. Last, it tells the Ttp
 * callback with an "INITIALIZATION_FINISHED" action event, which is sent only after every earlier
 * step has returned.
 */
package TelvaLia;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

public class InitializationThread extends Thread {
    protected Configuration config = null;
    protected Ttp callback = null;
    protected Scene scene = null;

    protected CursorManager cursorManager = null;
    protected TexturePools texturePools = null;
    protected List anchorListLeft = null;
    protected List anchorListRight = null;

    public InitializationThread(Ttp callback, Scene scene, Configuration config, CursorManager cursorManager, TexturePools texturePools, List anchorListLeft, List anchorListRight) {
        this.callback = callback;
        this.scene = scene;
        this.config = config;
        this.cursorManager = cursorManager;
        this.texturePools = texturePools;
        this.anchorListLeft = anchorListLeft;
        this.anchorListRight = anchorListRight;
    }

    public void run() {
    	if (Ttp.commentslevel >=2)
    		System.out.println("InitializationThread.java run()");

        if (Ttp.commentslevel >=1){
        	System.out.println("---------------------------");
        	System.out.println("Reading Configuration file");
        	System.out.println("---------------------------");
        }
        config.doInitialized();
        
        if (Ttp.commentslevel >=1){
        	System.out.println("---------------------------");
        	System.out.println("Initialized cursorManager");
        	System.out.println("---------------------------");
        }
        cursorManager.doInitialized();

        if (Ttp.commentslevel >=1){
        	System.out.println("---------------------------");
        	System.out.println("Initialized TexturePools");
        	System.out.println("---------------------------");
        }
        // The texture pools receive the configuration, so config.doInitialized has to run before
        // this call.
        texturePools.doInitialized(config);

        displayAnchorPageList(anchorListLeft);
        displayAnchorPageList(anchorListRight);

        // The scene gets its collaborators before postInit and initialize_staticPages run on it.
        scene.setFields(config, cursorManager, texturePools, anchorListLeft, anchorListRight);
        if (Ttp.commentslevel >=1){
        	System.out.println("---------------------------");
        	System.out.println("Constructing book model, Reading Fixed Textures, and setting up lighting etc.");
        	System.out.println("---------------------------");
        }
        scene.postInit();

        scene.bc.initialize_staticPages();
        
        // Callback to interested parties
        callback.actionPerformed(new ActionEvent(this, 0, "INITIALIZATION_FINISHED"));
    }
    
    /**
     * Prints the page numbers only at comment level 3 or higher. It locks the list while
     * iterating, so the printout is not interleaved with other code that locks the same list.
     * Every element must be an Integer, or the cast throws ClassCastException.
     */
    protected void displayAnchorPageList(List anchorList) {
    	if (Ttp.commentslevel >=2)
    		System.out.println("InitializationThread.java: displayAnchorPageList()");
    	if (Ttp.commentslevel >=3){
	        System.out.println("InitializationThread.java: display anchor page list: ");
	
	        // Display the anchor page list
	        synchronized(anchorList){
	            for (Iterator it = anchorList.iterator(); it.hasNext();) {
	                Integer pageNo = (Integer) it.next();
	                System.out.print(pageNo.intValue() + " ");
	            }
	        }
	        System.out.println();
        }
    }
}
