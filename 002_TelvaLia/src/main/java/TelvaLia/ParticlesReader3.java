/*
 * Loads three binary particle-position files (top, middle and bottom) and blends rows of vectors
 * between two of them for a given angle. The constructor reads each file in turn through
 * readHeader, read_nParticlesSets and readContents. All three share the single open
 * RandomAccessFile and the ok_or_not flag. The header values nx, nz, meshelementlength and
 * angleStep are shared fields, so after construction they hold the last file's values. Callers
 * check isOK, then call initialize_interpolation with a region to pick the file pair and the blend
 * weight, then call loadLobbsvector for each row and angle.
 */
package TelvaLia;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

public class ParticlesReader3 implements CONSTANTS{
   /**
    * Byte size of the set count stored as the last int of each file; read_nParticlesSets seeks
    * this many bytes back from the end.
    */
   public static final int INTSIZE = 4;
   File file = null;
   RandomAccessFile in = null;
   boolean ok_or_not = false;
   /**
    * Each file must start with this header text, compared ignoring case against the chars read up
    * to '\r'.
    */
   String code = "LobbVector";
   int nx = 0;
   int nz = 0;
   double meshelementlength = 0.0;
   double angleStep = 0.0;
   int max_nParticlesSets = 0;
   double biggest_angle = 0.0;
   
   /**
    * Holds per-file data: the set count from the file's last int, its largest angle, and a list
    * whose entry k is the Vector3d[] for set k.
    */
   class LobbsRecord {
      int nx = 0;
      int nz = 0;
      double meshelementlength = 0.0;
      double angleStep = 0.0;
      int nParticlesSets = 0;
      double max_angle = 0.0;
      List list = null;
      
   }
   
   /**
    * File position just after the header, saved by readHeader so that read_nParticlesSets can
    * return there after reading the trailing count.
    */
   long fptr= 0;
   List list = null;
   /**
    * Files are read in this order, so lobbsRecord index 0 is top, 1 is middle and 2 is bottom.
    * Each name is appended directly to the constructor's prefix, which therefore needs its own
    * trailing separator.
    */
   String fname[] = {"lobbvectorTop.ttp", "lobbvectorMiddle.ttp", "lobbvectorBottom.ttp" };
   LobbsRecord lobbsRecord[] = null;
   
   /**
    * The fields region, r1, r2 and beta are set by initialize_interpolation; r1 and r2 index
    * lobbsRecord and both start at 0.
    */
   int region = 0;
   int r1 = region;
   int r2 = region;
   int half_region = 0;
   int total_no_regions = 0;
   int upper_no_regions, lower_no_regions;
   /**
    * Blend weight passed to Vector3d.interpolate: 0 takes r1's vectors (top or bottom file) and 1
    * takes r2's (middle file).
    */
   double beta;

   /**
    * The argument filenames is a path prefix, not a list. If a file is missing, the
    * RandomAccessFile constructor throws, the catch clears ok_or_not, and the region counts are
    * skipped.
    */
   public ParticlesReader3( String filenames ){
      int i = 0;

      if ( Ttp.commentslevel >= 2 ){
         System.out.println("ParticlesReader3.java: Reading Page turning data");
      }
      lobbsRecord = new LobbsRecord[ fname.length ];
      
      try {
      
         // A file with a bad header, set count or data leaves ok_or_not false, and the files
         // after it are not read, so isOK reports the failure.
         while (  i < fname.length && ( i == 0 || ok_or_not ) ){
         
            lobbsRecord[i] = new LobbsRecord();
            
            file = new File(filenames+fname[i]);
            in = new RandomAccessFile(file, "r");
            // Contents are read only when both the header and the trailing count are valid; a bad
            // header returns before nx and nz are read.
            if ( readHeader(i) == true ){
               if ( read_nParticlesSets(i) == true )
                  readContents(i);
           }
           in.close();
           i++;
         }
         // Regions come from the last nz. For example, nz=9 gives 8 regions: half 4, upper 3,
         // lower 3.
         total_no_regions = nz -1;
         half_region = total_no_regions / 2;
         upper_no_regions = half_region - 1;
         lower_no_regions = total_no_regions - half_region - 1;

         if ( Ttp.commentslevel >= 3 ){
            System.out.println("ParticlesReader3: regions");
            System.out.println("ParticlesReader3: half_region "+ half_region);
            System.out.println("ParticlesReader3: upper_no_regions " + upper_no_regions);
            System.out.println("ParticlesReader3: lower_no_regions " + lower_no_regions);
         }

      }
      catch( IOException e){
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("ParticlesReader3: IOException: "+e);
         }
         ok_or_not =  false;
      }
   }
   public boolean isOK(){
      return ok_or_not;
	}
	
   /**
    * Reads two-byte chars, as readChar does, until '\r'; a file with no '\r' reaches end of file,
    * and the EOFException is caught below as an IOException. On a match, the four header numbers
    * follow in order: int nx, int nz, double meshelementlength and double angleStep.
    */
   public boolean readHeader(int i){
      if ( Ttp.commentslevel >= 2 ){
         System.out.println("ParticlesReader3: readHeader");
      }
      StringBuffer buf = new StringBuffer(20);
      char f;

      try {
         while ((f = in.readChar()) != '\r') {
            buf.append(f);
         }
         if (!code.equalsIgnoreCase(buf.toString())) {
            if ( Ttp.commentslevel >= 3 ){
               System.out.println(code+" is not correct");
            }
            ok_or_not = false;
            return ok_or_not;
         }
         else {
            if ( Ttp.commentslevel >= 3 ){
               System.out.println(code+" is correct");
            }
            ok_or_not = true;
         }
         nx =     in.readInt();
         nz =     in.readInt();
         meshelementlength = in.readDouble();
         angleStep = in.readDouble();
         fptr = in.getFilePointer();
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("\tnx> "+nx);
            System.out.println("\tnz> "+nz);
            System.out.println("\tmeshelementlength> "+meshelementlength);
            System.out.println("\tangle Step> "+angleStep);
            System.out.println("cur file ptr locates at > "+fptr);
         }
      }
      catch( IOException e){
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("****ParticlesReader3.java: readHeader() IOException: "+e);
         }
         ok_or_not = false;
      }
      return( ok_or_not );
   }

   /**
    * Reads nParticlesSets sets in sequence from the current file position, which
    * read_nParticlesSets left at fptr. Each set has nx*nz vectors, using the nx and nz just read
    * for this file; for example, nx=4 and nz=9 give 36 vectors, or 864 bytes per set.
    */
   public void readContents(int k){
      if ( Ttp.commentslevel >= 2 ){
         System.out.println("ParticlesReader3: readContents");
      }
      int i = 0;
      int numVectors = nx * nz;

      while ( i < lobbsRecord[k].nParticlesSets) {
         Vector3d v[] = new Vector3d[numVectors];
         readVectors(v);
         lobbsRecord[k].list.add(i, (Vector3d[]) v);
         i++;
      }
   }

   /**
    * Fills v with three doubles per vector, in the order x, y, z. On an IOException it stops,
    * leaves the remaining entries null and clears ok_or_not, but readContents still goes on with
    * the next set.
    */
   void readVectors( Vector3d v[] ) {
      if ( Ttp.commentslevel >= 2 ){
         System.out.println("ParticlesReader3: readVectors");
      }
      try{
         int count = 0;
         while ( count < v.length ){
            v[count] = new Vector3d();
            v[count].x = in.readDouble();
            v[count].y = in.readDouble();
            v[count].z = in.readDouble();
            count++;
         }
      }
      catch( IOException e){
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("****IOException: readPositions: "+e);
         }
         ok_or_not = false;
      }
   }

   /**
    * Reads the set count from the file's last four bytes, then sets max_angle to (count - 1) *
    * angleStep; for example, 10 sets with step 0.1 give 0.9, because set 0 is at angle 0. This
    * must run after readHeader, which sets angleStep and fptr.
    */
   public boolean read_nParticlesSets(int k) {
      if ( Ttp.commentslevel >= 2 ){
         System.out.println("ParticlesReader3: read_nParticlesSets");
      }
      try{
         in.seek(in.length() - INTSIZE);
         lobbsRecord[k].nParticlesSets = in.readInt();
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("ParticlesReader3: nParticlesSets>"+lobbsRecord[k].nParticlesSets);
         }
         lobbsRecord[k].max_angle = (lobbsRecord[k].nParticlesSets - 1) * angleStep;
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("ParticlesReader3: max_angle> "+lobbsRecord[k].max_angle);
         }
         ok_or_not = true;
			
         lobbsRecord[k].list = new ArrayList( lobbsRecord[k].nParticlesSets );
         /* move the file pointer back to fptr, let readContents read data from there*/
         in.seek(fptr);
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("****ParticlesReader3: cur fptr locates at> "+fptr);
         }
      }
      catch (EOFException e){
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("****EOFException: read_nParticlesSets");
         }
         ok_or_not = false;
      }
      catch (IOException e){
         if ( Ttp.commentslevel >= 3 ){
             System.out.println("****IOException: read_nParticlesSets");
         }
         ok_or_not = false;
      }
      return ok_or_not;
   }

   /**
    * Needs initialize_interpolation to have run first, since that sets r1, r2, beta, biggest_angle
    * and max_nParticlesSets. The angle is clamped to [0, biggest_angle] and scaled to a set index,
    * truncated toward zero: with biggest_angle 0.9 and 10 sets, angle 0.45 gives alpha 0.5, c 4.5
    * and set 4. If one file has fewer sets, its last set is held.
    */
   public void loadLobbsvector( int region, int i, double angle, Vector3d [] lobbsvector){
      if ( Ttp.commentslevel >= 2 ){
         System.out.println("ParticlesReader3: loadLobbsvector");
      }
      Vector3d v1[] = null;
      Vector3d v2[] = null;
      double alpha =  0.0;
      double c;

      if (angle < 0){
          angle = 0.0;
      }

      if (angle > biggest_angle){
         angle = biggest_angle;
      }
      // If biggest_angle is 0, as it is before initialize_interpolation runs, 0/0 gives NaN, every
      // comparison below is false, and the int cast picks set 0.
      alpha = angle/ biggest_angle;
      c =  (max_nParticlesSets - 1) * alpha;

      if ( Ttp.commentslevel >= 3 ){
         System.out.println("max_nParticleSets > "+max_nParticlesSets);
         System.out.println("row > "+i);
         System.out.println("angle > "+angle);
         System.out.println("i > "+c);
      }

      if ( (c >= lobbsRecord[r1].nParticlesSets) && (c >= lobbsRecord[r2].nParticlesSets) ){
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("Something wrong");
         }
      }
      if (c >= lobbsRecord[r1].nParticlesSets) {
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("r1 reach the end early");
         }
         v1 =  (Vector3d [])lobbsRecord[r1].list.get( lobbsRecord[r1].nParticlesSets - 1 );
         v2 = (Vector3d [])lobbsRecord[r2].list.get(  (int) c);
      }
      else if (c >= lobbsRecord[r2].nParticlesSets) {
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("r2 reach the end early");
         }
         v1 = (Vector3d [])lobbsRecord[r1].list.get( (int) c);
         v2 =  (Vector3d [])lobbsRecord[r2].list.get( lobbsRecord[r2].nParticlesSets - 1 );
      }
      else  {
         v1 =  (Vector3d [])lobbsRecord[r1].list.get( (int) c);
         v2 =  (Vector3d [])lobbsRecord[r2].list.get( (int) c);

      }

      // Row i takes the i-th vector of each of the nx columns, stored with z varying fastest
      // (index m*nz + i). The lobbsvector array needs at least nx non-null entries, and each one
      // becomes (1-beta)*v1 + beta*v2.
      for( int m = 0; m < nx; m++) {
         int index = m * nz + i;
         lobbsvector[m].interpolate( v1[index], v2[index], beta);
      }
   }

   public int getNx() {
      return nx;
   }

   public int getNz() {
      return nz;
   }

   public double getMeshElementLength() {
      return meshelementlength;
   }

   public double getAngleStep() {
      return angleStep;
   }

   /**
    * Stays zero until initialize_interpolation has run.
    */
   public double getMaxAngle(){
      return biggest_angle;
   }

   /**
    * Must run before loadLobbsvector. The region is expected in 0..nz-2: values below half_region
    * use the top and middle files, and the rest use the bottom and middle files.
    */
   public void initialize_interpolation( int region){

   /*
      The regulation for choosing r1 and r2:
   ----------------------------------------------- top side (half) (r1 = 0, r2 = 1)
          .
          .
          .
   -----------------------------------------------------
          .
          .
          .
   ------------------------------------------------ middle line
          .
          .
          .
   -----------------------------------------------------
          .
          .
          .
   ------------------------------------------------ bottom side (half) (r1 = 2, r2 = 1)
   */
      if ( Ttp.commentslevel >= 3 ){
         System.out.println("ParticleReader3.java: initialize_interpolation():");
      }
      this.region = region;
      if ( region < half_region){ //top half

         if ( Ttp.commentslevel >= 3 ){
            System.out.println("Top half is seleceted");
         }
         // In the top half, beta rises from 0 at region 0 (the top file) to 1 at half_region-1
         // (the middle file). For example, with upper 3, region 3 gives 1.0. A half of one region
         // divides by 1.
         beta = (double) region / Math.max(upper_no_regions, 1);
         r1 = 0;
         r2 = 1;
         if ( Ttp.commentslevel >= 3 ){
             System.out.println("region> "+region);
             System.out.println("upper_no_regions> "+ upper_no_regions);
         }

      }
      else {   //lower half
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("Lower half is seleceted");
         }
         // In the bottom half, beta falls from 1 at half_region (the middle file) to 0 at the last
         // region (the bottom file). For example, with half 4 and lower 3, region 7 gives 0.
         beta = 1.0 - (double) (region - half_region) / Math.max(lower_no_regions, 1);
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("region minus half> "+(region - half_region));
            System.out.println("lower_no_regions> "+ lower_no_regions);
         }
         r1 = 2;
         r2 = 1;
      }

      // Whichever file of the pair has the larger max_angle sets the angle range and the set
      // count; on a tie, r2 (the middle file) is used.
      if ( lobbsRecord[r1].max_angle > lobbsRecord[r2].max_angle) {
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("r1 is greater than r2");
         }
         biggest_angle = lobbsRecord[r1].max_angle;
         max_nParticlesSets = lobbsRecord[r1].nParticlesSets;
      }
      else{
         if ( Ttp.commentslevel >= 3 ){
            System.out.println("r2 is greater than r1");
         }
         biggest_angle = lobbsRecord[r2].max_angle;
         max_nParticlesSets = lobbsRecord[r2].nParticlesSets;
      }
   }
}
