/*
 * Key listener for a Scene that passes each typed key to scene.handleKeyTyped, after printing a
 * trace line when Ttp.commentslevel is at least 3.
 */
package TelvaLia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class Scene$3 extends KeyAdapter {
    private final Scene scene;

    Scene$3(Scene paramScene)
    {
      scene = paramScene; }

    public void keyTyped(KeyEvent paramKeyEvent) {
      if (Ttp.commentslevel >= 3) {
        System.out.println("Scene.java: add keyTyped");
      }
      scene.handleKeyTyped(paramKeyEvent); }

}
