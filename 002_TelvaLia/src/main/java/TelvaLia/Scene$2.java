/*
 * Key listener for a Scene that passes each key release to scene.handleKeyReleased, after printing
 * a trace line when Ttp.commentslevel is at least 3.
 */
package TelvaLia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Scene$2 extends KeyAdapter {
    private final Scene scene;

    Scene$2(Scene paramScene)
    {
      scene = paramScene; }

    public void keyReleased(KeyEvent paramKeyEvent) {
      if (Ttp.commentslevel >= 3) {
        System.out.println("Scene.java: add keyReleased");
      }
      scene.handleKeyReleased(paramKeyEvent); }

}
