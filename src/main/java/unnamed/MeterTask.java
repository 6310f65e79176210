package unnamed;

import com.lanredex.bowling.client.midp.Bowling;

import java.util.TimerTask;

/**
 * Timer tick for the meter screens; on screens other than 8, 9 and 10 it does nothing, so the tick
 * can run on every screen.
 */
public class MeterTask extends TimerTask {

    public void run() {

        Sprite marker = null;

        // Each meter screen moves its marker sprite and lets fire stop the meter once the marker
        // passes a quarter of its range.
        switch (Bowling.getScreen()) {

            case 8:
                Bowling.advanceMeter(330, 0, 8448);
                // Copied on every tick, so the shot power is the meter position at the last tick
                // before fire stopped the meter.
                Bowling.shotPower = Bowling.meterPosition;
                marker = Bowling.sprites.getSprite(22);
                // The marker rises from y 147; 8448 in 26.6 fixed point is 132 pixels, so the
                // threshold is 33 pixels up.
                marker.y = 147 - FixedMath.toInt(Bowling.shotPower);
                marker.hidden = false;
                latchStoppable(marker.y < 147 - FixedMath.toInt(8448) / 4);
                break;

            case 9:
                LanePhysics.sweepAim(Bowling.ball, 150);
                Point3 aimPoint = LanePhysics.projectBallPosition();
                marker = Bowling.sprites.getSprite(23);
                // Centres the marker on the projected ball position by subtracting half the sprite
                // width.
                marker.x = aimPoint.x - Bowling.spriteSizes[9].firstPart / 2;
                marker.hidden = false;
                // Unlike the other two screens, the aim threshold is on the ball's aim position,
                // not on the marker: a quarter of the lane width.
                latchStoppable(Bowling.ball.aimPosition > LanePhysics.laneWidth / 4);
                break;

            case 10:
                Bowling.advanceMeter(250, 0, 8448);
                marker = Bowling.sprites.getSprite(25);
                marker.x = 4 + FixedMath.toInt(Bowling.meterPosition);
                marker.hidden = false;
                // Threshold is 4 plus a quarter of 132, so x greater than 37.
                latchStoppable(marker.x > 4 + FixedMath.toInt(8448) / 4);
                break;

            default:
                break;
        }
    }

    private void latchStoppable(boolean condition) {
        // Only sets the flag; it is never cleared here, so it latches.
        if (!Bowling.meterStoppable && condition) Bowling.meterStoppable = true;
    }
}
