import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class MainCanvas extends Canvas implements Runnable,CommandListener {
    private int returnState;  
    
     /**
      * Static, so the current screen is shared by every instance.
      */
     static int screenState=1;
            
    boolean busy = false;
    private boolean commentsOpen=false;
    private int itemCount;
    private int commentCount;
    private int pageCount;
    private String lastUserId = null;
    private Image avatarImage=null;
    private Image photoImage =null;
    private String detailText;
    private String followersCount;
    private String caption;
    private String emailAddress;
    private String password;
    private String caption2;
    private String countText;
    
    private String bio,statusMessage;
    private String iconUrl,countText2,avatarUrl;
    /**
     * These are layout sizes in pixels. The photo fit in type 12 and the bar geometry in
     * paintButtons are computed from them.
     */
    private int screenWidth = 320;
    
    private int screenHeight = 240;
    private int buttonRowY = 60;
    private int cellHeight= 69;
    
    private int gridOffsetY = 0;
    
    private int gridRows = 4;
    private int columnsCount=4;
    /**
     * Each row is {x offset, width} of one vertical strip of buttonImage. drawRegion always takes
     * the full sheet height, so only the x range selects the icon.
     */
    private int[][] spriteRegions = {{0, 39}, {43, 89}, {136, 22}, {163, 16}, {183, 24}, {212, 19}, {235, 16}, {257, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    /**
     * Entry i pairs with spriteRegions[i + 2] in buttonSheetAlt. The widths match, but a few x
     * offsets differ by one to three pixels, so each sheet keeps its own offsets.
     */
    private int[][] altRegionTable = {{136, 22}, {163, 16}, {182, 24}, {209, 19}, {235, 16}, {258, 15}, {278, 18}, {300, 13}, {318, 21}, {343, 21}, {370, 20}, {395, 19}, {417, 15}, {436, 20}, {460, 19}};
    private int bottomBarHeight = 38;
    
    
    private RecordStore recordStore = null;
    
    private Image[] thumbnails;
    /**
     * Static. Type 1 clears it before reading user_id, so it is null while that reply is parsed.
     */
    static String currentUserId;
    private String[] defaultTitles= null;
    private String[] defaultNames = null;
    private String[] defaultDescriptions= null;
    private String[] groupOnePhotoIds= null;
    private String[] commentTexts = null;
    private String[] captionList= null;
    private String[] dateList= null;
    private String[] commentList= null;
    private String[] groupTwoUserIds= null;
    private String[] descriptions2= null;
    private String[] groupTwoPhotoIds= null;
    private String[] commentTotals= null;
    private String[] authorNames =null;          
    private String[] feedTitles= null;
    private String[] commentLikeTexts = null;
    private String[] followerNames= null;
    private String[] commentCommentTexts= null;
    private String[] likeCountTexts= null;  
    private String[] commentCounts= null;
    private String[] commentCountTexts= null;
    private String[] commentBodies = null;
    private String[] commentAuthors= null;
   
    private Image iconHome;
    private Image buttonImage;
    private Image buttonSheetAlt;
    private boolean fourthButtonHit = false;
    private boolean copyPressed = false;
    private boolean movePressed = false;
    private boolean editingProfile = false;
    private boolean eighthButtonHit = false;
    private boolean actionReady = true;
    private int[] itemHeights;
    String baseUrl;
    private int attempts;
    private int row4Y;
    
    /**
     * Dispatches one server reply by type. Text replies are read with
     * SettingsScreen2.extractValue. Image replies (types 2, 4, 6, 8, 10, 12 and 15) arrive in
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
              
                    bio = SettingsScreen2.extractValue(response, "fullphoto");
                    avatarUrl=SettingsScreen2.extractValue(response, "photo_nm");
                   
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
                    detailText = SettingsScreen2.extractValue(response, "user_name");
                    currentUserId = SettingsScreen2.extractValue(response, "user_id");
                    followersCount=SettingsScreen2.extractValue(response, "total_follower");
                    caption = SettingsScreen2.extractValue(response, "total_following");
                    caption2 = SettingsScreen2.extractValue(response, "total_comment");
                    emailAddress = SettingsScreen2.extractValue(response, "total_like");
                    password = SettingsScreen2.extractValue(response, "user_pic");
                    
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
                    try {
                      countText = SettingsScreen2.extractValue(response, "listofitem");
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
                                    dateList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append( "iconurl").append(index).toString());
                                    defaultTitles[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("user_name").append(index).toString());
                                    groupOnePhotoIds[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("photo_id").append(index).toString());
                                    defaultNames[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("user_id").append(index).toString());
                                    defaultDescriptions[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("likes").append(index).toString());
                                    commentTexts[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("comment").append(index).toString());
                                    captionList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("datetime").append(index).toString());
                                                                                   
                                }
                             } catch (Exception e) { }     
                                
                                // The paging state is reset before layoutThumbnails, so thumbnail
                                // loading begins at index 0 with a zero grid offset.
                                attempts = 0;             
                                columnsCount = 4;
                                gridOffsetY = 0;
                                gridRows = 4;
                                                                    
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
                               // busy is cleared and the screen set again only while this test
                               // passes. After the final arrival both are left as they were. In
                               // the paged branch the limit is columnsCount instead of itemCount.
                               if (attempts <= itemCount) {
                                      busy = false;
                                      actionReady = true;        
                                      screenState=13;
                                      // Only this thumbnail handler sets returnState, and
                                      // paintButtons compares it against 13.
                                      returnState=34;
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
                 try{
                    
                     countText = SettingsScreen2.extractValue(response, "listofitem");
                     itemCount = parseCount(countText, response);  
                     // itemHeights is sized from the new count. If the count read throws,
                     // itemHeights keeps its old length.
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
                                    dateList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("iconimage").append(index).toString());
                                    commentList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("user_name").append(index).toString());
                                    groupTwoPhotoIds[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("photo_id").append(index).toString());
                                    groupTwoUserIds[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("user_id").append(index).toString());
                                    descriptions2[index]  = SettingsScreen2.extractValue(response, new StringBuffer().append("like").append(index).toString());
                                    commentTotals[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("total_comment").append(index).toString());
                                    captionList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("datetime").append(index).toString());
                                                                         
                                }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                            
                             columnsCount = 4;
                             gridOffsetY = 0;
                             gridRows = 4;
                             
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
                    if (attempts < itemCount) {                             
                    
                       busy = false;
                       actionReady = true;                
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
                        
                 try{countText = SettingsScreen2.extractValue(response, "listofitem");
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
                                    dateList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("iconurl").append(index).toString());
                                    authorNames[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("user_name").append(index).toString());
                                    followerNames[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("photo_id").append(index).toString());
                                    feedTitles[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("user_id").append(index).toString());
                                    commentLikeTexts[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("like").append(index).toString());
                                    commentCommentTexts[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("total_comment").append(index).toString());
                                    captionList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("datetime").append(index).toString());
                                                                         
                                }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                            
                             columnsCount = 4;
                             gridOffsetY = 0;
                             gridRows = 4;
                             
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
                    if (attempts < itemCount) {                 
                    
                        busy = false;
                        actionReady = true;                 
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
                  try { 
                      countText = SettingsScreen2.extractValue(response, "listofitem");
                   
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
                                    dateList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("imageicon").append(index).toString());
                                    
                                    commentCounts[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("photo_id").append(index).toString());
                                  
                                  likeCountTexts[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("total_likes").append(index).toString());
                                  commentCountTexts[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("total_comment").append(index).toString());
                                    captionList[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("datetime").append(index).toString());
                                 }
                             } catch (Exception e) { }

                        
                             attempts = 0;
                             columnsCount = 4;
                             gridOffsetY = 0;
                             gridRows = 4;
                             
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
                       actionReady = true;                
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
                    statusMessage = SettingsScreen2.extractValue(response, "popup");

                      busy = false;
                      screenState=31;
                           
                } catch( Exception e) { }
                
                break;
          case 14: 
              
              try{
                  
                     iconUrl=SettingsScreen2.extractValue(response, "iconurl");
                     countText2 = SettingsScreen2.extractValue(response, "follow");
                    
                   // Only a non-empty iconurl triggers the follow-up dispatch. countText2 keeps
                   // the follow value either way.
                   if(iconUrl.length()>0)  {                            
                     dispatchAction(33, iconUrl);                   
                   }
               
              } catch( Exception e) { }              
                          
               break;
               
          case 16:
           
              try{
                             countText = SettingsScreen2.extractValue(response, "listofitem");
                             commentCount=parseCount(countText, response);
                            
                       } catch ( Exception e) { }    
                        
                           if (itemCount > 0) {
                               // Both arrays are sized by commentCount, the count parsed from this
                               // reply. The loop sits outside any try, so an exception from a read
                               // leaves the method.
                               commentBodies = new String[commentCount];
                               commentAuthors = new String[commentCount];
                                                          
                               for(int index = 0; index < commentCount; ++index) {
                                   
                                commentBodies[index] = SettingsScreen2.extractValue(response, new StringBuffer().append("comments").append(index).toString());
                                commentAuthors[index] =  SettingsScreen2.extractValue(response, new StringBuffer().append("com_user_name").append(index).toString());
                                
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
                        lastUserId = SettingsScreen2.extractValue(response, "user_id");
                        String userId = lastUserId;
                       
                          try {
                              // Passing true creates the store if it does not exist yet. A
                              // RecordStoreException here or in the write is only printed, and
                              // dispatchAction(1, "") still runs.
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
                                   baseUrl = SettingsScreen2.extractValue(response, "baseurl");
                                   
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
        // wraps this call in a try, so the count field keeps its previous value when that happens.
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
    	g.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, spriteRegions[0][1] + buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, spriteRegions[0][1] * 2 + buttonRowY, row4Y, 0);
    	g.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, spriteRegions[0][1] * 3 + buttonRowY , row4Y, 0);
    	g.drawRegion(buttonImage, spriteRegions[0][0], 0, spriteRegions[0][1], buttonImage.getHeight(), 0, spriteRegions[0][1] * 4 + buttonRowY, row4Y, 0);

          // Only the first bottom-bar button changes with the screen. State 13 shows sprite 11,
          // and so does state 17 when returnState is 13. Every other case shows sprite 2. Each
          // flag swaps in the matching pressed slice from buttonSheetAlt.
          switch(screenState) {
            case 13:
                            if (!fourthButtonHit) {
                                // The y value centres the sheet height inside the bottom bar. With
                                // screenHeight 240, bottomBarHeight 38 and a 30-pixel sheet it is
                                // 202 + 4 = 206. The centring always uses buttonImage's height, so
                                // the pressed slice from buttonSheetAlt is drawn at the same y.
                                g.drawRegion(buttonImage, spriteRegions[11][0], 0, spriteRegions[11][1], buttonImage.getHeight(), 0, cellHeight , screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                                 
                            } else {
                                g.drawRegion(buttonSheetAlt, altRegionTable[9][0], 0, altRegionTable[9][1], buttonSheetAlt.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                                
                            }
                            break;
            case 17:
                            if(returnState == 13)
                             {
                              if (!fourthButtonHit) {
                                 g.drawRegion(buttonImage, spriteRegions[11][0], 0, spriteRegions[11][1], buttonImage.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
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
                                 g.drawRegion(buttonImage, spriteRegions[2][0], 0, spriteRegions[2][1], buttonImage.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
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
                    g.drawRegion(buttonImage, spriteRegions[2][0], 0, spriteRegions[2][1], buttonImage.getHeight(), 0, cellHeight, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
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
                	g.drawRegion(buttonImage, spriteRegions[3][0], 0, spriteRegions[3][1], buttonImage.getHeight(), 0, spriteRegions[0][1] + cellHeight + 3, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 2, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[1][0], 0, altRegionTable[1][1], buttonSheetAlt.getHeight(), 0, spriteRegions[0][1] + cellHeight + 3, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 2, 0);
                }

                if (!movePressed) {
                	g.drawRegion(buttonImage, spriteRegions[4][0], 0, spriteRegions[4][1], buttonImage.getHeight(), 0, spriteRegions[0][1] * 2 + cellHeight - 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[2][0], 0, altRegionTable[2][1], buttonSheetAlt.getHeight(), 0, spriteRegions[0][1] * 2 + cellHeight - 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                }

                if (!editingProfile) {
                	g.drawRegion(buttonImage, spriteRegions[5][0], 0, spriteRegions[5][1], buttonImage.getHeight(), 0, spriteRegions[0][1] * 3 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[3][0], 0, altRegionTable[3][1], buttonSheetAlt.getHeight(), 0, spriteRegions[0][1] * 3 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2 + 1, 0);
                }

                if (!eighthButtonHit) {
                	g.drawRegion(buttonImage, spriteRegions[6][0], 0, spriteRegions[6][1], buttonImage.getHeight(), 0,spriteRegions[0][1] * 4 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                } else {
                	g.drawRegion(buttonSheetAlt, altRegionTable[4][0], 0, altRegionTable[4][1], buttonSheetAlt.getHeight(), 0, spriteRegions[0][1] * 4 + cellHeight + 2, screenHeight - bottomBarHeight + (bottomBarHeight - buttonImage.getHeight()) / 2, 0);
                }      
              
   }

  }
