import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

// Main canvas. Pointer presses are routed by screen state, and each press marks the
// buttons, tabs and grid items it lands on.

final class MainCanvas
extends Canvas
implements Runnable,
CommandListener {
    private int scrollTop;
    private int gridOffset;
    /**
     * Static, so the state is shared by every instance and is set before any canvas is built.
     */
    static int screenState;
    private boolean commentsOpen = false;
    private boolean busy2 = false;
    private boolean actionPending = false;
    private boolean middleButtonHit = false;
    private boolean upperButtonHit = false;
    boolean stateChanged = false;
    boolean ignoreNextInput = false;
    private int itemCount;
    private int pageCount;
    private int followState;
    private int currentPage = 1;
    private int selectedIndex2;
    private int screenWidth = 320;
    private int screenHeight = 240;
    private int midRowY = 30;
    private int bottomButtonY = 60;
    private int buttonRowY = 60;
    private int gridOffsetX = 0;
    private int visibleRows = 4;

    // Horizontal sprite regions: {start offset, width}
    private int[][] spriteRegions = {{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15},
            {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    private int bottomBarHeight = 38;
    private Image buttonImage;
    private int leftButtonX;
    private int rightButtonX;
    private int buttonY;
    private int backY2;
    private boolean backPressed = false;
    private boolean actionPressed = false;
    private boolean editPressed = false;
    private boolean deletePressed = false;
    private boolean exitHovered = false;
    private boolean fourthButtonHit = false;
    private boolean copyPressed = false;
    private boolean movePressed = false;
    private boolean editingProfile = false;
    private boolean eighthButtonHit = false;
    private boolean avatarOn = false;
    private boolean commentOpen = false;
    private int attempts;
    private int columnPercent;
    private int row1Y;
    private int row2Y;
    private int row3Y;
    private int row4Y;
    private int bonusTimer;
    private boolean edgeButtonHit;
    private boolean thirdButtonHit;
    private boolean centerTopHit;
    private boolean centerBottomHit;
    private boolean firstButtonHit;
    private boolean secondButtonHit;
    private int firstButtonXPercent;
    private int secondButtonXPercent;
    private int thirdButtonXPercent;
    private int buttonRowYPercent;

    /**
     * This method only records which controls a press landed on; the flags are read and acted on
     * elsewhere. States with no case here ignore presses, and this method never clears a flag set
     * by an earlier press.
     */
    protected final void pointerPressed(int x, int y) {
        switch (screenState) {

            case 49:

                // Bounds in state 49 are inclusive, so a press on an exact edge pixel counts. Most
                // other states use strict comparisons that exclude it.
                if (x >= this.rightButtonX && x <= this.rightButtonX + this.spriteRegions[0][1] && y >= this.backY2 && y <= this.backY2 + this.buttonImage.getHeight()) {
                    this.actionPressed = true;
                }

                if (x >= this.leftButtonX && x <= this.leftButtonX + this.spriteRegions[0][1] && y >= this.buttonY && y <= this.buttonY + this.buttonImage.getHeight()) {
                    this.backPressed = true;
                }

                // Both centre buttons are 89 wide and centred: at width 320 the span is x
                // 115..204. The top one sits at a third of the spare height, the lower one at
                // half.
                if (x >= (this.screenWidth - this.spriteRegions[1][1]) / 2 && x <= this.spriteRegions[1][1] + (this.screenWidth - this.spriteRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 3 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 3) {
                    this.centerTopHit = true;
                }

                // This is checked independently of the check above. If the image is tall enough
                // for the two rows to overlap, one press sets both flags.
                if (x >= (this.screenWidth - this.spriteRegions[1][1]) / 2 && x <= this.spriteRegions[1][1] + (this.screenWidth - this.spriteRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 2 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
                    this.centerBottomHit = true;
                }
                break;
            case 2:
                break;
            case 45:
                // Edge pixels at 0 and at the full width or height are excluded before the tab
                // check.
                if (x > 0 && x < this.screenWidth && y > 0 && y < this.screenHeight) {
                    markTopTabPressed(x, y);
                }
                break;
            case 46:
                // Positions are percentages of the screen, multiplied before dividing so small
                // percentages keep precision: 10 percent of 320 gives x 32, spanning to 71 with
                // the 39-wide sprite. The else-if chain sets at most one of these four flags, and
                // the first match wins.
                if (x >= this.firstButtonXPercent * this.screenWidth / 100 && x <= this.firstButtonXPercent * this.screenWidth / 100 + this.spriteRegions[0][1] && y >= this.buttonRowYPercent * this.screenHeight / 100 && y <= this.buttonRowYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.firstButtonHit = true;
                } else if (x >= this.secondButtonXPercent * this.screenWidth / 100 && x <= this.secondButtonXPercent * this.screenWidth / 100 + this.spriteRegions[0][1] && y >= this.buttonRowYPercent * this.screenHeight / 100 && y <= this.buttonRowYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.secondButtonHit = true;
                } else if (x >= this.thirdButtonXPercent * this.screenWidth / 100 && x <= this.thirdButtonXPercent * this.screenWidth / 100 + this.spriteRegions[0][1] && y >= this.buttonRowYPercent * this.screenHeight / 100 && y <= this.buttonRowYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.thirdButtonHit = true;
                } else if (x >= 0 && x <= 0 + this.spriteRegions[0][1] && y >= this.buttonRowYPercent * this.screenHeight / 100 && y <= this.buttonRowYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    // The edge button is pinned to x 0..39 and checked last, so where it overlaps
                    // a percent-placed button, that button takes the press.
                    this.edgeButtonHit = true;
                }
                break;
            case 29:
                // The middle button is 39 wide and centred: at width 320 it spans x 140..179, both
                // ends excluded.
                if ((x > (this.screenWidth - this.spriteRegions[0][1]) / 2 & x < (this.screenWidth - this.spriteRegions[0][1]) / 2 + this.spriteRegions[0][1]) && y > this.buttonY && y < this.buttonY + this.buttonImage.getHeight()) {
                    this.middleButtonHit = true;
                }

                // Tabs are checked whatever the middle button result, so one press can mark both.
                markTopTabPressed(x, y);

                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.backY2 && y < this.backY2 + this.buttonImage.getHeight()) {
                    this.actionPressed = true;
                }

                // This button is 89 wide, starts 10 pixels left of the left button and sits one
                // bottom bar height (38) above it.
                if ((x > this.leftButtonX - 10 & x < this.leftButtonX - 10 + this.spriteRegions[1][1]) && y > this.buttonY - this.bottomBarHeight && y < this.buttonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.upperButtonHit = true;
                }
                break;
            case 12:
            case 41:
            case 43:
                markTopTabPressed(x, y);
                break;
            case 7:
                markTopTabPressed(x, y);
                break;
            case 39:
                markTopTabPressed(x, y);
                break;
            case 3:
                markTopTabPressed(x, y);
                markCenterPressed(x, y);
                break;
            case 6:
                markTopTabPressed(x, y);
                markCenterPressed(x, y);
                break;
            case 4:
                markTopTabPressed(x, y);
                break;
            case 31:
                markTopTabPressed(x, y);
                break;
            case 34:

                markFilterTabsPressed(x, y);

                if (x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spriteRegions[1][1] && y > this.midRowY && y < this.midRowY + this.buttonImage.getHeight()) {
                    this.editPressed = true;
                }

                // Delete is only reachable while followState is below 2, and its hit area reaches
                // 10 pixels below the image.
                if (this.followState < 2 && x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spriteRegions[1][1] && y > this.bottomButtonY && y < this.bottomButtonY + this.buttonImage.getHeight() + 10) {
                    this.deletePressed = true;
                }
                break;
            case 8:
                markTopTabPressed(x, y);

                // The avatar row is a tenth of the screen height above the vertical centre, and
                // the comment row below is the same distance under it: 24 pixels each way at
                // height 240.
                if (x > (this.screenWidth - this.spriteRegions[1][1]) / 2 && x < (this.screenWidth - this.spriteRegions[1][1]) / 2 + this.spriteRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.avatarOn = true;
                }

                if (x > (this.screenWidth - this.spriteRegions[1][1]) / 2 && x < (this.screenWidth - this.spriteRegions[1][1]) / 2 + this.spriteRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.commentOpen = true;
                }
                break;
            case 42:
                markTopTabPressed(x, y);
                break;
            case 5:
                // While ignoreNextInput is set, state 5 drops every press; the flag is not cleared
                // here.
                if (this.ignoreNextInput) break;

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spriteRegions[1][1] && y > this.row1Y && y < this.row1Y + this.buttonImage.getHeight()) {

                    // findItemAt is asked for an item whenever the row-one area is hit. Only a
                    // non-negative index arms actionPending, but editPressed is set either way.
                    this.selectedIndex2 = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                    if (this.selectedIndex2 >= 0) {
                        this.actionPending = true;
                    }

                    this.editPressed = true;
                }

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spriteRegions[1][1] && y > this.row2Y && y < this.row2Y + this.buttonImage.getHeight()) {

                    this.deletePressed = true;
                }

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spriteRegions[1][1] && y > this.row3Y && y < this.row3Y + this.buttonImage.getHeight()) {

                    this.exitHovered = true;
                }

                // Row four holds five 39-wide buttons side by side, starting at x offset
                // buttonRowY; the shifts multiply by 2 and 4. With buttonRowY 60 the spans are
                // 60..99, 99..138, 138..177, 177..216 and 216..255. Because the bounds are strict,
                // a press on a shared edge such as 99 hits none of them.
                if (x > this.buttonRowY && x < this.buttonRowY + this.spriteRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.fourthButtonHit = true;
                }

                if (x > this.spriteRegions[0][1] + this.buttonRowY && x < this.spriteRegions[0][1] + this.buttonRowY + this.spriteRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.copyPressed = true;
                }

                if (x > (this.spriteRegions[0][1] << 1) + this.buttonRowY && x < (this.spriteRegions[0][1] << 1) + this.buttonRowY + this.spriteRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.movePressed = true;
                }

                if (x > this.spriteRegions[0][1] * 3 + this.buttonRowY && x < this.spriteRegions[0][1] * 3 + this.buttonRowY + this.spriteRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.editingProfile = true;
                }

                if (x > (this.spriteRegions[0][1] << 2) + this.buttonRowY && x < (this.spriteRegions[0][1] << 2) + this.buttonRowY + this.spriteRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.eighthButtonHit = true;
                }
                break;
            case 16:
                // Input gate: with more than 4 items a press is dropped unless attempts is a
                // multiple of 4 or bonusTimer is 0. With 4 or fewer items it is dropped until
                // attempts equals itemCount. The early return also skips the filter tabs.
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedIndex2 = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedIndex2 >= 0) {
                    this.actionPending = true;
                }

                // Only one paging button is live at a time. The left one is live while there are
                // several pages and bonusTimer is running; otherwise the right one is, and only
                // when gridOffsetX is not 0. Both sit one bottom bar height above their usual row.
                if (this.pageCount > 1 && this.bonusTimer != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.buttonY - this.bottomBarHeight && y < this.buttonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.backY2 - this.bottomBarHeight && y < this.backY2 - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.busy2 = true;
                }
                break;
            case 17:

                markFilterTabsPressed(x, y);

                // State 17 has no attempts gate. It looks items up with scrollTop and gridOffset
                // instead of gridOffsetX and visibleRows.
                this.selectedIndex2 = this.findItemAt(x, y, this.scrollTop, this.gridOffset);

                if (this.selectedIndex2 >= 0) {
                    this.actionPending = true;
                }

                // The left button is live until the last page is reached; the right one only when
                // scrollTop is not 0.
                if (this.pageCount > 1 && this.currentPage != this.pageCount) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.buttonY - this.bottomBarHeight && y < this.buttonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.scrollTop != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.backY2 - this.bottomBarHeight && y < this.backY2 - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.busy2 = true;
                }
                break;
            // Same gate and layout as state 16.
            case 13:
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedIndex2 = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedIndex2 >= 0) {
                    this.actionPending = true;
                }

                if (this.pageCount > 1 && this.bonusTimer != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.buttonY - this.bottomBarHeight && y < this.buttonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.backY2 - this.bottomBarHeight && y < this.backY2 - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.busy2 = true;
                }
                break;
            // Same gate and layout as state 16.
            case 19:
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedIndex2 = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedIndex2 >= 0) {
                    this.actionPending = true;
                }

                if (this.pageCount > 1 && this.bonusTimer != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.buttonY - this.bottomBarHeight && y < this.buttonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.backY2 - this.bottomBarHeight && y < this.backY2 - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.busy2 = true;
                }
                break;
            // Same gate and layout as state 16.
            case 21:
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedIndex2 = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedIndex2 >= 0) {
                    this.actionPending = true;
                }

                if (this.pageCount > 1 && this.bonusTimer != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.buttonY - this.bottomBarHeight && y < this.buttonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.backY2 - this.bottomBarHeight && y < this.backY2 - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.busy2 = true;
                }
        }
    }

    static {
        // Starts in state 1, which has no case in pointerPressed, so presses are ignored until the
        // state is changed.
        screenState = 1;
    }
}
