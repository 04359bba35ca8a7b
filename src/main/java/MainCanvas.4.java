import java.util.Enumeration;
import java.util.Random;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Main canvas of the application: holds the screen state and handles
 * user input for the various application screens.
 */
final class MainCanvas extends Canvas implements Runnable,CommandListener {
    /**
     * Paging window used by state 17 and copied into rangeStart and rangeEnd on each step.
     */
    private int pageStart;
    private int pageEnd;
    /**
     * Which list (13, 16, 19 or 21) state 17 is paging, and so which commentsSource a selection
     * uses.
     */
    private int listScreen;
    /**
     * State the comments screen's right button returns to.
     */
    private int commentsReturnState;
    private int commentsSource;
    /**
     * Shared by all instances and read by the release handler to pick the screen; starts at 1.
     */
    static int screenState = 1;
    boolean applyingEffect = false;
    private boolean centerPressed = false;
    private boolean nextPagePressed = false;
    private boolean prevPagePressed = false;
    private boolean itemSelected = false;
    private boolean likePressed = false;
    private boolean returnToProfile = false;
    private boolean commentsPressed = false;
    private boolean reloadComments = false;
    boolean editorOpen = false;
    boolean ignoreRelease = false;
    private int itemCount;
    private int pageCount;
    private int followState;
    private int currentPage = 1;
    private int commentScroll = 0;
    boolean galleryMode;
    private boolean openedFromMenu;
    private boolean viewingOtherProfile = false;
    private boolean fromOwnFeed = false;
    private int selectedIndex;
    private Form form;
    private String lastUserId = null;
    private TextField titleField;
    int effectIndex = 0;
    private String statusMessage;
    private String photoName = "";
    private boolean feedCached = false;
    private boolean profileCached = false;
    /**
     * Default screen size used for centring until other values are set.
     */
    private int screenWidth = 320;
    private int screenHeight = 240;
    private int profileButtonY = 30;
    private int followButtonY = 60;
    private int tabBarX = 60;
    private int rangeStart = 0;
    /**
     * rangeStart and rangeEnd bound the items shown, 4 per page, starting at 0..4.
     */
    private int rangeEnd = 4;
    /**
     * Start position of the effect cursor, restored whenever the effect toolbar is left.
     */
    private int effectCursorX = -20;
    private int effectCursorY = 190;
    // {offset, width} of each region in the button sprite
    private int[][] spriteRegions = {
            { 0, 39 }, { 43, 89 }, { 136, 22 }, { 163, 16 }, { 183, 24 }, { 212, 19 },
            { 235, 16 }, { 257, 15 }, { 278, 18 }, { 300, 13 }, { 318, 21 }, { 343, 21 },
            { 370, 20 }, { 395, 19 }, { 417, 15 }, { 436, 20 }, { 460, 19 }
         };
    /**
     * Vertical offset of the paging and comments buttons above the soft button row.
     */
    private int buttonLift = 38;

    static MIDlet midlet;

    private RecordStore recordStore = null;
    static String currentUserId;

    private String[] activeIds = null;
    private String[] activeOwners = null;
    private String[] activeLinks = null;
    private String[] activeNames = null;
    private String[] feedIds = null;
    private String[] feedNames = null;
    private String[] feedOwners = null;
    private String[] feedLinks = null;
    private String[] likedIds = null;
    private String[] likedNames = null;
    private String[] likedOwners = null;
    private String[] likedLinks = null;
    private String[] userIds = null;
    private String[] userNames = null;
    private String[] userOwners = null;
    private String[] userLinks = null;

    private Image buttonSprite;
    private int leftButtonX;
    private int rightButtonX;
    private int leftButtonY;
    private int rightButtonY;
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private boolean firstOptionPressed = false;
    private boolean secondOptionPressed = false;
    private boolean thirdOptionPressed = false;
    private boolean fourthOptionPressed = false;
    private boolean fifthOptionPressed = false;
    private boolean sixthOptionPressed = false;
    private boolean seventhOptionPressed = false;
    private boolean eighthOptionPressed = false;
    private boolean browsePressed = false;
    private boolean capturePressed = false;
    private PhotoPicker photoPicker;
    PhotoEffectCanvas effectCanvas;
    private PhotoEditor photoEditor;
    private int baseScroll;
    private SettingsScreen settingsScreen;
    private int retryAction = 0;
    private int scroll;
    ErrorReporter errorReporter;
    private String viewedUserId;
    private int loadedCount;
    private int menuXPercent;
    private int topButtonY;
    private int middleButtonY;
    private int bottomButtonY;
    private int tabBarY;
    private int remainingCount;
    private int commentPage;
    private boolean prevEffectPressed;
    private boolean nextEffectPressed;
    private boolean applyPressed;
    private boolean savePressed;
    private boolean optionsPressed;
    private boolean exitEditorPressed;
    private int optionsXPercent;
    private int exitXPercent;
    private int nextXPercent;
    private int toolbarYPercent;

    /**
     * Handles a touch release for the current screenState. Each screen tests its own button
     * rectangles; most hits change screenState or dispatch a numbered action.
     */
    protected final void pointerReleased(int x, int y) {
        // Every pressed flag is cleared first, so a press highlight drops on any release, even one
        // outside all buttons.
        this.prevEffectPressed = false;
        this.nextEffectPressed = false;
        this.applyPressed = false;
        this.savePressed = false;
        this.leftPressed = false;
        this.rightPressed = false;
        this.centerPressed = false;
        this.capturePressed = false;
        this.browsePressed = false;
        this.commentsPressed = false;
        this.likePressed = false;
        this.exitEditorPressed = false;
        this.optionsPressed = false;
        this.nextPagePressed = false;
        this.prevPagePressed = false;
        this.itemSelected = false;
        // The label lets cases of a nested switch leave this switch directly.
        handled: switch (MainCanvas.screenState) {
            case 3: {
                // Hit tests use strict comparisons, so the edge pixels of a button miss. Width
                // comes from spriteRegions; height is the whole sprite's.
                if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    try {
                        this.leftPressed = false;
                        // Record 1 holds the stored user id. An empty store starts registration
                        // instead.
                        if (this.recordStore.getNumRecords() == 0) {
                            this.startRegistration();
                        }
                        else {
                            final byte[] record = this.recordStore.getRecord(1);
                            // The bytes are decoded with the platform default encoding.
                            this.lastUserId = new String(record, 0, record.length);
                            this.dispatchAction(1, "");
                        }
                    }
                    catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                    }
                    catch (InvalidRecordIDException ex) {
                        ex.printStackTrace();
                    }
                    catch (RecordStoreException ex) {
                        ex.printStackTrace();
                    }
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    MainCanvas.screenState = 7;
                }
                // The wide button is centred on screen. For example, (320 - 89) / 2 = 115, giving
                // x 115..204.
                if (x > (this.screenWidth - this.spriteRegions[1][1]) / 2 && x < this.spriteRegions[1][1] + (this.screenWidth - this.spriteRegions[1][1]) / 2 && y > (this.screenHeight - this.buttonSprite.getHeight()) / 2 && y < this.buttonSprite.getHeight() + (this.screenHeight - this.buttonSprite.getHeight()) / 2) {
                    this.centerPressed = false;
                    try {
                        if (this.recordStore.getNumRecords() == 0) {
                            this.startRegistration();
                            // This break leaves the outer switch, so no other state logic runs
                            // after registration starts.
                            break;
                        }
                        try {
                            final byte[] record = this.recordStore.getRecord(1);
                            this.lastUserId = new String(record, 0, record.length);
                        }
                        catch (RecordStoreNotOpenException ex) {
                            ex.printStackTrace();
                        }
                        catch (InvalidRecordIDException ex) {
                            ex.printStackTrace();
                        }
                        catch (RecordStoreException ex) {
                            ex.printStackTrace();
                        }
                        // Unlike the left button, this path dispatches action 1 even when reading
                        // record 1 failed, using whatever lastUserId held before.
                        this.dispatchAction(1, "");
                        return;
                    }
                    catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                break;
            }
            case 4: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    this.applyingEffect = false;
                    // resetRequested is set so the picker resets when state 3 is shown again.
                    this.photoPicker.resetRequested = true;
                    MainCanvas.screenState = 3;
                    return;
                }
                break;
            }
            case 5: {
                this.firstOptionPressed = false;
                this.secondOptionPressed = false;
                this.thirdOptionPressed = false;
                this.fourthOptionPressed = false;
                this.fifthOptionPressed = false;
                this.sixthOptionPressed = false;
                this.seventhOptionPressed = false;
                this.eighthOptionPressed = false;
                this.itemSelected = false;
                // ignoreRelease swallows one release on this screen. It is cleared below whether
                // or not it was set.
                if (!this.ignoreRelease) {
                    // Menu buttons start at menuXPercent percent of the width. For example, 30
                    // percent of 320 gives x 96..185 with the 89-pixel wide sprite. The tests are
                    // separate ifs, so overlapping boxes would all fire on one release.
                    if (x > this.screenWidth * this.menuXPercent / 100 && x < this.screenWidth * this.menuXPercent / 100 + this.spriteRegions[1][1] && y > this.topButtonY && y < this.topButtonY + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.returnToProfile = false;
                        this.dispatchAction(20, "");
                        this.feedCached = false;
                    }
                    if (x > this.screenWidth * this.menuXPercent / 100 && x < this.screenWidth * this.menuXPercent / 100 + this.spriteRegions[1][1] && y > this.middleButtonY && y < this.middleButtonY + this.buttonSprite.getHeight()) {
                        this.galleryMode = true;
                        MainCanvas.screenState = 6;
                        this.feedCached = false;
                    }
                    if (x > this.screenWidth * this.menuXPercent / 100 && x < this.screenWidth * this.menuXPercent / 100 + this.spriteRegions[1][1] && y > this.bottomButtonY && y < this.bottomButtonY + this.buttonSprite.getHeight()) {
                        this.openedFromMenu = true;
                        MainCanvas.screenState = 7;
                        this.feedCached = false;
                    }
                    // Five tabs sit side by side from tabBarX, each spriteRegions[0][1] wide. With
                    // width 39 and tabBarX 60, tab n spans 60 + 39n to 99 + 39n, with the edges
                    // excluded.
                    if (x > this.tabBarX && x < this.tabBarX + this.spriteRegions[0][1] && y > this.tabBarY && y < this.tabBarY + this.buttonSprite.getHeight()) {
                        this.galleryMode = false;
                        MainCanvas.screenState = 8;
                        this.feedCached = false;
                    }
                    if (x > this.spriteRegions[0][1] + this.tabBarX && x < this.spriteRegions[0][1] + this.tabBarX + this.spriteRegions[0][1] && y > this.tabBarY && y < this.tabBarY + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.viewingOtherProfile = false;
                        this.dispatchAction(9, "");
                    }
                    // The shift by 1 is the offset of the third tab, two tab widths from tabBarX.
                    if (x > (this.spriteRegions[0][1] << 1) + this.tabBarX && x < (this.spriteRegions[0][1] << 1) + this.tabBarX + this.spriteRegions[0][1] && y > this.tabBarY && y < this.tabBarY + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(10, "");
                        this.feedCached = false;
                    }
                    if (x > this.spriteRegions[0][1] * 3 + this.tabBarX && x < this.spriteRegions[0][1] * 3 + this.tabBarX + this.spriteRegions[0][1] && y > this.tabBarY && y < this.tabBarY + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(11, "");
                        this.feedCached = false;
                    }
                    // The shift by 2 is four tab widths, the fifth tab.
                    if (x > (this.spriteRegions[0][1] << 2) + this.tabBarX && x < (this.spriteRegions[0][1] << 2) + this.tabBarX + this.spriteRegions[0][1] && y > this.tabBarY && y < this.tabBarY + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(1, "");
                    }
                }
                this.ignoreRelease = false;
                return;
            }
            case 6: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.leftPressed = false;
                    MainCanvas.screenState = 8;
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    MainCanvas.screenState = 5;
                }
                if (x > (this.screenWidth - this.spriteRegions[1][1]) / 2 && x < this.spriteRegions[1][1] + (this.screenWidth - this.spriteRegions[1][1]) / 2 && y > (this.screenHeight - this.buttonSprite.getHeight()) / 2 && y < this.buttonSprite.getHeight() + (this.screenHeight - this.buttonSprite.getHeight()) / 2) {
                    this.centerPressed = false;
                    MainCanvas.screenState = 8;
                    return;
                }
                break;
            }
            case 7: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.leftPressed = false;
                    // openedFromMenu decides the target: state 5 when opened from the menu, state
                    // 3 otherwise.
                    if (!this.openedFromMenu) {
                        MainCanvas.screenState = 3;
                    }
                    else {
                        MainCanvas.screenState = 5;
                    }
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    ErrorReporter.show(MainCanvas.midlet, this.errorReporter);
                    return;
                }
                break;
            }
            case 8: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    MainCanvas.screenState = 5;
                }
                // The browse and capture buttons are centred and offset by a tenth of the screen
                // height above and below centre; with height 240 the offset is 24 pixels.
                if (x > (this.screenWidth - this.spriteRegions[1][1]) / 2 && x < (this.screenWidth - this.spriteRegions[1][1]) / 2 + this.spriteRegions[1][1] && y > (this.screenHeight - this.buttonSprite.getHeight()) / 2 - this.screenHeight / 10 && y < (this.screenHeight - this.buttonSprite.getHeight()) / 2 - this.screenHeight / 10 + this.buttonSprite.getHeight()) {
                    this.browsePressed = false;
                    // The settings screen is made current before refresh, and this canvas moves to
                    // state 48 meanwhile.
                    Display.getDisplay(MainCanvas.midlet).setCurrent(this.settingsScreen);
                    this.settingsScreen.refresh();
                    MainCanvas.screenState = 48;
                }
                if (x > (this.screenWidth - this.spriteRegions[1][1]) / 2 && x < (this.screenWidth - this.spriteRegions[1][1]) / 2 + this.spriteRegions[1][1] && y > (this.screenHeight - this.buttonSprite.getHeight()) / 2 + this.screenHeight / 10 && y < (this.screenHeight - this.buttonSprite.getHeight()) / 2 + this.screenHeight / 10 + this.buttonSprite.getHeight()) {
                    this.capturePressed = false;
                    // A new PhotoEditor is built on every capture tap. Its capturedImage is
                    // cleared before start, and state 48 is set while the editor is the current
                    // Displayable.
                    this.photoEditor = null;
                    this.photoEditor = new PhotoEditor(MainCanvas.midlet, this);
                    Display.getDisplay(MainCanvas.midlet).setCurrent(this.photoEditor);
                    this.photoEditor.capturedImage = null;
                    this.editorOpen = false;
                    this.photoEditor.start();
                    MainCanvas.screenState = 48;
                    return;
                }
                break;
            }
            case 12: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    // returnToProfile decides where the right button leads: state 34 when set,
                    // state 5 otherwise.
                    if (!this.returnToProfile) {
                        MainCanvas.screenState = 5;
                        return;
                    }
                    MainCanvas.screenState = 34;
                    return;
                }
                break;
            }
            case 13: {
                if (this.itemCount > 4) {
                    // Releases are ignored while loadedCount is not a multiple of 4 and
                    // remainingCount is non-zero. Neither selection nor paging happens until that
                    // changes.
                    if (this.loadedCount % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 13;
                        this.commentsSource = 25;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                    }
                    // The next-page button shares the left soft button's x range but sits
                    // buttonLift pixels higher. With buttonLift 38, it spans leftButtonY - 38 up
                    // to that plus the sprite height.
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(14, "");
                            this.nextPagePressed = false;
                        }
                        // currentPage goes up for any release inside the button's x column, even
                        // when y misses the button and no page is loaded.
                        this.currentPage++;
                    }
                    // In this list, returnToProfile also enables the back button, not just
                    // rangeStart == 8.
                    if ((this.rangeStart == 8 || this.returnToProfile) && (this.rangeStart != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            // Clearing x and y matters here. A few lines below, rangeStart becomes
                            // 4, and the reload check after this block tests rangeStart == 4
                            // against the same button rectangle. Without the clear, one tap would
                            // step back and then also clear the lists and reload through action 9.
                            x = -1;
                            y = -1;
                            // Stepping back moves the window down by one page of 4. For example,
                            // rangeStart 8 and rangeEnd 12 give pageStart 4 and pageEnd 8. The
                            // second expression always reduces to the old rangeStart, whatever
                            // rangeEnd was.
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 13;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        // As with the forward step, currentPage goes down for any release inside
                        // the column, whether or not y hit the button.
                        this.currentPage--;
                    }
                    // Going back from the second page (rangeStart 4) does not use the cached
                    // paging of state 17. It clears the lists and reloads from the start through
                    // action 9.
                    if (this.pageCount > 1 && this.rangeStart == 4 && !this.returnToProfile && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(9, "");
                        return;
                    }
                    break;
                }
                // With 4 or fewer items, releases are handled only once loadedCount equals
                // itemCount.
                if (this.loadedCount == this.itemCount) {
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 13;
                        this.commentsSource = 25;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(14, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if ((this.rangeStart == 8 || this.returnToProfile) && (this.rangeStart != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 13;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.rangeStart == 4 && !this.returnToProfile && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(9, "");
                        return;
                    }
                }
                break;
            }
            case 16: {
                if (this.itemCount > 4) {
                    if (this.loadedCount % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 16;
                        this.commentsSource = 26;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(15, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    // Unlike state 13, returnToProfile does not enable the back button here;
                    // rangeStart must be 8.
                    if (this.rangeStart == 8 && (this.rangeStart != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 16;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.rangeStart == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(10, "");
                        return;
                    }
                    break;
                }
                if (this.loadedCount == this.itemCount) {
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 16;
                        this.commentsSource = 26;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(15, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.rangeStart == 8 && (this.rangeStart != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 16;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.rangeStart == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(10, "");
                        return;
                    }
                }
                break;
            }
            case 17: {
                this.selectItemAt(x, y);
                if (this.selectedIndex >= 0) {
                    // listScreen maps to the same commentsSource each list uses itself: 13 to 25,
                    // 16 to 26, 19 to 27, 21 to 24. Any other value selects nothing, although
                    // selectedIndex was set.
                    switch (this.listScreen) {
                        case 13:
                            this.commentsReturnState = 17;
                            this.commentsSource = 25;
                            this.dispatchAction(23, "");
                            this.itemSelected = true;
                            break;
                        case 16:
                            this.commentsReturnState = 17;
                            this.commentsSource = 26;
                            this.dispatchAction(23, "");
                            this.itemSelected = true;
                            break;
                        case 19:
                            this.commentsReturnState = 17;
                            this.commentsSource = 27;
                            this.dispatchAction(23, "");
                            this.itemSelected = true;
                            break;
                        case 21:
                            this.commentsReturnState = 17;
                            this.commentsSource = 24;
                            this.dispatchAction(23, "");
                            this.itemSelected = true;
                            break;
                        default:
                            break;
                    }
                }
                // State 17 pages through arrays that are already loaded. The next button does
                // nothing once currentPage equals pageCount.
                if (this.pageCount > 1 && this.currentPage != this.pageCount && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                    this.currentPage++;
                    this.nextPagePressed = false;
                    this.pageStart += 4;
                    if (this.rangeEnd < this.itemCount) {
                        // The last page may hold fewer than 4 items. For example, itemCount 10,
                        // rangeEnd 8 and pageStart 4 give pageStart 8 and pageEnd 8 + 10 - 8 = 10.
                        // If rangeEnd already reached itemCount, pageEnd is left unchanged.
                        if (this.itemCount - this.rangeEnd < 4) {
                            this.pageEnd = this.pageStart + this.itemCount - this.rangeEnd;
                        }
                        else {
                            this.pageEnd += 4;
                        }
                    }
                    this.rangeStart = this.pageStart;
                    this.rangeEnd = this.pageEnd;
                }
                // Back is offered whenever pageStart is non-zero. The window moves down by 4, as
                // in the list screens, and the screen stays in state 17.
                if (this.pageStart != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                    this.pageStart = this.rangeStart - 4;
                    this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                    this.currentPage--;
                    this.rangeStart = this.pageStart;
                    this.rangeEnd = this.pageEnd;
                    this.prevPagePressed = false;
                    MainCanvas.screenState = 17;
                    return;
                }
                break;
            }
            case 19: {
                if (this.itemCount > 4) {
                    if (this.loadedCount % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 19;
                        this.commentsSource = 27;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(18, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.rangeStart == 8 && (this.rangeStart != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 19;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.rangeStart == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(11, "");
                        return;
                    }
                    break;
                }
                if (this.loadedCount == this.itemCount) {
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 19;
                        this.commentsSource = 27;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(18, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.rangeStart == 8 && (this.rangeStart != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 19;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.rangeStart == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.dispatchAction(11, "");
                        return;
                    }
                }
                break;
            }
            case 21: {
                if (this.itemCount > 4) {
                    if (this.loadedCount % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 21;
                        this.commentsSource = 24;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                        this.fromOwnFeed = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.nextPagePressed = false;
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(22, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    // In this list the back button depends only on rangeStart == 8, without the
                    // currentPage or remainingCount test the other lists apply.
                    if (this.rangeStart == 8 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 21;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    // Going back to the first page of this list resets returnToProfile before
                    // reloading through action 20.
                    if (this.pageCount > 1 && this.rangeStart == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.returnToProfile = false;
                        this.dispatchAction(20, "");
                        return;
                    }
                    break;
                }
                if (this.loadedCount == this.itemCount) {
                    this.selectItemAt(x, y);
                    if (this.selectedIndex >= 0) {
                        this.commentsReturnState = 21;
                        this.commentsSource = 24;
                        this.dispatchAction(23, "");
                        this.itemSelected = true;
                        this.fromOwnFeed = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1]) {
                        if (y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            this.nextPagePressed = false;
                            this.rangeStart += 4;
                            if (this.rangeEnd < this.itemCount) {
                                this.rangeEnd += 4;
                            }
                            this.dispatchAction(22, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.rangeStart == 8 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1]) {
                        if (y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.rangeStart - 4;
                            this.pageEnd = this.rangeEnd - (this.rangeEnd - this.rangeStart);
                            this.rangeStart = this.pageStart;
                            this.rangeEnd = this.pageEnd;
                            this.listScreen = 21;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.rangeStart == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY - this.buttonLift && y < this.rightButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                        this.clearLists();
                        this.returnToProfile = false;
                        this.dispatchAction(20, "");
                        return;
                    }
                }
                break;
            }
            case 29: {
                // The single & evaluates both comparisons; for these int tests the result is the
                // same as &&. The like button is centred horizontally on the left soft button's
                // row.
                if ((x > (this.screenWidth - this.spriteRegions[0][1]) / 2 & x < (this.screenWidth - this.spriteRegions[0][1]) / 2 + this.spriteRegions[0][1]) && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.likePressed = false;
                    this.reloadComments = false;
                    this.dispatchAction(30, "");
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    MainCanvas.screenState = this.commentsReturnState;
                    // Leaving the comments screen resets its scroll and page, and restores scroll
                    // to baseScroll, before the list in commentsReturnState is shown again.
                    this.commentScroll = 0;
                    this.commentPage = 0;
                    this.scroll = this.baseScroll;
                }
                if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.leftPressed = false;
                    this.dispatchAction(38, "");
                }
                // The comments button is 10 pixels left of the left soft button, uses the wide
                // sprite width, and sits buttonLift pixels higher.
                if ((x > this.leftButtonX - 10 & x < this.leftButtonX - 10 + this.spriteRegions[1][1]) && y > this.leftButtonY - this.buttonLift && y < this.leftButtonY - this.buttonLift + this.buttonSprite.getHeight()) {
                    this.commentsPressed = false;
                    // A list opened from the user's own feed (state 21) goes to action 37 instead
                    // of copying a list and dispatching action 32.
                    if (!this.fromOwnFeed) {
                        try {
                            switch (this.commentsSource) {
                                case 25:
                                    // commentsSource picks which loaded list is copied into the
                                    // active arrays. All four copies are sized by the ids array,
                                    // so the names, links and owners arrays must be at least as
                                    // long.
                                    this.activeNames = new String[this.feedIds.length];
                                    this.activeIds = new String[this.feedIds.length];
                                    this.activeLinks = new String[this.feedIds.length];
                                    this.activeOwners = new String[this.feedIds.length];
                                    for (int n = 0; n < this.feedIds.length; n++) {
                                        this.activeNames[n] = this.feedNames[n];
                                        this.activeIds[n] = this.feedIds[n];
                                        this.activeLinks[n] = this.feedLinks[n];
                                        this.activeOwners[n] = this.feedOwners[n];
                                    }
                                    break;
                                case 26:
                                    this.activeNames = new String[this.likedIds.length];
                                    this.activeIds = new String[this.likedIds.length];
                                    this.activeLinks = new String[this.likedIds.length];
                                    this.activeOwners = new String[this.likedIds.length];
                                    for (int n = 0; n < this.likedIds.length; n++) {
                                        this.activeNames[n] = this.likedNames[n];
                                        this.activeIds[n] = this.likedIds[n];
                                        this.activeLinks[n] = this.likedLinks[n];
                                        this.activeOwners[n] = this.likedOwners[n];
                                    }
                                    break;
                                case 27:
                                    this.activeNames = new String[this.userIds.length];
                                    this.activeIds = new String[this.userIds.length];
                                    this.activeLinks = new String[this.userIds.length];
                                    this.activeOwners = new String[this.userIds.length];
                                    for (int n = 0; n < this.userIds.length; n++) {
                                        this.activeNames[n] = this.userNames[n];
                                        this.activeIds[n] = this.userIds[n];
                                        this.activeLinks[n] = this.userLinks[n];
                                        this.activeOwners[n] = this.userOwners[n];
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        catch (NullPointerException ex) {}
                        this.dispatchAction(32, "");
                        return;
                    }
                    this.dispatchAction(37, "");
                    return;
                }
                break;
            }
            case 31: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    // reloadComments is set by the follow buttons in state 34, so confirming their
                    // result reloads comments through action 32 rather than just switching state.
                    if (this.reloadComments) {
                        this.dispatchAction(32, "");
                        this.reloadComments = false;
                        return;
                    }
                    if (this.fromOwnFeed) {
                        // The outcome is chosen by exact text match on statusMessage, which must
                        // be non-null whenever reloadComments is false. Only "Deleted
                        // Successfully" from the own feed leaves for a reloaded feed; every other
                        // message returns to state 29.
                        if (this.statusMessage.compareTo("Commented Successfully") == 0) {
                            MainCanvas.screenState = 29;
                            return;
                        }
                        if (this.statusMessage.compareTo("Deleted Successfully") == 0) {
                            this.clearLists();
                            this.returnToProfile = false;
                            this.dispatchAction(20, "");
                            this.feedCached = false;
                            return;
                        }
                        MainCanvas.screenState = 29;
                        return;
                    }
                    if (this.statusMessage.compareTo("Commented Successfully") == 0) {
                        MainCanvas.screenState = 29;
                        return;
                    }
                    MainCanvas.screenState = 29;
                    return;
                }
                break;
            }
            case 34: {
                this.firstOptionPressed = false;
                this.secondOptionPressed = false;
                this.selectItemAt(x, y);
                if (x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spriteRegions[1][1] && y > this.profileButtonY && y < this.profileButtonY + this.buttonSprite.getHeight()) {
                    this.clearLists();
                    this.viewingOtherProfile = true;
                    // != compares String references, not contents. An id equal in text but held in
                    // another String object still clears both caches.
                    if (MainCanvas.currentUserId != this.viewedUserId) {
                        this.profileCached = false;
                        this.feedCached = false;
                    }
                    this.dispatchAction(9, "");
                }
                // followState 0 dispatches 35 and 1 dispatches 36; 2 or more disables the button.
                // Its hit box is 10 pixels taller than the sprite.
                if (this.followState < 2 && x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spriteRegions[1][1] && y > this.followButtonY && y < this.followButtonY + this.buttonSprite.getHeight() + 10) {
                    this.reloadComments = true;
                    if (this.followState == 0) {
                        this.dispatchAction(35, "");
                        return;
                    }
                    if (this.followState == 1) {
                        this.dispatchAction(36, "");
                        return;
                    }
                }
                break;
            }
            case 39: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    MainCanvas.screenState = 29;
                }
                if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.leftPressed = false;
                    this.confirmAction();
                    return;
                }
                break;
            }
            case 41: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    this.applyingEffect = false;
                    this.photoPicker.resetRequested = true;
                    MainCanvas.screenState = 3;
                }
                if (this.leftPressed) {
                    this.leftPressed = false;
                    // repeat the action that was interrupted
                    switch (this.retryAction) {
                        case 1:
                            this.dispatchAction(1, "");
                            break handled;
                        case 2:
                            this.dispatchAction(10, "");
                            break handled;
                        case 3:
                            this.dispatchAction(11, "");
                            break handled;
                        case 4:
                            this.dispatchAction(9, "");
                            break handled;
                        case 5:
                            this.dispatchAction(20, "");
                            break handled;
                        case 6:
                            this.commentsReturnState = 16;
                            this.commentsSource = 26;
                            this.dispatchAction(23, "");
                            this.itemSelected = true;
                            break handled;
                        case 7:
                            this.commentsReturnState = 19;
                            this.commentsSource = 27;
                            this.dispatchAction(23, "");
                            this.itemSelected = true;
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;
            }
            case 42: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    MainCanvas.screenState = 5;
                    return;
                }
                break;
            }
            case 43: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spriteRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    this.editorOpen = false;
                    MainCanvas.screenState = 5;
                    return;
                }
                break;
            }
            case 45: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.spriteRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.leftPressed = false;
                    try {
                        this.leftPressed = false;
                        // An empty store returns to state 3 rather than starting registration as
                        // state 3 does.
                        if (this.recordStore.getNumRecords() == 0) {
                            MainCanvas.screenState = 3;
                            break;
                        }
                        final byte[] record = this.recordStore.getRecord(1);
                        this.lastUserId = new String(record, 0, record.length);
                        // Here the picker is told not to reset before action 1 runs.
                        this.photoPicker.resetRequested = false;
                        this.dispatchAction(1, "");
                        return;
                    }
                    catch (RecordStoreException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                break;
            }
            case 46: {
                // Toolbar buttons are placed by percentage. For example, nextXPercent 80 on a
                // 320-wide screen spans x 256..295 with the 39-pixel sprite width.
                if (x >= this.nextXPercent * this.screenWidth / 100 && x <= this.nextXPercent * this.screenWidth / 100 + this.spriteRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonSprite.getHeight()) {
                    // Each step moves the effect cursor 30 pixels. Past x 150 it wraps to x 0 on
                    // row 274. Past effectCount, both the index and the cursor restart at 0 on row
                    // 254.
                    this.effectIndex++;
                    this.effectCursorX += 30;
                    if (this.effectCursorX > 150) {
                        this.effectCursorX = 0;
                        this.effectCursorY = 274;
                    }
                    if (this.effectIndex > this.effectCanvas.effectCount) {
                        this.effectIndex = 0;
                        this.effectCursorX = 0;
                        this.effectCursorY = 254;
                    }
                    this.effectCanvas.applyEffect();
                }
                if (x >= this.optionsXPercent * this.screenWidth / 100 && x <= this.optionsXPercent * this.screenWidth / 100 + this.spriteRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonSprite.getHeight()) {
                    this.optionsPressed = false;
                    // Leaving the effect toolbar for options or exit puts the cursor back at its
                    // start values, -20 and 190.
                    MainCanvas.screenState = 49;
                    this.effectCursorX = -20;
                    this.effectCursorY = 190;
                }
                if (x >= this.exitXPercent * this.screenWidth / 100 && x <= this.exitXPercent * this.screenWidth / 100 + this.spriteRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonSprite.getHeight()) {
                    this.exitEditorPressed = false;
                    MainCanvas.screenState = 5;
                    this.effectCursorX = -20;
                    this.effectCursorY = 190;
                    // break skips the previous-effect test, so an exit tap is never also read as a
                    // step back.
                    break;
                }
                // The previous-effect button is fixed at the left edge, x 0 to the small sprite
                // width.
                if (x >= 0 && x <= 0 + this.spriteRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonSprite.getHeight()) {
                    this.prevEffectPressed = false;
                    this.effectIndex--;
                    this.effectCursorX -= 30;
                    if (this.effectCursorX < 0 && this.effectCursorY == 274) {
                        this.effectCursorX = 150;
                        this.effectCursorY = 254;
                    }
                    // Stepping below 0 wraps to index 11 and the cursor cell (150, 274).
                    if (this.effectIndex < 0) {
                        this.effectIndex = 11;
                        this.effectCursorX = 150;
                        this.effectCursorY = 274;
                    }
                    this.effectCanvas.applyEffect();
                }
                // State 46 always returns here. Its hit tests are inclusive (>= and <=), unlike
                // the strict tests of most other screens.
                return;
            }
            case 49: {
                if (x >= this.rightButtonX && x <= this.rightButtonX + this.spriteRegions[0][1] && y >= this.rightButtonY && y <= this.rightButtonY + this.buttonSprite.getHeight()) {
                    this.rightPressed = false;
                    MainCanvas.screenState = 46;
                    return;
                }
                if (x >= this.leftButtonX && x <= this.leftButtonX + this.spriteRegions[0][1] && y >= this.leftButtonY && y <= this.leftButtonY + this.buttonSprite.getHeight()) {
                    this.leftPressed = false;
                    MainCanvas.screenState = 7;
                    return;
                }
                // Apply sits a third of the way down the free height, and save sits at half. For
                // example, screenHeight 240 and sprite height 20 give apply at y 73..93 and save
                // at 110..130.
                if (x >= (this.screenWidth - this.spriteRegions[1][1]) / 2 && x <= this.spriteRegions[1][1] + (this.screenWidth - this.spriteRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonSprite.getHeight()) / 3 && y <= this.buttonSprite.getHeight() + (this.screenHeight - this.buttonSprite.getHeight()) / 3) {
                    this.applyPressed = false;
                    // applyingEffect is set before Bucket runs; states 4 and 41 clear it when
                    // returning to state 3.
                    this.applyingEffect = true;
                    this.effectCanvas.Bucket();
                    return;
                }
                if (x >= (this.screenWidth - this.spriteRegions[1][1]) / 2 && x <= this.spriteRegions[1][1] + (this.screenWidth - this.spriteRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonSprite.getHeight()) / 2 && y <= this.buttonSprite.getHeight() + (this.screenHeight - this.buttonSprite.getHeight()) / 2) {
                    try {
                        // With no file system roots, nextElement throws NoSuchElementException.
                        // The catch below then skips the save, and the screen stays in state 49.
                        // The root's text is not used.
                        final Enumeration roots = FileSystemRegistry.listRoots();
                        roots.nextElement().toString();
                        // System.getProperty returns null when the device does not define this
                        // property; the value is passed to Save as it is.
                        final String dir = System.getProperty("fileconn.dir.photos");
                        final Random rand = new Random();
                        // Math.abs(Integer.MIN_VALUE) stays negative, so r is not always positive.
                        // Dividing by 10000 keeps the suffix within -214748..214748. For example,
                        // r 123456789 gives "PhotoEffect_12345".
                        final int r = Math.abs(rand.nextInt());
                        this.photoName = ("PhotoEffect_" + r / 10000);
                        this.effectCanvas.Save(dir, this.photoName);
                        MainCanvas.screenState = 50;
                        return;
                    }
                    catch (Exception error)
                    {
                        error.printStackTrace();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
