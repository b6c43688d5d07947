/*
 * Mouse listener for a Scene that passes each button release to scene.handleMouseReleased, after
 * printing a trace line when Ttp.commentslevel is at least 3.
 */
package TelvaLia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Scene$6 extends MouseAdapter {
    private final Scene scene;

    Scene$6(Scene paramScene)
    {
      scene = paramScene; }

    public void mouseReleased(MouseEvent paramMouseEvent) {
      if (Ttp.commentslevel >= 3) {
        System.out.println("Scene.java: add mouseReleased");
      }
      scene.handleMouseReleased(paramMouseEvent); }

}
