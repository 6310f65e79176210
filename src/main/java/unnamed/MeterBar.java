/*
 * Draws a horizontal bar that fills from the left: advance adds a percentage of the width,
 * complete snaps it to full, and draw paints an outline, a white track and the filled part.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MeterBar {

    public int originX;
    public int originY;
    public int barWidth;
    public int barHeight;
    public int fillColor;
    public int filled;

    public MeterBar(int x, int y, int w, int h, int col) {
        originX = x;
        originY = y;
        barWidth = w;
        barHeight = h;
        fillColor = col;
        filled = 0;
    }

    public final void draw(Graphics g) {

        g.setColor(10724259);
        g.drawRect(originX - 2, originY - 2, barWidth + 3, barHeight + 3);
        g.setColor(0xffffff);
        g.fillRect(originX, originY, barWidth, barHeight);
        g.setColor(fillColor);
        g.fillRect(originX, originY, filled, barHeight);
    }

    public final void advance(int amount) {

        // A percent of the width, truncated on each call: with width 50, an amount of 3 adds 1
        // pixel, not 1.5, and nothing here limits the total.
        filled += amount * barWidth / 100;
    }

    public final void complete() {

        // Sets the bar to full.
        filled = barWidth;
    }
}
