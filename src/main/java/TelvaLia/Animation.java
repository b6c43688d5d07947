/*
 * Runs one book animation on its own thread. run() picks a branch from scene.selected_name and
 * steps a BookConstructor frame by frame, sleeping between frames. It then rebuilds the static
 * pages, reports the outcome to an ActionListener as a command string, and usually returns the
 * scene to an unselected, non-animating state. Cover, edge and page branches rotate by angleStep
 * until the book reports a rest position, then pick the result by comparing the final angle with
 * config.HALF_WAY. Button and turn branches instead drive a parameter t toward 1 over roughly
 * numSecsToRun seconds. Other threads steer a running animation through flags set by kill,
 * setSuspend, setAwake, setStop and swapDirection.
 */
package TelvaLia;

import gl4java.GLContext;
import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.GLUFunc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Thread subclass: start() runs run() once, so each animation needs a new instance. The
 * unqualified constants CLOSE, OPEN, UNSELECTED, NOT_ANIMATING, ANIMATING and IDLE come through
 * the two implemented interfaces.
 */
public class Animation extends Thread implements GLEnum,CONSTANTS
{

    /**
     * Receives each outcome as an ActionEvent with this thread as source, id 0 and a command such
     * as CLOSE_COVER_UNSELECTED_OPEN or STOP_FLIPPING. It is called on this animation thread, not
     * on the AWT event thread.
     */
    private ActionListener callback;
    /**
     * Shared with the rest of the program: run() reads selected_name to choose a branch and writes
     * selection_mode, turning_mode, selected_name, turnNumofPages and readytodisplayMovingPage
     * while it runs.
     */
    private Scene scene;
    private Configuration config=null;
    /**
     * Holds the book geometry; every rotation, rest test, state change and page rebuild in run()
     * goes through it.
     */
    private BookConstructor bc;
    private double timeStep;
    /**
     * Angle added per frame in the rest-seeking loops; branches pass -angleStep to rotate the
     * other way.
     */
    private double angleStep;
    private double t;
    /**
     * Sleep between frames of the rest-seeking loops, in milliseconds after the constructor scales
     * its argument by 1000.
     */
    private long msecsDisplayInterval;
    /**
     * Sleep per step of the t-driven loops, in milliseconds. It is the same interval that
     * config.getTurningInterval() adds to animParam in seconds, so each such animation lasts about
     * numSecsToRun seconds plus drawing work.
     */
    private long turningInterval;
    /**
     * Pause in milliseconds between two anchor turns when flipping with the forward or backward
     * button.
     */
    private long pausingInterval;
    private CursorManager cursorManager;

    /*-- OpenGL --*/
    private GLContext glj;
    private GLFunc gl;
    private GLUFunc glu;

    /**
     * Set by kill(). Only the edge branch tests it, to stop rotating and to skip the final rebuild
     * and callback.
     */
    private boolean killed;
    /**
     * Guarded by this object's monitor: setSuspend and setAwake change it while holding the lock,
     * and the rest-seeking frame loops wait() on it between frames.
     */
    private boolean threadSuspended;
    /**
     * Set by setStop() or by run() itself. It ends the button and turn loops at their next check,
     * never in the middle of a turn.
     */
    private boolean stop;
    /**
     * Set by swapDirection(). It breaks the anchor loop before its next turn, and after an
     * open-book turn it lets delta_x choose the new button direction. It is cleared at the end of
     * each pass of the button loop.
     */
    private boolean swap;
    /**
     * Direction hint from swapDirection(int): negative means go forward, zero or positive means go
     * backward. swapDirection() leaves it at its previous value.
     */
    private int delta_x=0;
    /**
     * Length in seconds of the t-driven animations. Since t = animParam / numSecsToRun, t reaches
     * about 1 when animParam reaches this value.
     */
    private double numSecsToRun=3;

    /**
     * Caches the scene, its GL handles and the collaborators, and converts three intervals from
     * seconds to whole milliseconds; config must not be null, since the turning and pausing
     * intervals are read from it here. For example, a display interval of 0.025 becomes 25 ms, and
     * a turning interval of 0.0504 becomes 50 ms because the long cast truncates.
     */
    public Animation(Scene p, BookConstructor bc, CursorManager cursorManager,Configuration config, double ts, double msecsDisplayInterval,
            double step, ActionListener c)
    {
        callback=c;
        scene = p;
        glj=p.getGLContext();
        gl = p.getGL();
        glu = p.getGLU();
        this.bc = bc;
        this.cursorManager = cursorManager;
        this.config=config;
        timeStep = ts;
        this.msecsDisplayInterval = (long) (msecsDisplayInterval*1000);
        turningInterval=(long)(config.getTurningInterval()*1000);
        pausingInterval=(long)(config.getPausingInterval()*1000);
        angleStep=step;
        this.bc=bc;
        killed=false;
        threadSuspended = false;
        stop=false;
        swap=false;
    }

    /**
     * run() rereads this value at every t-loop test, so a change during a turn alters the
     * remaining length. With 0 or a negative value the t-driven loops never execute, and the code
     * goes straight to the final state changes such as setCoverState(OPEN).
     */
    public void setNumSecsToRun(double numSecs){
        this.numSecsToRun=numSecs;
    }
    /**
     * Runs the single branch chosen by scene.selected_name; the button and turn branches may loop
     * over several turns until stop is set. Every path ends with the finish message when
     * commentslevel is at least 2.
     */
    public void run()
    {
        // Cleared here as well as in the constructor, so a kill() made before start() has no
        // effect on this run.
        killed = false;
        if (Ttp.commentslevel>=2)
                System.out.println("Animation: Start running");
        // Front cover selected: the cover either finishes its movement or falls back, decided by
        // its angle once it reaches rest.
        if (scene.selected_name == config.FRONT_COVER)
        { //cover is selected? animate the cover page swap
            if (Ttp.commentslevel>=3)
                System.out.println("Animation: front cover selected");
            // Closed book: either the cover is brought back to rest and kept closed or opened, or
            // it is flipped over.
            if (bc.getCoverState() == CLOSE)
            { //close
                if (Ttp.commentslevel>=3)
                    System.out.println("Animation: cover is closed");
                // Front cover facing up means it is rotated to rest; otherwise the else branch
                // flips it over until isFrontCover_TurnOver() reports done.
                if (bc.isFrontCoverFacingUP())
                {
                    // Each frame sleeps first, then blocks while suspended, then rotates. The rest
                    // test runs before the first sleep, so a cover already at rest produces no
                    // frame.
                    while (bc.isCloseFrontCover_Rest()!=true)
                    {
                        // An InterruptedException from sleep or wait lands in the empty catch and
                        // the frame still rotates, so kill(), setStop() and swapDirection() cannot
                        // end this loop early.
                        try
                        {
                            sleep((int) (msecsDisplayInterval));
                            synchronized (this)
                            {
                                while (threadSuspended)
                                {
                                    if (Ttp.commentslevel>=3)
                                        System.out.println("Animation.java: run() getSuspended");
                                    // wait() releases the monitor until setAwake() calls
                                    // notifyAll(); the surrounding while re-tests threadSuspended,
                                    // so a wakeup while still suspended waits again.
                                    wait();
                                }
                            }
                        }
                        catch (InterruptedException e)
                        {
                        }
                        bc.rotateCloseFrontCover(angleStep);
                    }
                   
                    // Below HALF_WAY the cover falls back closed: the current texture name is
                    // dropped and the static pages are rebuilt. At or above HALF_WAY the book
                    // counts as open.
                    if (bc.getFrontCoverTurningAngle() < config.HALF_WAY)
                    {
                    	//Restore front cover
                        bc.deleteCurTexName();
                        bc.reset_StaticPages();
                        bc.pageReconstruction2();
                        callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_COVER_UNSELECTED_CLOSE"));
                    }
                    else
                    {
                    	//Open books
                        bc.setCoverState(OPEN);
                        // Runs after the switch to OPEN, so the rebuild already sees the open
                        // book.
                        bc.pageReconstruction2();
                        callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_COVER_UNSELECTED_OPEN"));
                    }
                }
                else
                {
                	//Hide front cover
                    while (bc.isFrontCover_TurnOver()!=true)
                    {
                            if (Ttp.commentslevel>=3)
                                System.out.println("angleStep: " + angleStep);
                            try
                            {
                                    sleep((int) (msecsDisplayInterval));
                                    synchronized (this)
                                    {
                                        while (threadSuspended)
                                        {
                                            if (Ttp.commentslevel>=3)
                                                System.out.println("Animation.java: run() getSuspended");
                                            wait();
                                        }
                                    }
                            }
                            catch (InterruptedException e)
                            {
                            }
                            // Same frame pattern as the rest loop above, but flipping the cover
                            // over instead of rotating it to rest.
                            bc.flipFrontCover(angleStep);
                    }
                   
                    // Written as !(angle > HALF_WAY), so an angle exactly at HALF_WAY also
                    // rebuilds. No callback fires in this flip path.
                    if (!(bc.getFrontCoverTurningAngle() > config.HALF_WAY))
                    { //restore
                        bc.reset_StaticPages();
                        bc.pageReconstruction2(); // build pages
                    }
                }
            }
            else //open
            {
                // Open book: the front cover rotates to rest. Below HALF_WAY the book becomes
                // closed again; otherwise it stays open and only the callback fires.
                if (Ttp.commentslevel>=3)
                    System.out.println("Animation: cover is opened");
                //cover is open, so we need to close it
                while (bc.isOpenFrontCover_Rest()!=true)
                {
                        try
                        {
                                sleep((int) msecsDisplayInterval);
                                synchronized (this)
                                {
                                    while (threadSuspended)
                                    {
                                        if (Ttp.commentslevel>=3)
                                            System.out.println("Animation.java: run() getSuspended");
                                        wait();
                                    }
                                }
                        }
                        catch (InterruptedException e)
                        {
                        }
                        bc.rotateOpenFrontCover(angleStep);
                }
                
                // Unlike the closed-book case, the open-book path needs less than HALF_WAY to
                // close the book.
                if (bc.getFrontCoverTurningAngle() < config.HALF_WAY)
                {
                    /* set the new cover state to closed */
                    bc.setCoverState(CLOSE);
                    bc.reset_StaticPages();
                    // Here the callback fires before pageReconstruction2 and
                    // deconstructBundlePages, so the listener runs before the pages are rebuilt.
                    callback.actionPerformed(new ActionEvent(this, 0, "OPEN_COVER_UNSELECTED_CLOSE"));
                    bc.pageReconstruction2();
                    bc.deconstructBundlePages();
                }
                else
                { 
                    callback.actionPerformed(new ActionEvent(this, 0, "OPEN_COVER_UNSELECTED_OPEN"));
                }
            }

            // restore values to allow other events
            scene.selection_mode = UNSELECTED;
            // Reset at the end of every front cover path so the scene accepts new selections and
            // shows the idle cursor.
            scene.turning_mode = NOT_ANIMATING;
            scene.setCursor(cursorManager.getCursor(IDLE));
        }
        else if (scene.selected_name == config.BACK_COVER)
        { //cover is selected? animate the cover page swap
            // Back cover selected: this mirrors the front cover branch with the angle tests
            // reversed, since for the back cover an angle above HALF_WAY means it stays closed.
            if (Ttp.commentslevel>=3)
                System.out.println("Animation: back cover selected");
            if (bc.getCoverState() == CLOSE)
            { //close
                if (Ttp.commentslevel>=3)
                    System.out.println("Animation: cover is closed");
                // Taken when the front cover faces down, which this branch logs as the back cover
                // facing up; the back cover is then rotated to rest.
                if (bc.isFrontCoverFacingDOWN())
                {
                    if (Ttp.commentslevel>=3)
                        System.out.println("\tBack cover facing UP");
                    if (Ttp.commentslevel>=3)
                        System.out.println("isBackCoverCompletely close again");
                    while (bc.isCloseBackCover_Rest()!=true)
                    {
                        try
                        {
                                sleep((int) (msecsDisplayInterval));
                                synchronized (this)
                                {
                                    while (threadSuspended)
                                    {
                                        if (Ttp.commentslevel>=3)
                                            System.out.println("Animation.java: run() getSuspended");
                                        wait();
                                    }
                                }
                        }
                        catch (InterruptedException e)
                        {
                        }
                        bc.rotateCloseBackCover(angleStep);
                    }
                    
                    // Above HALF_WAY the back cover falls back closed; at or below it the book
                    // opens. This is the reverse of the front cover test.
                    if (bc.getBackCoverTurningAngle() > config.HALF_WAY)
                    {
                        //restore closed state
                        bc.deleteCurTexName();
                        bc.reset_StaticPages();
                        bc.pageReconstruction2();
                        callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_COVER_UNSELECTED_CLOSE"));
                    }
                    else
                    {
                        bc.setCoverState(OPEN);
                        bc.pageReconstruction2();
                        callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_COVER_UNSELECTED_OPEN"));
                    }
                }
                else
                {
                    if (Ttp.commentslevel>=3)
                        System.out.println("\tBack cover facing DOWN");
                    // Back cover on the other side: it is flipped until turned over, then the
                    // pages are rebuilt when the angle is HALF_WAY or more.
                    while (bc.isBackCover_TurnOver() !=true)
                    {
                        try
                        {
                                sleep((int) (msecsDisplayInterval));
                                synchronized (this)
                                {
                                    while (threadSuspended)
                                    {
                                        if (Ttp.commentslevel>=3)
                                            System.out.println("Animation.java: run() getSuspended");
                                        wait();
                                    }
                                }
                        }
                        catch (InterruptedException e)
                        {
                        }
                        bc.flipBackCover(angleStep);
                    }
                    // !(angle < HALF_WAY) means angle >= HALF_WAY; as in the front cover flip, no
                    // callback fires.
                    if (!(bc.getBackCoverTurningAngle() < config.HALF_WAY))
                    { //restore
                        bc.reset_StaticPages();
                        bc.pageReconstruction2(); // build pages
                    }
                }
            }
            else //open
            {
                // Open book: the back cover rotates to rest. Above HALF_WAY the book closes;
                // otherwise it stays open.
                if (Ttp.commentslevel>=3)
                    System.out.println("Animation: cover is opened");
                //cover is open, so we need to close it
                while (bc.isOpenBackCover_Rest()!=true)
                {
                        try
                        {
                                sleep((int) msecsDisplayInterval);
                                synchronized (this)
                                {
                                    while (threadSuspended)
                                    {
                                        if (Ttp.commentslevel>=3)
                                            System.out.println("Animation.java: run() getSuspended");
                                        wait();
                                    }
                                }
                        }
                        catch (InterruptedException e)
                        {
                        }
                        bc.rotateOpenBackCover(angleStep);
                }
                
                // Same order as the front cover close path: state change, reset, callback, then
                // rebuild and bundle teardown.
                if (bc.getBackCoverTurningAngle() > config.HALF_WAY)
                {
                    /* set the new cover state to closed */
                    bc.setCoverState(CLOSE);
                    bc.reset_StaticPages();
                    callback.actionPerformed(new ActionEvent(this, 0, "OPEN_COVER_UNSELECTED_CLOSE"));
                    bc.pageReconstruction2();    
                    bc.deconstructBundlePages();
                }
                else
                { 
                    callback.actionPerformed(new ActionEvent(this, 0, "OPEN_COVER_UNSELECTED_OPEN"));
                }
            }
            scene.selection_mode = UNSELECTED;
            scene.turning_mode = NOT_ANIMATING;
            scene.setCursor(cursorManager.getCursor(IDLE));
        }
        else if (scene.selected_name == config.RIGHT_EDGE || scene.selected_name == config.LEFT_EDGE)
        { //just rotate the pages
            // Cover state CLOSE is the closed book. Otherwise the book is open and the edge acts on a
            // page.
            if (bc.getCoverState() == CLOSE)
            {
                // Edge on a closed book: the cover rolls with the spine. These edge loops rotate,
                // then sleep, never wait on threadSuspended, and check killed on every frame.
                if (Ttp.commentslevel>=3)
                    System.out.println("\tCover closed");
                // Right edge: with the front cover below HALF_WAY it rolls back with +angleStep
                // until the book is closed again; otherwise it rolls open with -angleStep.
                if (scene.selected_name == config.RIGHT_EDGE)           //rotate outwards until deltaX is zero
                {
                    if (Ttp.commentslevel>=3)
                        System.out.println("\tRIGHT_EDGE");
                    //close starting from right edge
                    if (bc.getFrontCoverTurningAngle() < config.HALF_WAY)
                    {
                                // killed is tested before each rotation, and kill() also
                                // interrupts the current sleep, so the loop ends within about one
                                // frame.
                                while (bc.isFrontCoverCompletelyCloseAgain()==false)
                                {
                                	if (killed)
                                		break;
                                    if (Ttp.commentslevel>=3)
                                        System.out.println("angleStep: " + angleStep);
                                    bc.rotateSpine_RightEdgeSelected(angleStep);
                                    try { sleep(msecsDisplayInterval); }
                                    catch (InterruptedException e) { }
                                }

                                // After a kill the book is left mid-roll with no rebuild and no
                                // callback.
                                if (killed==false)
                                {
                                    bc.reset_StaticPages();
                                    bc.pageReconstruction2(); // build pages
                                    callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_EDGE_UNSELECTED_CLOSE"));
                                }
                    }
                    else
                    {       // cover
                                while (bc.isFrontCoverCompletelyOpen()==false)
                                {
                                	if (killed)
                                		break;
                                    if (Ttp.commentslevel>=3)
                                        System.out.println("angleStep: " + -angleStep);
                                    bc.rotateSpine_RightEdgeSelected(-angleStep);
                                    try { sleep(msecsDisplayInterval); }
                                    catch (InterruptedException e) { }
                                }
                                if (killed==false)
                                {
                                    // updatePapers and pageReconstruction2 run after the state
                                    // switches to OPEN.
                                    bc.setCoverState(OPEN);
                                    bc.updatePapers();
                                    bc.pageReconstruction2(); // build pages
                                    callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_EDGE_UNSELECTED_OPEN"));
                                }
                    }
                }
                else
                {                //left edge
                    if (Ttp.commentslevel>=3)
                        System.out.println("\tLEFT_EDGE");
                    // Left edge mirrors the right edge with reversed tests and signs: above
                    // HALF_WAY the back cover rolls closed with -angleStep, otherwise it rolls
                    // open with +angleStep.
                    if (bc.getBackCoverTurningAngle() > config.HALF_WAY)
                    {
                        if (Ttp.commentslevel>=3)
                            System.out.println("isBackCoverCompletely close again");
                        while (bc.isBackCoverCompletelyCloseAgain()==false)
                        {
                        	if (killed)
                        		break;
                        	bc.rotateSpine_LeftEdgeSelected(-angleStep);
                            try { Thread.sleep(msecsDisplayInterval); }
                            catch (InterruptedException e) { }
                        }

                        if (killed==false)
                        {
                            bc.reset_StaticPages();
                            bc.pageReconstruction2(); // build pages
                            callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_EDGE_UNSELECTED_CLOSE"));

                        }
                    }
                    else
                    {
                        if (Ttp.commentslevel>=3)
                            System.out.println("isBackCoverCompletely open ");
                        while (bc.isBackCoverCompletelyOpen()==false && killed==false)
                        {
                        	if (killed)
                        		break;
                            bc.rotateSpine_LeftEdgeSelected(angleStep);
                            try { Thread.sleep(msecsDisplayInterval); }
                            catch (InterruptedException e) { }
                        }
                        if (killed==false)
                        {
                            bc.setCoverState(OPEN);
                            bc.updatePapers();
                            bc.pageReconstruction2(); // build pages
                            callback.actionPerformed(new ActionEvent(this, 0, "CLOSE_EDGE_UNSELECTED_OPEN"));
                        }
                    }
                }
            }
            else if (bc.getSelectedSide() == 0)
            {       //Right hand page has been selected                                                             
                // Open book, right page (side 0). This message prints whatever commentslevel is.
                System.out.println("\tRight hand page has been selected");
                // Below HALF_WAY the right page falls back onto the right. Otherwise it completes
                // the turn to the left and the shown page pair advances.
                if (bc.getPageTurningAngle() < config.HALF_WAY)
                {
                    // A positive step moves the right page back toward the right; the loop also
                    // ends on kill.
                    while (bc.isRightPage_rest_on_Right()==false && killed==false)
                    {
                        if (Ttp.commentslevel>=3)
                            System.out.println("angleStep: " + angleStep);
                        bc.rotateSpine(angleStep);
                        try
                            { Thread.sleep(msecsDisplayInterval); }
                        catch (InterruptedException e) { }
                    }

                    if (killed==false)
                    {
                        // Restore path: the selected static page steps back and the pages are
                        // rebuilt before the callback.
                        bc.step_back_step_SelectedOneStaticPage();
                        bc.pageReconstruction2(); // build pages
                        callback.actionPerformed(new ActionEvent(this, 0, "OPEN_EDGE_UNSELECTED_RESTORE"));
                    }
                }
                else
                {       //Turn Right hand page to left
                    while (bc.isRightPage_rest_on_Left()==false && killed==false)
                    {
                        if (Ttp.commentslevel>=3)
                            System.out.println("angleStep: " + -angleStep);
                        bc.rotateSpine(-angleStep);
                        try
                        { Thread.sleep(msecsDisplayInterval); }
                        catch (InterruptedException e) { }
                    }
                    if (killed==false)
                    {
                        // Turn completed: the other static page advances and the listener is
                        // notified, then papers and static pages are refreshed before the rebuild.
                        bc.jump_theOtherStaticPage();
                        callback.actionPerformed(new ActionEvent(this, 0, "OPEN_EDGE_UNSELECTED_UPDATE"));
                        bc.updatePapers();
                        bc.update_StaticPages();
                        bc.pageReconstruction2(); // build pages
                    }
                }
            }
            else
            {       //Selected Left hand page
            	// Left page: its angle is negative on this side, so the threshold is -HALF_WAY.
            	// Below it the page completes its turn to the right; otherwise it falls back onto
            	// the left with -angleStep.
            	if (Ttp.commentslevel>=3)
                    System.out.println("\tLeft hand page has been selected");
                if (bc.getPageTurningAngle() < -config.HALF_WAY)
                {
                    while (bc.isLeftPage_rest_on_Right()==false && killed==false)
                    {
                        if (Ttp.commentslevel>=3)
                            System.out.println("angleStep: " + angleStep);
                        bc.rotateSpine(angleStep);
                        try
                        { Thread.sleep(msecsDisplayInterval); }
                        catch (InterruptedException e) { }
                    }
                    if (killed==false)
                    {
                        bc.jump_theOtherStaticPage();
                        callback.actionPerformed(new ActionEvent(this, 0, "OPEN_EDGE_UNSELECTED_UPDATE"));
                        bc.updatePapers();
                        bc.update_StaticPages();
                        bc.pageReconstruction2(); // build pages
                    }
                }
                else
                {       //Turn Left page to right
                    while (bc.isLeftPage_rest_on_Left()==false && killed==false)
                    {
                        if (Ttp.commentslevel>=3)
                            System.out.println("angleStep: " + angleStep);
                        bc.rotateSpine(-angleStep);
                        try
                        { Thread.sleep(msecsDisplayInterval); }
                        catch (InterruptedException e) {}
                    }
                    if (killed==false)
                    {
                        //We successfully unselected the page, revert to left position
                        bc.step_back_step_SelectedOneStaticPage();
                        bc.pageReconstruction2(); // build pages
                        callback.actionPerformed(new ActionEvent(this, 0, "OPEN_EDGE_UNSELECTED_RESTORE"));
                    }
                }
            }

            // A normal finish resets selection, turning mode and cursor. After a kill only
            // turning_mode is cleared, leaving selection_mode and the cursor as they were.
            if (killed==false)
            {
                if (Ttp.commentslevel>=3)
                    System.out.println("\t Animation.java: run() selection_mode == UNSELECTED");
                scene.selection_mode = UNSELECTED;
                scene.turning_mode = NOT_ANIMATING;
                scene.setCursor(cursorManager.getCursor(IDLE));
            }
            else if (killed==true){
            	scene.turning_mode = NOT_ANIMATING;
            }
        }
        else if (scene.selected_name == config.FORWARD_BUTTON || scene.selected_name == config.BACKWARD_BUTTON)
        {

        // Flipping from anchor to anchor. Each pass rereads the current anchor index and the
        // direction from the scene, then turns through the remaining anchors one at a time. Passes
        // repeat until stop is set; swap ends a pass early so a changed selected_name takes over.
        while (stop==false){

            if (scene.selected_name == config.FORWARD_BUTTON)           // go forward
            {
                // Anchor entries are Integer page numbers. getCurRightIndex() returning -1 marks
                // an empty list, which ends flipping at once.
                List r_anchorList = scene.getRightAnchorList();
                int iRight = scene.getCurRightIndex();
                if (iRight == - 1)              //empty anchor list
		{
		    stop = true;
		    break;
		}
		int curPage = ((Integer)r_anchorList.get(iRight)).intValue();

                // If the shown right page differs from the current anchor, turning starts from the
                // shown page to the anchor at iRight; otherwise the current anchor is skipped,
                // except on page 0. Example, anchors [0, 10, 20] at index 1: showing page 10 moves
                // to index 2 and turns to 20, while showing page 5 keeps index 1 and turns 5 pages
                // to 10. On page 0, anchor 0 gives a difference of 0, which opens a closed front
                // cover.
                if (curPage != bc.sp[0].getPage_num())
                    curPage = bc.sp[0].getPage_num();
                else if (curPage != 0)          //to avoid the first page is repeated when turns to the last page
                    iRight++;

                // At or past lastPage, the for loop below breaks on its first check, so no turn
                // happens and the outer loop ends.
                if (curPage>=config.lastPage) stop=true; //for lastpage
                // The index has run past the end of the list, so nothing is left to turn and
                // flipping ends.
                if (iRight == r_anchorList.size())
                {
                    stop = true;
                    break;
                }


                // One turn per anchor. stop and swap are only checked between turns, never during
                // one.
                for (int i=iRight;i<r_anchorList.size();i++){
                    if (stop)
                    	break;
                    if (swap)
                    	break;
                    
                    if (Ttp.commentslevel>=3)
                        System.out.println("Animation.java:  run(): forwarding ");
                    int anchorPage = ((Integer)r_anchorList.get(i)).intValue();
                    if (Ttp.commentslevel>=3){
                        System.out.println("Animation.java:  run(): right page= " +   bc.sp[0].getPage_num());
                        System.out.println("Animation.java:  run(): left page= " +   bc.sp[1].getPage_num());
                        System.out.println("Animation.java: run() curPage= " +  curPage);
                        System.out.println("Animation.java: run() nextPage= " + anchorPage);
                    }                
                    // Both current indices are set to i before the turn, so the next pass rereads
                    // the anchor being turned to.
                    scene.setCurRightIndex(i);
                    scene.setCurLeftIndex(i);
                    // Positive when moving forward; for example, from page 5 to anchor 10 it is 5.
                    int pageDifference = anchorPage - curPage;
                    if (Ttp.commentslevel>=3)	
                        System.out.println("Animation.java: initializeStartingAnchorPosition() pageDifference= " + pageDifference);
                    
                    // Closed book: only a front cover facing up is handled. A difference of 0
                    // opens the cover alone, and any other difference opens that many pages at the
                    // right edge; with the front cover facing down nothing turns.
                    if (bc.getCoverState() == CLOSE)
                	{
                		//book is closed
                		if (bc.isFrontCoverFacingUP())
                		{
                		    if (pageDifference == 0 ) // open front cover                                                                         
                		    {
                			bc.setSelectedFrontCover();
                                        bc.jump_SelectedOneStaticPage();
                                        bc.jump_theOtherStaticPage();
                                        // In this t-driven loop, animParam grows by the turning
                                        // interval in seconds and each step sleeps that same
                                        // interval in milliseconds. Example: interval 0.25 with
                                        // numSecsToRun 3 gives 12 steps, t = 1/12 up to 1. If the
                                        // interval does not divide numSecsToRun, the last t
                                        // exceeds 1; 0.4 over 1 second gives t = 0.4, 0.8, then
                                        // about 1.2. A zero interval never advances animParam.
                                        double animTimeStep = config.getTurningInterval(); // time span
                                        double animParam = 0 ;
                                        
                                        while (animParam < numSecsToRun)
                                        {
                                                animParam += animTimeStep ;
                                                double t = animParam/numSecsToRun ;
                                                bc.stepFrontCoverState(t);
                                                // delay
                                                try
                                                {
                                                        // An interrupt from setStop or swapDirection only
                                                        // shortens this sleep; the loop still runs to its
                                                        // end.
                                                        sleep(turningInterval);
                                                }
                                                catch (InterruptedException e){}
                                        }
                                        // The cover ends as OPEN whatever the last t was.
                                        bc.setCoverState(OPEN);
                                        bc.pageReconstruction2();                //rebuild pages
                                    }
                                    else                                       // open right edge
                                    {
					// pageDifference tells how many pages open along with the cover at the right
					// edge.
					bc.setSelectedRightEdge(pageDifference) ;						
					bc.jump_SelectedOneStaticPage();
                                        bc.jump_theOtherStaticPage();
                                        double animTimeStep = config.getTurningInterval(); // time span
                                        double animParam = 0 ;
                                        
                                        while (animParam < numSecsToRun)
                                        {
                                                animParam += animTimeStep ;
                                                double t = animParam/numSecsToRun ;
                                                bc.stepSpine_RightEdgeState(t) ;
                                                
                                                // delay
                                                try
                                                {
                                                        sleep(turningInterval);
                                                }
                                                catch (InterruptedException e){}
                                                }
                                                bc.setCoverState(OPEN);
                                                bc.updatePapers();
                                                bc.pageReconstruction2();       //rebuild pages
                                        }
                		}
                    }
                    else if (bc.getCoverState() == OPEN)                          // book is open                                                                                                 
                    {
                        // Open book: a difference of 0 turns nothing. Exactly 2 turns one leaf the
                        // same way as the single-turn branch; any other value turns a bundle of
                        // that many pages through the spine.
                        if (pageDifference != 0)
                        {
                            if (pageDifference == 2)
                            {
                                // turnNumofPages and readytodisplayMovingPage tell the scene what
                                // to draw while the turn runs; both are cleared after the rebuild.
                                scene.turnNumofPages = 2;

                                if (Ttp.commentslevel>=3)
                                    System.out.println("Animation.java: 2 pages");

                                bc.setSelectedPage3(scene.selected_name);
                                // Same setup order as the single-turn branch: select the page, set
                                // region 1, build the dynamic page, then flag it for display.
                                config.setRegion(1);
                                bc.setDynamicPage();
                                scene.readytodisplayMovingPage=true;
                                bc.jump_SelectedOneStaticPage();
                                double animTimeStep = config.getTurningInterval(); // time span
                                double animParam = 0 ;

                                while (animParam < numSecsToRun)
                                {
                                        animParam += animTimeStep ;
                                        double t = animParam/numSecsToRun ;
                                        bc.stepPage_State(t);

                                        // delay
                                        try{ sleep(turningInterval); }
                                        catch  (InterruptedException e) { }
                                }

                                bc.jump_theOtherStaticPage();
                                bc.updatePapers();
                                bc.update_StaticPages();
                                bc.pageReconstruction2();                //rebuild pages
                                scene.readytodisplayMovingPage=false;
                                scene.turnNumofPages = 0;

                                // After a swap, delta_x picks the next direction: negative gives
                                // FORWARD_BUTTON, otherwise BACKWARD_BUTTON. For example,
                                // swapDirection(-30) keeps going forward and swapDirection(12)
                                // reverses. Without a swap the direction is set to forward again.
                                if (swap){
                                    if (delta_x<0)
                                        scene.selected_name=config.FORWARD_BUTTON;
                                    else
                                        scene.selected_name=config.BACKWARD_BUTTON;
                                }else {
                                   scene.selected_name=config.FORWARD_BUTTON;
                                }
                            }
                            else
                            {
                                // Bundle turn: the right edge is set with the page count, and the
                                // bundle pages are built for the turn and torn down after the
                                // rebuild.
                                scene.turnNumofPages = pageDifference;
                                scene.readytodisplayMovingPage=true;

                                bc.setSelectedEdge(config.RIGHT_EDGE,pageDifference);
                                bc.setBundlePages();
                                bc.jump_SelectedOneStaticPage();
                                double animTimeStep = config.getTurningInterval(); // time span
                                double animParam = 0 ;


                                while (animParam < numSecsToRun)
                                {
                                        animParam += animTimeStep ;
                                        double t = animParam/numSecsToRun ;
                                        bc.stepSpine_State(t) ;
                                        // delay
                                        try { sleep(turningInterval); }
                                        catch  (InterruptedException e) { }
                                }

                                bc.jump_theOtherStaticPage();
                                bc.updatePapers();
                                bc.update_StaticPages();
                                bc.pageReconstruction2();                //rebuild pages
                                bc.deconstructBundlePages();
                                scene.readytodisplayMovingPage=false;
                                scene.turnNumofPages = 0;
                                // Unlike the two-page case, selected_name is left unchanged here
                                // when there is no swap.
                                if (swap){
                                    if (delta_x<0)
                                        scene.selected_name=config.FORWARD_BUTTON;
                                    else
                                        scene.selected_name=config.BACKWARD_BUTTON;
                                }
                            }
                        }
                     } 
                 
                 // The anchor just reached becomes the start of the next difference; the pause
                 // separates consecutive turns.
                 curPage=anchorPage;
                 try { sleep(pausingInterval); }
                 catch  (InterruptedException e) { }
                }  //for loop

               } 
            else if (scene.selected_name == config.BACKWARD_BUTTON)    // go backward
                {
                // Mirrors the forward block on the left anchor list and the left page bc.sp[1].
                // The index moves down, and the current anchor is skipped unless the left page is
                // lastPage.
                List l_anchorList = scene.getLeftAnchorList();
                int iLeft = scene.getCurLeftIndex();
                if (iLeft == - 1){
		    stop = true;
		    break;
                    }
		int curPage = ((Integer)l_anchorList.get(iLeft)).intValue();
                // Example, anchors [0, 10, 20] at index 2: showing page 20 on the left moves to
                // index 1 and turns 10 pages back to 10, while showing page 25 keeps index 2 and
                // turns 5 pages back to 20.
                if (curPage != bc.sp[1].getPage_num())
                    curPage = bc.sp[1].getPage_num();
                else if (curPage != config.lastPage)          //to avoid the last page is repeated when turns to the first page
                    iLeft--;
                // At or before firstPage, the for loop below breaks at once.
                if (curPage<=config.firstPage) stop=true; //for firstpage
                if (iLeft < 0){
                    stop = true;
                    break;
                    }



                // Walks the left list downward to index 0, one turn per anchor.
                for (int i=iLeft;i>=0;i--){
                    if (stop)
                    	break;
                    if (swap)
                    	break;
                
                    if (Ttp.commentslevel>=3)
                        System.out.println("Animation.java:  run(): Backwarding ");
                    int anchorPage = ((Integer)l_anchorList.get(i)).intValue();
                    if (Ttp.commentslevel>=3){
                        System.out.println("Animation.java: initializeStartingAnchorPosition() curPage= " +  curPage);
                        System.out.println("Animation.java: initializeStartingAnchorPosition() previousPage= " + anchorPage);
                    }
                    scene.setCurLeftIndex(i);
                    scene.setCurRightIndex(i);
                    // Positive going backward: the current page minus the target anchor.
                    int pageDifference = curPage - anchorPage;
System.out.println("Animation.java: pagedifference=" + pageDifference);
                
                    // Closed book: only handled when the front cover faces down. A difference of 0
                    // opens the back cover alone; any other difference opens that many pages at
                    // the left edge.
                    if (bc.getCoverState() == CLOSE)
                    {
                	//book is closed
                        if (bc.isFrontCoverFacingDOWN())                    // Back cover                    
                            {
                                if (pageDifference == 0 ) // open back cover                                                                                
                                {
                                    bc.setSelectedBackCover();
                                    bc.jump_SelectedOneStaticPage();
                                    bc.jump_theOtherStaticPage();
                                    double animTimeStep = config.getTurningInterval(); // time span
                                    double animParam = 0 ;

                                    while (animParam < numSecsToRun)
                                    {
                                            animParam += animTimeStep ;
                                            double t = animParam/numSecsToRun ;
                                            bc.stepBackCoverState(t) ;

                                            // delay
                                            try{ sleep(turningInterval); }
                                            catch (InterruptedException e) {}
                                    }

                                    bc.setCoverState(OPEN);
                                    bc.pageReconstruction2();        //rebuild pages
                                }
                                else                                                    // open left edge
                                {
                                    bc.setSelectedLeftEdge(pageDifference);
                                    bc.jump_SelectedOneStaticPage();
                                    bc.jump_theOtherStaticPage();
                                    double animTimeStep = config.getTurningInterval(); // time span
                                    double animParam = 0 ;

                                    while (animParam < numSecsToRun)
                                    {
                                            animParam += animTimeStep ;
                                            double t = animParam/numSecsToRun ;
                                            bc.stepSpine_LeftEdgeState(t) ;

                                            // delay
                                            try	{ sleep(turningInterval); }
                                            catch  (InterruptedException e)	{ }
                                    }

                                    bc.setCoverState(OPEN);
                                    bc.updatePapers();
                                    bc.pageReconstruction2();        //rebuild pages
                                }
                            }
                    }
                    else if (bc.getCoverState() == OPEN)                            // book is open                                                                                                             
                    {
                        if (pageDifference != 0)
                        {
                            if (pageDifference == 2)
                            {
                                scene.turnNumofPages = 2;
                                if (Ttp.commentslevel>=3)
                                    System.out.println("Animation.java: 2 pages");

                                bc.setSelectedPage3(scene.selected_name);
                                config.setRegion(1);
                                bc.setDynamicPage();
                                scene.readytodisplayMovingPage=true;
                                bc.jump_SelectedOneStaticPage();
                                double animTimeStep = config.getTurningInterval(); // time span
                                double animParam = 0 ;

                                while (animParam < numSecsToRun)
                                {
                                        animParam += animTimeStep ;
                                        double t = animParam/numSecsToRun ;
                                        bc.stepPage_State(t) ;

                                        // delay
                                        try
                                        {
                                            sleep(turningInterval);
                                        }
                                        catch  (InterruptedException e)
                                        {

                                        }
                                }

                                bc.jump_theOtherStaticPage();
                                bc.updatePapers();
                                bc.update_StaticPages();
                                bc.pageReconstruction2();                //rebuild pages
                                 scene.readytodisplayMovingPage=false;
                                scene.turnNumofPages = 0;

                                // Same swap rule as going forward; without a swap the direction
                                // stays backward.
                                if (swap){
                                    if (delta_x<0)
                                        scene.selected_name=config.FORWARD_BUTTON;
                                    else
                                        scene.selected_name=config.BACKWARD_BUTTON;                                
                                }else{
                                    scene.selected_name=config.BACKWARD_BUTTON;
                                }
                            }
                            else
                            {
                                scene.turnNumofPages = pageDifference;
                                scene.readytodisplayMovingPage=true;

                                bc.setSelectedEdge(config.LEFT_EDGE, pageDifference);
                                bc.setBundlePages();

                                bc.jump_SelectedOneStaticPage();
                                double animTimeStep = config.getTurningInterval(); // time span
                                double animParam = 0 ;



                                while (animParam < numSecsToRun)
                                {
                                    animParam += animTimeStep ;
                                    double t = animParam/numSecsToRun ;
                                    bc.stepSpine_State(t) ;
                                    // delay
                                    try
                                    {
                                        sleep(turningInterval);
                                    }
                                    catch  (InterruptedException e)
                                    {

                                    }
                                }

                                bc.jump_theOtherStaticPage();
                                bc.updatePapers();
                                bc.update_StaticPages();
                                bc.pageReconstruction2();                //rebuild pages

                                bc.deconstructBundlePages();
                                 scene.readytodisplayMovingPage=false;
                                scene.turnNumofPages = 0;
                                if (swap){
                                    if (delta_x<0)
                                        scene.selected_name=config.FORWARD_BUTTON;
                                    else
                                        scene.selected_name=config.BACKWARD_BUTTON;
                                }
                            }
                    }
                }

                curPage=anchorPage;
                try { sleep(pausingInterval); }
                catch  (InterruptedException e) { }
            } 
            
         }
            // Cleared once per pass, so a swap only breaks the for loop once; the outer loop then
            // reruns with whatever selected_name now holds.
            swap=false;
        }  //while loop
            // Flipping finished: the scene is reset and STOP_FLIPPING is sent, whether the run
            // ended through setStop, an empty list or the end of the list.
            scene.selection_mode = UNSELECTED;
            scene.turning_mode = NOT_ANIMATING;
            scene.setCursor(cursorManager.getCursor(IDLE));
            
            callback.actionPerformed(new ActionEvent(this, 0, "STOP_FLIPPING"));

        }//if forward or backward button
        else if(scene.selected_name == config.TURN_LEFT || scene.selected_name ==config.TURN_RIGHT){
            // Repeated single-page turns until stop is set. This message prints whatever
            // commentslevel is.
            System.out.println("Start animating single page turn");
            double animTimeStep; // time span
            double animParam;

            int curPage;
            int nextPage;

            // The left and right page numbers are reread each pass because every turn changes the
            // shown pages.
            while (stop==false){
                curPage= bc.getLeftPageNum();
                nextPage = bc.getRightPageNum();
                // TURN_RIGHT: a closed book whose left page is lastPage stops, and any other
                // closed book opens its front cover. An open book showing lastPage on the left
                // closes with the back cover; any other state turns one page forward.
                if (scene.selected_name ==config.TURN_RIGHT){
                    if (bc.getCoverState() == CLOSE &&curPage==config.lastPage){
                        stop=true;
                    }else if (bc.getCoverState() == CLOSE)                        // Opening the book
                    {
                        bc.setSelectedFrontCover();
                        bc.jump_SelectedOneStaticPage();
                        bc.jump_theOtherStaticPage();
                        animTimeStep = config.getTurningInterval();
                        animParam = 0;

                        while (animParam < numSecsToRun)
                        {
                                animParam += animTimeStep;
                                double t = animParam/numSecsToRun;
                                bc.stepFrontCoverState(t);
                                // delay
                                try
                                { sleep(turningInterval); }
                                catch(InterruptedException e)
                                { }
                        }

                        bc.setCoverState(OPEN);

                        bc.pageReconstruction2();                //rebuild pages
                    }
                    else if (curPage==config.lastPage)                                            // close
                    {                                                        //cover is open, so close it

                        bc.setSelectedBackCover();
                        animTimeStep = config.getTurningInterval();
                        animParam = 0;

                        while (animParam < numSecsToRun)
                        {
                                animParam += animTimeStep;
                                double t = animParam/numSecsToRun;
                                bc.stepBackCoverState(t);
                                // delay
                                try{ sleep(turningInterval); }
                                catch(InterruptedException e)
                                { }
                        }


                        bc.setCoverState(CLOSE);
                        bc.pageReconstruction2();                //rebuild pages
                    }
                    else                                                        // page turn forward
                    {
                        bc.setSelectedPage3(scene.selected_name);
                        config.setRegion(1);
                        bc.setDynamicPage();
                        // Places the page at t = 0 before readytodisplayMovingPage lets the scene
                        // draw it.
                        bc.stepPage_State(0);
                        scene.readytodisplayMovingPage=true;
                        bc.jump_SelectedOneStaticPage();
                        animTimeStep = config.getTurningInterval();
                        animParam = 0;

                        while (animParam<numSecsToRun)
                        {
                                animParam += animTimeStep;
                                double t = animParam/numSecsToRun;
                                bc.stepPage_State(t);

                                // delay
                                try { sleep(turningInterval); }
                                catch  (InterruptedException e)
                                { }

                        }

                        bc.jump_theOtherStaticPage();
                        bc.updatePapers();
                        bc.update_StaticPages();
                        bc.pageReconstruction2();                //rebuild pages
                        scene.readytodisplayMovingPage=false;

                    }
                }else {
                    // TURN_LEFT mirrors TURN_RIGHT using the right page and firstPage. A closed
                    // book at firstPage stops, and any other closed book opens its back cover. An
                    // open book showing firstPage on the right closes with the front cover;
                    // otherwise one page turns back.
                    if (bc.getCoverState() == CLOSE && nextPage==config.firstPage){
                        stop=true;
                    }else if (bc.getCoverState() == CLOSE)                         // open back cover
                        {
                            bc.setSelectedBackCover();
                            animTimeStep = config.getTurningInterval();
                            animParam = 0;

                            while (animParam<numSecsToRun)
                            {
                                    animParam += animTimeStep;
                                    double t = animParam/numSecsToRun;
                                    bc.stepBackCoverState(t);
                                    // delay
                                    try { sleep(turningInterval); }
                                    catch(InterruptedException e)
                                    { }
                            }

                            bc.setCoverState(OPEN);
                            bc.pageReconstruction2();                //rebuild pages
                        }
                        else if (nextPage==config.firstPage)                                              // close already opened book
                        {
                                                                            //cover is open, so close it
                                bc.setSelectedFrontCover();
                                animTimeStep = config.getTurningInterval();
                                animParam = 0;

                                while (animParam<numSecsToRun)
                                {
                                    animParam += animTimeStep;
                                    double t = animParam/numSecsToRun;
                                    bc.stepFrontCoverState(t);
                                    // delay
                                    try{ sleep(turningInterval); }
                                    catch(InterruptedException e)
                                    { }
                                }


                               bc.setCoverState(CLOSE);
                               bc.pageReconstruction2();                //rebuild pages
                        }
                        else                                                            // page turn
                        {
                            bc.setSelectedPage3(scene.selected_name);
                            config.setRegion(1);
                            bc.setDynamicPage();
                            bc.stepPage_State(0);
                            scene.readytodisplayMovingPage=true;
                            bc.jump_SelectedOneStaticPage();
                            animTimeStep = config.getTurningInterval();
                            animParam = 0;


                            while (animParam<numSecsToRun)
                            {
                                animParam += animTimeStep;
                                double t = animParam/numSecsToRun;
                                bc.stepPage_State(t);

                                // delay
                                try { sleep(turningInterval); }
                                catch(InterruptedException e)
                                { }
                            }


                            bc.jump_theOtherStaticPage();
                            bc.updatePapers();
                            bc.update_StaticPages();
                            bc.pageReconstruction2();                //rebuild pages
                            scene.readytodisplayMovingPage=false;
                        }
                }
            }//while loop

        // Only selection_mode and turning_mode are reset here; the cursor stays as it is and no
        // callback is sent.
        scene.selection_mode = UNSELECTED;
        scene.turning_mode = NOT_ANIMATING;


        }
        else
        {
            // Default branch, a page selected on an open book: it rotates with angleStep until at
            // rest, with the same suspend handling as the cover loops, and the final angle decides
            // between falling back and completing the turn.
            if (Ttp.commentslevel>=3)
                System.out.println("\tPage has been selected");
            if (bc.getSelectedSide() == 0)
            {
                if (Ttp.commentslevel>=3)
                    System.out.println("\tRight page has been selected");
                while (bc.isRightPage_Rest()==false)
                {
                        if (Ttp.commentslevel>=3)
                            System.out.println("angleStep: " + angleStep);
                        try
                        {
                                sleep((int) (msecsDisplayInterval));
                                synchronized (this)
                                {
                                    while (threadSuspended)
                                    {
                                        if (Ttp.commentslevel>=3)
                                            System.out.println("Animation.java: run() getSuspended");
                                        wait();
                                    }
                                }
                        }
                        catch (InterruptedException e)
                        {
                        }
                        bc.rotateRightPage(angleStep);
                }
                // Right page: below HALF_WAY only the selected static page steps back. At or above
                // it the turn completes, and papers, static pages and the pages themselves are
                // rebuilt.
                if (bc.getPageTurningAngle() < config.HALF_WAY)
                {
                    bc.step_back_step_SelectedOneStaticPage();

                    callback.actionPerformed(new ActionEvent(this, 0, "PAGE_UNSELECTED_RESTORE"));
                }
                else
                {
                    bc.jump_theOtherStaticPage();

                    callback.actionPerformed(new ActionEvent(this, 0, "PAGE_UNSELECTED_UPDATE"));
                    bc.updatePapers();
                    bc.update_StaticPages();
                    bc.pageReconstruction2(); // build pages
                }
            }
            else
            { //page was left page
                if (Ttp.commentslevel>=3)
                    System.out.println("\tLeft page has been selected");
                while (bc.isLeftPage_Rest()==false)
                {
                        if (Ttp.commentslevel>=3)
                            System.out.println("angleStep: " + angleStep);
                        try
                        {
                                sleep((int) (msecsDisplayInterval));
                                synchronized (this)
                                {
                                    while (threadSuspended)
                                    {
                                        if (Ttp.commentslevel>=3)
                                            System.out.println("Animation.java: run() getSuspended");
                                        wait();
                                    }
                                }
                        }
                        catch (InterruptedException e)
                        {
                        }

                        //and rotate the page
                        bc.rotateLeftPage(angleStep);
                }

                // Left page angles are negative: below -HALF_WAY the turn to the right completes;
                // otherwise the page falls back.
                if (bc.getPageTurningAngle() < -config.HALF_WAY)
                {
                    bc.jump_theOtherStaticPage();

                    callback.actionPerformed(new ActionEvent(this, 0, "PAGE_UNSELECTED_UPDATE"));
                    bc.updatePapers();
                    bc.update_StaticPages();
                    bc.pageReconstruction2();
                }
                else
                {       //Turn Left page to right
                    //We successfully unselected the page, revert to left position
                    bc.step_back_step_SelectedOneStaticPage();
                    callback.actionPerformed(new ActionEvent(this, 0, "PAGE_UNSELECTED_RESTORE"));
                }
            }
            if (Ttp.commentslevel>=3)
                System.out.println("\t Animation.java: run() selection_mode == UNSELECTED");
            scene.selection_mode = UNSELECTED;
            scene.turning_mode = NOT_ANIMATING;
            scene.setCursor(cursorManager.getCursor(IDLE));
        }

        if (Ttp.commentslevel>=2)
            System.out.println("Animation.java: Finishing running");
    }

    /**
     * Sets killed and interrupts the thread. Only the edge branch reads killed; elsewhere the
     * interrupt just ends the current sleep or wait early and that frame still goes on.
     */
    public void kill()
    {
        killed = true;
        interrupt();
    }
    /**
     * Holds the monitor that the frame loops wait on. The pause takes effect at the next frame of
     * a loop that checks threadSuspended; the edge, button and turn loops never pause.
     * turning_mode switches to NOT_ANIMATING so the scene sees the pause.
     */
    synchronized public void setSuspend()
    {

      if (Ttp.commentslevel>=2)
          System.out.println("\tAnimation.java: setSuspend()");
    	threadSuspended = true;
        scene.turning_mode=NOT_ANIMATING;
    }
    /**
     * Clears the flag, and notifyAll() wakes any frame loop blocked in wait(); that loop re-tests
     * threadSuspended before going on. turning_mode returns to ANIMATING.
     */
    synchronized public void setAwake()
    {

      if (Ttp.commentslevel>=2)
          System.out.println("\tAnimation.java: setAwake()");
    	threadSuspended = false;
        scene.turning_mode=ANIMATING;
    	notifyAll();
    }
    /**
     * Reports the flag set by kill(); run() clears it again when it starts.
     */
    public boolean iskilled()
    {

    	return killed;
    }
    /**
     * Ends the button and turn loops after the current turn; interrupt() only shortens the sleep
     * in progress. The cover, edge and page branches never read stop.
     */
    public void setStop()
    {
      if (Ttp.commentslevel>=2)
          System.out.println("\tAnimation.java: setStop()");
        stop=true;
        interrupt();
    }
    /**
     * Keeps the previous delta_x, so with the initial 0 the next direction is backward. The anchor
     * loop breaks before its next turn.
     */
    public void swapDirection()
    {
      if (Ttp.commentslevel>=2)
	  System.out.println("\tAnimation.java: swapDirection()");
        swap=true;
        interrupt();
    }
    /**
     * The sign of delta_x picks the direction after the current open-book turn: negative for
     * forward, zero or positive for backward.
     */
    public void swapDirection(int delta_x)
    {
        if (Ttp.commentslevel>=2)
	    System.out.println("\tAnimation.java: swapDirection() with delta_x");
        swap = true;
        this.delta_x = delta_x;
        interrupt();
    }

}
