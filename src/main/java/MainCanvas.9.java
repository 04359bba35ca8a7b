import java.io.IOException;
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
 * Main canvas of the application.
 */
final class MainCanvas extends Canvas implements Runnable, CommandListener {

    private int scrollTop;
    private int returnState;
    private int currentScreen;
    /**
     * This is static, so every instance shares it, and the drawing code changes it directly.
     */
    static int screenState = 1;
    private boolean commentsOpen = false;
    private boolean busy2 = false;
    private boolean busy3 = false;
    private boolean animating2 = false;
    private boolean actionPending2 = false;
    private String feedsLabel = "Feeds";
    private String followLabel = "Follow";
    private String unfollowLabel = "Unfollow";
    private String errorLabel = "Error";
    private int commentCount;
    private int followState;
    private int commentDelta = 0;
    private boolean fromMenu;
    private boolean hasPages = false;
    private boolean finished = false;
    private int selectedIndex2;

    private Form form;
    private TextField titleField;
    private Command okCommand;
    private Command backCommand;

    private Image avatarImage = null;
    private Image photoImage = null;

    private String detailText;
    private String countText2;

    /**
     * All layout is computed as percentages of these defaults.
     */
    private int screenWidth = 320;
    private int screenHeight = 240;
    private int gapMedium = 30;
    private int maxVisible = 6;

    // Source x offset and width of each sprite in the button sheets.
    private int[][] spriteRegions = {
        {0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, 
        {235, 16}, {257, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, 
        {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}
    };
    /**
     * This table uses the same x-offset and width format for buttonSheetAlt, but it is shifted by
     * two: entry n matches spriteRegions[n + 2] for the same icon, so alt 7 pairs with 9 and alt 6
     * with 8.
     */
    private int[][] altRegionTable = {
        {136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15}, 
        {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, 
        {417, 15}, {436, 20}, {460, 19}
    };

    // Top offset of the comment list.
    private int listTop = 25;

    static MIDlet midlet;
    private Image likeIcon;
    private String[] feedNames = null;
    private String[] descriptions = null;
    private String[] dates = null;
    private String[] defaultTitles = null;
    private String[] defaultDescriptions = null;
    private String[] commentTexts = null;
    private String[] captionList = null;
    private String[] commentList = null;
    private String[] descriptions2 = null;
    private String[] commentTotals = null;
    private String[] authorNames = null;
    private String[] commentLikeTexts = null;
    private String[] commentCommentTexts = null;
    private String[] likeCountTexts = null;
    private String[] commentCountTexts = null;
    private String[] commentBodies = null;
    private String[] commentAuthors = null;
    private Image commentIcon;
    private Image iconFeeds;
    private Image backgroundImage;
    private Image buttonImage;
    private Image buttonSheetAlt;
    private Image dotImage;
    private Image likeIcon2;
    private Image likeOnIcon;
    private int leftButtonX;
    private int buttonY;
    private boolean backPressed = false;
    private boolean editPressed = false;
    private boolean deletePressed = false;
    private TextRenderer textRenderer;
    private int currentIndex;
    private boolean indexChanged;
    private int lastAction;
    private int actionCount;
    Image bannerImage;
    private int iconSize;

    // Draws the like button.
    private void drawLikeButton(Graphics graphics) {
        // The arguments are source x and width from spriteRegions[0], then the full sheet height,
        // transform 0 (TRANS_NONE), and anchor 20 (TOP | LEFT). At 320 wide the button lands at x
        // = 140.
        graphics.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 44 / 100, buttonY, 20);

        // This icon is loaded once on first draw and is not drawn by this method.
        if (iconFeeds == null) {
            try {
                iconFeeds = Image.createImage("/likeicon1.png");
            } catch (IOException e) {
                IOException ex = e;
                e.printStackTrace();
            }
        }

        if (busy3) {
            // The icon sits 4 pixels below the top of a button row that is flush with the bottom
            // edge.
            graphics.drawImage(likeOnIcon, screenWidth * 47 / 100, screenHeight - buttonImage.getHeight() + 4, 20);
        } else {
            graphics.drawImage(likeIcon2, screenWidth * 47 / 100, screenHeight - buttonImage.getHeight() + 4, 20);
        }
    }

    // Draws the share button.
    private void drawShareButton(Graphics graphics) {
        graphics.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 88 / 100, buttonY, 20);

        if (backPressed) {
            // The pressed sprite comes from the alternate sheet at the index matching
            // spriteRegions[9].
            graphics.drawRegion(buttonSheetAlt, altRegionTable[7][0], 0, altRegionTable[7][1], buttonImage.getHeight(), 0, screenWidth * 92 / 100, buttonY, 20);
        } else {
            graphics.drawRegion(buttonImage, spriteRegions[9][0], 0, spriteRegions[9][1], buttonImage.getHeight(), 0, screenWidth * 92 / 100, buttonY, 20);
        }
    }

    // Draws the footer of a feed item: like count, comment count and age.
    private void drawFeedItemFooter(Graphics graphics) {
        String likesText = null;
        String commentsText = null;

        graphics.drawImage(avatarImage, (screenWidth - avatarImage.getWidth()) / 2, 5, 0);

        // Both icons are loaded on first use. If either load fails, the next call tries again, and
        // both are loaded a second time.
        if (likeIcon == null || commentIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
                commentIcon = Image.createImage("/commenticon.png");
            } catch (IOException e) {
                IOException ex = e;
                e.printStackTrace();
            }
        }

        graphics.setColor(227, 227, 227);
        graphics.drawImage(likeIcon, 10, avatarImage.getHeight() + 20, 0);
        graphics.drawImage(commentIcon, (screenWidth - commentIcon.getWidth()) / 2 + 10, avatarImage.getHeight() + 20, 0);

        // The counts come from the data set of the current screen.
        switch (currentScreen) {
            case 24:
                likesText = likeCountTexts[selectedIndex2];
                commentsText = commentCountTexts[selectedIndex2];
                break;
            case 25:
                likesText = defaultDescriptions[selectedIndex2];
                commentsText = commentTexts[selectedIndex2];
                break;
            case 26:
                likesText = descriptions2[selectedIndex2];
                commentsText = commentTotals[selectedIndex2];
                break;
            case 27:
                likesText = commentLikeTexts[selectedIndex2];
                commentsText = commentCommentTexts[selectedIndex2];
                break;
        }

        // Stored counts plus the local changes not yet reflected in the data.
        int likeBase;
        int likeTotal;
        // The shown count is the stored count plus lastAction. For example, "12" with lastAction 1
        // shows "13". The text must be a decimal integer, and currentScreen must be 24 to 27, or
        // likesText stays null and parseInt throws NumberFormatException.
        String likeLabel = Integer.toString(likeTotal = (likeBase = Integer.parseInt(likesText)) + lastAction);
        int commentBase;
        int commentTotal;
        // commentDelta is added to the stored comment count in the same way as lastAction is added
        // to likes.
        String commentLabel = Integer.toString(commentTotal = (commentBase = Integer.parseInt(commentsText)) + commentDelta);

        textRenderer.drawText(graphics, likeLabel, likeIcon.getWidth() + 15, avatarImage.getHeight() + 20, 1);
        textRenderer.drawText(graphics, commentLabel, commentIcon.getWidth() + 20 + (screenWidth - commentIcon.getWidth()) / 2, avatarImage.getHeight() + 20, 1);
        textRenderer.drawText(graphics, new StringBuffer().append(captionList[selectedIndex2]).append(" ago").toString(), 75, avatarImage.getHeight() + 20, 1);
    }

    // Draws the item title on the title button.
    private void drawItemTitle(Graphics graphics) {
        String label = null;
        graphics.drawRegion(buttonImage, spriteRegions[1][0], 0, spriteRegions[1][1], buttonImage.getHeight(), 0, leftButtonX, screenHeight - 2 * buttonImage.getHeight(), 20);
        // Face 0, style 1, size 8 are FACE_SYSTEM, STYLE_BOLD and SIZE_SMALL.
        graphics.setFont(Font.getFont(0, 1, 8));
        graphics.setColor(255, 255, 255);

        // Any other screen leaves label null.
        switch (currentScreen) {
            case 24:
                label = detailText;
                break;
            case 25:
                label = defaultTitles[selectedIndex2];
                break;
            case 26:
                label = commentList[selectedIndex2];
                break;
            case 27:
                label = authorNames[selectedIndex2];
                break;
        }

        if (actionPending2) {
            // The two branches differ only in the last drawText argument, which is chosen by
            // actionPending2.
            textRenderer.drawText(graphics, label, 85 * screenWidth / 100 - TextRenderer.textWidth(label, 1) / 2, (buttonY + 10 - buttonImage.getHeight()) + (buttonImage.getHeight() - 2 * textRenderer.font.getHeight()) / 2, 1);
        } else {
            textRenderer.drawText(graphics, label, 85 * screenWidth / 100 - TextRenderer.textWidth(label, 1) / 2, (buttonY + 10 - buttonImage.getHeight()) + (buttonImage.getHeight() - 2 * textRenderer.font.getHeight()) / 2, 0);
        }
    }

    // Shows the result of a like; "0" means the item was already liked.
    private void showLikeMessage(Graphics graphics, String message) {
        Font.getFont(0, 0, 8);
        int compareResult;

        // Only the exact text "0" is treated as an earlier like. Any other message sets lastAction
        // to 1, and the footer adds that to the stored like count.
        if ((compareResult = message.compareTo("0")) == 0) {
            message = "You have already liked this";
        } else {
            lastAction = 1;
        }

        graphics.setColor(52, 98, 130);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        // Transform 2 is TRANS_MIRROR: a mirrored copy is drawn just right of the original, so the
        // background covers twice its own width. A 160-pixel-wide image fills a 320-pixel screen.
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 2, backgroundImage.getWidth(), 0, 0);
        graphics.setColor(255, 255, 255);
        textRenderer.drawText(graphics, new StringBuffer().append(message).append(".").toString(), (screenWidth - TextRenderer.textWidth(message, 1)) / 2 + 7, screenHeight / 2, 0);
    }

    // Draws the detail screen of the selected item with its photo, likes and comments.
    private void drawDetailScreen(Graphics graphics) {
        String title = null;
        String likes = null;
        String comments = null;

        graphics.setColor(187, 209, 220);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 2, backgroundImage.getWidth(), 0, 0);
        graphics.setColor(255, 255, 255);
        
        try {
            // The white frame is 10 pixels larger than the photo, so the image drawn at (50,
            // gapMedium + 5) sits 5 pixels inside each edge.
            graphics.fillRect(45, gapMedium, photoImage.getWidth() + 10, photoImage.getHeight() + 10);
            graphics.setColor(0, 0, 0);
            graphics.drawRect(45, gapMedium, photoImage.getWidth() + 10, photoImage.getHeight() + 10);
            graphics.drawImage(photoImage, 50, gapMedium + 5, 0);
        } catch (NullPointerException e) {
            screenState = 8;
        }

        switch (currentScreen) {
            case 25:
                // A pending selection is applied once and the flag is cleared, so later repaints
                // keep selectedIndex2.
                if (indexChanged) {
                    indexChanged = false;
                    selectedIndex2 = currentIndex;
                }
                
                // If the feed arrays are null or shorter than selectedIndex2, the exception falls
                // back to the default arrays at the same index.
                try {
                    title = feedNames[selectedIndex2];
                    likes = descriptions[selectedIndex2];
                    comments = dates[selectedIndex2];
                } catch (Exception e) {
                    title = defaultTitles[selectedIndex2];
                    likes = defaultDescriptions[selectedIndex2];
                    comments = commentTexts[selectedIndex2];
                }
                break;
            case 26:
                if (indexChanged) {
                    indexChanged = false;
                    selectedIndex2 = currentIndex;
                }

                title = commentList[selectedIndex2];
                likes = descriptions2[selectedIndex2];
                comments = commentTotals[selectedIndex2];
                break;
            case 27:
                if (indexChanged) {
                    indexChanged = false;
                    selectedIndex2 = currentIndex;
                }

                title = authorNames[selectedIndex2];
                likes = commentLikeTexts[selectedIndex2];
                comments = commentCommentTexts[selectedIndex2];
                break;
        }

        TextRenderer.textWidth(title, 0);
        // The title is centred on 29% of the width, which is x = 92 at 320 pixels, just below the
        // framed photo.
        textRenderer.drawText(graphics, title, 29 * screenWidth / 100 - TextRenderer.textWidth(title, 1) / 2, gapMedium + photoImage.getHeight() + 15, 0);
        graphics.setColor(255, 255, 255);
        graphics.drawImage(dotImage, 80, screenHeight * 54 / 100, 0);
        graphics.drawImage(dotImage, 80, screenHeight * 69 / 100, 0);
        graphics.setColor(0, 0, 0);
        textRenderer.drawText(graphics, "Likes :", 90, screenHeight * 56 / 100, 0);
        textRenderer.drawText(graphics, likes, screenWidth / 2, screenHeight * 56 / 100, 0);
        textRenderer.drawText(graphics, "Comments :", 90, screenHeight * 71 / 100, 0);
        textRenderer.drawText(graphics, comments, screenWidth / 2, screenHeight * 71 / 100, 0);
    }

    // Draws the feeds button and the follow or unfollow button.
    private void drawFollowButton(Graphics graphics) {
        // followState is parsed on every repaint. 0 draws Follow and 1 draws Unfollow; any other
        // value draws no second button, and non-numeric text throws NumberFormatException.
        followState = Integer.parseInt(countText2);
        graphics.setFont(Font.getFont(0, 1, 8));
        graphics.drawRegion(buttonImage, spriteRegions[1][0], 0, spriteRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 13 / 100, 0);

        // The pressed flag only changes the last argument passed to drawText; the position and
        // label stay the same.
        if (!editPressed) {
            textRenderer.drawText(graphics, feedsLabel, screenWidth * 62 / 100, screenHeight * 18 / 100, 0);
        } else {
            textRenderer.drawText(graphics, feedsLabel, screenWidth * 62 / 100, screenHeight * 18 / 100, 1);
        }

        // deletePressed works the same way for the follow button: only the last drawText argument
        // changes.
        if (!deletePressed) {
            if (followState == 0) {
                graphics.drawRegion(buttonImage, spriteRegions[1][0], 0, spriteRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
                textRenderer.drawText(graphics, followLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 0);
            } else if (followState == 1) {
                graphics.drawRegion(buttonImage, spriteRegions[1][0], 0, spriteRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
                textRenderer.drawText(graphics, unfollowLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 0);
            }
        } else if (followState == 0) {
            graphics.drawRegion(buttonImage, spriteRegions[1][0], 0, spriteRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
            textRenderer.drawText(graphics, followLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 1);
        } else if (followState == 1) {
            graphics.drawRegion(buttonImage, spriteRegions[1][0], 0, spriteRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
            textRenderer.drawText(graphics, unfollowLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 1);
        }
    }

    // Draws the centered title at the top of the screen.
    private void drawHeaderTitle(Graphics graphics) {
        String title = null;
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(0, 1, 8));

        switch (currentScreen) {
            case 25:
                if (indexChanged) {
                    indexChanged = false;
                    selectedIndex2 = currentIndex;
                }

                // The break inside the try skips the fallback when feedNames holds the index.
                try {
                    title = feedNames[selectedIndex2];
                    break;
                } catch (Exception e) {
                    title = defaultTitles[selectedIndex2];
                }
                break;
            case 26:
                title = commentList[selectedIndex2];
                break;
            case 27:
                // The flag is not cleared here, so drawDetailScreen still applies the index and
                // clears it for screen 27.
                if (indexChanged) {
                    selectedIndex2 = currentIndex;
                }

                title = authorNames[selectedIndex2];
                break;
        }

        textRenderer.drawText(graphics, title, (screenWidth - TextRenderer.textWidth(title, 1)) / 2, 7, 0);
    }

    // Draws the comment button.
    private void drawCommentButton(Graphics graphics) {
        graphics.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 88 / 100, screenHeight * 70 / 100, 0);

        if (actionPending2) {
            // The pressed sprite comes from the alternate sheet at the index matching
            // spriteRegions[8].
            graphics.drawRegion(buttonSheetAlt, altRegionTable[6][0], 0, altRegionTable[6][1], buttonImage.getHeight(), 0, screenWidth * 91 / 100, screenHeight * 70 / 100, 0);
        } else {
            graphics.drawRegion(buttonImage, spriteRegions[8][0], 0, spriteRegions[8][1], buttonImage.getHeight(), 0, screenWidth * 91 / 100, screenHeight * 70 / 100, 0);
        }
    }

    // Draws the comment list, split into two pages when it has more than maxVisible entries.
    private void drawDetailList(Graphics graphics) {
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 2, backgroundImage.getWidth(), 0, 0);
        // Rows start at listTop + 10 = 35 and step by 20, so six rows take y = 35 through 135.
        int rowY = listTop + 10;

        // Up to maxVisible entries fit on one page. Beyond that, actionCount picks the page: 1
        // draws entries 0 to maxVisible-1, 2 draws the rest, and any other value draws nothing.
        // With 9 comments and maxVisible 6, page 2 shows entries 6 to 8.
        if (commentCount > 0) {
            if (commentCount <= maxVisible) {
                for (int index = 0; index < commentCount; ++index) {
                    textRenderer.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                    // The body starts 50 pixels past the author's width, which leaves room for the
                    // author's 40-pixel start and the appended "- ".
                    textRenderer.drawWrappedText(graphics, commentBodies[index], TextRenderer.textWidth(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                    graphics.setColor(0, 0, 0);
                    rowY += 20;
                }
            } else {
                if (actionCount == 1) {
                    for (int index = 0; index < maxVisible; ++index) {
                        textRenderer.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                        textRenderer.drawWrappedText(graphics, commentBodies[index], TextRenderer.textWidth(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                        graphics.setColor(0, 0, 0);
                        rowY += 20;
                    }
                }

                if (actionCount == 2) {
                    for (int index = maxVisible; index < commentCount; ++index) {
                        textRenderer.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                        textRenderer.drawWrappedText(graphics, commentBodies[index], TextRenderer.textWidth(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                        graphics.setColor(0, 0, 0);
                        rowY += 20;
                    }
                }
            }
        }
    }

    // Input form for the user to enter text and submit.
    private void showInputForm() {
        // The form is built on the first call and reused afterwards. Its commands are delivered to
        // this canvas.
        if (form == null) {
            form = new Form("Please enter at your Text");
            // The field holds at most 35 characters, and constraint 0 is TextField.ANY.
            titleField = new TextField("", "", 35, 0);
            okCommand = new Command("SUBMIT", 4, 2);
            // In MIDP, Command type 7 is EXIT and type 4 is OK.
            backCommand = new Command("Back", 7, 2);
            form.append(titleField);
            form.addCommand(okCommand);
            form.addCommand(backCommand);
            form.setCommandListener(this);
        }

        Display.getDisplay(midlet).setCurrent(form);
    }

    // Draws the error screen.
    private void drawErrorScreen(Graphics graphics) {
        // iconSize is used here as a percentage of the width: at 320 pixels the label starts at x
        // = 64.
        iconSize = 20;
        Font.getFont(0, 0, 8);
        graphics.setColor(52, 98, 130);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 2, backgroundImage.getWidth(), 0, 0);
        graphics.setColor(255, 255, 255);
        textRenderer.drawText(graphics, errorLabel, screenWidth * iconSize / 100, screenHeight / 2, 0);
    }

    final void setCoverImage(Image coverImage) {
        this.bannerImage = coverImage;
    }

    final int getScreenWidth() {
        return screenWidth;
    }
}
