// Overlay on vecmath 1.5.2's Color3f: the jar's constructors the project calls, plus get3fv, which
// it lacks.
package javax.vecmath;

public class Color3f extends Tuple3f {
    public Color3f(float r, float g, float b) { super(r, g, b); }

    public Color3f(Color3f c) { super(c); }

    public float[] get3fv() { return new float[] {x, y, z}; }
}
