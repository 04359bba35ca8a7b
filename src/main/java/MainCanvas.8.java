import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MainCanvas extends Canvas implements Runnable, CommandListener {
    private int stateValue;
    private int stateCount;
    private int stateIndex;
    private int stateOffset;
    private int stateLimit;
    /**
     * Static, so every MainCanvas shares one screen state.
     */
    static int screenState = 1;
    boolean busy = false;
    private boolean buttonHeld = false;
    private boolean waiting = false;
    private boolean busy2 = false;
    boolean ready = false;
    private String errorLabel = "Error";
    private int itemCount;
    private int pageCount;
    private int blinkX = 22;
    private int currentPage = 1;
    private int pageOffset = 0;
    boolean shouldShow;
    private boolean hasPages = false;
    private boolean pagingActive = false;
    private int selectedIdx;
    private String countText;
    private boolean browseFlag = false;
    private boolean likePending = false;
    private int screenWidth = 320;
    private int screenHeight = 240;
    private int centerX = screenWidth / 2;
    private int headerY = 33;
    private int buttonRowY = 60;
    private int gridOffset = 0;
    private int visibleRows = 4;
    private int columnsCount = 4;
    private int gridX = 30;
    private int fontHeight = 22;
    private int cardW;
    private int candidateX;
    private int cardH;
    private int candidateY;
    // {x offset, width} of each button in the button strip image
    private int[][] buttonRegions = {{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15},
            {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    /**
     * {x offset, width} pairs used with buttonImage2. From offset 136 on they follow
     * buttonRegions, with some offsets a few pixels apart.
     */
    private int[][] altButtonRegions = {{136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15}, {278, 18}, {300, 13},
            {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    private Image heartIcon;
    private Image thumbnails[];
    private String itemIds[] = null;
    private String itemLinks[] = null;
    private String feedLikes[] = null;
    private String newestLikes[] = null;
    private String popularLikes[] = null;
    private String myPhotoLikes[] = null;
    private int[] itemX;
    private int[] itemY;
    private Image loginBgImage;
    private Image buttonImage;
    private Image buttonImage2;
    private int screenTabTop;
    private int rightBtnX;
    private int scrollTop;
    private int baseX;
    private boolean backPressed = false;
    private boolean actionPressed = false;
    private boolean backTabPressed = false;
    private boolean secondTabPressed = false;
    private boolean thirdTabPressed = false;
    private boolean fourthTabPressed = false;
    private boolean fifthTabPressed = false;
    private TextRenderer textRenderer;
    private int[] randomOffsets;
    private int loadedCount;
    private int buttonY;
    private int layoutIndex;
    private boolean phone_no;
    private int commentDelta;
    private String screenTitle;
    private int likeItem;
    private boolean layoutDone;

    private void markTopTabPressed(int x, int y) {

        // The back area starts at (screenTabTop, scrollTop) and the action area at (rightBtnX,
        // baseX). Both are as wide as button region 0. These only set flags, and
        // handleTabRelease-style code must clear them.
        if (x > screenTabTop && x < screenTabTop + this.buttonRegions[0][1] && y > scrollTop && y < scrollTop + this.buttonImage.getHeight()) {
            this.backPressed = true;
        }
        if (x > rightBtnX && x < rightBtnX + this.buttonRegions[0][1] && y > baseX && y < baseX + this.buttonImage.getHeight()) {
            this.actionPressed = true;
        }

    }

    private void markCenterPressed(int x, int y) {
        // The hit area is the centre button (region 1, 89 wide) centred on screen. At 320 wide, x
        // runs from 115 to 204.
        if (x > ((this.screenWidth - this.buttonRegions[1][1])/2) &&
                x < this.buttonRegions[1][1] + ((this.screenWidth - this.buttonRegions[1][1])/2) &&
                y > ((this.screenHeight - this.buttonImage.getHeight())/2) &&
                y < this.buttonImage.getHeight() + ((this.screenHeight - this.buttonImage.getHeight())/2)) {
            this.buttonHeld = true;
        }

    }

    // -------------------------------------------------------------------
    // Places the thumbnails in a grid of two columns, four per page.
    private void layoutThumbnails(int count) {
        layoutDone = false;
        cardW = 80;
        cardH = 52;
        candidateX = 80;
        candidateY = 52;

        pageCount = 0;
        gridX = 50;
        fontHeight = 30;
        int col = 0;
        // On screens under 320x240 the method returns with pageCount 0 and itemX/itemY left as
        // they were, so later paints use the old positions.
        if (screenWidth < 320 || screenHeight < 240) {
            return;
        }

        itemX = new int[count];
        itemY = new int[count];
        if (count <= 4)
            pageCount = 1;
        else {
            // Page count is the ceiling of count / 4, e.g. 9 items give 9 / 4 = 2 plus 1 for the
            // remainder, so 3 pages. Zero items still give one page.
            pageCount = count / 4;
            if ((count % 4) != 0) {
                pageCount++;
            }
        }
        int slot = 0;
        layoutIndex = 0;
        while (layoutIndex < count) {
            slot++;
            itemX[layoutIndex] = gridX;
            itemY[layoutIndex] = fontHeight;
            // Column step is 53 + 80 = 133, so the two columns sit at x 50 and 183.
            gridX = gridX + 53 + 80;
            if (++col == 2) {
                gridX = 50;
                // Row step is 25 + 60 = 85, so the two rows sit at y 30 and 115.
                fontHeight = fontHeight + 25 + 60;
                col = 0;
            }
            // Every fourth item restarts at the top-left, so each page of four reuses the same
            // four positions and only the index range tells pages apart.
            if (slot == 4) {
                gridX = 50;
                fontHeight = 30;
                slot = 0;
            }
            layoutIndex++;
        }
    }

    //============= ERROR SCREEN =================
    public final void showError(final String msg) {
        // Clears busy and switches to state 41 with msg as the label.
        busy = false;
        errorLabel = msg;
        screenState = 41;
    }

    //============= NO DATA SCREEN ===============
    private void paintEmpty(final Graphics g) {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.drawImage(loginBgImage, 0, 0, 0);
        // mirrored copy of the background
        g.drawRegion(loginBgImage, 0, 0, loginBgImage.getWidth(), loginBgImage.getHeight(),
                2, loginBgImage.getWidth(), 0,
                0);

        g.setColor(0xFF, 0xFF, 0xFF);
        // The text starts at 36% of the width, 115 on a 320-wide screen, and at half the height.
        textRenderer.drawText(g, "No Data To Display", screenWidth * 36 / 100, screenHeight / 2, 0);

    }

    //------------------------------
    private void paintTitledItems(final Graphics g, int startIdx) {
        if (heartIcon == null) {
            try {
                // The icon is loaded once and kept. If loading fails, it stays null and the load
                // is retried on the next paint.
                heartIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g.setColor(0xE3, 0xE3, 0xE3);

        // A single page always draws from index 0 to itemCount and ignores startIdx. Here there is
        // no null check, so every thumbnail up to itemCount must be loaded.
        if (pageCount == 1)
            for (int i = 0; i < itemCount; i++) {
                g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                // The heart is drawn 65 px below the thumbnail top and the like count at 68 px,
                // under the 60 px image.
                g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                textRenderer.drawText(g, feedLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
            }
        else {
            for (int i = startIdx; i < loadedCount; i++) {
                g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                textRenderer.drawText(g, feedLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
            }
        }
    }


    //------------------------------
    private void paintDescribedItems(final Graphics g, int startIdx) {
        if (heartIcon == null) {
            try {
                heartIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setColor(0xE3, 0xE3, 0xE3);
        g.setColor(0xE3, 0xE3, 0xE3);


        // Both branches draw startIdx up to loadedCount and skip thumbnails that are not loaded
        // yet.
        if (pageCount == 1)
            for (int i = startIdx; i < loadedCount; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, newestLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        else {

            for (int i = startIdx; i < loadedCount; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, newestLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        }
    }


    //------------------------------
    private static int randomInRange(int min, int max) {
        // A fresh Random is built on every call.
        Random r = new Random();
        int n = Math.abs(r.nextInt());
        // The modulus is max - min + 1, so both ends can occur. For -90..90 that is n % 181 - 90,
        // giving -90..90.
        int rand = (n % (max - min + 1) + min);
        return rand;
    }

    // -------------------------------------------------------------------
    private void fillRandomValues() {
        // The bound is inclusive, so this writes countText + 1 values and randomOffsets needs at
        // least that many slots. countText must parse as an int.
        for (int i = 0; i <= Integer.parseInt(this.countText); i++) {
            randomOffsets[i] = randomInRange(-90, 90);
        }
    }

    private void markFilterTabsPressed(int x, int y) {

        // Five tabs of equal width buttonRegions[0][1] (39) sit side by side from x = buttonRowY.
        // With buttonRowY 60 the first spans 60..99 and the second 99..138. Strict bounds mean a
        // point on a shared edge hits neither tab.
        if (x > buttonRowY && x < buttonRowY + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            this.backTabPressed = true;
        }
        if (x > buttonRowY + this.buttonRegions[0][1] && x < buttonRowY + this.buttonRegions[0][1]*2 && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            this.secondTabPressed = true;
        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*2) && x < buttonRowY + (this.buttonRegions[0][1]*2) + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            this.thirdTabPressed = true;
        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*3) && x < buttonRowY + (this.buttonRegions[0][1]*3) + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            this.fourthTabPressed = true;
        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*4) && x < buttonRowY + (this.buttonRegions[0][1]*4) + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            this.fifthTabPressed = true;
        }
    }

    private void handleTabRelease(int x, int y) {
        // All tab highlights are cleared first, so they go away even when the release lands
        // outside every tab.
        backTabPressed = false;
        secondTabPressed = false;
        thirdTabPressed = false;
        fourthTabPressed = false;
        fifthTabPressed = false;
        if (x > buttonRowY && x < buttonRowY + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {

            this.shouldShow = false;

            if (screenState == 13) {
                // The first tab goes to state 34 only when pages exist and no like is pending.
                // Otherwise it falls back to state 5 or 8.
                if ((!this.likePending) & (hasPages)) {
                    phone_no = true;

                    screenState = 34;
                }
                else {

                    browseFlag = false;
                    likePending = false;
                    screenState = 5;
                }
            } else if (screenState == 21) {
                screenState = 5;
            } else if (screenState == 17) {
                if ((!this.likePending) & (hasPages)) {
                    phone_no = true;

                    screenState = 34;
                }
                else {
                    screenState = 8;
                }
            } else
                screenState = 8;

        }
        // The second tab also drops hasPages and the item arrays before requesting data 9.
        if (x > buttonRowY + this.buttonRegions[0][1] && x < buttonRowY + this.buttonRegions[0][1]*2 && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            resetBrowseState();
            hasPages = false;
            itemLinks = null;
            itemIds = null;
            requestData(9, "");

        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*2) && x < buttonRowY + (this.buttonRegions[0][1]*2) + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            // Tabs three and four act only when the loaded count is a whole number of pages or the
            // last scroll step was zero.
            if ((loadedCount % 4 == 0) || commentDelta == 0) {
                resetBrowseState();
                itemLinks = null;
                itemIds = null;
                requestData(10, "");
            }

        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*3) && x < buttonRowY + (this.buttonRegions[0][1]*3) + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            if ((loadedCount % 4 == 0) || commentDelta == 0) {
                resetBrowseState();
                itemLinks = null;
                itemIds = null;
                requestData(11, "");
            }

        }
        // The fifth tab keeps itemLinks and itemIds, unlike the other data tabs.
        if (x > buttonRowY + (this.buttonRegions[0][1]*4) && x < buttonRowY + (this.buttonRegions[0][1]*4) + this.buttonRegions[0][1] && y > buttonY && y < buttonY + this.buttonImage.getHeight()) {
            resetBrowseState();
            requestData(1, "");
        }
    }

// ------------------------------------------------------
    private void updateScrollOffset(int start, int end) {
        commentDelta = 0;
        // Grows columnsCount by the step size, capped at 4. For example, start 8 and end 10 add 2,
        // and start 0 and end 9 add 4.
        commentDelta = end - start;
        if (commentDelta < 4)
            columnsCount = columnsCount + commentDelta;
        else
            columnsCount = columnsCount + 4;
    }
// ------------------------------------------------------

    private void paintHeaderButton(final Graphics g) {
        g.drawRegion(buttonImage, buttonRegions[0][0], 0,
                buttonRegions[0][1], buttonImage.getHeight(), 0,
                rightBtnX, scrollTop, 20);
        if (busy2) {
            // While busy2 is set, the icon comes from buttonImage2 using altButtonRegions, but its
            // height is still taken from buttonImage.
            g.drawRegion(buttonImage2, altButtonRegions[9][0], 0,
                    altButtonRegions[9][1], buttonImage.getHeight(), 0,
                    rightBtnX+(buttonRegions[0][1]/2)-10, scrollTop, 20);
        }
        else {
            g.drawRegion(buttonImage, buttonRegions[11][0], 0,
                    buttonRegions[11][1], buttonImage.getHeight(), 0,
                    rightBtnX+(buttonRegions[0][1]/2)-10, scrollTop, 20);
        }


    }



    private void paintTabContent(Graphics g, int tab, int startIdx, int endIdx) {

        // tab is the screen state. Each case also sets screenTitle, and any other value draws
        // nothing and leaves the title unchanged.
        switch(tab) {
            case 13:
                screenTitle = "Feeds";
                if (heartIcon == null) {
                    try {
                        heartIcon = Image.createImage("/likeicon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // In the Feeds single-page branch, unlike the other tabs, thumbnails are not
                // null-checked.
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                        g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                        textRenderer.drawText(g, feedLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, feedLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }

                }
                break;
            case 16:
                screenTitle = "Newest";
                if (heartIcon == null) {
                    try {
                        heartIcon = Image.createImage("/likeicon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                g.setColor(0xE3, 0xE3, 0xE3);
                g.setColor(0xE3, 0xE3, 0xE3);
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                            textRenderer.drawText(g, newestLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                            textRenderer.drawText(g, newestLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 1);
                        }
                    }
                }
                break;
            case 19:
                screenTitle = "Popular";
                if (heartIcon == null) {
                    try {
                        heartIcon = Image.createImage("/likeicon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                g.setColor(0xE3, 0xE3, 0xE3);
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, popularLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, popularLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                }
                break;
            case 21:
                screenTitle = "My Photos";
                if (heartIcon == null) {
                    try {
                        heartIcon = Image.createImage("/likeicon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                g.setColor(0xE3, 0xE3, 0xE3);
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, myPhotoLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, myPhotoLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                }
                break;
            default:
                break;

        }
    }



    private void resetBrowseState() {
        gridOffset = 0;
        visibleRows = 4;
        // Sets pageCount to a fixed 3 rather than deriving it from a count. layoutThumbnails sets
        // it again.
        pageCount = 3;
        commentDelta = 0;
        currentPage = 1;
        loadedCount = 0;
        pagingActive = false;
        blinkX = 22;
        centerX = screenWidth / 2;
        // headerY goes back to 30, not the field's starting value of 33.
        headerY = 30;
        likeItem = 0;
        pageOffset = 0;
    }


    //------------------------------
    private void paintPopularItems(final Graphics g, int startIdx) {
        if (heartIcon == null) {
            try {
                heartIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setColor(0xE3, 0xE3, 0xE3);

        // In the single-page branch the like text uses anchor 0 instead of 1.
        if (pageCount == 1)
            for (int i = startIdx; i < loadedCount; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, popularLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 0);
                }
            }
        else {

            for (int i = startIdx; i < loadedCount; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, popularLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        }
    }


    //------------------------------
    private void paintMyPhotoItems(final Graphics g, int startIdx) {
        if (heartIcon == null) {
            try {
                heartIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setColor(0xE3, 0xE3, 0xE3);

        // A single page draws from 0 to itemCount and ignores startIdx.
        if (pageCount == 1)
            for (int i = 0; i < itemCount; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, myPhotoLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        else {

            for (int i = startIdx; i < loadedCount; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(heartIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, myPhotoLikes[i], itemX[i] + heartIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        }
    }

    //------------------------------
    // Returns the index of the thumbnail under the point, or -1; the scan ends
    // when a hit is found or the item arrays run out.
    private int findItemAt(final int x, final int y, int startIdx, int endIdx) {
        int ps = -1;
        boolean gotPointedItem = false;
        int i = startIdx;
        try {
            while (!gotPointedItem) {

                // The hit box is 80 by 60 from the item's top-left, with strict bounds, so a point
                // on the edge matches nothing.
                if (x > itemX[i] && x < itemX[i] + 80 && y > itemY[i] && y < itemY[i] + 60) {
                    gotPointedItem = true;
                    continue;
                }
                if (i < endIdx || i < itemCount)
                    i++;
            }
        } catch (Exception exception) {
        }
        if (gotPointedItem)
            ps = i;
        return ps;
    }

    //------------------------------
    private void paintSelection(boolean paintitem, Graphics g) {
        if (paintitem) {
            g.setColor(210, 105, 30);
            // The highlight extends 6 px beyond the thumbnail on the left and top: 80 + 12 = 92
            // wide and 90 high, covering the like row below. A negative selectedIdx draws nothing.
            if (selectedIdx >= 0)
                g.fillRect(itemX[selectedIdx] - 6, itemY[selectedIdx] - 6, 92, 90);
        }
    }


}
