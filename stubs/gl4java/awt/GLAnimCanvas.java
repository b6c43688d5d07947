// Stand-in for GL4Java's GLAnimCanvas (no registry serves GL4Java): a GLCanvas with a thread that
// repaints it until stop().
package gl4java.awt;

public class GLAnimCanvas extends GLCanvas implements Runnable {
    private volatile Thread killme;
    private boolean useRepaint = true;
    private boolean useFpsSleep = true;

    public GLAnimCanvas(int width, int height) {
        super(width, height);
    }

    public void setUseRepaint(boolean useRepaint) { this.useRepaint = useRepaint; }

    public void setUseFpsSleep(boolean useFpsSleep) { this.useFpsSleep = useFpsSleep; }

    public void start() {
        killme = new Thread(this, "GLAnimCanvas");
        killme.start();
    }

    public void stop() { killme = null; }

    public void run() {
        Thread me = Thread.currentThread();
        while (killme == me) {
            if (useRepaint) repaint();
            try {
                // 20 frames a second with fps sleep, as GL4Java's default; else a short pause
                Thread.sleep(useFpsSleep ? 50 : 10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
