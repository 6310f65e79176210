package unnamed;

public class ShotState {

    public Point3 position = new Point3(0, 0, 0);
    public Vector2 velocity = new Vector2(0, 0);
    public int power;
    public int spin;
    public int aimX;
    public int aimY;
    public int speed;
    public int frames;
    /**
     * Octant 0..7 a wobbling pin swings back to.
     */
    public int restDirection;
    /**
     * Negative one marks that no result has been recorded yet.
     */
    public int lastResult = -1;

}
