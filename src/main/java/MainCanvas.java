import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Full-screen canvas whose key handling is dispatched on the static screenState. Layout values
 * assume a fixed 320x240 screen rather than the size the device reports.
 */
final class MainCanvas extends Canvas implements Runnable, CommandListener {
    private int pageStart;
    private int pageEnd;
    private int listScreen;
    private int commentsReturnState;
    private int commentsSource;
    /**
     * Static, so every MainCanvas shares one screen value. keyPressed has no case for the starting
     * value 1, so keys are ignored until it changes.
     */
    static int screenState = 1;
    private boolean loaded;
    boolean busy = false;
    private boolean buttonHeld = false;
    private boolean commentsOpen = false;
    private boolean busy2 = false;
    boolean actionPending = false;
    private boolean busy3 = false;
    private boolean animating2 = false;
    private boolean actionPending2 = false;
    private boolean reloadComments = false;
    boolean dirty = false;
    boolean ignoreNextInput = false;
    // The key and the touch whose press this canvas received and whose release has not come yet.
    private int heldKey = 0;
    private boolean pointerHeld = false;
    private String waitText = "Please wait";
    private String myPhotosLabel;
    private String exitLabel;
    private String editProfileLabel;
    private String feedsLabel = "Feeds";
    private String followLabel = "Follow";
    private String unfollowLabel = "Unfollow";
    private String errorLabel = "Error";
    private int itemCount;
    private int commentCount;
    private int pageCount;
    private int followState;
    private int blinkX = 22;
    private int currentPage = 1;
    private int commentDelta = 0;
    boolean inputActive;
    private boolean openedFromMenu;
    private boolean hasPages = false;
    private boolean fromOwnFeed = false;
    private int selectedIndex2;
    private Form form;
    private Form editForm;
    private String lastUserId = null;
    private TextField titleField;
    private TextField bodyField;
    private Command okCommand;
    private Command backCommand;
    private Command submitCommand;
    private Command backCommand2;
    int selectedIndex = 0;
    private Image avatarImage = null;
    private Image photoImage = null;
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
    private String photoName = "";
    private boolean feedCached = false;
    private boolean profileCached = false;
    private int screenWidth = 320;
    private int screenHeight = 240;
    private int gapSmall;
    private int gapMedium = 30;
    private int centerX = screenWidth / 2;
    private int buttonY2 = 33;
    private int midRowY = 30;
    private int bottomButtonY = 60;
    private int exitY;
    private int buttonX = 156;
    private int buttonY3 = 97;
    private int backX = 290;
    private int backY = 188;
    private int buttonRowY = 60;
    private int cellHeight = 69;
    private int marginTop;
    private int bottomY = screenHeight - marginTop;
    private int maxVisible = 6;
    private int gridOffsetX = 0;
    private int visibleRows = 4;
    private int columnsCount = 4;
    private int gridX = 30;
    private int fontHeight = 22;
    private int cardW;
    private int candidateX;
    private int cardH;
    private int candidateY;
    private int cursorX = -20;
    private int cursorY = 190;
    private int pointerX = 151;
    private int pointerY = 84;
    private int[][] spRegions = {{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15},
            {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    private int[][] altRegionTable = {{136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15},
            {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    private int contentWidth;
    private int bottomBarHeight = 38;
    private int listTop = 25;
    static MIDlet midlet;
    private Image splashImage;
    private Image introImage;
    private RecordStore recordStore = null;
    private Image iconImage;
    private Image likeIcon;
    private Image[] thumbnails;
    private Image[] heartImages;
    static String currentUserId;
    private String[] feedNames = null;
    private String[] descriptions = null;
    private String[] dates = null;
    private String[] buttonLabels = null;
    private String[] buttonData;
    private String[] defaultTitles = null;
    private String[] defaultNames = null;
    private String[] defaultDescriptions = null;
    private String[] groupOnePhotoIds = null;
    private String[] commentTexts = null;
    private String[] captionList = null;
    private String[] dateList = null;
    private String[] commentList = null;
    private String[] groupTwoUserIds = null;
    private String[] descriptions2 = null;
    private String[] groupTwoPhotoIds = null;
    private String[] commentTotals = null;
    private String[] authorNames = null;
    private String[] feedTitles = null;
    private String[] commentLikeTexts = null;
    private String[] followerNames = null;
    private String[] commentCommentTexts = null;
    private String[] likeCountTexts = null;
    private String[] commentCounts = null;
    private String[] commentCountTexts = null;
    private String[] commentBodies = null;
    private int[] itemX;
    private int[] itemY;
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
    boolean cursorHidden;
    private NetworkController photoPicker;
    PhotoEffectCanvas carousel;
    private VideoCaptureCanvas photoEditor;
    private TextExtractor settingsScreen2;
    private BitmapFont textRenderer;
    private int frameIndex;
    private FileBrowser settingsScreen;
    private long startTime;
    private boolean animating = true;
    private boolean actionReady = true;
    private int[] itemHeights;
    private int retryAction = 0;
    private int currentIndex;
    String platformName;
    SplashCanvas appLauncher;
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
    private String screenTitle;
    private int lastAction;
    private int actionCount;
    Image bannerImage;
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

    private String[] activeIds = null;
    private String[] activeOwners = null;
    private String[] activeLinks = null;
    private String[] activeNames = null;
    private String[] feedIds = null;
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
    private String nextCursor;
    private boolean fastClick = false;
    private String[] commentAuthors = null;
    private String[] itemIds = null;
    private String[] itemLinks = null;
    private boolean layoutDone;
    private boolean atEdge;
    private int hitIndex;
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
        this.reloadComments = false;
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
        this.fromOwnFeed = false;
        this.lastUserId = null;
        this.selectedIndex = 0;
        this.avatarImage = null;
        this.photoImage = null;
        this.photoName = "";
        this.feedCached = false;
        this.profileCached = false;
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
        this.cursorY = 190;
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
        this.retryAction = 0;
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
        this.screenTitle = "";
        this.lastAction = 0;
        this.actionCount = 1;
        this.bannerImage = null;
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
        this.photoPicker = new NetworkController(app, this);
        this.settingsScreen = new FileBrowser(app, this);
        this.carousel = new PhotoEffectCanvas(app, this);
        this.photoEditor = new VideoCaptureCanvas(app, this);
        this.textRenderer = new BitmapFont();
        this.settingsScreen2 = new TextExtractor();
        // Assigned only after the screens above are built. While they are constructed, the static
        // field still holds its previous value, which is null on the first creation. SplashCanvas
        // is created afterwards and gets the assigned value.
        midlet = app;
        this.appLauncher = new SplashCanvas(midlet);
        boolean repeatEvents = false;
        boolean pointerEvents = false;
        if (this.hasPointerEvents()) {
            pointerEvents = true;
        }
        if (this.hasRepeatEvents()) {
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
            this.openedFromMenu = false;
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
     * the game action to handleKeyPress.
     */
    public final void keyPressed(int n) {
        this.heldKey = n;
        int n2;
        boolean z = false;
        int n3 = n;
        int n4 = this.getGameAction(n3);
        // Applies only when none of the digit key codes 48–57 has a game action. The key code is
        // then rewritten: 106 becomes 35, 117 becomes 42, and 109, 114, 116, 121, 102, 103, 104,
        // 118, 98, 110 become 48 through 57 in that order.
        if (this.getGameAction(48) == 0 && this.getGameAction(49) == 0 && this.getGameAction(50) == 0 && this.getGameAction(51) == 0 && this.getGameAction(52) == 0 && this.getGameAction(53) == 0 && this.getGameAction(54) == 0 && this.getGameAction(55) == 0 && this.getGameAction(56) == 0 && this.getGameAction(57) == 0) {
            n2 = n3;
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
            n3 = n2;
        }
        // Soft keys are matched against the key code n3, which the rewriting above leaves alone
        // for them. Directions and FIRE are matched against n4, the game action.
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
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 4: {
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 5: {
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 6: {
                if (n4 == 8) {
                    this.buttonHeld = true;
                    return;
                }
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 7: {
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 8: {
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                } else if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                // Both soft keys still reach handleKeyPress after their flag is set. This screen
                // reacts to them in both places.
                this.handleKeyPress(MainCanvas.screenState, n4);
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
                        if (n3 == KeyBindings.getRightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, n4);
                    return;
                }
                // For four items or fewer, every key is dropped until attempts equals itemCount
                // exactly.
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyBindings.getRightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 16: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0) {
                        if (n3 == KeyBindings.getRightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, n4);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyBindings.getRightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 17: {
                // The right soft key is honoured only when a later page exists. The left soft key
                // is honoured only when pageStart is nonzero. The two checks are independent and
                // the key is always forwarded.
                if (this.pageCount > 1 && this.currentPage != this.pageCount && n3 == KeyBindings.getRightSoftKey(this)) {
                    this.commentsOpen = true;
                }
                if (this.pageStart != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 19: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0) {
                        if (n3 == KeyBindings.getRightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, n4);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyBindings.getRightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 21: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0) {
                        if (n3 == KeyBindings.getRightSoftKey(this)) {
                            this.commentsOpen = true;
                        }
                    } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                        this.busy2 = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, n4);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.bonusTimer != 0) {
                    if (n3 == KeyBindings.getRightSoftKey(this)) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.busy2 = true;
                }
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 29: {
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                } else if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 31: {
                if (n3 != KeyBindings.getLeftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            case 34: {
                this.handleKeyPress(MainCanvas.screenState, n4);
                return;
            }
            case 39: {
                if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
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
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                }
                if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 42: {
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 43: {
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 45: {
                if (n3 == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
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
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.selectKeyHit = true;
                    return;
                }
                if (n3 != KeyBindings.getRightSoftKey(this)) return;
                this.rightSoftKeyHit = true;
                return;
            }
            case 49: {
                if (n3 == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (n3 == KeyBindings.getRightSoftKey(this)) {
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
                if (n3 != KeyBindings.getLeftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            case 51: {
                if (n3 != KeyBindings.getLeftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            // Unlisted screens, including the starting state 1, ignore all keys.
            default: {
                return;
            }
        }
    }


	/**
	 * Handles a key release for the current screen. Soft keys are compared by key code through
	 * KeyBindings; arrows and FIRE are compared by game action.
	 */
	public final void keyReleased(int keyCode) {
		// A key whose press chose a Form's or another screen's command comes back here as a lone
		// release, which is dropped; it is the input that ignoreNextInput waits for.
		if (keyCode != heldKey) {
			ignoreNextInput = false;
			return;
		}
		heldKey = 0;
		// Game action codes follow Canvas: 2 is LEFT, 5 is RIGHT, 8 is FIRE.
		int gameAction = getGameAction(keyCode);
		// Every press and hold flag is cleared first, so any release ends them all, whichever key
		// it was. A branch below that sets a flag, like actionPending, overrides this.
		leftKeyHit = false;
		rightKeyHit = false;
		centerTopHit = false;
		centerBottomHit = false;
		backPressed = false;
		actionPressed = false;
		buttonHeld = false;
		commentOpen = false;
		avatarOn = false;
		actionPending2 = false;
		busy3 = false;
		rightSoftKeyHit = false;
		selectKeyHit = false;
		commentsOpen = false;
		busy2 = false;
		actionPending = false;
		// Labelled so the retryAction switch in case 41 can leave the outer switch directly with
		// break dispatch.
		dispatch: switch (screenState) {
		// Releases here do nothing beyond the flag reset above.
		case 2:
			return;

		case 3:
			if (gameAction == 8) {
				try {
					buttonHeld = false;
					// An empty store means no login has been saved yet.
					if (recordStore.getNumRecords() == 0) {
						showRegistrationForm();
					} else {
						// Record IDs start at 1, so this is the first record added; its bytes are
						// decoded with the platform default encoding.
						byte[] body = recordStore.getRecord(1);
						lastUserId = new String(body, 0, body.length);
						dispatchAction(1, "");
					}
				} catch (RecordStoreNotOpenException recordstorenotopenexception) {
					recordstorenotopenexception.printStackTrace();
				} catch (InvalidRecordIDException invalidrecordidexception) {
					invalidrecordidexception.printStackTrace();
				} catch (RecordStoreException recordstoreexception) {
					recordstoreexception.printStackTrace();
				}
			}
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				screenState = 7;
				return;
			}
			break;

		case 4:
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				actionPressed = false;
				busy = false;
				// The picker is flagged for reload before going back to screen 3.
				photoPicker.cancelled = true;
				screenState = 3;
				return;
			}
			break;

		case 5:
			handleKeyRelease(screenState, gameAction);
			return;

		case 6:
			if (gameAction == 8) {
				buttonHeld = false;
				screenState = 8;
				return;
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 5;
				return;
			}
			break;

		case 7:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				SplashCanvas.showCanvas(midlet, appLauncher);
				return;
			}
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				if (!openedFromMenu) {
					screenState = 3;
					return;
				}
				screenState = 5;
				return;
			}
			break;

		case 8:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 5;
			}
			// handleKeyRelease gets the state just set above, so after the action key the release
			// is handled as screen 5.
			handleKeyRelease(screenState, gameAction);
			return;

		// Any key release leaves this screen; animating2 decides the target.
		case 12:
			actionPressed = false;
			if (!animating2) {
				screenState = 5;
				return;
			}
			screenState = 34;
			return;

		// List screens: the soft keys page through the items four at a time.
		case 13:
			if (itemCount > 4) {
				// Paging is refused while remote items exist and the loaded count is not a whole
				// number of four-item pages.
				if (attempts % 4 != 0 && bonusTimer != 0) {
					break;
				}
				// With remote items, forward fetching stops at page 3; from there only the
				// step-back branch below can act.
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(14, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					// keyCode is overwritten so the gridOffsetX == 4 check below does not also
					// treat this same release as the action key. Stepping back can leave
					// gridOffsetX at 4.
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					// pageEnd always comes out equal to the old gridOffsetX. For example,
					// gridOffsetX 8 and visibleRows 12 give pageStart 4 and pageEnd 8, a four-item
					// window one page back.
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 13;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(9, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (attempts == itemCount) {
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(14, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 13;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(9, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		// Same paging as screen 13, fetching with action 15 and reloading with action 10.
		case 16:
			if (itemCount > 4) {
				if (attempts % 4 != 0 && bonusTimer != 0) {
					break;
				}
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(15, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 16;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					cardW = 80;
					cardH = 52;
					candidateX = 80;
					candidateY = 52;
					resetBrowseState();
					dispatchAction(10, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (attempts == itemCount) {
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridOffsetX += 4;
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(15, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 16;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(10, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		case 17:
			// Forward paging only runs while the current page is not the last one.
			if (pageCount > 1 && currentPage != pageCount && keyCode == KeyBindings.getRightSoftKey(this)) {
				cardW = 80;
				cardH = 52;
				candidateX = 80;
				candidateY = 52;
				currentPage++;
				commentsOpen = false;
				pageStart += 4;
				if (visibleRows < itemCount) {
					if (itemCount - visibleRows < 4) {
						// The last page may be short. With itemCount 10, visibleRows 8 and
						// pageStart moved to 8, pageEnd becomes 8 + 10 - 8 = 10.
						pageEnd = pageStart + itemCount - visibleRows;
					} else {
						pageEnd += 4;
					}
				}
				// gridOffsetX has to follow pageStart, because the step-back below derives its
				// window from gridOffsetX.
				gridOffsetX = pageStart;
				visibleRows = pageEnd;
			}
			// A pageStart of 0 is the first page, so there is nothing to step back to.
			if (pageStart != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
				pageStart = gridOffsetX - 4;
				pageEnd = visibleRows - (visibleRows - gridOffsetX);
				currentPage--;
				gridOffsetX = pageStart;
				visibleRows = pageEnd;
				busy2 = false;
				screenState = 17;
			}
			handleKeyRelease(screenState, gameAction);
			return;

		// Same paging as screen 13, fetching with action 18 and reloading with action 11.
		case 19:
			if (itemCount > 4) {
				if (attempts % 4 != 0 && bonusTimer != 0) {
					break;
				}
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(18, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 19;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(11, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (attempts == itemCount) {
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(18, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 19;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(11, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		// Same paging as screen 13, fetching with action 22 and reloading with action 20.
		case 21:
			if (itemCount > 4) {
				if (attempts % 4 != 0 && bonusTimer != 0) {
					break;
				}
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(22, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 21;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(20, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (attempts == itemCount) {
				if (pageCount > 1 && bonusTimer != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						cardW = 80;
						cardH = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(22, "");
						commentsOpen = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || bonusTimer == 0) && (gridOffsetX != 0 && currentPage < 4 || bonusTimer == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 21;
					screenState = 17;
					busy2 = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(20, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			break;

		case 29:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				// Both scroll positions are reset before going back to commentsReturnState.
				commentDelta = 0;
				lastAction = 0;
				currentIndex = frameIndex;
				screenState = commentsReturnState;
			} else if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				backPressed = false;
				dispatchAction(38, "");
			}
			handleKeyRelease(screenState, gameAction);
			return;

		case 31:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				if (reloadComments) {
					dispatchAction(32, "");
					reloadComments = false;
					return;
				}
				if (fromOwnFeed) {
					// Only a "Deleted Successfully" status with fromOwnFeed set reloads list 20;
					// every other outcome goes to screen 29.
					if (statusMessage.compareTo("Commented Successfully") == 0) {
						screenState = 29;
						return;
					}
					if (statusMessage.compareTo("Deleted Successfully") == 0) {
						resetBrowseState();
						animating2 = false;
						dispatchAction(20, "");
						feedCached = false;
						return;
					}
					screenState = 29;
					return;
				}
				if (statusMessage.compareTo("Commented Successfully") == 0) {
					screenState = 29;
					return;
				}
				screenState = 29;
				return;
			}
			break;

		case 34:
			handleKeyRelease(screenState, gameAction);
			return;

		case 39:
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				showInputForm();
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 29;
			}
			// RIGHT selects choice 2 and LEFT selects choice 1.
			if (gameAction == 5) {
				commentsOpen = false;
				actionCount = 2;
			}
			if (gameAction == 2) {
				busy2 = false;
				actionCount = 1;
			}
			break;

		case 41:
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				actionPressed = false;
				busy = false;
				photoPicker.cancelled = true;
				screenState = 7;
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				backPressed = false;
				switch (retryAction) {
				case 1:
					dispatchAction(1, "");
					break dispatch;
				case 2:
					dispatchAction(10, "");
					break dispatch;
				case 3:
					dispatchAction(11, "");
					break dispatch;
				case 4:
					dispatchAction(9, "");
					break dispatch;
				case 5:
					dispatchAction(20, "");
					break dispatch;
				case 6:
					// These two list types record the return and follow-on screens before
					// dispatching action 23.
					commentsReturnState = 16;
					commentsSource = 26;
					dispatchAction(23, "");
					// Set after the reset at the top of the method, so it stays true once this
					// release returns.
					actionPending = true;
					break dispatch;
				case 7:
					commentsReturnState = 19;
					commentsSource = 27;
					dispatchAction(23, "");
					actionPending = true;
					break;
				default:
					break;
				}
				return;
			}
			break;

		case 42:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 5;
				return;
			}
			break;

		case 43:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				dirty = false;
				screenState = 5;
				return;
			}
			break;

		case 45:
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				loggedIn = true;
				// Back only loads the login when helpPage2 is already set. loggedIn then
				// makes the next action release stay on this screen and just clear the flag.
				if (helpPage2) {
					try {
						backPressed = false;
						if (recordStore.getNumRecords() == 0) {
							screenState = 3;
						} else {
							byte[] body = recordStore.getRecord(1);
							lastUserId = new String(body, 0, body.length);
							photoPicker.cancelled = false;
							dispatchAction(1, "");
						}
					} catch (RecordStoreException recordstoreexception) {
						recordstoreexception.printStackTrace();
					}
					helpPage2 = false;
				}
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				// helpPage2 is cleared before the check, so a later back release does nothing
				// until it is set again.
				helpPage2 = false;
				// With no earlier back release, action loads the stored login; an empty store
				// falls back to screen 3.
				if (!loggedIn) {
					try {
						backPressed = false;
						if (recordStore.getNumRecords() == 0) {
							screenState = 3;
							break;
						}
						byte[] body = recordStore.getRecord(1);
						lastUserId = new String(body, 0, body.length);
						photoPicker.cancelled = false;
						dispatchAction(1, "");
						return;
					} catch (RecordStoreException recordstoreexception) {
						recordstoreexception.printStackTrace();
						return;
					}
				}
				screenState = 45;
				loggedIn = false;
				return;
			}
			break;

		case 46:
			leftKeyHit = false;
			rightKeyHit = false;
			centerTopHit = false;
			centerBottomHit = false;
			if (gameAction == 5) {
				selectedIndex++;
				cursorX += 25;
				// Slots sit 25 pixels apart. Index 11 is at -20 + 11 * 25 = 255, and the next step
				// to 280 wraps back to -20.
				if (cursorX > 275) {
					cursorX = -20;
				}
				// Past the last effect, the index and the cursor both go back to the first slot.
				if (selectedIndex > carousel.effectCount) {
					selectedIndex = 0;
					cursorX = -20;
				}
				carousel.applyEffect();
				repaint();
			} else if (gameAction == 2) {
				leftKeyHit = false;
				selectedIndex--;
				cursorX -= 25;
				if (cursorX < -20) {
					cursorX = 255;
				}
				// Wrapping left lands on index 11, the slot at x 255.
				if (selectedIndex < 0) {
					selectedIndex = 11;
					cursorX = 255;
				}
				carousel.applyEffect();
			} else if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				selectKeyHit = false;
				screenState = 49;
			} else if (keyCode == KeyBindings.getRightSoftKey(this) && !ignoreNextInput) {
				// The exit is ignored once after FileBrowser hands the photo over, as that
				// screen's soft key release comes here.
				rightSoftKeyHit = false;
				cursorX = -20;
				cursorY = 190;
				screenState = 5;
			} else if (gameAction == 8) {
				selectKeyHit = false;
				screenState = 49;
				cursorX = -20;
				cursorY = 190;
			}
			// Every release on this screen clears ignoreNextInput, whichever key it was.
			ignoreNextInput = false;
			return;

		case 49:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 46;
				return;
			}
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				screenState = 7;
				return;
			}
			if (gameAction == 8) {
				// FIRE is replayed as a tap at the fixed point pointerX, pointerY, initialised
				// to 151, 84.
				pointerReleased(pointerX, pointerY);
				return;
			}
			break;

		case 50:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 49;
				return;
			}
			break;

		case 51:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 49;
				return;
			}
			break;

		default:
			break;
		}
	}

    /**
     * This method only records which controls a press landed on; the flags are read and acted on
     * elsewhere. States with no case here ignore presses, and this method never clears a flag set
     * by an earlier press.
     */
    protected final void pointerPressed(int x, int y) {
        this.pointerHeld = true;
        switch (screenState) {

            case 49:

                // Bounds in state 49 are inclusive, so a press on an exact edge pixel counts. Most
                // other states use strict comparisons that exclude it.
                if (x >= this.rightButtonX && x <= this.rightButtonX + this.spRegions[0][1] && y >= this.rightButtonY && y <= this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = true;
                }

                if (x >= this.leftButtonX && x <= this.leftButtonX + this.spRegions[0][1] && y >= this.leftButtonY && y <= this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = true;
                }

                // Both centre buttons are 89 wide and centred: at width 320 the span is x
                // 115..204. The top one sits at a third of the spare height, the lower one at
                // half.
                if (x >= (this.screenWidth - this.spRegions[1][1]) / 2 && x <= this.spRegions[1][1] + (this.screenWidth - this.spRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 3 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 3) {
                    this.centerTopHit = true;
                }

                // This is checked independently of the check above. If the image is tall enough
                // for the two rows to overlap, one press sets both flags.
                if (x >= (this.screenWidth - this.spRegions[1][1]) / 2 && x <= this.spRegions[1][1] + (this.screenWidth - this.spRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 2 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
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
                if (x >= this.itemSpacing * this.screenWidth / 100 && x <= this.itemSpacing * this.screenWidth / 100 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.selectKeyHit = true;
                } else if (x >= this.rightSlideX * this.screenWidth / 100 && x <= this.rightSlideX * this.screenWidth / 100 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.rightSoftKeyHit = true;
                } else if (x >= this.boxHeight * this.screenWidth / 100 && x <= this.boxHeight * this.screenWidth / 100 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.rightKeyHit = true;
                } else if (x >= 0 && x <= 0 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    // The edge button is pinned to x 0..39 and checked last, so where it overlaps
                    // a percent-placed button, that button takes the press.
                    this.leftKeyHit = true;
                }
                break;
            case 29:
                // The middle button is 39 wide and centred: at width 320 it spans x 140..179, both
                // ends excluded.
                if ((x > (this.screenWidth - this.spRegions[0][1]) / 2 & x < (this.screenWidth - this.spRegions[0][1]) / 2 + this.spRegions[0][1]) && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.busy3 = true;
                }

                // Tabs are checked whatever the middle button result, so one press can mark both.
                markTopTabPressed(x, y);

                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = true;
                }

                // This button is 89 wide, starts 10 pixels left of the left button and sits one
                // bottom bar height (38) above it.
                if ((x > this.leftButtonX - 10 & x < this.leftButtonX - 10 + this.spRegions[1][1]) && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.actionPending2 = true;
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

                if (x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spRegions[1][1] && y > this.midRowY && y < this.midRowY + this.buttonImage.getHeight()) {
                    this.editPressed = true;
                }

                // Delete is only reachable while followState is below 2, and its hit area reaches
                // 10 pixels below the image.
                if (this.followState < 2 && x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spRegions[1][1] && y > this.bottomButtonY && y < this.bottomButtonY + this.buttonImage.getHeight() + 10) {
                    this.deletePressed = true;
                }
                break;
            case 8:
                markTopTabPressed(x, y);

                // The avatar row is a tenth of the screen height above the vertical centre, and
                // the comment row below is the same distance under it: 24 pixels each way at
                // height 240.
                if (x > (this.screenWidth - this.spRegions[1][1]) / 2 && x < (this.screenWidth - this.spRegions[1][1]) / 2 + this.spRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.avatarOn = true;
                }

                if (x > (this.screenWidth - this.spRegions[1][1]) / 2 && x < (this.screenWidth - this.spRegions[1][1]) / 2 + this.spRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 + this.buttonImage.getHeight()) {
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

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spRegions[1][1] && y > this.row1Y && y < this.row1Y + this.buttonImage.getHeight()) {

                    // findItemAt is asked for an item whenever the row-one area is hit. Only a
                    // non-negative index arms actionPending, but editPressed is set either way.
                    this.selectedIndex2 = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                    if (this.selectedIndex2 >= 0) {
                        this.actionPending = true;
                    }

                    this.editPressed = true;
                }

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spRegions[1][1] && y > this.row2Y && y < this.row2Y + this.buttonImage.getHeight()) {

                    this.deletePressed = true;
                }

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spRegions[1][1] && y > this.row3Y && y < this.row3Y + this.buttonImage.getHeight()) {

                    this.exitHovered = true;
                }

                // Row four holds five 39-wide buttons side by side, starting at x offset
                // buttonRowY; the shifts multiply by 2 and 4. With buttonRowY 60 the spans are
                // 60..99, 99..138, 138..177, 177..216 and 216..255. Because the bounds are strict,
                // a press on a shared edge such as 99 hits none of them.
                if (x > this.buttonRowY && x < this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.fourthButtonHit = true;
                }

                if (x > this.spRegions[0][1] + this.buttonRowY && x < this.spRegions[0][1] + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.copyPressed = true;
                }

                if (x > (this.spRegions[0][1] << 1) + this.buttonRowY && x < (this.spRegions[0][1] << 1) + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.movePressed = true;
                }

                if (x > this.spRegions[0][1] * 3 + this.buttonRowY && x < this.spRegions[0][1] * 3 + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.editingProfile = true;
                }

                if (x > (this.spRegions[0][1] << 2) + this.buttonRowY && x < (this.spRegions[0][1] << 2) + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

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

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.busy2 = true;
                }
                break;
            case 17:

                markFilterTabsPressed(x, y);

                // State 17 has no attempts gate. It looks items up with pageStart and pageEnd
                // instead of gridOffsetX and visibleRows.
                this.selectedIndex2 = this.findItemAt(x, y, this.pageStart, this.pageEnd);

                if (this.selectedIndex2 >= 0) {
                    this.actionPending = true;
                }

                // The left button is live until the last page is reached; the right one only when
                // pageStart is not 0.
                if (this.pageCount > 1 && this.currentPage != this.pageCount) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.pageStart != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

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

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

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

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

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

                    if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.commentsOpen = true;
                        this.commentsOpen = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.busy2 = true;
                }
        }
    }

    static {
        // Starts in state 1, which has no case in pointerPressed, so presses are ignored until the
        // state is changed.
        screenState = 1;
    }

    /**
     * Handles a touch release for the current screenState. Each screen tests its own button
     * rectangles; most hits change screenState or dispatch a numbered action.
     */
    protected final void pointerReleased(int x, int y) {
        // A click that chose a Form's command comes here as a release with no press; it is
        // dropped as a lone key release is.
        if (!this.pointerHeld) {
            this.ignoreNextInput = false;
            return;
        }
        this.pointerHeld = false;
        // Every pressed flag is cleared first, so a press highlight drops on any release, even one
        // outside all buttons.
        this.leftKeyHit = false;
        this.rightKeyHit = false;
        this.centerTopHit = false;
        this.centerBottomHit = false;
        this.backPressed = false;
        this.actionPressed = false;
        this.buttonHeld = false;
        this.commentOpen = false;
        this.avatarOn = false;
        this.actionPending2 = false;
        this.busy3 = false;
        this.rightSoftKeyHit = false;
        this.selectKeyHit = false;
        this.commentsOpen = false;
        this.busy2 = false;
        this.actionPending = false;
        // The label lets cases of a nested switch leave this switch directly.
        handled: switch (MainCanvas.screenState) {
            case 3: {
                // Hit tests use strict comparisons, so the edge pixels of a button miss. Width
                // comes from spRegions; height is the whole sprite's.
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    try {
                        this.backPressed = false;
                        // Record 1 holds the stored user id. An empty store starts registration
                        // instead.
                        if (this.recordStore.getNumRecords() == 0) {
                            this.showRegistrationForm();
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
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 7;
                }
                // The wide button is centred on screen. For example, (320 - 89) / 2 = 115, giving
                // x 115..204.
                if (x > (this.screenWidth - this.spRegions[1][1]) / 2 && x < this.spRegions[1][1] + (this.screenWidth - this.spRegions[1][1]) / 2 && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 && y < this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
                    this.buttonHeld = false;
                    try {
                        if (this.recordStore.getNumRecords() == 0) {
                            this.showRegistrationForm();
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
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    this.busy = false;
                    // resetRequested is set so the picker resets when state 3 is shown again.
                    this.photoPicker.cancelled = true;
                    MainCanvas.screenState = 3;
                    return;
                }
                break;
            }
            case 5: {
                this.editPressed = false;
                this.deletePressed = false;
                this.exitHovered = false;
                this.fourthButtonHit = false;
                this.copyPressed = false;
                this.movePressed = false;
                this.editingProfile = false;
                this.eighthButtonHit = false;
                this.actionPending = false;
                // ignoreNextInput swallows one release on this screen. It is cleared below whether
                // or not it was set.
                if (!this.ignoreNextInput) {
                    // Menu buttons start at columnPercent percent of the width. For example, 30
                    // percent of 320 gives x 96..185 with the 89-pixel wide sprite. The tests are
                    // separate ifs, so overlapping boxes would all fire on one release.
                    if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spRegions[1][1] && y > this.row1Y && y < this.row1Y + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.animating2 = false;
                        this.dispatchAction(20, "");
                        this.feedCached = false;
                    }
                    if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spRegions[1][1] && y > this.row2Y && y < this.row2Y + this.buttonImage.getHeight()) {
                        this.inputActive = true;
                        MainCanvas.screenState = 6;
                        this.feedCached = false;
                    }
                    if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.spRegions[1][1] && y > this.row3Y && y < this.row3Y + this.buttonImage.getHeight()) {
                        this.openedFromMenu = true;
                        MainCanvas.screenState = 7;
                        this.feedCached = false;
                    }
                    // Five tabs sit side by side from buttonRowY, each spRegions[0][1] wide. With
                    // width 39 and buttonRowY 60, tab n spans 60 + 39n to 99 + 39n, with the edges
                    // excluded.
                    if (x > this.buttonRowY && x < this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.inputActive = false;
                        MainCanvas.screenState = 8;
                        this.feedCached = false;
                    }
                    if (x > this.spRegions[0][1] + this.buttonRowY && x < this.spRegions[0][1] + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.hasPages = false;
                        this.dispatchAction(9, "");
                    }
                    // The shift by 1 is the offset of the third tab, two tab widths from buttonRowY.
                    if (x > (this.spRegions[0][1] << 1) + this.buttonRowY && x < (this.spRegions[0][1] << 1) + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(10, "");
                        this.feedCached = false;
                    }
                    if (x > this.spRegions[0][1] * 3 + this.buttonRowY && x < this.spRegions[0][1] * 3 + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(11, "");
                        this.feedCached = false;
                    }
                    // The shift by 2 is four tab widths, the fifth tab.
                    if (x > (this.spRegions[0][1] << 2) + this.buttonRowY && x < (this.spRegions[0][1] << 2) + this.buttonRowY + this.spRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(1, "");
                    }
                }
                this.ignoreNextInput = false;
                return;
            }
            case 6: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    MainCanvas.screenState = 8;
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 5;
                }
                if (x > (this.screenWidth - this.spRegions[1][1]) / 2 && x < this.spRegions[1][1] + (this.screenWidth - this.spRegions[1][1]) / 2 && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 && y < this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
                    this.buttonHeld = false;
                    MainCanvas.screenState = 8;
                    return;
                }
                break;
            }
            case 7: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    // openedFromMenu decides the target: state 5 when opened from the menu, state
                    // 3 otherwise.
                    if (!this.openedFromMenu) {
                        MainCanvas.screenState = 3;
                    }
                    else {
                        MainCanvas.screenState = 5;
                    }
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    SplashCanvas.showCanvas(MainCanvas.midlet, this.appLauncher);
                    return;
                }
                break;
            }
            case 8: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 5;
                }
                // The browse and capture buttons are centred and offset by a tenth of the screen
                // height above and below centre; with height 240 the offset is 24 pixels.
                if (x > (this.screenWidth - this.spRegions[1][1]) / 2 && x < (this.screenWidth - this.spRegions[1][1]) / 2 + this.spRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.avatarOn = false;
                    // The settings screen is made current before refresh, and this canvas moves to
                    // state 48 meanwhile.
                    Display.getDisplay(MainCanvas.midlet).setCurrent(this.settingsScreen);
                    this.settingsScreen.loadPath();
                    MainCanvas.screenState = 48;
                }
                if (x > (this.screenWidth - this.spRegions[1][1]) / 2 && x < (this.screenWidth - this.spRegions[1][1]) / 2 + this.spRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.commentOpen = false;
                    // A new VideoCaptureCanvas is built on every capture tap. Its snapshot is
                    // cleared before start, and state 48 is set while the editor is the current
                    // Displayable.
                    this.photoEditor = null;
                    this.photoEditor = new VideoCaptureCanvas(MainCanvas.midlet, this);
                    Display.getDisplay(MainCanvas.midlet).setCurrent(this.photoEditor);
                    this.photoEditor.consumeSnapshot();
                    this.dirty = false;
                    this.photoEditor.startPlayerThread();
                    MainCanvas.screenState = 48;
                    return;
                }
                break;
            }
            case 12: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    // animating2 decides where the right button leads: state 34 when set,
                    // state 5 otherwise.
                    if (!this.animating2) {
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
                    // Releases are ignored while attempts is not a multiple of 4 and
                    // bonusTimer is non-zero. Neither selection nor paging happens until that
                    // changes.
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        break;
                    }
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 13;
                        this.commentsSource = 25;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    // The next-page button shares the left soft button's x range but sits
                    // bottomBarHeight pixels higher. With bottomBarHeight 38, it spans leftButtonY - 38 up
                    // to that plus the sprite height.
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(14, "");
                            this.commentsOpen = false;
                        }
                        // currentPage goes up for any release inside the button's x column, even
                        // when y misses the button and no page is loaded.
                        this.currentPage++;
                    }
                    // In this list, animating2 also enables the back button, not just
                    // gridOffsetX == 8.
                    if ((this.gridOffsetX == 8 || this.animating2) && (this.gridOffsetX != 0 && this.currentPage < 4 || this.bonusTimer == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            // Clearing x and y matters here. A few lines below, gridOffsetX becomes
                            // 4, and the reload check after this block tests gridOffsetX == 4
                            // against the same button rectangle. Without the clear, one tap would
                            // step back and then also clear the lists and reload through action 9.
                            x = -1;
                            y = -1;
                            // Stepping back moves the window down by one page of 4. For example,
                            // gridOffsetX 8 and visibleRows 12 give pageStart 4 and pageEnd 8. The
                            // second expression always reduces to the old gridOffsetX, whatever
                            // visibleRows was.
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 13;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        // As with the forward step, currentPage goes down for any release inside
                        // the column, whether or not y hit the button.
                        this.currentPage--;
                    }
                    // Going back from the second page (gridOffsetX 4) does not use the cached
                    // paging of state 17. It clears the lists and reloads from the start through
                    // action 9.
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && !this.animating2 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(9, "");
                        return;
                    }
                    break;
                }
                // With 4 or fewer items, releases are handled only once attempts equals
                // itemCount.
                if (this.attempts == this.itemCount) {
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 13;
                        this.commentsSource = 25;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(14, "");
                            this.commentsOpen = false;
                        }
                        this.currentPage++;
                    }
                    if ((this.gridOffsetX == 8 || this.animating2) && (this.gridOffsetX != 0 && this.currentPage < 4 || this.bonusTimer == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 13;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && !this.animating2 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(9, "");
                        return;
                    }
                }
                break;
            }
            case 16: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        break;
                    }
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 16;
                        this.commentsSource = 26;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(15, "");
                            this.commentsOpen = false;
                        }
                        this.currentPage++;
                    }
                    // Unlike state 13, animating2 does not enable the back button here;
                    // gridOffsetX must be 8.
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.bonusTimer == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 16;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(10, "");
                        return;
                    }
                    break;
                }
                if (this.attempts == this.itemCount) {
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 16;
                        this.commentsSource = 26;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(15, "");
                            this.commentsOpen = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.bonusTimer == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 16;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(10, "");
                        return;
                    }
                }
                break;
            }
            case 17: {
                this.handleTabRelease(x, y);
                if (this.selectedIndex2 >= 0) {
                    // listScreen maps to the same commentsSource each list uses itself: 13 to 25,
                    // 16 to 26, 19 to 27, 21 to 24. Any other value selects nothing, although
                    // selectedIndex2 was set.
                    switch (this.listScreen) {
                        case 13:
                            this.commentsReturnState = 17;
                            this.commentsSource = 25;
                            this.dispatchAction(23, "");
                            this.actionPending = true;
                            break;
                        case 16:
                            this.commentsReturnState = 17;
                            this.commentsSource = 26;
                            this.dispatchAction(23, "");
                            this.actionPending = true;
                            break;
                        case 19:
                            this.commentsReturnState = 17;
                            this.commentsSource = 27;
                            this.dispatchAction(23, "");
                            this.actionPending = true;
                            break;
                        case 21:
                            this.commentsReturnState = 17;
                            this.commentsSource = 24;
                            this.dispatchAction(23, "");
                            this.actionPending = true;
                            break;
                        default:
                            break;
                    }
                }
                // State 17 pages through arrays that are already loaded. The next button does
                // nothing once currentPage equals pageCount.
                if (this.pageCount > 1 && this.currentPage != this.pageCount && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.currentPage++;
                    this.commentsOpen = false;
                    this.pageStart += 4;
                    if (this.visibleRows < this.itemCount) {
                        // The last page may hold fewer than 4 items. For example, itemCount 10,
                        // visibleRows 8 and pageStart 4 give pageStart 8 and pageEnd 8 + 10 - 8 = 10.
                        // If visibleRows already reached itemCount, pageEnd is left unchanged.
                        if (this.itemCount - this.visibleRows < 4) {
                            this.pageEnd = this.pageStart + this.itemCount - this.visibleRows;
                        }
                        else {
                            this.pageEnd += 4;
                        }
                    }
                    this.gridOffsetX = this.pageStart;
                    this.visibleRows = this.pageEnd;
                }
                // Back is offered whenever pageStart is non-zero. The window moves down by 4, as
                // in the list screens, and the screen stays in state 17.
                if (this.pageStart != 0 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.pageStart = this.gridOffsetX - 4;
                    this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                    this.currentPage--;
                    this.gridOffsetX = this.pageStart;
                    this.visibleRows = this.pageEnd;
                    this.busy2 = false;
                    MainCanvas.screenState = 17;
                    return;
                }
                break;
            }
            case 19: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        break;
                    }
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 19;
                        this.commentsSource = 27;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(18, "");
                            this.commentsOpen = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.bonusTimer == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 19;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(11, "");
                        return;
                    }
                    break;
                }
                if (this.attempts == this.itemCount) {
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 19;
                        this.commentsSource = 27;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(18, "");
                            this.commentsOpen = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.bonusTimer == 0) && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 19;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(11, "");
                        return;
                    }
                }
                break;
            }
            case 21: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.bonusTimer != 0) {
                        break;
                    }
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 21;
                        this.commentsSource = 24;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                        this.fromOwnFeed = true;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.commentsOpen = false;
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(22, "");
                            this.commentsOpen = false;
                        }
                        this.currentPage++;
                    }
                    // In this list the back button depends only on gridOffsetX == 8, without the
                    // currentPage or bonusTimer test the other lists apply.
                    if (this.gridOffsetX == 8 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 21;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        this.currentPage--;
                    }
                    // Going back to the first page of this list resets animating2 before
                    // reloading through action 20.
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.animating2 = false;
                        this.dispatchAction(20, "");
                        return;
                    }
                    break;
                }
                if (this.attempts == this.itemCount) {
                    this.handleTabRelease(x, y);
                    if (this.selectedIndex2 >= 0) {
                        this.commentsReturnState = 21;
                        this.commentsSource = 24;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                        this.fromOwnFeed = true;
                    }
                    if (this.pageCount > 1 && this.bonusTimer != 0 && x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.commentsOpen = false;
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(22, "");
                            this.commentsOpen = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 21;
                            MainCanvas.screenState = 17;
                            this.busy2 = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.animating2 = false;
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
                if ((x > (this.screenWidth - this.spRegions[0][1]) / 2 & x < (this.screenWidth - this.spRegions[0][1]) / 2 + this.spRegions[0][1]) && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.busy3 = false;
                    this.reloadComments = false;
                    this.dispatchAction(30, "");
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = this.commentsReturnState;
                    // Leaving the comments screen resets its scroll and page, and restores scroll
                    // to frameIndex, before the list in commentsReturnState is shown again.
                    this.commentDelta = 0;
                    this.lastAction = 0;
                    this.currentIndex = this.frameIndex;
                }
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    this.dispatchAction(38, "");
                }
                // The comments button is 10 pixels left of the left soft button, uses the wide
                // sprite width, and sits bottomBarHeight pixels higher.
                if ((x > this.leftButtonX - 10 & x < this.leftButtonX - 10 + this.spRegions[1][1]) && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.actionPending2 = false;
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
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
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
                            this.resetBrowseState();
                            this.animating2 = false;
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
                this.editPressed = false;
                this.deletePressed = false;
                this.handleTabRelease(x, y);
                if (x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spRegions[1][1] && y > this.midRowY && y < this.midRowY + this.buttonImage.getHeight()) {
                    this.resetBrowseState();
                    this.hasPages = true;
                    // != compares String references, not contents. An id equal in text but held in
                    // another String object still clears both caches.
                    if (MainCanvas.currentUserId != this.nextCursor) {
                        this.profileCached = false;
                        this.feedCached = false;
                    }
                    this.dispatchAction(9, "");
                }
                // followState 0 dispatches 35 and 1 dispatches 36; 2 or more disables the button.
                // Its hit box is 10 pixels taller than the sprite.
                if (this.followState < 2 && x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.spRegions[1][1] && y > this.bottomButtonY && y < this.bottomButtonY + this.buttonImage.getHeight() + 10) {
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
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 29;
                }
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    this.showInputForm();
                    return;
                }
                break;
            }
            case 41: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    this.busy = false;
                    this.photoPicker.cancelled = true;
                    MainCanvas.screenState = 3;
                }
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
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
                            this.actionPending = true;
                            break handled;
                        case 7:
                            this.commentsReturnState = 19;
                            this.commentsSource = 27;
                            this.dispatchAction(23, "");
                            this.actionPending = true;
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;
            }
            case 42: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 5;
                    return;
                }
                break;
            }
            case 43: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.spRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    this.dirty = false;
                    MainCanvas.screenState = 5;
                    return;
                }
                break;
            }
            case 45: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.spRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    try {
                        this.backPressed = false;
                        // An empty store returns to state 3 rather than starting registration as
                        // state 3 does.
                        if (this.recordStore.getNumRecords() == 0) {
                            MainCanvas.screenState = 3;
                            break;
                        }
                        final byte[] record = this.recordStore.getRecord(1);
                        this.lastUserId = new String(record, 0, record.length);
                        // Here the picker is told not to reset before action 1 runs.
                        this.photoPicker.cancelled = false;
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
                // Toolbar buttons are placed by percentage. For example, boxHeight 80 on a
                // 320-wide screen spans x 256..295 with the 39-pixel sprite width.
                if (x >= this.boxHeight * this.screenWidth / 100 && x <= this.boxHeight * this.screenWidth / 100 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    // Each step moves the effect cursor 30 pixels. Past x 150 it wraps to x 0 on
                    // row 274. Past effectCount, both the index and the cursor restart at 0 on row
                    // 254.
                    this.selectedIndex++;
                    this.cursorX += 30;
                    if (this.cursorX > 150) {
                        this.cursorX = 0;
                        this.cursorY = 274;
                    }
                    if (this.selectedIndex > this.carousel.effectCount) {
                        this.selectedIndex = 0;
                        this.cursorX = 0;
                        this.cursorY = 254;
                    }
                    this.carousel.applyEffect();
                }
                if (x >= this.itemSpacing * this.screenWidth / 100 && x <= this.itemSpacing * this.screenWidth / 100 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.selectKeyHit = false;
                    // Leaving the effect toolbar for options or exit puts the cursor back at its
                    // start values, -20 and 190.
                    MainCanvas.screenState = 49;
                    this.cursorX = -20;
                    this.cursorY = 190;
                }
                if (x >= this.rightSlideX * this.screenWidth / 100 && x <= this.rightSlideX * this.screenWidth / 100 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.rightSoftKeyHit = false;
                    MainCanvas.screenState = 5;
                    this.cursorX = -20;
                    this.cursorY = 190;
                    // break skips the previous-effect test, so an exit tap is never also read as a
                    // step back.
                    break;
                }
                // The previous-effect button is fixed at the left edge, x 0 to the small sprite
                // width.
                if (x >= 0 && x <= 0 + this.spRegions[0][1] && y >= this.boxY * this.screenHeight / 100 && y <= this.boxY * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.leftKeyHit = false;
                    this.selectedIndex--;
                    this.cursorX -= 30;
                    if (this.cursorX < 0 && this.cursorY == 274) {
                        this.cursorX = 150;
                        this.cursorY = 254;
                    }
                    // Stepping below 0 wraps to index 11 and the cursor cell (150, 274).
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 11;
                        this.cursorX = 150;
                        this.cursorY = 274;
                    }
                    this.carousel.applyEffect();
                }
                // State 46 always returns here. Its hit tests are inclusive (>= and <=), unlike
                // the strict tests of most other screens.
                return;
            }
            case 49: {
                if (x >= this.rightButtonX && x <= this.rightButtonX + this.spRegions[0][1] && y >= this.rightButtonY && y <= this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 46;
                    return;
                }
                if (x >= this.leftButtonX && x <= this.leftButtonX + this.spRegions[0][1] && y >= this.leftButtonY && y <= this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    MainCanvas.screenState = 7;
                    return;
                }
                // Apply sits a third of the way down the free height, and save sits at half. For
                // example, screenHeight 240 and sprite height 20 give apply at y 73..93 and save
                // at 110..130.
                if (x >= (this.screenWidth - this.spRegions[1][1]) / 2 && x <= this.spRegions[1][1] + (this.screenWidth - this.spRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 3 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 3) {
                    this.centerTopHit = false;
                    // busy is set before startUpload runs; states 4 and 41 clear it when
                    // returning to state 3.
                    this.busy = true;
                    this.carousel.startUpload();
                    return;
                }
                if (x >= (this.screenWidth - this.spRegions[1][1]) / 2 && x <= this.spRegions[1][1] + (this.screenWidth - this.spRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 2 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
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
                        // A failed save stays in state 49, as a missing root does.
                        if (this.carousel.savePhoto(dir, this.photoName)) {
                            MainCanvas.screenState = 50;
                        }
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
        g.drawRegion(this.buttonImage, this.spRegions[1][0], 0, this.spRegions[1][1], this.buttonImage.getHeight(), 0, this.leftButtonX, this.leftButtonY, Graphics.TOP | Graphics.LEFT);
        switch (screenState) {
            case 45:
                if (!this.loggedIn) {
                    if (this.backPressed) {
                        // Positions are percentages of the screen: at 320x240, 82% and 86% give
                        // (262, 206).
                        g.drawRegion(this.buttonSheetAlt, this.altRegionTable[8][0], 0, this.altRegionTable[8][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                        return;
                    } else {
                        g.drawRegion(this.buttonImage, this.spRegions[10][0], 0, this.spRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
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
                    g.drawRegion(this.buttonImage, this.spRegions[12][0], 0, this.spRegions[12][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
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
                    g.drawRegion(this.buttonImage, this.spRegions[12][0], 0, this.spRegions[12][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 85) / 100, 0);
                    return;
                }
            case 6:
            case 8:
                if (this.backPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[8][0], 0, this.altRegionTable[8][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spRegions[10][0], 0, this.spRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                }
            default:
                return;
        }
    }

    private void drawRightButton(Graphics g) {
        g.drawRegion(this.buttonImage, this.spRegions[0][0], 0, this.spRegions[0][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 87) / 100, (this.screenHeight * 85) / 100, Graphics.TOP | Graphics.LEFT);
        if (this.commentsOpen) {
            // Label x is 95% of the width, minus half the background width, plus 3. At 320 px that
            // is 304 - 19 + 3 = 288.
            g.drawRegion(this.buttonSheetAlt, this.altRegionTable[8][0], 0, this.altRegionTable[8][1], this.buttonImage.getHeight(), 0, (95 * this.screenWidth) / 100 - this.spRegions[0][1] / 2 + 3, this.leftButtonY, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(this.buttonImage, this.spRegions[10][0], 0, this.spRegions[10][1], this.buttonImage.getHeight(), 0, (95 * this.screenWidth) / 100 - this.spRegions[0][1] / 2 + 3, this.leftButtonY, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawPanel(Graphics g) {
        // State 29 gets the narrower region-0 background with its label at rightButtonX + 10. The
        // switch below has no case 29, so nothing more is drawn for it.
        if (screenState == 29) {
            g.drawRegion(this.buttonImage, this.spRegions[0][0], 0, this.spRegions[0][1], this.buttonImage.getHeight(), 0, this.rightButtonX, this.rightButtonY, Graphics.TOP | Graphics.LEFT);
            if (this.actionPressed) {
                g.drawRegion(this.buttonSheetAlt, this.altRegionTable[9][0], 0, this.altRegionTable[9][1], this.buttonImage.getHeight(), 0, this.rightButtonX + 10, this.rightButtonY, 0);
            } else {
                g.drawRegion(this.buttonImage, this.spRegions[11][0], 0, this.spRegions[11][1], this.buttonImage.getHeight(), 0, this.rightButtonX + 10, this.rightButtonY, 0);
            }
        } else {
            // 20 is TOP | LEFT; the calls passing 0 get the same anchor, since drawRegion treats 0
            // as TOP | LEFT.
            g.drawRegion(this.buttonImage, this.spRegions[1][0], 0, this.spRegions[1][1], this.buttonImage.getHeight(), 0, this.rightButtonX, this.rightButtonY, 20);
        }
        // Labels sit at rightButtonX + spRegions[1][0] / 2 + 14 (or + 12), i.e. rightButtonX +
        // 35 (or + 33), because 43 / 2 is 21. This uses the strip's x offset, not its width, so
        // moving strip 1 in the sheet shifts every label.
        switch (screenState) {
            case 7:
                if (this.actionPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[13][0], 0, this.altRegionTable[13][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spRegions[15][0], 0, this.spRegions[15][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                    return;
                }
            case 41:
                if (this.actionPressed) {
                    g.drawImage(this.iconImage2, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 14, this.rightButtonY + 8, 0);
                    return;
                } else {
                    g.drawImage(this.altIconImage, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 14, this.rightButtonY + 8, 0);
                    return;
                }
            case 45:
                if (this.loggedIn) {
                    if (this.actionPressed) {
                        g.drawRegion(this.buttonSheetAlt, this.altRegionTable[9][0], 0, this.altRegionTable[9][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                        return;
                    } else {
                        g.drawRegion(this.buttonImage, this.spRegions[11][0], 0, this.spRegions[11][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                        return;
                    }
                } else if (this.actionPressed) {
                    this.textRenderer.drawText(g, "Skip", (this.rightButtonX + (this.spRegions[1][0] / 2)) + 12, this.rightButtonY + 13, 1);
                    return;
                } else {
                    this.textRenderer.drawText(g, "Skip", (this.rightButtonX + (this.spRegions[1][0] / 2)) + 12, this.rightButtonY + 13, 0);
                    return;
                }
            case 3:
            case 4:
                if (this.actionPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[10][0], 0, this.altRegionTable[10][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 12, this.rightButtonY, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spRegions[12][0], 0, this.spRegions[12][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 12, this.rightButtonY, 0);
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
                    g.drawRegion(this.buttonSheetAlt, this.altRegionTable[9][0], 0, this.altRegionTable[9][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 12, this.rightButtonY + 2, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.spRegions[11][0], 0, this.spRegions[11][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.spRegions[1][0] / 2)) + 12, this.rightButtonY + 2, 0);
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
            // repeating every tick. It is cleared before the request, whose reply sets it again,
            // so a reply that comes back at once is not lost. attempts must stay below both
            // visibleRows and itemCount.
            if (screenState == 19 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                this.actionReady = false;
                dispatchAction(18, "");
            }
            if (screenState == 13 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                this.actionReady = false;
                dispatchAction(14, "");
            }
            if (screenState == 21 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                this.actionReady = false;
                dispatchAction(22, "");
            }
            if (screenState == 16 && this.actionReady && this.attempts < this.visibleRows && this.attempts < this.itemCount) {
                this.actionReady = false;
                dispatchAction(15, "");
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
                SplashCanvas.showCanvas(midlet, this.appLauncher);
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

    // Replaces every occurrence of searchStr in text.
    private static String replace(String searchStr, String replacementStr, String text) {
        StringBuffer sbuffer;
        int i = text.indexOf(searchStr);
        if (i == -1) {
            return text;
        }
        (sbuffer = new StringBuffer()).append(text.substring(0, i));
        sbuffer.append(replacementStr);
        sbuffer.append(replace(searchStr, replacementStr, text.substring(i + searchStr.length())));
        return sbuffer.toString();
    }

    // Builds the request for the given task and hands it to the fetcher.
   private void dispatchAction(int taskId, String param) {

        busy = true;
        photoPicker.cancelled = false;
        switch (taskId) {
            case 1: {
                retryAction = 1;
                try {
                    
                    byte[] record = recordStore.getRecord(1);
                    lastUserId = new String(record, 0, record.length);

                } catch (RecordStoreNotOpenException ex) {
                    ex.printStackTrace();
                } catch (InvalidRecordIDException ex) {
                    ex.printStackTrace();
                } catch (RecordStoreException ex) {
                    ex.printStackTrace();
                }

                String url = baseUrl + "screentype=2&user_id=" + lastUserId;

                photoPicker.handleState(url, 1);

                break;
            }
            case 2:
                if (param.length() != 0) {
                    photoPicker.handleState(param, 2);
                }
                break;

            case 9: {
                retryAction = 4;
                if (hasPages) {
                    switch (commentsSource) {
                        case 26: {

                            String url9_feed_home = baseUrl + "screentype=10&user_id=" + groupTwoUserIds[selectedIndex2];
                            photoPicker.handleState(url9_feed_home, 3);
                            animating2 = true;
                        }
                        break;
                        case 27: {

                            String url9_feed_friend = baseUrl + "screentype=10&user_id=" + feedTitles[selectedIndex2];
                            photoPicker.handleState(url9_feed_friend, 3);
                            animating2 = true;
                        }
                        break;
                        case 25: {

                            String url9_feed_follow = baseUrl + "screentype=10&user_id=" + defaultNames[selectedIndex2];
                            photoPicker.handleState(url9_feed_follow, 3);
                            animating2 = true;
                        }
                        default:
                        break;
                    }

                } else {
                    String url9_local_feed = baseUrl + "screentype=10&user_id=" + currentUserId;
                    photoPicker.handleState(url9_local_feed, 3);
                    animating2 = false;
                }

                break;
            }
            case 10: {
                retryAction = 2;

                String url = baseUrl + "screentype=9";
                photoPicker.handleState(url, 5);
                break;
            }
            case 11: {
                retryAction = 3;

                String url11 = baseUrl + "screentype=8";
                photoPicker.handleState(url11, 7);
                break;
            }
            case 14: {
          
                photoPicker.handleState(dateList[attempts], 4);
                break;

            }
            case 15:
                photoPicker.handleState(dateList[attempts], 6);

                break;
            case 18:
                photoPicker.handleState(dateList[attempts], 8);

                break;

            case 20: {
                retryAction = 5;

                String url = baseUrl + "screentype=22&user_id=" + currentUserId;
                photoPicker.handleState(url, 9);
                break;
            }
            case 22:
                photoPicker.handleState(dateList[attempts], 10);
                break;
            case 23:
                // The error screen retries a photo of Newest (6) or Popular (7) by reopening it.
                if (commentsSource == 26 || commentsSource == 27) {
                    retryAction = commentsSource == 26 ? 6 : 7;
                }
                frameIndex = currentIndex;
                currentIndex = selectedIndex2;
                switch (commentsSource) {
                    case 24: {
                        String feedLove = baseUrl + "screentype=13&user_id=" + currentUserId + "&photo_id=" + commentCounts[selectedIndex2];
                        photoPicker.handleState(feedLove, 11);
                    }
                    break;

                    case 26: {
                        String url23_watched_feed = baseUrl + "screentype=13&user_id=" + groupTwoUserIds[selectedIndex2] + "&photo_id=" + groupTwoPhotoIds[selectedIndex2];
                        nextCursor = groupTwoUserIds[selectedIndex2];
                        photoPicker.handleState(url23_watched_feed, 11);
                    }
                    break;

                    case 27: {
                        String url23_follow_feed = baseUrl + "screentype=13&user_id=" + feedTitles[selectedIndex2] + "&photo_id=" + followerNames[selectedIndex2];
                        nextCursor = feedTitles[selectedIndex2];
                        photoPicker.handleState(url23_follow_feed, 11);
                    }
                    break;

                    case 25: {
                        String feedActionA = baseUrl + "screentype=13&user_id=" + defaultNames[selectedIndex2] + "&photo_id=" + groupOnePhotoIds[selectedIndex2];
                        nextCursor = defaultNames[selectedIndex2];
                        photoPicker.handleState(feedActionA, 11);
                    }
                    break;

                }

                break;
            case 28:
                if (param.length() != 0) {
                    photoPicker.handleState(param, 12);
                }
            
                break;
            case 30: {
                switch (commentsSource) {
                    case 24: {
                        String requestUrl30 = baseUrl + "screentype=5" + "&user_id=" + currentUserId + "&photo_id=" + commentCounts[selectedIndex2] + "&com_user_id=" + currentUserId;
                        photoPicker.handleState(requestUrl30, 13);
                    }
                    break;

                    case 26: {
                        String reqFriend = baseUrl + "screentype=5" + "&user_id=" + groupTwoUserIds[selectedIndex2] + "&photo_id=" + groupTwoPhotoIds[selectedIndex2] + "&com_user_id=" + currentUserId;
                        photoPicker.handleState(reqFriend, 13);
                    }
                    break;

                    case 27: {
                        String reqFol = baseUrl + "screentype=5" + "&user_id=" + feedTitles[selectedIndex2] + "&photo_id=" + followerNames[selectedIndex2] + "&com_user_id=" + currentUserId;
                        photoPicker.handleState(reqFol, 13);
                    }
                    break;

                    case 25: {
                        String album = baseUrl + "screentype=5" + "&user_id=" + defaultNames[selectedIndex2] + "&photo_id=" + groupOnePhotoIds[selectedIndex2] + "&com_user_id=" + currentUserId;
                        photoPicker.handleState(album, 13);
                    }
                    break;

                }

                break;
            }

            case 32:
                switch (commentsSource) {
                    case 26: {
                        String url32_local_follow = "";
                        try {
                            url32_local_follow = baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + groupTwoUserIds[selectedIndex2];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // fall back to the friends list when the index is out of range
                            url32_local_follow = baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + groupTwoUserIds[selectedIndex2];
                        }
                        photoPicker.handleState(url32_local_follow, 14);
                        break;
                    }

                    case 27: {
                        String url32_watched_follow = baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + feedTitles[selectedIndex2];
                        photoPicker.handleState(url32_watched_follow, 14);
                        break;
                    }

                    case 25: {
                        String url32_follow_follow = baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + defaultNames[selectedIndex2];
                        photoPicker.handleState(url32_follow_follow, 14);
                    }
                    break;

                }

                break;
            case 33:
                if (param.length() != 0) {
                    photoPicker.handleState(param, 15);
                }
                break;

            case 35: {
                switch (commentsSource) {
                    case 26:
                        String url35_feed_home = baseUrl + "screentype=7&actiontype=1&user_id=" + currentUserId + "&follow_id=" + groupTwoUserIds[selectedIndex2];
                        photoPicker.handleState(url35_feed_home, 13);
                        break;

                    case 27:
                        String url35_feed_watched = baseUrl + "screentype=7&actiontype=1&user_id=" + currentUserId + "&follow_id=" + feedTitles[selectedIndex2];
                        photoPicker.handleState(url35_feed_watched, 13);
                        break;

                    case 25:
                        String url35_feed_follow = baseUrl + "screentype=7&actiontype=1&user_id=" + currentUserId + "&follow_id=" + defaultNames[selectedIndex2];
                        photoPicker.handleState(url35_feed_follow, 13);
                        break;
                }

                break;

            }
            case 36:
                switch (commentsSource) {
                    case 26:
                        String url36_feed_home = baseUrl + "screentype=7&actiontype=-1&user_id=" + currentUserId + "&follow_id=" + groupTwoUserIds[selectedIndex2];
                        photoPicker.handleState(url36_feed_home, 13);
                        break;

                    case 27:
                        String url36_feed_watched = baseUrl + "screentype=7&actiontype=-1&user_id=" + currentUserId + "&follow_id=" + feedTitles[selectedIndex2];
                        photoPicker.handleState(url36_feed_watched, 13);
                        break;

                    case 25:
                        String url36_feed_follow = baseUrl + "screentype=7&actiontype=-1&user_id=" + currentUserId + "&follow_id=" + defaultNames[selectedIndex2];
                        photoPicker.handleState(url36_feed_follow, 13);
                        break;
                }

                break;
            case 37:
                String err28_ = baseUrl + "screentype=12&user_id=" + currentUserId + "&photo_id=" + commentCounts[selectedIndex2] + "&photo__url_name=" + avatarUrl;
                photoPicker.handleState(err28_, 13);

                break;
            case 38:
                switch (commentsSource) {
                    case 24:
                        String likeLocalFeed_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + commentCounts[selectedIndex2] + "&user_id=" + currentUserId;
                        photoPicker.handleState(likeLocalFeed_, 16);
                        break;

                    case 25:
                        String likeAlbum_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + groupOnePhotoIds[selectedIndex2] + "&user_id=" + defaultNames[selectedIndex2];
                        photoPicker.handleState(likeAlbum_, 16);
                        break;

                    case 26:
                        String likeWatched_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + groupTwoPhotoIds[selectedIndex2] + "&user_id=" + groupTwoUserIds[selectedIndex2];
                        photoPicker.handleState(likeWatched_, 16);
                        break;

                    case 27:
                        String likeFol_ = baseUrl + "screentype=6&actiontype=6&photo_id=" + followerNames[selectedIndex2] + "&user_id=" + feedTitles[selectedIndex2];
                        photoPicker.handleState(likeFol_, 16);
                        break;
                }

                break;
            case 40:
                switch (commentsSource) {
                    case 24:
                        String addCommentURL = baseUrl + "screentype=6&user_id=" + currentUserId + "&com_user_id=" + currentUserId + "&photo_id=" + commentCounts[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.handleState(addCommentURL, 13);
                        break;

                    case 25:
                        String commentAlbumUrl = baseUrl + "screentype=6&user_id=" + defaultNames[selectedIndex2] + "&com_user_id=" + currentUserId + "&photo_id=" + groupOnePhotoIds[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.handleState(commentAlbumUrl, 13);
                        break;

                    case 26:
                        String commentFriendUrl = baseUrl + "screentype=6&user_id=" + groupTwoUserIds[selectedIndex2] + "&com_user_id=" + currentUserId + "&photo_id=" + groupTwoPhotoIds[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.handleState(commentFriendUrl, 13);
                        break;

                    case 27:
                        String commentUrl = baseUrl + "screentype=6&user_id=" + feedTitles[selectedIndex2] + "&com_user_id=" + currentUserId + "&photo_id=" + followerNames[selectedIndex2] + "&comment=" + commentText;
                        photoPicker.handleState(commentUrl, 13);
                        break;
                }

                break;

            case 44:
                String url44 = baseUrl +  "screentype=1&user_name=" + userName;
                photoPicker.handleState(url44, 17);

                break;
            case 52:

                // The service address is a setting; without it the fixed address is asked.
                String serviceUrl = System.getProperty("service.url");
                photoPicker.handleState(serviceUrl != null ? serviceUrl : "http://203.0.113.10/service/get_base.aspx?geturlbase=1", 18);

                break;

        }
    }
    
    /**
     * Dispatches one server reply by type. Text replies are read with
     * TextExtractor.extractBetween. Image replies (types 2, 4, 6, 8, 10, 12 and 15) arrive in
     * image and are scaled before use. Most branches end by clearing busy and setting screenState,
     * and in most of them an exception skips those two assignments.
     */
    public final void handleResponse(Image image,String response, int type) {
        switch (type) {
            case 11: // Read the full photo link and name, then request the photo
                try {
                
                // Both fields are cleared first, so a read that throws leaves null rather than the
                // previous photo's values. dispatchAction(28, ...) is reached only when both reads
                // succeed.
                bio = null;
                avatarUrl = null;
              
                    bio = TextExtractor.extractBetween(response, "fullphoto");
                    avatarUrl=TextExtractor.extractBetween(response, "photo_nm");
                   
                   dispatchAction(28,bio);
                   
                } catch (Exception e) {
                }
                break;
             
            case 15:
                         photoImage=null;
                       try{         
                            photoImage = image;
                           
                            // The full-size preview uses the same 80 by 60 size as the list
                            // thumbnails before screen 34.
                            photoImage = scaleImage(photoImage, 80, 60);
                          
                            busy = false;
                            screenState=34;
                            
                       }
                       catch(Exception e){
                          
                       }
            break;
            case 1:           
                // Every field read below except followersCount is cleared first. Values from an
                // earlier reply therefore never survive a read that throws partway.
                detailText = null;
                currentUserId=null;
                caption = null;
                caption2 = null;
                emailAddress = null;
                password = null;

                try {
                    detailText = TextExtractor.extractBetween(response, "user_name");
                    currentUserId = TextExtractor.extractBetween(response, "user_id");
                    followersCount=TextExtractor.extractBetween(response, "total_follower");
                    caption = TextExtractor.extractBetween(response, "total_following");
                    caption2 = TextExtractor.extractBetween(response, "total_comment");
                    emailAddress = TextExtractor.extractBetween(response, "total_like");
                    password = TextExtractor.extractBetween(response, "user_pic");
                    
                } catch (Exception e) {
             
                }
                // password holds the user_pic value here, and only a non-empty value leads to
                // dispatchAction(2, ...).
                if (password.length() > 0 ) {              
                  dispatchAction(2, password);
                } 
           
                break;

            case 2:  try{
                    iconHome=null;
                    iconHome =image;
                    // The profile icon is scaled to 80 by 80, unlike the 80 by 60 list thumbnails.
                    iconHome = scaleImage(iconHome, 80, 80);
                                           
                     busy = false;
                     screenState=5;
                    
           } catch (Exception e) { }
                break;

            case 3:  
                    itemCount = 0;
                    try {
                      countText = TextExtractor.extractBetween(response, "listofitem");
                      itemCount = parseCount(countText, response);
                    } catch (Exception e) {
                    }
                          
                        // A zero count, including one forced by parseCount, skips allocation and
                        // goes straight to screen 12.
                        if (itemCount > 0) {  
                             defaultNames = null;
                             defaultDescriptions= null;                    
                             groupOnePhotoIds = null;
                             commentTexts = null;
                             captionList = null;
                             defaultTitles= null;
                             dateList = null;                           
                             thumbnails= null;
                                
                             // All per-entry arrays are sized to itemCount before the loop.
                             // dateList, captionList and thumbnails are shared with types 5, 7 and
                             // 9, so loading any list drops the previous list's entries and
                             // images.
                             defaultNames = new String[itemCount];
                             defaultDescriptions = new String[itemCount];
                             groupOnePhotoIds = new String[itemCount];
                             commentTexts = new String[itemCount];
                             captionList = new String[itemCount];
                             defaultTitles = new String[itemCount];                             
                             dateList = new String[itemCount];
                             thumbnails = new Image[itemCount];
                             try {
                                for(int index = 0; index < itemCount; ++index) {
                                                                           
                                    // Keys carry the entry index as a suffix, for example
                                    // user_name0, user_name1. In this list dateList takes the icon
                                    // link, defaultNames the user id, defaultDescriptions the
                                    // likes and captionList the datetime. If one read throws, the
                                    // loop stops and the later entries stay null.
                                    dateList[index] = TextExtractor.extractBetween(response, new StringBuffer().append( "iconurl").append(index).toString());
                                    defaultTitles[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_name").append(index).toString());
                                    groupOnePhotoIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                    defaultNames[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_id").append(index).toString());
                                    defaultDescriptions[index] = TextExtractor.extractBetween(response, new StringBuffer().append("likes").append(index).toString());
                                    commentTexts[index] = TextExtractor.extractBetween(response, new StringBuffer().append("comment").append(index).toString());
                                    captionList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                                                                   
                                }
                             } catch (Exception e) { }     
                                
                                // The paging state is reset before layoutThumbnails, so thumbnail
                                // loading begins at index 0 with a zero grid offset.
                                attempts = 0;             
                                columnsCount = 4;
                                gridOffsetX = 0;
                                visibleRows = 4;
                                                                    
                                layoutThumbnails(itemCount);
                                dispatchAction(14, "");
                } else {
                                screenState=12;
                                busy=false;
                         }

                break;
            case 4: 
                        if (pageCount == 1) {           
                               // attempts is the index of the next thumbnail slot. Each arrival
                               // stores the image, scales it and advances. Types 6, 8 and 10
                               // repeat this for their own screens.
                               thumbnails[attempts] = image;
                               thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                               attempts++;
                               // busy is cleared and the screen set again after every arrival,
                               // the last one included, since attempts never passes itemCount;
                               // run() is armed for the next thumbnail only while one is left. In
                               // the paged branch the limit is columnsCount instead of itemCount.
                               if (attempts <= itemCount) {
                                      busy = false;
                                      actionReady = attempts < itemCount;        
                                      screenState=13;
                                      // Stepping back a page sets listScreen again before
                                      // screen 17, where paintButtons compares it against 13.
                                      listScreen=34;
                              } 
                        } else {
                                thumbnails[attempts] = image;                        
                                thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                                attempts++;    
                                if (attempts < columnsCount) {
                                        updateScrollOffset(attempts, itemCount);
                                        busy = false;
                                        actionReady = true;       
                                        screenState=13;
                                }
                        }
                        
                 break;
               
             case 5: 
                 itemCount = 0;
                 try{
                    
                     countText = TextExtractor.extractBetween(response, "listofitem");
                     itemCount = parseCount(countText, response);  
                     // itemHeights is sized from the new count. If the count read throws,
                     // itemHeights keeps its old length and the count stays 0.
                     itemHeights = new int[itemCount];
                    
                     fillRandomValues();    
                     
                 } catch (Exception e) { }
                  
                        if (itemCount > 0) {
                             groupTwoUserIds = null;
                             descriptions2= null;
                             groupTwoPhotoIds = null;
                             commentTotals = null;
                             captionList = null;
                             commentList= null;
                             dateList = null;                          
                             thumbnails = null;

                        
                             groupTwoUserIds = new String[itemCount];
                             descriptions2 = new String[itemCount];
                             groupTwoPhotoIds = new String[itemCount];
                             commentTotals = new String[itemCount];
                             captionList = new String[itemCount];
                             commentList = new String[itemCount];
                             dateList = new String[itemCount];
                             thumbnails = new Image[itemCount];

                             try {
                                for(int index = 0; index < itemCount; ++index) {
                                                                      
                                    // Each list type reads its icon link under its own key:
                                    // iconurl for types 3 and 7, iconimage here, and imageicon for
                                    // type 9. The like count is likewise like here and in type 7,
                                    // likes in type 3, and total_likes in type 9.
                                    dateList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("iconimage").append(index).toString());
                                    commentList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_name").append(index).toString());
                                    groupTwoPhotoIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                    groupTwoUserIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_id").append(index).toString());
                                    descriptions2[index]  = TextExtractor.extractBetween(response, new StringBuffer().append("like").append(index).toString());
                                    commentTotals[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_comment").append(index).toString());
                                    captionList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                                                         
                                }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                            
                             columnsCount = 4;
                             gridOffsetX = 0;
                             visibleRows = 4;
                             
                             layoutThumbnails(itemCount);
                             dispatchAction(15, "");
                          } else {
                                 busy=false;
                                screenState=12;
                      }

                break;
            case 6: 
                if (pageCount == 1) {
                  
                    thumbnails[attempts] = image;
                    thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                    attempts++;
                    if (attempts <= itemCount) {                             
                    
                       busy = false;
                       actionReady = attempts < itemCount;                
                       screenState=16;
                   }
                } else {
                             
                    thumbnails[attempts] = image;
                    thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                    attempts++;
                  
                   if (attempts < columnsCount) {                             
                        updateScrollOffset(attempts, itemCount);
                        busy = false;
                        actionReady = true;           
                        screenState=16;
                   }
                }
               
                break;
                
            case 7:  
                 itemCount = 0;
                 try{countText = TextExtractor.extractBetween(response, "listofitem");
                     itemCount = parseCount(countText, response);  
                     itemHeights = new int[itemCount];
                    
                     fillRandomValues();    
                     
                 } catch (Exception e) { }
                    
                        if (itemCount > 0) {    
                            
                             feedTitles = null;
                             commentLikeTexts = null;
                             followerNames= null;
                             commentCommentTexts = null;
                             captionList = null;
                             authorNames =null;
                             dateList = null;                           
                             thumbnails = null;

                            
                             feedTitles = new String[itemCount];
                             commentLikeTexts = new String[itemCount];
                             followerNames = new String[itemCount];
                             commentCommentTexts = new String[itemCount];
                             captionList = new String[itemCount];
                             authorNames = new String[itemCount];
                             dateList = new String[itemCount];
                             thumbnails = new Image[itemCount];

                             try {
                                for(int index = 0; index < itemCount; ++index) {
                                      
                                    // In this list feedTitles holds the user id, followerNames the
                                    // photo id and authorNames the user name.
                                    dateList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("iconurl").append(index).toString());
                                    authorNames[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_name").append(index).toString());
                                    followerNames[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                    feedTitles[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_id").append(index).toString());
                                    commentLikeTexts[index] = TextExtractor.extractBetween(response, new StringBuffer().append("like").append(index).toString());
                                    commentCommentTexts[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_comment").append(index).toString());
                                    captionList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                                                         
                                }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                            
                             columnsCount = 4;
                             gridOffsetX = 0;
                             visibleRows = 4;
                             
                             layoutThumbnails(itemCount);
                             dispatchAction(18, "");
                          } else {
                             
                                 busy=false;
                                screenState=12;
                      }

                break;
            case 8: 
                
                 if (pageCount == 1) {
                   
                    thumbnails[attempts] = image;
                    thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                    attempts++;
                    if (attempts <= itemCount) {                 
                    
                        busy = false;
                        actionReady = attempts < itemCount;                 
                         screenState=19;
                   }
                } else {
                             
                    thumbnails[attempts] = image;
                    thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                    attempts++;
                  
                   if (attempts < columnsCount) {                             
                        updateScrollOffset(attempts, itemCount);
                        busy = false;
                        actionReady = true;               
                        screenState=19;
                   }
                }
                 break;
         case 9: 
                  itemCount = 0;
                  try { 
                      countText = TextExtractor.extractBetween(response, "listofitem");
                   
                      itemCount = parseCount(countText, response);
                    
                  }
                  catch (Exception e) {
                    
                  }
                  
                        if (itemCount > 0) {    
                    
                             likeCountTexts = null;
                             commentCounts = null;
                             commentCountTexts= null;
                             captionList = null;
                           
                             dateList = null;                           
                             thumbnails = null;
                            
                            
                             likeCountTexts = new String[itemCount];
                             commentCounts = new String[itemCount];
                             commentCountTexts = new String[itemCount];
                             captionList = new String[itemCount];
                           
                             dateList = new String[itemCount];
                             thumbnails = new Image[itemCount];

                             try {
                                 for(int index = 0; index < itemCount; ++index) {
                                   
                                    // In this list commentCounts holds photo ids and
                                    // likeCountTexts the total likes.
                                    dateList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("imageicon").append(index).toString());
                                    
                                    commentCounts[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                  
                                  likeCountTexts[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_likes").append(index).toString());
                                  commentCountTexts[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_comment").append(index).toString());
                                    captionList[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                 }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                             columnsCount = 4;
                             gridOffsetX = 0;
                             visibleRows = 4;
                             
                             layoutThumbnails(itemCount);
                             dispatchAction(22, "");
                          } else {
                             
                                 busy=false;
                                screenState=12;
                      }

                break;
                
            case 10: 
                
                if (pageCount == 1) {
                   
                    thumbnails[attempts] = image;
                    thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                    attempts++;
                    if (attempts <= itemCount) {
                       busy = false;
                       actionReady = attempts < itemCount;                
                       screenState=21;
                   }
                } else {
                             
                    thumbnails[attempts] = image;                    
                    thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                    attempts++;   
                    
                   if (attempts < columnsCount) {                             
                        updateScrollOffset(attempts, itemCount);
                        busy = false;
                        actionReady = true;               
                        screenState=21;
                   }
                }
                
                break;
              case 12: // Fit the full photo to the screen
                   // A null image leaves avatarImage, busy and screenState as they were.
                   if (image != null)
                   { 
                         try{
                                avatarImage = null;
                                avatarImage = image;
                                Image scaled = avatarImage;
                                
                          if (scaled.getWidth() > screenWidth) {
                                        scaled = scaleImage(scaled, screenWidth, scaled.getHeight());
                          }
                          
                          // The photo is fitted in two steps. First the width is clamped to
                          // screenWidth and the height is left as is. If the result is still
                          // taller than 70% of screenHeight, it is scaled to 75% of the screen
                          // width by 68% of the screen height. With 320x240, a 640x480 photo
                          // becomes 320x480, then 240x163 (240*68/100 truncates 163.2). Neither
                          // step keeps the aspect ratio.
                          if (scaled.getHeight() > screenHeight * 70 / 100) {
                                        scaled = scaleImage(scaled, screenWidth * 75 / 100, 
                                                             screenHeight * 68 / 100);
                          }

                                        avatarImage = scaled; 
                             
                                        busy = false;
                                        screenState=29;
                                  
                         } catch (Exception e) { }
                     }
                   
                break;
            case 13: try{
                
                    statusMessage=null;
                    // This is the popup text that screen 31 shows.
                    statusMessage = TextExtractor.extractBetween(response, "popup");

                      busy = false;
                      screenState=31;
                           
                } catch( Exception e) { }
                
                break;
          case 14: 
              
              try{
                  
                     iconUrl=TextExtractor.extractBetween(response, "iconurl");
                     countText2 = TextExtractor.extractBetween(response, "follow");
                    
                   // Only a non-empty iconurl triggers the follow-up dispatch. countText2 keeps
                   // the follow value either way.
                   if(iconUrl.length()>0)  {                            
                     dispatchAction(33, iconUrl);                   
                   }
               
              } catch( Exception e) { }              
                          
               break;
               
          case 16:
              commentCount = 0;
              try{
                             countText = TextExtractor.extractBetween(response, "listofitem");
                             commentCount=parseCount(countText, response);
                            
                       } catch ( Exception e) { }    
                        
                           if (commentCount > 0) {
                               // Both arrays are sized by commentCount, the count parsed from this
                               // reply. The loop sits outside any try, so an exception from a read
                               // leaves the method.
                               commentBodies = new String[commentCount];
                               commentAuthors = new String[commentCount];
                                                          
                               for(int index = 0; index < commentCount; ++index) {
                                   
                                commentBodies[index] = TextExtractor.extractBetween(response, new StringBuffer().append("comments").append(index).toString());
                                commentAuthors[index] =  TextExtractor.extractBetween(response, new StringBuffer().append("com_user_name").append(index).toString());
                                
                               }
                             }
                   
                    // busy is cleared and screen 39 is set whether or not any comments were
                    // parsed.
                    busy=false;
                    screenState=39;
               break;
                case 17: // Save the user id in the record store
                    try{
                        
                        // If reading user_id throws, the outer catch skips both the store write
                        // and the dispatch.
                        lastUserId = TextExtractor.extractBetween(response, "user_id");
                        String userId = lastUserId;
                       
                          try {
                              // Passing true creates the store if it does not exist yet. A
                              // RecordStoreException here or in the write is only printed, and
                              // dispatchAction(1, "") still runs. The handle opened before is
                              // closed first, so only one stays open.
                              recordStore.closeRecordStore();
                              recordStore = RecordStore.openRecordStore("Myindex11", true);

                             try {
                                 // getBytes() uses the platform default character encoding.
                                 byte[] record = userId.getBytes();                              
                                 recordStore.addRecord(record, 0, record.length);                    
                                 // addRecord appends a new record on every call. getRecord(1)
                                 // reads the first record added to the store, because RMS record
                                 // ids start at 1. That is not necessarily the id just written.
                                 record = recordStore.getRecord(1);
                                         new String(record, 0, record.length);
                             } catch (RecordStoreException e) {
                                 e.printStackTrace();
                             }
                         } catch (RecordStoreException e) {
                             e.printStackTrace();
                         }

                         dispatchAction(1, "");
                    } catch( Exception e) { }
                
                      break;
                     
                        case 18: // Read the base URL
                            try {
                                                      
                                   // If reading baseurl throws, screenState is unchanged and busy
                                   // stays set.
                                   baseUrl = TextExtractor.extractBetween(response, "baseurl");
                                   
                                 screenState=45;
                                 busy = false;
                             
                            } catch (Exception e) {
                            }
                          
                        break;
        }

        
    }

    /**
     * Turns the listofitem value into an entry count, bounded by the size of the reply.
     */
    private static int parseCount(String text, String response) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. Every caller
        // clears its count field first and wraps this call in a try, so the count is then 0.
        int count = Integer.parseInt(text);
        // every listed entry carries its own indexed keys in the response
        if (count < 0 || count > response.length()) {
            return 0;
        }
        return count;
    }

    private void paintButtons(Graphics g) {
    	// Five copies of the sprite-0 slice are laid side by side at y = row4Y, each shifted by
    	// the slice width. With buttonRowY 60 and width 39 they start at x 60, 99, 138, 177 and
    	// 216. drawRegion treats anchor 0 as TOP|LEFT.
    	g.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, spRegions[0][1] + buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, spRegions[0][1] * 2 + buttonRowY, row4Y, 0);
    	g.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, spRegions[0][1] * 3 + buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, spRegions[0][1] * 4 + buttonRowY, row4Y, 0);

          // Only the first bottom-bar button changes with the screen. State 13 shows sprite 11,
          // and so does state 17 when listScreen is 13. Every other case shows sprite 2. Each
          // flag swaps in the matching pressed slice from buttonSheetAlt.
          switch(screenState) {
            case 13:
                            if (!fourthButtonHit) {
                                // The y value centres the sheet height inside the bottom bar. With
                                // screenHeight 240, bottomBarHeight 38 and a 30-pixel sheet it is
                                // 202 + 4 = 206. The centring always uses buttonImage's height, so
                                // the pressed slice from buttonSheetAlt is drawn at the same y.
                                g.drawRegion(buttonImage, spRegions[11][0], 0, spRegions[11][1], buttonImage.getHeight(), 0, cellHeight , screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                                 
                            } else {
                                g.drawRegion(buttonSheetAlt, altRegionTable[9][0], 0, altRegionTable[9][1], buttonSheetAlt.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                                
                            }
                            break;
            case 17:
                            if(listScreen == 13)
                             {
                              if (!fourthButtonHit) {
                                 g.drawRegion(buttonImage, spRegions[11][0], 0, spRegions[11][1], buttonImage.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                              }
                              else 
                              {
                                 g.drawRegion(buttonSheetAlt, altRegionTable[9][0], 0, altRegionTable[9][1], buttonSheetAlt.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                              }     
                            }
                            else 
                            {
                               if (!fourthButtonHit) 
                               {
                                 g.drawRegion(buttonImage, spRegions[2][0], 0, spRegions[2][1], buttonImage.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                               } 
                               else 
                               {
                                  g.drawRegion(buttonSheetAlt, altRegionTable[0][0], 0, altRegionTable[0][1], buttonSheetAlt.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                               }     
                            }
                            break;
            default:
                if (!fourthButtonHit) 
                {
                    g.drawRegion(buttonImage, spRegions[2][0], 0, spRegions[2][1], buttonImage.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                } 
                else 
                {
                    g.drawRegion(buttonSheetAlt, altRegionTable[0][0], 0, altRegionTable[0][1], buttonSheetAlt.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                }     
        }
                
                // The other four buttons start at cellHeight plus multiples of the sprite-0 width,
                // with small per-icon nudges. With cellHeight 69 and width 39 they land at x 111,
                // 145, 188 and 227. The extra +2 and +1 on y push some icons down slightly.
                if (!copyPressed) {
                	g.drawRegion(buttonImage, spRegions[3][0], 0, spRegions[3][1], buttonImage.getHeight(), 0, spRegions[0][1] + cellHeight + 3, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 2, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[1][0], 0, altRegionTable[1][1], buttonSheetAlt.getHeight(), 0, spRegions[0][1] + cellHeight + 3, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 2, 0);
                }

                if (!movePressed) {
                	g.drawRegion(buttonImage, spRegions[4][0], 0, spRegions[4][1], buttonImage.getHeight(), 0, spRegions[0][1] * 2 + cellHeight - 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[2][0], 0, altRegionTable[2][1], buttonSheetAlt.getHeight(), 0, spRegions[0][1] * 2 + cellHeight - 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                }

                if (!editingProfile) {
                	g.drawRegion(buttonImage, spRegions[5][0], 0, spRegions[5][1], buttonImage.getHeight(), 0, spRegions[0][1] * 3 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[3][0], 0, altRegionTable[3][1], buttonSheetAlt.getHeight(), 0, spRegions[0][1] * 3 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                }

                if (!eighthButtonHit) {
                	g.drawRegion(buttonImage, spRegions[6][0], 0, spRegions[6][1], buttonImage.getHeight(), 0,spRegions[0][1] * 4 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[4][0], 0, altRegionTable[4][1], buttonSheetAlt.getHeight(), 0, spRegions[0][1] * 4 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                }      
              
   }

    private void markTopTabPressed(int x, int y) {

        // The back area starts at (leftButtonX, leftButtonY) and the action area at (rightButtonX,
        // rightButtonY). Both are as wide as button region 0. These only set flags, and
        // handleTabRelease-style code must clear them.
        if (x > leftButtonX && x < leftButtonX + this.spRegions[0][1] && y > leftButtonY && y < leftButtonY + this.buttonImage.getHeight()) {
            this.backPressed = true;
        }
        if (x > rightButtonX && x < rightButtonX + this.spRegions[0][1] && y > rightButtonY && y < rightButtonY + this.buttonImage.getHeight()) {
            this.actionPressed = true;
        }

    }

    private void markCenterPressed(int x, int y) {
        // The hit area is the centre button (region 1, 89 wide) centred on screen. At 320 wide, x
        // runs from 115 to 204.
        if (x > ((this.screenWidth - this.spRegions[1][1])/2) &&
                x < this.spRegions[1][1] + ((this.screenWidth - this.spRegions[1][1])/2) &&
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
        loopIndex = 0;
        while (loopIndex < count) {
            slot++;
            itemX[loopIndex] = gridX;
            itemY[loopIndex] = fontHeight;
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
            loopIndex++;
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

        g.drawImage(backgroundImage, 0, 0, 0);
        // mirrored copy of the background
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(),
                2, backgroundImage.getWidth(), 0,
                0);

        g.setColor(0xFF, 0xFF, 0xFF);
        // The text starts at 36% of the width, 115 on a 320-wide screen, and at half the height.
        textRenderer.drawText(g, "No Data To Display", screenWidth * 36 / 100, screenHeight / 2, 0);

    }

    //------------------------------
    private void paintTitledItems(final Graphics g, int startIdx) {
        if (likeIcon == null) {
            try {
                // The icon is loaded once and kept. If loading fails, it stays null and the load
                // is retried on the next paint.
                likeIcon = Image.createImage("/likeicon.png");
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
                g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                textRenderer.drawText(g, defaultDescriptions[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
            }
        else {
            for (int i = startIdx; i < attempts; i++) {
                g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                textRenderer.drawText(g, defaultDescriptions[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
            }
        }
    }


    //------------------------------
    private void paintDescribedItems(final Graphics g, int startIdx) {
        if (likeIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setColor(0xE3, 0xE3, 0xE3);
        g.setColor(0xE3, 0xE3, 0xE3);


        // Both branches draw startIdx up to attempts and skip thumbnails that are not loaded
        // yet.
        if (pageCount == 1)
            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, descriptions2[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        else {

            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, descriptions2[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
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
        // The bound is inclusive, so this writes countText + 1 values and itemHeights needs at
        // least that many slots. countText must parse as an int.
        for (int i = 0; i <= Integer.parseInt(this.countText); i++) {
            itemHeights[i] = randomInRange(-90, 90);
        }
    }

    private void markFilterTabsPressed(int x, int y) {

        // Five tabs of equal width spRegions[0][1] (39) sit side by side from x = buttonRowY.
        // With buttonRowY 60 the first spans 60..99 and the second 99..138. Strict bounds mean a
        // point on a shared edge hits neither tab.
        if (x > buttonRowY && x < buttonRowY + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.fourthButtonHit = true;
        }
        if (x > buttonRowY + this.spRegions[0][1] && x < buttonRowY + this.spRegions[0][1]*2 && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.copyPressed = true;
        }
        if (x > buttonRowY + (this.spRegions[0][1]*2) && x < buttonRowY + (this.spRegions[0][1]*2) + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.movePressed = true;
        }
        if (x > buttonRowY + (this.spRegions[0][1]*3) && x < buttonRowY + (this.spRegions[0][1]*3) + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.editingProfile = true;
        }
        if (x > buttonRowY + (this.spRegions[0][1]*4) && x < buttonRowY + (this.spRegions[0][1]*4) + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.eighthButtonHit = true;
        }
    }

    private void handleTabRelease(int x, int y) {
        // All tab highlights are cleared first, so they go away even when the release lands
        // outside every tab.
        fourthButtonHit = false;
        copyPressed = false;
        movePressed = false;
        editingProfile = false;
        eighthButtonHit = false;
        if (x > buttonRowY && x < buttonRowY + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {

            this.inputActive = false;

            if (screenState == 13) {
                // The first tab goes to state 34 only when pages exist and no like is pending.
                // Otherwise it falls back to state 5 or 8.
                if ((!this.profileCached) & (hasPages)) {
                    indexChanged = true;

                    screenState = 34;
                }
                else {

                    feedCached = false;
                    profileCached = false;
                    screenState = 5;
                }
            } else if (screenState == 21) {
                screenState = 5;
            } else if (screenState == 17) {
                if ((!this.profileCached) & (hasPages)) {
                    indexChanged = true;

                    screenState = 34;
                }
                else {
                    screenState = 8;
                }
            } else
                screenState = 8;

        }
        // The second tab also drops hasPages and the item arrays before requesting data 9.
        if (x > buttonRowY + this.spRegions[0][1] && x < buttonRowY + this.spRegions[0][1]*2 && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            resetBrowseState();
            hasPages = false;
            itemLinks = null;
            itemIds = null;
            dispatchAction(9, "");

        }
        if (x > buttonRowY + (this.spRegions[0][1]*2) && x < buttonRowY + (this.spRegions[0][1]*2) + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            // Tabs three and four act only when the loaded count is a whole number of pages or the
            // last scroll step was zero.
            if ((attempts % 4 == 0) || bonusTimer == 0) {
                resetBrowseState();
                itemLinks = null;
                itemIds = null;
                dispatchAction(10, "");
            }

        }
        if (x > buttonRowY + (this.spRegions[0][1]*3) && x < buttonRowY + (this.spRegions[0][1]*3) + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            if ((attempts % 4 == 0) || bonusTimer == 0) {
                resetBrowseState();
                itemLinks = null;
                itemIds = null;
                dispatchAction(11, "");
            }

        }
        // The fifth tab keeps itemLinks and itemIds, unlike the other data tabs.
        if (x > buttonRowY + (this.spRegions[0][1]*4) && x < buttonRowY + (this.spRegions[0][1]*4) + this.spRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            resetBrowseState();
            dispatchAction(1, "");
        }
    }

// ------------------------------------------------------
    private void updateScrollOffset(int start, int end) {
        bonusTimer = 0;
        // Grows columnsCount by the step size, capped at 4. For example, start 8 and end 10 add 2,
        // and start 0 and end 9 add 4.
        bonusTimer = end - start;
        if (bonusTimer < 4)
            columnsCount = columnsCount + bonusTimer;
        else
            columnsCount = columnsCount + 4;
    }
// ------------------------------------------------------

    private void paintHeaderButton(final Graphics g) {
        g.drawRegion(buttonImage, spRegions[0][0], 0,
                spRegions[0][1], buttonImage.getHeight(), 0,
                rightButtonX, leftButtonY, 20);
        if (busy2) {
            // While busy2 is set, the icon comes from buttonSheetAlt using altRegionTable, but its
            // height is still taken from buttonImage.
            g.drawRegion(buttonSheetAlt, altRegionTable[9][0], 0,
                    altRegionTable[9][1], buttonImage.getHeight(), 0,
                    rightButtonX+(spRegions[0][1]/2)-10, leftButtonY, 20);
        }
        else {
            g.drawRegion(buttonImage, spRegions[11][0], 0,
                    spRegions[11][1], buttonImage.getHeight(), 0,
                    rightButtonX+(spRegions[0][1]/2)-10, leftButtonY, 20);
        }


    }



    private void paintTabContent(Graphics g, int tab, int startIdx, int endIdx) {

        // tab is the screen state. Each case also sets screenTitle, and any other value draws
        // nothing and leaves the title unchanged.
        switch(tab) {
            case 13:
                screenTitle = "Feeds";
                if (likeIcon == null) {
                    try {
                        likeIcon = Image.createImage("/likeicon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // In the Feeds single-page branch, unlike the other tabs, thumbnails are not
                // null-checked.
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                        g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                        textRenderer.drawText(g, defaultDescriptions[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, defaultDescriptions[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }

                }
                break;
            case 16:
                screenTitle = "Newest";
                if (likeIcon == null) {
                    try {
                        likeIcon = Image.createImage("/likeicon.png");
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
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                            textRenderer.drawText(g, descriptions2[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                            textRenderer.drawText(g, descriptions2[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                        }
                    }
                }
                break;
            case 19:
                screenTitle = "Popular";
                if (likeIcon == null) {
                    try {
                        likeIcon = Image.createImage("/likeicon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                g.setColor(0xE3, 0xE3, 0xE3);
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, commentLikeTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, commentLikeTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                }
                break;
            case 21:
                screenTitle = "My Photos";
                if (likeIcon == null) {
                    try {
                        likeIcon = Image.createImage("/likeicon.png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                g.setColor(0xE3, 0xE3, 0xE3);
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, likeCountTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            textRenderer.drawText(g, likeCountTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                }
                break;
            default:
                break;

        }
    }



    private void resetBrowseState() {
        gridOffsetX = 0;
        visibleRows = 4;
        // Sets pageCount to a fixed 3 rather than deriving it from a count. layoutThumbnails sets
        // it again.
        pageCount = 3;
        bonusTimer = 0;
        currentPage = 1;
        attempts = 0;
        fromOwnFeed = false;
        blinkX = 22;
        centerX = screenWidth / 2;
        // buttonY2 goes back to 30, not the field's starting value of 33.
        buttonY2 = 30;
        lastAction = 0;
        commentDelta = 0;
    }


    //------------------------------
    private void paintPopularItems(final Graphics g, int startIdx) {
        if (likeIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setColor(0xE3, 0xE3, 0xE3);

        // In the single-page branch the like text uses anchor 0 instead of 1.
        if (pageCount == 1)
            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, commentLikeTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 0);
                }
            }
        else {

            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, commentLikeTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        }
    }


    //------------------------------
    private void paintMyPhotoItems(final Graphics g, int startIdx) {
        if (likeIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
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
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, likeCountTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        else {

            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    textRenderer.drawText(g, likeCountTexts[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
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
            // wide and 90 high, covering the like row below. A negative selectedIndex2 draws nothing.
            if (selectedIndex2 >= 0)
                g.fillRect(itemX[selectedIndex2] - 6, itemY[selectedIndex2] - 6, 92, 90);
        }
    }

    // Draws the like button.
    private void drawLikeButton(Graphics graphics) {
        // The arguments are source x and width from spRegions[0], then the full sheet height,
        // transform 0 (TRANS_NONE), and anchor 20 (TOP | LEFT). At 320 wide the button lands at x
        // = 140.
        graphics.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 44 / 100, leftButtonY, 20);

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
        graphics.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 88 / 100, leftButtonY, 20);

        if (backPressed) {
            // The pressed sprite comes from the alternate sheet at the index matching
            // spRegions[9].
            graphics.drawRegion(buttonSheetAlt, altRegionTable[7][0], 0, altRegionTable[7][1], buttonImage.getHeight(), 0, screenWidth * 92 / 100, leftButtonY, 20);
        } else {
            graphics.drawRegion(buttonImage, spRegions[9][0], 0, spRegions[9][1], buttonImage.getHeight(), 0, screenWidth * 92 / 100, leftButtonY, 20);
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
        switch (commentsSource) {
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
        // shows "13". The text must be a decimal integer, and commentsSource must be 24 to 27, or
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
        graphics.drawRegion(buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, leftButtonX, screenHeight - 2 * buttonImage.getHeight(), 20);
        // Face 0, style 1, size 8 are FACE_SYSTEM, STYLE_BOLD and SIZE_SMALL.
        graphics.setFont(Font.getFont(0, 1, 8));
        graphics.setColor(255, 255, 255);

        // Any other screen leaves label null.
        switch (commentsSource) {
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
            textRenderer.drawText(graphics, label, 85 * screenWidth / 100 - BitmapFont.measureText(label, 1) / 2, (leftButtonY + 10 - buttonImage.getHeight()) + (buttonImage.getHeight() - 2 * textRenderer.smallFont.getHeight()) / 2, 1);
        } else {
            textRenderer.drawText(graphics, label, 85 * screenWidth / 100 - BitmapFont.measureText(label, 1) / 2, (leftButtonY + 10 - buttonImage.getHeight()) + (buttonImage.getHeight() - 2 * textRenderer.smallFont.getHeight()) / 2, 0);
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
        textRenderer.drawText(graphics, new StringBuffer().append(message).append(".").toString(), (screenWidth - BitmapFont.measureText(message, 1)) / 2 + 7, screenHeight / 2, 0);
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
            return;
        }

        switch (commentsSource) {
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

        BitmapFont.measureText(title, 0);
        // The title is centred on 29% of the width, which is x = 92 at 320 pixels, just below the
        // framed photo.
        textRenderer.drawText(graphics, title, 29 * screenWidth / 100 - BitmapFont.measureText(title, 1) / 2, gapMedium + photoImage.getHeight() + 15, 0);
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
        graphics.drawRegion(buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 13 / 100, 0);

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
                graphics.drawRegion(buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
                textRenderer.drawText(graphics, followLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 0);
            } else if (followState == 1) {
                graphics.drawRegion(buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
                textRenderer.drawText(graphics, unfollowLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 0);
            }
        } else if (followState == 0) {
            graphics.drawRegion(buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
            textRenderer.drawText(graphics, followLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 1);
        } else if (followState == 1) {
            graphics.drawRegion(buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
            textRenderer.drawText(graphics, unfollowLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 1);
        }
    }

    // Draws the centered title at the top of the screen.
    private void drawHeaderTitle(Graphics graphics) {
        String title = null;
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(0, 1, 8));

        switch (commentsSource) {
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

        textRenderer.drawText(graphics, title, (screenWidth - BitmapFont.measureText(title, 1)) / 2, 7, 0);
    }

    // Draws the comment button.
    private void drawCommentButton(Graphics graphics) {
        graphics.drawRegion(buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 88 / 100, screenHeight * 70 / 100, 0);

        if (actionPending2) {
            // The pressed sprite comes from the alternate sheet at the index matching
            // spRegions[8].
            graphics.drawRegion(buttonSheetAlt, altRegionTable[6][0], 0, altRegionTable[6][1], buttonImage.getHeight(), 0, screenWidth * 91 / 100, screenHeight * 70 / 100, 0);
        } else {
            graphics.drawRegion(buttonImage, spRegions[8][0], 0, spRegions[8][1], buttonImage.getHeight(), 0, screenWidth * 91 / 100, screenHeight * 70 / 100, 0);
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
                    textRenderer.drawWrappedText(graphics, commentBodies[index], BitmapFont.measureText(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                    graphics.setColor(0, 0, 0);
                    rowY += 20;
                }
            } else {
                if (actionCount == 1) {
                    for (int index = 0; index < maxVisible; ++index) {
                        textRenderer.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                        textRenderer.drawWrappedText(graphics, commentBodies[index], BitmapFont.measureText(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                        graphics.setColor(0, 0, 0);
                        rowY += 20;
                    }
                }

                if (actionCount == 2) {
                    for (int index = maxVisible; index < commentCount; ++index) {
                        textRenderer.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                        textRenderer.drawWrappedText(graphics, commentBodies[index], BitmapFont.measureText(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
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
                        centerX = (buttonRowY - (spRegions[1][1] - cursorImage.getWidth()) / 2) + (spRegions[0][1] - cursorImage.getWidth()) / 2;
                        buttonY2 = bottomY;
                    }
                } else if (action == 5) {//right key
                    // Only the bottom row moves sideways; on the upper rows, right is ignored.
                    if (buttonY2 > 200) {
                        centerX += spRegions[0][1] + 1;
                        // Past 220 the cursor wraps to the first bottom-row slot, using the same
                        // formula as the down key.
                        if (centerX > 220) {
                            centerX = (buttonRowY - (spRegions[1][1] - cursorImage.getWidth()) / 2) + (spRegions[0][1] - cursorImage.getWidth()) / 2;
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
                        centerX -= (spRegions[0][1] + 1);
                    }
                    if (centerX < 20) {

                        buttonY2 = bottomY;
                        // A left step below 20 wraps to 200, the right end of the bottom row.
                        centerX = 200;
                    }
                } else if (action == 8) {//fire button
                    // Fire presses at the cursor shifted by the same centering offsets.
                    // handleKeyRelease releases at the same point for this key value.
                    pointerPressed(centerX + ((spRegions[1][1] - cursorImage.getWidth()) / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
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
                        cardW += spRegions[0][1] + 1;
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
                        cardW -= spRegions[0][1] + 1;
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
                        cardW += spRegions[0][1] + 1;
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
                        cardW -= spRegions[0][1] + 1;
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
                        cardW += spRegions[0][1] + 1;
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
                        cardW -= spRegions[0][1] + 1;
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
                        cardW += spRegions[0][1] + 1;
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
                        cardW -= spRegions[0][1] + 1;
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
                        cardW += spRegions[0][1] + 1;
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
                        cardW -= spRegions[0][1] + 1;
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



            // Two fixed button positions. The initial backX and backY equal the up
            // position.
            case 29:
                if (action == 6) {//down key
                    backX = 153;
                    backY = 224;
                }
                if (action == 1) {//up

                    backX = 290;
                    backY = 188;
                }
                if (action == 8) {//fire button
                    pointerPressed(backX, backY);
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
                        centerX += spRegions[0][1] + 1;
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
                        centerX -= (spRegions[0][1] + 1);
                    }
                    // Wraps to 188, the last bottom-row slot for this key value.
                    if (centerX < 10) {

                        buttonY2 = bottomY;
                        centerX = 188;
                    }
                } else if (action == 8)
                {//fire button
                    pointerPressed(centerX + ((spRegions[1][1] - cursorImage.getWidth()) / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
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
                    pointerReleased(centerX + ((spRegions[1][1] - cursorImage.getWidth()) / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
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
                    pointerReleased(centerX + ((spRegions[1][1] - cursorImage.getWidth()) / 2), buttonY2 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;
            case 29:
                if (action == 8) {
                    pointerReleased(backX, backY);
                }
                break;
        }
    }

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
        textRenderer.drawText(g, "Unsupported File", screenWidth * 36 / 100, screenHeight / 2, 0);
    }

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

    private void drawPleaseWait(Graphics g) {
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, 0, 0, 0);
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 0x00000002, backgroundImage.getWidth(), 0, 0);
        // prepareText runs before every draw, so the text is prepared again on each repaint.
        BitmapFont.measureText(waitText, 1);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // iconSize is read as a percentage of the width. While it holds the int default of 0, the
        // text starts at x 0.
        textRenderer.drawText(g, waitText, screenWidth * iconSize / 100, screenHeight / 2, 0);
    }

    /**
     * Draws the screen of screenState with the draw methods that screen uses; the splash images,
     * the common background, the centre buttons and the effect editor are drawn here.
     */
    protected final void paint(Graphics g) {
        switch (screenState) {
            case 1:
            case 2:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(screenState == 1 ? splashImage : introImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 3:
            case 6:
                drawBackground(g);
                drawLogo(g);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2, buttonHeld);
                drawBottomButton(g);
                drawPanel(g);
                break;
            case 4:
                drawPleaseWait(g);
                g.drawImage(heartImages[(blinkX / 10) % 3], blinkX, screenHeight * 2 / 3, 0);
                drawBottomButton(g);
                drawPanel(g);
                break;
            case 5:
                drawBackground(g);
                drawLogo(g);
                g.drawImage(iconHome, gapMedium, row1Y, 0);
                textRenderer.drawText(g, detailText, gapMedium, row1Y + iconHome.getHeight() + 5, 0);
                int menuX = screenWidth * columnPercent / 100;
                drawMenuButton(g, menuX, row1Y, editPressed, myPhotosLabel);
                drawMenuButton(g, menuX, row2Y, deletePressed, editProfileLabel);
                drawMenuButton(g, menuX, row3Y, exitHovered, exitLabel);
                paintButtons(g);
                break;
            case 7:
            case 43:
            case 45:
            case 50:
            case 51:
                drawBackground(g);
                drawLogo(g);
                drawBottomButton(g);
                drawPanel(g);
                break;
            case 8:
                drawBackground(g);
                drawLogo(g);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2 - screenHeight / 10, avatarOn);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2 + screenHeight / 10, commentOpen);
                drawBottomButton(g);
                drawPanel(g);
                break;
            case 12:
                paintEmpty(g);
                drawPanel(g);
                break;
            case 13:
            case 16:
            case 17:
            case 19:
            case 21:
                drawBackground(g);
                if (screenState == 17) {
                    paintTabContent(g, listScreen, pageStart, pageEnd);
                } else {
                    paintTabContent(g, screenState, gridOffsetX, attempts);
                }
                paintSelection(actionPending, g);
                textRenderer.drawText(g, screenTitle, (screenWidth - BitmapFont.measureText(screenTitle, 1)) / 2, 7, 1);
                if (pageCount > 1) {
                    paintHeaderButton(g);
                    drawRightButton(g);
                }
                paintButtons(g);
                break;
            case 29:
                drawBackground(g);
                drawFeedItemFooter(g);
                drawItemTitle(g);
                drawLikeButton(g);
                drawShareButton(g);
                drawCommentButton(g);
                drawPanel(g);
                break;
            case 31:
                showLikeMessage(g, statusMessage);
                drawPanel(g);
                break;
            case 34:
                drawDetailScreen(g);
                drawHeaderTitle(g);
                drawFollowButton(g);
                paintButtons(g);
                break;
            case 39:
                drawBackground(g);
                drawDetailList(g);
                paintHeaderButton(g);
                drawRightButton(g);
                drawBottomButton(g);
                drawPanel(g);
                break;
            case 41:
                drawErrorScreen(g);
                drawBottomButton(g);
                drawPanel(g);
                break;
            case 42:
                drawUnsupported(g);
                drawPanel(g);
                break;
            case 46:
                g.setColor(0x34, 0x62, 0x82);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawRGB(positionsY, 0, bannerImage.getWidth(), (screenWidth - bannerImage.getWidth()) / 2, 0, bannerImage.getWidth(), bannerImage.getHeight(), false);
                g.drawImage(iconImage, 0, cursorY, 0);
                g.drawImage(cursorImage, cursorX, cursorY, 0);
                drawToolButton(g, 0, leftKeyHit);
                drawToolButton(g, screenWidth * itemSpacing / 100, selectKeyHit);
                drawToolButton(g, screenWidth * rightSlideX / 100, rightSoftKeyHit);
                drawToolButton(g, screenWidth * boxHeight / 100, rightKeyHit);
                break;
            case 49:
                drawBackground(g);
                drawLogo(g);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 3, centerTopHit);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2, centerBottomHit);
                drawBottomButton(g);
                drawPanel(g);
                break;
            default:
                drawPleaseWait(g);
                break;
        }
    }

    private void drawBackground(Graphics g) {
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, 0, 0, 0);
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), 2, backgroundImage.getWidth(), 0, 0);
    }

    /**
     * The wide button (region 1) centred across the screen at y; the pressed sheet while pressed.
     */
    private void drawCenterButton(Graphics g, int y, boolean pressed) {
        g.drawRegion(pressed ? buttonSheetAlt : buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, (screenWidth - spRegions[1][1]) / 2, y, 0);
    }

    private void drawMenuButton(Graphics g, int x, int y, boolean pressed, String label) {
        g.drawRegion(pressed ? buttonSheetAlt : buttonImage, spRegions[1][0], 0, spRegions[1][1], buttonImage.getHeight(), 0, x, y, 0);
        textRenderer.drawText(g, label, x + 10, y + 8, pressed ? 1 : 0);
    }

    /**
     * One of the four effect editor buttons (region 0) on the toolbar row at boxY percent.
     */
    private void drawToolButton(Graphics g, int x, boolean pressed) {
        g.drawRegion(pressed ? buttonSheetAlt : buttonImage, spRegions[0][0], 0, spRegions[0][1], buttonImage.getHeight(), 0, x, screenHeight * boxY / 100, 0);
    }
}
