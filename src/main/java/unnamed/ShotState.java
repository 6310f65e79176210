package unnamed;

public class ShotState {

    public Point3 position = new Point3(0, 0, 0);
    public Vector2 velocity = new Vector2(0, 0);
    public int angle;
    public int spin;
    /**
     * 0 standing, 1 wobbling, 2 flying, 3 knocked out to the side, 4 off the back of the deck,
     * 5 down.
     */
    public int state;
    /**
     * Which overhead sprite shows the pin: 0 upright, 1 wobbling, 2 lying.
     */
    public int pose;
    public int speed;
    public int frames;
    /**
     * Octant 0..7 a wobbling pin swings back to.
     */
    public int restDirection;
    /**
     * Index of the pin's overhead sprite in the sprite list; negative one marks that it has none.
     */
    public int spriteSlot = -1;

}
