import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Canvas for the menu and grid screens. Keypad input is mapped onto the same
 * pointerPressed/pointerReleased calls that touch input uses. handleKeyPress and handleKeyRelease
 * hold the cursor state between a press and its release.
 */
final class MainCanvas extends Canvas implements Runnable, CommandListener {

    private int menuState;
    private int menuScreen;
    private int currentScreen;

    private Image cursorImage;
    private Image backgroundImage;
    private Image buttonImage;
    private TextRenderer textRenderer;

    /**
     * Layout uses these fixed 320x240 values, not the canvas's reported size. Every hard-coded
     * coordinate and wrap threshold below assumes them.
     */
    private int screenWidth = 320;
    private int screenHeight = 240;
    /**
     * Field initializers run in textual order, so screenWidth is already 320 here and centerX
     * starts at 160.
     */
    private int centerX = screenWidth / 2;
    private int buttonY2 = 33;
    private int buttonX = 156;
    private int buttonY3 = 97;

    private int bottomY = screenHeight - marginTop;

    /**
     * The code uses the second value of a pair as a width. [0][1] = 39 gives the 40-pixel
     * bottom-row step, and [1][1] = 89 is used to centre the cursor over a button.
     */
    private int spriteRegions[][] = {{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    private int iconSize;

    static MIDlet midlet;

    private String waitText = "Please wait";
    

    /**
     * action values follow the Canvas game action codes: UP = 1, LEFT = 2, RIGHT = 5, DOWN = 6,
     * FIRE = 8. Each key value has its own cursor layout. Moves only change coordinates; selection
     * happens through pointerPressed on fire.
     */
    private void handleKeyPress(int key, int action) {

        switch (key) {
            case 5:
                if (action == 6) {//down key
                    // Each step is 30 plus half the height difference between button and cursor.
                    // For example, a 6-pixel difference gives a step of 33, so 33 becomes 66.
                    buttonY2 = buttonY2 + 30 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    if (buttonY2 > 120) {
                        // Integer division. Past 120 the cursor drops to the first bottom-row
                        // slot. With a 15-pixel cursor this is 60 - (89 - 15) / 2 + (39 - 15) / 2
                        // = 60 - 37 + 12 = 35.
                        centerX = (leftMargin - (spriteRegions[1][1] - cursorImage.getWidth()) / 2) + (spriteRegions[0][1] - cursorImage.getWidth()) / 2;
                        buttonY2 = bottomY;
                    }
                } else if (action == 5) {//right key
                    // Only the bottom row moves sideways; on the upper rows, right is ignored.
                    if (buttonY2 > 200) {
                        centerX += spriteRegions[0][1] + 1;
                        // Past 220 the cursor wraps to the first bottom-row slot, using the same
                        // formula as the down key.
                        if (centerX > 220) {
                            centerX = (leftMargin - (spriteRegions[1][1] - cursorImage.getWidth()) / 2) + (spriteRegions[0][1] - cursorImage.getWidth()) / 2;
                            buttonY2 = bottomY;
                        }
                    }
                } else if (action == 1) {//up
                    buttonY2 = buttonY2 - 30 - ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    // Stepping above 30 wraps to the row at 108 rather than stopping at the top.
                    if (buttonY2 < 30) {
                        centerX = screenWidth / 2;
                        buttonY2 = 108;
                    } else if (buttonY2 < 210) {
                        if (buttonY2 == 69) {
                            buttonY2 = 69;
                            centerX = screenWidth / 2;
                        } else {
                            buttonY2 = 30;
                            centerX = screenWidth / 2;
                        }
                    }
                } else if (action == 2) {//left
                    // The move needs the cursor to be on the bottom row. The wrap check below runs
                    // whatever the row.
                    if (buttonY2 > 120) {
                        centerX -= (spriteRegions[0][1] + 1);
                    }
                    if (centerX < 20) {

                        buttonY2 = bottomY;
                        // A left step below 20 wraps to 200, the right end of the bottom row.
                        centerX = 200;
                    }
                } else if (action == 8) {//fire button
                    // Fire presses at the cursor shifted by the same centering offsets.
                    // handleKeyRelease releases at the same point for this key value.
                    pointerPressed(centerX + ((spriteRegions[1][1] - cursorImage.getWidth()) / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;


            // Two fixed positions only: down goes to 145, up goes to 97. Horizontal keys are
            // ignored. buttonX stays at 156.
            case 8:
                if (action == 6) {//down key
                    buttonY3 = 145;
                } else if (action == 1) {//up
                    buttonY3 = 97;
                } else if (action == 8) {//fire button 
                    pointerPressed(buttonX, buttonY3);

                }
                break;
            case 13:
                // grid navigation: move the candidate cell, keep it only if an item is there
                if (action == 5) {//right
                    // Edge mode is a strip at y 220 with 40-pixel steps. Right from 230 reaches
                    // 270, which is over 260, so it wraps to 70. The slots are 70, 110, 150, 190
                    // and 230.
                    if (atEdge) {
                        cardW += spriteRegions[0][1] + 1;
                        if (cardW > 260) {
                            cardW = 70;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }
                    } else {
                        // Grid columns are 140 apart and rows are 82 apart. The move is kept only
                        // if findItemAt reports an item there; otherwise it is undone. The cursor
                        // drawn and fired at (cardW, cardH) changes only on key release.
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (action == 2) {//left
                    if (atEdge) {
                        cardW -= spriteRegions[0][1] + 1;
                        // Left from 70 reaches 30, which is under 40, so it wraps to 230.
                        if (cardW < 40) {
                            cardW = 230;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (action == 6) {//down
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    // No item below means the grid is left for the edge strip. hitIndex stays -1
                    // from this failed lookup, so the release handler does not overwrite cardW or
                    // cardH while in edge mode.
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        cardW = 70;
                        cardH = 220;
                        atEdge = true;
                    }
                }
                if (action == 1) {//up

                    candidateY -= 82;
                    // Leaving edge mode goes back to the first grid cell at (80, 52), discarding
                    // the previous candidate.
                    if (atEdge) {
                        cardW = 80;
                        cardH = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                // Fire uses the committed position, not the candidate.
                if (action == 8) {
                    pointerPressed(cardW, cardH);
                }
                break;

            // Same grid navigation as key 13.
            case 16:



                if (action == 5) {//right
                    if (atEdge) {
                        cardW += spriteRegions[0][1] + 1;
                        if (cardW > 260) {
                            cardW = 70;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (action == 2) {//left
                    if (atEdge) {
                        cardW -= spriteRegions[0][1] + 1;
                        if (cardW < 40) {
                            cardW = 230;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (action == 6) {//down
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        cardW = 70;
                        cardH = 220;
                        atEdge = true;
                    }
                }
                if (action == 1) {//up

                    candidateY -= 82;
                    if (atEdge) {
                        cardW = 80;
                        cardH = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (action == 8) {
                    pointerPressed(cardW, cardH);
                }
                break;
            // Same grid navigation as key 13.
            case 17:

                if (action == 5) {//right
                    if (atEdge) {
                        cardW += spriteRegions[0][1] + 1;
                        if (cardW > 260) {
                            cardW = 70;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (action == 2) {//left
                    if (atEdge) {
                        cardW -= spriteRegions[0][1] + 1;
                        if (cardW < 40) {
                            cardW = 230;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (action == 6) {//down
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        cardW = 70;
                        cardH = 220;
                        atEdge = true;
                    }
                }
                if (action == 1) {//up

                    candidateY -= 82;
                    if (atEdge) {
                        cardW = 80;
                        cardH = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (action == 8) {
                    pointerPressed(cardW, cardH);
                }

                break;
            // Same grid navigation as key 13.
            case 19:


                if (action == 5) {//right
                    if (atEdge) {
                        cardW += spriteRegions[0][1] + 1;
                        if (cardW > 260) {
                            cardW = 70;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (action == 2) {//left
                    if (atEdge) {
                        cardW -= spriteRegions[0][1] + 1;
                        if (cardW < 40) {
                            cardW = 230;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (action == 6) {//down
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        cardW = 70;
                        cardH = 220;
                        atEdge = true;
                    }
                }
                if (action == 1) {//up

                    candidateY -= 82;
                    if (atEdge) {
                        cardW = 80;
                        cardH = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (action == 8) {
                    pointerPressed(cardW, cardH);
                }

                break;
            // Same grid navigation as key 13.
            case 21:
                if (action == 5) {//right
                    if (atEdge) {
                        cardW += spriteRegions[0][1] + 1;
                        if (cardW > 260) {
                            cardW = 70;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (action == 2) {//left
                    if (atEdge) {
                        cardW -= spriteRegions[0][1] + 1;
                        if (cardW < 40) {
                            cardW = 230;
                            cardH = 220;
                            candidateX = cardW;
                            candidateY = cardH;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (action == 6) {//down
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        cardW = 70;
                        cardH = 220;
                        atEdge = true;
                    }
                }
                if (action == 1) {//up

                    candidateY -= 82;
                    if (atEdge) {
                        cardW = 80;
                        cardH = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (action == 8) {
                    pointerPressed(cardW, cardH);
                }
                break;



            // Two fixed button positions. The initial altButtonX and altButtonY equal the up
            // position.
            case 29:
                if (action == 6) {//down key
                    altButtonX = 153;
                    altButtonY = 224;
                }
                if (action == 1) {//up

                    altButtonX = 290;
                    altButtonY = 188;
                }
                if (action == 8) {//fire button
                    pointerPressed(cardW, cardH);
                }
                break;
            case 34:

                if (action == 6) {//down key
                    buttonY2 = buttonY2 + 30 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    // The bottom row is reached sooner when followState is 0 or 1 (threshold 70)
                    // than otherwise (threshold 30).
                    int i = ((followState == 0) || (followState == 1)) ? 70 : 30;

                    if (buttonY2 > i) {
                        centerX = 40;
                        buttonY2 = bottomY;
                    }
                } else if (action == 5) {//right key
                    // Bottom row for this key value spans 40 to 200 in 40-pixel steps. Going past
                    // 200 wraps back to 40.
                    if (buttonY2 > 200) {
                        centerX += spriteRegions[0][1] + 1;
                        if (centerX > 200) {
                            buttonY2 = bottomY;
                            centerX = 40;
                        }
                    }
                } else if (action == 1) {//up
                    // This step is 2 pixels shorter than the down step, so down then up does not
                    // return to the same value.
                    buttonY2 = 2 + (buttonY2 - 30) - ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    if (buttonY2 < 30) {
                        // Above the top, the cursor lands on 69 when followState is below 2,
                        // otherwise on 30.
                        if (followState < 2) {
                            centerX = screenWidth / 2;
                            buttonY2 = 69;
                        } else {
                            centerX = screenWidth / 2;
                            buttonY2 = 30;
                        }
                    } else if (buttonY2 < 290) {

                        buttonY2 = 30;
                        centerX = screenWidth / 2;

                    }
                } else if (action == 2) {//left
                    if (buttonY2 > 100) {
                        centerX -= (spriteRegions[0][1] + 1);
                    }
                    // Wraps to 188, the last bottom-row slot for this key value.
                    if (centerX < 10) {

                        buttonY2 = bottomY;
                        centerX = 188;
                    }
                } else if (action == 8)
                {//fire button
                    pointerPressed(centerX + ((spriteRegions[1][1] - cursorImage.getWidth()) / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;


        }

    }

    /**
     * Must see the same key value as the preceding handleKeyPress. The grid cases read hitIndex,
     * which only the press sets.
     */
    private void handleKeyRelease(int key, int action) {

        switch (key) {
            case 5:
                if (action == 8) {
                    pointerReleased(centerX + ((spriteRegions[1][1] - cursorImage.getWidth()) / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;
            case 8:
                if (action == 8) {
                    pointerReleased(buttonX, buttonY3);
                }
                break;
            case 21:
                if (action == 5) {//right
                    // Commits the candidate column only when the press found an item there. A
                    // failed move leaves the cursor where it was.
                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                } else if (action == 2) {//left

                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                }

                if (action == 6) {//down
                    // Commits the candidate row under the same rule. After a failed down move,
                    // cardH stays at the edge strip's 220.
                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                } else if (action == 1) {//up

                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                }
                if (action == 8) {
                    pointerReleased(cardW, cardH);
                }
                break;

            case 19:
                if (action == 5) {//right
                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                } else if (action == 2) {//left

                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                }

                if (action == 6) {//down
                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                } else if (action == 1) {//up

                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                }
                if (action == 8) {
                    pointerReleased(cardW, cardH);
                }
                break;
            case 17:
                if (action == 5) {//right
                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                } else if (action == 2) {//left

                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                }

                if (action == 6) {//down
                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                } else if (action == 1) {//up

                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                }
                if (action == 8) {
                    pointerReleased(cardW, cardH);
                }
                break;

            case 16:
                if (action == 5) {//right
                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                } else if (action == 2) {//left

                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                }

                if (action == 6) {//down
                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                } else if (action == 1) {//up

                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                }
                if (action == 8) {
                    pointerReleased(cardW, cardH);
                }
                break;

            case 13:
                if (action == 5) {//right
                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                } else if (action == 2) {//left

                    if (hitIndex != -1) {
                        cardW = candidateX;
                    }
                }

                if (action == 6) {//down
                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                } else if (action == 1) {//up

                    if (hitIndex != -1) {
                        cardH = candidateY;
                    }
                }
                if (action == 8) {
                    pointerReleased(cardW, cardH);
                }
                break;
            case 34:
                if (action == 8) {
                    pointerReleased(centerX + (spriteRegions[1][1] / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;
            case 29:
                if (action == 8) {
                    pointerReleased(altButtonX, altButtonY);
                }
                break;
        }
    }
    private Form editForm;
    private TextField bodyField;
    private Command submitCommand;
    private Command backCommand2;
    private String caption2;

    private String countText;

    /**
     * The solid fill covers whatever the two background copies leave uncovered.
     */
    private void drawUnsupported(Graphics g) {
        Font f = Font.getFont(0x00000000, 0x00000000, 8);
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.drawImage(backgroundImage, 0, 0, 0);
        // Transform 2 is Sprite.TRANS_MIRROR. With anchor 0 (top-left) at x = image width, the
        // mirrored copy sits directly right of the original, so together they span twice the image
        // width.
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0x00000002, backgroundImage.getWidth(), 0, 0);

        g.setColor(0xFF, 0xFF, 0xFF);
        // Multiplying before dividing keeps the percentage exact in integer arithmetic: 320 * 36 /
        // 100 = 115. Written as 36 / 100 first, it would give 0.
        textRenderer.drawString(g, "Unsupported File", screenWidth * 36 / 100, screenHeight / 2, 0);
    }
    private boolean commentsOpen = false;

    /**
     * Builds a new form on every call and replaces the canvas on screen. Commands come back to
     * this object's commandAction. midlet must already be set, because getDisplay needs the
     * running MIDlet.
     */
    private void showRegistrationForm() {
        editForm = new Form("Registration");
        // The username is limited to 10 characters with no input constraint.
        bodyField = new TextField("Username :", "", 10, TextField.ANY);
        submitCommand = new Command("SUBMIT", Command.OK, 2);
        backCommand2 = new Command("Back", Command.EXIT, 2);
        editForm.append(bodyField);
        editForm.addCommand(submitCommand);
        editForm.addCommand(backCommand2);

        editForm.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(editForm);

    }

    static int screenState = 1;
    private int followState;
    private int gridOffsetX = 0;
    private int cardW;
    private int candidateX;
    private int cardH;
    private int candidateY;

    private void drawPleaseWait(Graphics g) {
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, 0, 0, 0);
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0x00000002, backgroundImage.getWidth(), 0, 0);
        // prepareText runs before every draw, so the text is prepared again on each repaint.
        TextRenderer.prepareText(waitText, 1);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // iconSize is read as a percentage of the width. While it holds the int default of 0, the
        // text starts at x 0.
        textRenderer.drawString(g, waitText, screenWidth * iconSize / 100, screenHeight / 2, 0);
    }
    private int visibleRows = 4;
    private boolean atEdge;
    private int hitIndex;
    private int leftMargin = 60;
    private int altButtonX = 290;
    private int altButtonY = 188;
}
