/*
 * Builds and draws the 3D model of one page lying in a book. The model has two surfaces made by
 * sweeping a 2D profile along z, a strip joining the two profiles at each end, and a four-vertex
 * edge quad, all drawn through gl4java. The constructor sizes every array once from the
 * Configuration's nx and nz. Setters assign page numbers, textures and side, and genModel copies
 * the two profiles and fills the vertex arrays, normals, borders and edge. The page-name setters
 * turn page numbers into a paper range and look up which anchor entries fall in it, so setSide and
 * setPageAnchors must run before them. drawAnchors needs genEdge's triangle fields, setPapers, and
 * the anchor indices.
 */
package TelvaLia;

import gl4java.GLEnum;
import gl4java.GLFunc;
import gl4java.awt.GLCanvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/** This class contains the geometry for a single static page.The geometry contains a mesh points on 
 * the the top and bottom surfaces, as well as four vertices for the edge.
 **/
public class StaticPage implements GLEnum,CONSTANTS
{
    /**
     * Source of nx, nz, element length, paper height and thickness, material colors, image format
     * and the anchor display flag.
     */
    private Configuration config;
    int totalpapers;  //the total number of papers
    /**
     * GL name loaded before the edge quad and the anchor points, so picks on either report this
     * value.
     */
    int edge_name;
    /**
     * Page number of the top surface; it is loaded as the GL name in select mode, and number/2+1
     * gives its paper index.
     */
    int page_num_Top;
    /**
     * Page number of the bottom surface, used the same way as page_num_Top by displayBottom and
     * setPageDOWNPageName.
     */
    int page_num_Bottom;
    /**
     * Texture bound to unit 0 when the top surface is drawn.
     */
    int topTexture;
    /**
     * Texture bound to unit 0 when the bottom surface is drawn.
     */
    int bottomTexture;
    /**
     * Texture bound to unit 1 over the top surface, on top of topTexture.
     */
    int pageTextureUP;
    /**
     * Texture bound to unit 1 over the bottom surface, on top of bottomTexture.
     */
    int pageTextureDOWN;
    int start_page_num;
    /**
     * Texture bound on the edge quad and on the front strip.
     */
    int edgetexture;
    Color3f color= null; 
    /**
     * Either 0 or 1. It decides which surface's normals are negated, which faces switch to
     * clockwise winding, the sign of the s texture coordinate, and which page number sets
     * startPaper and which sets endPaper.
     */
    byte side; //side to show : front or back
    /**
     * Distance along z between mesh rows; row j lies at z = j*elementlength.
     */
    double elementlength=0;
    /**
     * nx is the number of profile points across a surface (columns) and nz the number of rows
     * along z; both come from config.
     */
    int nx=0,nz=0;


    /** The mesh points for the top surface(right side) of this page.**/
    Point3d top[]=null;
    /**The mesh points for the bottom surface (left side) of this page**/
    Point3d bottom[]=null;


     /**
      * The first and last row and column of each surface mesh, copied out by genTopSurface and
      * genBottomSurface so drawBorder can draw them as line strips.
      */
     private Point3d top_topborder[]= null;
     private Point3d top_bottomborder[]=null;
     private Point3d top_leftborder[]=null;
     private Point3d top_rightborder[]=null;
     private Point3d bottom_topborder[]=null;
     private Point3d bottom_bottomborder[]=null;
     private Point3d bottom_leftborder[]=null;
     private Point3d bottom_rightborder[]=null;
     /**
      * Reused scratch point that drawAnchors overwrites for each anchor before emitting it.
      */
     private Point3d anchor_point= null;

    /**The mesh points foe the top surface as a vertex array.**/
    double top_VA[]= null;

    /** indices for the top surface**/
    int top_indices[]= null;

    /**The normals for the surface as a vertex array**/
    double top_normals_va[]= null;

    /**The mesh points for the bottom surface as a vertex array.**/
    double bottom_VA[]= null;

    /** indices for the bottom surface**/
    int bottom_indices[]= null;

    /**The normals for the surface as a vertex array**/
    double bottom_normals_va[]= null;

    /**The side of the page as a vertex array.**/
    double side_VA[]= null;

    /**The indices for the side as a vertex array.**/
    int side_indices[]= null;
    
    /** Where the top surface of the page becomes the vertical edge end.**/
    double startX=0.0;
    
    /** Where the bottom surface of the page becomes the vertical edge end.**/
    double endX=0.0;

    /**
     * The paper range this page covers, computed as page number/2+1; for example, page 7 gives
     * paper 4. The anchor searches and drawAnchors measure from these.
     */
    int startPaper;
    int endPaper;
    
    /** The 4 verticies for the edge of the page.**/
    Point3d edge_vertex[]=null;

    /**The normal to the edge of the page.**/
   Vector3d edge_normal=null;
    
    /** A normalized vector in the direction of the most left side of the page**/
    Vector3d dx=null;
    
    /** A normalized vector in the direction of the most right side of the page**/
    Vector3d dy=null;

    /**The top side of the edge triangle as the page opens becomes the horizontal
     * base of the edge triangle as the page closes.**/
    Point3d base=null;
    
    /**The height of the "vertical" edge triangle.**/
    double height;

    /**The width of the "vertical" edge triangle.**/
    double width;

    /**The slope of the edge triangle**/
    double m;

    /**normal to the front side of the page to be used for lighting calculations.**/
    Vector3d front_side_normal=null;

    /**normal to the back side of the page.**/
    Vector3d back_side_normal=null;


    /**first midpoint as a % of height from the top.**/
    int first=6;
    /**second midpoint as a % of height from top.**/
    int second=12;


    /**
     * Page numbers of the anchors. Its first and last entries give the anchor paper range, and the
     * searches treat it as ascending.
     */
    List anchorPageList=null;
    /**
     * Inclusive index range into anchorPageList drawn by drawAnchors; -1 in either one means no
     * anchor falls in this page.
     */
    int startAnchorIndex,endAnchorIndex;
    
    /**
     * Paper indices of the first and last anchor pages, set by setPageAnchors and used by the
     * searches to exit early.
     */
    int firstanchorPaper=0, lastanchorPaper=0;
    /**
     * Allocates every array and point once, so that later generation and destroy calls only
     * overwrite values in place.
     */
    public  StaticPage(Configuration config,int edge_name ){
        this.config=config;
        this.edge_name=edge_name;
        nx=config.get_nx();
        nz=config.get_nz();
        elementlength=config.get_elementLength();
        top=new Point3d[nx];
        bottom=new Point3d[nx];
        for(int i=0;i<nx;i++){
            top[i]=new Point3d(0.0,0.0,0.0);
            bottom[i]=new Point3d(0.0,0.0,0.0);
        }
        // Each surface vertex takes three doubles; with nx=5 and nz=3, top_VA holds 45 doubles and
        // top_indices 15 entries.
        top_VA=new double[3*nx*nz];
        top_indices=new int[nx*nz];
        top_normals_va=new double[3*nx*nz];
        bottom_VA=new double[3*nx*nz];
        bottom_indices=new int[nx*nz];
        bottom_normals_va=new double[3*nx*nz];
        // The side strip has two vertices per column, one from each profile, so it needs 2*nx
        // vertices of three doubles each.
        side_VA=new double[3*nx*2];
        side_indices=new int[nx*2*3];
        edge_normal=new Vector3d(0.0,0.0,0.0);
        base=new Point3d(0.0,0.0,0.0);
        dx=new Vector3d(0.0,0.0,0.0);
        dy=new Vector3d(0.0,0.0,0.0);
        edge_vertex=new Point3d[4];
        for(int i=0;i< edge_vertex.length;i++){
            edge_vertex[i]= new Point3d(0.0,0.0,0.0);
        }
        // Fixed normals for the two end strips: the front strip, drawn at z=paperHeight, faces +z
        // and the back strip at z=0 faces -z.
        front_side_normal=new Vector3d(0.0,0.0,1.0);
        back_side_normal= new Vector3d(0.0,0.0,-1.0);
        top_topborder=new Point3d[nx];
        top_bottomborder=new Point3d[nx];
        top_leftborder=new Point3d[nz];
        top_rightborder=new Point3d[nz];
        bottom_topborder=new Point3d[nx];
        bottom_bottomborder=new Point3d[nx];
        bottom_leftborder=new Point3d[nz];
        bottom_rightborder=new Point3d[nz];

        for(int i=0;i< nx;i++){
             top_topborder[i]= new Point3d(0.0,0.0,0.0);
            bottom_topborder[i]= new Point3d(0.0,0.0,0.0);
             top_bottomborder[i]= new Point3d(0.0,0.0,0.0);
            bottom_bottomborder[i]= new Point3d(0.0,0.0,0.0);
            
        }
        for(int i=0;i< nz;i++){
            top_leftborder[i]= new Point3d(0.0,0.0,0.0);
            bottom_leftborder[i]= new Point3d(0.0,0.0,0.0);
            top_rightborder[i]= new Point3d(0.0,0.0,0.0);
            bottom_rightborder[i]= new Point3d(0.0,0.0,0.0);

        }
        anchor_point= new Point3d(0.0,0.0,0.0);
        // Empty until setPageAnchors replaces it.
        anchorPageList= new ArrayList();

    }
    /** This creates a page , notice that it is a virtual page with already pagenumber and texture assigned.
     */
     public void setAll(int page_num_Top,int topTexture,int edgtexture,int pageTextureUP,Color3f color,byte side)
    {
        // Stores the top page number directly, and setPage_num stores it again with the texture;
        // neither path recomputes startPaper, endPaper or the anchor indices, unlike
        // setPageUPPageName.
        this. page_num_Top= page_num_Top;
        this.pageTextureUP= pageTextureUP;
        setPage_num(topTexture, this.page_num_Top);
        this.edgetexture= edgtexture;
        setcolor(color);
        setSide(side);
    }
     public void setPapers(int totalpapers){
         this.totalpapers= totalpapers;
     }
    /**
     * Stores a copy of the anchor page list and derives the anchor paper range from its first and
     * last entries. With the list [4, 9, 20], firstanchorPaper is 3 and lastanchorPaper is 11. An
     * empty list makes get(size-1) throw IndexOutOfBoundsException.
     */
    public void setPageAnchors(List pageAnchorList){
        this.anchorPageList= new ArrayList(pageAnchorList); //copy

            int size=pageAnchorList.size();
        if(Ttp.commentslevel>=3)
            System.out.println("****anchor size= "+size);

        lastanchorPaper= (Integer) pageAnchorList.get(size-1)/2+1;
        firstanchorPaper=(Integer) pageAnchorList.get(0)/2+1;

    }
    /** This is for page random
     *
     */
    public int getPageMaterial(){
        // Returns the unit-1 texture of the top surface.
        return  this.pageTextureUP;
    }

    /**
     * Sets the top surface's unit-1 texture and the texture used by the edge quad and front strip.
     */
    public void setMaterial(int up, int edgetexture ){
        this.setPageMaterialUP(up) ;
        this.edgetexture= edgetexture;
    }

    public void setPageMaterialUP(int pageTextureUP){
        this.pageTextureUP= pageTextureUP;
    }
    public void setPageMaterialDOWN(int pageTextureDOWN){
        this.pageTextureDOWN= pageTextureDOWN;
    }


    /** Sets the page number and the texture of the top surface.
     * @param topTexture The texture for the page.
     * @param page_num_Top The identifier for the page.
     */
    public  void setPage_num(int topTexture,int page_num_Top)
    {
        this.page_num_Top=page_num_Top;
        this.topTexture=topTexture;
    }

    /**
     * Page a and texture t_a go to the top surface, and page b and texture t_b to the bottom
     * surface. Both go through the setters that recompute the paper range and anchor indices.
     */
    public void setPage_num2(int a, int b, int t_a, int t_b) {
        setPageUPContent(a,t_a);
        setPageDOWNContent(b,t_b);
      }
    public void setPageUPContent( int page_num, int topTexture){
        setPageUPPageName(page_num);
        setPageUPTexture(topTexture);
    }
    public void setPageUPTexture(int topTexture){
        this.topTexture = topTexture;
    }

    /**
     * On side 0 the top page opens the paper range and on side 1 it closes it; setPageDOWNPageName
     * does the reverse. Any other side value stores only the number. side and the anchor list must
     * be set first, because the search reads both.
     */
    public void setPageUPPageName(int page_num_Top){
        this.page_num_Top=page_num_Top;
        if(side==0){
          startPaper= this.page_num_Top/2+1;
          searchStartAnchorIndex();
            if(Ttp.commentslevel>=3)
                System.out.println("startPaper= "+startPaper);

        }else if(side==1){
        endPaper= this.page_num_Top/2+1;
        searchEndAnchorIndex();
            if(Ttp.commentslevel>=3)
                System.out.println("endPaper= "+endPaper);

        }

    }
    /**
     * Changes the top number and texture without touching startPaper, endPaper or the anchor
     * indices.
     */
    public void updatePageUPContent( int page_num, int topTexture){
        this.page_num_Top=page_num;
        this.topTexture = topTexture;
    }
    public void setPageDOWNContent( int page_num, int topTexture){
        setPageDOWNPageName(page_num);
        setPageDOWNTexture(topTexture);               
    }
    public void setPageDOWNTexture( int bottomTexture) {
        this.bottomTexture= bottomTexture;
    }
    /**
     * Mirrors setPageUPPageName: on side 0 the bottom page closes the paper range and on side 1 it
     * opens it.
     */
    public void setPageDOWNPageName( int page_num_Bottom) {
        this.page_num_Bottom=page_num_Bottom;
        if(side==0){
          endPaper= this.page_num_Bottom/2+1;
          searchEndAnchorIndex();
          if(Ttp.commentslevel>=3)
              System.out.println("endPaper= "+endPaper);
        }else if(side==1){
        startPaper= this.page_num_Bottom/2+1;
        searchStartAnchorIndex();
            if(Ttp.commentslevel>=3)
                System.out.println("startPaper= "+startPaper);
        }
    }

    /** Set where the top surface of the page meets the vertical edge.
     * @param startX.
     */
    public void setStartX( double startX){
        // Used by genEdge to shorten the edge triangle's width and to raise its base by this
        // amount along z.
        this.startX=startX;
    }

    /** Set the end point to the vertical edge for the page.
     * Here, the end point refers to where the bottom of the page meets the edge.
     * @param endX
     */
    public void setEndX(double endX){
        // Used by genEdge only to shorten the edge triangle's width.
        this.endX=endX;
    }

    public void setcolor(Color3f color) {
     // Stores a copy, so later changes to the caller's object do not reach this page.
     this.color=new Color3f(color);
    }

    /** Set the side in which pt0,0 is placed.**/
    public void setSide(byte side) {
        this.side=side;
    }

    public int getPage_num(){
        return page_num_Top;
    } 
    public int getTextureName(){
        return topTexture;
    }
    public Color3f getcolor() {
        // Returns a copy, so callers cannot change the stored color through it.
        return new Color3f(color);
    }



    /** Generates data and model representation for a page.
     *
     *
     */
    public void genModel(Point3d[] top_,Point3d[] bottom_){
        // Copies the two profiles into this page and rebuilds all geometry. The copies must come
        // before the gen calls, because each of them reads this.top and this.bottom; at comment
        // level 3 both arrays must have an element 0.
        if(Ttp.commentslevel>=2)
            System.out.println("StaticPage: genModel()");
        if(Ttp.commentslevel>=3){
            System.out.println("\t1st top= "+top_[0].toString());
            System.out.println("\t1st bottom= "+bottom_[0].toString());
        }
        // System.arraycopy throws if a source holds more than nx points; a shorter one leaves the
        // remaining entries from earlier calls in place.
        System.arraycopy(top_,0,this.top,0,top_.length);
        Utilities.arrayCopy(top_,0,this.top,0,top_.length);
        Utilities.arrayCopy(bottom_,0,this.bottom,0,bottom_.length);
        genTopSurface();
        genBottomSurface();
        genSide();
        genEdge();
    }

    /**
     * Runs the same copy-then-generate sequence as genModel.
     */
    public void genModel2(Point3d[] top2, Point3d[] bottom2) {
        if(Ttp.commentslevel>=2)
            System.out.println("StaticPage: genModel2()");

        if(Ttp.commentslevel>=3){
            System.out.println("\t1st top= "+top2[0].toString());
            System.out.println("\t1st bottom= "+bottom2[0].toString());
        }
        System.arraycopy(top2,0,this.top,0,top2.length);
        Utilities.arrayCopy(top2,0,this.top,0,top2.length);
        Utilities.arrayCopy(bottom2,0,this.bottom,0,bottom2.length);
        genTopSurface();
        genBottomSurface();
        genSide();
        genEdge();
    }

    /**
     * Zeroes the vertex data, edge vertices and borders and resets the index arrays to identity.
     * The normals and the edge-triangle fields (dx, dy, base, height, m) keep their last values.
     */
    public void destroyModel(){
        destroyTopSurface();
        destroyBottomSurface();
        destroySide();
        destroyEdge();

        for(int i=0;i< nx;i++){
            top_topborder[i].set(0.0,0.0,0.0);
            bottom_topborder[i].set(0.0,0.0,0.0);
            top_bottomborder[i].set(0.0,0.0,0.0);
            bottom_bottomborder[i].set(0.0,0.0,0.0);
        }
        for(int i=0;i< nz;i++){
            top_leftborder[i].set(0.0,0.0,0.0);
            bottom_leftborder[i].set(0.0,0.0,0.0);
            top_rightborder[i].set(0.0,0.0,0.0);
            bottom_rightborder[i].set(0.0,0.0,0.0);
        }

    }
    void destroyTopSurface(){
        for(int j=0;j< nz;j++){
            for(int i=0;i< nx;i++ ){

                // Row-major vertex index: with nx=5, row 2 column 1 is index 11, whose coordinates
                // start at c=33.
                int index=j*nx+i;

                int c=index*3;
                top_VA[c]=0.0;
                top_VA[c+1]=0.0;
                top_VA[c+2]=0.0;

                // Indices stay the identity, so that glArrayElement(index) addresses the same slot
                // the coordinates were written to.
                top_indices[index]=index;

            }
        }
    }
    void destroyBottomSurface(){
        for(int j=0;j< nz;j++){
            for(int i=0;i< nx;i++ ){

                int index=j*nx+i;

                int c=index*3;
                bottom_VA[c]=0.0;
                bottom_VA[c+1]=0.0;
                bottom_VA[c+2]=0.0;

                bottom_indices[index]=index;

            }
        }
    }
    void destroySide(){
        //reset the two vertices per column of the side

        int vertex=0;
        // Vertex 2j belongs to column j's top point and 2j+1 to its bottom point, matching the
        // layout genSide writes.
        int c=0;
        for(int j=0;j< nx;j++){
            c=vertex*3;
            side_VA[c]=0.0;
            side_VA[c+1]=0.0;
            side_VA[c+2]=0.0;
            side_indices[vertex]= vertex;
            vertex++;

            c=vertex*3;
            side_VA[c]=0.0;
            side_VA[c+1]=0.0;
            side_VA[c+2]=0.0;
            side_indices[vertex]= vertex;
            vertex++;
        }
    }
    void destroyEdge(){
        edge_vertex[0].set(0.0,0.0,0.0);
        edge_vertex[1].set(0.0,0.0,0.0);
        edge_vertex[2].set(0.0,0.0,0.0);
        edge_vertex[3].set(0.0,0.0,0.0);
    }
    /**
     * Sweeps the 2D bottom profile along z: vertex (i, j) is (bottom[i].x, bottom[i].y,
     * j*elementlength). With elementlength 0.5, row 2 lies at z=1.0. Normals are computed for row
     * 0 only and copied down, because every row is the same profile shifted along z.
     */
    void genBottomSurface()
    {
        for(int j=0;j< nz;j++){
            for(int i=0;i< nx;i++ ){

                int index=j*nx+i;

                int c=index*3;
                bottom_VA[c]=bottom[i].x;
                bottom_VA[c+1]=bottom[i].y;
                bottom_VA[c+2]=(j*elementlength);
                bottom_indices[index]=index;

                // The first and last row and column are copied into the border arrays as the mesh
                // is filled, so drawBorder needs no extra pass.
                if(j==0)
                    bottom_topborder[i].set(bottom_VA[c],bottom_VA[c+1],bottom_VA[c+2]);
                if(j== nz-1)
                    bottom_bottomborder[i].set(bottom_VA[c],bottom_VA[c+1],bottom_VA[c+2]);
                if(i==0)
                    bottom_leftborder[j].set(bottom_VA[c],bottom_VA[c+1],bottom_VA[c+2]);
                if(i== nx-1)
                    bottom_rightborder[j].set(bottom_VA[c],bottom_VA[c+1],bottom_VA[c+2]);


            }
        }

        // 1st row : generate the bottom normals

        Point3d cur= new Point3d(0.0,0.0,0.0); //current vertex
        Vector3d vec_product= new Vector3d(0.0,0.0,0.0); //vector product of the neighbour vec
        Vector3d sum= new Vector3d(0.0,0.0,0.0); //sum normal of the vec_products
        Vector3d vec_next= new Vector3d(0.0,0.0,0.0);
        Vector3d vec_prev= new Vector3d(0.0,0.0,0.0);

        // For each row-0 vertex, cross products of consecutive neighbour vectors are summed around
        // the ring lower, right, upper, left, lower. Row 0 has no upper neighbour, so getNeighbour
        // returns the vertex itself; that vector is zero and its two products vanish. The edge
        // columns lose their left or right product the same way. This needs nz of at least 2, so
        // that the lower neighbour exists.
        for(int i=0;i< nx;i++){
            int c=i*3;
            cur.set(bottom_VA[c],bottom_VA[c+1],bottom_VA[c+2]);
            //start with the lower neighbour
            vec_prev.sub(getNeighbour(bottom_VA,0,i,3),cur);
            for(int k=0;k<4;k++){
                vec_next.sub(getNeighbour(bottom_VA,0,i,k),cur);
                vec_product.cross(vec_prev,vec_next);
                sum.add(vec_product);
                //now save vec_next for next cal
                vec_prev.set(vec_next);
            }
            sum.normalize();
            //the bottom surface of side 0 faces the other way
            if(side==0)
                sum.negate();
            this.bottom_normals_va[c]=sum.x;
            this.bottom_normals_va[c+1]=sum.y;
            this.bottom_normals_va[c+2]=sum.z;
            // sum accumulates across the k loop, so it must be cleared before the next vertex.
            sum.set(0.0,0.0,0.0); //reset for the next vertex
        }
        //now for the rest of the rows copy the first row
        for(int j=1;j< nz;j++){
            for(int i=0;i< nx;i++){
                //copy normal from top row
                int t=i*3;
                int c=(j*nx+i)*3;
                // Every row copies row 0's normal for the same column.
                this.bottom_normals_va[c]=this.bottom_normals_va[t];
                this.bottom_normals_va[c+1]=this.bottom_normals_va[t+1];
                this.bottom_normals_va[c+2]=this.bottom_normals_va[t+2];
            }
        }


    }

    /** Generate the 4 vertices for the 3d model of the vertical edge.**/
    void genEdge(){
        if(Ttp.commentslevel>=2)
            System.out.println("StaticPage: genEdge()");
        double paperHeight=config.getPaperHeight();
        double paperThickness= config.getPaperThickness();
        Vector3d vt1= new Vector3d(0.0,0.0,0.0);
        Vector3d vt2= new Vector3d(0.0,0.0,0.0);

        edge_vertex[0].set(this.bottom[nx-1].x,this.bottom[nx-1].y,paperHeight);
        edge_vertex[1].set(this.bottom[nx-1].x,this.bottom[nx-1].y,0.0);
        edge_vertex[2].set(this.top[nx-1].x,this.top[nx-1].y,0.0);
        edge_vertex[3].set(this.top[nx-1].x,this.top[nx-1].y,paperHeight);

        if(this.side==0 ) {
        // The normal is (v0-v3)×(v2-v3), normalized.
        vt1.sub(edge_vertex[0],edge_vertex[3]);
        vt2.sub(edge_vertex[2],edge_vertex[3]);
        edge_normal.cross(vt1,vt2);
        edge_normal.normalize();
        // On side 0, dx runs from vertex 2 up along z and dy runs from vertex 2 toward vertex 1,
        // so the triangle starts at the top profile's end.
        dx.sub(this.edge_vertex[3],this.edge_vertex[2]);
        dy.sub(this.edge_vertex[1],this.edge_vertex[2]);
        dx.normalize();
        dy.normalize();
        // The gap between the two last profile points is the triangle height, but it is never less
        // than paperThickness.
        this.height=this.edge_vertex[2].distance(this.edge_vertex[1]);
        if(height < paperThickness) //keep at least the paper thickness
            height= paperThickness;
        // For example, paperHeight 10, startX 1 and endX 2 give width 7; a height of 0.35 then
        // gives m=0.05. width must stay positive for m, and for drawAnchors' xi=yi/m, to be
        // finite.
        this.width=paperHeight-this.startX-this.endX;
        m=this.height/this.width;

            if(Ttp.commentslevel>=3){
                System.out.println("startX= "+startX);
                System.out.println("endY= "+endX);
                System.out.println("height= "+height);
                System.out.println("width= "+width);
                System.out.println("m= "+m);
            }
        // base is vertex 2 raised by startX along z and pushed 0.1 along the edge normal, so
        // anchor points built from it sit slightly off the quad's plane rather than in it.
        base.set(edge_vertex[2].x,edge_vertex[2].y,edge_vertex[2].z+startX);
        Vector3d vt0= new Vector3d(0.0,0.0,0.0);
        vt0.scale(0.1,this.edge_normal);
        base.add(vt0);
        }else   //its the backside
        {
        vt1.sub(edge_vertex[0],edge_vertex[3]);
        vt2.sub(edge_vertex[2],edge_vertex[3]);
        edge_normal.cross(vt1,vt2);
        edge_normal.normalize();
        // On side 1 the triangle starts at vertex 1 (the bottom profile's end): dx runs up along z
        // from it, dy runs toward vertex 2, and base is pushed 0.1 against the normal instead.
        dx.sub(this.edge_vertex[0],this.edge_vertex[1]);
        dy.sub(this.edge_vertex[2],this.edge_vertex[1]);
        dx.normalize();
        dy.normalize();
        this.height=this.edge_vertex[1].distance(this.edge_vertex[2]);
        if(height < paperThickness)  //keep at least the paper thickness
            height= paperThickness;

        this.width=paperHeight-this.startX-this.endX;
        m=this.height/this.width;

            if(Ttp.commentslevel>=3){
                System.out.println("startX= "+startX);
                System.out.println("endY= "+endX);
                System.out.println("height= "+height);
                System.out.println("width= "+width);
                System.out.println("m= "+m);
            }
        base.set(edge_vertex[1].x,edge_vertex[1].y,edge_vertex[1].z+startX);
        Vector3d vt0= new Vector3d(0.0,0.0,0.0);
        vt0.scale(-0.1,this.edge_normal);
        base.add(vt0);
        }
    }

    /** This function assumes that nx and nz are larger than or equal to 2.
     *
     * @param va the vertices of the surface, top_VA or bottom_VA.
     * @param r_sp current row
     * @param x current column.
     * @param direction Tells the direction of the neighbour.
     *         If 0 - right neighbour.
     *            1 - upper neighbour.
     *            2 - left neighbour.
     *            3 - lower neighbour.
     * @return Returns the selected neighbour on that surface. If the required neighbour is out of
     *          range, the current point is returned.
     */
    Point3d getNeighbour(double[] va,int r_sp,int x,int direction){

        // Directions map to deltas as 0 right (+1 column), 1 upper (-1 row), 2 left (-1 column), 3
        // lower (+1 row). A direction outside 0 to 3 leaves both deltas zero and returns the
        // current point.
        int xd=0;   //x delta
        int yd=0;     //y delta
        Point3d res;
        res=new Point3d(0.0,0.0,0.0);

        switch(direction){
            case 0: //rt neighbour
                xd=1;
                break;
            case 1: //upper neightbour
                yd=-1;
                break;
            case 2:
                xd=-1;
                break;
            case 3:
                yd=1;
                break;
        }
        xd+=x;
        yd+=r_sp;
        int index;
        // Out-of-range neighbours fall back to the current vertex, so the caller's difference
        // vector is zero; with nx=5, column 4 asking for its right neighbour gets index 4 itself.
        if(xd<0||yd<0||yd>= nz||xd>= nx) //current point has no neighbur
            index=r_sp*nx+x;
        else{
            index=yd*nx+xd;
        }
        int c=index*3;
        res.set(va[c],va[c+1],va[c+2]);
        return res;
    }

    /**
     * Sweeps the top profile along z the same way genBottomSurface sweeps the bottom one, filling
     * the top borders and copying row-0 normals down. Here the normals are negated on side 1
     * instead of side 0.
     */
    void genTopSurface()
    {
        for(int j=0;j< nz;j++){
            for(int i=0;i< nx;i++ ){

                int index=j*nx+i;

                int c=index*3;
                this.top_VA[c]=this.top[i].x;
                this.top_VA[c+1]=this.top[i].y;
                this.top_VA[c+2]=(j*elementlength);
                this.top_indices[index]=index;

                if(j==0)
                    top_topborder[i].set(top_VA[c],top_VA[c+1],top_VA[c+2]);
                if(j== nz-1)
                    top_bottomborder[i].set(top_VA[c],top_VA[c+1],top_VA[c+2]);
                if(i==0)
                    top_leftborder[j].set(top_VA[c],top_VA[c+1],top_VA[c+2]);
                if(i== nx-1)
                    top_rightborder[j].set(top_VA[c],top_VA[c+1],top_VA[c+2]);

            }
        }
        // 1st row : generate the top normals
        Point3d cur= new Point3d(0.0,0.0,0.0); //current vertex
        Vector3d vec_product= new Vector3d(0.0,0.0,0.0); //vector product of the neighbour vec
        Vector3d sum= new Vector3d(0.0,0.0,0.0); //sum normal of the vec_products
        Vector3d vec_next= new Vector3d(0.0,0.0,0.0);
        Vector3d vec_prev= new Vector3d(0.0,0.0,0.0);

        for(int i=0;i< nx;i++){
            int c=i*3;
            cur.set(top_VA[c],top_VA[c+1],top_VA[c+2]);
            //start with the lower neighbour
            vec_prev.sub(getNeighbour(top_VA,0,i,3),cur);
            for(int k=0;k<4;k++){
                vec_next.sub(getNeighbour(top_VA,0,i,k),cur);
                vec_product.cross(vec_prev,vec_next);
                sum.add(vec_product);
                //now save vec_next for next cal
                vec_prev.set(vec_next);
            }
            sum.normalize();
            //the top surface of side 1 faces the other way
            if(this.side==1)
                sum.negate();
            this.top_normals_va[c]=sum.x;
            this.top_normals_va[c+1]=sum.y;
            this.top_normals_va[c+2]=sum.z;
            sum.set(0.0,0.0,0.0); //reset for the next vertex
        }
        //now for the rest of the rows copy the first row
        for(int j=1;j< nz;j++){
            for(int i=0;i< nx;i++){
                //copy normal from top row
                int t=i*3;
                int c=(j*nx+i)*3;
                this.top_normals_va[c]=this.top_normals_va[t];
                this.top_normals_va[c+1]=this.top_normals_va[t+1];
                this.top_normals_va[c+2]=this.top_normals_va[t+2];
            }
        }
        //end normal generation for the list

    }
    /**
     * Interleaves the two profiles at z=0: vertex 2j is top[j] and 2j+1 is bottom[j], so a
     * triangle strip over them fills the cross-section between the surfaces. displayFront reuses
     * the same array translated to z=paperHeight.
     */
    void genSide(){
        //This is the edge facing my camera.
        //two vertices per column: one from the top and one from the bottom surface

        int vertex=0;
        int c=0;
        for(int j=0;j< nx;j++){
            c=vertex*3;
            side_VA[c]=top[j].x;
            side_VA[c+1]=top[j].y;
            side_VA[c+2]=0.0;
            side_indices[vertex]= vertex;
            vertex++;

            c=vertex*3;
            side_VA[c]=bottom[j].x;
            side_VA[c+1]=bottom[j].y;
            side_VA[c+2]=0.0;
            side_indices[vertex]= vertex;
            vertex++;
        }
    }




    /**
     * Draws eight line strips: the first and last rows of both surfaces across nx points, and
     * their first and last columns along nz points. The attribute push keeps the 1.5 line width
     * from leaking to later drawing.
     */
    public void drawBorder(GLCanvas canvas){
        GLFunc gl = canvas.gl;
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        float lineSize = 1.5f;
        gl.glLineWidth(lineSize);
       gl.glBegin(GL_LINE_STRIP);
        for(int i=0;i< nx;i++){
            gl.glVertex3dv(top_topborder[i].get3dv());
        }
       gl.glEnd();
      gl.glBegin(GL_LINE_STRIP);
       for(int i=0;i< nx;i++){
            gl.glVertex3dv(bottom_topborder[i].get3dv());
        }
        gl.glEnd();

       gl.glBegin(GL_LINE_STRIP);
        for(int i=0;i< nx;i++){
            gl.glVertex3dv(top_bottomborder[i].get3dv());
        }
       gl.glEnd();
       gl.glBegin(GL_LINE_STRIP);
        for(int i=0;i< nx;i++){
            gl.glVertex3dv(bottom_bottomborder[i].get3dv());
        }
       gl.glEnd();

       gl.glBegin(GL_LINE_STRIP);
        for(int i=0;i< nz;i++){
            gl.glVertex3dv(top_leftborder[i].get3dv());
        }
       gl.glEnd();
       gl.glBegin(GL_LINE_STRIP);
        for(int i=0;i< nz;i++){
            gl.glVertex3dv(bottom_leftborder[i].get3dv());
        }
       gl.glEnd();



       gl.glBegin(GL_LINE_STRIP);
        for(int i=0;i< nz;i++){
            gl.glVertex3dv(top_rightborder[i].get3dv());
        }
       gl.glEnd();

       gl.glBegin(GL_LINE_STRIP);
        for(int i=0;i< nz;i++){
            gl.glVertex3dv(bottom_rightborder[i].get3dv());
        }
       gl.glEnd();
       gl.glPopAttrib();
}
    //===============DISPLAY======================

    /** Displays the page. Uses gl.glMaterialfv() when creating each face of the page.
     *
     *
     * @param canvas
     */
    public void display(int mode,GLCanvas canvas){
        // Draws the back strip, edge quad, front strip and textured top surface under the
        // configured page material. It then draws the borders in black under name -1, and finally
        // the anchors when enabled and in range.
        if(Ttp.commentslevel>=2)
            System.out.println("Static.java: display()");

        GLFunc gl = canvas.gl;
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        gl.glLineWidth(1.0f);
        gl.glMaterialfv(GL_FRONT_AND_BACK,GL_AMBIENT_AND_DIFFUSE,config.getPageColor());
        gl.glMaterialfv(GL_FRONT_AND_BACK,GL_SPECULAR,config.getPageSpecularColor());
        gl.glMaterialf(GL_FRONT_AND_BACK,GL_SHININESS,config.getPageShiness());

        //style 2: filled and textured
        displayBack(canvas,mode,TEXTURE,new Color3f(1.0f,1.0f,1.0f));
        displayEdge(canvas,TEXTURE,new Color3f(1.0f,1.0f,1.0f));
        displayFront(canvas,mode,TEXTURE,new Color3f(1.0f,1.0f,1.0f));
        displayTop(canvas,mode,TEXTURE,new Color3f(1.0f,1.0f,1.0f));

        gl.glPopAttrib();
        float border[]= {0.0f,0.0f,0.0f,1.0f};
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

        gl.glMaterialfv(GL_FRONT_AND_BACK,GL_AMBIENT_AND_DIFFUSE,border);
        // Loads -1 so that hits on the border lines do not report a page or edge name.
        gl.glLoadName(-1);
         drawBorder(canvas);
        
        gl.glPopAttrib();

        if(config.displayAnchorpoint) {
        if(endAnchorIndex != -1 && startAnchorIndex !=-1 ) //-1 means no anchor points fall in this page's range
            drawAnchors(canvas);
        }
      }

    //===============DISPLAY2======================
    /** Displays the page. As compared to display (), display2 also shows the
     * bottom surface.
     *
     *
     * @param canvas
     */
    public void display2(int mode,GLCanvas canvas){
        // Same sequence as display, with displayBottom drawing the bottom surface after the top
        // one.
        if(Ttp.commentslevel>=2)
            System.out.println("Static.java: display2()");

        GLFunc gl = canvas.gl;
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        gl.glLineWidth(1.0f);
        gl.glMaterialfv(GL_FRONT_AND_BACK,GL_AMBIENT_AND_DIFFUSE,config.getPageColor());
        gl.glMaterialfv(GL_FRONT_AND_BACK,GL_SPECULAR,config.getPageSpecularColor());
        gl.glMaterialf(GL_FRONT_AND_BACK,GL_SHININESS,config.getPageShiness());

        //style 2: filled and textured
        displayBack(canvas,mode,TEXTURE,new Color3f(1.0f,1.0f,1.0f));
        displayEdge(canvas,TEXTURE,new Color3f(1.0f,1.0f,1.0f));
        displayFront(canvas,mode,TEXTURE,new Color3f(1.0f,1.0f,1.0f));
        displayTop(canvas,mode,TEXTURE,new Color3f(1.0f,1.0f,1.0f));
        displayBottom(canvas, mode,TEXTURE,new Color3f(1.0f,1.0f,1.0f));

        gl.glPopAttrib();
        float border[]= {0.0f,0.0f,0.0f,1.0f};
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

        gl.glMaterialfv(GL_FRONT_AND_BACK,GL_AMBIENT_AND_DIFFUSE,border);
        gl.glLoadName(-1);
         drawBorder(canvas);

        gl.glPopAttrib();


        if(config.displayAnchorpoint) {
        if(endAnchorIndex != -1 && startAnchorIndex !=-1 ) //-1 means no anchor points fall in this page's range
            drawAnchors(canvas);
        }
    }
    //===============TOP======================
    void displayTop(GLCanvas canvas,int mode,byte style_mode,Color3f color3f)
    {

        // Draws the top surface as nz-1 quad strips from the vertex and normal arrays. In
        // GL_SELECT mode the page number is the loaded name and the row index is pushed per strip,
        // so a hit reports both.
        if(Ttp.commentslevel>=2)
        System.out.println("Static.java: displayTop()");

        GLFunc gl = canvas.gl;

        final int XYZ=3;

        // gl_max_y holds nx-1 and gl_max_x holds nz-1; they divide the column and row indices to
        // scale texture coordinates to 0..1.
        final double gl_max_y= nx-1.0;
        final double gl_max_x= nz-1.0;


        boolean filled=false;
        boolean textured=false;
        // LINE draws wireframe polygons without textures, FILL draws filled polygons without
        // textures, and TEXTURE fills and binds the textures; any other value leaves both flags
        // false.
        switch(style_mode){
            case LINE: //line only
                if(Ttp.commentslevel>=3)
                    System.out.println("line");
                filled=false;
                textured=false;
                break;
            case FILL: //fill
                if(Ttp.commentslevel>=3)
                    System.out.println("fill");
                filled=true;
                textured=false;
                break;
            case TEXTURE: //fill and texture
                if(Ttp.commentslevel>=3)
                    System.out.println("texture");
                filled=true;
                textured=true;
                break;
        }

        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        // The client attribute push restores the enabled arrays and array pointers set below once
        // the surface is drawn.
        gl.glPushClientAttrib( GL_CLIENT_ALL_ATTRIB_BITS );
        {
        if(mode==GL_SELECT)
          gl.glLoadName(page_num_Top);


        gl.glEnableClientState(GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL_NORMAL_ARRAY);
        gl.glVertexPointer(XYZ,GL_DOUBLE,0,top_VA);

        gl.glNormalPointer(GL_DOUBLE,0,top_normals_va);
        if(filled){

            gl.glPolygonMode(GL_FRONT_AND_BACK,GL_FILL);
        }else{
            gl.glPolygonMode(GL_FRONT_AND_BACK,GL_LINE);
        }

        if(textured)
        {
            // Unit 0 gets the page content texture and unit 1 gets pageTextureUP layered over it.
            gl.glActiveTextureARB(GL_TEXTURE0_ARB);
            gl.glEnable(GL_TEXTURE_2D);
            gl.glBindTexture(GL_TEXTURE_2D,topTexture);

            gl.glActiveTextureARB(GL_TEXTURE1_ARB);
            gl.glEnable(GL_TEXTURE_2D);
            gl.glBindTexture(GL_TEXTURE_2D,this.pageTextureUP);
        }
        else
            gl.glDisable(GL_TEXTURE_2D);       //so disable it from being white.

        // Side 1 negated this surface's normals, so its winding is switched to clockwise to keep
        // back-face culling consistent with them.
        if(side==1)
            gl.glFrontFace(GL_CW);

        gl.glEnable(GL_CULL_FACE);
        gl.glCullFace(GL_BACK);

        int thisRowIndex,nextRowIndex;

        for(int a=0;a< nz-1;a++)
        {   if(mode==GL_SELECT)  //page_num use this
            gl.glPushName(a);
            gl.glBegin(GL_QUAD_STRIP);
            // Each column emits the vertex of row a and then row a+1, so a strip of nx columns
            // forms nx-1 quads between the two rows. An imageformat other than PNG, JPEG or TGA
            // sets no texture coordinates here.
            for(int b=0;b< nx;b++){

                thisRowIndex=(a*nx)+b;
                // s runs across columns as b/(nx-1) and t runs across rows as a/(nz-1); with nx 5,
                // column 2 gets s 0.5. PNG and TGA negate t. Side 1 negates s on unit 0, while
                // unit 1 keeps +s in PNG. JPEG sets unit 0 only.
                if(config.imageformat==PNG )
                {
                    if(side==0){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y ,-(a)/gl_max_x);
                          gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y ,-(a)/gl_max_x);
                    }
                    else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y ,-(a)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y ,-(a)/gl_max_x);
                    }

                }else if(config.imageformat==JPEG){
                    if(side==0)
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y ,a/gl_max_x);
                    else
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y ,a/gl_max_x);
                }else if(config.imageformat==TGA){
                    if(side==0){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y ,-(a)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y ,-(a)/gl_max_x);
                    }else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-(b/gl_max_y) ,-(a)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,-(b/gl_max_y) ,-(a)/gl_max_x);
                    }
                }

                gl.glArrayElement(this.top_indices[thisRowIndex]);
                nextRowIndex=((a+1)*nx)+b;

                if(config.imageformat==PNG) {
                    if(side==0){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y , -(a+1)/gl_max_x);
                       gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y , -(a+1)/gl_max_x);

                    }
                    else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y , -(a+1)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y , -(a+1)/gl_max_x);

                    }
                }else if(config.imageformat==JPEG){
                    if(side==0)
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y , (a+1)/gl_max_x);
                    else
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y , (a+1)/gl_max_x);
                }else if(config.imageformat==TGA){
                    if(side==0){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y , -(a+1)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y , -(a+1)/gl_max_x);
                    }
                    else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y , -(a+1)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,-b/gl_max_y , -(a+1)/gl_max_x);

                    }

                }

                gl.glArrayElement(this.top_indices[nextRowIndex]);
            }
            gl.glEnd();
            if(mode==GL_SELECT)  //page_num use this
            gl.glPopName();
        }

        gl.glPopClientAttrib();
        }
        gl.glPopAttrib();




    }


    //===============BOTTOM======================
    void displayBottom(GLCanvas canvas,int mode,byte style_mode,Color3f color3f)
    {

        // Draws the bottom surface the same way as displayTop, using bottom_VA, bottom_normals_va,
        // page_num_Bottom, bottomTexture and pageTextureDOWN.
        if(Ttp.commentslevel>=2)
        System.out.println("Static.java: displayBottom()");

        GLFunc gl = canvas.gl;

        final int XYZ=3;

        final double gl_max_y=nx-1.0;
        final double gl_max_x=nz-1.0;


        boolean filled=false;
        boolean textured=false;
        switch(style_mode){
            case LINE: //line only
                if(Ttp.commentslevel>=3)
                    System.out.println("line");
                filled=false;
                textured=false;
                break;
            case FILL: //fill
                if(Ttp.commentslevel>=3)
                    System.out.println("fill");
                filled=true;
                textured=false;
                break;
            case TEXTURE: //fill and texture
                if(Ttp.commentslevel>=3)
                    System.out.println("texture");
                filled=true;
                textured=true;
                break;
        }

        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        gl.glPushClientAttrib( GL_CLIENT_ALL_ATTRIB_BITS );
        {
        if(mode==GL_SELECT)
          gl.glLoadName(page_num_Bottom);

        gl.glEnableClientState(GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL_NORMAL_ARRAY);
        gl.glVertexPointer(XYZ,GL_DOUBLE,0,bottom_VA);


        gl.glNormalPointer(GL_DOUBLE,0,bottom_normals_va);
        if(filled){

            gl.glPolygonMode(GL_FRONT_AND_BACK,GL_FILL);
        }else{
            gl.glPolygonMode(GL_FRONT_AND_BACK,GL_LINE);
        }

        if(textured)
        {
            gl.glActiveTextureARB(GL_TEXTURE0_ARB);
            gl.glEnable(GL_TEXTURE_2D);
            gl.glBindTexture(GL_TEXTURE_2D,bottomTexture);

            gl.glActiveTextureARB(GL_TEXTURE1_ARB);
            gl.glEnable(GL_TEXTURE_2D);
            gl.glBindTexture(GL_TEXTURE_2D,this.pageTextureDOWN);
        }
        else
            gl.glDisable(GL_TEXTURE_2D);       //so disable it from being white.

        // Side 0 negated the bottom normals, so its winding switches to clockwise here. The s sign
        // below also flips on side 0, where displayTop flips it on side 1.
        if(side==0)
        {
            gl.glFrontFace(GL_CW);
        }

        gl.glEnable(GL_CULL_FACE);
        gl.glCullFace(GL_BACK);
        int thisRowIndex,nextRowIndex;

        for(int a=0;a< nz-1;a++)
        {   if(mode==GL_SELECT)  //page_num use this
            gl.glPushName(a);
            gl.glBegin(GL_QUAD_STRIP);
            for(int b=0;b< nx;b++){

                thisRowIndex=(a*nx)+b;
                if(config.imageformat==PNG )
                {
                    if(side==1){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y ,-(a)/gl_max_x);
                          gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y ,-(a)/gl_max_x);
                    }
                    else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y ,-(a)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y ,-(a)/gl_max_x);
                    }

                }else if(config.imageformat==JPEG){
                    if(side==1)
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y ,a/gl_max_x);
                    else
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y ,a/gl_max_x);
                }else if(config.imageformat==TGA){
                    // With TGA, only unit 0 gets coordinates on the bottom surface.
                    if(side==1){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y ,-(a)/gl_max_x);
                    }else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-(b/gl_max_y) ,-(a)/gl_max_x);
                    }
                }

                gl.glArrayElement(this.bottom_indices[thisRowIndex]);
                nextRowIndex=((a+1)*nx)+b;

                if(config.imageformat==PNG) {
                    if(side==1){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y , -(a+1)/gl_max_x);
                       gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y , -(a+1)/gl_max_x);

                    }
                    else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y , -(a+1)/gl_max_x);
                        gl.glMultiTexCoord2dARB(GL_TEXTURE1_ARB,b/gl_max_y , -(a+1)/gl_max_x);

                    }
                }else if(config.imageformat==JPEG){
                    if(side==1)
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y , (a+1)/gl_max_x);
                    else
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y , (a+1)/gl_max_x);
                }else if(config.imageformat==TGA){
                    if(side==1){
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,b/gl_max_y , -(a+1)/gl_max_x);
                    }
                    else{
                        gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,-b/gl_max_y , -(a+1)/gl_max_x);

                    }

                }

                gl.glArrayElement(this.bottom_indices[nextRowIndex]);
            }
            gl.glEnd();
            if(mode==GL_SELECT)  //page_num use this
            gl.glPopName();
        }


        gl.glPopClientAttrib();
        }
        gl.glPopAttrib();

    }

    //===============BACK VERTEX======================
    void displayBack(GLCanvas canvas,int mode,byte texture_mode,Color3f color3f)
    {

            // Draws the side strip at z=0 with the -z normal. It does not push client attributes,
            // so it disables the vertex array itself at the end.
            GLFunc gl = canvas.gl;

        // In select mode the strip carries name -1, so hits on it report no page.
        if(mode==GL_SELECT)
            gl.glLoadName(-1);


        int sofar=0;

        boolean filled=false;
        boolean textured=false;
        
        switch(texture_mode){
            case LINE: //line only
                filled=false;
                textured=false;
                break;
            case FILL: //fill
                filled=true;
                textured=false;
                break;
            case TEXTURE: //fill and texture
                filled=true;
                textured=true;
                break;
        }
        
        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        {
            gl.glEnableClientState(GL_VERTEX_ARRAY);
            gl.glVertexPointer(3,GL_DOUBLE,0,side_VA);
            gl.glColor3fv(color3f.get3fv());
            if(filled) //polygon
            {

                // Side 0 flips winding for the back strip; displayFront flips it on side 1
                // instead.
                if(side==0)
                {
                    gl.glFrontFace(GL_CW);
                }
                gl.glBegin(GL_TRIANGLE_STRIP);
                gl.glNormal3dv(this.back_side_normal.get3dv());
                for(int i=0;i< nx;i++){
                    sofar=i*2;     //remember 2 verticies per i
                    gl.glArrayElement(this.side_indices[sofar]);
                    gl.glArrayElement(this.side_indices[sofar+1]);                 
                }

                gl.glEnd();
            }
            else    //just line
            {
                // The first outline runs through the top-profile vertices only (even indices).
                gl.glBegin(GL_LINE_STRIP);
                for(int i=0;i< nx;i++){
                    sofar=i*2;     //remember 2 verticies per i
                    gl.glArrayElement(this.side_indices[sofar]);
                }

                gl.glEnd();
                // The second outline starts at vertex 0, runs through every bottom vertex, then
                // ends at sofar-1, the last top vertex, closing the outline. With nx=3 the two
                // strips visit 0,2,4 and 0,1,3,5,4.
                gl.glBegin(GL_LINE_STRIP);
                gl.glArrayElement(this.side_indices[0]);
                for(int i=0;i< nx;i++){
                    sofar=i*2+1;     //remember 2 verticies per i
                    gl.glArrayElement(this.side_indices[sofar]);
                }
                gl.glArrayElement(this.side_indices[sofar-1]);
                gl.glEnd();

            }//end else

            gl.glDisableClientState(GL_VERTEX_ARRAY);
        }

        gl.glPopAttrib();


    }

    //===============FRONT VERTEX======================
    void displayFront(GLCanvas canvas,int mode,byte texture_mode,Color3f color3f)
    {
                // Draws the same side strip as displayBack, translated to z=paperHeight and
                // textured with edgetexture. The matrix push and pop keep the translation from
                // reaching later drawing.
                GLFunc gl = canvas.gl;
        gl.glPushMatrix();
        gl.glTranslated(0.0,0.0,config.getPaperHeight());

        if(mode==GL_SELECT)
            gl.glLoadName(-1);
        int sofar=0;


        boolean filled=false;
        boolean textured=false;

        switch(texture_mode){
            case LINE: //line only
                filled=false;
                textured=false;
                break;
            case FILL: //fill
                filled=true;
                textured=false;
                break;
            case TEXTURE: //fill and texture
                filled=true;
                textured=true;
                break;
        }

        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);
        {
            gl.glEnableClientState(GL_VERTEX_ARRAY);
            gl.glVertexPointer(3,GL_DOUBLE,0,side_VA);
            gl.glColor3fv(color3f.get3fv());
             if(textured){
                    gl.glActiveTextureARB(GL_TEXTURE0_ARB);
                    gl.glEnable(GL_TEXTURE_2D);
                    gl.glBindTexture(GL_TEXTURE_2D, this.edgetexture);
             }
            if(filled) //polygon
            {
                if(side==1)
                {
                    gl.glFrontFace(GL_CW);
                }

                // s runs from i/nx on the top vertex to (i+1)/nx on the bottom vertex, with t 0
                // and 1; with nx=4, column 1 gets s 0.25 and 0.5.
                double columns=(double) nx;
                gl.glBegin(GL_TRIANGLE_STRIP);
                // The normal is set once before the loop and applies to every vertex of the strip.
                gl.glNormal3dv(this.front_side_normal.get3dv());
                for(int i=0;i< nx;i++){
                    sofar=i*2;     //remember 2 verticies per i
                    gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,i/columns,0);
                    gl.glArrayElement(this.side_indices[sofar]);
                    gl.glMultiTexCoord2dARB(GL_TEXTURE0_ARB,(i+1)/columns,1.0);
                    gl.glArrayElement(this.side_indices[sofar+1]);
                }

                gl.glEnd();
            }
            else    //just line
            {
                gl.glBegin(GL_LINE_STRIP);
                for(int i=0;i< nx;i++){
                    sofar=i*2;     //remember 2 verticies per i
                    gl.glArrayElement(this.side_indices[sofar]);
                }

                gl.glEnd();
                gl.glBegin(GL_LINE_STRIP);
                gl.glArrayElement(this.side_indices[0]);
                for(int i=0;i< nx;i++){
                    sofar=i*2+1;     //remember 2 verticies per i
                    gl.glArrayElement(this.side_indices[sofar]);
                }
                gl.glArrayElement(this.side_indices[sofar-1]);
                gl.glEnd();

            }//end else

            gl.glDisableClientState(GL_VERTEX_ARRAY);
        }

        gl.glPopAttrib();
        gl.glPopMatrix();


    }



     /**
      * Draws the four edge vertices as one quad with the fixed texture corners below, using the
      * normal from genEdge. The edge name is loaded in every mode, not only GL_SELECT.
      */
     public void displayEdge(GLCanvas canvas ,byte texture_mode,Color3f color3f)
    {
            GLFunc gl = canvas.gl;


        boolean textured=false;

        int u;
       double texcoord[][] =
            {
                {0.0, 0.0},
                {1.0, 0.0},
                {1.0, 1.0},
                {0.0, 1.0}};

        boolean filled=false;
        switch(texture_mode){
            case LINE: //line only
                filled=false;
                textured=false;
                break;
            case FILL: //fill
                filled=true;
                textured=false;
                break;
            case TEXTURE: //fill and texture
                filled=true;
                textured=true;
                break;
        }


        gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

           
        if(filled)
        {
            gl.glPolygonMode(GL_FRONT_AND_BACK,GL_FILL);
        }
        else{
            gl.glPolygonMode(GL_FRONT_AND_BACK,GL_LINE);
        }

        if(textured)
        {
            gl.glActiveTextureARB(GL_TEXTURE0_ARB);
            gl.glEnable(GL_TEXTURE_2D);
            gl.glBindTexture(GL_TEXTURE_2D, this.edgetexture );
        }

        gl.glLoadName(edge_name);
        gl.glBegin(GL_QUADS);
        gl.glNormal3dv(this.edge_normal.get3dv());
        for( u= 0; u < edge_vertex.length; u++) {
            gl.glMultiTexCoord2dvARB(GL_TEXTURE0_ARB,texcoord[u]);
            gl.glVertex3dv(this.edge_vertex[u].get3dv());
        }
        gl.glEnd();


        gl.glPopAttrib();     // ALL
    }






    /**
     * Emits each edge vertex as a point preceded by a pass-through token 0, 1, 2, 3, so feedback
     * output tags every vertex with its index.
     */
    public void displayEdgeSkeleton(GLCanvas canvas)
    {   
        if(Ttp.commentslevel>=2)
            System.out.println("StaticPage.java: displayEdgeSkeleton()");

             GLFunc gl = canvas.gl;
        int u; float pos=0.0f;
        for( u= 0; u < edge_vertex.length; u++) {
             gl.glPassThrough(pos);
             pos=pos+1;
             gl.glBegin(GL_POINTS);
              gl.glVertex3dv(this.edge_vertex[u].get3dv());
             gl.glEnd();
           }
   }



    /** Draw the anchor points on the edge of the page.
     *
     *
     * @param canvas
     */

     public void drawAnchors(GLCanvas canvas){
          // Places each anchor in startAnchorIndex..endAnchorIndex on the edge triangle as base +
          // xi*dx + yi*dy, where yi grows with the anchor's paper distance from startPaper.
          // genEdge and setPapers must have run first; a totalpapers of 0 makes yi non-finite.
          if(Ttp.commentslevel>=2)
            System.out.println("StaticPage.java: drawAnchors ");
         GLFunc gl = canvas.gl;
         float anchor_pt_color[]={ 1.0f, 0.0f, 0.0f, 1.0f  };
         gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

         gl.glMaterialfv(GL_FRONT_AND_BACK,GL_AMBIENT_AND_DIFFUSE,anchor_pt_color);
         gl.glPointSize(5);
         Vector3d dx1= new Vector3d(0.0,0.0,0.0);
         Vector3d dy1= new Vector3d(0.0,0.0,0.0);

         double xi,yi;
         if(Ttp.commentslevel>=3){
             displayAnchorPages();
             System.out.println("StaticPage.java: papers= "+totalpapers);
             System.out.println("StaticPage.java: start page= "+page_num_Top);
             System.out.println("StaticPage.java: finishe page= "+page_num_Bottom);
            System.out.println("StaticPage.java: startAnchorIndex= "+startAnchorIndex);
            System.out.println("StaticPage.java: endAnchorIndex= "+endAnchorIndex);
         }

         int i= startAnchorIndex;
         gl.glLoadName(edge_name);

           if(Ttp.commentslevel>=3)
            System.out.println("StaticPage.java: Anchors are ");
         for(;i<=endAnchorIndex;i++)
         {

            int anchorPage=  (Integer)anchorPageList.get(i);
            int anchorPaper= anchorPage/2+1;

            //position along the edge triangle, proportional to the paper index
            yi=(double)(anchorPaper-startPaper)/totalpapers*height;
            // Dividing by the slope keeps the point on the triangle's sloped side: it moves xi
            // along dx for every yi along dy.
            xi=yi/m;
             dx1.scale(xi,this.dx);
             dy1.scale(yi,this.dy);

           if(Ttp.commentslevel>=3){
            System.out.println("anchorPage= "+ anchorPage+","+"paper= "+anchorPaper+", "+"xi= "+xi+", "+"yi= "+yi);
          }
             this.anchor_point.set(this.base.plus(dx1).plus(dy1));

             gl.glBegin(GL_POINTS);
             gl.glVertex3dv(this.anchor_point.get3dv());
              gl.glEnd();

         }
         gl.glPopAttrib();
     }

  /**
   * Prints the anchor page numbers on one line. It locks the list object, so it only excludes code
   * that synchronizes on this page's own copy.
   */
  protected void displayAnchorPages(){
      synchronized(anchorPageList){
       for (Iterator it = anchorPageList.iterator() ; it.hasNext() ; )
           {
             System.out.print(((Integer)it.next()).intValue()+" ");
       }
           }
       System.out.println();

  }


    /**
     * Sets startAnchorIndex to the first entry whose paper is at least startPaper. With anchors
     * [4, 9, 20] (papers 3, 5, 11) and startPaper 4, it picks index 1. If startPaper is past the
     * last anchor paper the result is -1, and if no entry matches the field keeps its previous
     * value.
     */
    void searchStartAnchorIndex(){
        //this function locate the anchor index to start from
        //for the particular page.

        if(startPaper>this.lastanchorPaper)
        {
            startAnchorIndex=-1;
             return;
        }
        // Equal and greater papers both stop the scan at the same index; both branches do the same
        // thing.
        for(int i=0;i<this.anchorPageList.size();i++){
            int anchorPaper=  ((Integer) (this.anchorPageList.get(i))).intValue()/2+1;


            if(anchorPaper ==this.startPaper) {
                startAnchorIndex= i;
                return;
            }else if(anchorPaper> this.startPaper){
                startAnchorIndex= i;
                return;
            }
        }

    }
    /**
     * Scans from the end for the last entry whose paper is at most endPaper. With anchors [4, 9,
     * 20] and endPaper 10, it picks index 1, so together with startPaper 4 only that anchor is
     * drawn. If endPaper is below the first anchor paper the result is -1.
     */
    void searchEndAnchorIndex(){
        //this function locate the anchor index to end at
        //for the particular page.

        if(endPaper<this.firstanchorPaper)
        {
            endAnchorIndex=-1;
            return;
        }

        for(int i=this.anchorPageList.size()-1;i>=0;i--){
            int anchorPaper=  (Integer) (this.anchorPageList.get(i))/2 +1;


            if(anchorPaper ==this.endPaper) {
                endAnchorIndex= i;
                return;
            }else if(anchorPaper< this.endPaper ){
                endAnchorIndex=i;
                return;
            }
        }

    }
}
