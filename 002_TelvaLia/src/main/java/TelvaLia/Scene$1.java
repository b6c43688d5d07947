/*
 * Key listener for a Scene that passes each key press to scene.handleKeyPressed, after printing a
 * trace line when Ttp.commentslevel is at least 3.
 */
package TelvaLia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Scene$1 extends KeyAdapter {
    private final Scene scene;

    Scene$1(Scene paramScene)
    {
      scene = paramScene; }

    public void keyPressed(KeyEvent paramKeyEvent) {
      if (Ttp.commentslevel >= 3) {
        System.out.println("Scene.java: add keyPressed");
      }
      scene.handleKeyPressed(paramKeyEvent); }

}
