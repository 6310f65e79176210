/*
 * A mutable int pair; overheadPosition stores a screen column and row in it.
 */
package unnamed;

public class Vector2
{

public int deltaLateral;
public int deltaForward;

public Vector2(int dLateral, int dForward)
{
    this.deltaLateral = dLateral;
    this.deltaForward = dForward;
}

}
