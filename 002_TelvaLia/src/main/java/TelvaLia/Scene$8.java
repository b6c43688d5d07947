/*
 * Mouse motion listener for a Scene that passes each drag to scene.handleMouseDragged, after
 * printing a trace line when Ttp.commentslevel is at least 3.
 */
package TelvaLia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class Scene$8 extends MouseMotionAdapter {
    private final Scene scene;

    Scene$8(Scene paramScene)
    {
      scene = paramScene; }

    public void mouseDragged(MouseEvent paramMouseEvent) {
      if (Ttp.commentslevel >= 3) {
        System.out.println("Scene.java: add mousedragged");
      }
      scene.handleMouseDragged(paramMouseEvent); }

}
