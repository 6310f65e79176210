/*
 * Holds the game's on-screen text as public static strings; none is final, so any class can
 * replace a value at run time. Longer prompts are split into short fragments, such as the four
 * parts of the reset question, and each fragment reads as part of one sentence only when shown in
 * order with the others.
 */
package unnamed;

public class Messages {
    /**
     * Each help page starts with a newline, then a heading, a blank line and the body, so keep the
     * leading and doubled newlines when changing the wording.
     */
    public static String helpControls = "\nControls\n\nPress Left (or 4) or Right (or 6) to choose the starting position of your shot. Press the 5 key or Fire to operate the shot meters.";
    public static String helpPowerMeter = "\nPower Meter\n\nThe Power Meter appears on the right side of the screen. Press 5 or Fire to start the meter, and press again to set the power. For optimum power, stop the Power Meter between the two guide arrows. To overpower, stop the meter near the very top.";
    public static String helpAimMeter = "\nAim Meter\n\nAfter setting your Power, the Aim Meter will move back and forth across the lane. Press 5 or Fire to stop the Aim Meter in the direction you want your shot to roll.";
    public static String helpSpinMeter = "\nSpin Meter\n\nThe Spin Meter moves back and forth at the top of the screen. To spin left, press 5 or Fire when the meter is left of the middle mark. To spin right, press 5 or Fire when the meter is right of the middle mark. For no spin, press when the meter is on the middle mark. The farther away from the middle mark, the more spin you will have on your shot.";
    /**
     * Multi-line credit roll: each role title is followed by a newline and then the name, and
     * roles are separated by blank lines.
     */
    public static String creditsText = "\nPublished by:\nExamplesoft Games Ltd.\n© Examplesoft Games Ltd. 2004.\nAll Rights Reserved.\nExamplesoft, Examplesoft Games and the bubbles logo are registered trademarks of Examplesoft Games Ltd.\n\nDeveloped by\nSample Studio\n\nExecutive Producer:\nAlex Sample\n\nProducer:\nJamie Example\n\nLead Programmer:\nChris Demo\n\nLead Artist:\nPat Doe\n\nAdditional Art:\nRobin Roe\n\n";
    /**
     * Three line fragments of one notice; none of them is a complete sentence on its own.
     */
    public static String seriesOnlyNote = "Series Mode only";
    public static String availableInFullNote = "available in full";
    public static String versionOfNote = "version of";
    /**
     * appTitle and gameTitle hold identical text but are separate fields, so changing one leaves
     * the other as it is.
     */
    public static String appTitle = "Examplesoft Bowling";
    /**
     * The opening angle bracket here is closed only at the end of continuePrompt, so the two
     * strings form one prompt across two lines.
     */
    public static String pressOkPrompt = "<Press OK";
    public static String continuePrompt = "to continue>";
    public static String loadingText = "Loading...";
    public static String gameTitle = "Examplesoft Bowling";
    public static String letsBowlText = "Let's Bowl!";
    /**
     * Both labels end with a space, so a number appended directly stays apart from the colon, e.g.
     * "High Score: " + 150 gives "High Score: 150".
     */
    public static String highScoreLabel = "High Score: ";
    public static String highSeriesLabel = "High Series: ";
    public static String gameLabel = "Game";
    public static String seriesLabel = "Series";
    public static String helpLabel = "Help";
    public static String resetLabel = "Reset";
    public static String optionsLabel = "Options";
    public static String soundIsLabel = "Sound is";
    /**
     * The ON and OFF values start with three spaces so they sit indented under the "Sound is"
     * line; the vibrate pair repeats the same values as separate fields.
     */
    public static String soundOnLabel = "   ON";
    public static String soundOffLabel = "   OFF";
    public static String vibrateIsLabel = "Vibrate is";
    public static String vibrateOnLabel = "   ON";
    public static String vibrateOffLabel = "   OFF";
    public static String exitLabel = "Exit";
    public static String notSoGoodText = "Not So Good";
    public static String notBadText = "Not Bad";
    public static String niceEffortText = "Nice Effort";
    public static String excellentText = "Excellent";
    public static String exceptionalText = "Exceptional";
    public static String perfectText = "Perfect!";
    public static String notGoodText = "Not Good";
    public static String poorText = "Poor";
    public static String notYourBestText = "Not Your Best";
    public static String almostText = "Almost";
    public static String nicePickupText = "Nice Pickup";
    public static String wellDoneText = "Well Done";
    public static String strikeText = "Strike!";
    public static String spareText = "Spare!";
    public static String greatText = "Great!";
    public static String veryNiceText = "Very Nice";
    /**
     * Same text as notBadText, kept in its own field so the two can differ.
     */
    public static String notBadAltText = "Not Bad";
    public static String goodText = "Good";
    public static String merelyOkText = "Merely OK";
    public static String wowText = "Wow!";
    public static String niceTryText = "Nice Try";
    public static String impressiveText = "Impressive";
    public static String ouchText = "Ouch!";
    public static String gutterballText = "Gutterball!";
    /**
     * Same text as seriesLabel.
     */
    public static String seriesTitle = "Series";
    public static String game1Label = "Game 1:";
    public static String game2Label = "Game 2:";
    public static String game3Label = "Game 3:";
    public static String totalLabel = "Total:";
    /**
     * Reset confirmation split over four lines; only the last fragment carries the question mark.
     */
    public static String areYouSureText = "Are you sure";
    public static String youWantToText = "you want to";
    public static String resetTheText = "reset the";
    public static String highScoresQuestion = "high scores?";
    /**
     * Quit confirmation split over three lines, read in order.
     */
    public static String areYouSureYouText = "Are you sure you";
    public static String wantToQuitText = "want to quit your";
    public static String currentGameQuestion = "current game?";
    public static String yesLabel = "Yes";
    public static String noLabel = "No";
    public static String gamePausedText = "GAME PAUSED";
    public static String optionsTitle = "OPTIONS";
    public static String continueLabel = "Continue";
    public static String newGameLabel = "New Game";
    public static String quitLabel = "Quit";
    public static String press5Text = "Press 5";
    public static String resetScoresLabel = "Reset Scores";
    public static String aboutLabel = "About";
    public static String doneLabel = "DONE";
    public static String menuLabel = "MENU";
    /**
     * Upper-case soft-key captions that exist alongside the mixed-case yesLabel and noLabel.
     */
    public static String yesUpper = "YES";
    public static String noUpper = "NO";
    public static String selectLabel = "SELECT";
    public static String buyLabel = "BUY";
}
