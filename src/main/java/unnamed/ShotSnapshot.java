package unnamed;

public class ShotSnapshot {

    /**
     * The ball's counterpart of ShotState: aimPosition is the aim marker's x on the lane and
     * aimDirection the way it sweeps, curve is the sideways pull per frame, startX the x it
     * was last launched from.
     */
    public Point3 position = new Point3(0, 0, 0);
    public Vector2 velocity = new Vector2(0, 0);
    public int aimPosition;
    public int aimDirection;
    public int curve;
    public int startX;
    public int speed;
    public int frames;

}
