/*
 * Static helpers for polylines held as Point3d arrays. calculate_curve_length_1 fills the length
 * of each segment, and refitting uses those lengths to resample the polyline into points a fixed
 * arc distance apart, extending it straight past its end when it runs short. The two display
 * methods draw a point array through gl4java, either as a line strip or as points. refitting needs
 * the length array filled for the same points first, and the class keeps no state of its own.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class CurveManipulator
{
    //-------------------------------------------------------------

    public CurveManipulator()
    {
    }

    //--------------------------------------------------------------
    public static void calculate_curve_length_1(Point3d[] pts, double[] length)
    {
        // length needs room for pts.length-1 entries, where entry i is the distance from pts[i] to
        // pts[i+1]. With fewer than two points nothing is written. The running total is only
        // printed, never returned.
        double total_length = 0.0;

        for (int i = 0; i < pts.length -1; i++)
        {
            length[i] = pts[i].length(pts[i+1]);
            if (Ttp.commentslevel>=3) System.out.println("length[" + i + "] = " + length[i] );

            total_length += length[i];

        }

        if (Ttp.commentslevel>=3) System.out.println("total_length> " + total_length);
    }

	//-------------------------------------------------------------------------------------------
    public static void refitting(int num_pts, double step, Point3d[] pts, Point3d[] desired_pts, double[] length)
    {
        // Segment k runs from pts[k] to pts[k+1] and has length[k]. last_segment is num_pts-1, one
        // past the final real segment, so reaching it means the targets ran past the curve's end.
        // m is how far along cur_seg the next output point lies.
        int last_segment = num_pts - 1;
        int cur_seg = 0;
        int cur_pts = 1;
        double m = step;
        int j;


        if (Ttp.commentslevel>=3) {
            System.out.println("num_pts> " + num_pts);
            System.out.println("pts.length> " + pts.length);
        }

        // The first output point is always a copy of the first input point.
        desired_pts[0].set(pts[0].x, pts[0].y, pts[0].z);

        try
        {
            if (Ttp.commentslevel>=3) System.out.println("Begin");
            while ( true)
            {
                // A target beyond the current segment has that segment's length taken off m, so m
                // stays measured from the start of cur_seg.
                if ( cur_seg < last_segment && ! (m <= length[cur_seg]) )
                {
                    if (Ttp.commentslevel>=3) {
                        System.out.println("m:" + m + ", cur_seg: " + cur_seg + ", cur_pts: " + cur_pts + ", length: " + length[cur_seg]);
                        System.out.println("Searching");
                    }
                    m -= length[cur_seg];
                    cur_seg++;
                    continue;
                }
                //beyond the last segment, continue extend the line
                else if ( cur_seg == last_segment )
                {
                    if (Ttp.commentslevel>=3) {
                        System.out.println("beyond the last segment");
                        System.out.println("Extending");
                    }

                    // Past the end, points continue from pts[j] along the final segment's
                    // direction at m, m+step, and so on. Example: x=0,1,2 with step 2 gives
                    // lengths 1,1. The search leaves m=1 on segment 1, t=1 places x=2, the
                    // remaining m=2 reaches last_segment, and the extension places x=4.
                    j = cur_seg;

                    if (Ttp.commentslevel>=3) {
                        System.out.println("last Segment: " + j);
                        System.out.println("cur_pts: " + cur_pts);
                        System.out.println("m: " + m);
                    }

                    Vector3d unit_vector = new Vector3d();

                    unit_vector.set(pts[j]);
                    unit_vector.sub(pts[j-1]);
                    unit_vector.normalize();
                    if (Ttp.commentslevel>=3) System.out.println("unit_vector length: " + unit_vector.length());

                    // The output always fills pts.length slots, not num_pts.
                    while(cur_pts < pts.length)
                    {

                        desired_pts[cur_pts].scaleAdd(m, unit_vector, pts[j]);
                        if (Ttp.commentslevel>=3) System.out.println("length> " + desired_pts[cur_pts].length(desired_pts[cur_pts-1]));

                        cur_pts++;

                        m = m + step;
                    }

                    break;
                }
                else //cut the line, get the point which distance away from P1 = m
                {
                    while (cur_pts< pts.length )
                    {
                        if (Ttp.commentslevel>=3) {
                            System.out.println("Dividing");
                            System.out.println("m:" + m + ", cur_seg: " + cur_seg + ", cur_pts: " + cur_pts + ", length: " + length[cur_seg]);
                        }

                        // A target past this segment's end is left for the next segment.
                        if (m > length[cur_seg]) break;

                        double t;
                        // t is the fraction of the segment, e.g. m=2 on a segment of length 3
                        // gives t=2/3.
                        t = m /length[cur_seg];
                        desired_pts[cur_pts].interpolate(pts[cur_seg], pts[cur_seg + 1], t);

                        m = m + step;
                        cur_pts++;

                    }

                    // Once every slot is filled, the outer loop keeps advancing until
                    // last_segment, where the extension adds nothing and breaks.
                    m -= length[cur_seg];
                    cur_seg++;

                }
            }
        } catch (ArrayIndexOutOfBoundsException e)
        {
            // Any index outside pts, length or desired_pts ends the method here, leaving
            // desired_pts filled only up to that point.
            if (Ttp.commentslevel>=3)
                System.out.println("****CurveManipulator.java refitting() Exception Occured: " + e);

        }

    }

    //----------------------------------------------------------------
    public static void displayLineStrip(GLCanvas g, Color3f color, float width, Point3d[] pts)
    {
        GLFunc gl = g.gl;

        // Pushing every attribute lets glPopAttrib restore the caller's color and line width.
        gl.glPushAttrib(GLEnum.GL_ALL_ATTRIB_BITS);
        // inits
        gl.glColor3f(color.x, color.y, color.z);
        gl.glLineWidth(width);
        // calculations
        gl.glBegin(GLEnum.GL_LINE_STRIP);

        // Each pass sends both ends of segment i, so inner vertices go out twice in a row. In a
        // strip this adds zero-length pieces, and the drawn shape is still the polyline.
        for (int i = 0; i < pts.length - 1; i++)
        { // draw line i --> i+1
            gl.glVertex3dv(pts[i].get3dv());
            gl.glVertex3dv(pts[i+1].get3dv());
        }

        gl.glEnd();
        gl.glPopAttrib();

    };

    //Display points
    public static void displayPts(GLCanvas g, Color3f color, float width, Point3d[] pts)
    {
        GLFunc gl = g.gl;

        // No attributes are pushed here, so this point size and color stay in effect after the
        // call.
        gl.glPointSize(width);

        gl.glColor3f(color.x, color.y, color.z);


        gl.glBegin(GLEnum.GL_POINTS);

        for (int i = 0; i < pts.length; i++)
        { // draw point i
            gl.glVertex3dv(pts[i].get3dv());

        }

        gl.glEnd();
    };
}
