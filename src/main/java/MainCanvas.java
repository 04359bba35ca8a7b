/*
 * Runs a photo-sharing client on one full-screen canvas as a state machine whose current screen is
 * the static screenState. Key and touch presses only raise pressed flags, which paint uses as
 * highlights. Releases do the work: they switch screens or call dispatchAction, which sets busy,
 * builds a query on baseUrl and hands it to NetworkController.fetch with a reply type. Replies
 * come back through handleResponse, which parses text with TextExtractor, fills the per-list
 * arrays or scales images, then clears busy and picks the next screen, sometimes chaining another
 * request. The run loop ticks every 100 ms: it shows the loading screen while busy, requests the
 * next thumbnail when the paging limits allow, times the splash screens and repaints.
 */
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
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Runnable supplies the 100 ms tick in run. CommandListener receives the SUBMIT and Back commands
 * of the comment and registration forms, which hand the display back to this canvas.
 */
final class MainCanvas extends Canvas implements Runnable, CommandListener {
    /**
     * First item index and one-past-last item index of the page shown on screen 17, which redraws
     * thumbnails that are already loaded and fetches nothing. Stepping back from a list screen
     * sets both from gridOffsetX. Paging on screen 17 moves both by 4 and trims pageEnd at
     * itemCount on the last page.
     */
    private int pageStart;
    private int pageEnd;
    /**
     * The list screen (13, 16, 19 or 21) whose loaded items screen 17 is paging through.
     * paintTabContent uses it to pick the arrays and the title. pointerReleased uses it to pick
     * commentsSource when an item is opened from 17. Reply type 4 sets it to 34, a value none of
     * those switches handle.
     */
    private int listScreen;
    /**
     * Screen that the photo view 29 returns to through its action button or left soft key. It is
     * the list the item was opened from, or 17 when the item was opened from a cached page.
     */
    private int commentsReturnState;
    /**
     * Which list the selected item belongs to: 24 own photos, 25 feed, 26 newest, 27 popular.
     * dispatchAction, drawFeedItemFooter, drawItemTitle and drawDetailScreen all index that list's
     * arrays with selectedItem. It must therefore be set together with selectedItem before action
     * 23 runs.
     */
    private int commentsSource;
    /**
     * Current screen, read by paint, by every input handler and by run. It is static and
     * package-visible, so one value is shared by all instances. Values 1 and 2 are the timed
     * splash screens.
     */
    static int screenState = 1;
    private boolean loaded;
    /**
     * Set by dispatchAction before every request. Reply handlers and the cancel paths clear it.
     * While it is true, run forces screenState to 4 on each tick and animates loadingX, so a reply
     * that leaves it set keeps the loading screen up.
     */
    boolean busy = false;
    private boolean centerPressed = false;
    private boolean nextPagePressed = false;
    private boolean prevPagePressed = false;
    /**
     * Drives paintSelection on the list screens: while it is true, the selected thumbnail gets its
     * highlight. A press sets it when findItemAt returns an item. Every release clears it first,
     * and opening an item sets it again until the next input.
     */
    boolean actionPending = false;
    private boolean likePressed = false;
    /**
     * Set by action 9 when it loads another user's photo list, and cleared when action 9 loads the
     * user's own list. It sends the empty-list screen 12 back to 34 instead of 5. On touch release
     * it also enables the back-page button on list 13 from any page and blocks the reload from the
     * start there.
     */
    private boolean returnToProfile = false;
    private boolean titlePressed = false;
    private boolean reloadProfile = false;
    boolean dirty = false;
    /**
     * When set, screen 5 ignores pointer presses and releases, and screen 46 ignores one right
     * soft key release. A lone key or pointer release, one with no matching press on this canvas,
     * clears it. The screen 5 pointer release and every screen 46 key release clear it as well.
     */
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
    /**
     * Number of entries in the list just loaded, parsed from the listofitem value by parseCount.
     * Each list reply resets it to 0 first, so a reply whose count cannot be read leads to the
     * empty screen 12.
     */
    private int itemCount;
    /**
     * Number of comments from the last type 16 reply. drawCommentList draws nothing while it is 0.
     */
    private int commentCount;
    /**
     * Pages of four in the current list, set by layoutThumbnails: 1 for up to four items,
     * otherwise count / 4 rounded up, so 10 items give 3. resetBrowseState sets 3 until the next
     * layout. The thumbnail reply handlers and the draw methods take a different branch when it is
     * 1.
     */
    private int pageCount;
    /**
     * Parsed from followText on every paint of screen 34. 0 shows Follow and 1 shows Unfollow. 2
     * or more hides that button and turns off its hit test and its keyboard stop.
     */
    private int followState;
    /**
     * x of the loading animation on screen 4. paint derives the frame from it as (loadingX / 10) %
     * 3, so 22 shows frame 2 and 32 shows frame 0.
     */
    private int loadingX = 22;
    /**
     * 1-based page of the list grid. The list screens advance it only from pages 1 and 2, through
     * the currentPage != 3 test. Screen 17 advances it up to pageCount and steps it back on the
     * back-page button.
     */
    private int currentPage = 1;
    /**
     * Added to the stored comment count in the photo footer. commandAction sets it to 1 when a
     * comment is submitted, so the shown count is one higher until resetBrowseState or leaving the
     * photo sets it back to 0.
     */
    private int commentDelta = 0;
    /**
     * Set when the upload flow starts from the menu's second button, and cleared when it starts
     * from the first tab or from handleTabRelease. It is package-visible; this class only writes
     * it.
     */
    boolean uploadAsAvatar;
    /**
     * Decides where back on screen 7 leads: 5 if screen 7 was opened from the menu's Exit button,
     * else 3. Only the constructor sets it false; the menu sets it true.
     */
    private boolean openedFromMenu;
    /**
     * When true, action 9 fetches the photo list of the selected item's owner instead of the
     * user's own. It also lets the first tab on lists 13 and 17 return to the owner's screen 34.
     */
    private boolean viewingOtherProfile = false;
    /**
     * Set when an item is opened from the user's own photo list 21, and cleared by
     * resetBrowseState. On screen 29 it makes the title-area button send action 37 instead of
     * loading the owner's profile. On screen 31 it lets a "Deleted Successfully" status reload the
     * own list.
     */
    private boolean fromOwnFeed = false;
    /**
     * Index of the chosen item in the arrays named by commentsSource, found by findItemAt on a
     * press; -1 means no item. It stays set after the release, and later requests and draw calls
     * read it.
     */
    private int selectedItem;
    private Form commentForm;
    private Form registrationForm;
    /**
     * User id read from record 1 of the record store, or received in the registration reply.
     * Action 1 sends it as user_id.
     */
    private String lastUserId = null;
    private TextField commentField;
    private TextField userNameField;
    private Command okCommand;
    private Command backCommand;
    private Command submitCommand;
    private Command registrationBackCommand;
    /**
     * Index of the effect shown in the editor; it is package-visible. Keys and taps step it up to
     * effectCanvas.lastEffectIndex and then wrap it to 0. Stepping below 0 wraps it to 11.
     */
    int effectIndex = 0;
    private Image fullPhoto = null;
    private Image ownerAvatar = null;
    private String profileName;
    private String followersCount;
    private String totalFollowing;
    private String totalLikes;
    private String avatarUrl;
    private String totalComments;
    private String countText;
    private String fullPhotoUrl;
    private String statusMessage;
    private String ownerAvatarUrl;
    private String followText;
    private String photoFileName;
    /**
     * Name of the last saved photo: PhotoEffect_ followed by a random number, set just before
     * savePhoto.
     */
    private String photoName = "";
    private boolean feedCached = false;
    /**
     * Read by handleTabRelease. While it is false and viewingOtherProfile is set, the first tab on
     * lists 13 and 17 returns to the owner's screen 34 instead of leaving for the menu or the
     * source screen.
     */
    private boolean profileCached = false;
    /**
     * Field initializers run in order before the constructor body, so the menuCursorX initializer
     * below already sees 320, before the constructor assigns these values again.
     */
    private int screenWidth = 320;
    private int screenHeight = 240;
    private int gapSmall;
    private int gapMedium = 30;
    private int menuCursorX = screenWidth / 2;
    private int menuCursorY = 33;
    private int midRowY = 30;
    private int bottomButtonY = 60;
    private int exitY;
    private int browseCursorX = 156;
    private int browseCursorY = 97;
    private int photoCursorX = 290;
    private int photoCursorY = 188;
    private int buttonRowY = 60;
    private int tabIconX = 69;
    private int marginTop;
    /**
     * At field initialization marginTop is still 0, so this first gives 240. The constructor
     * recomputes it as 240 - 30 = 210, the y of the bottom row for the menu cursors.
     */
    private int bottomY = screenHeight - marginTop;
    /**
     * Comments per page on screen 39. drawCommentList splits a longer list into two pages at this
     * count.
     */
    private int maxVisible = 6;
    private int gridOffsetX = 0;
    /**
     * One past the last item index the grid may load. run fetches thumbnails while attempts is
     * below it, and each next-page action raises it by 4, so loading pauses after every page of
     * four.
     */
    private int visibleRows = 4;
    /**
     * Limit that extendLoadLimit raises after each paged thumbnail arrival. A paged arrival clears
     * busy and rearms run only while attempts is below it.
     */
    private int loadLimit = 4;
    /**
     * Scratch position that layoutThumbnails uses while it assigns itemX and itemY. The values set
     * here are overwritten there.
     */
    private int gridX = 30;
    private int gridY = 22;
    /**
     * Keyboard cursor on the list grids. gridCursorX and gridCursorY are the committed point that
     * FIRE taps. candidateX and candidateY are the probe that a key press moves. handleKeyRelease
     * copies the probe into the cursor only when the press's findItemAt call found an item there.
     */
    private int gridCursorX;
    private int candidateX;
    private int gridCursorY;
    private int candidateY;
    /**
     * Position of the effect cursor drawn over the strip image on screen 46. Keys move it 25 px
     * per step and taps move it 30 px, each with its own wrap points. Leaving the editor resets it
     * to (-20, 190).
     */
    private int cursorX = -20;
    private int cursorY = 190;
    /**
     * Point that FIRE taps on screen 49. DOWN moves it to y 120 and UP back to 84; x stays at 151.
     */
    private int shareCursorX = 151;
    private int shareCursorY = 84;
    /**
     * Source slices of the icon_btn.png sheet as {x offset, width} pairs. Entry 0 is the small 39
     * px frame used for soft keys and tabs. Entry 1 is the 89 px wide frame used for menu and
     * centre buttons. Later entries are icons drawn over those frames. The hit tests use these
     * widths, so changing a width also moves the touch areas.
     */
    private int[][] buttonRegions = {{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15},
            {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    /**
     * Slices of the focused sheet, drawn while a button is pressed. Entry i here is drawn in place
     * of buttonRegions[i + 2]: for example, alt 9 replaces entry 11 and alt 10 replaces entry 12.
     */
    private int[][] altButtonRegions = {{136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15},
            {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    /**
     * Width of the content area. Because it equals screenWidth, the margin computed in the
     * constructor is 0.
     */
    private int contentWidth;
    /**
     * Height of the bottom tab bar. Paging and title buttons sit this many pixels above the
     * soft-button row, and paintTabs centres the tab icons inside this height.
     */
    private int bottomBarHeight = 38;
    /**
     * Top of the comment list; drawCommentList starts its first row 10 px below it.
     */
    private int listTop = 25;
    /**
     * The application, held statically so any instance can switch the display. The constructor
     * sets it from its argument.
     */
    static MIDlet midlet;
    private Image splashImage;
    private Image introImage;
    /**
     * Store named Myindex11. Record 1, when present, holds the user id. An empty store sends the
     * user to registration instead of logging in.
     */
    private RecordStore recordStore = null;
    private Image stripImage;
    private Image likeIcon;
    /**
     * Thumbnails of the current list, scaled to 80x60 and filled in order at index attempts by the
     * thumbnail replies. Every list reply replaces the array, so only one list's images are held
     * at a time.
     */
    private Image[] thumbnails;
    private Image[] loadingFrames;
    static String currentUserId;
    private String[] feedNames = null;
    private String[] descriptions = null;
    private String[] dates = null;
    private String[] buttonLabels = null;
    private String[] buttonData;
    private String[] feedUserNames = null;
    private String[] feedUserIds = null;
    private String[] feedLikes = null;
    private String[] feedPhotoIds = null;
    private String[] feedComments = null;
    private String[] photoAges = null;
    private String[] thumbnailUrls = null;
    private String[] newestUserNames = null;
    private String[] newestUserIds = null;
    private String[] newestLikes = null;
    private String[] newestPhotoIds = null;
    private String[] newestComments = null;
    private String[] popularUserNames = null;
    private String[] popularUserIds = null;
    private String[] popularLikes = null;
    private String[] popularPhotoIds = null;
    private String[] popularComments = null;
    private String[] myPhotoLikes = null;
    private String[] myPhotoIds = null;
    private String[] myPhotoComments = null;
    private String[] commentBodies = null;
    /**
     * Top-left corner of each item's thumbnail, set by layoutThumbnails. Items on different pages
     * share the same four positions.
     */
    private int[] itemX;
    private int[] itemY;
    private Image myAvatar;
    private Image cursorImage;
    private Image commentIcon;
    private Image iconFeeds;
    private Image backgroundImage;
    private Image buttonImage;
    private Image buttonSheetAlt;
    private Image listBackground;
    private Image headerImage;
    private Image uploadImage;
    private Image uploadFocusImage;
    private Image avatarFrame;
    private Image likeOffIcon;
    private Image likeOnIcon;
    private Image retryFocusIcon;
    private Image retryIcon;
    private int rightButtonX;
    private int leftButtonX;
    private int rightButtonY;
    private int leftButtonY;
    private boolean backPressed = false;
    private boolean actionPressed = false;
    private boolean firstOptionPressed = false;
    private boolean secondOptionPressed = false;
    private boolean thirdOptionPressed = false;
    private boolean firstTabPressed = false;
    private boolean secondTabPressed = false;
    private boolean thirdTabPressed = false;
    private boolean fourthTabPressed = false;
    private boolean fifthTabPressed = false;
    private boolean browsePressed = false;
    private boolean capturePressed = false;
    boolean cursorHidden;
    private NetworkController networkController;
    PhotoEffectCanvas effectCanvas;
    private VideoCaptureCanvas captureCanvas;
    private TextExtractor textExtractor;
    private BitmapFont bitmapFont;
    /**
     * currentIndex as it was before the last item was opened. Leaving screen 29 restores
     * currentIndex from it.
     */
    private int previousIndex;
    private FileBrowser fileBrowser;
    private long startTime;
    private boolean animating = true;
    private boolean actionReady = true;
    /**
     * One random value from -90 to 90 per item, filled by fillRandomValues when the newest and
     * popular lists load.
     */
    private int[] itemHeights;
    /**
     * Which request the error screen 41 repeats. dispatchAction records 1 for the profile, 2 for
     * the newest list, 3 for the popular list, 4 for the feed list of action 9 and 5 for the own
     * photo list. It records 6 or 7 when a newest or popular photo is opened.
     */
    private int retryAction = 0;
    /**
     * Index of the item whose photo was opened last. Screen 34 copies it into selectedItem when
     * restoreSelection is set.
     */
    private int currentIndex;
    String platformName;
    SplashCanvas exitCanvas;
    private Image[] digitImages;
    /**
     * Toggle on screen 45. A right soft release sets it, and the next left soft release then stays
     * on 45 and clears it instead of logging in. While it is set, the left button shows the Login
     * text and the action button shows an icon instead of the Skip text.
     */
    private boolean loggedIn;
    private boolean helpPage2;
    private int stateId;
    /**
     * Makes run request the base URL only once, three seconds into splash screen 2.
     */
    private boolean baseUrlRequested;
    private String keyPad;
    private String commentText;
    private String userName;
    /**
     * Prefix of every service request, read from the baseurl value of the type 18 reply. Requests
     * append their query parameters directly after it.
     */
    String baseUrl;
    /**
     * Number of thumbnails received for the current list, which is also the index of the next one
     * to fetch. run, the input gates and the paint loops read it. List replies and
     * resetBrowseState reset it to 0.
     */
    private int attempts;
    /**
     * x of the menu button column on screen 5, as a percentage of screenWidth: 55 percent of 320
     * gives 176.
     */
    private int columnPercent;
    /**
     * y of the three menu buttons on screen 5. row4Y is the y of the bottom tab row shared by the
     * menu, the lists and the profile screen.
     */
    private int row1Y;
    private int row2Y;
    private int row3Y;
    private int row4Y;
    private int layoutIndex;
    /**
     * Set by the first tab when it returns to screen 34. The next draw of 34 copies currentIndex
     * into selectedItem and clears it.
     */
    private boolean restoreSelection;
    /**
     * Items not yet loaded, set by extendLoadLimit to itemCount - attempts. It stays non-zero
     * while a paged list is still loading, and the input gates and the paging tests read it.
     */
    private int remainingCount;
    /**
     * Title of the list screens. paintTabContent sets it on each paint, just before paint draws
     * it.
     */
    private String screenTitle;
    /**
     * Added to the stored like count in the photo footer. showLikeMessage sets it to 1 when the
     * status is anything other than "0".
     */
    private int likeDelta;
    /**
     * Page of the comment list on screen 39, 1 or 2, chosen with LEFT and RIGHT.
     */
    private int commentPage;
    /**
     * Photo chosen or captured for the effect editor. run turns it into pixel arrays once
     * screenState is 47.
     */
    Image pickedPhoto;
    private int pokeIndex;
    private boolean swapPending;
    /**
     * Pixel copies of pickedPhoto made by run. photoPixels keeps the original and effectPixels
     * holds what screen 46 draws. Both are package-visible.
     */
    int[] effectPixels;
    int[] photoPixels;
    private boolean prevEffectPressed;
    private boolean nextEffectPressed;
    private boolean uploadPressed;
    private boolean savePressed;
    private boolean optionsPressed;
    private boolean exitEditorPressed;
    private int scrollPhase;
    /**
     * x of the effect editor's options, exit and next buttons as percentages of screenWidth;
     * toolbarYPercent is their y as a percentage of screenHeight. paint and both pointer handlers
     * compute the same positions from these values, so the drawn and touched buttons stay in step.
     */
    private int optionsXPercent;
    private int exitXPercent;
    private int nextXPercent;
    private int toolbarYPercent;
    /**
     * x of the wait and error text, as a percentage of the width. It starts at 0. drawErrorScreen
     * sets it to 20, and later wait screens keep that value.
     */
    private int labelXPercent;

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
    /**
     * Owner of the photo last opened from the feed, newest or popular list, set by action 23.
     */
    private String photoOwnerId;
    private boolean fastClick = false;
    private String[] commentAuthors = null;
    private String[] itemIds = null;
    private String[] itemLinks = null;
    private boolean layoutDone;
    /**
     * True while a list grid's keyboard cursor is on the bottom tab strip instead of a thumbnail.
     * A DOWN that finds no item below sets it, and UP clears it.
     */
    private boolean atEdge;
    /**
     * Item found by the last grid key press, or -1 when that press found none. The key release
     * commits the candidate cursor only when it is not -1.
     */
    private int hitIndex;
    /**
     * Resets every field, loads the digit images, opens the record store and creates the helper
     * screens. It then loads the remaining images and places the soft buttons. A missing digit
     * image or a record store failure makes the constructor throw. A missing image in the later
     * block is only printed, and that image field stays null.
     */
    MainCanvas(MIDlet app) throws IOException, RecordStoreException {
        super();
        this.loaded = false;
        this.busy = false;
        this.centerPressed = false;
        this.nextPagePressed = false;
        this.prevPagePressed = false;
        this.actionPending = false;
        this.likePressed = false;
        this.returnToProfile = false;
        this.titlePressed = false;
        this.reloadProfile = false;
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
        this.loadingX = 22;
        this.currentPage = 1;
        this.commentDelta = 0;
        this.viewingOtherProfile = false;
        this.fromOwnFeed = false;
        this.lastUserId = null;
        this.effectIndex = 0;
        this.fullPhoto = null;
        this.ownerAvatar = null;
        this.photoName = "";
        this.feedCached = false;
        this.profileCached = false;
        // Fixed at 320x240 and never read from getWidth()/getHeight(). menuCursorX (160) and bottomY
        // (240 - 30 = 210) are computed from these, so they must be set first.
        this.screenWidth = 320;
        this.screenHeight = 240;
        this.gapSmall = 9;
        this.gapMedium = 30;
        this.menuCursorX = this.screenWidth / 2;
        this.menuCursorY = 33;
        this.midRowY = 30;
        this.bottomButtonY = 60;
        this.exitY = 90;
        this.browseCursorX = 156;
        this.browseCursorY = 97;
        this.photoCursorX = 290;
        this.photoCursorY = 188;
        this.buttonRowY = 60;
        this.tabIconX = 69;
        this.marginTop = 30;
        this.bottomY = this.screenHeight - this.marginTop;
        this.maxVisible = 6;
        this.gridOffsetX = 0;
        this.visibleRows = 4;
        this.loadLimit = 4;
        this.gridX = 30;
        this.gridY = 22;
        this.cursorX = -20;
        this.cursorY = 190;
        this.shareCursorX = 151;
        this.shareCursorY = 84;
        this.buttonRegions = new int[][]{{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
        // Rows follow buttonRegions from index 2 onward, but several offsets differ (182 vs 183, 209
        // vs 212, 258 vs 257). The two tables are not interchangeable.
        this.altButtonRegions = new int[][]{{136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
        this.contentWidth = 320;
        this.bottomBarHeight = 38;
        this.listTop = 25;
        this.recordStore = null;
        this.loadingFrames = new Image[3];
        this.backPressed = false;
        this.actionPressed = false;
        this.firstOptionPressed = false;
        this.secondOptionPressed = false;
        this.thirdOptionPressed = false;
        this.firstTabPressed = false;
        this.secondTabPressed = false;
        this.thirdTabPressed = false;
        this.fourthTabPressed = false;
        this.fifthTabPressed = false;
        this.browsePressed = false;
        this.capturePressed = false;
        this.cursorHidden = false;
        this.animating = true;
        this.actionReady = true;
        this.retryAction = 0;
        int[] presetY = new int[]{30, 120, 40, 140, 140, 40, 120, 30, 120, 40};
        int[] presetX = new int[]{35, 65, 90, 100, 100, 90, 65, 35, 65, 120};
        this.platformName = System.getProperty("microedition.platform");
        // Twelve images, 0.png to 11.png. They are loaded outside the try below, so a missing one
        // aborts construction with IOException.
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
        this.baseUrlRequested = false;
        this.keyPad = null;
        this.baseUrl = "";
        this.attempts = 0;
        this.columnPercent = 55;
        this.row1Y = 30;
        this.row2Y = 70;
        this.row3Y = 110;
        this.row4Y = 205;
        this.layoutIndex = 0;
        this.restoreSelection = false;
        this.screenTitle = "";
        this.likeDelta = 0;
        this.commentPage = 1;
        this.pickedPhoto = null;
        this.swapPending = false;
        this.prevEffectPressed = false;
        this.nextEffectPressed = false;
        this.uploadPressed = false;
        this.savePressed = false;
        this.optionsPressed = false;
        this.exitEditorPressed = false;
        this.scrollPhase = 0;
        this.optionsXPercent = 25;
        this.exitXPercent = 61;
        this.nextXPercent = 88;
        this.toolbarYPercent = 87;
        this.labelXPercent = 35;
        // Start of the first splash screen; run measures the 3 s splash periods against it.
        this.startTime = System.currentTimeMillis();
        this.setFullScreenMode(true);
        // Opened with create set to true, so the store exists afterwards even on first launch. An
        // empty store is what later sends the user to registration.
        this.recordStore = RecordStore.openRecordStore("Myindex11", true);
        this.networkController = new NetworkController(app, this);
        this.fileBrowser = new FileBrowser(app, this);
        this.effectCanvas = new PhotoEffectCanvas(app, this);
        this.captureCanvas = new VideoCaptureCanvas(app, this);
        this.bitmapFont = new BitmapFont();
        this.textExtractor = new TextExtractor();
        // Assigned only after the screens above are built. While they are constructed, the static
        // field still holds its previous value, which is null on the first creation. SplashCanvas
        // is created afterwards and gets the assigned value.
        midlet = app;
        this.exitCanvas = new SplashCanvas(midlet);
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
        try {
            this.splashImage = Image.createImage("/twistlogo.png");
            this.introImage = Image.createImage("/splash.png");
            this.stripImage = Image.createImage("/strip.png");
            this.loadingFrames[0] = Image.createImage("/loading01.png");
            this.loadingFrames[1] = Image.createImage("/loading02.png");
            this.loadingFrames[2] = Image.createImage("/loading03.png");
            this.cursorImage = Image.createImage("/hand.png");
            this.backgroundImage = Image.createImage("/bgwall.png");
            this.buttonSheetAlt = Image.createImage("/icon_btn_focused.png");
            this.buttonImage = Image.createImage("/icon_btn.png");
            this.listBackground = Image.createImage("/list_bg.png");
            this.uploadImage = Image.createImage("/upload.png");
            this.uploadFocusImage = Image.createImage("/uploadfocus.png");
            this.avatarFrame = Image.createImage("/pick_bg.png");
            this.headerImage = Image.createImage("/title_header.png");
            this.likeOffIcon = Image.createImage("/likeicon1.png");
            this.likeOnIcon = Image.createImage("/likeicon2.png");
            this.retryIcon = Image.createImage("/replay.png");
            this.retryFocusIcon = Image.createImage("/replayfocus.png");
            this.openedFromMenu = false;
            // margin is (320 - 320) / 2 = 0. The right button therefore starts at 320 - 2 - 89 =
            // 229 and the left one at x 2. Both sit 2 px above the bottom edge, one sprite height
            // tall.
            int margin = (this.screenWidth - this.contentWidth) / 2;
            this.rightButtonX = this.screenWidth - margin - 2 - this.buttonRegions[1][1];
            this.rightButtonY = this.screenHeight - margin - 2 - this.buttonImage.getHeight();
            this.leftButtonX = margin + 2;
            this.leftButtonY = this.screenHeight - margin - 2 - this.buttonImage.getHeight();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Translates the key to a game action, then routes it by screenState. Most screens only raise
     * flags here, such as actionPressed, backPressed, nextPagePressed and prevPagePressed. Some also forward
     * the game action to handleKeyPress.
     */
    public final void keyPressed(int keyCode) {
        // Remembered so keyReleased can tell this press's release from a release whose press went
        // to another Displayable.
        this.heldKey = keyCode;
        boolean remapped = false;
        // Taken from the key code before any rewriting below. Direction and FIRE tests therefore
        // ignore the rewrite, which only changes the comparisons against the soft keys.
        int gameAction = this.getGameAction(keyCode);
        // Applies only when none of the digit keys has a game action. The key code is then
        // rewritten: 106 becomes KEY_POUND, 117 becomes KEY_STAR, and 109, 114, 116, 121, 102, 103,
        // 104, 118, 98, 110 become KEY_NUM0 through KEY_NUM9 in that order.
        if (this.getGameAction(KEY_NUM0) == 0 && this.getGameAction(KEY_NUM1) == 0 && this.getGameAction(KEY_NUM2) == 0 && this.getGameAction(KEY_NUM3) == 0 && this.getGameAction(KEY_NUM4) == 0 && this.getGameAction(KEY_NUM5) == 0 && this.getGameAction(KEY_NUM6) == 0 && this.getGameAction(KEY_NUM7) == 0 && this.getGameAction(KEY_NUM8) == 0 && this.getGameAction(KEY_NUM9) == 0) {
            if (keyCode == 106) {
                keyCode = KEY_POUND;
                remapped = true;
            }
            if (keyCode == 117) {
                keyCode = KEY_STAR;
                remapped = true;
            }
            if (keyCode == 109) {
                keyCode = KEY_NUM0;
                remapped = true;
            }
            if (keyCode == 114) {
                keyCode = KEY_NUM1;
                remapped = true;
            }
            if (keyCode == 116) {
                keyCode = KEY_NUM2;
                remapped = true;
            }
            // remapped records that an earlier mapping already fired. The guarded checks run only when
            // none has, so each value is rewritten at most once.
            if (keyCode == 121 && !remapped) {
                keyCode = KEY_NUM3;
                remapped = true;
            }
            if (keyCode == 102 && !remapped) {
                keyCode = KEY_NUM4;
                remapped = true;
            }
            if (keyCode == 103 && !remapped) {
                keyCode = KEY_NUM5;
                remapped = true;
            }
            if (keyCode == 104 && !remapped) {
                keyCode = KEY_NUM6;
                remapped = true;
            }
            if (keyCode == 118 && !remapped) {
                keyCode = KEY_NUM7;
                remapped = true;
            }
            if (keyCode == 98 && !remapped) {
                keyCode = KEY_NUM8;
                remapped = true;
            }
            if (keyCode == 110 && !remapped) {
                keyCode = KEY_NUM9;
                remapped = true;
            }
        }
        // Soft keys are matched against the key code, which the rewriting above leaves alone for
        // them. Directions and FIRE are matched against the game action.
        switch (MainCanvas.screenState) {
            // The intro screen ignores every key; both paths return without any effect.
            case 2: {
                if (gameAction == FIRE) {
                    return;
                }
                return;
            }
            // On the start screen each key only raises a highlight flag. keyReleased does the
            // login or leaves the screen.
            case 3: {
                // FIRE only sets centerPressed. Nothing is drawn or switched here.
                if (gameAction == FIRE) {
                    this.centerPressed = true;
                    return;
                }
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            // While loading, only the left soft key raises a flag, the one the cancel button
            // highlights with.
            case 4: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            // The menu sets no flags here. handleKeyPress moves the menu cursor or, on FIRE,
            // replays a tap at it.
            case 5: {
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            case 6: {
                if (gameAction == FIRE) {
                    this.centerPressed = true;
                    return;
                }
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 7: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 8: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                } else if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                // Both soft keys still reach handleKeyPress after their flag is set. This screen
                // reacts to them in both places.
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            // On the empty-list screen any key, soft or not, sets actionPressed, and keyReleased
            // leaves the screen on any release.
            case 12: {
                this.actionPressed = true;
                return;
            }
            case 13: {
                // Gate for lists longer than four items. Keys are dropped while attempts is not a
                // multiple of 4 and remainingCount is nonzero. For example, with attempts 5 and
                // remainingCount 3, 5 % 4 = 1 and the key is dropped. Attempts 0, 4 or 8 pass.
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        return;
                    }
                    // Because of else-if, the left soft key is not checked while pageCount > 1 and
                    // remainingCount != 0. In that state only the right soft key can raise a flag.
                    if (this.pageCount > 1 && this.remainingCount != 0) {
                        if (keyCode == KeyBindings.getRightSoftKey(this)) {
                            this.nextPagePressed = true;
                        }
                    } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                        this.prevPagePressed = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, gameAction);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.remainingCount != 0) {
                    if (keyCode == KeyBindings.getRightSoftKey(this)) {
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.prevPagePressed = true;
                }
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            // The newest list uses the same loading gate and paging flags as screen 13.
            case 16: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0) {
                        if (keyCode == KeyBindings.getRightSoftKey(this)) {
                            this.nextPagePressed = true;
                        }
                    } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                        this.prevPagePressed = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, gameAction);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.remainingCount != 0) {
                    if (keyCode == KeyBindings.getRightSoftKey(this)) {
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.prevPagePressed = true;
                }
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            case 17: {
                // The right soft key is honoured only when a later page exists. The left soft key
                // is honoured only when pageStart is nonzero. The two checks are independent and
                // the key is always forwarded.
                if (this.pageCount > 1 && this.currentPage != this.pageCount && keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.nextPagePressed = true;
                }
                if (this.pageStart != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.prevPagePressed = true;
                }
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            // The popular list uses the same loading gate and paging flags as screen 13.
            case 19: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0) {
                        if (keyCode == KeyBindings.getRightSoftKey(this)) {
                            this.nextPagePressed = true;
                        }
                    } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                        this.prevPagePressed = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, gameAction);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.remainingCount != 0) {
                    if (keyCode == KeyBindings.getRightSoftKey(this)) {
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.prevPagePressed = true;
                }
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            // The own photo list uses the same loading gate and paging flags as screen 13.
            case 21: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        return;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0) {
                        if (keyCode == KeyBindings.getRightSoftKey(this)) {
                            this.nextPagePressed = true;
                        }
                    } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                        this.prevPagePressed = true;
                    }
                    this.handleKeyPress(MainCanvas.screenState, gameAction);
                    return;
                }
                if (this.attempts != this.itemCount) {
                    return;
                }
                if (this.pageCount > 1 && this.remainingCount != 0) {
                    if (keyCode == KeyBindings.getRightSoftKey(this)) {
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.prevPagePressed = true;
                }
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            // Both soft keys raise their flag and still reach handleKeyPress, which moves the
            // photo screen's two-position cursor.
            case 29: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                } else if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            // On the status screen only the left soft key counts; it raises the flag that
            // keyReleased acts on.
            case 31: {
                if (keyCode != KeyBindings.getLeftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            // The profile screen keeps no flags here; all of its keyboard navigation goes through
            // handleKeyPress.
            case 34: {
                this.handleKeyPress(MainCanvas.screenState, gameAction);
                return;
            }
            case 39: {
                if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                }
                // RIGHT and LEFT raise the same flags that the soft keys raise on the
                // paged grid screens.
                if (gameAction == RIGHT) {
                    this.nextPagePressed = true;
                }
                if (gameAction != LEFT) return;
                this.prevPagePressed = true;
                return;
            }
            // On the error screen each soft key raises only its own flag; the right one returns
            // early after the left one was tested.
            case 41: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                }
                if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                return;
            }
            case 42: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 43: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            case 45: {
                if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                }
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                return;
            }
            // Game actions are tested before soft keys, so a soft key that also reports RIGHT,
            // LEFT or FIRE is taken as that direction. FIRE and the left soft key both set
            // optionsPressed.
            case 46: {
                if (gameAction == RIGHT) {
                    this.nextEffectPressed = true;
                    return;
                }
                if (gameAction == LEFT) {
                    this.prevEffectPressed = true;
                    return;
                }
                if (gameAction == FIRE) {
                    this.optionsPressed = true;
                    return;
                }
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.optionsPressed = true;
                    return;
                }
                if (keyCode != KeyBindings.getRightSoftKey(this)) return;
                this.exitEditorPressed = true;
                return;
            }
            case 49: {
                if (keyCode == KeyBindings.getLeftSoftKey(this)) {
                    this.actionPressed = true;
                    return;
                }
                if (keyCode == KeyBindings.getRightSoftKey(this)) {
                    this.backPressed = true;
                    return;
                }
                // FIRE is turned into a touch at the keyboard cursor (shareCursorX, shareCursorY), so the
                // same pointerPressed path handles both input styles.
                if (gameAction == FIRE) {
                    this.pointerPressed(this.shareCursorX, this.shareCursorY);
                    return;
                }
                if (gameAction == DOWN) {
                    this.shareCursorY = 120;
                    return;
                }
                if (gameAction != UP) return;
                this.shareCursorY = 84;
                return;
            }
            case 50: {
                if (keyCode != KeyBindings.getLeftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            case 51: {
                if (keyCode != KeyBindings.getLeftSoftKey(this)) return;
                this.actionPressed = true;
                return;
            }
            // Screens not listed here, including the wait screen 48, ignore key presses.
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
		int gameAction = getGameAction(keyCode);
		// Every press and hold flag is cleared first, so any release ends them all, whichever key
		// it was. A branch below that sets a flag, like actionPending, overrides this.
		prevEffectPressed = false;
		nextEffectPressed = false;
		uploadPressed = false;
		savePressed = false;
		backPressed = false;
		actionPressed = false;
		centerPressed = false;
		capturePressed = false;
		browsePressed = false;
		titlePressed = false;
		likePressed = false;
		exitEditorPressed = false;
		optionsPressed = false;
		nextPagePressed = false;
		prevPagePressed = false;
		actionPending = false;
		// Labelled so the retryAction switch in case 41 can leave the outer switch directly with
		// break dispatch.
		dispatch: switch (screenState) {
		// The intro screen ignores releases; run moves it on when the timer runs out.
		case 2:
			return;

		// On the start screen FIRE logs in with the stored id or opens registration, and the right
		// soft key opens screen 7. dispatchAction(1) reads record 1 again itself, so lastUserId is
		// set either way.
		case 3:
			if (gameAction == FIRE) {
				try {
					centerPressed = false;
					if (recordStore.getNumRecords() == 0) {
						showRegistrationForm();
					} else {
						byte[] body = recordStore.getRecord(1);
						lastUserId = new String(body, 0, body.length);
						dispatchAction(1, "");
					}
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (InvalidRecordIDException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				screenState = 7;
				return;
			}
			break;

		// Cancelling a load. Clearing busy stops run from forcing screen 4 again, cancelled is
		// passed on to NetworkController, and the user is back on the start screen.
		case 4:
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				actionPressed = false;
				busy = false;
				networkController.cancelled = true;
				screenState = 3;
				return;
			}
			break;

		case 5:
			handleKeyRelease(screenState, gameAction);
			return;

		// Screen 6 leads to the photo source screen 8 on FIRE, or back to the menu on the left
		// soft key.
		case 6:
			if (gameAction == FIRE) {
				centerPressed = false;
				screenState = 8;
				return;
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 5;
				return;
			}
			break;

		// The left soft key on screen 7 shows exitCanvas. The right soft key goes back to
		// whichever screen opened screen 7.
		case 7:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				SplashCanvas.showCanvas(midlet, exitCanvas);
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

		// screenState is read again after the change, so a left soft release is forwarded to
		// handleKeyRelease as a screen 5 release.
		case 8:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 5;
			}
			handleKeyRelease(screenState, gameAction);
			return;

		// Any key release leaves this screen; returnToProfile decides the target.
		case 12:
			actionPressed = false;
			if (!returnToProfile) {
				screenState = 5;
				return;
			}
			screenState = 34;
			return;

		// List screens: the soft keys page through the items four at a time.
		case 13:
			if (itemCount > 4) {
				// Input waits while a page of four is still loading: remainingCount is non-zero
				// and attempts has not reached a multiple of 4. Between pages, and once the list
				// is complete, input is accepted.
				if (attempts % 4 != 0 && remainingCount != 0) {
					break;
				}
				// Forward paging. The loaded thumbnails are kept: gridOffsetX and visibleRows move
				// up by 4, and action 14 fetches thumbnailUrls[attempts], the first item of the
				// new page. The cursor goes back to the first cell. List screens page forward only
				// from pages 1 and 2.
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(14, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					// keyCode is cleared so that the reload test below cannot also fire for this
					// same release. That test checks the left soft key with gridOffsetX == 4,
					// which now holds after stepping back from page 3.
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 13;
					screenState = 17;
					prevPagePressed = false;
					currentPage--;
				}
				// Stepping back from page 2 reloads the list from the start through action 9
				// instead of showing a cached page.
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					resetBrowseState();
					dispatchAction(9, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			// With four or fewer items, the list reacts only once every thumbnail has loaded.
			if (attempts == itemCount) {
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(14, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 13;
					screenState = 17;
					prevPagePressed = false;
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

		// Same paging as screen 13 for the newest list, with action 15 for the next thumbnail and
		// action 10 for the reload.
		case 16:
			if (itemCount > 4) {
				if (attempts % 4 != 0 && remainingCount != 0) {
					break;
				}
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(15, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 16;
					screenState = 17;
					prevPagePressed = false;
					currentPage--;
				}
				if (pageCount > 1 && gridOffsetX == 4 && keyCode == KeyBindings.getLeftSoftKey(this)) {
					gridCursorX = 80;
					gridCursorY = 52;
					candidateX = 80;
					candidateY = 52;
					resetBrowseState();
					dispatchAction(10, "");
				}
				handleKeyRelease(screenState, gameAction);
				return;
			}
			if (attempts == itemCount) {
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridOffsetX += 4;
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(15, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 16;
					screenState = 17;
					prevPagePressed = false;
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
			// Cached paging: nothing is fetched. pageStart and pageEnd move by 4, and gridOffsetX
			// and visibleRows follow them. For example, itemCount 12 with pageStart 0, pageEnd 4
			// and visibleRows 4 gives pageStart 4; since 12 - 4 is at least 4, pageEnd becomes 8.
			if (pageCount > 1 && currentPage != pageCount && keyCode == KeyBindings.getRightSoftKey(this)) {
				gridCursorX = 80;
				gridCursorY = 52;
				candidateX = 80;
				candidateY = 52;
				currentPage++;
				nextPagePressed = false;
				pageStart += 4;
				if (visibleRows < itemCount) {
					if (itemCount - visibleRows < 4) {
						pageEnd = pageStart + itemCount - visibleRows;
					} else {
						pageEnd += 4;
					}
				}
				gridOffsetX = pageStart;
				visibleRows = pageEnd;
			}
			// Stepping back. pageEnd becomes the old gridOffsetX, which equals the old pageStart,
			// so the window moves down by exactly one page.
			if (pageStart != 0 && keyCode == KeyBindings.getLeftSoftKey(this)) {
				pageStart = gridOffsetX - 4;
				pageEnd = visibleRows - (visibleRows - gridOffsetX);
				currentPage--;
				gridOffsetX = pageStart;
				visibleRows = pageEnd;
				prevPagePressed = false;
				screenState = 17;
			}
			handleKeyRelease(screenState, gameAction);
			return;

		// Same paging as screen 13 for the popular list, with action 18 for the next thumbnail and
		// action 11 for the reload.
		case 19:
			if (itemCount > 4) {
				if (attempts % 4 != 0 && remainingCount != 0) {
					break;
				}
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(18, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 19;
					screenState = 17;
					prevPagePressed = false;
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
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(18, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 19;
					screenState = 17;
					prevPagePressed = false;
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

		// Same paging as screen 13 for the user's own photos, with action 22 for the next
		// thumbnail and action 20 for the reload.
		case 21:
			if (itemCount > 4) {
				if (attempts % 4 != 0 && remainingCount != 0) {
					break;
				}
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(22, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 21;
					screenState = 17;
					prevPagePressed = false;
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
				if (pageCount > 1 && remainingCount != 0 && currentPage != 3) {
					if (keyCode == KeyBindings.getRightSoftKey(this)) {
						gridCursorX = 80;
						gridCursorY = 52;
						candidateX = 80;
						candidateY = 52;
						gridOffsetX += 4;
						if (visibleRows < itemCount) {
							visibleRows += 4;
						}
						dispatchAction(22, "");
						nextPagePressed = false;
						currentPage++;
					}
				} else if ((currentPage > 2 || remainingCount == 0) && (gridOffsetX != 0 && currentPage < 4 || remainingCount == 0) && keyCode == KeyBindings.getLeftSoftKey(this)) {
					keyCode = -1;
					pageStart = gridOffsetX - 4;
					pageEnd = visibleRows - (visibleRows - gridOffsetX);
					gridOffsetX = pageStart;
					visibleRows = pageEnd;
					listScreen = 21;
					screenState = 17;
					prevPagePressed = false;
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
				likeDelta = 0;
				currentIndex = previousIndex;
				screenState = commentsReturnState;
			} else if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				backPressed = false;
				dispatchAction(38, "");
			}
			handleKeyRelease(screenState, gameAction);
			return;

		// Leaving the status screen. After a follow change, reloadProfile reloads the owner's
		// profile through action 32. Otherwise the text of statusMessage decides where to go.
		case 31:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				if (reloadProfile) {
					dispatchAction(32, "");
					reloadProfile = false;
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
						returnToProfile = false;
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

		// On the comment list the right soft key opens the comment form and the left one returns
		// to the photo. RIGHT and LEFT pick comment page 2 or 1.
		case 39:
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				backPressed = false;
				showCommentForm();
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				screenState = 29;
			}
			if (gameAction == RIGHT) {
				nextPagePressed = false;
				commentPage = 2;
			}
			if (gameAction == LEFT) {
				prevPagePressed = false;
				commentPage = 1;
			}
			break;

		// On the error screen the right soft key gives up the request and goes to screen 7, and
		// the left one retries it. The touch path differs: its right button goes to screen 3.
		case 41:
			if (keyCode == KeyBindings.getRightSoftKey(this)) {
				actionPressed = false;
				busy = false;
				networkController.cancelled = true;
				screenState = 7;
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				backPressed = false;
				// Each retry resends the action the first attempt used. For the two photo cases
				// the list and commentsSource are set again, because action 23 reads them. The
				// plain break in case 7 only ends the inner switch, and the return that follows
				// has the same effect as break dispatch.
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
					commentsReturnState = 16;
					commentsSource = 26;
					dispatchAction(23, "");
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

		// Same as screen 42, but also clears dirty.
		case 43:
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				dirty = false;
				screenState = 5;
				return;
			}
			break;

		// On screen 45 the right soft key first sets loggedIn, and only continues to the login
		// when helpPage2 is set. With no stored id it goes to the start screen 3 instead.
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
							networkController.cancelled = false;
							dispatchAction(1, "");
						}
					} catch (RecordStoreException e) {
						e.printStackTrace();
					}
					helpPage2 = false;
				}
			}
			if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				actionPressed = false;
				// helpPage2 is cleared before the check, so a later back release does nothing
				// until it is set again.
				helpPage2 = false;
				if (!loggedIn) {
					try {
						backPressed = false;
						if (recordStore.getNumRecords() == 0) {
							screenState = 3;
							break;
						}
						byte[] body = recordStore.getRecord(1);
						lastUserId = new String(body, 0, body.length);
						networkController.cancelled = false;
						dispatchAction(1, "");
						return;
					} catch (RecordStoreException e) {
						e.printStackTrace();
						return;
					}
				}
				screenState = 45;
				loggedIn = false;
				return;
			}
			break;

		// The effect editor clears its own flags again before it acts.
		case 46:
			prevEffectPressed = false;
			nextEffectPressed = false;
			uploadPressed = false;
			savePressed = false;
			// RIGHT selects the next effect. The cursor steps 25 px and wraps from past 275 back
			// to -20. Past lastEffectIndex, both the index and the cursor restart. For example,
			// from cursorX 255 one step gives 280, which wraps to -20.
			if (gameAction == RIGHT) {
				effectIndex++;
				cursorX += 25;
				if (cursorX > 275) {
					cursorX = -20;
				}
				if (effectIndex > effectCanvas.lastEffectIndex) {
					effectIndex = 0;
					cursorX = -20;
				}
				effectCanvas.applyEffect();
				repaint();
			} else if (gameAction == LEFT) {
				prevEffectPressed = false;
				effectIndex--;
				cursorX -= 25;
				if (cursorX < -20) {
					cursorX = 255;
				}
				if (effectIndex < 0) {
					effectIndex = 11;
					cursorX = 255;
				}
				effectCanvas.applyEffect();
			} else if (keyCode == KeyBindings.getLeftSoftKey(this)) {
				optionsPressed = false;
				screenState = 49;
			} else if (keyCode == KeyBindings.getRightSoftKey(this) && !ignoreNextInput) {
				// The exit is ignored once after FileBrowser hands the photo over, as that
				// screen's soft key release comes here.
				exitEditorPressed = false;
				cursorX = -20;
				cursorY = 190;
				screenState = 5;
			} else if (gameAction == FIRE) {
				optionsPressed = false;
				screenState = 49;
				cursorX = -20;
				cursorY = 190;
			}
			ignoreNextInput = false;
			return;

		// On the share screen the left soft key returns to the editor, and the right one goes to
		// screen 7.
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
			if (gameAction == FIRE) {
				// FIRE is replayed as a tap at the fixed point shareCursorX, shareCursorY, initialised
				// to 151, 84.
				pointerReleased(shareCursorX, shareCursorY);
				return;
			}
			break;

		// Screens 50 and 51 return to the share screen on the left soft key.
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
     * Only highlights: each case sets the pressed flags of the buttons that contain the point, and
     * pointerReleased does the work. On the menu and list screens the press also picks
     * selectedItem through findItemAt.
     */
    protected final void pointerPressed(int x, int y) {
        this.pointerHeld = true;
        switch (screenState) {

            // The share screen uses inclusive bounds, unlike most screens, so edge pixels count.
            // The upload button sits a third of the way down and the save button halfway down.
            case 49:

                if (x >= this.rightButtonX && x <= this.rightButtonX + this.buttonRegions[0][1] && y >= this.rightButtonY && y <= this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = true;
                }

                if (x >= this.leftButtonX && x <= this.leftButtonX + this.buttonRegions[0][1] && y >= this.leftButtonY && y <= this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = true;
                }

                if (x >= (this.screenWidth - this.buttonRegions[1][1]) / 2 && x <= this.buttonRegions[1][1] + (this.screenWidth - this.buttonRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 3 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 3) {
                    this.uploadPressed = true;
                }

                if (x >= (this.screenWidth - this.buttonRegions[1][1]) / 2 && x <= this.buttonRegions[1][1] + (this.screenWidth - this.buttonRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 2 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
                    this.savePressed = true;
                }
                break;
            case 2:
                break;
            // The soft buttons are tested anywhere on screen 45. The bound test only excludes
            // points with x or y equal to 0.
            case 45:
                if (x > 0 && x < this.screenWidth && y > 0 && y < this.screenHeight) {
                    markSoftButtonsPressed(x, y);
                }
                break;
            // Editor toolbar. At 320x240, options starts at x 80, exit at 195, next at 281 and
            // previous at 0, all on y 208. The else-if chain lets one press mark only one button.
            case 46:
                if (x >= this.optionsXPercent * this.screenWidth / 100 && x <= this.optionsXPercent * this.screenWidth / 100 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.optionsPressed = true;
                } else if (x >= this.exitXPercent * this.screenWidth / 100 && x <= this.exitXPercent * this.screenWidth / 100 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.exitEditorPressed = true;
                } else if (x >= this.nextXPercent * this.screenWidth / 100 && x <= this.nextXPercent * this.screenWidth / 100 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.nextEffectPressed = true;
                } else if (x >= 0 && x <= 0 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.prevEffectPressed = true;
                }
                break;
            // The like button is the small frame centred on the soft-button row, from x (320 - 39)
            // / 2 = 140 to 179. The single & evaluates both sides, which gives the same result
            // here.
            case 29:
                if ((x > (this.screenWidth - this.buttonRegions[0][1]) / 2 & x < (this.screenWidth - this.buttonRegions[0][1]) / 2 + this.buttonRegions[0][1]) && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.likePressed = true;
                }

                markSoftButtonsPressed(x, y);

                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = true;
                }

                if ((x > this.leftButtonX - 10 & x < this.leftButtonX - 10 + this.buttonRegions[1][1]) && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.titlePressed = true;
                }
                break;
            case 12:
            case 41:
            case 43:
                markSoftButtonsPressed(x, y);
                break;
            case 7:
                markSoftButtonsPressed(x, y);
                break;
            case 39:
                markSoftButtonsPressed(x, y);
                break;
            case 3:
                markSoftButtonsPressed(x, y);
                markCenterPressed(x, y);
                break;
            case 6:
                markSoftButtonsPressed(x, y);
                markCenterPressed(x, y);
                break;
            case 4:
                markSoftButtonsPressed(x, y);
                break;
            case 31:
                markSoftButtonsPressed(x, y);
                break;
            // The Feeds button sits at half width on midRowY. The follow button below it is live
            // only while followState is 0 or 1, and its touch area is 10 px taller than the
            // sprite.
            case 34:

                markFilterTabsPressed(x, y);

                if (x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.buttonRegions[1][1] && y > this.midRowY && y < this.midRowY + this.buttonImage.getHeight()) {
                    this.firstOptionPressed = true;
                }

                if (this.followState < 2 && x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.buttonRegions[1][1] && y > this.bottomButtonY && y < this.bottomButtonY + this.buttonImage.getHeight() + 10) {
                    this.secondOptionPressed = true;
                }
                break;
            // The browse and capture buttons sit screenHeight / 10, which is 24 px, above and
            // below the vertical centre of the screen.
            case 8:
                markSoftButtonsPressed(x, y);

                if (x > (this.screenWidth - this.buttonRegions[1][1]) / 2 && x < (this.screenWidth - this.buttonRegions[1][1]) / 2 + this.buttonRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.browsePressed = true;
                }

                if (x > (this.screenWidth - this.buttonRegions[1][1]) / 2 && x < (this.screenWidth - this.buttonRegions[1][1]) / 2 + this.buttonRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.capturePressed = true;
                }
                break;
            case 42:
                markSoftButtonsPressed(x, y);
                break;
            case 5:
                if (this.ignoreNextInput) break;

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.buttonRegions[1][1] && y > this.row1Y && y < this.row1Y + this.buttonImage.getHeight()) {

                    // findItemAt is asked for an item whenever the row-one area is hit. Only a
                    // non-negative index arms actionPending, but firstOptionPressed is set either way.
                    this.selectedItem = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                    if (this.selectedItem >= 0) {
                        this.actionPending = true;
                    }

                    this.firstOptionPressed = true;
                }

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.buttonRegions[1][1] && y > this.row2Y && y < this.row2Y + this.buttonImage.getHeight()) {

                    this.secondOptionPressed = true;
                }

                if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.buttonRegions[1][1] && y > this.row3Y && y < this.row3Y + this.buttonImage.getHeight()) {

                    this.thirdOptionPressed = true;
                }

                // The five bottom tabs use the same rectangles as paintTabs and
                // markFilterTabsPressed.
                if (x > this.buttonRowY && x < this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.firstTabPressed = true;
                }

                if (x > this.buttonRegions[0][1] + this.buttonRowY && x < this.buttonRegions[0][1] + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.secondTabPressed = true;
                }

                if (x > (this.buttonRegions[0][1] << 1) + this.buttonRowY && x < (this.buttonRegions[0][1] << 1) + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.thirdTabPressed = true;
                }

                if (x > this.buttonRegions[0][1] * 3 + this.buttonRowY && x < this.buttonRegions[0][1] * 3 + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.fourthTabPressed = true;
                }

                if (x > (this.buttonRegions[0][1] << 2) + this.buttonRowY && x < (this.buttonRegions[0][1] << 2) + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {

                    this.fifthTabPressed = true;
                }
                break;
            case 16:
                // Input gate: with more than 4 items a press is dropped unless attempts is a
                // multiple of 4 or remainingCount is 0. With 4 or fewer items it is dropped until
                // attempts equals itemCount. The early return also skips the filter tabs.
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedItem = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedItem >= 0) {
                    this.actionPending = true;
                }

                // Only one paging button is live at a time. The left one is live while there are
                // several pages and remainingCount is running; otherwise the right one is, and only
                // when gridOffsetX is not 0. Both sit one bottom bar height above their usual row.
                if (this.pageCount > 1 && this.remainingCount != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.prevPagePressed = true;
                }
                break;
            case 17:

                markFilterTabsPressed(x, y);

                // State 17 has no attempts gate. It looks items up with pageStart and pageEnd
                // instead of gridOffsetX and visibleRows.
                this.selectedItem = this.findItemAt(x, y, this.pageStart, this.pageEnd);

                if (this.selectedItem >= 0) {
                    this.actionPending = true;
                }

                // The left button is live until the last page is reached; the right one only when
                // pageStart is not 0.
                if (this.pageCount > 1 && this.currentPage != this.pageCount) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.nextPagePressed = true;
                    }
                } else if (this.pageStart != 0 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.prevPagePressed = true;
                }
                break;
            // Same gate and hit areas as screen 16, for the feed list.
            case 13:
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedItem = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedItem >= 0) {
                    this.actionPending = true;
                }

                if (this.pageCount > 1 && this.remainingCount != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.prevPagePressed = true;
                }
                break;
            // Same gate and hit areas as screen 16, for the popular list.
            case 19:
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedItem = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedItem >= 0) {
                    this.actionPending = true;
                }

                if (this.pageCount > 1 && this.remainingCount != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.prevPagePressed = true;
                }
                break;
            // Same gate and hit areas as screen 16, for the user's own photos.
            case 21:
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) return;
                } else if (this.attempts != this.itemCount) {
                    return;
                }

                markFilterTabsPressed(x, y);

                this.selectedItem = this.findItemAt(x, y, this.gridOffsetX, this.visibleRows);

                if (this.selectedItem >= 0) {
                    this.actionPending = true;
                }

                if (this.pageCount > 1 && this.remainingCount != 0) {

                    if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.nextPagePressed = true;
                        this.nextPagePressed = true;
                    }
                } else if (this.gridOffsetX != 0 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {

                    this.prevPagePressed = true;
                }
        }
    }

    static {
        // Runs once at class initialization, after the field initializer, and assigns the same
        // start value 1. The constructor does not touch screenState, so a second canvas sees the
        // current shared value.
        screenState = 1;
    }

    /**
     * Does the work of a tap. It clears every pressed flag, then acts on each button that contains
     * the release point. Most tests use strict bounds and the same rectangles that pointerPressed
     * used for the highlights.
     */
    protected final void pointerReleased(int x, int y) {
        // A click that chose a Form's command comes here as a release with no press; it is
        // dropped as a lone key release is.
        if (!this.pointerHeld) {
            this.ignoreNextInput = false;
            return;
        }
        this.pointerHeld = false;
        this.prevEffectPressed = false;
        this.nextEffectPressed = false;
        this.uploadPressed = false;
        this.savePressed = false;
        this.backPressed = false;
        this.actionPressed = false;
        this.centerPressed = false;
        this.capturePressed = false;
        this.browsePressed = false;
        this.titlePressed = false;
        this.likePressed = false;
        this.exitEditorPressed = false;
        this.optionsPressed = false;
        this.nextPagePressed = false;
        this.prevPagePressed = false;
        this.actionPending = false;
        handled: switch (MainCanvas.screenState) {
            case 3: {
                // Hit tests use strict comparisons, so the edge pixels of a button miss. Width
                // comes from buttonRegions; height is the whole sprite's.
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    try {
                        this.backPressed = false;
                        if (this.recordStore.getNumRecords() == 0) {
                            this.showRegistrationForm();
                        }
                        else {
                            final byte[] record = this.recordStore.getRecord(1);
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
                // The right button opens screen 7.
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 7;
                }
                // The centre button logs in as FIRE does. If reading record 1 fails after the
                // store reported records, dispatchAction(1) still runs and reads the record again
                // itself.
                if (x > (this.screenWidth - this.buttonRegions[1][1]) / 2 && x < this.buttonRegions[1][1] + (this.screenWidth - this.buttonRegions[1][1]) / 2 && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 && y < this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
                    this.centerPressed = false;
                    try {
                        if (this.recordStore.getNumRecords() == 0) {
                            this.showRegistrationForm();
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
            // Cancels a load, as the right soft key does on this screen.
            case 4: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    this.busy = false;
                    this.networkController.cancelled = true;
                    MainCanvas.screenState = 3;
                    return;
                }
                break;
            }
            case 5: {
                this.firstOptionPressed = false;
                this.secondOptionPressed = false;
                this.thirdOptionPressed = false;
                this.firstTabPressed = false;
                this.secondTabPressed = false;
                this.thirdTabPressed = false;
                this.fourthTabPressed = false;
                this.fifthTabPressed = false;
                this.actionPending = false;
                // ignoreNextInput swallows one release on this screen. It is cleared below whether
                // or not it was set.
                if (!this.ignoreNextInput) {
                    // Menu buttons start at columnPercent percent of the width. For example, 30
                    // percent of 320 gives x 96..185 with the 89-pixel wide sprite. The tests are
                    // separate ifs, so overlapping boxes would all fire on one release.
                    if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.buttonRegions[1][1] && y > this.row1Y && y < this.row1Y + this.buttonImage.getHeight()) {
                        // The first menu button loads the user's own photo list through action 20;
                        // its replies lead to screen 21.
                        this.resetBrowseState();
                        this.returnToProfile = false;
                        this.dispatchAction(20, "");
                        this.feedCached = false;
                    }
                    if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.buttonRegions[1][1] && y > this.row2Y && y < this.row2Y + this.buttonImage.getHeight()) {
                        // The second menu button starts the upload flow with uploadAsAvatar set;
                        // the first tab starts the same flow without it.
                        this.uploadAsAvatar = true;
                        MainCanvas.screenState = 6;
                        this.feedCached = false;
                    }
                    if (x > this.screenWidth * this.columnPercent / 100 && x < this.screenWidth * this.columnPercent / 100 + this.buttonRegions[1][1] && y > this.row3Y && y < this.row3Y + this.buttonImage.getHeight()) {
                        // The third menu button opens screen 7 and records that it came from the
                        // menu, so back on screen 7 returns here.
                        this.openedFromMenu = true;
                        MainCanvas.screenState = 7;
                        this.feedCached = false;
                    }
                    // Five tabs sit side by side from buttonRowY, each buttonRegions[0][1] wide. With
                    // width 39 and buttonRowY 60, tab n spans 60 + 39n to 99 + 39n, with the edges
                    // excluded.
                    if (x > this.buttonRowY && x < this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.uploadAsAvatar = false;
                        MainCanvas.screenState = 8;
                        this.feedCached = false;
                    }
                    if (x > this.buttonRegions[0][1] + this.buttonRowY && x < this.buttonRegions[0][1] + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        // The second tab loads the user's photo list with action 9, clearing
                        // viewingOtherProfile so that the user's own id is sent.
                        this.resetBrowseState();
                        this.viewingOtherProfile = false;
                        this.dispatchAction(9, "");
                    }
                    // The shift by 1 is the offset of the third tab, two tab widths from buttonRowY.
                    if (x > (this.buttonRegions[0][1] << 1) + this.buttonRowY && x < (this.buttonRegions[0][1] << 1) + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(10, "");
                        this.feedCached = false;
                    }
                    if (x > this.buttonRegions[0][1] * 3 + this.buttonRowY && x < this.buttonRegions[0][1] * 3 + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        // The fourth tab loads the popular list with action 11, and the fifth tab
                        // reloads the profile with action 1.
                        this.resetBrowseState();
                        this.dispatchAction(11, "");
                        this.feedCached = false;
                    }
                    if (x > (this.buttonRegions[0][1] << 2) + this.buttonRowY && x < (this.buttonRegions[0][1] << 2) + this.buttonRowY + this.buttonRegions[0][1] && y > this.row4Y && y < this.row4Y + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(1, "");
                    }
                }
                this.ignoreNextInput = false;
                return;
            }
            // On screen 6 the left and centre buttons go on to the source screen 8, and the right
            // button goes back to the menu.
            case 6: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    MainCanvas.screenState = 8;
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 5;
                }
                if (x > (this.screenWidth - this.buttonRegions[1][1]) / 2 && x < this.buttonRegions[1][1] + (this.screenWidth - this.buttonRegions[1][1]) / 2 && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 && y < this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
                    this.centerPressed = false;
                    MainCanvas.screenState = 8;
                    return;
                }
                break;
            }
            case 7: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    if (!this.openedFromMenu) {
                        MainCanvas.screenState = 3;
                    }
                    else {
                        MainCanvas.screenState = 5;
                    }
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    SplashCanvas.showCanvas(MainCanvas.midlet, this.exitCanvas);
                    return;
                }
                break;
            }
            // The browse button hands the display to fileBrowser and sets screen 48. This canvas
            // draws only the wait screen for 48 and ignores its input.
            case 8: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 5;
                }
                if (x > (this.screenWidth - this.buttonRegions[1][1]) / 2 && x < (this.screenWidth - this.buttonRegions[1][1]) / 2 + this.buttonRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 - this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.browsePressed = false;
                    Display.getDisplay(MainCanvas.midlet).setCurrent(this.fileBrowser);
                    this.fileBrowser.loadPath();
                    MainCanvas.screenState = 48;
                }
                if (x > (this.screenWidth - this.buttonRegions[1][1]) / 2 && x < (this.screenWidth - this.buttonRegions[1][1]) / 2 + this.buttonRegions[1][1] && y > (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 && y < (this.screenHeight - this.buttonImage.getHeight()) / 2 + this.screenHeight / 10 + this.buttonImage.getHeight()) {
                    this.capturePressed = false;
                    // A new VideoCaptureCanvas is built on every capture tap. Its snapshot is
                    // cleared before start, and state 48 is set while the editor is the current
                    // Displayable.
                    this.captureCanvas = null;
                    this.captureCanvas = new VideoCaptureCanvas(MainCanvas.midlet, this);
                    Display.getDisplay(MainCanvas.midlet).setCurrent(this.captureCanvas);
                    this.captureCanvas.consumeSnapshot();
                    this.dirty = false;
                    this.captureCanvas.startPlayerThread();
                    MainCanvas.screenState = 48;
                    return;
                }
                break;
            }
            // The action button leaves the empty-list screen for the profile 34 or the menu 5, as
            // returnToProfile decides.
            case 12: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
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
                    // Releases are ignored while attempts is not a multiple of 4 and
                    // remainingCount is non-zero. Neither selection nor paging happens until that
                    // changes.
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    // handleTabRelease may switch screens or start a request before the item below
                    // is opened.
                    this.handleTabRelease(x, y);
                    // selectedItem was set by the matching press, so the item opens even if the
                    // release point moved off it. Screen 29 is set only later, when the replies to
                    // action 23 and the photo fetch arrive.
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 13;
                        this.commentsSource = 25;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    // The next-page button shares the left soft button's x range but sits
                    // bottomBarHeight pixels higher. With bottomBarHeight 38, it spans leftButtonY - 38 up
                    // to that plus the sprite height.
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(14, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    // In this list, returnToProfile also enables the back button, not just
                    // gridOffsetX == 8.
                    if ((this.gridOffsetX == 8 || this.returnToProfile) && (this.gridOffsetX != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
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
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    // Going back from the second page (gridOffsetX 4) does not use the cached
                    // paging of state 17. It clears the lists and reloads from the start through
                    // action 9.
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && !this.returnToProfile && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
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
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 13;
                        this.commentsSource = 25;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(14, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if ((this.gridOffsetX == 8 || this.returnToProfile) && (this.gridOffsetX != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 13;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && !this.returnToProfile && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(9, "");
                        return;
                    }
                }
                break;
            }
            // Same as screen 13 for the newest list: action 15 for the next thumbnail, action 10
            // to reload, and commentsSource 26.
            case 16: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    this.handleTabRelease(x, y);
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 16;
                        this.commentsSource = 26;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(15, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    // Unlike state 13, returnToProfile does not enable the back button here;
                    // gridOffsetX must be 8.
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 16;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(10, "");
                        return;
                    }
                    break;
                }
                if (this.attempts == this.itemCount) {
                    this.handleTabRelease(x, y);
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 16;
                        this.commentsSource = 26;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(15, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 16;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(10, "");
                        return;
                    }
                }
                break;
            }
            case 17: {
                this.handleTabRelease(x, y);
                if (this.selectedItem >= 0) {
                    // listScreen maps to the same commentsSource each list uses itself: 13 to 25,
                    // 16 to 26, 19 to 27, 21 to 24. Any other value selects nothing, although
                    // selectedItem was set.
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
                // Next page within the loaded items; no request is made.
                if (this.pageCount > 1 && this.currentPage != this.pageCount && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.currentPage++;
                    this.nextPagePressed = false;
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
                // Back one cached page. pageStart 0 is the first page, where this button is not
                // live.
                if (this.pageStart != 0 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    this.pageStart = this.gridOffsetX - 4;
                    this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                    this.currentPage--;
                    this.gridOffsetX = this.pageStart;
                    this.visibleRows = this.pageEnd;
                    this.prevPagePressed = false;
                    MainCanvas.screenState = 17;
                    return;
                }
                break;
            }
            // Same as screen 16 for the popular list: action 18 for the next thumbnail, action 11
            // to reload, and commentsSource 27.
            case 19: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    this.handleTabRelease(x, y);
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 19;
                        this.commentsSource = 27;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(18, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 19;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(11, "");
                        return;
                    }
                    break;
                }
                if (this.attempts == this.itemCount) {
                    this.handleTabRelease(x, y);
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 19;
                        this.commentsSource = 27;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(18, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && (this.gridOffsetX != 0 && this.currentPage < 4 || this.remainingCount == 0) && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 19;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.dispatchAction(11, "");
                        return;
                    }
                }
                break;
            }
            // The user's own photo list. Opening an item also sets fromOwnFeed, which changes the
            // photo screen's title button and the status screen's follow-up.
            case 21: {
                if (this.itemCount > 4) {
                    if (this.attempts % 4 != 0 && this.remainingCount != 0) {
                        break;
                    }
                    this.handleTabRelease(x, y);
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 21;
                        this.commentsSource = 24;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                        this.fromOwnFeed = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.nextPagePressed = false;
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(22, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    // In this list the back button depends only on gridOffsetX == 8, without the
                    // currentPage or remainingCount test the other lists apply.
                    if (this.gridOffsetX == 8 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 21;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.returnToProfile = false;
                        this.dispatchAction(20, "");
                        return;
                    }
                    break;
                }
                if (this.attempts == this.itemCount) {
                    this.handleTabRelease(x, y);
                    if (this.selectedItem >= 0) {
                        this.commentsReturnState = 21;
                        this.commentsSource = 24;
                        this.dispatchAction(23, "");
                        this.actionPending = true;
                        this.fromOwnFeed = true;
                    }
                    if (this.pageCount > 1 && this.remainingCount != 0 && x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1]) {
                        if (y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            this.nextPagePressed = false;
                            this.gridOffsetX += 4;
                            if (this.visibleRows < this.itemCount) {
                                this.visibleRows += 4;
                            }
                            this.dispatchAction(22, "");
                            this.nextPagePressed = false;
                        }
                        this.currentPage++;
                    }
                    if (this.gridOffsetX == 8 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1]) {
                        if (y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                            x = -1;
                            y = -1;
                            this.pageStart = this.gridOffsetX - 4;
                            this.pageEnd = this.visibleRows - (this.visibleRows - this.gridOffsetX);
                            this.gridOffsetX = this.pageStart;
                            this.visibleRows = this.pageEnd;
                            this.listScreen = 21;
                            MainCanvas.screenState = 17;
                            this.prevPagePressed = false;
                        }
                        this.currentPage--;
                    }
                    if (this.pageCount > 1 && this.gridOffsetX == 4 && x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY - this.bottomBarHeight && y < this.rightButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                        this.resetBrowseState();
                        this.returnToProfile = false;
                        this.dispatchAction(20, "");
                        return;
                    }
                }
                break;
            }
            // The like button sends action 30; its status reply opens screen 31.
            case 29: {
                if ((x > (this.screenWidth - this.buttonRegions[0][1]) / 2 & x < (this.screenWidth - this.buttonRegions[0][1]) / 2 + this.buttonRegions[0][1]) && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.likePressed = false;
                    this.reloadProfile = false;
                    this.dispatchAction(30, "");
                }
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = this.commentsReturnState;
                    // Leaving the comments screen resets its scroll and page, and restores scroll
                    // to previousIndex, before the list in commentsReturnState is shown again.
                    this.commentDelta = 0;
                    this.likeDelta = 0;
                    this.currentIndex = this.previousIndex;
                }
                // The left button asks for the comments through action 38.
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    this.dispatchAction(38, "");
                }
                // The comments button is 10 pixels left of the left soft button, uses the wide
                // sprite width, and sits bottomBarHeight pixels higher.
                if ((x > this.leftButtonX - 10 & x < this.leftButtonX - 10 + this.buttonRegions[1][1]) && y > this.leftButtonY - this.bottomBarHeight && y < this.leftButtonY - this.bottomBarHeight + this.buttonImage.getHeight()) {
                    // On another user's photo, the list's id, name, link and owner arrays are
                    // copied into the active arrays, and action 32 then loads the owner's profile.
                    // On the user's own photo this button sends action 37 instead.
                    this.titlePressed = false;
                    if (!this.fromOwnFeed) {
                        try {
                            switch (this.commentsSource) {
                                case 25:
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
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    // reloadProfile is set by the follow buttons in state 34, so confirming their
                    // result reloads the user page through action 32 rather than just switching state.
                    if (this.reloadProfile) {
                        this.dispatchAction(32, "");
                        this.reloadProfile = false;
                        return;
                    }
                    if (this.fromOwnFeed) {
                        // The outcome is chosen by exact text match on statusMessage, which must
                        // be non-null whenever reloadProfile is false. Only "Deleted
                        // Successfully" from the own feed leaves for a reloaded feed; every other
                        // message returns to state 29.
                        if (this.statusMessage.compareTo("Commented Successfully") == 0) {
                            MainCanvas.screenState = 29;
                            return;
                        }
                        if (this.statusMessage.compareTo("Deleted Successfully") == 0) {
                            this.resetBrowseState();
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
            // Profile screen. The Feeds button loads the owner's photo list through action 9 with
            // viewingOtherProfile set, and the follow button sends action 35 or 36 depending on
            // followState.
            case 34: {
                this.firstOptionPressed = false;
                this.secondOptionPressed = false;
                this.handleTabRelease(x, y);
                if (x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.buttonRegions[1][1] && y > this.midRowY && y < this.midRowY + this.buttonImage.getHeight()) {
                    this.resetBrowseState();
                    this.viewingOtherProfile = true;
                    if (MainCanvas.currentUserId != this.photoOwnerId) {
                        this.profileCached = false;
                        this.feedCached = false;
                    }
                    this.dispatchAction(9, "");
                }
                if (this.followState < 2 && x > this.screenWidth / 2 && x < this.screenWidth / 2 + this.buttonRegions[1][1] && y > this.bottomButtonY && y < this.bottomButtonY + this.buttonImage.getHeight() + 10) {
                    this.reloadProfile = true;
                    // reloadProfile makes the status screen reload this profile through action 32
                    // once the follow reply has been shown.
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
            // On the comment list the right button returns to the photo, and the left button opens
            // the comment form.
            case 39: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 29;
                }
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    this.showCommentForm();
                    return;
                }
                break;
            }
            case 41: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    this.busy = false;
                    this.networkController.cancelled = true;
                    MainCanvas.screenState = 3;
                }
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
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
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 5;
                    return;
                }
                break;
            }
            case 43: {
                if (x > this.rightButtonX && x < this.rightButtonX + this.buttonRegions[0][1] && y > this.rightButtonY && y < this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    this.dirty = false;
                    MainCanvas.screenState = 5;
                    return;
                }
                break;
            }
            // The left button on screen 45 continues as the left soft key would when not toggled:
            // to the start screen without a stored id, otherwise to the login.
            case 45: {
                if (x > this.leftButtonX && x < this.leftButtonX + this.buttonRegions[0][1] && y > this.leftButtonY && y < this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    try {
                        this.backPressed = false;
                        if (this.recordStore.getNumRecords() == 0) {
                            MainCanvas.screenState = 3;
                            break;
                        }
                        final byte[] record = this.recordStore.getRecord(1);
                        this.lastUserId = new String(record, 0, record.length);
                        this.networkController.cancelled = false;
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
                if (x >= this.nextXPercent * this.screenWidth / 100 && x <= this.nextXPercent * this.screenWidth / 100 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    // Each step moves the effect cursor 30 pixels. Past x 150 it wraps to x 0 on
                    // row 274. Past lastEffectIndex, both the index and the cursor restart at 0 on row
                    // 254.
                    this.effectIndex++;
                    this.cursorX += 30;
                    if (this.cursorX > 150) {
                        this.cursorX = 0;
                        this.cursorY = 274;
                    }
                    if (this.effectIndex > this.effectCanvas.lastEffectIndex) {
                        this.effectIndex = 0;
                        this.cursorX = 0;
                        this.cursorY = 254;
                    }
                    this.effectCanvas.applyEffect();
                }
                if (x >= this.optionsXPercent * this.screenWidth / 100 && x <= this.optionsXPercent * this.screenWidth / 100 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.optionsPressed = false;
                    MainCanvas.screenState = 49;
                    this.cursorX = -20;
                    this.cursorY = 190;
                }
                if (x >= this.exitXPercent * this.screenWidth / 100 && x <= this.exitXPercent * this.screenWidth / 100 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.exitEditorPressed = false;
                    MainCanvas.screenState = 5;
                    this.cursorX = -20;
                    this.cursorY = 190;
                    break;
                }
                // The previous button steps back 30 px. Leaving the left end of row 274 moves the
                // cursor to the right end of row 254. Below index 0 the index wraps to 11 and the
                // cursor to (150, 274).
                if (x >= 0 && x <= 0 + this.buttonRegions[0][1] && y >= this.toolbarYPercent * this.screenHeight / 100 && y <= this.toolbarYPercent * this.screenHeight / 100 + this.buttonImage.getHeight()) {
                    this.prevEffectPressed = false;
                    this.effectIndex--;
                    this.cursorX -= 30;
                    if (this.cursorX < 0 && this.cursorY == 274) {
                        this.cursorX = 150;
                        this.cursorY = 254;
                    }
                    if (this.effectIndex < 0) {
                        this.effectIndex = 11;
                        this.cursorX = 150;
                        this.cursorY = 274;
                    }
                    this.effectCanvas.applyEffect();
                }
                return;
            }
            case 49: {
                if (x >= this.rightButtonX && x <= this.rightButtonX + this.buttonRegions[0][1] && y >= this.rightButtonY && y <= this.rightButtonY + this.buttonImage.getHeight()) {
                    this.actionPressed = false;
                    MainCanvas.screenState = 46;
                    return;
                }
                if (x >= this.leftButtonX && x <= this.leftButtonX + this.buttonRegions[0][1] && y >= this.leftButtonY && y <= this.leftButtonY + this.buttonImage.getHeight()) {
                    this.backPressed = false;
                    MainCanvas.screenState = 7;
                    return;
                }
                // Upload sits a third of the way down the free height, and save sits at half. For
                // example, screenHeight 240 and sprite height 20 give upload at y 73..93 and save
                // at 110..130.
                if (x >= (this.screenWidth - this.buttonRegions[1][1]) / 2 && x <= this.buttonRegions[1][1] + (this.screenWidth - this.buttonRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 3 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 3) {
                    this.uploadPressed = false;
                    // busy is set before startUpload runs; states 4 and 41 clear it when
                    // returning to state 3.
                    this.busy = true;
                    this.effectCanvas.startUpload();
                    return;
                }
                if (x >= (this.screenWidth - this.buttonRegions[1][1]) / 2 && x <= this.buttonRegions[1][1] + (this.screenWidth - this.buttonRegions[1][1]) / 2 && y >= (this.screenHeight - this.buttonImage.getHeight()) / 2 && y <= this.buttonImage.getHeight() + (this.screenHeight - this.buttonImage.getHeight()) / 2) {
                    try {
                        final Enumeration roots = FileSystemRegistry.listRoots();
                        roots.nextElement().toString();
                        final String dir = System.getProperty("fileconn.dir.photos");
                        final Random rand = new Random();
                        final int r = Math.abs(rand.nextInt());
                        // The name uses the absolute random value divided by 10000, so 123456789
                        // gives PhotoEffect_12345.
                        this.photoName = ("PhotoEffect_" + r / 10000);
                        // A failed save stays in state 49, as a missing root does.
                        if (this.effectCanvas.savePhoto(dir, this.photoName)) {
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
     * Nearest-neighbour scaling. For each target pixel the clip is set to that one pixel, and the
     * source is drawn shifted so that source pixel (x * sourceWidth / w) lands on it. With x 10, w
     * 80 and source width 160, the source is drawn at 10 - 20 = -10, putting its column 20 at 10.
     * That is one drawImage per target pixel, 4800 for an 80x60 thumbnail.
     */
    private static Image scaleImage(Image sourceImg, int w, int h) {
        int sourceWidth = sourceImg.getWidth();
        int sourceHeight = sourceImg.getHeight();
        Image img = Image.createImage(w, h);
        Graphics g = img.getGraphics();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                g.setClip(x, y, 1, 1);
                g.drawImage(sourceImg, x - (x * sourceWidth) / w, y - (y * sourceHeight) / h, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Image.createImage(img) returns an immutable copy of the mutable buffer.
        return Image.createImage(img);
    }

    /**
     * Centres the header image horizontally, 5 px from the top.
     */
    private void drawLogo(Graphics g) {
        g.drawImage(this.headerImage, this.screenWidth / 2 - this.headerImage.getWidth() / 2, 5, 0);
    }

    /**
     * Draws the wide frame at the left button position, then the current screen's label at 82
     * percent of the width (x 262) and 85 or 86 percent of the height. Screens not listed get the
     * frame only.
     */
    private void drawBackButton(Graphics g) {
        g.drawRegion(this.buttonImage, this.buttonRegions[1][0], 0, this.buttonRegions[1][1], this.buttonImage.getHeight(), 0, this.leftButtonX, this.leftButtonY, Graphics.TOP | Graphics.LEFT);
        switch (screenState) {
            case 45:
                if (!this.loggedIn) {
                    if (this.backPressed) {
                        g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[8][0], 0, this.altButtonRegions[8][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                        return;
                    } else {
                        g.drawRegion(this.buttonImage, this.buttonRegions[10][0], 0, this.buttonRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                        return;
                    }
                } else if (this.backPressed) {
                    this.bitmapFont.drawText(g, "Login", (this.screenWidth * 81) / 100, (this.screenHeight * 90) / 100, 1);
                    return;
                } else {
                    this.bitmapFont.drawText(g, "Login", (this.screenWidth * 81) / 100, (this.screenHeight * 90) / 100, 0);
                    return;
                }
            case 49:
                if (this.backPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[10][0], 0, this.altButtonRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.buttonRegions[12][0], 0, this.buttonRegions[12][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                }
            case 3:
            case 4:
            case 7:
            case 41:
                if (this.backPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[10][0], 0, this.altButtonRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 85) / 100, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.buttonRegions[12][0], 0, this.buttonRegions[12][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 85) / 100, 0);
                    return;
                }
            case 6:
            case 8:
                if (this.backPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[8][0], 0, this.altButtonRegions[8][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.buttonRegions[10][0], 0, this.buttonRegions[10][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 82) / 100, (this.screenHeight * 86) / 100, 0);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Frame at 87 percent of the width and 85 percent of the height. The icon sits at 95 percent
     * of the width minus half a small frame plus 3, which is 304 - 19 + 3 = 288 at 320 px.
     */
    private void drawNextPageButton(Graphics g) {
        g.drawRegion(this.buttonImage, this.buttonRegions[0][0], 0, this.buttonRegions[0][1], this.buttonImage.getHeight(), 0, (this.screenWidth * 87) / 100, (this.screenHeight * 85) / 100, Graphics.TOP | Graphics.LEFT);
        if (this.nextPagePressed) {
            g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[8][0], 0, this.altButtonRegions[8][1], this.buttonImage.getHeight(), 0, (95 * this.screenWidth) / 100 - this.buttonRegions[0][1] / 2 + 3, this.leftButtonY, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawRegion(this.buttonImage, this.buttonRegions[10][0], 0, this.buttonRegions[10][1], this.buttonImage.getHeight(), 0, (95 * this.screenWidth) / 100 - this.buttonRegions[0][1] / 2 + 3, this.leftButtonY, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void drawActionButton(Graphics g) {
        // The photo screen uses the small frame with its icon 10 px in. Every other screen gets
        // the wide frame.
        if (screenState == 29) {
            g.drawRegion(this.buttonImage, this.buttonRegions[0][0], 0, this.buttonRegions[0][1], this.buttonImage.getHeight(), 0, this.rightButtonX, this.rightButtonY, Graphics.TOP | Graphics.LEFT);
            if (this.actionPressed) {
                g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[9][0], 0, this.altButtonRegions[9][1], this.buttonImage.getHeight(), 0, this.rightButtonX + 10, this.rightButtonY, 0);
            } else {
                g.drawRegion(this.buttonImage, this.buttonRegions[11][0], 0, this.buttonRegions[11][1], this.buttonImage.getHeight(), 0, this.rightButtonX + 10, this.rightButtonY, 0);
            }
        } else {
            // The calls passing anchor 0 get TOP | LEFT too, since drawRegion treats 0 as TOP | LEFT.
            g.drawRegion(this.buttonImage, this.buttonRegions[1][0], 0, this.buttonRegions[1][1], this.buttonImage.getHeight(), 0, this.rightButtonX, this.rightButtonY, Graphics.TOP | Graphics.LEFT);
        }
        // Labels sit at rightButtonX + buttonRegions[1][0] / 2 + 14 (or + 12), i.e. rightButtonX +
        // 35 (or + 33), because 43 / 2 is 21. This uses the strip's x offset, not its width, so
        // moving strip 1 in the sheet shifts every label.
        switch (screenState) {
            case 7:
                if (this.actionPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[13][0], 0, this.altButtonRegions[13][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.buttonRegions[15][0], 0, this.buttonRegions[15][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                    return;
                }
            case 41:
                if (this.actionPressed) {
                    g.drawImage(this.retryFocusIcon, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 14, this.rightButtonY + 8, 0);
                    return;
                } else {
                    g.drawImage(this.retryIcon, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 14, this.rightButtonY + 8, 0);
                    return;
                }
            case 45:
                if (this.loggedIn) {
                    if (this.actionPressed) {
                        g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[9][0], 0, this.altButtonRegions[9][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                        return;
                    } else {
                        g.drawRegion(this.buttonImage, this.buttonRegions[11][0], 0, this.buttonRegions[11][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 14, this.rightButtonY, 0);
                        return;
                    }
                } else if (this.actionPressed) {
                    this.bitmapFont.drawText(g, "Skip", (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 12, this.rightButtonY + 13, 1);
                    return;
                } else {
                    this.bitmapFont.drawText(g, "Skip", (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 12, this.rightButtonY + 13, 0);
                    return;
                }
            case 3:
            case 4:
                if (this.actionPressed) {
                    g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[10][0], 0, this.altButtonRegions[10][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 12, this.rightButtonY, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.buttonRegions[12][0], 0, this.buttonRegions[12][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 12, this.rightButtonY, 0);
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
                    g.drawRegion(this.buttonSheetAlt, this.altButtonRegions[9][0], 0, this.altButtonRegions[9][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 12, this.rightButtonY + 2, 0);
                    return;
                } else {
                    g.drawRegion(this.buttonImage, this.buttonRegions[11][0], 0, this.buttonRegions[11][1], this.buttonImage.getHeight(), 0, (this.rightButtonX + (this.buttonRegions[1][0] / 2)) + 12, this.rightButtonY + 2, 0);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Empty, so nothing here pauses run; it keeps ticking and asking for repaints while the canvas
     * is hidden.
     */
    public final void hideNotify() {
    }

    public final void showNotify() {
    }

    /**
     * Tick loop of the canvas; it never returns. Each pass updates the loading animation, issues
     * the next thumbnail request when allowed, advances the splash screens and prepares a picked
     * photo. It then sleeps 100 ms and repaints.
     */
    public final void run() {
        while (true) {
            if (this.busy) {
                // While busy, the state is forced to 4 every tick. loadingX steps 10 px until it
                // passes 80% of the width, then restarts; at 320 px that is 22, 32, ..., 252, 262,
                // then 22.
                screenState = 4;
                if (this.loadingX <= (this.screenWidth * 80) / 100) {
                    this.loadingX += 10;
                } else {
                    this.loadingX = 22;
                }
            } else {
                this.loadingX = 22;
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
            // Splash screen 1 lasts 3 s, and screen 2 then starts a fresh 3 s period. After that
            // the base URL is requested once, and its reply opens screen 45.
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
                } else if (!this.baseUrlRequested) {
                    this.baseUrlRequested = true;
                    dispatchAction(52, "");
                }
            }
            // Any exception here, from sleep or from the pixel copy, shows exitCanvas, and the
            // loop then goes on.
            try {
                if (screenState == 47 && this.pickedPhoto != null) {
                    // Allocates two int arrays of width * height each; a 100x50 photo needs 5000
                    // ints per array. Moving to state 46 in the loop keeps this from running again
                    // next tick.
                    this.photoPixels = new int[(this.pickedPhoto.getWidth() * this.pickedPhoto.getHeight())];
                    this.effectPixels = new int[(this.pickedPhoto.getWidth() * this.pickedPhoto.getHeight())];
                    this.pickedPhoto.getRGB(this.photoPixels, 0, this.pickedPhoto.getWidth(), 0, 0, this.pickedPhoto.getWidth(), this.pickedPhoto.getHeight());
                    for (int i = 0; i < this.pickedPhoto.getWidth() * this.pickedPhoto.getHeight(); i++) {
                        this.effectPixels[i] = this.photoPixels[i];
                        screenState = 46;
                    }
                }
                Thread.sleep(100);
                repaint();
            } catch (Exception e) {
                SplashCanvas.showCanvas(midlet, this.exitCanvas);
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the SUBMIT and Back commands of the two Forms that this canvas shows.
     */
    public final void commandAction(Command c, Displayable d) {
        if (d == this.commentForm) {
            if (c == this.backCommand) {
                Display.getDisplay(midlet).setCurrent(this);
                screenState = 39;
            }
            // An empty comment leaves the form on screen. A non-empty one has its spaces encoded
            // as %20, the canvas is shown again, and action 40 posts it. commentDelta is set
            // first, so the shown count includes the new comment.
            if (c == this.okCommand) {
                this.commentText = this.commentField.getString();
                this.commentField.setString("");
                if (this.commentText.length() > 0) {
                    this.commentDelta = 1;
                    this.commentText = replace(" ", "%20", this.commentText);
                    Display.getDisplay(midlet).setCurrent(this);
                    dispatchAction(40, "");
                }
            }
        }
        if (d == this.registrationForm) {
            // An empty name returns to the start screen. Otherwise the name, with its spaces
            // encoded, is registered through action 44, whose reply stores the new id and logs in.
            if (c == this.submitCommand) {
                this.userName = this.userNameField.getString();
                if (this.userName.length() == 0) {
                    screenState = 3;
                } else {
                    this.userName = replace(" ", "%20", this.userName);
                    dispatchAction(44, "");
                }
                Display.getDisplay(midlet).setCurrent(this);
            }
            if (c == this.registrationBackCommand) {
                Display.getDisplay(midlet).setCurrent(this);
                screenState = 3;
            }
        }
    }

    // Replaces every occurrence of searchStr in text.
    private static String replace(String searchStr, String replacementStr, String text) {
        // Works recursively, one call per occurrence: replace(" ", "%20", "a b c") copies "a",
        // appends "%20" and recurses on "b c". searchStr must not be empty, because indexOf of an
        // empty string returns 0 and the text would then never get shorter.
        int i = text.indexOf(searchStr);
        if (i == -1) {
            return text;
        }
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append(text.substring(0, i));
        sbuffer.append(replacementStr);
        sbuffer.append(replace(searchStr, replacementStr, text.substring(i + searchStr.length())));
        return sbuffer.toString();
    }

    // Builds the request for the given task and hands it to the fetcher.
   private void dispatchAction(int taskId, String param) {

        // busy and cancelled are set before every task, so each call shows screen 4 until a reply
        // handler or a cancel clears busy. This includes tasks that end up sending nothing.
        busy = true;
        networkController.cancelled = false;
        switch (taskId) {
            // Logs in: reads the id from record 1 and requests the profile, reply type 1. If the
            // record cannot be read, the previous lastUserId is sent.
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


                networkController.fetch(baseUrl + "screentype=2&user_id=" + lastUserId, 1);

                break;
            }
            // Tasks 2, 28 and 33 fetch a URL taken from a reply, as is: the user's avatar, the
            // full photo and the owner's avatar. An empty URL sends nothing.
            case 2:
                if (param.length() != 0) {
                    networkController.fetch(param, 2);
                }
                break;

            // Loads a photo list into the feed arrays, reply type 3. It loads the selected item's
            // owner's list when viewingOtherProfile is set, else the user's own list.
            case 9: {
                retryAction = 4;
                if (viewingOtherProfile) {
                    switch (commentsSource) {
                        case 26: {

                            networkController.fetch(baseUrl + "screentype=10&user_id=" + newestUserIds[selectedItem], 3);
                            returnToProfile = true;
                        }
                        break;
                        case 27: {

                            networkController.fetch(baseUrl + "screentype=10&user_id=" + popularUserIds[selectedItem], 3);
                            returnToProfile = true;
                        }
                        break;
                        case 25: {

                            networkController.fetch(baseUrl + "screentype=10&user_id=" + feedUserIds[selectedItem], 3);
                            returnToProfile = true;
                        }
                        default:
                        break;
                    }

                } else {
                    networkController.fetch(baseUrl + "screentype=10&user_id=" + currentUserId, 3);
                    returnToProfile = false;
                }

                break;
            }
            // Newest list, reply type 5. Task 11 below loads the popular list, reply type 7.
            case 10: {
                retryAction = 2;

                networkController.fetch(baseUrl + "screentype=9", 5);
                break;
            }
            case 11: {
                retryAction = 3;

                networkController.fetch(baseUrl + "screentype=8", 7);
                break;
            }
            // Tasks 14, 15, 18 and 22 fetch the thumbnail at index attempts for lists 13, 16, 19
            // and 21, with reply types 4, 6, 8 and 10. attempts must be below the length of
            // thumbnailUrls.
            case 14: {
          
                networkController.fetch(thumbnailUrls[attempts], 4);
                break;

            }
            case 15:
                networkController.fetch(thumbnailUrls[attempts], 6);

                break;
            case 18:
                networkController.fetch(thumbnailUrls[attempts], 8);

                break;

            // The user's own photo list, reply type 9.
            case 20: {
                retryAction = 5;

                networkController.fetch(baseUrl + "screentype=22&user_id=" + currentUserId, 9);
                break;
            }
            case 22:
                networkController.fetch(thumbnailUrls[attempts], 10);
                break;
            case 23:
                // The error screen retries a photo of Newest (6) or Popular (7) by reopening it.
                if (commentsSource == 26 || commentsSource == 27) {
                    retryAction = commentsSource == 26 ? 6 : 7;
                }
                // The old currentIndex is kept so that leaving the photo can restore it. The
                // reply, type 11, names the full photo to fetch next.
                previousIndex = currentIndex;
                currentIndex = selectedItem;
                switch (commentsSource) {
                    case 24: {
                        networkController.fetch(baseUrl + "screentype=13&user_id=" + currentUserId + "&photo_id=" + myPhotoIds[selectedItem], 11);
                    }
                    break;

                    case 26: {
                        photoOwnerId = newestUserIds[selectedItem];
                        networkController.fetch(baseUrl + "screentype=13&user_id=" + newestUserIds[selectedItem] + "&photo_id=" + newestPhotoIds[selectedItem], 11);
                    }
                    break;

                    case 27: {
                        photoOwnerId = popularUserIds[selectedItem];
                        networkController.fetch(baseUrl + "screentype=13&user_id=" + popularUserIds[selectedItem] + "&photo_id=" + popularPhotoIds[selectedItem], 11);
                    }
                    break;

                    case 25: {
                        photoOwnerId = feedUserIds[selectedItem];
                        networkController.fetch(baseUrl + "screentype=13&user_id=" + feedUserIds[selectedItem] + "&photo_id=" + feedPhotoIds[selectedItem], 11);
                    }
                    break;

                }

                break;
            case 28:
                if (param.length() != 0) {
                    networkController.fetch(param, 12);
                }
            
                break;
            // Likes the selected photo for the current user; reply type 13 shows the status.
            case 30: {
                switch (commentsSource) {
                    case 24: {
                        networkController.fetch(baseUrl + "screentype=5" + "&user_id=" + currentUserId + "&photo_id=" + myPhotoIds[selectedItem] + "&com_user_id=" + currentUserId, 13);
                    }
                    break;

                    case 26: {
                        networkController.fetch(baseUrl + "screentype=5" + "&user_id=" + newestUserIds[selectedItem] + "&photo_id=" + newestPhotoIds[selectedItem] + "&com_user_id=" + currentUserId, 13);
                    }
                    break;

                    case 27: {
                        networkController.fetch(baseUrl + "screentype=5" + "&user_id=" + popularUserIds[selectedItem] + "&photo_id=" + popularPhotoIds[selectedItem] + "&com_user_id=" + currentUserId, 13);
                    }
                    break;

                    case 25: {
                        networkController.fetch(baseUrl + "screentype=5" + "&user_id=" + feedUserIds[selectedItem] + "&photo_id=" + feedPhotoIds[selectedItem] + "&com_user_id=" + currentUserId, 13);
                    }
                    break;

                }

                break;
            }

            // Loads the profile of the selected photo's owner; reply type 14 then fetches the
            // owner's avatar.
            case 32:
                switch (commentsSource) {
                    case 26: {
                        String url = "";
                        try {
                            url = baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + newestUserIds[selectedItem];
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // fall back to the friends list when the index is out of range
                            url = baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + newestUserIds[selectedItem];
                        }
                        networkController.fetch(url, 14);
                        break;
                    }

                    case 27: {
                        networkController.fetch(baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + popularUserIds[selectedItem], 14);
                        break;
                    }

                    case 25: {
                        networkController.fetch(baseUrl + "screentype=15&user_id=" + currentUserId + "&com_user_id=" + feedUserIds[selectedItem], 14);
                    }
                    break;

                }

                break;
            case 33:
                if (param.length() != 0) {
                    networkController.fetch(param, 15);
                }
                break;

            // Follows the selected photo's owner with actiontype=1; task 36 unfollows with
            // actiontype=-1. Both statuses come back as type 13.
            case 35: {
                switch (commentsSource) {
                    case 26:
                        networkController.fetch(baseUrl + "screentype=7&actiontype=1&user_id=" + currentUserId + "&follow_id=" + newestUserIds[selectedItem], 13);
                        break;

                    case 27:
                        networkController.fetch(baseUrl + "screentype=7&actiontype=1&user_id=" + currentUserId + "&follow_id=" + popularUserIds[selectedItem], 13);
                        break;

                    case 25:
                        networkController.fetch(baseUrl + "screentype=7&actiontype=1&user_id=" + currentUserId + "&follow_id=" + feedUserIds[selectedItem], 13);
                        break;
                }

                break;

            }
            case 36:
                switch (commentsSource) {
                    case 26:
                        networkController.fetch(baseUrl + "screentype=7&actiontype=-1&user_id=" + currentUserId + "&follow_id=" + newestUserIds[selectedItem], 13);
                        break;

                    case 27:
                        networkController.fetch(baseUrl + "screentype=7&actiontype=-1&user_id=" + currentUserId + "&follow_id=" + popularUserIds[selectedItem], 13);
                        break;

                    case 25:
                        networkController.fetch(baseUrl + "screentype=7&actiontype=-1&user_id=" + currentUserId + "&follow_id=" + feedUserIds[selectedItem], 13);
                        break;
                }

                break;
            // Sends the own photo's id and file name with screentype=12; its status reply is type
            // 13.
            case 37:
                networkController.fetch(baseUrl + "screentype=12&user_id=" + currentUserId + "&photo_id=" + myPhotoIds[selectedItem] + "&photo__url_name=" + photoFileName, 13);

                break;
            // Requests the comments of the selected photo; reply type 16 fills the comment list.
            case 38:
                switch (commentsSource) {
                    case 24:
                        networkController.fetch(baseUrl + "screentype=6&actiontype=6&photo_id=" + myPhotoIds[selectedItem] + "&user_id=" + currentUserId, 16);
                        break;

                    case 25:
                        networkController.fetch(baseUrl + "screentype=6&actiontype=6&photo_id=" + feedPhotoIds[selectedItem] + "&user_id=" + feedUserIds[selectedItem], 16);
                        break;

                    case 26:
                        networkController.fetch(baseUrl + "screentype=6&actiontype=6&photo_id=" + newestPhotoIds[selectedItem] + "&user_id=" + newestUserIds[selectedItem], 16);
                        break;

                    case 27:
                        networkController.fetch(baseUrl + "screentype=6&actiontype=6&photo_id=" + popularPhotoIds[selectedItem] + "&user_id=" + popularUserIds[selectedItem], 16);
                        break;
                }

                break;
            // Posts commentText, whose spaces commandAction has already encoded, as a comment on
            // the selected photo; reply type 13.
            case 40:
                switch (commentsSource) {
                    case 24:
                        networkController.fetch(baseUrl + "screentype=6&user_id=" + currentUserId + "&com_user_id=" + currentUserId + "&photo_id=" + myPhotoIds[selectedItem] + "&comment=" + commentText, 13);
                        break;

                    case 25:
                        networkController.fetch(baseUrl + "screentype=6&user_id=" + feedUserIds[selectedItem] + "&com_user_id=" + currentUserId + "&photo_id=" + feedPhotoIds[selectedItem] + "&comment=" + commentText, 13);
                        break;

                    case 26:
                        networkController.fetch(baseUrl + "screentype=6&user_id=" + newestUserIds[selectedItem] + "&com_user_id=" + currentUserId + "&photo_id=" + newestPhotoIds[selectedItem] + "&comment=" + commentText, 13);
                        break;

                    case 27:
                        networkController.fetch(baseUrl + "screentype=6&user_id=" + popularUserIds[selectedItem] + "&com_user_id=" + currentUserId + "&photo_id=" + popularPhotoIds[selectedItem] + "&comment=" + commentText, 13);
                        break;
                }

                break;

            // Registers userName; reply type 17 stores the returned id.
            case 44:
                networkController.fetch(baseUrl +  "screentype=1&user_name=" + userName, 17);

                break;
            case 52:

                // The service address is a setting; without it the fixed address is asked.
                String serviceUrl = System.getProperty("service.url");
                networkController.fetch(serviceUrl != null ? serviceUrl : "http://203.0.113.10/service/get_base.aspx?geturlbase=1", 18);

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
                
                // Both values are cleared first, so a failed read cannot reuse the previous
                // photo's values. If extraction throws, action 28 is not sent and busy stays set.
                fullPhotoUrl = null;
                photoFileName = null;
              
                    fullPhotoUrl = TextExtractor.extractBetween(response, "fullphoto");
                    photoFileName=TextExtractor.extractBetween(response, "photo_nm");
                   
                   dispatchAction(28,fullPhotoUrl);
                   
                } catch (Exception e) {
                }
                break;
             
            // Owner avatar for screen 34, scaled to 80x60; drawDetailScreen frames it with a 90x70
            // box.
            case 15:
                         ownerAvatar=null;
                       try{         
                            ownerAvatar = image;
                           
                            ownerAvatar = scaleImage(ownerAvatar, 80, 60);
                          
                            busy = false;
                            screenState=34;
                            
                       }
                       catch(Exception e){
                          
                       }
            break;
            case 1:           
                // All profile fields are cleared first, so a failed read leaves them null rather
                // than holding the previous values.
                profileName = null;
                currentUserId=null;
                totalFollowing = null;
                totalComments = null;
                totalLikes = null;
                avatarUrl = null;

                try {
                    profileName = TextExtractor.extractBetween(response, "user_name");
                    currentUserId = TextExtractor.extractBetween(response, "user_id");
                    followersCount=TextExtractor.extractBetween(response, "total_follower");
                    totalFollowing = TextExtractor.extractBetween(response, "total_following");
                    totalComments = TextExtractor.extractBetween(response, "total_comment");
                    totalLikes = TextExtractor.extractBetween(response, "total_like");
                    avatarUrl = TextExtractor.extractBetween(response, "user_pic");
                    
                } catch (Exception e) {
             
                }
                // avatarUrl holds the user_pic value here, and only a non-empty value leads to
                // dispatchAction(2, ...).
                if (avatarUrl.length() > 0 ) {              
                  dispatchAction(2, avatarUrl);
                } 
           
                break;

            // The user's avatar, scaled to 80x80, then the menu screen 5.
            case 2:  try{
                    myAvatar=null;
                    myAvatar =image;
                    myAvatar = scaleImage(myAvatar, 80, 80);
                                           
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
                          
                        // A count of 0, or a count that could not be read, shows the empty screen
                        // 12.
                        if (itemCount > 0) {  
                             feedUserIds = null;
                             feedLikes= null;                    
                             feedPhotoIds = null;
                             feedComments = null;
                             photoAges = null;
                             feedUserNames= null;
                             thumbnailUrls = null;                           
                             thumbnails= null;
                                
                             // All per-entry arrays are sized to itemCount before the loop.
                             // thumbnailUrls, photoAges and thumbnails are shared with types 5, 7 and
                             // 9, so loading any list drops the previous list's entries and
                             // images.
                             feedUserIds = new String[itemCount];
                             feedLikes = new String[itemCount];
                             feedPhotoIds = new String[itemCount];
                             feedComments = new String[itemCount];
                             photoAges = new String[itemCount];
                             feedUserNames = new String[itemCount];                             
                             thumbnailUrls = new String[itemCount];
                             thumbnails = new Image[itemCount];
                             try {
                                for(int index = 0; index < itemCount; ++index) {
                                                                           
                                    // Keys carry the entry index as a suffix, for example
                                    // user_name0, user_name1. If one read throws, the loop stops and
                                    // the later entries stay null.
                                    thumbnailUrls[index] = TextExtractor.extractBetween(response, new StringBuffer().append( "iconurl").append(index).toString());
                                    feedUserNames[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_name").append(index).toString());
                                    feedPhotoIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                    feedUserIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_id").append(index).toString());
                                    feedLikes[index] = TextExtractor.extractBetween(response, new StringBuffer().append("likes").append(index).toString());
                                    feedComments[index] = TextExtractor.extractBetween(response, new StringBuffer().append("comment").append(index).toString());
                                    photoAges[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                                                                   
                                }
                             } catch (Exception e) { }     
                                
                                // Loading restarts at item 0 of page 1. layoutThumbnails sets
                                // pageCount and the positions, then action 14 fetches the first
                                // thumbnail. Its reply stores the image and rearms run for the
                                // next one.
                                attempts = 0;             
                                loadLimit = 4;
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
                               thumbnails[attempts] = image;
                               thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                               attempts++;
                               // busy is cleared and the screen set again after every arrival,
                               // the last one included, since attempts never passes itemCount;
                               // run() is armed for the next thumbnail only while one is left. In
                               // the paged branch the limit is loadLimit instead of itemCount.
                               if (attempts <= itemCount) {
                                      busy = false;
                                      actionReady = attempts < itemCount;        
                                      screenState=13;
                                      // Stepping back a page sets listScreen again before
                                      // screen 17, where paintTabs compares it against 13.
                                      listScreen=34;
                              } 
                        } else {
                                // Paged lists. extendLoadLimit raises loadLimit on every arrival,
                                // so this test keeps passing; what stops loading at the end of a
                                // page is run's attempts < visibleRows test. For itemCount 10, the
                                // first arrival raises loadLimit from 4 to 8 and sets
                                // remainingCount to 9.
                                thumbnails[attempts] = image;                        
                                thumbnails[attempts] = scaleImage(thumbnails[attempts], 80, 60);
                                attempts++;    
                                if (attempts < loadLimit) {
                                        extendLoadLimit(attempts, itemCount);
                                        busy = false;
                                        actionReady = true;       
                                        screenState=13;
                                }
                        }
                        
                 break;
               
             // Newest list: same flow as type 3, but with the keys iconimage, like and
             // total_comment, and with itemHeights filled with random values.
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
                             newestUserIds = null;
                             newestLikes= null;
                             newestPhotoIds = null;
                             newestComments = null;
                             photoAges = null;
                             newestUserNames= null;
                             thumbnailUrls = null;                          
                             thumbnails = null;

                        
                             newestUserIds = new String[itemCount];
                             newestLikes = new String[itemCount];
                             newestPhotoIds = new String[itemCount];
                             newestComments = new String[itemCount];
                             photoAges = new String[itemCount];
                             newestUserNames = new String[itemCount];
                             thumbnailUrls = new String[itemCount];
                             thumbnails = new Image[itemCount];

                             try {
                                for(int index = 0; index < itemCount; ++index) {
                                                                      
                                    thumbnailUrls[index] = TextExtractor.extractBetween(response, new StringBuffer().append("iconimage").append(index).toString());
                                    newestUserNames[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_name").append(index).toString());
                                    newestPhotoIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                    newestUserIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_id").append(index).toString());
                                    newestLikes[index]  = TextExtractor.extractBetween(response, new StringBuffer().append("like").append(index).toString());
                                    newestComments[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_comment").append(index).toString());
                                    photoAges[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                                                         
                                }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                            
                             loadLimit = 4;
                             gridOffsetX = 0;
                             visibleRows = 4;
                             
                             layoutThumbnails(itemCount);
                             dispatchAction(15, "");
                          } else {
                                 busy=false;
                                screenState=12;
                      }

                break;
            // Same as type 4, for the newest list on screen 16.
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
                  
                   if (attempts < loadLimit) {                             
                        extendLoadLimit(attempts, itemCount);
                        busy = false;
                        actionReady = true;           
                        screenState=16;
                   }
                }
               
                break;
                
            // Popular list: same flow as type 5, with the keys iconurl, like and total_comment.
            case 7:  
                 itemCount = 0;
                 try{countText = TextExtractor.extractBetween(response, "listofitem");
                     itemCount = parseCount(countText, response);  
                     itemHeights = new int[itemCount];
                    
                     fillRandomValues();    
                     
                 } catch (Exception e) { }
                    
                        if (itemCount > 0) {    
                            
                             popularUserIds = null;
                             popularLikes = null;
                             popularPhotoIds= null;
                             popularComments = null;
                             photoAges = null;
                             popularUserNames =null;
                             thumbnailUrls = null;                           
                             thumbnails = null;

                            
                             popularUserIds = new String[itemCount];
                             popularLikes = new String[itemCount];
                             popularPhotoIds = new String[itemCount];
                             popularComments = new String[itemCount];
                             photoAges = new String[itemCount];
                             popularUserNames = new String[itemCount];
                             thumbnailUrls = new String[itemCount];
                             thumbnails = new Image[itemCount];

                             try {
                                for(int index = 0; index < itemCount; ++index) {
                                      
                                    thumbnailUrls[index] = TextExtractor.extractBetween(response, new StringBuffer().append("iconurl").append(index).toString());
                                    popularUserNames[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_name").append(index).toString());
                                    popularPhotoIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                    popularUserIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("user_id").append(index).toString());
                                    popularLikes[index] = TextExtractor.extractBetween(response, new StringBuffer().append("like").append(index).toString());
                                    popularComments[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_comment").append(index).toString());
                                    photoAges[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                                                         
                                }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                            
                             loadLimit = 4;
                             gridOffsetX = 0;
                             visibleRows = 4;
                             
                             layoutThumbnails(itemCount);
                             dispatchAction(18, "");
                          } else {
                             
                                 busy=false;
                                screenState=12;
                      }

                break;
            // Same as type 4, for the popular list on screen 19.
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
                  
                   if (attempts < loadLimit) {                             
                        extendLoadLimit(attempts, itemCount);
                        busy = false;
                        actionReady = true;               
                        screenState=19;
                   }
                }
                 break;
         // The user's own photo list, with the keys imageicon, total_likes and total_comment. It
         // has no names or user ids.
         case 9: 
                  itemCount = 0;
                  try { 
                      countText = TextExtractor.extractBetween(response, "listofitem");
                   
                      itemCount = parseCount(countText, response);
                    
                  }
                  catch (Exception e) {
                    
                  }
                  
                        if (itemCount > 0) {    
                    
                             myPhotoLikes = null;
                             myPhotoIds = null;
                             myPhotoComments= null;
                             photoAges = null;
                           
                             thumbnailUrls = null;                           
                             thumbnails = null;
                            
                            
                             myPhotoLikes = new String[itemCount];
                             myPhotoIds = new String[itemCount];
                             myPhotoComments = new String[itemCount];
                             photoAges = new String[itemCount];
                           
                             thumbnailUrls = new String[itemCount];
                             thumbnails = new Image[itemCount];

                             try {
                                 for(int index = 0; index < itemCount; ++index) {
                                   
                                    thumbnailUrls[index] = TextExtractor.extractBetween(response, new StringBuffer().append("imageicon").append(index).toString());
                                    
                                    myPhotoIds[index] = TextExtractor.extractBetween(response, new StringBuffer().append("photo_id").append(index).toString());
                                  
                                  myPhotoLikes[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_likes").append(index).toString());
                                  myPhotoComments[index] = TextExtractor.extractBetween(response, new StringBuffer().append("total_comment").append(index).toString());
                                    photoAges[index] = TextExtractor.extractBetween(response, new StringBuffer().append("datetime").append(index).toString());
                                 }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                             loadLimit = 4;
                             gridOffsetX = 0;
                             visibleRows = 4;
                             
                             layoutThumbnails(itemCount);
                             dispatchAction(22, "");
                          } else {
                             
                                 busy=false;
                                screenState=12;
                      }

                break;
                
            // Same as type 4, for the own photo list on screen 21.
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
                    
                   if (attempts < loadLimit) {                             
                        extendLoadLimit(attempts, itemCount);
                        busy = false;
                        actionReady = true;               
                        screenState=21;
                   }
                }
                
                break;
              case 12: // Fit the full photo to the screen
                   // A null image leaves fullPhoto, busy and screenState as they were.
                   if (image != null)
                   { 
                         try{
                                fullPhoto = null;
                                fullPhoto = image;
                                Image scaled = fullPhoto;
                                
                          // Two-step fit. A photo wider than the screen is first squeezed to 320
                          // px wide. If it is then taller than 70 percent of the height (168 px),
                          // it is scaled to 240x163. For example, 400x300 becomes 320x300 and then
                          // 240x163.
                          if (scaled.getWidth() > screenWidth) {
                                        scaled = scaleImage(scaled, screenWidth, scaled.getHeight());
                          }
                          
                          if (scaled.getHeight() > screenHeight * 70 / 100) {
                                        scaled = scaleImage(scaled, screenWidth * 75 / 100, 
                                                             screenHeight * 68 / 100);
                          }

                                        fullPhoto = scaled; 
                             
                                        busy = false;
                                        screenState=29;
                                  
                         } catch (Exception e) { }
                     }
                   
                break;
            // Stores the popup text and shows it on the status screen 31; what 31 does next
            // depends on this text.
            case 13: try{
                
                    statusMessage=null;
                    statusMessage = TextExtractor.extractBetween(response, "popup");

                      busy = false;
                      screenState=31;
                           
                } catch( Exception e) { }
                
                break;
          case 14: 
              
              try{
                  
                     ownerAvatarUrl=TextExtractor.extractBetween(response, "iconurl");
                     followText = TextExtractor.extractBetween(response, "follow");
                    
                   // Only a non-empty iconurl triggers the follow-up dispatch. followText keeps
                   // the follow value either way.
                   if(ownerAvatarUrl.length()>0)  {                            
                     dispatchAction(33, ownerAvatarUrl);                   
                   }
               
              } catch( Exception e) { }              
                          
               break;
               
          // Comments: bodies come from the commentsN keys and authors from com_user_nameN. With a
          // count of 0 the previous arrays stay, but drawCommentList draws nothing for 0.
          // Extraction errors inside the loop are not caught here.
          case 16:
              commentCount = 0;
              try{
                             countText = TextExtractor.extractBetween(response, "listofitem");
                             commentCount=parseCount(countText, response);
                            
                       } catch ( Exception e) { }    
                        
                           if (commentCount > 0) {
                               commentBodies = new String[commentCount];
                               commentAuthors = new String[commentCount];
                                                          
                               for(int index = 0; index < commentCount; ++index) {
                                   
                                commentBodies[index] = TextExtractor.extractBetween(response, new StringBuffer().append("comments").append(index).toString());
                                commentAuthors[index] =  TextExtractor.extractBetween(response, new StringBuffer().append("com_user_name").append(index).toString());
                                
                               }
                             }
                   
                    busy=false;
                    screenState=39;
               break;
                case 17: // Save the user id in the record store
                    try{
                        
                        lastUserId = TextExtractor.extractBetween(response, "user_id");
                       
                          try {
                              // Passing true creates the store if it does not exist yet. A
                              // RecordStoreException here or in the write is only printed, and
                              // dispatchAction(1, "") still runs. The handle opened before is
                              // closed first, so only one stays open.
                              recordStore.closeRecordStore();
                              recordStore = RecordStore.openRecordStore("Myindex11", true);

                             try {
                                 byte[] record = lastUserId.getBytes();                              
                                 recordStore.addRecord(record, 0, record.length);                    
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
                     
                        // If baseurl cannot be read, busy stays set, so run keeps showing screen
                        // 4.
                        case 18: // Read the base URL
                            try {
                                                      
                                   baseUrl = TextExtractor.extractBetween(response, "baseurl");
                                   
                                 screenState=45;
                                 busy = false;
                             
                            } catch (Exception e) {
                            }
                          
                        break;
        }

        
    }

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

    private void paintTabs(Graphics g) {
    	// Five small frames from buttonRowY, at x 60, 99, 138, 177 and 216, on row4Y. These are
    	// the same boxes the tab hit tests use; the icons drawn over them follow.
    	g.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, buttonRegions[0][1] + buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, buttonRegions[0][1] * 2 + buttonRowY, row4Y, 0);
    	g.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, buttonRegions[0][1] * 3 + buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, buttonRegions[0][1] * 4 + buttonRowY, row4Y, 0);

          // Only the first bottom-bar button changes with the screen. State 13 shows sprite 11,
          // and so does state 17 when listScreen is 13. Every other case shows sprite 2. Each
          // flag swaps in the matching pressed slice from buttonSheetAlt.
          switch(screenState) {
            case 13:
                            if (!firstTabPressed) {
                                g.drawRegion(buttonImage, buttonRegions[11][0], 0, buttonRegions[11][1], buttonImage.getHeight(), 0, tabIconX , screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                                 
                            } else {
                                g.drawRegion(buttonSheetAlt, altButtonRegions[9][0], 0, altButtonRegions[9][1], buttonSheetAlt.getHeight(), 0, tabIconX, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                                
                            }
                            break;
            case 17:
                            if(listScreen == 13)
                             {
                              if (!firstTabPressed) {
                                 g.drawRegion(buttonImage, buttonRegions[11][0], 0, buttonRegions[11][1], buttonImage.getHeight(), 0, tabIconX, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                              }
                              else 
                              {
                                 g.drawRegion(buttonSheetAlt, altButtonRegions[9][0], 0, altButtonRegions[9][1], buttonSheetAlt.getHeight(), 0, tabIconX, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                              }     
                            }
                            else 
                            {
                               if (!firstTabPressed) 
                               {
                                 g.drawRegion(buttonImage, buttonRegions[2][0], 0, buttonRegions[2][1], buttonImage.getHeight(), 0, tabIconX, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                               } 
                               else 
                               {
                                  g.drawRegion(buttonSheetAlt, altButtonRegions[0][0], 0, altButtonRegions[0][1], buttonSheetAlt.getHeight(), 0, tabIconX, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                               }     
                            }
                            break;
            default:
                if (!firstTabPressed) 
                {
                    g.drawRegion(buttonImage, buttonRegions[2][0], 0, buttonRegions[2][1], buttonImage.getHeight(), 0, tabIconX, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                } 
                else 
                {
                    g.drawRegion(buttonSheetAlt, altButtonRegions[0][0], 0, altButtonRegions[0][1], buttonSheetAlt.getHeight(), 0, tabIconX, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                }     
        }
                
                // The other four buttons start at tabIconX plus multiples of the sprite-0 width,
                // with small per-icon nudges. With tabIconX 69 and width 39 they land at x 111,
                // 145, 188 and 227. The extra +2 and +1 on y push some icons down slightly.
                if (!secondTabPressed) {
                	g.drawRegion(buttonImage, buttonRegions[3][0], 0, buttonRegions[3][1], buttonImage.getHeight(), 0, buttonRegions[0][1] + tabIconX + 3, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 2, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altButtonRegions[1][0], 0, altButtonRegions[1][1], buttonSheetAlt.getHeight(), 0, buttonRegions[0][1] + tabIconX + 3, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 2, 0);
                }

                if (!thirdTabPressed) {
                	g.drawRegion(buttonImage, buttonRegions[4][0], 0, buttonRegions[4][1], buttonImage.getHeight(), 0, buttonRegions[0][1] * 2 + tabIconX - 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altButtonRegions[2][0], 0, altButtonRegions[2][1], buttonSheetAlt.getHeight(), 0, buttonRegions[0][1] * 2 + tabIconX - 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                }

                if (!fourthTabPressed) {
                	g.drawRegion(buttonImage, buttonRegions[5][0], 0, buttonRegions[5][1], buttonImage.getHeight(), 0, buttonRegions[0][1] * 3 + tabIconX + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altButtonRegions[3][0], 0, altButtonRegions[3][1], buttonSheetAlt.getHeight(), 0, buttonRegions[0][1] * 3 + tabIconX + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                }

                if (!fifthTabPressed) {
                	g.drawRegion(buttonImage, buttonRegions[6][0], 0, buttonRegions[6][1], buttonImage.getHeight(), 0,buttonRegions[0][1] * 4 + tabIconX + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altButtonRegions[4][0], 0, altButtonRegions[4][1], buttonSheetAlt.getHeight(), 0, buttonRegions[0][1] * 4 + tabIconX + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                }      
              
   }

    private void markSoftButtonsPressed(int x, int y) {

        // The back area starts at (leftButtonX, leftButtonY) and the action area at (rightButtonX,
        // rightButtonY). Both are as wide as button region 0. These only set flags, and
        // handleTabRelease-style code must clear them.
        if (x > leftButtonX && x < leftButtonX + this.buttonRegions[0][1] && y > leftButtonY && y < leftButtonY + this.buttonImage.getHeight()) {
            this.backPressed = true;
        }
        if (x > rightButtonX && x < rightButtonX + this.buttonRegions[0][1] && y > rightButtonY && y < rightButtonY + this.buttonImage.getHeight()) {
            this.actionPressed = true;
        }

    }

    /**
     * The wide centre button: x 116 to 203 at 320 px, since (320 - 89) / 2 = 115 and both bounds
     * are strict.
     */
    private void markCenterPressed(int x, int y) {
        if (x > ((this.screenWidth - this.buttonRegions[1][1])/2) &&
                x < this.buttonRegions[1][1] + ((this.screenWidth - this.buttonRegions[1][1])/2) &&
                y > ((this.screenHeight - this.buttonImage.getHeight())/2) &&
                y < this.buttonImage.getHeight() + ((this.screenHeight - this.buttonImage.getHeight())/2)) {
            this.centerPressed = true;
        }

    }

    // -------------------------------------------------------------------
    // Places the thumbnails in a grid of two columns, four per page.
    private void layoutThumbnails(int count) {
        layoutDone = false;
        gridCursorX = 80;
        gridCursorY = 52;
        candidateX = 80;
        candidateY = 52;

        pageCount = 0;
        gridX = 50;
        gridY = 30;
        // Items cycle through four slots, 133 px apart across and 85 px down: (50, 30), (183, 30),
        // (50, 115) and (183, 115). Every fourth item restarts at the first slot, so items 0, 4
        // and 8 share a position; findItemAt tells them apart by its start index.
        int col = 0;
        if (screenWidth < 320 || screenHeight < 240) {
            return;
        }

        itemX = new int[count];
        itemY = new int[count];
        // pageCount is count / 4 rounded up: 10 items give 2 full pages plus 1.
        if (count <= 4)
            pageCount = 1;
        else {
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
            itemY[layoutIndex] = gridY;
            gridX = gridX + 53 + 80;
            if (++col == 2) {
                gridX = 50;
                gridY = gridY + 25 + 60;
                col = 0;
            }
            if (slot == 4) {
                gridX = 50;
                gridY = 30;
                slot = 0;
            }
            layoutIndex++;
        }
    }

    //============= ERROR SCREEN =================
    public final void showError(final String msg) {
        busy = false;
        errorLabel = msg;
        screenState = 41;
    }

    //============= NO DATA SCREEN ===============
    private void paintEmpty(final Graphics g) {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Screen 12 draws a solid fill, the wall image and its mirror, then the No Data text with
        // bitmapFont.
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.drawImage(backgroundImage, 0, 0, 0);
        // mirrored copy of the background
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(),
                Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0,
                0);

        g.setColor(0xFF, 0xFF, 0xFF);
        bitmapFont.drawText(g, "No Data To Display", screenWidth * 36 / 100, screenHeight / 2, 0);

    }

    //------------------------------
    private void paintFeedItems(final Graphics g, int startIdx) {
        if (likeIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        g.setColor(0xE3, 0xE3, 0xE3);

        if (pageCount == 1)
            for (int i = 0; i < itemCount; i++) {
                g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                // The like icon sits 65 px below the thumbnail's top, just under its 60 px height,
                // and the count starts 7 px past the icon's right edge.
                g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                bitmapFont.drawText(g, feedLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
            }
        else {
            for (int i = startIdx; i < attempts; i++) {
                g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                bitmapFont.drawText(g, feedLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
            }
        }
    }


    //------------------------------
    private void paintNewestItems(final Graphics g, int startIdx) {
        // Newest-list version of the same drawing. Both branches stop at attempts and skip
        // thumbnails that are not loaded yet.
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
                    bitmapFont.drawText(g, newestLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        else {

            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    bitmapFont.drawText(g, newestLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        }
    }


    //------------------------------
    private static int randomInRange(int min, int max) {
        // Picks an int from min to max inclusive. For -90 and 90, n % 181 gives 0 to 180, and
        // adding -90 shifts that to -90 to 90.
        Random r = new Random();
        int n = Math.abs(r.nextInt());
        return n % (max - min + 1) + min;
    }

    // -------------------------------------------------------------------
    private void fillRandomValues() {
        // The bound is inclusive, so this writes countText + 1 values and itemHeights needs at
        // least that many slots. countText must parse as an int.
        for (int i = 0; i <= Integer.parseInt(this.countText); i++) {
            itemHeights[i] = randomInRange(-90, 90);
        }
    }

    /**
     * Highlights the tab under a press. The rectangles match those in handleTabRelease, so the
     * highlighted tab is the one the release acts on.
     */
    private void markFilterTabsPressed(int x, int y) {

        if (x > buttonRowY && x < buttonRowY + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.firstTabPressed = true;
        }
        if (x > buttonRowY + this.buttonRegions[0][1] && x < buttonRowY + this.buttonRegions[0][1]*2 && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.secondTabPressed = true;
        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*2) && x < buttonRowY + (this.buttonRegions[0][1]*2) + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.thirdTabPressed = true;
        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*3) && x < buttonRowY + (this.buttonRegions[0][1]*3) + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.fourthTabPressed = true;
        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*4) && x < buttonRowY + (this.buttonRegions[0][1]*4) + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            this.fifthTabPressed = true;
        }
    }

    /**
     * Acts on a release over one of the five bottom tabs. The first tab leaves the list: to the
     * owner's profile 34 when viewing another user's uncached photos, otherwise to the menu 5 from
     * lists 13 and 21, or to the source screen 8 from the others. The second tab reloads the photo
     * list, the third and fourth load newest and popular only while no page is mid-load, and the
     * fifth reloads the profile.
     */
    private void handleTabRelease(int x, int y) {
        firstTabPressed = false;
        secondTabPressed = false;
        thirdTabPressed = false;
        fourthTabPressed = false;
        fifthTabPressed = false;
        if (x > buttonRowY && x < buttonRowY + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {

            this.uploadAsAvatar = false;

            if (screenState == 13) {
                if ((!this.profileCached) & (viewingOtherProfile)) {
                    restoreSelection = true;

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
                if ((!this.profileCached) & (viewingOtherProfile)) {
                    restoreSelection = true;

                    screenState = 34;
                }
                else {
                    screenState = 8;
                }
            } else
                screenState = 8;

        }
        // The second tab also drops viewingOtherProfile and the item arrays before requesting data 9.
        if (x > buttonRowY + this.buttonRegions[0][1] && x < buttonRowY + this.buttonRegions[0][1]*2 && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            resetBrowseState();
            viewingOtherProfile = false;
            itemLinks = null;
            itemIds = null;
            dispatchAction(9, "");

        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*2) && x < buttonRowY + (this.buttonRegions[0][1]*2) + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            if ((attempts % 4 == 0) || remainingCount == 0) {
                resetBrowseState();
                itemLinks = null;
                itemIds = null;
                dispatchAction(10, "");
            }

        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*3) && x < buttonRowY + (this.buttonRegions[0][1]*3) + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            if ((attempts % 4 == 0) || remainingCount == 0) {
                resetBrowseState();
                itemLinks = null;
                itemIds = null;
                dispatchAction(11, "");
            }

        }
        if (x > buttonRowY + (this.buttonRegions[0][1]*4) && x < buttonRowY + (this.buttonRegions[0][1]*4) + this.buttonRegions[0][1] && y > row4Y && y < row4Y + this.buttonImage.getHeight()) {
            resetBrowseState();
            dispatchAction(1, "");
        }
    }

// ------------------------------------------------------
    private void extendLoadLimit(int start, int end) {
        // remainingCount ends as end - start, the items still to load after start of them. A
        // non-zero value keeps the list input gates closed until attempts reaches a multiple of 4.
        remainingCount = 0;
        // Grows loadLimit by the step size, capped at 4. For example, start 8 and end 10 add 2,
        // and start 0 and end 9 add 4.
        remainingCount = end - start;
        if (remainingCount < 4)
            loadLimit = loadLimit + remainingCount;
        else
            loadLimit = loadLimit + 4;
    }
// ------------------------------------------------------

    private void paintPrevPageButton(final Graphics g) {
        // Frame at rightButtonX on the soft-button row; the icon sits 9 px in, from 39 / 2 - 10.
        g.drawRegion(buttonImage, buttonRegions[0][0], 0,
                buttonRegions[0][1], buttonImage.getHeight(), 0,
                rightButtonX, leftButtonY, Graphics.TOP | Graphics.LEFT);
        if (prevPagePressed) {
            // While prevPagePressed is set, the icon comes from buttonSheetAlt using altButtonRegions, but its
            // height is still taken from buttonImage.
            g.drawRegion(buttonSheetAlt, altButtonRegions[9][0], 0,
                    altButtonRegions[9][1], buttonImage.getHeight(), 0,
                    rightButtonX+(buttonRegions[0][1]/2)-10, leftButtonY, Graphics.TOP | Graphics.LEFT);
        }
        else {
            g.drawRegion(buttonImage, buttonRegions[11][0], 0,
                    buttonRegions[11][1], buttonImage.getHeight(), 0,
                    rightButtonX+(buttonRegions[0][1]/2)-10, leftButtonY, Graphics.TOP | Graphics.LEFT);
        }


    }



    private void paintTabContent(Graphics g, int tab, int startIdx, int endIdx) {

        // Draws the thumbnails of list tab (13 feed, 16 newest, 19 popular, 21 own photos) and
        // sets the title. One-page lists draw every item. Paged lists draw from startIdx up to
        // endIdx: screen 17 passes pageStart and pageEnd, and the list screens pass gridOffsetX
        // and attempts, so only loaded items are drawn.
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
                if (pageCount == 1) {
                    for (int i = 0; i < itemCount; i++) {
                        g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                        g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                        bitmapFont.drawText(g, feedLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            bitmapFont.drawText(g, feedLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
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
                            bitmapFont.drawText(g, newestLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                            bitmapFont.drawText(g, newestLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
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
                            bitmapFont.drawText(g, popularLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            bitmapFont.drawText(g, popularLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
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
                            bitmapFont.drawText(g, myPhotoLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                } else {

                    for (int i = startIdx; i < endIdx; i++) {
                        if (thumbnails[i] != null) {
                            g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                            g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 60 + 5, 0);
                            bitmapFont.drawText(g, myPhotoLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 60 + 8, 1);
                        }
                    }
                }
                break;
            default:
                break;

        }
    }



    private void resetBrowseState() {
        // Returns paging and the list cursors to the first page before a list loads, and clears
        // the like and comment adjustments. pageCount 3 holds until layoutThumbnails sets the real
        // value.
        gridOffsetX = 0;
        visibleRows = 4;
        pageCount = 3;
        remainingCount = 0;
        currentPage = 1;
        attempts = 0;
        fromOwnFeed = false;
        loadingX = 22;
        menuCursorX = screenWidth / 2;
        // menuCursorY goes back to 30, not the field's starting value of 33.
        menuCursorY = 30;
        likeDelta = 0;
        commentDelta = 0;
    }


    //------------------------------
    private void paintPopularItems(final Graphics g, int startIdx) {
        // Popular-list version of the same drawing. The one-page branch draws its like counts with
        // style 0, the paged branch with style 1.
        if (likeIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setColor(0xE3, 0xE3, 0xE3);

        if (pageCount == 1)
            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    bitmapFont.drawText(g, popularLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 0);
                }
            }
        else {

            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    bitmapFont.drawText(g, popularLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        }
    }


    //------------------------------
    private void paintMyPhotoItems(final Graphics g, int startIdx) {
        // Own-photo version of the same drawing. One page draws up to itemCount, more pages draw
        // up to attempts, and both skip null thumbnails.
        if (likeIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        g.setColor(0xE3, 0xE3, 0xE3);

        if (pageCount == 1)
            for (int i = 0; i < itemCount; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    bitmapFont.drawText(g, myPhotoLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        else {

            for (int i = startIdx; i < attempts; i++) {
                if(thumbnails[i]!=null) {
                    g.drawImage(thumbnails[i], itemX[i], itemY[i], 0);
                    g.drawImage(likeIcon, itemX[i] + 2, itemY[i] + 65, 0);
                    bitmapFont.drawText(g, myPhotoLikes[i], itemX[i] + likeIcon.getWidth() + 7, itemY[i] + 68, 1);
                }
            }
        }
    }

    //------------------------------
    // Returns the index of the thumbnail under the point, or -1; the scan ends
    // when a hit is found or the item arrays run out.
    private int findItemAt(final int x, final int y, int startIdx, int endIdx) {
        int hit = -1;
        boolean found = false;
        int i = startIdx;
        try {
            // Returns the first item from startIdx whose 80x60 box strictly contains the point.
            // Because pages reuse the same four positions, starting at the page's first index
            // keeps the hit on the shown page. The loop has no bound of its own: it ends when i
            // passes the length of itemX, which layoutThumbnails sizes to itemCount, and the
            // exception is swallowed. For example, (100, 50) with startIdx 4 returns 4.
            while (!found) {

                if (x > itemX[i] && x < itemX[i] + 80 && y > itemY[i] && y < itemY[i] + 60) {
                    found = true;
                    continue;
                }
                if (i < endIdx || i < itemCount)
                    i++;
            }
        } catch (Exception exception) {
        }
        if (found)
            hit = i;
        return hit;
    }

    //------------------------------
    private void paintSelection(boolean pressed, Graphics g) {
        if (pressed) {
            g.setColor(210, 105, 30);
            // The highlight extends 6 px beyond the thumbnail on the left and top: 80 + 12 = 92
            // wide and 90 high, covering the like row below. A negative selectedItem draws nothing.
            if (selectedItem >= 0)
                g.fillRect(itemX[selectedItem] - 6, itemY[selectedItem] - 6, 92, 90);
        }
    }

    // Draws the like button.
    private void drawLikeButton(Graphics graphics) {
        // The arguments are source x and width from buttonRegions[0], then the full sheet height,
        // transform 0 (TRANS_NONE), and anchor TOP | LEFT. At 320 wide the button lands at x = 140.
        graphics.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 44 / 100, leftButtonY, Graphics.TOP | Graphics.LEFT);

        if (iconFeeds == null) {
            try {
                iconFeeds = Image.createImage("/likeicon1.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The like icon, on or off by likePressed, sits at 47 percent of the width (x 150), near
        // the bottom edge.
        if (likePressed) {
            graphics.drawImage(likeOnIcon, screenWidth * 47 / 100, screenHeight - buttonImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawImage(likeOffIcon, screenWidth * 47 / 100, screenHeight - buttonImage.getHeight() + 4, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Draws the share button.
    private void drawShareButton(Graphics graphics) {
        // Small frame at 88 percent of the width (x 281); the icon sits at 92 percent (x 294).
        graphics.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 88 / 100, leftButtonY, Graphics.TOP | Graphics.LEFT);

        if (backPressed) {
            // The pressed sprite comes from the alternate sheet at the index matching
            // buttonRegions[9].
            graphics.drawRegion(buttonSheetAlt, altButtonRegions[7][0], 0, altButtonRegions[7][1], buttonImage.getHeight(), 0, screenWidth * 92 / 100, leftButtonY, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawRegion(buttonImage, buttonRegions[9][0], 0, buttonRegions[9][1], buttonImage.getHeight(), 0, screenWidth * 92 / 100, leftButtonY, Graphics.TOP | Graphics.LEFT);
        }
    }

    // Draws the footer of a feed item: like count, comment count and age.
    private void drawFeedItemFooter(Graphics graphics) {
        String likesText = null;
        String commentsText = null;

        // The full photo is centred 5 px from the top, and the counts row sits 20 px below its
        // bottom. fullPhoto must be set; reply type 12 sets it before opening this screen.
        graphics.drawImage(fullPhoto, (screenWidth - fullPhoto.getWidth()) / 2, 5, 0);

        // Both icons are loaded together when either one is missing.
        if (likeIcon == null || commentIcon == null) {
            try {
                likeIcon = Image.createImage("/likeicon.png");
                commentIcon = Image.createImage("/commenticon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        graphics.setColor(227, 227, 227);
        graphics.drawImage(likeIcon, 10, fullPhoto.getHeight() + 20, 0);
        graphics.drawImage(commentIcon, (screenWidth - commentIcon.getWidth()) / 2 + 10, fullPhoto.getHeight() + 20, 0);

        // The counts come from the data set of the current screen.
        switch (commentsSource) {
            case 24:
                likesText = myPhotoLikes[selectedItem];
                commentsText = myPhotoComments[selectedItem];
                break;
            case 25:
                likesText = feedLikes[selectedItem];
                commentsText = feedComments[selectedItem];
                break;
            case 26:
                likesText = newestLikes[selectedItem];
                commentsText = newestComments[selectedItem];
                break;
            case 27:
                likesText = popularLikes[selectedItem];
                commentsText = popularComments[selectedItem];
                break;
        }

        // Stored counts plus the local changes not yet reflected in the data.
        // The shown count is the stored count plus likeDelta. For example, "12" with likeDelta 1
        // shows "13". The text must be a decimal integer, and commentsSource must be 24 to 27, or
        // likesText stays null and parseInt throws NumberFormatException.
        String likeLabel = Integer.toString(Integer.parseInt(likesText) + likeDelta);
        // commentDelta is added to the stored comment count in the same way as likeDelta is added
        // to likes.
        String commentLabel = Integer.toString(Integer.parseInt(commentsText) + commentDelta);

        bitmapFont.drawText(graphics, likeLabel, likeIcon.getWidth() + 15, fullPhoto.getHeight() + 20, 1);
        bitmapFont.drawText(graphics, commentLabel, commentIcon.getWidth() + 20 + (screenWidth - commentIcon.getWidth()) / 2, fullPhoto.getHeight() + 20, 1);
        // The age is the item's datetime text with " ago" appended.
        bitmapFont.drawText(graphics, new StringBuffer().append(photoAges[selectedItem]).append(" ago").toString(), 75, fullPhoto.getHeight() + 20, 1);
    }

    // Draws the item title on the title button.
    private void drawItemTitle(Graphics graphics) {
        String label = null;
        // The frame sits at the left, two sprite heights above the bottom. The label is the
        // owner's name, or the user's own name for own photos, centred on 85 percent of the width.
        graphics.drawRegion(buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, leftButtonX, screenHeight - 2 * buttonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(255, 255, 255);

        switch (commentsSource) {
            case 24:
                label = profileName;
                break;
            case 25:
                label = feedUserNames[selectedItem];
                break;
            case 26:
                label = newestUserNames[selectedItem];
                break;
            case 27:
                label = popularUserNames[selectedItem];
                break;
        }

        if (titlePressed) {
            // The two branches differ only in the last drawText argument, which is chosen by
            // titlePressed.
            bitmapFont.drawText(graphics, label, 85 * screenWidth / 100 - BitmapFont.measureText(label, 1) / 2, (leftButtonY + 10 - buttonImage.getHeight()) + (buttonImage.getHeight() - 2 * bitmapFont.smallFont.getHeight()) / 2, 1);
        } else {
            bitmapFont.drawText(graphics, label, 85 * screenWidth / 100 - BitmapFont.measureText(label, 1) / 2, (leftButtonY + 10 - buttonImage.getHeight()) + (buttonImage.getHeight() - 2 * bitmapFont.smallFont.getHeight()) / 2, 0);
        }
    }

    // Shows the result of a like; "0" means the item was already liked.
    private void showLikeMessage(Graphics graphics, String message) {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Only the exact text "0" is treated as an earlier like. Any other message sets likeDelta
        // to 1, and the footer adds that to the stored like count.
        if (message.compareTo("0") == 0) {
            message = "You have already liked this";
        } else {
            likeDelta = 1;
        }

        graphics.setColor(52, 98, 130);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        // A mirrored copy is drawn just right of the original, so the background covers twice its
        // own width. A 160-pixel-wide image fills a 320-pixel screen.
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0, 0);
        graphics.setColor(255, 255, 255);
        bitmapFont.drawText(graphics, new StringBuffer().append(message).append(".").toString(), (screenWidth - BitmapFont.measureText(message, 1)) / 2 + 7, screenHeight / 2, 0);
    }

    // Draws the detail screen of the selected item with its photo, likes and comments.
    private void drawDetailScreen(Graphics graphics) {
        String title = null;
        String likes = null;
        String comments = null;

        // Draws screen 34's profile: the avatar in a white box with a black border, the name under
        // it, and the likes and comments values on two list rows.
        graphics.setColor(187, 209, 220);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0, 0);
        graphics.setColor(255, 255, 255);
        
        try {
            // If ownerAvatar is null, the NullPointerException is caught, the user is sent to
            // screen 8, and nothing more is drawn.
            graphics.fillRect(45, gapMedium, ownerAvatar.getWidth() + 10, ownerAvatar.getHeight() + 10);
            graphics.setColor(0, 0, 0);
            graphics.drawRect(45, gapMedium, ownerAvatar.getWidth() + 10, ownerAvatar.getHeight() + 10);
            graphics.drawImage(ownerAvatar, 50, gapMedium + 5, 0);
        } catch (NullPointerException e) {
            screenState = 8;
            return;
        }

        switch (commentsSource) {
            case 25:
                // A pending selection is applied once and the flag is cleared, so later repaints
                // keep selectedItem.
                if (restoreSelection) {
                    restoreSelection = false;
                    selectedItem = currentIndex;
                }
                
                // If the feed arrays are null or shorter than selectedItem, the exception falls
                // back to the default arrays at the same index.
                try {
                    title = feedNames[selectedItem];
                    likes = descriptions[selectedItem];
                    comments = dates[selectedItem];
                } catch (Exception e) {
                    title = feedUserNames[selectedItem];
                    likes = feedLikes[selectedItem];
                    comments = feedComments[selectedItem];
                }
                break;
            case 26:
                if (restoreSelection) {
                    restoreSelection = false;
                    selectedItem = currentIndex;
                }

                title = newestUserNames[selectedItem];
                likes = newestLikes[selectedItem];
                comments = newestComments[selectedItem];
                break;
            case 27:
                if (restoreSelection) {
                    restoreSelection = false;
                    selectedItem = currentIndex;
                }

                title = popularUserNames[selectedItem];
                likes = popularLikes[selectedItem];
                comments = popularComments[selectedItem];
                break;
        }

        BitmapFont.measureText(title, 0);
        // The name is centred on 29 percent of the width (x 92), just under the avatar box.
        bitmapFont.drawText(graphics, title, 29 * screenWidth / 100 - BitmapFont.measureText(title, 1) / 2, gapMedium + ownerAvatar.getHeight() + 15, 0);
        graphics.setColor(255, 255, 255);
        // Two list backgrounds, at 54 and 69 percent of the height, carry the likes and comments
        // rows.
        graphics.drawImage(listBackground, 80, screenHeight * 54 / 100, 0);
        graphics.drawImage(listBackground, 80, screenHeight * 69 / 100, 0);
        graphics.setColor(0, 0, 0);
        bitmapFont.drawText(graphics, "Likes :", 90, screenHeight * 56 / 100, 0);
        bitmapFont.drawText(graphics, likes, screenWidth / 2, screenHeight * 56 / 100, 0);
        bitmapFont.drawText(graphics, "Comments :", 90, screenHeight * 71 / 100, 0);
        bitmapFont.drawText(graphics, comments, screenWidth / 2, screenHeight * 71 / 100, 0);
    }

    // Draws the feeds button and the follow or unfollow button.
    private void drawFollowButton(Graphics graphics) {
        // followText must be a decimal integer, or parseInt throws out of paint. followState is
        // refreshed on every paint, so the input handlers see the value last drawn.
        followState = Integer.parseInt(followText);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.drawRegion(buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 13 / 100, 0);

        if (!firstOptionPressed) {
            bitmapFont.drawText(graphics, feedsLabel, screenWidth * 62 / 100, screenHeight * 18 / 100, 0);
        } else {
            bitmapFont.drawText(graphics, feedsLabel, screenWidth * 62 / 100, screenHeight * 18 / 100, 1);
        }

        // secondOptionPressed works the same way for the follow button: only the last drawText argument
        // changes.
        if (!secondOptionPressed) {
            if (followState == 0) {
                graphics.drawRegion(buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
                bitmapFont.drawText(graphics, followLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 0);
            } else if (followState == 1) {
                graphics.drawRegion(buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
                bitmapFont.drawText(graphics, unfollowLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 0);
            }
        } else if (followState == 0) {
            graphics.drawRegion(buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
            bitmapFont.drawText(graphics, followLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 1);
        } else if (followState == 1) {
            graphics.drawRegion(buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, screenWidth * 55 / 100, screenHeight * 30 / 100, 0);
            bitmapFont.drawText(graphics, unfollowLabel, screenWidth * 62 / 100, screenHeight * 35 / 100, 1);
        }
    }

    // Draws the centered title at the top of the screen.
    private void drawHeaderTitle(Graphics graphics) {
        // Centres the owner's name 7 px from the top. paint calls this after drawDetailScreen,
        // which has normally applied and cleared restoreSelection already.
        String title = null;
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        switch (commentsSource) {
            case 25:
                if (restoreSelection) {
                    restoreSelection = false;
                    selectedItem = currentIndex;
                }

                try {
                    title = feedNames[selectedItem];
                    break;
                } catch (Exception e) {
                    title = feedUserNames[selectedItem];
                }
                break;
            case 26:
                title = newestUserNames[selectedItem];
                break;
            case 27:
                if (restoreSelection) {
                    selectedItem = currentIndex;
                }

                title = popularUserNames[selectedItem];
                break;
        }

        bitmapFont.drawText(graphics, title, (screenWidth - BitmapFont.measureText(title, 1)) / 2, 7, 0);
    }

    // Draws the comment button.
    private void drawCommentButton(Graphics graphics) {
        graphics.drawRegion(buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, screenWidth * 88 / 100, screenHeight * 70 / 100, 0);

        if (titlePressed) {
            // The pressed sprite comes from the alternate sheet at the index matching
            // buttonRegions[8].
            graphics.drawRegion(buttonSheetAlt, altButtonRegions[6][0], 0, altButtonRegions[6][1], buttonImage.getHeight(), 0, screenWidth * 91 / 100, screenHeight * 70 / 100, 0);
        } else {
            graphics.drawRegion(buttonImage, buttonRegions[8][0], 0, buttonRegions[8][1], buttonImage.getHeight(), 0, screenWidth * 91 / 100, screenHeight * 70 / 100, 0);
        }
    }

    // Draws the comment list, split into two pages when it has more than maxVisible entries.
    private void drawCommentList(Graphics graphics) {
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0, 0);
        int rowY = listTop + 10;

        // Up to maxVisible entries fit on one page. Beyond that, commentPage picks the page: 1
        // draws entries 0 to maxVisible-1, 2 draws the rest, and any other value draws nothing.
        // With 9 comments and maxVisible 6, page 2 shows entries 6 to 8.
        if (commentCount > 0) {
            if (commentCount <= maxVisible) {
                for (int index = 0; index < commentCount; ++index) {
                    bitmapFont.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                    bitmapFont.drawWrappedText(graphics, commentBodies[index], BitmapFont.measureText(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                    graphics.setColor(0, 0, 0);
                    rowY += 20;
                }
            } else {
                if (commentPage == 1) {
                    for (int index = 0; index < maxVisible; ++index) {
                        bitmapFont.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                        bitmapFont.drawWrappedText(graphics, commentBodies[index], BitmapFont.measureText(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                        graphics.setColor(0, 0, 0);
                        rowY += 20;
                    }
                }

                if (commentPage == 2) {
                    for (int index = maxVisible; index < commentCount; ++index) {
                        bitmapFont.drawWrappedText(graphics, new StringBuffer().append(commentAuthors[index]).append("- ").toString(), 40, rowY, screenWidth - 10, 1);
                        bitmapFont.drawWrappedText(graphics, commentBodies[index], BitmapFont.measureText(commentAuthors[index], 1) + 50, rowY, screenWidth - 10, 0);
                        graphics.setColor(0, 0, 0);
                        rowY += 20;
                    }
                }
            }
        }
    }

    // Input form for the user to enter text and submit.
    private void showCommentForm() {
        // The form and its commands are built once and reused; commandAction clears the field
        // after each submit.
        if (commentForm == null) {
            commentForm = new Form("Please enter at your Text");
            // The field holds at most 35 characters.
            commentField = new TextField("", "", 35, TextField.ANY);
            okCommand = new Command("SUBMIT", Command.OK, 2);
            backCommand = new Command("Back", Command.EXIT, 2);
            commentForm.append(commentField);
            commentForm.addCommand(okCommand);
            commentForm.addCommand(backCommand);
            commentForm.setCommandListener(this);
        }

        Display.getDisplay(midlet).setCurrent(commentForm);
    }

    // Draws the error screen.
    private void drawErrorScreen(Graphics graphics) {
        // labelXPercent is used here as a percentage of the width: at 320 pixels the label starts at x
        // = 64.
        labelXPercent = 20;
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        graphics.setColor(52, 98, 130);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0, 0);
        graphics.setColor(255, 255, 255);
        bitmapFont.drawText(graphics, errorLabel, screenWidth * labelXPercent / 100, screenHeight / 2, 0);
    }

    /**
     * Stores the photo for the editor; run copies its pixels once screenState is 47.
     */
    final void setPickedPhoto(Image photo) {
        this.pickedPhoto = photo;
    }

    /**
     * Returns the fixed layout width, 320.
     */
    final int getScreenWidth() {
        return screenWidth;
    }
    

    /**
     * Each screen has its own cursor layout. Moves only change coordinates; selection
     * happens through pointerPressed on fire.
     */
    private void handleKeyPress(int screen, int gameAction) {

        switch (screen) {
            case 5:
                // DOWN moves the menu cursor one row: 30 px plus half the height difference
                // between the button and cursor sprites. Past y 120 it jumps to the first tab of
                // the bottom row.
                if (gameAction == DOWN) {
                    menuCursorY = menuCursorY + 30 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    if (menuCursorY > 120) {
                        // buttonRowY shifted by the centring offsets. FIRE adds back (89 - cursor
                        // width) / 2, so the tap lands inside the first tab, which spans x 60 to
                        // 99.
                        menuCursorX = (buttonRowY - (buttonRegions[1][1] - cursorImage.getWidth()) / 2) + (buttonRegions[0][1] - cursorImage.getWidth()) / 2;
                        menuCursorY = bottomY;
                    }
                } else if (gameAction == RIGHT) {
                    // On the bottom row RIGHT moves one small frame width plus 1 (40 px) and wraps
                    // past x 220 back to the first tab.
                    if (menuCursorY > 200) {
                        menuCursorX += buttonRegions[0][1] + 1;
                        if (menuCursorX > 220) {
                            menuCursorX = (buttonRowY - (buttonRegions[1][1] - cursorImage.getWidth()) / 2) + (buttonRegions[0][1] - cursorImage.getWidth()) / 2;
                            menuCursorY = bottomY;
                        }
                    }
                } else if (gameAction == UP) {
                    // UP from the bottom row lands on the first menu row at y 30. Moving above y
                    // 30 jumps to y 108.
                    menuCursorY = menuCursorY - 30 - ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    if (menuCursorY < 30) {
                        menuCursorX = screenWidth / 2;
                        menuCursorY = 108;
                    } else if (menuCursorY < 210) {
                        if (menuCursorY == 69) {
                            menuCursorY = 69;
                            menuCursorX = screenWidth / 2;
                        } else {
                            menuCursorY = 30;
                            menuCursorX = screenWidth / 2;
                        }
                    }
                } else if (gameAction == LEFT) {
                    // On the bottom row LEFT moves 40 px, and below x 20 it wraps to x 200.
                    if (menuCursorY > 120) {
                        menuCursorX -= (buttonRegions[0][1] + 1);
                    }
                    if (menuCursorX < 20) {

                        menuCursorY = bottomY;
                        menuCursorX = 200;
                    }
                } else if (gameAction == FIRE) {
                    // Fire presses at the cursor shifted by the same centering offsets.
                    // handleKeyRelease releases at the same point on this screen.
                    pointerPressed(menuCursorX + ((buttonRegions[1][1] - cursorImage.getWidth()) / 2), menuCursorY + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;


            // Two fixed positions only: down goes to 145, up goes to 97. Horizontal keys are
            // ignored. browseCursorX stays at 156.
            case 8:
                if (gameAction == DOWN) {
                    browseCursorY = 145;
                } else if (gameAction == UP) {
                    browseCursorY = 97;
                } else if (gameAction == FIRE) {
                    pointerPressed(browseCursorX, browseCursorY);

                }
                break;
            case 13:
                // grid navigation: move the candidate cell, keep it only if an item is there
                if (gameAction == RIGHT) {
                    // On the tab strip RIGHT and LEFT move the committed cursor directly by 40 px,
                    // wrapping to x 70 past 260 and to x 230 below 40.
                    if (atEdge) {
                        gridCursorX += buttonRegions[0][1] + 1;
                        if (gridCursorX > 260) {
                            gridCursorX = 70;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }
                    } else {
                        // Grid columns are 140 apart and rows are 82 apart. The move is kept only
                        // if findItemAt reports an item there; otherwise it is undone. The cursor
                        // drawn and fired at (gridCursorX, gridCursorY) changes only on key release.
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (gameAction == LEFT) {
                    if (atEdge) {
                        gridCursorX -= buttonRegions[0][1] + 1;
                        if (gridCursorX < 40) {
                            gridCursorX = 230;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (gameAction == DOWN) {
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    // No item below means the grid is left for the edge strip. hitIndex stays -1
                    // from this failed lookup, so the release handler does not overwrite gridCursorX or
                    // gridCursorY while in edge mode.
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        gridCursorX = 70;
                        gridCursorY = 220;
                        atEdge = true;
                    }
                }
                if (gameAction == UP) {

                    // UP from the strip resets the probe to the first cell (80, 52). The lookup
                    // there finds the page's first item, so the release commits that cell.
                    candidateY -= 82;
                    if (atEdge) {
                        gridCursorX = 80;
                        gridCursorY = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (gameAction == FIRE) {
                    pointerPressed(gridCursorX, gridCursorY);
                }
                break;

            // Same grid navigation as screen 13.
            case 16:



                if (gameAction == RIGHT) {
                    if (atEdge) {
                        gridCursorX += buttonRegions[0][1] + 1;
                        if (gridCursorX > 260) {
                            gridCursorX = 70;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (gameAction == LEFT) {
                    if (atEdge) {
                        gridCursorX -= buttonRegions[0][1] + 1;
                        if (gridCursorX < 40) {
                            gridCursorX = 230;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (gameAction == DOWN) {
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        gridCursorX = 70;
                        gridCursorY = 220;
                        atEdge = true;
                    }
                }
                if (gameAction == UP) {

                    candidateY -= 82;
                    if (atEdge) {
                        gridCursorX = 80;
                        gridCursorY = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (gameAction == FIRE) {
                    pointerPressed(gridCursorX, gridCursorY);
                }
                break;
            // Same grid navigation as screen 13.
            case 17:

                if (gameAction == RIGHT) {
                    if (atEdge) {
                        gridCursorX += buttonRegions[0][1] + 1;
                        if (gridCursorX > 260) {
                            gridCursorX = 70;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (gameAction == LEFT) {
                    if (atEdge) {
                        gridCursorX -= buttonRegions[0][1] + 1;
                        if (gridCursorX < 40) {
                            gridCursorX = 230;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (gameAction == DOWN) {
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        gridCursorX = 70;
                        gridCursorY = 220;
                        atEdge = true;
                    }
                }
                if (gameAction == UP) {

                    candidateY -= 82;
                    if (atEdge) {
                        gridCursorX = 80;
                        gridCursorY = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (gameAction == FIRE) {
                    pointerPressed(gridCursorX, gridCursorY);
                }

                break;
            // Same grid navigation as screen 13.
            case 19:


                if (gameAction == RIGHT) {
                    if (atEdge) {
                        gridCursorX += buttonRegions[0][1] + 1;
                        if (gridCursorX > 260) {
                            gridCursorX = 70;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (gameAction == LEFT) {
                    if (atEdge) {
                        gridCursorX -= buttonRegions[0][1] + 1;
                        if (gridCursorX < 40) {
                            gridCursorX = 230;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (gameAction == DOWN) {
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        gridCursorX = 70;
                        gridCursorY = 220;
                        atEdge = true;
                    }
                }
                if (gameAction == UP) {

                    candidateY -= 82;
                    if (atEdge) {
                        gridCursorX = 80;
                        gridCursorY = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (gameAction == FIRE) {
                    pointerPressed(gridCursorX, gridCursorY);
                }

                break;
            // Same grid navigation as screen 13.
            case 21:
                if (gameAction == RIGHT) {
                    if (atEdge) {
                        gridCursorX += buttonRegions[0][1] + 1;
                        if (gridCursorX > 260) {
                            gridCursorX = 70;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }
                    } else {
                        candidateX += 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX -= 140;
                        }
                    }
                }
                if (gameAction == LEFT) {
                    if (atEdge) {
                        gridCursorX -= buttonRegions[0][1] + 1;
                        if (gridCursorX < 40) {
                            gridCursorX = 230;
                            gridCursorY = 220;
                            candidateX = gridCursorX;
                            candidateY = gridCursorY;
                        }


                    } else {
                        candidateX -= 140;
                        hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                        if (hitIndex == -1) {
                            candidateX += 140;
                        }


                    }
                }
                if (gameAction == DOWN) {
                    candidateY += 82;
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY -= 82;
                        gridCursorX = 70;
                        gridCursorY = 220;
                        atEdge = true;
                    }
                }
                if (gameAction == UP) {

                    candidateY -= 82;
                    if (atEdge) {
                        gridCursorX = 80;
                        gridCursorY = 52;
                        candidateX = 80;
                        candidateY = 52;
                        atEdge = false;
                    }
                    hitIndex = findItemAt(candidateX, candidateY, gridOffsetX, visibleRows);
                    if (hitIndex == -1) {
                        candidateY += 82;
                    }

                }

                if (gameAction == FIRE) {
                    pointerPressed(gridCursorX, gridCursorY);
                }
                break;



            // Two fixed button positions. The initial photoCursorX and photoCursorY equal the up
            // position.
            case 29:
                if (gameAction == DOWN) {
                    photoCursorX = 153;
                    photoCursorY = 224;
                }
                if (gameAction == UP) {

                    photoCursorX = 290;
                    photoCursorY = 188;
                }
                if (gameAction == FIRE) {
                    pointerPressed(photoCursorX, photoCursorY);
                }
                break;
            case 34:

                if (gameAction == DOWN) {
                    menuCursorY = menuCursorY + 30 + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    // The down threshold is 70 while the follow button is shown and 30 otherwise.
                    // Passing it moves the cursor to the bottom row at x 40.
                    int i = ((followState == 0) || (followState == 1)) ? 70 : 30;

                    if (menuCursorY > i) {
                        menuCursorX = 40;
                        menuCursorY = bottomY;
                    }
                } else if (gameAction == RIGHT) {
                    // Bottom row for this screen spans 40 to 200 in 40-pixel steps. Going past
                    // 200 wraps back to 40.
                    if (menuCursorY > 200) {
                        menuCursorX += buttonRegions[0][1] + 1;
                        if (menuCursorX > 200) {
                            menuCursorY = bottomY;
                            menuCursorX = 40;
                        }
                    }
                } else if (gameAction == UP) {
                    menuCursorY = 2 + (menuCursorY - 30) - ((buttonImage.getHeight() - cursorImage.getHeight()) / 2);
                    if (menuCursorY < 30) {
                        if (followState < 2) {
                            menuCursorX = screenWidth / 2;
                            menuCursorY = 69;
                        } else {
                            menuCursorX = screenWidth / 2;
                            menuCursorY = 30;
                        }
                    } else if (menuCursorY < 290) {

                        menuCursorY = 30;
                        menuCursorX = screenWidth / 2;

                    }
                } else if (gameAction == LEFT) {
                    if (menuCursorY > 100) {
                        menuCursorX -= (buttonRegions[0][1] + 1);
                    }
                    // Wraps to 188, the last bottom-row slot for this screen.
                    if (menuCursorX < 10) {

                        menuCursorY = bottomY;
                        menuCursorX = 188;
                    }
                } else if (gameAction == FIRE)
                {
                    pointerPressed(menuCursorX + ((buttonRegions[1][1] - cursorImage.getWidth()) / 2), menuCursorY + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;


        }

    }

    /**
     * Must see the same screen as the preceding handleKeyPress. The grid cases read hitIndex,
     * which only the press sets.
     */
    private void handleKeyRelease(int screen, int gameAction) {

        switch (screen) {
            // FIRE releases at the same point the press used, so the menu's touch logic also
            // handles keys.
            case 5:
                if (gameAction == FIRE) {
                    pointerReleased(menuCursorX + ((buttonRegions[1][1] - cursorImage.getWidth()) / 2), menuCursorY + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;
            case 8:
                if (gameAction == FIRE) {
                    pointerReleased(browseCursorX, browseCursorY);
                }
                break;
            // A move is committed only if the press found an item at the probe. Otherwise the
            // cursor stays where it was, which after a failed DOWN is the tab strip.
            case 21:
                if (gameAction == RIGHT) {
                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                } else if (gameAction == LEFT) {

                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                }

                if (gameAction == DOWN) {
                    // Commits the candidate row under the same rule. After a failed down move,
                    // gridCursorY stays at the edge strip's 220.
                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                } else if (gameAction == UP) {

                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                }
                if (gameAction == FIRE) {
                    pointerReleased(gridCursorX, gridCursorY);
                }
                break;

            // Same commit rule as screen 21, for the popular list.
            case 19:
                if (gameAction == RIGHT) {
                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                } else if (gameAction == LEFT) {

                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                }

                if (gameAction == DOWN) {
                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                } else if (gameAction == UP) {

                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                }
                if (gameAction == FIRE) {
                    pointerReleased(gridCursorX, gridCursorY);
                }
                break;
            // Same commit rule as screen 21, for cached pages.
            case 17:
                if (gameAction == RIGHT) {
                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                } else if (gameAction == LEFT) {

                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                }

                if (gameAction == DOWN) {
                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                } else if (gameAction == UP) {

                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                }
                if (gameAction == FIRE) {
                    pointerReleased(gridCursorX, gridCursorY);
                }
                break;

            // Same commit rule as screen 21, for the newest list.
            case 16:
                if (gameAction == RIGHT) {
                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                } else if (gameAction == LEFT) {

                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                }

                if (gameAction == DOWN) {
                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                } else if (gameAction == UP) {

                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                }
                if (gameAction == FIRE) {
                    pointerReleased(gridCursorX, gridCursorY);
                }
                break;

            // Same commit rule as screen 21, for the feed list.
            case 13:
                if (gameAction == RIGHT) {
                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                } else if (gameAction == LEFT) {

                    if (hitIndex != -1) {
                        gridCursorX = candidateX;
                    }
                }

                if (gameAction == DOWN) {
                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                } else if (gameAction == UP) {

                    if (hitIndex != -1) {
                        gridCursorY = candidateY;
                    }
                }
                if (gameAction == FIRE) {
                    pointerReleased(gridCursorX, gridCursorY);
                }
                break;
            case 34:
                if (gameAction == FIRE) {
                    pointerReleased(menuCursorX + ((buttonRegions[1][1] - cursorImage.getWidth()) / 2), menuCursorY + ((buttonImage.getHeight() - cursorImage.getHeight()) / 2));
                }
                break;
            case 29:
                if (gameAction == FIRE) {
                    pointerReleased(photoCursorX, photoCursorY);
                }
                break;
        }
    }

    private void drawUnsupported(Graphics g) {
        // Screen 42 draws the background and the Unsupported File text.
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.drawImage(backgroundImage, 0, 0, 0);
        // With anchor 0 (top-left) at x = image width, the mirrored copy sits directly right of the
        // original, so together they span twice the image width.
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0, 0);

        g.setColor(0xFF, 0xFF, 0xFF);
        bitmapFont.drawText(g, "Unsupported File", screenWidth * 36 / 100, screenHeight / 2, 0);
    }

    /**
     * A new form is built on each call, with a username field of at most 10 characters.
     * commandAction handles its commands.
     */
    private void showRegistrationForm() {
        registrationForm = new Form("Registration");
        userNameField = new TextField("Username :", "", 10, TextField.ANY);
        submitCommand = new Command("SUBMIT", Command.OK, 2);
        registrationBackCommand = new Command("Back", Command.EXIT, 2);
        registrationForm.append(userNameField);
        registrationForm.addCommand(submitCommand);
        registrationForm.addCommand(registrationBackCommand);

        registrationForm.setCommandListener(this);
        Display.getDisplay(midlet).setCurrent(registrationForm);

    }

    private void drawPleaseWait(Graphics g) {
        // Wait text on the background. paint uses it for screen 4 and for every screen it does not
        // list, such as 48.
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, 0, 0, 0);
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0, 0);
        BitmapFont.measureText(waitText, 1);
        g.setColor(0xFF, 0xFF, 0xFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // labelXPercent is read as a percentage of the width. While it holds the int default of 0, the
        // text starts at x 0.
        bitmapFont.drawText(g, waitText, screenWidth * labelXPercent / 100, screenHeight / 2, 0);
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
                // Screen 1 shows the logo image and screen 2 the splash image, each centred on
                // white.
                g.drawImage(screenState == 1 ? splashImage : introImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 3:
            case 6:
                drawBackground(g);
                drawLogo(g);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2, centerPressed);
                drawBackButton(g);
                drawActionButton(g);
                break;
            case 4:
                drawPleaseWait(g);
                // The frame index repeats every 30 px of loadingX; the animation is drawn two
                // thirds of the way down, at y 160.
                g.drawImage(loadingFrames[(loadingX / 10) % 3], loadingX, screenHeight * 2 / 3, 0);
                drawBackButton(g);
                drawActionButton(g);
                break;
            case 5:
                drawBackground(g);
                drawLogo(g);
                // The avatar and the name come from the profile replies; myAvatar must be set
                // before screen 5 is painted.
                g.drawImage(myAvatar, gapMedium, row1Y, 0);
                bitmapFont.drawText(g, profileName, gapMedium, row1Y + myAvatar.getHeight() + 5, 0);
                int menuX = screenWidth * columnPercent / 100;
                drawMenuButton(g, menuX, row1Y, firstOptionPressed, myPhotosLabel);
                drawMenuButton(g, menuX, row2Y, secondOptionPressed, editProfileLabel);
                drawMenuButton(g, menuX, row3Y, thirdOptionPressed, exitLabel);
                paintTabs(g);
                break;
            case 7:
            case 43:
            case 45:
            case 50:
            case 51:
                drawBackground(g);
                drawLogo(g);
                drawBackButton(g);
                drawActionButton(g);
                break;
            case 8:
                drawBackground(g);
                drawLogo(g);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2 - screenHeight / 10, browsePressed);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2 + screenHeight / 10, capturePressed);
                drawBackButton(g);
                drawActionButton(g);
                break;
            case 12:
                paintEmpty(g);
                drawActionButton(g);
                break;
            case 13:
            case 16:
            case 17:
            case 19:
            case 21:
                drawBackground(g);
                // Screen 17 draws the cached window of the list it came from; the list screens
                // draw what has loaded so far.
                if (screenState == 17) {
                    paintTabContent(g, listScreen, pageStart, pageEnd);
                } else {
                    paintTabContent(g, screenState, gridOffsetX, attempts);
                }
                paintSelection(actionPending, g);
                bitmapFont.drawText(g, screenTitle, (screenWidth - BitmapFont.measureText(screenTitle, 1)) / 2, 7, 1);
                // The paging buttons are drawn only when the list has more than one page.
                if (pageCount > 1) {
                    paintPrevPageButton(g);
                    drawNextPageButton(g);
                }
                paintTabs(g);
                break;
            case 29:
                drawBackground(g);
                drawFeedItemFooter(g);
                drawItemTitle(g);
                drawLikeButton(g);
                drawShareButton(g);
                drawCommentButton(g);
                drawActionButton(g);
                break;
            case 31:
                showLikeMessage(g, statusMessage);
                drawActionButton(g);
                break;
            case 34:
                drawDetailScreen(g);
                drawHeaderTitle(g);
                drawFollowButton(g);
                paintTabs(g);
                break;
            case 39:
                drawBackground(g);
                drawCommentList(g);
                paintPrevPageButton(g);
                drawNextPageButton(g);
                drawBackButton(g);
                drawActionButton(g);
                break;
            case 41:
                drawErrorScreen(g);
                drawBackButton(g);
                drawActionButton(g);
                break;
            case 42:
                drawUnsupported(g);
                drawActionButton(g);
                break;
            case 46:
                g.setColor(0x34, 0x62, 0x82);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // The edited pixels are drawn centred horizontally at the top, one pickedPhoto
                // width per row. The strip and the cursor follow at cursorY.
                g.drawRGB(effectPixels, 0, pickedPhoto.getWidth(), (screenWidth - pickedPhoto.getWidth()) / 2, 0, pickedPhoto.getWidth(), pickedPhoto.getHeight(), false);
                g.drawImage(stripImage, 0, cursorY, 0);
                g.drawImage(cursorImage, cursorX, cursorY, 0);
                drawToolButton(g, 0, prevEffectPressed);
                drawToolButton(g, screenWidth * optionsXPercent / 100, optionsPressed);
                drawToolButton(g, screenWidth * exitXPercent / 100, exitEditorPressed);
                drawToolButton(g, screenWidth * nextXPercent / 100, nextEffectPressed);
                break;
            case 49:
                drawBackground(g);
                drawLogo(g);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 3, uploadPressed);
                drawCenterButton(g, (screenHeight - buttonImage.getHeight()) / 2, savePressed);
                drawBackButton(g);
                drawActionButton(g);
                break;
            default:
                drawPleaseWait(g);
                break;
        }
    }

    private void drawBackground(Graphics g) {
        // Solid fill, then the wall image, then its mirror placed just to its right.
        g.setColor(0x34, 0x62, 0x82);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, 0, 0, 0);
        g.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), Sprite.TRANS_MIRROR, backgroundImage.getWidth(), 0, 0);
    }

    /**
     * The wide button (region 1) centred across the screen at y; the pressed sheet while pressed.
     */
    private void drawCenterButton(Graphics g, int y, boolean pressed) {
        g.drawRegion(pressed ? buttonSheetAlt : buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, (screenWidth - buttonRegions[1][1]) / 2, y, 0);
    }

    private void drawMenuButton(Graphics g, int x, int y, boolean pressed, String label) {
        // Wide frame at (x, y) with its label 10 px in and 8 px down. Both the sheet and the label
        // style change while the button is pressed.
        g.drawRegion(pressed ? buttonSheetAlt : buttonImage, buttonRegions[1][0], 0, buttonRegions[1][1], buttonImage.getHeight(), 0, x, y, 0);
        bitmapFont.drawText(g, label, x + 10, y + 8, pressed ? 1 : 0);
    }

    /**
     * One of the four effect editor buttons (region 0) on the toolbar row at toolbarYPercent percent.
     */
    private void drawToolButton(Graphics g, int x, boolean pressed) {
        g.drawRegion(pressed ? buttonSheetAlt : buttonImage, buttonRegions[0][0], 0, buttonRegions[0][1], buttonImage.getHeight(), 0, x, screenHeight * toolbarYPercent / 100, 0);
    }
}
