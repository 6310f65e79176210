package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteList {
    public int count;
    public Sprite[] sprites;

    /**
     * Every slot holds a Sprite from the start, so add and replace reinitialize objects and never
     * allocate.
     */
    public SpriteList(int spriteCapacity) {

        sprites = new Sprite[spriteCapacity];
        for (int i = 0; i < spriteCapacity; i++) {
            sprites[i] = new Sprite();
        }
        count = 0;
    }

    // Reinitialize a sprite in place, keeping its old position and size as the previous area

    public final void replaceSprite(Sprite source, int newX, int newY, int frameIndex, int index, boolean visible) {

        int prevX = sprites[index].x;
        int prevY = sprites[index].y;
        int prevW = sprites[index].width;
        int prevH = sprites[index].height;

        // initialize overwrites prev fields with the new position, so the old area is saved first
        // and restored afterwards.
        sprites[index].initialize(source.image, newX, newY, source.width, source.height, frameIndex, visible);

        sprites[index].prevX = prevX;
        sprites[index].prevY = prevY;
        sprites[index].prevWidth = prevW;
        sprites[index].prevHeight = prevH;
    }

    // Initialize the sprite at the current list position with new values and increment position

    public final void addSprite(Sprite source, int x, int y, int frameIndex, boolean visible) {

        // No bounds check; adding beyond the capacity throws ArrayIndexOutOfBoundsException.
        sprites[count].initialize(source.image, x, y, source.width, source.height, frameIndex, visible);
        count++;
    }

    public final Sprite getSprite(int index) {
        return sprites[index];
    }

    public final void drawSprites(Graphics g, Sprite background) {

        // Restore the background behind the previous areas of sprites that are not hidden

        Image bgImage;
        bgImage = (background == null) ? null : background.image;

        // Background is restored back to front before any sprite is painted, so no restore erases
        // a sprite drawn in this pass.
        for (int i = count - 1; i >= 0; i--) {
            // Skips hidden sprites, pinned visible ones, and invisible ones whose old area was
            // already cleared.
            if ((sprites[i].hidden) || ((sprites[i].pinned) && (sprites[i].visible)) || ((!sprites[i].visible) && (sprites[i].dirty))) {
                continue;
            }
            sprites[i].paintBackground(g, bgImage);
        }

        // Paint visible sprites

        for (int i = 0; i < count; i++) {
            if (sprites[i].visible) {
                sprites[i].paint(g);
            }
        }
    }

    /**
     * Paints without restoring the background, so moved sprites leave trails.
     */
    public final void drawVisibleSprites(Graphics g) {

        for (int i = 0; i < count; i++) {
            if (sprites[i].visible) {
                sprites[i].paint(g);
            }
        }
    }
}
