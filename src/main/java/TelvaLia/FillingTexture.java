/*
 * A thread that, once started, asks the given BookConstructor to fill the texture for the stored
 * side and page, so that work runs off the caller's thread; the constructor only records the
 * values.
 */
package TelvaLia;

//Thread for filling textures
public class FillingTexture extends Thread
{
    private BookConstructor parent = null;
    private int selected_side;
    private int selected_page;

    public FillingTexture(BookConstructor parent, int selected_side, int selected_page)
    {
        if (Ttp.commentslevel>=2) System.out.println("FillingTexture() :");

        this.parent = parent;
        this.selected_side = selected_side;
        this.selected_page = selected_page;
    }

    public void run()
    {
        //Fill the texture object with pdf or images.
        parent.updateTextureObject(selected_side, selected_page);

        if (Ttp.commentslevel>=3) System.out.println("Filling complete");

    }

}
