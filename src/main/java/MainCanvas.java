import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Full-screen canvas whose key handling is dispatched on the static screenState. Layout values
 * assume a fixed 320x240 screen rather than the size the device reports.
 */
final class MainCanvas extends Canvas implements Runnable, CommandListener {
    private int scrollPos;
    private int state;
    private int state2;
    private int grid;
    private int state3;
    /**
     * Static, so every MainCanvas shares one screen value. keyPressed has no case for the starting
     * value 1, so keys are ignored until it changes.
     */
    static int screenState = 1;
    private boolean loaded;
    boolean busy;
    private boolean buttonHeld;
    private boolean commentsOpen;
    private boolean busy2;
    private boolean actionPending;
    private boolean busy3;
    private boolean animating2;
    private boolean actionPending2;
    private boolean ready;
    boolean dirty;
    boolean ignoreNextInput;
    private String waitText;
    private String myPhotosLabel;
    private String exitLabel;
    private String editProfileLabel;
    private String feedsLabel;
    private String followLabel;
    private String unfollowLabel;
    private String errorLabel;
    private int itemCount;
    private int commentCount;
    private int pageCount;
    private int followState;
    private int blinkX;
    private int currentPage;
    private int commentDelta;
    boolean inputActive;
    private boolean fromMenu;
    private boolean hasPages;
    private boolean finished;
    private int selectedIndex2;
    private Form form;
    private Form editForm;
    private String lastUserId;
    private TextField titleField;
    private TextField bodyField;
    private Command okCommand;
    private Command backCommand;
    private Command submitCommand;
    private Command backCommand2;
    int selectedIndex;
    private Image avatarImage;
    private Image photoImage;
    private String detailText;
    private String followersCount;
    private String caption;
    private String emailAddress;
    private String password;
    private String caption2;
    private String countText;
    private String bio;
    private String statusMessage;
    private String iconUrl;
    private String countText2;
    private String avatarUrl;
    private String photoName;
    private boolean backPending;
    private boolean debounce;
    private int screenWidth;
    private int screenHeight;
    private int gapSmall;
    private int gapMedium;
    private int centerX;
    private int buttonY2;
    private int midRowY;
    private int bottomButtonY;
    private int exitY;
    private int buttonX;
    private int buttonY3;
    private int backX;
    private int backY;
    private int buttonRowY;
    private int cellHeight;
    private int marginTop;
    private int bottomY;
    private int maxVisible;
    private int gridOffsetX;
    private int visibleRows;
    private int columnsCount;
    private int gridX;
    private int fontHeight;
    private int cardW;
    private int candidateX;
    private int cardH;
    private int candidateY;
    private int cursorX;
    private int lineY;
    private int pointerX;
    private int pointerY;
    private int[][] spRegions;
    private int[][] altRegionTable;
    private int contentWidth;
    private int bottomBarHeight;
    private int listTop;
    static MIDlet midlet;
    private Image splashImage;
    private Image introImage;
    private RecordStore recordStore;
    private Image iconImage;
    private Image likeIcon;
    private Image[] thumbnails;
    private Image[] heartImages;
    static String currentUserId;
    private String[] feedNames;
    private String[] descriptions;
    private String[] dates;
    private String[] buttonLabels;
    private String[] buttonData;
    private String[] defaultTitles;
    private String[] defaultNames;
    private String[] defaultDescriptions;
    private String[] groupOnePhotoIds;
    private String[] commentTexts;
    private String[] captionList;
    private String[] dateList;
    private String[] commentList;
    private String[] groupTwoUserIds;
    private String[] descriptions2;
    private String[] groupTwoPhotoIds;
    private String[] commentTotals;
    private String[] authorNames;
    private String[] feedTitles;
    private String[] commentLikeTexts;
    private String[] followerNames;
    private String[] commentCommentTexts;
    private String[] likeCountTexts;
    private String[] commentCounts;
    private String[] commentCountTexts;
    private String[] commentBodies;
    private int[] itemX;
    private int[] columnWidths;
    private Image iconHome;
    private Image cursorImage;
    private Image commentIcon;
    private Image iconFeeds;
    private Image backgroundImage;
    private Image buttonImage;
    private Image buttonSheetAlt;
    private Image dotImage;
    private Image headerImage;
    private Image checkOffImage;
    private Image checkOnImage;
    private Image avatarFrame;
    private Image likeIcon2;
    private Image likeOnIcon;
    private Image iconImage2;
    private Image altIconImage;
    private int rightButtonX;
    private int leftButtonX;
    private int rightButtonY;
    private int leftButtonY;
    private boolean backPressed;
    private boolean actionPressed;
    private boolean editPressed;
    private boolean deletePressed;
    private boolean exitHovered;
    private boolean fourthButtonHit;
    private boolean copyPressed;
    private boolean movePressed;
    private boolean editingProfile;
    private boolean eighthButtonHit;
    private boolean avatarOn;
    private boolean commentOpen;
    boolean cursorHidden;
    private PhotoPicker photoPicker;
    PhotoEffectCanvas carousel;
    private PhotoEditor photoEditor;
    private SettingsScreen2 settingsScreen2;
    private TextRenderer textRenderer;
    private int frameIndex;
    private SettingsScreen settingsScreen;
    private long startTime;
    private boolean animating;
    private ItemScreen profileScreen;
    private SplashScreen splashScreen;
    private boolean actionReady;
    private int[] itemHeights;
    private int frameTick;
    private int currentIndex;
    String platformName;
    ErrorReporter appLauncher;
    private Image[] digitImages;
    private boolean loggedIn;
    private boolean helpPage2;
    private int stateId;
    private boolean refreshing;
    private String keyPad;
    private String commentText;
    private String userName;
    String baseUrl;
    private int attempts;
    private int columnPercent;
    private int row1Y;
    private int row2Y;
    private int row3Y;
    private int row4Y;
    private int loopIndex;
    private boolean indexChanged;
    private int bonusTimer;
    private String hintLabel;
    private int lastAction;
    private int actionCount;
    Image anim;
    private int pokeIndex;
    private boolean swapPending;
    int[] positionsY;
    int[] offsetsX;
    private boolean leftKeyHit;
    private boolean rightKeyHit;
    private boolean centerTopHit;
    private boolean centerBottomHit;
    private boolean selectKeyHit;
    private boolean rightSoftKeyHit;
    private int scrollPhase;
    private int itemSpacing;
    private int rightSlideX;
    private int boxHeight;
    private int boxY;
    private int iconSize;

    /**
     * A missing digit image or a record store failure propagates out and no canvas is created.
     * Failures inside the later try block are only printed and construction carries on.
     */
    MainCanvas(MIDlet app) throws IOException, RecordStoreException {
        super();
        this.loaded = false;
        this.busy = false;
        this.buttonHeld = false;
        this.commentsOpen = false;
        this.busy2 = false;
        this.actionPending = false;
        this.busy3 = false;
        this.animating2 = false;
        this.actionPending2 = false;
        this.ready = false;
        this.dirty = false;
        this.ignoreNextInput = false;
        this.waitText = "Please wait";
        this.myPhotosLabel = "My Photos";
        this.exitLabel = "Exit";
        this.editProfileLabel = "Edit Profile";
        this.feedsLabel = "Feeds";
        this.followLabel = "Follow";
        this.unfollowLabel = "Unfollow";
        this.errorLabel = "Error";
        this.blinkX = 22;
        // Pages count from 1. Case 17 of keyPressed treats currentPage == pageCount as the last
        // page.
        this.currentPage = 1;
        this.commentDelta = 0;
        this.hasPages = false;
        this.finished = false;
        this.lastUserId = null;
        this.selectedIndex = 0;
        this.avatarImage = null;
        this.photoImage = null;
        this.photoName = "";
        this.backPending = false;
        this.debounce = false;
        // Fixed at 320x240 and never read from getWidth()/getHeight(). centerX (160) and bottomY
        // (240 - 30 = 210) are computed from these, so they must be set first.
        this.screenWidth = 320;
        this.screenHeight = 240;
        this.gapSmall = 9;
        this.gapMedium = 30;
        this.centerX = this.screenWidth / 2;
        this.buttonY2 = 33;
        this.midRowY = 30;
        this.bottomButtonY = 60;
        this.exitY = 90;
        this.buttonX = 156;
        this.buttonY3 = 97;
        this.backX = 290;
        this.backY = 188;
        this.buttonRowY = 60;
        this.cellHeight = 0x45;
        this.marginTop = 30;
        this.bottomY = this.screenHeight - this.marginTop;
        this.maxVisible = 6;
        this.gridOffsetX = 0;
        this.visibleRows = 4;
        this.columnsCount = 4;
        this.gridX = 30;
        this.fontHeight = 22;
        this.cursorX = -20;
        this.lineY = 190;
        this.pointerX = 151;
        this.pointerY = 84;
        // Row 1, column 1 (89) is subtracted as the right button's width when rightButtonX is
        // computed below.
        this.spRegions = new int[][]{{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
        // Rows follow spRegions from index 2 onward, but several offsets differ (182 vs 183, 209
        // vs 212, 258 vs 257). The two tables are not interchangeable.
        this.altRegionTable = new int[][]{{136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
        this.contentWidth = 320;
        this.bottomBarHeight = 38;
        this.listTop = 25;
        this.recordStore = null;
        // Sized for exactly the three loading frames assigned in the try block below. Any slot
        // whose load failed stays null.
        this.heartImages = new Image[3];
        this.backPressed = false;
        this.actionPressed = false;
        this.editPressed = false;
        this.deletePressed = false;
        this.exitHovered = false;
        this.fourthButtonHit = false;
        this.copyPressed = false;
        this.movePressed = false;
        this.editingProfile = false;
        this.eighthButtonHit = false;
        this.avatarOn = false;
        this.commentOpen = false;
        this.cursorHidden = false;
        this.animating = true;
        this.actionReady = true;
        this.frameTick = 0;
        int[] presetY = new int[]{30, 120, 40, 140, 140, 40, 120, 30, 120, 40};
        int[] presetX = new int[]{35, 65, 90, 100, 100, 90, 65, 35, 65, 120};
        this.platformName = System.getProperty("microedition.platform");
        // Loaded outside the try block, so a missing digit image aborts the constructor with
        // IOException instead of leaving a null slot.
        this.digitImages = new Image[12];
        this.digitImages[0] = Image.createImage("/0.png");
        this.digitImages[1] = Image.createImage("/1.png");
        this.digitImages[2] = Image.createImage("/2.png");
        this.digitImages[3] = Image.createImage("/3.png");
        this.digitImages[4] = Image.createImage("/4.png");
        this.digitImages[5] = Image.createImage("/5.png");
        this.digitImages[6] = Image.createImage("/6.png");
        this.digitImages[7] = Image.createImage("/7.png");
        this.digitImages[8] = Image.createImage("/8.png");
        this.digitImages[9] = Image.createImage("/9.png");
        this.digitImages[10] = Image.createImage("/10.png");
        this.digitImages[11] = Image.createImage("/11.png");
        this.loggedIn = false;
        this.helpPage2 = false;
        this.refreshing = false;
        this.keyPad = null;
        this.baseUrl = "";
        this.attempts = 0;
        this.columnPercent = 55;
        this.row1Y = 30;
        this.row2Y = 70;
        this.row3Y = 110;
        this.row4Y = 205;
        this.loopIndex = 0;
        this.indexChanged = false;
        this.hintLabel = "";
        this.lastAction = 0;
        this.actionCount = 1;
        this.anim = null;
        this.swapPending = false;
        this.leftKeyHit = false;
        this.rightKeyHit = false;
        this.centerTopHit = false;
        this.centerBottomHit = false;
        this.selectKeyHit = false;
        this.rightSoftKeyHit = false;
        this.scrollPhase = 0;
        this.itemSpacing = 25;
        this.rightSlideX = 61;
        this.boxHeight = 88;
        this.boxY = 87;
        this.iconSize = 35;
        // Taken before any resources load, so elapsed time measured from startTime includes the
        // loading below.
        this.startTime = System.currentTimeMillis();
        this.setFullScreenMode(true);
        // The second argument creates the store on first run. Opening failures surface as
        // RecordStoreException from the constructor.
        this.recordStore = RecordStore.openRecordStore("Myindex11", true);
        this.photoPicker = new PhotoPicker(app, this);
        this.settingsScreen = new SettingsScreen(app, this);
        this.carousel = new PhotoEffectCanvas(app, this);
        this.photoEditor = new PhotoEditor(app, this);
        this.textRenderer = new TextRenderer();
        this.settingsScreen2 = new SettingsScreen2();
        // Assigned only after the screens above are built. While they are constructed, the static
        // field still holds its previous value, which is null on the first creation. ErrorReporter
        // is created afterwards and gets the assigned value.
        midlet = app;
        this.appLauncher = new ErrorReporter(midlet);
        CanvasProbe canvasProbe = new CanvasProbe(this);
        boolean repeatEvents = false;
        boolean pointerEvents = false;
        if (canvasProbe.hasPointerEvents()) {
            pointerEvents = true;
        }
        if (canvasProbe.hasRepeatEvents()) {
            repeatEvents = true;
        }
        if (pointerEvents) {
            this.cursorHidden = false;
        } else if (pointerEvents && repeatEvents) {
            this.cursorHidden = true;
        }
        // Loads run in order. If one throws, every field assigned after it stays null, and the
        // button positions at the end keep their default of 0.
        try {
            this.splashImage = Image.createImage("/twistlogo.png");
            this.introImage = Image.createImage("/splash.png");
            this.iconImage = Image.createImage("/strip.png");
            this.heartImages[0] = Image.createImage("/loading01.png");
            this.heartImages[1] = Image.createImage("/loading02.png");
            this.heartImages[2] = Image.createImage("/loading03.png");
            this.cursorImage = Image.createImage("/hand.png");
            this.backgroundImage = Image.createImage("/bgwall.png");
            this.buttonSheetAlt = Image.createImage("/icon_btn_focused.png");
            this.buttonImage = Image.createImage("/icon_btn.png");
            this.dotImage = Image.createImage("/list_bg.png");
            this.checkOffImage = Image.createImage("/upload.png");
            this.checkOnImage = Image.createImage("/uploadfocus.png");
            this.avatarFrame = Image.createImage("/pick_bg.png");
            this.headerImage = Image.createImage("/title_header.png");
            this.likeIcon2 = Image.createImage("/likeicon1.png");
            this.likeOnIcon = Image.createImage("/likeicon2.png");
            this.altIconImage = Image.createImage("/replay.png");
            this.iconImage2 = Image.createImage("/replayfocus.png");
            this.fromMenu = false;
            // Horizontal margin left on each side by the content area. With screenWidth and
            // contentWidth both 320 it is 0.
            int n = (this.screenWidth - this.contentWidth) / 2;
            // Right-aligns the button with a 2-pixel inset. For example, 320 - 0 - 2 - 89 = 229.
            this.rightButtonX = this.screenWidth - n - 2 - this.spRegions[1][1];
            // Bottom-aligns on the button image's height. For example, a 30-pixel image gives 240
            // - 0 - 2 - 30 = 208. This line needs buttonImage, so it must come after that load
            // succeeds.
            this.rightButtonY = this.screenHeight - n - 2 - this.buttonImage.getHeight();
            this.leftButtonX = n + 2;
            this.leftButtonY = this.screenHeight - n - 2 - this.buttonImage.getHeight();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Translates the key to a game action, then routes it by screenState. Most screens only raise
     * flags here, such as actionPressed, backPressed, commentsOpen and busy2. Some also forward
     * the game action to handleScreenKey.
     */
    public final void keyPressed(int n) {
        int n2;
        boolean z = false;
        int n3 = n;
        int n4 = this.getGameAction(n3);
        // Applies only when none of the digit key codes 48–57 has a game action. The value is then
        // rewritten: 106 becomes 35, 117 becomes 42, and 109, 114, 116, 121, 102, 103, 104, 118,
        // 98, 110 become 48 through 57 in that order.
        if (this.getGameAction(48) == 0 && this.getGameAction(49) == 0 && this.getGameAction(50) == 0 && this.getGameAction(51) == 0 && this.getGameAction(52) == 0 && this.getGameAction(53) == 0 && this.getGameAction(54) == 0 && this.getGameAction(55) == 0 && this.getGameAction(56) == 0 && this.getGameAction(57) == 0) {
            n2 = n4;
            if (n2 == 106) {
                n2 = 35;
                z = true;
            }
            if (n2 == 117) {
                n2 = 42;
                z = true;
            }
            if (n2 == 109) {
                n2 = 48;
                z = true;
            }
            int n5 = n2;
            if (n5 == 114) {
                n2 = 49;
                z = true;
            }
            int n6 = n2;
            if (n6 == 116) {
                n2 = 50;
                z = true;
            }
            int n7 = n2;
            // z records that an earlier mapping already fired. The guarded checks run only when
            // none has, so each value is rewritten at most once.
            if (n7 == 121 && !z) {
                n2 = 51;
                z = true;
            }
            int n8 = n2;
            if (n8 == 102 && !z) {
                n2 = 52;
                z = true;
            }
            int n9 = n2;
            if (n9 == 103 && !z) {
                n2 = 53;
                z = true;
            }
            int n10 = n2;
            if (n10 == 104 && !z) {
                n2 = 54;
                z = true;
            }
            int n11 = n2;
            if (n11 == 118 && !z) {
                n2 = 55;
                z = true;
            }
            int n12 = n2;
            if (n12 == 98 && !z) {
                n2 = 56;
                z = true;
            }
            int n13 = n2;
            if (n13 == 110 && !z) {
                n2 = 57;
                z = true;
            }
            n4 = n2;
        }
        // Soft keys are matched against the raw key code n3. Directions and FIRE are matched
        // against n4, the game action after any rewriting.
        switch (MainCanvas.screenState) {
            case 2: {
                if (n4 == 8) {
                    return;
                }
                return;
            }
            case 3: {
                // FIRE (game action 8) only sets buttonHeld. Nothing is drawn or switched here.
                if (n4 == 8) {
                    this.buttonHeld = true;
                    return;
                }
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 4: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 5: {
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 6: {
                if (n4 == 8) {
                    this.buttonHeld = true;
                    return;
                }
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 7: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 8: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                } else if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                }
                // Both soft keys still reach handleScreenKey after their flag is set. This screen
                // reacts to them in both places.
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            // Any key at all, soft or not, sets actionPressed on this screen.
            case 12: {
                this.actionPressed = true;
                return;
            }
            case 13: {
                // Gate for lists longer than four items. Keys are dropped while attempts is not a
                // multiple of 4 and bonusTimer is nonzero. For example, with attempts 5 and
                // bonusTimer 3, 5 % 4 = 1 and the key is dropped. Attempts 0, 4 or 8 pass.
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        return;
                    }
                    // Because of else-if, the left soft key is not checked while pageCount > 1 and
                    // bonusTimer != 0. In that state only the right soft key can raise a flag.
                    if (this.pageCount > 1 && this.bonusTimer != 0) {
                        if (n3 == KeyCodes.rightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleScreenKey(MainCanvas.screenState, n4);
                    return;
                }
                // For four items or fewer, every key is dropped until attempts equals itemCount
                // exactly.
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyCodes.rightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 16: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0) {
                        if (n3 == KeyCodes.rightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleScreenKey(MainCanvas.screenState, n4);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyCodes.rightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 17: {
                // The right soft key is honoured only when a later page exists. The left soft key
                // is honoured only when scrollPos is nonzero. The two checks are independent and
                // the key is always forwarded.
                if (this.pageCount > 1 && this.currentPage != this.pageCount && n3 == KeyCodes.rightSoftKey(this)) {
                    this.commentsOpen = true;
                }
                if (this.scrollPos != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 19: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0) {
                        if (n3 == KeyCodes.rightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleScreenKey(MainCanvas.screenState, n4);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyCodes.rightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 21: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0) {
                        if (n3 == KeyCodes.rightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleScreenKey(MainCanvas.screenState, n4);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyCodes.rightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyCodes.leftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 29: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                } else if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                }
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 31: {
                if (n3 != KeyCodes.leftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            case 34: {
                this.handleScreenKey(MainCanvas.screenState, n4);
                return;
            }
            case 39: {
                if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                }
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                }
                // RIGHT (5) and LEFT (2) raise the same flags that the soft keys raise on the
                // paged grid screens.
                if (n4 == 5) {
                    this.commentsOpen = true;
                }
                if (n4 != 2) return;
                this.busy2 = true;
                return;
            }
            case 41: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                }
                if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 42: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 43: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 45: {
                if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                }
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            // Game actions are tested before soft keys, so a soft key that also reports RIGHT,
            // LEFT or FIRE is taken as that direction. FIRE and the left soft key both set
            // selectKeyHit.
            case 46: {
                if (n4 == 5) {
                    this.rightKeyHit = true;
                    return;
                }
                if (n4 == 2) {
                    this.leftKeyHit = true;
                    return;
                }
                if (n4 == 8) {
                    this.selectKeyHit = true;
                    return;
                }
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.selectKeyHit = true;
                    return;
                }
                if (n3 != KeyCodes.rightSoftKey(this)) return;
                this.rightSoftKeyHit = true;
                return;
            }
            case 49: {
                if (n3 == KeyCodes.leftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyCodes.rightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                // FIRE is turned into a touch at the keyboard cursor (pointerX, pointerY), so the
                // same pointerPressed path handles both input styles.
                if (n4 == 8) {
                    this.pointerPressed(this.pointerX, this.pointerY);
                    return;
                }
                // The cursor has two vertical positions. DOWN moves it to 120 and UP back to 84,
                // the value set in the constructor.
                if (n4 == 6) {
                    this.pointerY = 120;
                    return;
                }
                if (n4 != 1) return;
                this.pointerY = 84;
                return;
            }
            case 50: {
                if (n3 != KeyCodes.leftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            case 51: {
                if (n3 != KeyCodes.leftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            // Unlisted screens, including the starting state 1, ignore all keys.
            default: {
                return;
            }
        }
    }

}
