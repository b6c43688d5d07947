package TelvaLia;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

/**
 * Loads three page-turning data files (top, middle, bottom) and blends between them by row. Each
 * file holds, in order: a code in 2-byte chars ended by '\r'; nx and nz as ints; the mesh element
 * length and angle step as doubles; sets of nx*nz vectors of three doubles each; and finally the
 * set count as a trailing int.
 */
public class  ParticlesReader3 implements CONSTANTS {
	
	/** This class read the page turning data from the data files */
	
	public static final int INTSIZE = 4;
	
	File file = null;
	RandomAccessFile in = null;
	boolean ok = false;	
	
	
	
	/**
	 * Compared, ignoring case, with the code read from each file header.
	 */
	String code = "LobbVector";
	int nx = 0, nz = 0;
	double meshelementlength = 0.0;
	double angleStep = 0.0;
	int max_nParticlesSets = 0;
	double biggest_angle = 0.0;
	
	class LobbsRecord{
		int nx = 0, nz = 0;
		double meshelementlength = 0.0;
		double angleStep = 0.0;
		int nParticlesSets = 0;
		double max_angle = 0.0;
		List list = null;
	}
	
	long fptr = 0;
	List list = null;
	
	// data sets in the order top, middle, bottom
	
	String[] fname = {"lobbvectorTop.ttp","lobbvectorMiddle.ttp","lobbvectorBottom.ttp"};
	LobbsRecord[] lobbsRecord = null; 
	
	
	int region = 0;   // keep tracking what region we are in
	int r1 = region, r2 = region, half_region=0, 
		total_no_regions=0, upper_no_regions, lower_no_regions;
	
	double beta;
	
	public ParticlesReader3(String srcdir){
		
		if (Ttp.commentslevel>=2)
			System.out.println("ParticlesReader3.java: Reading Page turning data");
		
		int i=0;
		
		// Seting up the data structures for the sets  - initially is top,middle bottom -hardcoded
		// ParticlesReader3 assume there is only three data sets
		
		lobbsRecord = new LobbsRecord[fname.length];
		
		// An IOException, such as a file that fails to open, leaves the loop, so the remaining
		// files are not loaded. So does a file with a bad header, set count or data, which leaves
		// ok false for isOK.
		try{
			while(i<fname.length && (i==0 || ok)) {
				lobbsRecord[i]=new LobbsRecord();
				file = new File(srcdir+fname[i]);
				in =  new RandomAccessFile(file,"r");
				
				// The header must be read first, because it sets angleStep and fptr, which
				// read_nParticlesSets uses. nx, nz, meshelementlength and angleStep are shared
				// fields, so each file overwrites them and the last file's values remain.
				if(readHeader(i)) {
					if(read_nParticlesSets(i)) {
						readContents(i);
					}
				}
				in.close();
				i++;
			}
			// Derived from the last file's nz. For example, nz = 11 gives 10 regions, half_region
			// 5, upper_no_regions 4 and lower_no_regions 4.
			total_no_regions = nz-1;
			half_region = total_no_regions/2;
			upper_no_regions = half_region-1;
			lower_no_regions = total_no_regions-half_region-1;
			
			if (Ttp.commentslevel>=3){
				System.out.println("ParticlesReader3: regions");
				System.out.println("ParticlesReader3: half_region " + half_region);
				System.out.println("ParticlesReader3: upper_no_regions " + upper_no_regions);
				System.out.println("ParticlesReader3: lower_no_regions " + lower_no_regions);			
			}
			
		}catch(IOException e){
			if (Ttp.commentslevel>=3)
				System.out.println("ParticlesReader3: IOException: "+e);
			
			ok = false;
		}
		
	}
	
	/**	Helper method to check the return of the constructor */
	public boolean isOK(){
		return ok;
	}
	
	/** Read the file header	*/
	public boolean readHeader(int i){
		
		if (Ttp.commentslevel>=2)
			System.out.println("ParticlesReader3: readHeader");
		
		StringBuffer str = new StringBuffer(20);
		
		try{
			char ch;
			// Read the file code up to the carriage return
			while( (ch=in.readChar()) != '\r') {
				str.append(ch);
			}
			
			if(code.equalsIgnoreCase(str.toString())==false) {
				if (Ttp.commentslevel>=3)
					System.out.println(code+" is not correct");
				ok=false;				
				return ok;
				
			} else {
				if (Ttp.commentslevel>=3)
					System.out.println(code+" is correct");
				ok=true;
			}
			
			// Read nx, nz, meshelementlength and the angle step
			nx = in.readInt();
			nz = in.readInt();
			meshelementlength = in.readDouble();
			angleStep = in.readDouble();
			// Start of the first vector set; read_nParticlesSets returns here after reading the
			// trailing count.
			fptr = in.getFilePointer();
			if (Ttp.commentslevel>=3){
				System.out.println("\tnx> " + nx);
				System.out.println("\tnz> " + nz);
				System.out.println("\tmeshelementlength> " + meshelementlength);
				System.out.println("\tangle Step> " + angleStep);
				System.out.println("cur file ptr locates at > " + fptr);
			}
			
		}catch(IOException e){
			if (Ttp.commentslevel>=3)
				System.out.println("****ParticlesReader3.java: readHeader() IOException: "+e);
			ok = false;
		}
		
		return ok;
		
	}
	
	/** Read the content of the file */
	public void readContents(int i){
		
		if (Ttp.commentslevel>=2)
			System.out.println("ParticlesReader3: readContents");
		// Each set holds nx*nz vectors of 24 bytes each. For example, nx = 10 and nz = 11 give 110
		// vectors, or 2640 bytes.
		int len = nx*nz;
		int j = 0;
		
		while(j< lobbsRecord[i].nParticlesSets) {
			// create an array on nx*nz vectors
			Vector3d[] vectors = new Vector3d[len];
			// read the positions from the file
			readVectors(vectors);
			// add the positions to the ArrayList
			lobbsRecord[i].list.add(j,vectors);
			j++;
		}
		
	}
	
	/** Read the vectors from the input file */
	void readVectors(Vector3d[] vectors){
		
		if (Ttp.commentslevel>=2)
			System.out.println("ParticlesReader3: readVectors");
		
		try{
			
			// On a read failure the remaining entries stay null and ok becomes false.
			for(int i=0; i<vectors.length; i++) {
				vectors[i] = new Vector3d();
				vectors[i].x = in.readDouble();
				vectors[i].y = in.readDouble();
				vectors[i].z = in.readDouble();
			}
			
		}catch(IOException e){
			if (Ttp.commentslevel>=3)
				System.out.println("****IOException: "+"readPositions: "+e);
			ok = false;
		}
	}
	
	/** Read the number of sets of vectors */
	public boolean read_nParticlesSets(int i){
		
		if (Ttp.commentslevel>=2)
			System.out.println("ParticlesReader3: read_nParticlesSets");
		
		try{
			// go to the end of the file
			in.seek(in.length()-INTSIZE);
			// read the nParicleSets
			lobbsRecord[i].nParticlesSets = in.readInt();
			if (Ttp.commentslevel>=3)
				System.out.println("ParticlesReader3: nParticlesSets>"+lobbsRecord[i].nParticlesSets);
			
			// calculated the maxAngle
			lobbsRecord[i].max_angle = (lobbsRecord[i].nParticlesSets-1) * angleStep;
			
			// For example, 19 sets at an angle step of 5 give a max_angle of 90, and a single set
			// gives 0.
			if (Ttp.commentslevel>=3)
				System.out.println("ParticlesReader3: max_angle> " + lobbsRecord[i].max_angle);
			
			ok = true;
			// create the ArrayList of the correct size
			lobbsRecord[i].list = new ArrayList(lobbsRecord[i].nParticlesSets);
			
			// go to the saved file position
			in.seek(fptr);
			if (Ttp.commentslevel>=3)
				System.out.println("****ParticlesReader3: cur fptr locates at> " + fptr);
			
		} catch(EOFException e){			
			if (Ttp.commentslevel>=3)
				System.out.println("****EOFException: "+"read_nParticlesSets");				
			ok = false; 
			
		} catch(IOException e){
			if (Ttp.commentslevel>=3)
				System.out.println("****IOException: "+"read_nParticlesSets");
			ok = false;
		}
		return ok;		
	}
	
	/** Load the interpolated vectors of a row into the given array */
	
	public void loadLobbsvector( int i, int row, double angle, Vector3d[] vec){
		
		if (Ttp.commentslevel>=2)
			System.out.println("ParticlesReader3: loadLobbsvector");
		
		Vector3d[] vec1 = null, vec2 = null;
		
		double angle_index = 0.0;
		
		// Clamps the angle to [0, biggest_angle]. initialize_interpolation must run first, or
		// biggest_angle is still 0.
		if (angle < 0.0){
			angle = 0.0;
		}
		
		if ( angle> biggest_angle){
			angle = biggest_angle;
		}
		
		// Scales the angle onto the set indices of the longer record. For example, angle 45 of 90
		// with 19 sets gives 9.0. The casts below truncate, so angles between steps use the lower
		// set. If biggest_angle is 0 the index is NaN, every comparison below is false, and the
		// cast gives set 0.
		angle_index = (angle/biggest_angle) * (max_nParticlesSets-1);
		
		if (Ttp.commentslevel>=3) {
			System.out.println("max_nParticleSets > "+ max_nParticlesSets);
			System.out.println("row > "+row);
			System.out.println("angle > "+angle);
			System.out.println("i > "+angle_index);
		}
		
		if (angle_index>=lobbsRecord[r1].nParticlesSets && angle_index>=lobbsRecord[r2].nParticlesSets){
			// Both have reached the end
			if (Ttp.commentslevel>=3)
				System.out.println("Something wrong");
		}
		
		// The record with fewer sets is held at its last set while the longer one continues.
		if (angle_index>=lobbsRecord[r1].nParticlesSets){
			if (Ttp.commentslevel>=3)
				System.out.println("r1 reach the end early");
			vec1 = (Vector3d[]) lobbsRecord[r1].list.get(lobbsRecord[r1].nParticlesSets-1);
			vec2 = (Vector3d[]) lobbsRecord[r2].list.get((int)angle_index);
			
		}else if(angle_index>=lobbsRecord[r2].nParticlesSets){
			if (Ttp.commentslevel>=3)
				System.out.println("r2 reach the end early");			
			vec1 = (Vector3d[]) lobbsRecord[r1].list.get((int)angle_index);
			vec2 = (Vector3d[]) lobbsRecord[r2].list.get(lobbsRecord[r2].nParticlesSets-1);
		}
		else{			
			vec1 = (Vector3d[]) lobbsRecord[r1].list.get((int)angle_index);
			vec2 = (Vector3d[]) lobbsRecord[r2].list.get((int)angle_index);
		}
		
		//  interpolate
		for(int k=0; k<nx; k++) {			
			// Entries are grouped by x index with nz per group, so row must be below nz. vec must
			// hold at least nx allocated vectors. beta 0 gives r1's vector and beta 1 gives r2's.
			int index = k*nz+row;			
			vec[k].interpolate(vec1[index], vec2[index], beta);			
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
	
	public double getMaxAngle() {
		return biggest_angle;
	}
	
	/**	Initialize the region for interpolating */
	
	public void	initialize_interpolation(int z){
		
		if (Ttp.commentslevel>=3)
			System.out.println("ParticleReader3.java: initialize_interpolation():");
		region = z;
		
		// Rows below half_region blend top (0) with middle (1), and the rest blend bottom (2) with
		// middle. With nz = 11, row 0 is all top, rows 4 and 5 are all middle, and row 9, the
		// last region, is all bottom. With nz of 3 or 4, a half of one region divides by 1, so
		// its row is all top or all middle.
		if( region < half_region) {
			if (Ttp.commentslevel>=3)
				System.out.println("Top half is seleceted");
			beta = (double) region /  (double) Math.max(upper_no_regions, 1);
			r1 = 0; r2 = 1;
			
			if (Ttp.commentslevel>=3) {
				System.out.println("region> " +region );
				System.out.println("upper_no_regions> " + upper_no_regions);
			}
			
		} else {
			if (Ttp.commentslevel>=3)
				System.out.println("Lower half is seleceted");
			beta = 1.0 - ((double) (region - half_region) / (double) Math.max(lower_no_regions, 1));
			
			if (Ttp.commentslevel>=3) {
				System.out.println("region minus half> " +(region - half_region) );
				System.out.println("lower_no_regions> " + lower_no_regions);
			}
			
			r1 = 2; r2 = 1;
		}
		
		// determine the max_nParticles and biggest_angle
		if(lobbsRecord[r1].max_angle > lobbsRecord[r2].max_angle){	
			if (Ttp.commentslevel>=3)
				System.out.println("r1 is greater than r2");
			biggest_angle = lobbsRecord[r1].max_angle;			
			max_nParticlesSets = lobbsRecord[r1].nParticlesSets;
		}
		else{
			if (Ttp.commentslevel>=3)
				System.out.println("r2 is greater than r1");
			biggest_angle = lobbsRecord[r2].max_angle;			
			max_nParticlesSets = lobbsRecord[r2].nParticlesSets;
		}		
	}
}
