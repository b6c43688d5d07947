/*
 * Background thread that passes the start page given at construction to the parent's
 * initializePageContent2 when run, printing trace lines only when Ttp.commentslevel is at least 3.
 */
package TelvaLia;

public class InitializeWindow extends Thread {
	private int startpage;
	private BookConstructor parent =null;

	/** constructor */
	public InitializeWindow(BookConstructor parent,int startpage) {
		if ( Ttp.commentslevel >= 2 ) System.out.println("InitializeWindow()");
		this.parent=parent;
		this.startpage=startpage;
	}
	
    /** run the thread */
	public void run() {
		if ( Ttp.commentslevel >= 3 ) {
			System.out.println("InitializeWindow: run()");
			System.out.println("\tstartpage= "+startpage);
		}	
		
		// This runs on a separate thread only if the caller uses start(); a direct run() call
		// blocks the caller.
		parent.initializePageContent2(startpage);
		
		if ( Ttp.commentslevel >= 3 )	
		    System.out.println("InitializeWindow: finish");
	}// -- run  
	
}// -- class InitializeWindow
