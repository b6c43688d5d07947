/*
 * Parses the command-line arguments in one pass. Some values go into this object: page range, year
 * level, file list, file type, and window and viewport rectangles. Others go straight into static
 * fields of Ttp: path prefixes, e-book names, snapshot flag, comment level and font settings. Each
 * value is echoed to standard output. The getters only return what the constructor stored, or the
 * defaults when a flag is absent.
 */
package TelvaLia;

import java.awt.Rectangle;
import java.io.File;

public class Parameters implements CONSTANTS {
	
	String conf_file_name = null;	
	String[] pdf_file_names = null;
	
	int particle_x, particle_z;
	/**
	 * Defaults kept when -from, -to, -totalPages or -yearlevel is not given.
	 */
	int from = 0, to = 1, totalPages = 3, yearLevel = 10;
	
	/**
	 * Set to 0 by -pdffile and to 1 by -djvufile; if both flags appear, the later one wins.
	 */
	int filetype = 0;		// default is PDF
	
	/**
	 * Rectangle takes x, y, width, height, so the default window is 700 by 700 placed at 10, 20.
	 */
	private Rectangle window_bounds = new Rectangle(10,20,700,700);
	private Rectangle viewport_bounds = new Rectangle(0,0,700,700);
	
	private int viewport_width, viewport_height;
	private int viewport_offset_x, viewport_offset_y;
	
	public Parameters(String[] args){
		
		String dirsep = File.separator;	
		
		System.out.println("---------------------------");
		System.out.println("  Input arguments ");
		System.out.println("---------------------------");
		int j=0;			
		// Each flag takes its values by pre-incrementing j, and the j++ at the end then steps past
		// the last value. Unknown tokens are skipped. A flag given without enough following values
		// throws ArrayIndexOutOfBoundsException, and a non-numeric value throws
		// NumberFormatException.
		while(j<args.length) {
			if (args[j].compareTo("-prefix") == 0) {
				String prefix;
				prefix = new String(args[++j]);
				// With "-prefix /app" on a system using "/", the data prefix is "/app/data/", the
				// PDF prefix is "/app/data/pdfs/" and the page cache is "/app/pagecache/".
				// Snapshots share the page cache directory.
				Ttp.prefix = prefix + dirsep + "data" + dirsep;
				Ttp.pdfprefix =  String.valueOf(prefix + dirsep + "data" + dirsep + "pdfs" + dirsep);
				Ttp.djvusprefix = String.valueOf(prefix + dirsep + "data" + dirsep + "djvus" + dirsep);
				Ttp.pagePrefix =  String.valueOf(prefix + dirsep + "pagecache"+ dirsep);
				Ttp.iconPrefix = String.valueOf(prefix + dirsep + "data" + dirsep + "icons" + dirsep);
				Ttp.snapshotPrefix = Ttp.pagePrefix;
				
				System.out.println("pdf prefix> " + Ttp.prefix);
				System.out.println("pagecache prefix> " + Ttp.pagePrefix);
			}		
			
			if (args[j].compareTo("-datafile") == 0) {
				conf_file_name = new String(args[++j]);
				System.out.println("Configuration filename> " + conf_file_name);
			}		
			
			if (args[j].compareTo("-pdffile") == 0) {
				filetype = 0;				
				
				// Expects a count followed by that many names, as in "-pdffile 2 a.pdf b.pdf".
				int num_file_names = Integer.parseInt(args[++j]);
				System.out.println("Number of input files> " + num_file_names);
				
				pdf_file_names = new String[num_file_names];
				
				int i =0;
				while (i<num_file_names){
					pdf_file_names[i] = new String(args[++j]);
					System.out.println("Pdf filename> " + pdf_file_names[i]);
					i++;
				}
				
				// get the filename
				Ttp.ebook_file_name = pdf_file_names[0].substring(0,pdf_file_names[0].lastIndexOf('.'));
				// Only the first name sets the e-book name: everything before its last '.' is kept
				// and ".pdf" is appended, so "book.v2.PDF" becomes "book.v2.pdf". A count of 0, or
				// a name without a '.', throws here.
				System.out.println("pdf filename> " + Ttp.ebook_file_name);
				Ttp.full_ebook_file_name = Ttp.ebook_file_name+".pdf";
				
			
			}
			
			if (args[j].compareTo("-djvufile") == 0) {
				filetype = 1;				
				
				String aa = args[++j];
				// Strips at the last '.' in the same way as for PDF, then appends ".djvu".
				Ttp.ebook_file_name = aa.substring(0,aa.lastIndexOf('.'));
				Ttp.full_ebook_file_name = Ttp.ebook_file_name+".djvu";
				System.out.println("djvu filename> " + Ttp.ebook_file_name);
			
			}
			
			if (args[j].compareTo("-tgaSnapshot") == 0) {
				System.out.println("Taking the first snap shot");
				Ttp.screen_file_name=args[++j];
				Ttp.grabbing_initial_screen=true;
				System.out.println("screen_file_name> " + Ttp.screen_file_name);
			}
			
			if (args[j].compareTo("-from") == 0) {
				from = Integer.parseInt(args[++j]);
				System.out.println("from> " + from);
			}
			
			if (args[j].compareTo("-to") == 0) {
				to = Integer.parseInt(args[++j]);
				System.out.println("to> " + to);
			}

			if (args[j].compareTo("-totalPages") == 0) {
				totalPages = Integer.parseInt(args[++j]);
				System.out.println("totalPages> " + totalPages);
			}
			if (args[j].compareTo("-yearlevel") == 0) {
				yearLevel = Integer.parseInt(args[++j]);
				System.out.println("year Level> " + yearLevel);
			}
			if (args[j].compareTo("-commentlevel") == 0) {
				Ttp.commentslevel = Integer.parseInt(args[++j]);
				System.out.println("Comments Level> " + Ttp.commentslevel);
			}
			
			if (args[j].compareTo("-3dfonts") == 0) {
				Ttp.fonts3d_type = Integer.parseInt(args[++j]);
				System.out.println("****Font type> " + Ttp.fonts3d_type);
			}
			
			if (args[j].compareTo("-3dfonts_format") == 0) {
				Ttp.fonts3d_format = new String(args[++j]);
				System.out.println("****Font  format> " + Ttp.fonts3d_format);
			}
			
			if (args[j].compareTo("-3dfonts_form") == 0) {
				Ttp.fonts3d_form = new String(args[++j]);
				System.out.println("****Font form> " + Ttp.fonts3d_form);
			}
			
			if (args[j].compareTo("-window") == 0) {
				// Values are read as width, height, x, y, which differs from the Rectangle
				// constructor order; for example "-window 800 600 10 20".
				window_bounds.width = Integer.parseInt(args[++j]);
				window_bounds.height = Integer.parseInt(args[++j]);
				window_bounds.x = Integer.parseInt(args[++j]);
				window_bounds.y = Integer.parseInt(args[++j]);		
				
				System.out.println("Win width> " + window_bounds.width);
				System.out.println("Win height> " + window_bounds.height);
				System.out.println("Win offset_x> " + window_bounds.x);
				System.out.println("Win offset_y> " + window_bounds.y);
			}
			
			
			if (args[j].compareTo("-viewport") == 0) {
				// Uses the same width, height, x, y order as -window.
				viewport_bounds.width = Integer.parseInt(args[++j]);
				viewport_bounds.height = Integer.parseInt(args[++j]);
				viewport_bounds.x = Integer.parseInt(args[++j]);
				viewport_bounds.y = Integer.parseInt(args[++j]);	
				
				System.out.println("Viewport Width> " + viewport_bounds.width);
				System.out.println("Viewport height> " + viewport_bounds.height);
				System.out.println("viewport offset_x> " + viewport_bounds.x);
				System.out.println("viewport offset_y> " + viewport_bounds.y);
				
			}
			j++;
		}
		
	}
	
	
	
	
	public String getConfigfile(){
		return conf_file_name;
	}
	
	/**
	 * Stays null unless -pdffile was given.
	 */
	public String[] getPdffilenames(){
		return pdf_file_names;
	}
	
	public int getpageFrom(){
		return from;
	}

	public int getpageTo(){
		return to;
	}

	public int getTotalPages(){
		return totalPages;
	}

	public int getYearLevel(){
		return yearLevel;
	}
	
	public int getfileType(){
		return filetype; 
	}
	
	/**
	 * Returns the stored Rectangle itself, so a caller changing it also changes these bounds.
	 */
	public Rectangle getWindowBounds(){
		return window_bounds;
	}
	
	public Rectangle getViewportBounds(){
		return viewport_bounds;
	}
	
}
