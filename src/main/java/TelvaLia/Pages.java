package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

/**
 * The class model one page pair the up and down half of a double leaf.
 *  
 */

public class Pages implements GLEnum, CONSTANTS {

	/** local datafields */
	private Configuration config;

	private Vector3d [] jvLeftCurveUP =null;
	private Vector3d [] jvRightCurveUP =null;
	private Vector3d [] jvLeftCurveDOWN =null;
	private Vector3d [] jvRightCurveDOWN =null;
	private Vector3d [] jackVectorUP=null;
	private Vector3d [] jackVectorDOWN=null;
	private Vector3d [] cylinderVectorAC =null;//axis of cylinder A/C
	private Vector3d [] cylinderVectorC=null;// axis of cylinder C
	private Vector3d [] resultcylinderVector=null;

    private Point3d [] resultCylinderCurve =null;
	private Point3d [] resultCurveUP2=null;
	private Point3d [] resultCurveDOWN2=null;
	private Point3d [] resultCurveUP =null;
	private Point3d [][] resultSurfaceUP =null;
	private Point3d [] resultCurveDOWN =null;
	private Point3d [][] resultSurfaceDOWN=null;
	private Point3d startUP =null;
	private Point3d startDOWN =null;
	private double elementlength = 0;
	private int nx=0;
	private int nz=0;
	
	private byte turningdirection;
	private double rotAngle = 0;
	private double pivot_angle =0; //rotation angle of one page at real turn state



 /** Constructor */
public Pages(Configuration config) {

	this.config = config;
	
	this.nx = config.get_nx();
	this.nz = config.get_nz();
	elementlength = config.get_elementLength();
  
    int i,j;
    jvLeftCurveUP = new Vector3d[nx];
    jvRightCurveUP = new Vector3d[nx];
    jvLeftCurveDOWN = new Vector3d[nx];
    jvRightCurveDOWN = new Vector3d[nx];
    jackVectorUP=new Vector3d[nx];
    jackVectorDOWN=new Vector3d[nx];
    
   
    resultCurveUP = new Point3d[nx];
    resultCurveUP2 = new Point3d[nx];
    resultCurveDOWN = new Point3d[nx];
    resultCurveDOWN2 = new Point3d[nx];
    
     cylinderVectorAC = new Vector3d[nx]; 
    cylinderVectorC = new Vector3d[nx];
    resultcylinderVector= new Vector3d[nx];
    resultCylinderCurve = new Point3d [nx];
    
    
    
    resultSurfaceUP = new Point3d[nz][nx];
    resultSurfaceDOWN = new Point3d[nz][nx];
    
    // Every slot gets an object because later code only updates these in place with set. This
    // keeps arrays returned by the getters current.
    for (i = 0 ; i < nx ; i++) {
		jvLeftCurveUP[i] = new Vector3d(0.0, 0.0, 0.0);
		jvRightCurveUP[i] = new Vector3d(0.0, 0.0, 0.0);
		jvLeftCurveDOWN[i] = new Vector3d(0.0, 0.0, 0.0);
		jvRightCurveDOWN[i] = new Vector3d(0.0, 0.0, 0.0); 
		jackVectorUP[i] = new Vector3d(0.0, 0.0, 0.0);
		jackVectorDOWN[i] = new Vector3d(0.0, 0.0, 0.0);
		
		resultCurveUP[i] = new Point3d(0.0, 0.0, 0.0);
		resultCurveDOWN[i] = new Point3d(0.0, 0.0, 0.0);
		
		cylinderVectorAC[i] = new Vector3d(0.0, 0.0, 0.0);
		cylinderVectorC[i] = new Vector3d(0.0, 0.0, 0.0);
		resultcylinderVector[i] = new Vector3d(0.0, 0.0, 0.0);
		resultCylinderCurve[i] = new Point3d(0.0, 0.0, 0.0);
		
		resultCurveUP2[i] = new Point3d(0.0, 0.0, 0.0);
		resultCurveDOWN2[i] = new Point3d(0.0, 0.0, 0.0);
    }
    
    for (i = 0 ; i < nz ; i++){
    	for (j = 0 ; j < nx ; j++){
    	   
           	resultSurfaceUP[i][j] = new Point3d(0.0, 0.0, 0.0);
         	resultSurfaceDOWN[i][j] = new Point3d(0.0, 0.0, 0.0);
    	}
    	
    }
     
    // Needs the cylinder vector arrays allocated and filled above.
    initCylinderVectors();
    
 }// --Constructor 

	
	
     /**
     * method to calculate the cylinder vectors from a half circle
     * over the page width, rotated so that its end points lie on the x axis
  */
    public void initCylinderVectors(){
         
       Point3d[] spiralPoints = new Point3d[nx];
       int i;
       double angle = Math.PI / 2.0;//90° in rad
       double totalLength = config.get_elementLength() * (nx-1);
       double radius = totalLength / 2.0;
       
       // This equals 2/(nx-1) rad, so radius*step is one elementLength and the points lie one
       // element apart along the arc. For example, nx=11 gives steps of 0.2 rad ending at 2 rad.
       // Needs nx of at least 2.
       double step = totalLength / (radius * (nx - 1));
       double startAngle= 0.0;
       for(i=0; i < nx; i++){ 
           if(startAngle <= angle) {
               if(Ttp.commentslevel >= 3){
                   System.out.println("first quadrant");
               }
               
               spiralPoints[i] = new Point3d(radius*Math.sin(startAngle), radius - radius*Math.cos(startAngle), 0.0);
           }
           else{
                if(Ttp.commentslevel >= 3){
                   System.out.println("Second quadrant");
               }
               // This is the same circle as the first branch, since cos(a-90°)=sin(a) and
               // sin(a-90°)=-cos(a). So every point is (r·sin a, r - r·cos a), starting at the
               // origin.
               spiralPoints[i] = new Point3d(radius*Math.cos(startAngle - angle), radius + radius*Math.sin(startAngle - angle), 0.0);
           }
           startAngle+= step;
        }

       
       Vector2d vec1 = new Vector2d(1.0,0.0);
       Vector2d vec2 = new Vector2d(spiralPoints[nx-1].x - spiralPoints[0].x, spiralPoints[nx-1].y - spiralPoints[0].y);
       double angle2 = vec2.angle(vec1);//angle is always between 0 and pi in rad  
       if(Ttp.commentslevel >= 3){
           System.out.println("Angle> "+Utilities.rad2degree(angle2));
       }
       
       // Point 0 is the origin, so rotating by the chord angle lays the chord from the first to
       // the last point on the +x axis and keeps point 0 in place.
       Matrix4d m = Matrix4d.rotAroundZ(-angle2);
       for ( i = 0; i < nx ;i++) m.transform(spiralPoints[i]);
       
       
       //calculate the cylinder vectors
       Point3d[] P5 = new Point3d[nx];//pivot points of cylinder
       for( i = 0; i < nx; i++){
           P5[i] = new Point3d(i * config.get_elementLength(), 0.0, 0.0);
           // Offset from the flat pivot at i*elementLength to the curved point. It is zero at i=0,
           // since both points are the origin.
           cylinderVectorAC[i].set(spiralPoints[i].x - P5[i].x, spiralPoints[i].y - P5[i].y, 0 );
            // Mirrored across the y axis for the other turning direction, where the page extends
            // along -x.
            cylinderVectorC[i].set(-cylinderVectorAC[i].x, cylinderVectorAC[i].y, cylinderVectorAC[i].z); 
          
            if(Ttp.commentslevel >= 3) System.out.println("CylinderVectorAV [" + i +"]= " + cylinderVectorAC[i].toString());
       }
        
    
    }//--initCylinderVectors

    public void setJackVectors(Vector3d[] aLC1,Vector3d[] aRC1,Vector3d[] aLC2,Vector3d[] aRC2){
    
    	// Copies nx entries from each source, so each source needs at least nx elements.
    	Utilities.arrayCopy(aLC1, 0, jvLeftCurveUP, 0, nx);
    	Utilities.arrayCopy(aRC1, 0, jvRightCurveUP, 0, nx);
    	Utilities.arrayCopy(aLC2, 0, jvLeftCurveDOWN, 0, nx);
    	Utilities.arrayCopy(aRC2, 0, jvRightCurveDOWN, 0, nx);
    	
    }
    
    
 /** set the turning direction per page */   
 public void setTurningDirection(byte turningdirection) {
	this.turningdirection = turningdirection;	
 } //-- setTurningDirection
 public void setpivotAngle(){
     // pivot_angle starts at 0. With that value, an angle of 0 makes genJackVector divide 0 by 0,
     // so a pivot must be set before such an angle is interpolated.
     pivot_angle = 90.0;
 }


  
/** set the start position per page and per half of double leaf */
 public void setStartUPPosition(Point3d startUP) {
     this.startUP = new Point3d(startUP); 
 }//--setStartPosition   
 
 public void setStartDOWNPosition(Point3d startDOWN) {
     this.startDOWN = new Point3d(startDOWN); 
 }//--setStartPosition 

 /** 
   * set the rotation angle of one page,
   * limited to 180 (or -180 for the other turning direction)
 */
 public void setRotationAngle(double angle){
     //set the rotation angle
     if(turningdirection == ANTI_CLOCKWISE){
   	   // For direction 1 only the upper bound is clamped; for the other direction only the lower
   	   // bound is. Set turningdirection and both start positions before calling, since
   	   // interpolation reads them.
   	   if(angle > 180) this.rotAngle = 180.0;
      else this.rotAngle = angle;
     }
     
     else{
  	   if(angle < -180) this.rotAngle = -180.0;
      else this.rotAngle = angle;
     }

     //interpolate for every x value
     this.interpolation();
 }
 
 public void displayCurve(GLCanvas canvas, Point3d curve[], float[] color){

     GLFunc gl = canvas.gl; 

 	// Pushing all attributes keeps the line width and material set here from affecting later
 	// drawing.
 	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
 	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, color);
 	
 	//display the curve
 	gl.glLineWidth(3.0f);
 	gl.glBegin(GL_LINE_STRIP);
 	    for(int i = 0; i < nx-1; i++){
 		   gl.glVertex3dv(curve[i].get3dv());
 		   gl.glVertex3dv(curve[i+1].get3dv());
 		}
 	gl.glEnd();
 	gl.glPopAttrib();
 }//--displayCurve
 
 public void  displayleftVectorCurve(GLCanvas canvas, Vector3d aJV[], float[] aColor){

      GLFunc gl = canvas.gl;
      Point3d p = new Point3d(0.0, 0.0, 0.0);
      
  	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
  	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, aColor);
  	
  	//display the curve
  	gl.glLineWidth(0.3f);
  	gl.glBegin(GL_LINE_STRIP);
  	    for(int i = 0; i < nx-1; i++){
             // Left jack vectors are drawn from pivots laid along -x, and right ones along +x.
             p.set(-i*elementlength, 0.0,0.0);
             p.set( p.plus(aJV[i]) );
            
 		   gl.glVertex3dv(p.get3dv());
 		   p.set(-(i+1)*elementlength, 0.0,0.0);
 		   p.set( p.plus(aJV[i+1]) );
 		   gl.glVertex3dv(p.get3dv());
 		}
 	gl.glEnd();
 	gl.glPopAttrib();
    
 } // --displayleftVectorCurve

public void  displayrightVectorCurve(GLCanvas canvas, Vector3d aJV[], float[] aColor){

     GLFunc gl = canvas.gl;
     Point3d p = new Point3d(0.0, 0.0, 0.0);
     
 	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
 	gl.glMaterialfv(GL_FRONT_AND_BACK, GL_AMBIENT_AND_DIFFUSE, aColor);
 	
 	//display the curve
 	gl.glLineWidth(0.3f);
 	gl.glBegin(GL_LINE_STRIP);
 	    for(int i = 0; i < nx-1; i++){
            p.set(i*elementlength, 0.0,0.0);
            p.set( p.plus(aJV[i]) );
           
		   gl.glVertex3dv(p.get3dv());
		   p.set((i+1)*elementlength, 0.0,0.0);
		   p.set( p.plus(aJV[i+1]) );
		   gl.glVertex3dv(p.get3dv());
		}
	gl.glEnd();
	gl.glPopAttrib();
   
} // --displayrightVectorCurve

 
 public void interpolation(){

     int i;
     Point3d v = new Point3d(0.0, 0.0, 0.0);
     Matrix4d rot = Matrix4d.rotAroundZ( Utilities.degree2rad(rotAngle) );

     //pivot point to the start position of the up and down Curve 
     Matrix4d trUP = Matrix4d.shift(startUP.x, startUP.y, startUP.z);
     Matrix4d trDOWN = Matrix4d.shift(startDOWN.x, startDOWN.y, startDOWN.z);
    
     for ( i = 0; i < nx; i++)
     {			 
         double disx= 0.0, disy=0.0;
         double width = 0.0;
              
     	if( turningdirection == ANTI_CLOCKWISE)  
     	{    		
     		 //calculate jack vector depend on the rotation angle
    	     genJackVector(rotAngle, jvRightCurveUP[i], jvLeftCurveUP[i], jackVectorUP[i], rot);
    	     //calculate cylinder vector depend on the rotation angle
    	     genCylinderVector(rotAngle, cylinderVectorAC[i], resultcylinderVector[i], rot);
    	   
             genJackVector(rotAngle, jvRightCurveDOWN[i], jvLeftCurveDOWN[i], jackVectorDOWN[i], rot);
    	     
    		 width = i * elementlength;
         
     	    
     	}// if == UP
     	
     	else {

          // For the other direction rotAngle lies in [-180, 0], so it is negated here to reuse the
          // 0..180 factor ranges. rot still turns by the signed rotAngle.
          genJackVector(-rotAngle, jvLeftCurveUP[i], jvRightCurveUP[i], jackVectorUP[i], rot);
          //calculate cylinder vector depend on the rotation angle
   	      genCylinderVector(-rotAngle, cylinderVectorC[i], resultcylinderVector[i], rot);
   	    
          genJackVector(-rotAngle, jvLeftCurveDOWN[i], jvRightCurveDOWN[i], jackVectorDOWN[i], rot);
   
     	  // A negative width lays the pivots along -x. With rotAngle -90, i=2 and unit element
     	  // length, disx=0 and disy=2, the same as direction 1 at +90.
     	  width = -i * elementlength;
             
     	}//else
     	
    	  disx = width * Math.cos(Utilities.degree2rad(rotAngle));
          disy = width * Math.sin(Utilities.degree2rad(rotAngle));
          if(Ttp.commentslevel >= 3  ){
            System.out.println("\twidth= "+width);
            System.out.println("\trotAngle= "+rotAngle);
            System.out.println("\tcos= "+Math.cos(Utilities.degree2rad(rotAngle)));
            System.out.println("\tsin= "+Math.sin(Utilities.degree2rad(rotAngle)));
            System.out.println("\tdisx= "+disx);
          }
          v.set(disx, disy, 0.0);
          // Built before the shift below. Shifting it first would move the UP and DOWN curves
          // twice.
          resultCylinderCurve[i].set(v.x + resultcylinderVector[i].x, v.y + resultcylinderVector[i].y,0.0);
         
          
    	//add the jack vectors to the cylinder curve
    	   
          resultCurveUP[i].set(resultCylinderCurve[i].x + jackVectorUP[i].x, resultCylinderCurve[i].y + jackVectorUP[i].y, 0.0);  
          // Same values as resultCurveUP but in separate objects. display draws these, while
          // getUPcurvePts hands out resultCurveUP.
          resultCurveUP2[i].set(resultCylinderCurve[i].x + jackVectorUP[i].x, resultCylinderCurve[i].y + jackVectorUP[i].y, 0.0);  
        
          resultCurveDOWN[i].set(resultCylinderCurve[i].x + jackVectorDOWN[i].x, resultCylinderCurve[i].y + jackVectorDOWN[i].y, 0.0);  
          resultCurveDOWN2[i].set(resultCylinderCurve[i].x + jackVectorDOWN[i].x, resultCylinderCurve[i].y + jackVectorDOWN[i].y, 0.0);  
        
          //shift to the position of the start points
          trUP.transform(resultCurveUP[i]);
          trDOWN.transform(resultCurveDOWN[i]);

          trUP.transform(resultCylinderCurve[i]);
          trUP.transform(resultCurveUP2[i]);
          trDOWN.transform(resultCurveDOWN2[i]);
              
       
      }//for

     
  } //--interpolation
 

 

 

/**
  * method to calculate the real pivot angle of the leaf
  * from the direction vectors of the two given point curves
*/	
 public void setpivotAngle(Point3d[] st, Point3d[] ut){
   //compute the two direction vectors
     Vector3d aV = null;
     Vector3d bV = null;
     Vector3d base=null;
     double angleA = 0.0;
     double angleB = 0.0;
     double angleC = 0.0;
      
  // Only the first two points of each curve are used, so both arrays need at least two entries.
  if(turningdirection == ANTI_CLOCKWISE){
     aV= new Vector3d(st[1].minus(st[0])); //dv of the start points
     bV= new Vector3d(ut[1].minus(ut[0])); //dv of the up points
     base =new Vector3d(1.0, 0.0, 0.0);
  }
      
  else{
     aV= new Vector3d(ut[1].minus(ut[0])); //dv of the up points
     bV= new Vector3d(st[1].minus(st[0])); //dv of the start points
     base=new Vector3d(-1.0, 0.0, 0.0);
  }
      
  // Angles to the base lie in [0, pi], so pivot_angle ends in [0, 180] degrees.
  angleA= aV.angle(base);
  angleB= bV.angle(base);
      
  // This equals (angleA+angleB)/2, so swapping aV and bV does not change it; only the base
  // direction differs. Angles of 0 and 90° give a pivot of 45°.
  angleC= angleB + (angleA -angleB)/2;
  pivot_angle= Utilities.rad2degree(angleC);
  
  if(Ttp.commentslevel >= 3){	
          System.out.println("real pivot> "+pivot_angle);
  }
    
}//--setpivotAngle  

 
 /** generate model  */
  //	this method must be called after the nx values are initialised
	void genModel()
	{
		int i,j;
		// Extrudes the current UP and DOWN curves along z in nz rows, one element apart. Call
		// after interpolation so the surface follows the latest angle.
		for( i = 0; i < nz; i++)
		{
			double z = i * elementlength;
			for( j = 0; j < nx; j++)
			{
			 
			   resultSurfaceUP[i][j].set(resultCurveUP[j].x, resultCurveUP[j].y, resultCurveUP[j].z + z);
               resultSurfaceDOWN[i][j].set(resultCurveDOWN[j].x, resultCurveDOWN[j].y, resultCurveDOWN[j].z + z);
			   
			}	
		}
	
		
	}//--genModel
 /**
  * method to calculate the jack vector RC/LC , depend on the
  * rotation angle and pivot rotation angle.
  */
 void genJackVector(double angle, Vector3d RC, Vector3d LC, 
         Vector3d jv, Matrix4d rot){
     
      double factor = 0.0;    
      
      if(angle <= pivot_angle){
          // The factor falls from 1 at angle 0 to 0 at the pivot, then rises to 1 at 180 using the
          // reversed LC vector. With a pivot of 90, an angle of 45 gives half of the rotated RC,
          // and 135 gives half of the reversed rotated LC.
          factor = 1.0 - angle / pivot_angle;
          rot.transform(RC, jv);
    }
      
    else{
          factor = (angle - pivot_angle) / (180 - pivot_angle);
          rot.transform(LC, jv );
       	  jv.set(-jv.x, -jv.y, 0.0);
     }
    jv.scale(factor);

} //--genJackVector
      
 
 /**
  * method to calculate the cylinder vector AC/C , depend on the
  * rotation angle and pivot rotation angle.
  */
 void genCylinderVector(double angle, Vector3d AC, 
         Vector3d resultAC, Matrix4d rot){
    
     double factor = 0.0;
     
     if(angle <= pivot_angle){
         // The factor is 0 at angle 0, 1 at the pivot and 0 again at 180, so the cylinder offset
         // is largest at the pivot. With a pivot of 90, an angle of 45 gives 0.5.
         factor = angle / pivot_angle;
     }
     else{
         // While turningdirection is unchanged since setRotationAngle, the angle here is at most
         // 180, so a pivot of 180 never reaches this division.
         factor = 1.0 - (angle - pivot_angle) / (180 - pivot_angle);
     }
     
     rot.transform(AC, resultAC);
     resultAC.scale(factor);
      
 }
 
       
 void displayUP(GLCanvas canvas,int style){
 	GLFunc gl = canvas.gl;
 	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
 	
 	
 	
 	   for(int i=0; i < nz-1; i++) {
   
             // Each strip joins row i to row i+1, so an nz below 2 draws nothing.
             gl.glBegin(GL_QUAD_STRIP); 
            for(int j=0; j < nx; j++){		
             	gl.glVertex3dv(resultSurfaceUP[i+1][j].get3dv());
             	gl.glVertex3dv(resultSurfaceUP[i][j].get3dv());
             		
            }
       gl.glEnd();}
 		 
 	 	 
 	  
 	  gl.glPopAttrib();
 	  }
  
 void displayDOWN(GLCanvas canvas,int style){
 	GLFunc gl = canvas.gl;
 	gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
 	
 	
 	
 	   for(int i=0; i < nz-1; i++) {
   
             gl.glBegin(GL_QUAD_STRIP); 
            for(int j=0; j < nx; j++){		
             	gl.glVertex3dv(resultSurfaceDOWN[i+1][j].get3dv());
             	gl.glVertex3dv(resultSurfaceDOWN[i][j].get3dv());
             		
            }
       gl.glEnd();}
 		 
 	 	 
 	  
 	  gl.glPopAttrib();
 	  }
 
 public Point3d[] getUPcurvePts(){
  return  resultCurveUP;	
 }
 public Point3d[] getDOWNcurvePts(){
	  return  resultCurveDOWN;	
 }
 
 
 
 /** display method */
  public void display(GLCanvas canvas, int style)
  {

	/** diffrent colours for the diffrent finally curves */
	float[] 	upcurve  = {0.0f, 0.6f, 0.6f};
	float[] 	downcurve= {0.6f, 0.6f, 0.0f};
	
    displayCurve(canvas, resultCurveUP2, upcurve);
    displayCurve(canvas, resultCurveDOWN2, downcurve);

} //--display
  
}//--Pages
