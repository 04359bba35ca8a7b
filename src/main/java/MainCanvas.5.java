import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

final class MainCanvas extends Canvas implements Runnable, CommandListener {
    private int scrollTop;
    private int gridOffset;
    private int returnState;
    /**
     * Static, so it is shared by every instance and also read and written by run() on its own
     * thread. Starting at 1 begins the timed splash.
     */
    static int screenState = 1;
    boolean busy = false;
    private boolean commentsOpen = false;
    private boolean busy2 = false;
    boolean dirty = false;
    private int itemCount;
    private int blinkX = 22;
    private int commentDelta = 0;
    private Form form;
    private Form editForm;
    private TextField titleField;
    private TextField bodyField;
    private Command okCommand;
    private Command backCommand;
    private Command submitCommand;
    private Command backCommand2;
    /**
     * Starting size; all percentage-based positions derive from these two values.
     */
    private int screenWidth = 320;
    private int screenHeight = 240;
    private int visibleRows = 4;
    /**
     * Each row is {x offset, width} of one horizontal strip of buttonImage, and every strip spans
     * the full image height. Rows 0 and 1 are drawn first as backgrounds, and higher rows are
     * labels drawn over them.
     */
    private int[][] spriteRegions = {
            {0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15}, {278, 18},
            {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    /**
     * Row i is the pressed-state twin of spriteRegions row i+2, read from buttonSheetAlt. So
     * altRegionTable[8] pairs with spriteRegions[10], [9] with [11], [10] with [12] and [13] with
     * [15]. A few x offsets differ by one to three pixels, so change both tables together when a
     * sheet changes.
     */
    private int[][] altRegionTable = {{136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15},
            {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    static MIDlet midlet;
    private Image buttonImage;
    private Image buttonSheetAlt;
    private Image headerImage;
    private Image iconImage2;
    private Image altIconImage;
    private int leftButtonX;
    private int rightButtonX;
    private int buttonY;
    private int backY2;
    private boolean backPressed = false;
    private boolean actionPressed = false;
    private TextRenderer textRenderer;
    private long startTime;
    private boolean animating = true;
    private boolean actionReady = true;
    ErrorReporter appLauncher;
    private boolean loggedIn;
    private boolean refreshing;
    private String commentText;
    private String userName;
    private int attempts;
    Image bannerImage;
    int[] positionsY;
    int[] offsetsX;

    /**
     * Nearest-neighbour scaling. Each target pixel is clipped to 1x1 and the source is drawn
     * shifted so that source column x * sourceWidth / w lands at x. For a 100-wide source scaled
     * to 50, x = 10 draws at 10 - 20 = -10, putting column 20 at 10. This costs w * h drawImage
     * calls, and w and h must be positive for createImage.
     */
    private static Image scaleImage(Image sourceImg, int w, int h) {
        int sourceWidth = sourceImg.getWidth();
        int sourceHeight = sourceImg.getHeight();
        Image img;
        Graphics g = (img = Image.createImage(w, h)).getGraphics();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                g.setClip(x, y, 1, 1);
                g.drawImage(sourceImg, x - (x * sourceWidth) / w, y - (y * sourceHeight) / h, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Returns an immutable copy; the mutable buffer is discarded.
        return Image.createImage(img);
    }

    private void drawLogo(Graphics g) {
        g.drawImage(this.headerImage, this.screenWidth / 2 - this.headerImage.getWidth() / 2, 5, 0);
    }

    /**
     * Draws the background strip, then one label chosen by screenState. While backPressed is set,
     * the label comes from buttonSheetAlt instead. Region height is always buttonImage's, so
     * buttonSheetAlt must be at least as tall or drawRegion throws IllegalArgumentException.
     * Unlisted states get only the background.
     */
    private void drawBottomButton(Graphics g) {
        g.drawRegion(this.buttonImage, this.spriteRegions[1][0], 0, this.spriteRegions[1][1], this.buttonImage.getHeight(), 0, this.leftButtonX, this.buttonY, Graphics.TOP | Graphics.LEFT);
        switch (screenState) {
            case 45:
                if (!this.loggedIn) {
                    if (this.backPressed) {
                        // Positions are percentages of the screen: at 320x240, 82% and 86% give
                        // (262, 206).
                        g.drawRegion(this.buttonSheetAlt, this.altRegionTable[8][0], 0, this.altRegionTable[8][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                        return;
                    } else {
                        g.drawRegion(this.buttonImage, this.spriteRegions[10][0], 0, this.spriteRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                        return;
                    }
                } else if (this.backPressed) {
                    // Here the label is rendered text; the last argument is 1 while pressed and 0
                    // otherwise.
                    this.textRenderer.drawText(g, "Login", (this.screenWidth * 81) / 100, (this.screenHeight * 90) / 100, 1);
                    return;
                } else {
                    this.textRenderer.drawText(g, "Login", (this.screenWidth * 81) / 100, (this.screenHeight * 90) / 100, 0);
                    return;
                }
            case 49:
                if (this.backPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[10][0], 0, this.altRegionTable[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spriteRegions[12][0], 0, this.spriteRegions[12][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                }
            // These states put the label at 85% height instead of 86%, which is 204 rather than
            // 206 at 240 px.
            case 3:
            case 4:
            case 7:
            case 41:
                if (this.backPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[10][0], 0, this.altRegionTable[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 85) / 100, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spriteRegions[12][0], 0, this.spriteRegions[12][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 85) / 100, 0);
                    return;
                }
            case 6:
            case 8:
                if (this.backPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[8][0], 0, this.altRegionTable[8][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spriteRegions[10][0], 0, this.spriteRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                }
            default:
                return;
        }
    }

    private void drawRightButton(Graphics g) {
        g.drawRegion(this.buttonImage, this.spriteRegions[0][0], 0, this.spriteRegions[0][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 87) / 100, (this.screenHeight * 85) / 100, Graphics.TOP | Graphics.LEFT);
        if (this.commentsOpen) {
            // Label x is 95% of the width, minus half the background width, plus 3. At 320 px that
            // is 304 - 19 + 3 = 288.
            g.drawRegion(this.buttonSheetAlt, this.altRegionTable[8][0], 0, this.altRegionTable[8][1], this.buttonImage.getHeight(), 0, (95 * this.screenWidth) / 100 - this.spriteRegions[0][1] / 2 + 3, this.buttonY, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(this.buttonImage, this.spriteRegions[10][0], 0, this.spriteRegions[10][1], this.buttonImage.getHeight(), 0, (95 * this.screenWidth) / 100 - this.spriteRegions[0][1] / 2 + 3, this.buttonY, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawPanel(Graphics g) {
        // State 29 gets the narrower region-0 background with its label at rightButtonX + 10. The
        // switch below has no case 29, so nothing more is drawn for it.
        if (screenState == 29) {
            g.drawRegion(this.buttonImage, this.spriteRegions[0][0], 0, this.spriteRegions[0][1], this.buttonImage.getHeight(), 0, this.rightButtonX, this.backY2, Graphics.TOP | Graphics.LEFT);
            if (this.actionPressed) {
                g.drawRegion(this.buttonSheetAlt, this.altRegionTable[9][0], 0, this.altRegionTable[9][1], this.buttonImage.getHeight(), 0, this.rightButtonX + 10, this.backY2, 0);
            } else {
                g.drawRegion(this.buttonImage, this.spriteRegions[11][0], 0, this.spriteRegions[11][1], this.buttonImage.getHeight(), 0, this.rightButtonX + 10, this.backY2, 0);
            }
        } else {
            // 20 is TOP | LEFT; the calls passing 0 get the same anchor, since drawRegion treats 0
            // as TOP | LEFT.
            g.drawRegion(this.buttonImage, this.spriteRegions[1][0], 0, this.spriteRegions[1][1], this.buttonImage.getHeight(), 0, this.rightButtonX, this.backY2, 20);
        }
        // Labels sit at rightButtonX + spriteRegions[1][0] / 2 + 14 (or + 12), i.e. rightButtonX +
        // 35 (or + 33), because 43 / 2 is 21. This uses the strip's x offset, not its width, so
        // moving strip 1 in the sheet shifts every label.
        switch (screenState) {
            case 7:
                if (this.actionPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[13][0], 0, this.altRegionTable[13][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 14, this.backY2, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spriteRegions[15][0], 0, this.spriteRegions[15][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 14, this.backY2, 0);
                    return;
                }
            case 41:
                if (this.actionPressed) {
                    g.drawImage(this.iconImage2, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 14, this.backY2 + 8, 0);
                    return;
                } else {
                    g.drawImage(this.altIconImage, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 14, this.backY2 + 8, 0);
                    return;
                }
            case 45:
                if (this.loggedIn) {
                    if (this.actionPressed) {
                        g.drawRegion(this.buttonSheetAlt, this.altRegionTable[9][0], 0, this.altRegionTable[9][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 14, this.backY2, 0);
                        return;
                    } else {
                        g.drawRegion(this.buttonImage, this.spriteRegions[11][0], 0, this.spriteRegions[11][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 14, this.backY2, 0);
                        return;
                    }
                } else if (this.actionPressed) {
                    this.textRenderer.drawText(g, "Skip", (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 12, this.backY2 + 13, 1);
                    return;
                } else {
                    this.textRenderer.drawText(g, "Skip", (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 12, this.backY2 + 13, 0);
                    return;
                }
            case 3:
            case 4:
                if (this.actionPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[10][0], 0, this.altRegionTable[10][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 12, this.backY2, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spriteRegions[12][0], 0, this.spriteRegions[12][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 12, this.backY2, 0);
                    return;
                }
            case 6:
            case 8:
            case 12:
            case 31:
            case 39:
            case 43:
            case 49:
            case 50:
            case 51:
                if (this.actionPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[9][0], 0, this.altRegionTable[9][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 12, this.backY2 + 2, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spriteRegions[11][0], 0, this.spriteRegions[11][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spriteRegions[1][0] / 2)) + 12, this.backY2 + 2, 0);
                    return;
                }
            default:
                return;
        }
    }

    public final void hideNotify() {
    }

    public final void showNotify() {
    }

    /**
     * Loops forever, sleeping 100 ms per tick before requesting a repaint. Each check reads
     * screenState after earlier checks in the same tick may have changed it.
     */
    public final void run() {
        while (true) {
            if (this.busy) {
                // While busy, the state is forced to 4 every tick. blinkX steps 10 px until it
                // passes 80% of the width, then restarts; at 320 px that is 22, 32, ..., 252, 262,
                // then 22.
                screenState = 4;
                if (this.blinkX <= (this.screenWidth * 80) / 100) {
                    this.blinkX += 10;
                } else {
                    this.blinkX = 22;
                }
            } else {
                this.blinkX = 22;
            }
            // Each of these four states issues its request once; clearing actionReady stops it
            // repeating every tick. attempts must stay below both visibleRows and itemCount.
            if (screenState == 19 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                dispatchAction(18, "");
                this.actionReady = false;
            }
            if (screenState == 13 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                dispatchAction(14, "");
                this.actionReady = false;
            }
            if (screenState == 21 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                dispatchAction(22, "");
                this.actionReady = false;
            }
            if (screenState == 16 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                dispatchAction(15, "");
                this.actionReady = false;
            }
            // Splash: state 1 lasts 3 s, then state 2 starts with a fresh startTime, so the state
            // 2 check below cannot pass in the same tick.
            if (screenState == 1) {
                if (System.currentTimeMillis() - this.startTime < 3000) {
                    screenState = 1;
                } else {
                    this.animating = true;
                    this.startTime = System.currentTimeMillis();
                    screenState = 2;
                }
            }
            if (screenState == 2) {
                if (System.currentTimeMillis() - this.startTime < 3000) {
                    screenState = 2;
                } else if (!this.refreshing) {
                    this.refreshing = true;
                    dispatchAction(52, "");
                }
            }
            // Only this block is guarded, so an exception from a dispatchAction call above leaves
            // run() and ends the loop. Exceptions caught here, including InterruptedException from
            // sleep, are reported and the loop carries on.
            try {
                if (screenState == 47 && this.bannerImage != null) {
                    // Allocates two int arrays of width * height each; a 100x50 banner needs 5000
                    // ints per array. Moving to state 46 in the loop keeps this from running again
                    // next tick.
                    this.offsetsX = new int[(this.bannerImage.getWidth() * this.bannerImage.getHeight())];
                    this.positionsY = new int[(this.bannerImage.getWidth() * this.bannerImage.getHeight())];
                    this.bannerImage.getRGB(this.offsetsX, 0, this.bannerImage.getWidth(), 0, 0, this.bannerImage.getWidth(), this.bannerImage.getHeight());
                    for (int i = 0; i < this.bannerImage.getWidth() * this.bannerImage.getHeight(); i++) {
                        this.positionsY[i] = this.offsetsX[i];
                        screenState = 46;
                    }
                }
                Thread.sleep(100);
                repaint();
            } catch (Exception e) {
                ErrorReporter.report(midlet, this.appLauncher);
                e.printStackTrace();
            }
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (d == this.form) {
            if (c == this.backCommand) {
                Display.getDisplay(midlet).setCurrent(this);
                screenState = 39;
            }
            if (c == this.okCommand) {
                // The field is cleared before the length check, so an empty entry leaves the form
                // shown, blank, with nothing dispatched.
                this.commentText = this.titleField.getString();
                this.titleField.setString("");
                if (this.commentText.length() > 0) {
                    this.commentDelta = 1;
                    this.commentText = replace(" ", "%20", this.commentText);
                    Display.getDisplay(midlet).setCurrent(this);
                    dispatchAction(40, "");
                }
            }
        }
        if (d == this.editForm) {
            if (c == this.submitCommand) {
                this.userName = this.bodyField.getString();
                // An empty name returns to state 3 without a request; in both branches the canvas
                // is shown again.
                if (this.userName.length() == 0) {
                    screenState = 3;
                } else {
                    this.userName = replace(" ", "%20", this.userName);
                    dispatchAction(44, "");
                }
                Display.getDisplay(midlet).setCurrent(this);
            }
            if (c == this.backCommand2) {
                Display.getDisplay(midlet).setCurrent(this);
                screenState = 3;
            }
        }
    }

    // Replaces only the first occurrence of searchStr in text.
    private static String replace(String searchStr, String replacementStr, String text) {
        StringBuffer sbuffer;
        int i = text.indexOf(searchStr);
        if (i == -1) {
            return text;
        }
        (sbuffer = new StringBuffer()).append(text.substring(0, i));
        sbuffer.append(replacementStr);
        sbuffer.append(text.substring(i + searchStr.length()));
        return sbuffer.toString();
    }
}
