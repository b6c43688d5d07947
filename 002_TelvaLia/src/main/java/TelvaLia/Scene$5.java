/*
 * Mouse listener for a Scene that passes each button press to scene.handleMousePressed, after
 * printing a trace line when Ttp.commentslevel is at least 3.
 */
package TelvaLia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Scene$5 extends MouseAdapter {
    private final Scene scene;

    Scene$5(Scene paramScene)
    {
      scene = paramScene; }

    public void mousePressed(MouseEvent paramMouseEvent) {
      if (Ttp.commentslevel >= 3) {
        System.out.println("Scene.java: add mousePressed");
      }
      scene.handleMousePressed(paramMouseEvent); }

}
