package unnamed;

import com.lanredex.bowling.client.midp.Bowling;

import java.util.TimerTask;

public class DemoTask extends TimerTask {

    public void run() {

        Sprite ball = null;

        // Each meter screen moves its marker sprite and pauses the demo once the marker passes a
        // quarter of its range.
        switch (Bowling.getScreen()) {

            case 8:
                Bowling.advanceMeter(330, 0, 8448);
                Bowling.ballFrame = Bowling.meterPosition;
                ball = Bowling.sprites.getSprite(22);
                // The marker rises from y 147; 8448 in 26.6 fixed point is 132 pixels, so the
                // pause threshold is 33 pixels up.
                ball.y = 147 - FixedMath.toInt(Bowling.ballFrame);
                ball.hidden = false;
                latchFlag(ball.y < 147 - FixedMath.toInt(8448) / 4);
                break;

            case 9:
                LanePhysics.updateHeight(Bowling.ball, 150);
                Point3 aimPoint = LanePhysics.projectBallPosition();
                ball = Bowling.sprites.getSprite(23);
                // Centres the marker on the projected ball position by subtracting half the sprite
                // width.
                ball.x = aimPoint.x - Bowling.spriteSizes[9].firstPart / 2;
                ball.hidden = false;
                latchFlag(Bowling.ball.aimPosition > LanePhysics.laneWidth / 4);
                break;

            case 10:
                Bowling.advanceMeter(250, 0, 8448);
                ball = Bowling.sprites.getSprite(25);
                ball.x = 4 + FixedMath.toInt(Bowling.meterPosition);
                ball.hidden = false;
                // Threshold is 4 plus a quarter of 132, so x greater than 37.
                latchFlag(ball.x > 4 + FixedMath.toInt(8448) / 4);
                break;

            default:
                break;
        }
    }

    private void latchFlag(boolean condition) {
        // Only sets the flag; it is never cleared here, so the pause latches.
        if (!Bowling.demoPaused && condition) Bowling.demoPaused = true;
    }
}
