/*
 * Draws one frame from a horizontal strip image and remembers the rectangle it covered. paint
 * clips to one cell at the offset position and shifts the strip left by frame times width.
 * paintBackground later repaints that remembered rectangle, grown by inflateX and inflateY on each
 * side, from a background image or with white. paintBackground sets dirty and paint clears it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

    public int x;
    public int y;
    public int width;
    public int height;
    public int inflateX;
    public int inflateY;
    public int offsetX;
    public int offsetY;
    public int clipWidth;
    public int clipHeight;
    public int prevX;
    public int prevY;
    public int prevWidth;
    public int prevHeight;
    public int frame;
    public Image image;
    public boolean visible;
    public boolean hidden;
    public boolean dirty;
    public boolean pinned;

    public Sprite() {
    }

    public Sprite(String resourceName, int cellWidth, int cellHeight, boolean startVisible) {
        Image img = null;
        try {
            // Loads /name.png from the application's resources; on failure the message is printed
            // and the sprite keeps a null image.
            img = Image.createImage("/" + resourceName + ".png");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        initialize(img, 0, 0, cellWidth, cellHeight, 0, startVisible);
    }

    // Full initialization: sets position, size, inflate, offset, clip, prev, frame, image, flags
    public final void initialize(Image img, int posX, int posY, int cellWidth, int cellHeight, int frameIndex, boolean isVisible) {

        x = posX;
        y = posY;
        width = cellWidth;
        height = cellHeight;
        inflateX = 0;
        inflateY = 0;
        offsetX = 0;
        offsetY = 0;
        clipWidth = cellWidth;
        clipHeight = cellHeight;
        prevX = posX;
        prevY = posY;
        prevWidth = cellWidth;
        prevHeight = cellHeight;
        frame = frameIndex;
        image = img;
        visible = isVisible;
        hidden = false;
        dirty = true;
        pinned = false;
    }

    public final void paintBackground(Graphics g, Image bgImage) {

        int clipX = prevX - inflateX;
        int clipY = prevY - inflateY;
        int clipW = prevWidth + inflateX * 2;
        int clipH = prevHeight + inflateY * 2;

        if (bgImage != null) {
            g.setClip(clipX, clipY, clipW, clipH);
            // The whole background is drawn at the origin with anchor 20 (TOP | LEFT), and only
            // the clipped rectangle changes on screen.
            g.drawImage(bgImage, 0, 0, 20);
        } else {
            g.setColor(255, 255, 255);
            g.fillRect(clipX, clipY, clipW, clipH);
        }

        dirty = true;
    }

    public final void paint(Graphics g) {

        g.setClip(x + offsetX, y + offsetY, clipWidth, clipHeight);
        // With a cell width of 16 and frame 2, the strip starts 32 pixels left of x, so its third
        // cell lands inside the clip.
        g.drawImage(image, x - frame * width, y, 20);

        prevX = x + offsetX;
        prevY = y + offsetY;
        prevWidth = clipWidth;
        prevHeight = clipHeight;
        dirty = false;
    }
}
