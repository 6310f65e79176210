/*
 * A mutable pair of int values, stored as given without checks.
 */
package unnamed;

public class Point2
{

public int firstPart;
public int secondPart;

public Point2(int p1, int p2)
{
    this.firstPart = p1;
    this.secondPart = p2;
}

}
