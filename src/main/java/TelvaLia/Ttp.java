/*
 * Opens a window around a Scene and coordinates page loading by reacting to string action
 * commands. main turns the arguments into Parameters and builds the frame, which sizes and centres
 * itself, shows itself and starts the scene. Both the Scene and the InitializationThread receive
 * this frame. "INITIALIZATION" builds the configuration, cursor manager, anchor lists and texture
 * pools and starts the InitializationThread. "INITIALIZATION_FINISHED" creates ThreadA for PDF
 * input, and later commands suspend, wake, stop or replace that thread. For DJVU or any other file
 * type, those commands only log.
 */
package TelvaLia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

public class Ttp extends JFrame implements ActionListener, CONSTANTS {
    
    // PUBLIC MEMBERS
    public static int commentslevel = 1;

    public static String prefix = null;
    public static String pdfprefix = null;
    public static String djvusprefix = null;

    public static String pagePrefix = null;
    public static String iconPrefix = null;
    public static String snapshotPrefix = null;

    public static String ebook_file_name = null;
    public static String full_ebook_file_name = null;


    public static String screen_file_name =null; 
    public static boolean grabbing_initial_screen = false;


    public static int fonts3d_type = 0;
    public static String fonts3d_form = null;
    public static String fonts3d_format = null;
    public static int fonts3d_MAX_number = 30;
    /**
     * Holds 30 names, the same count as fonts3d_MAX_number.
     */
    public static String[] fonts3d_name = { "aksent1.glf","alpine1.glf","arbat.bmf",
					    "arial.bmf","arial1.glf","broadway1.glf",
					    "brushtype.bmf","chicago.bmf","chicago1.glf",
					    "compact1.glf","courier.bmf","courier1.glf",
					    "cricket.bmf","cricket1.glf","crystal.bmf",
					    "crystal1.glf","fixedsys.bmf","gals.bmf",
					    "garamond1.glf","gothic1.glf","greek.bmf",
					    "impact.bmf","penta1.glf","present_script1.glf",
					    "proun.bmf","techno.bmf","techno0.glf",
					    "techno1.glf","times_new.bmf","times_new1.glf" };


    // default
    public static Dimension screen_size = (Toolkit.getDefaultToolkit()).getScreenSize();


    /**
     * Entries alternate between an action and an indented line giving its key or mouse gesture.
     */
    public static String[] main_menuMessage = {	
	"Turn a single page",
	"    Mouse over the right hand page and",
	"    apply Flick Gesture with left mouse botton pressed.",
	"Toggle on/off Help Menu",
	"    Key 'h' or click info button",	 	
	"Close the visualizer",
	"    Key Esc"
    };

    /**
     * Uses the same action-then-indented-instruction pairing as main_menuMessage, covering the
     * fuller set of controls.
     */
    public static String[] helpMenuMessage = {
	"Spin the book around",
	"    Shift/Alt and move the mouse.",
	"Zooming",
	"    In: wheel up or Ctrl and move mouse up ",
	"    Out: wheel down or Ctrl and move mouse down ",
	"Flipping through pages",
	"    Forward: Click right arrow button or Mouse over the right hand page and",
	"      apply Flick Gesture with Right mouse button pressed.",
	"    Backward: Click left arrow button or Mouse over the left hand page and",
	"      apply Flick Gesture with Right mouse button pressed.",
	"Toggle on/off Help Menu",
	"    Key 'h' or click info button",
	"Toggle on/off markers",
	"    Key '1'",
	"Toggle on/off snap-to-marker",
	"    Key '2'",
	"Toggle on/off progressive page update",
	"    Key 'p'",
	"Switch between 3D book mode and Reading mode",
	"    Space bar",
	"In Reading mode",
	"    Go to the next page: Page Up",
	"    Go to the preceeding page: Page Down"
    };

    public static int messagesState=0;

    // variables constructed from parsing command-line argurment 
    Parameters parameters = null;
    /**
     * Built in the INITIALIZATION branch. actionPerformed later reads its startingPage, firstPage,
     * lastPage and progressiveUpate fields, so it must exist before any later command arrives.
     */
    Configuration config = null;
    CursorManager cursorManager = null;
    TexturePools texturePools = null;

    InitializationThread initializedThread = null;
    /**
     * Stays null until INITIALIZATION_FINISHED arrives for a PDF file. A Java Thread cannot be
     * started twice, so every restart below builds a new ThreadA instead of calling start again.
     */
    ThreadA threadA = null;

    // synchronized list for storing anchor pages  within right hand pages;
    List anchorRight_hand_PageList = null;
    
    // synchronized list for storing anchor pages  within left hand pages;
    List anchorLeft_hand_PageList = null;
    
    /**
     * Built in the constructor. Its bc.sp entries supply the page numbers that each new ThreadA
     * starts from.
     */
    private Scene scene = null;


    //////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    /////////////////////////////////////////////////////////////////
    public Ttp(Parameters parameters) {
	// commentslevel gates the console trace: 1 prints loading milestones, 2 adds method entry, and
	// 3 adds every command and file-type branch.
	if (commentslevel>=2) System.out.println("Ttp.java: Ttp()");

        this.parameters = parameters;

        // Sends the native close button through the same cleanup that the WINDOW_CLOSING command
        // uses.
        addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent event) {
			handleWindowClosing(event);
		    } // windowClosing(WindowEvent)
		}); // anonymous class

	// get the window bounds from the parameters object
        Rectangle windowBounds = parameters.getWindowBounds();
        
	// get the viewport from the parameters object
        Rectangle viewportBounds = parameters.getViewportBounds();

        // The size is captured from the requested bounds so that it can be reapplied after pack()
        // below.
        Dimension size = windowBounds.getSize();
	// full_ebook_file_name is a static that must be set before construction, or the title ends in
	// "null".
	setTitle("Open The Book - " + full_ebook_file_name);
        // Passes this frame to the Scene, together with the window width and height and the
        // viewport rectangle.
        scene = new Scene(this,windowBounds.width, windowBounds.height, viewportBounds);

        getContentPane().setLayout(new  BorderLayout());
        getContentPane().add("Center", scene);
                
        // pack() lays out the components, then setSize forces the requested size back. The
        // location centres the window: a 1920x1080 screen with an 800x600 window gives (560, 240).
        pack();
        setLocation((screen_size.width - size.width) / 2,
		     (screen_size.height - size.height) / 2);
        setSize(size);

        show();
        // Called only after the frame is shown, so the scene starts in a visible window.
        scene.start();
    }



    /**
     * Reached from the window listener. It does no work of its own beyond cleanup.
     */
    protected void handleWindowClosing(WindowEvent event) {
	if (commentslevel>=2) System.out.println("Ttp.java: handleWindowClosing()");               
	cleanupTTP();
    }

	/**
	 * Asks the page thread to stop before the scene is stopped, hidden and cleaned up. The frame
	 * is disposed last, once nothing else refers to the scene's resources.
	 */
	protected void cleanupTTP() {

		if (commentslevel >= 2)
			System.out.println("Ttp.java: cleanupTTP()");
		// stop ThreadA if it's running or suspended
		if (threadA != null)
		{
			threadA.setStop();
		}
		scene.stop();
		scene.setVisible(false);
		scene.doCleanup();
		dispose();
	}
    
    //////////////////////////////////////////////////////////////////
    // actionPerformed
    ////////////////////////////////////////////////////////////////
    public void actionPerformed(ActionEvent event) {

	// Builds the shared objects in order, because TexturePools and InitializationThread both take
	// the two anchor lists, and the thread also takes config, cursorManager and texturePools.
	if (event.getActionCommand().equals("INITIALIZATION")) {
	    
	    if (commentslevel>=1) System.out.println("---------------------------");
	    if (commentslevel>=1) System.out.println("loading");
	    if (commentslevel>=1) System.out.println("---------------------------");
	    
	    config = new Configuration(parameters);
	    cursorManager = new CursorManager();
	    
	    // The lists start with capacity 0 and are wrapped as synchronized. The same instances go
	    // to the texture pools and to a separately started thread, so they are touched from more
	    // than one thread.
	    anchorRight_hand_PageList = Collections.synchronizedList(new ArrayList(0));
	    
	    anchorLeft_hand_PageList = Collections.synchronizedList(new ArrayList(0));
	    
	    // construct texture pools for storing front-page and back-page texture				   
	    texturePools = new TexturePools(10,
					    parameters,
					    anchorRight_hand_PageList,      
					    anchorLeft_hand_PageList); 
	    
	    initializedThread = new InitializationThread(this,
							 scene,
							 config, 
							 cursorManager,
							 texturePools, 
							 anchorRight_hand_PageList,     
							 anchorLeft_hand_PageList);
	    
	    // Returns at once. InitializationThread runs alongside the Swing thread and holds this
	    // frame.
	    initializedThread.start();	 
	    
	} else if (event.getActionCommand().equals("INITIALIZATION_FINISHED")) {
	    
	    if (commentslevel>=1) System.out.println("---------------------------");
	    if (commentslevel>=1) System.out.println("change LOADING mode to RUNNING mode");
	    if (commentslevel>=1) System.out.println("---------------------------");
	    
	    // Only PDF input gets a ThreadA. The DJVU and other branches here and below just log at
	    // level 3.
	    if (parameters.getfileType() == PDF) {
	    
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() PDF");
		// Starts from the configured starting page. The object is created even when progressive
		// update is off, so the later isAlive() checks never see null.
		threadA = new ThreadA(scene,
				      cursorManager,
				      texturePools,
				      config.startingPage);
		
		// When progressive update is off, the thread is never started. isAlive() then stays false,
		// and every suspend, wake and restart branch below does nothing until
		// RESUME_PROGRESSIVE_UPDATE or STOP_FLIPPING starts a new one.
		if (config.progressiveUpate==true) {
		    threadA.start(); 
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("PAGE_SELECTED")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: PAGE_SELECTED");
	    
	    if (parameters.getfileType() == PDF) {
		
		// Each of the *_SELECTED commands only suspends a running thread. The matching unselected
		// command then wakes it or replaces it.
		if (threadA.isAlive()==true) {
		    if (commentslevel>=3) System.out.println("Ttp.java: threadA is alive");
		    threadA.setSuspend();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("PAGE_UNSELECTED_UPDATE")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: PAGE_UNSELECTED_UPDATE");
	    
	    if (parameters.getfileType() == PDF) {
		// The page number is read before the old thread is touched, from the first entry of the
		// scene's page pair.
		int starting_page = scene.bc.sp[0].getPage_num();
		
		if (threadA.isAlive()==true) {
		    if (commentslevel>=3) System.out.println("Ttp.java: PAGE_UNSELECTED_UPDATE is still alive");
		    // Every restart uses the same order: wake the old thread, tell it to stop, then
		    // replace it with a new one that starts at the current page.
		    threadA.setAwake();
		    threadA.setStop();
		    threadA = new ThreadA(scene,
					  cursorManager,
					  texturePools,
					  starting_page);
		    
		    // The replacement starts only if the previous thread was still alive. A thread that
		    // had already finished is not restarted here.
		    threadA.start();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("PAGE_UNSELECTED_RESTORE")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: PAGE_UNSELECTED_RESTORE");
	    
	    if (parameters.getfileType() == PDF) {
		// A RESTORE command only wakes the suspended thread, which keeps its original starting
		// page.
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("CLOSE_EDGE_SELECTED")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: CLOSE_EDGE_SELECTED");  
	    
	    if (parameters.getfileType() == PDF) {
		if (threadA.isAlive()==true) {
		    threadA.setSuspend();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("CLOSE_EDGE_UNSELECTED_OPEN")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: CLOSE_EDGE_UNSELECTED_OPEN"); 
	    
	    if (parameters.getfileType() == PDF) {
		int starting_page;
		
		// The restart page follows the selected side: RIGHT uses sp[0], and any other side uses
		// sp[1].
		if (scene.bc.selected_side == RIGHT) {
		    starting_page = scene.bc.sp[0].getPage_num(); 
		} else {
		    starting_page = scene.bc.sp[1].getPage_num();
		}
		
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		    threadA.setStop();
		    threadA = new ThreadA(scene,   
					  cursorManager,
					  texturePools, 
					  starting_page);
		    
		    threadA.start();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("CLOSE_EDGE_UNSELECTED_CLOSE")) {
	    if (commentslevel>=3) System.out.println("Ttp.java: CLOSE_EDGE_UNSELECTED_CLOSE");
	    
	    if (parameters.getfileType() == PDF) {
		// An UNSELECTED_CLOSE on a closed edge only wakes the thread, just as RESTORE does, so no
		// new starting page is computed.
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		}
		
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }    
	} else if (event.getActionCommand().equals("CLOSE_COVER_SELECTED")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: CLOSE_COVER_SELECTED");
	    
	    if (parameters.getfileType() == PDF) {
		if (threadA.isAlive()==true) {
		    threadA.setSuspend();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("CLOSE_COVER_UNSELECTED_OPEN")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: CLOSE_COVER_UNSELECTED_OPEN");
	    
	    if (parameters.getfileType() == PDF) {
		int starting_page;
		
		// Uses the same side-based choice as CLOSE_EDGE_UNSELECTED_OPEN.
		if (scene.bc.selected_side==RIGHT) {
		    starting_page = scene.bc.sp[0].getPage_num(); 
		} else {
		    starting_page = scene.bc.sp[1].getPage_num();
		}
		
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		    threadA.setStop();

		    threadA = new ThreadA(scene,                                              
					  cursorManager,    
					  texturePools,                    
					  starting_page);    
		    
		    threadA.start();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("CLOSE_COVER_UNSELECTED_CLOSE")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: CLOSE_COVER_UNSELECTED_CLOSE");
	    
	    if (parameters.getfileType() == PDF) {
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("OPEN_COVER_SELECTED")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: OPEN_COVER_SELECTED");
	    
	    if (parameters.getfileType() == PDF) {
		if (threadA.isAlive()==true) {
		    threadA.setSuspend();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("OPEN_COVER_UNSELECTED_OPEN")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: OPEN_COVER_UNSELECTED_OPEN");
	    
	    if (parameters.getfileType() == PDF) {
		// For an open cover, the OPEN outcome only wakes the thread. It is the CLOSE outcome below
		// that restarts it.
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("OPEN_COVER_UNSELECTED_CLOSE")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: OPEN_COVER_UNSELECTED_CLOSE");
	    
	    if (parameters.getfileType() == PDF) {
		int starting_page;

		// Closing the book from the open cover restarts at the first page when the front cover
		// faces up, and at the last page otherwise.
		if (scene.bc.isFrontCoverFacingUP()) {
		    starting_page = config.firstPage;
		} else {
		    starting_page = config.lastPage;
		}
		
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		    threadA.setStop();

		    threadA = new ThreadA(scene,                              
					  cursorManager,
					  texturePools,
					  starting_page);
		    
		    threadA.start();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("OPEN_EDGE_SELECTED")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: OPEN_EDGE_SELECTED");
	    
	    if (parameters.getfileType() == PDF) {
		if (threadA.isAlive()==true) {
		    threadA.setSuspend();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }   
	} else if (event.getActionCommand().equals("OPEN_EDGE_UNSELECTED_RESTORE")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java: OPEN_EDGE_UNSELECTED_RESTORE");
	    
	    if (parameters.getfileType() == PDF) {
		if (threadA.isAlive()==true) {
		    threadA.setAwake();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	    
	} else if (event.getActionCommand().equals("OPEN_EDGE_UNSELECTED_UPDATE")) {
	    if (commentslevel>=3) System.out.println("Ttp.java: OPEN_EDGE_UNSELECTED_UPDATE");
	    if (parameters.getfileType() == PDF) {
		// Takes sp[0] as the restart page, as PAGE_UNSELECTED_UPDATE does.
		int starting_page = scene.bc.sp[0].getPage_num();
		if (threadA.isAlive()==true) {
		    if (commentslevel>=3) System.out.println("Ttp.java: OPEN_EDGE_UNSELECTED_UPDATE is still alive");
		    threadA.setAwake();
		    threadA.setStop();
		    threadA = new ThreadA(scene,                                                 
					  cursorManager,
					  texturePools,
					  starting_page);    
		    
		    threadA.start();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }  
	} else if (event.getActionCommand().equals("RESUME_PROGRESSIVE_UPDATE")) {
	    int starting_page = 0;
	    
	    if (commentslevel>=3) System.out.println("Ttp.java:RESUME_PROGRESSIVE_UPDATE");
	    
	    if (parameters.getfileType() == PDF) {
		
		// If sp[1] lies before firstPage, the book shows only its first page, so sp[0] is used. If
		// sp[0] lies past lastPage, sp[1] is used. Otherwise sp[0] is used. With lastPage 200,
		// sp[0]=201 and sp[1]=200, the start is 200.
		if (scene.bc.sp[1].getPage_num() < config.firstPage) {
		    starting_page = scene.bc.sp[0].getPage_num();
		} else if (scene.bc.sp[0].getPage_num() > config.lastPage) {
		    starting_page = scene.bc.sp[1].getPage_num();
		} else {
		    starting_page = scene.bc.sp[0].getPage_num();
		}
		
		// Unlike the restart branches, this one checks neither whether the old thread is alive nor
		// the progressiveUpate flag. It always creates and starts a new ThreadA.
		threadA = new ThreadA(scene,                          
				      cursorManager,
				      texturePools,
				      starting_page);
		
		threadA.start();
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }	      
	} else if (event.getActionCommand().equals("STOP_PROGRESSIVE_UPDATE")) {
	    
	    if (commentslevel>=3) System.out.println("Ttp.java:STOP_PROGRESSIVE_UPDATE");
	    
	    if (parameters.getfileType() == PDF) {
		
		if (threadA.isAlive()==true) {
		    // A suspended thread is woken before being told to stop, as in the restart branches. A
		    // thread that is merely running is only told to stop.
		    if (threadA.isSuspended()==true) {
			threadA.setAwake();
		    } 
		    threadA.setStop();
		}
	    } else if (parameters.getfileType() == DJVU) {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() DJVU");
	    } else {
		if (commentslevel>=3) System.out.println("Ttp.java: actionPerformed() illegal type");
	    }	      
	} else if (event.getActionCommand().equals("WINDOW_CLOSING")) {
	    if (commentslevel>=3) System.out.println("Ttp.java: WINDOW_CLOSING");
	    // Uses the same cleanup as the native close button, so closing by command and by window
	    // behave alike.
	    cleanupTTP();	    
	} 
	else if (event.getActionCommand().equals("START_FLIPPING")) {
	    if (commentslevel>=3) System.out.println("Ttp.java: START_FLIPPING");
	    // Stops the page thread in the same way STOP_PROGRESSIVE_UPDATE does, leaving threadA
	    // pointing at the stopped thread.
	    if (parameters.getfileType() == PDF)
	    {
		if (threadA.isAlive() == true)
		{
		    if (threadA.isSuspended()==true)
			threadA.setAwake();
		    threadA.setStop();
		}
	    }
	    else if (parameters.getfileType() == DJVU)
	    {
		if (commentslevel >= 3)
		    System.out.println("Ttp.java: actionPerformed() DJVU");
	    }
	    else
	    {
		if (commentslevel >= 3)
		    System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	} 
	else if (event.getActionCommand().equals("STOP_FLIPPING")) {
	    if (commentslevel>=3) System.out.println("Ttp.java: STOP_FLIPPING");
	    if (parameters.getfileType() == PDF)
	    {
		// A new thread is started only when progressive update is configured. Otherwise the thread
		// stopped by START_FLIPPING stays stopped.
		if (config.progressiveUpate == true)
		{
		    int starting_page = 0;

		    // Picks the starting page with the same rule as RESUME_PROGRESSIVE_UPDATE.
		    if (scene.bc.sp[1].getPage_num() < config.firstPage)
			starting_page = scene.bc.sp[0].getPage_num();
		    else if (scene.bc.sp[0].getPage_num() > config.lastPage)
			starting_page = scene.bc.sp[1].getPage_num();
		    else
			starting_page = scene.bc.sp[0].getPage_num();
		    threadA = new ThreadA(scene,
					  cursorManager,
					  texturePools,
					  starting_page);
		    threadA.start();
		}
	    }
	    else if (parameters.getfileType() == DJVU)
	    {
		if (commentslevel >= 3)
		    System.out.println("Ttp.java: actionPerformed() DJVU");
	    }
	    else
	    {
		if (commentslevel >= 3)
		    System.out.println("Ttp.java: actionPerformed() illegal type");
	    }
	} 
	else {
	    // Unrecognised commands are ignored apart from this level-3 trace.
	    if (commentslevel>=3) System.out.println("Ttp.java: unknown action performed");
	}
    }

    //////////////////////////////////////////////////
    // STATIC METHOD
    //////////////////////////////////////////////////
    public static void main(String[] args) {

	// All command-line handling happens in Parameters. The frame then shows itself from its
	// constructor, so no reference to it needs to be kept.
	Parameters parameters = new Parameters(args);

	new Ttp(parameters);
    }
}
