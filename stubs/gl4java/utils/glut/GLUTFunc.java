// Stand-in for GL4Java's GLUTFunc (no registry serves GL4Java): the one GLUT call the project makes.
package gl4java.utils.glut;

public interface GLUTFunc {
    void glutBitmapString(int font, String string);
}
