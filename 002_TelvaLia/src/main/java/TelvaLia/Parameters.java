/*
 * Parses command-line arguments into a page range, file names and window and viewport rectangles,
 * and also writes path prefixes, the ebook base name, the log level and font settings straight
 * into static fields of Ttp. The constructor walks the array once. Each recognized option advances
 * the index over its own values, and the final i++ steps past the last one, so unrecognized tokens
 * are skipped silently. Each parsed option is echoed to standard output, and the getters then
 * return the parsed or default values.
 */
package TelvaLia;

import java.awt.Rectangle;

public class Parameters implements CONSTANTS{
   /**
    * Stays null unless -datafile or -pdffile is given.
    */
   String conf_file_name = null;
   String pdf_file_names[] = null;
   int particle_x, particle_z;
   /**
    * These defaults stand when the matching option is absent.
    */
   int from = 0;
   int to   = 1;
   int totalPages = 3;
   int yearLevel = 10;
   /**
    * The -djvufile option sets this to 1.
    */
   int filetype = 0; //default pdf file
   /**
    * The defaults are a 700x700 window at (10, 20) and a 700x700 viewport at the origin; -window
    * and -viewport overwrite these rectangles in place.
    */
   private Rectangle window_bounds   = new Rectangle(10, 20, 700, 700);
   private Rectangle viewport_bounds = new Rectangle( 0,  0, 700, 700);
   private int viewport_width, viewport_height;
   private int  viewport_offset_x,  viewport_offset_y;

   public Parameters(String inputs[]){
      int i = 0;
      int j;
      int size;
      String str;

      System.out.println("---------------------------");
      System.out.println("  Input arguments ");
      System.out.println("---------------------------");
      // If a flag is the last argument and has no value, reading inputs[i] runs past the array and
      // throws ArrayIndexOutOfBoundsException; a non-numeric value throws NumberFormatException
      // from parseInt.
      while ( i < inputs.length ){
         // With -prefix base, Ttp.prefix becomes base/data/, Ttp.pdfprefix base/data/pdfs/,
         // Ttp.pagePrefix base/pagecache/ and Ttp.iconPrefix base/data/icons/.
         if ( inputs[i].compareTo("-prefix")==0){
            i++;
            str = new String(inputs[i]); 
            Ttp.prefix = str + "/data/";
            Ttp.pdfprefix = str + "/data/pdfs/";
            Ttp.pagePrefix = str + "/pagecache/";
            Ttp.iconPrefix = str + "/data/icons/";
            System.out.println("pdf prefix> "+Ttp.prefix);
            System.out.println("pagecache prefix> "+Ttp.pagePrefix);
         }
         if ( inputs[i].compareTo("-datafile")==0){
            i++;
            conf_file_name = new String(inputs[i]);
            System.out.println("Configuration filename> "+conf_file_name);
         }
         // The format is -pdffile count name1 ... nameN. The base name comes from the first file
         // only, cut at its last dot, so book.v2.pdf gives book.v2. A count of 0 or a first name
         // without a dot throws at the lines that take that base name.
         if ( inputs[i].compareTo("-pdffile")==0 ){
            filetype = 0;
            i++;
            size = Integer.parseInt(inputs[i]);
            i++;
            System.out.println("Number of input files> "+size);
            j = 0;
            pdf_file_names = new String[size];
            while ( j < size){
               pdf_file_names[j] = new String(inputs[i]);
               System.out.println("Pdf filename> "+pdf_file_names[j]);
               j++;
               i++;
            }//while
            // leave i on the last file name, like the other options do
            i--;
            j = pdf_file_names[0].lastIndexOf( (int) '.');
            Ttp.ebook_file_name = pdf_file_names[0].substring(0, j);
            System.out.println("pdf filename> "+Ttp.ebook_file_name);
         }

         // This option takes a single name. As with -pdffile, the base name stops at the last dot,
         // and a name without one throws.
         if ( inputs[i].compareTo("-djvufile")==0 ){
            filetype = 1;
            i++;
            str = inputs[i];
            j = str.lastIndexOf( (int) '.');
            Ttp.ebook_file_name = str.substring(0, j);
            System.out.println("djvu filename> "+Ttp.ebook_file_name);
         }

         if ( inputs[i].compareTo("-from")==0 ){
            i++;
            from = Integer.parseInt(inputs[i]);
            System.out.println("from> "+from);
         }
         if ( inputs[i].compareTo("-to")==0 ){
            i++;
            to = Integer.parseInt(inputs[i]);
            System.out.println("to> "+to);
         }
         if ( inputs[i].compareTo("-totalPages")==0){
            i++;
            totalPages = Integer.parseInt(inputs[i]);
            System.out.println("totalPages> "+totalPages);
         }
         if ( inputs[i].compareTo("-yearlevel")==0){
            i++;
            yearLevel = Integer.parseInt(inputs[i]);
            System.out.println("year Level> "+yearLevel);
         }

         // Sets the global level that the diagnostic prints check; a higher value prints more.
         if ( inputs[i].compareTo("-commentlevel")==0){
            i++;
            Ttp.commentslevel = Integer.parseInt(inputs[i]);

            System.out.println("Comments Level> "+Ttp.commentslevel);
         }

         if ( inputs[i].compareTo("-3dfonts")==0 ){
             i++;
             Ttp.fonts3d_type = Integer.parseInt(inputs[i]);
             System.out.println("****Font type> "+Ttp.fonts3d_type);
          }

         if ( inputs[i].compareTo("-3dfonts_format")==0 ){
             i++;
             Ttp.fonts3d_format = new String(inputs[i]);
             System.out.println("****Font  format> "+Ttp.fonts3d_format);
          }

         if ( inputs[i].compareTo("-3dfonts_form")==0 ){
            i++;
            Ttp.fonts3d_form = new String(inputs[i]);
            System.out.println("****Font form> "+Ttp.fonts3d_form);
         }

         // Values follow in the order width, height, x, y, so -window 800 600 10 20 gives an
         // 800x600 window at (10, 20). The -viewport option below uses the same order.
         if ( inputs[i].compareTo("-window")==0){
            i++;
            window_bounds.width = Integer.parseInt(inputs[i]);
            i++;
            window_bounds.height = Integer.parseInt(inputs[i]);
            i++;
            window_bounds.x = Integer.parseInt(inputs[i]);
            i++;
            window_bounds.y = Integer.parseInt(inputs[i]);
            System.out.println("Win width> "+ window_bounds.width);
            System.out.println("Win height> "+window_bounds.height);
            System.out.println("Win offset_x> "+ window_bounds.x);
            System.out.println("Win offset_y> "+ window_bounds.y);
         }
         if ( inputs[i].compareTo("-viewport")==0){
            i++;
            viewport_bounds.width = Integer.parseInt(inputs[i]);
            i++;
            viewport_bounds.height = Integer.parseInt(inputs[i]);
            i++;
            viewport_bounds.x = Integer.parseInt(inputs[i]);
            i++;
            viewport_bounds.y = Integer.parseInt(inputs[i]);
            System.out.println("Viewport Width> "+ viewport_bounds.width);
            System.out.println("Viewport height> "+ viewport_bounds.height);
            System.out.println("viewport offset_x> "+viewport_bounds.x);
            System.out.println("viewport offset_y> "+viewport_bounds.y);
         }
         // Moves past the flag, or past the last value that the flag consumed.
         i++;
      }//while
   }
   public String getConfigfile(){
      return ( conf_file_name );
   }
   public String[] getPdffilenames(){
      return ( pdf_file_names );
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
    * Returns the stored Rectangle itself, so any change a caller makes to it also changes these
    * bounds; getViewportBounds works the same way.
    */
   public Rectangle getWindowBounds(){
      return window_bounds;
   }
   public Rectangle getViewportBounds(){
      return viewport_bounds;
   }
}
