package unnamed;

/**
 * Plain triple of ints: a position on the lane, or a projected screen point with its depth.
 */
public class Point3
{

public int x;
public int y;
public int z;

/**
 * The fields are public and mutable, and callers change them in place.
 */
public Point3(int px, int py, int pz)
{
    this.x = px;
    this.y = py;
    this.z = pz;
}

}
