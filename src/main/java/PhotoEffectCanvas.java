/*
 * Shows the photo held by MainCanvas with one of twelve pixel effects, lets the user step through
 * them, then uploads the result through UploadThread or saves it as a PNG file. Touch and key
 * presses only set "pressed" flags and repaint. The matching releases do the work: they move
 * effectIndex and scrollOffset together, copy effectIndex into app.effectIndex, call applyEffect,
 * or change screen. applyEffect reloads app.photoPixels from app.pickedPhoto, filters it in place
 * and points app.effectPixels at the result. paint, startUpload and savePhoto all read that array,
 * so they depend on applyEffect having run. The filters are built from a few shared per-pixel
 * operations: hard light, overlay, contrast, grayscale and an HSV round trip.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas with numbered screens. Screen 0 browses effects on the picked photo, 1 shows
 * upload progress, 2 holds the share, save, back and link buttons, and 3 reports a finished
 * upload.
 */
public final class PhotoEffectCanvas extends Canvas{
  /**
   * screen picks which case paint draws and which input branch handles a touch or key. screenWidth
   * and screenHeight are fixed at 320x240 rather than read from the canvas, and every layout
   * position and hit rectangle is computed from them.
   */
  private int screen, screenWidth, screenHeight;
  /**
   * scrollOffset moves in steps of 25 alongside effectIndex, and paint draws the marker at 18 +
   * scrollOffset. cursorX and cursorY are the keypad cursor on screen 2; FIRE passes that point to
   * pointerPressed and pointerReleased as if it were a touch.
   */
  private int effectIndex, scrollOffset, cursorX, cursorY;
  /**
   * These flags are set on press and cleared on release. paint reads them only to choose between
   * the normal and the pressed sprite of a button.
   */
  private boolean leftPressed, rightPressed, uploadPressed,savePressed, linkPressed; 
  private boolean backPressed, editPressed, homePressed; 
  /**
   * After the constructor, navLeftIcon, labelSheet and uploadIcon refer to one sprite sheet, and
   * paint cuts buttons and labels out of it with drawRegion by x offset.
   */
  private Image navLeftIcon, navRightIcon,labelSheet,uploadIcon;
  /**
   * focusedButton and navRightIcon share the second, focused sheet. cursorImage serves both as the
   * scroll marker on screen 0 and as the keypad cursor on screen 2.
   */
  private Image focusedButton, cursorImage,stripImage;
  /**
   * Holds the random base name built on the last save attempt, or "Null" after a failed save.
   */
  private String photoName;
  /**
   * The owning MainCanvas, which supplies the picked photo, both pixel arrays, effectIndex,
   * baseUrl and the input flags this canvas reads and writes.
   */
  MainCanvas app;
  int lastEffectIndex;
  /**
   * uploadImage and uploadUrl are package-private. startUpload fills both before it starts an
   * UploadThread that is handed this canvas.
   */
  Image uploadImage;
  String uploadUrl;

   /**
    * Starts on screen 0 at effect 0 with every pressed flag cleared. The keypad cursor starts at
    * (151, 84), and 84 is the same row that UP selects on screen 2.
    */
   PhotoEffectCanvas(MIDlet midlet,MainCanvas app) {
          screenWidth = 320;
          screenHeight = 240;
          new Command("Home", Command.EXIT, 2);
          new Command("Upload", Command.OK , 2);
          backPressed=editPressed=homePressed=false;
          this.effectIndex = 0;
          // The cursor x never changes afterwards, so keypad FIRE on screen 2 always tests a point
          // on the centre column where both middle buttons sit.
          cursorX=151;
          cursorY=84;
          this.leftPressed = this.rightPressed = this.uploadPressed = this.savePressed = this.linkPressed=false;
          screen = 0;
          photoName="";
          // The button and label sheets are the ones MainCanvas draws its own effect screens with.
          try {
              // The chained assignment loads the file once and shares it among the three fields.
              // If a load fails, the stack trace is printed and the fields that were not yet
              // assigned stay null.
              navLeftIcon = labelSheet = uploadIcon = Image.createImage("/icon_btn.png");
              navRightIcon = focusedButton = Image.createImage("/icon_btn_focused.png");
              cursorImage = Image.createImage("/hand.png");
              stripImage = Image.createImage("/strip.png");
          } catch (IOException e) {
              e.printStackTrace();
          }
          // 11 is the highest case in applyEffect's switch, so stepping through 0..11 reaches
          // every effect, with 11 showing the photo unfiltered.
          lastEffectIndex = 11;
          uploadUrl = null;
          this.app=app;
         
        // Full-screen mode hides the system bars, leaving the whole display to the fixed 320x240
        // layout.
        setFullScreenMode(true);        
  } 
        
        /**
         * Scales by nearest neighbour. For each destination pixel, the whole source is drawn
         * through a 1x1 clip, shifted so that source pixel (x*srcWidth/destWidth,
         * y*srcHeight/destHeight) lands on (x, y). The cost is destWidth*destHeight draw calls,
         * and the aspect ratio is not kept.
         */
        public static Image scaleImage (Image srcImage, int destWidth, int destHeight) {
        int srcWidth = srcImage.getWidth();
        int srcHeight = srcImage.getHeight();
        Image newImage = Image.createImage (destWidth, destHeight);
        Graphics g = newImage.getGraphics();
        for (int y = 0; y < destHeight; ++y) {
            for (int x = 0; x < destWidth; ++x) {
                g.setClip (x, y, 1, 1);
                // Example: with a 200-pixel-wide source and a 100-pixel-wide destination, x = 10
                // maps to source column 20. The image is drawn at x 10 - 20 = -10, so column 20
                // falls inside the clip at 10. Integer division truncates, so sampling rounds
                // down.
                g.drawImage (srcImage, x - (x * srcWidth / destWidth),
                y - (y * srcHeight / destHeight), Graphics.TOP | Graphics.LEFT);
            }
        }
        // Image.createImage(Image) returns an immutable copy of the mutable drawing buffer.
        return Image.createImage(newImage);
    }
	
    /**
     * Any screen value other than 0 to 3 falls through the switch and paints nothing.
     */
    protected final void paint(Graphics g) {
          
    	switch(screen){
            
	    	case 0:
	            // Each screen fills the same background colour first, because nothing else clears
	            // pixels left from the previous screen.
	            g.setColor(0x346282);
	            g.fillRect(0, 0, screenWidth, screenHeight);
	                                               
                    //Render selected image
	            g.drawRGB(app.effectPixels, 0, app.pickedPhoto.getWidth(),(screenWidth - app.pickedPhoto.getWidth())/2, 5, app.pickedPhoto.getWidth(), app.pickedPhoto.getHeight(),false);
                    
	            // Render Clicked or Unclicked version of LEFT Arrow icon 
	            if(!leftPressed){                  
                     // Every bottom-bar button sits at y = screenHeight - iconHeight + 5, so its
                     // lowest 5 rows fall off screen. The hit tests use that same top edge. The
                     // normal sprite is the 39-pixel region at sheet x 0, and the pressed one
                     // starts at 43 (39 plus a 4-pixel gap).
                     g.drawRegion(navLeftIcon, 0, 0,39, navLeftIcon.getHeight(), 0,0, screenHeight - navLeftIcon.getHeight() + 5, 0);         
                    }
                    else{
                     // In the pressed case the left arrow uses the pressed sprite from the same
                     // sheet at x 43.
                     g.drawRegion(navLeftIcon, 39+4 , 0,39, navLeftIcon.getHeight(),  0,0, screenHeight - navLeftIcon.getHeight() + 5, 0);
                    }  
                 
                    // Render Upload icon
                    g.drawRegion(uploadIcon, 115, 0,26, navLeftIcon.getHeight(),  0,29 - 22, screenHeight - navLeftIcon.getHeight() + 5, 0);         
              
                      // Render Clicked or Unclicked version of Edit icon 
                    if(!editPressed){                  
                     // The edit button is drawn at x 48 (58 - 10), which matches the touch range
                     // 48..87 in pointerPressed and pointerReleased.
                     g.drawRegion(navRightIcon, 0, 0,39, navLeftIcon.getHeight(),  0,58 - 10, screenHeight - navLeftIcon.getHeight() + 5, 0);         
                    }
                    else{
                     g.drawRegion(navRightIcon, 39+4, 0,39, navLeftIcon.getHeight(), 0,58 - 10, screenHeight - navLeftIcon.getHeight() + 5, 0);
                    }  
                     // The 16-pixel label at sheet x 147 is laid over the edit button at x 61.
                     g.drawRegion(labelSheet, 147, 0,16, navLeftIcon.getHeight(),  0,61, screenHeight - navLeftIcon.getHeight() + 5, 0);                
                            
                    // Render Clicked or Unclicked version of Home icon 
                    if(!homePressed){                  
                     // The home button sits at 320 - 117 + 30 = 233, the same left edge the home
                     // hit tests use, and spans 39 pixels to 272.
                     g.drawRegion(navRightIcon, 0, 0,39, navLeftIcon.getHeight(), 0,screenWidth - 117 + 30, screenHeight - navLeftIcon.getHeight() + 5, 0);         
                    }
                    else{
                     g.drawRegion(navRightIcon, 39+4, 0,39, navLeftIcon.getHeight(), 0,screenWidth - 117 + 30, screenHeight - navLeftIcon.getHeight() + 5, 0);
                    }  
                     g.drawRegion(labelSheet ,168, 0,21, navLeftIcon.getHeight(), 0,screenWidth - 117 + 40, screenHeight - navLeftIcon.getHeight() + 5, 0);                  
              
                    
                    // Render Clicked or Unclicked version of Right Arrow icon 
                    if(!rightPressed){                  
                     // The right arrow sits flush with the right edge at 320 - 39 = 281. Its hit
                     // range is 281..320.
                     g.drawRegion(navRightIcon, 0, 0, 39, navLeftIcon.getHeight(),0, screenWidth - 39, screenHeight - navLeftIcon.getHeight() + 5, 0);         
                    }else{
                     g.drawRegion(navRightIcon, 39+4, 0, 39, navLeftIcon.getHeight(), 0,screenWidth - 39, screenHeight - navLeftIcon.getHeight() + 5, 0);
                    }
                    // The 27-pixel label from sheet x 85 is drawn 5 pixels inside the right arrow.
                    g.drawRegion(labelSheet ,85, 0,27, navLeftIcon.getHeight(), 0,screenWidth - 39 + 5, screenHeight - navLeftIcon.getHeight() + 5, 0);    
                   //Render scroll 
                    g.drawImage(cursorImage, (18 + scrollOffset), 0, 0);    
              
            break;
                
            // Screen 1 is a static wait message. Nothing in this class moves away from it;
            // pointerReleased sets it just after startUpload starts the upload thread.
            case 1 :
                g.setColor(0x346282);
                g.fillRect(0, 0, screenWidth, screenHeight);
              
                g.setColor(255, 255, 255);
                // The text is centred on the canvas's reported size, not on the fixed 320x240 used
                // for the buttons.
                g.drawString("Photo Uploading\nPlease Wait...", this.getWidth()>>1, this.getHeight()>>1, g.BASELINE|g.HCENTER);
            break;
              
            // Screen 3 shows one bottom-left button. Touching x 0..39 on the bottom bar, or
            // releasing the left soft key, returns to screen 0.
            case 3 :
                g.setColor(0x346282);
                g.fillRect(0, 0, screenWidth, screenHeight);
              
                g.drawRegion(navLeftIcon, 0, 0,39, navLeftIcon.getHeight(), 0,0, screenHeight - navLeftIcon.getHeight() + 5, 0);         
                // Unlike screen 0, this label is placed at x 10 over the same bottom-left button.
                g.drawRegion(labelSheet, 147, 0,16, navLeftIcon.getHeight(),  0,(0 + 10), screenHeight - navLeftIcon.getHeight() + 5, 0);
              
                g.setColor(255, 255, 255);
                g.drawString("Photo Uploaded", this.getWidth()>>1, this.getHeight()>>1, g.BASELINE|g.HCENTER);
            break;
                
            // Screen 2 holds a back/link button at the top-left, two centred buttons at one third
            // and one half of the free height, and a bottom-left icon with a label over a strip
            // along the bottom edge.
            case 2 :                
                      
              g.setColor(0x346282);
              g.fillRect(0, 0, screenWidth, screenHeight);
              // The strip is anchored to the bottom edge by subtracting its own height.
              g.drawImage(stripImage,0,(screenHeight-stripImage.getHeight()),0);
                       
              // The button in the upper third shows its pressed image while uploadPressed is set,
              // and the one at mid-height while savePressed is set. The hit tests use the same two
              // rectangles.
              g.drawImage(uploadPressed?focusedButton:uploadIcon,(screenWidth - uploadIcon.getWidth())/2,(screenHeight-uploadIcon.getHeight())/3,0);
              // The label x is centred for its own width of 22, so it sits in the middle of the
              // button whatever the button's width.
              g.drawRegion(labelSheet, 215, 0, 22, uploadIcon.getHeight(), 0, (screenWidth-22)/2, (screenHeight-uploadIcon.getHeight())/3, 0);
              g.drawImage(savePressed?focusedButton:uploadIcon,(screenWidth - uploadIcon.getWidth())/2,(screenHeight-uploadIcon.getHeight())/2,0);
              g.drawRegion(labelSheet, 245, 0, 28, uploadIcon.getHeight(), 0, (screenWidth-28)/2, (screenHeight-uploadIcon.getHeight())/2, 0);
              // Both the link and the back sprites are drawn at (0, 0). The back sprite is drawn
              // second and covers the link sprite.
              g.drawImage(linkPressed?navRightIcon:navLeftIcon,0,0,g.TOP|g.LEFT);
              g.drawImage(backPressed?navRightIcon:navLeftIcon,0,0,g.TOP|g.LEFT);
              // This bottom-left icon and label sit 2 pixels lower than flush rather than 5, and
              // are centred within the width of the button sheet.
              g.drawRegion(uploadIcon, 115, 0, 26, navLeftIcon.getHeight(), 0, (0 + (navLeftIcon.getWidth() - 26)/2), screenHeight - navLeftIcon.getHeight() + 2, 0);         
              g.drawRegion(labelSheet, 193, 0, 20, navLeftIcon.getHeight(), 0, (0 + (navLeftIcon.getWidth() - 20)/2), screenHeight - navLeftIcon.getHeight() + 2, 0);  
            
              // The cursor is drawn only while app.cursorHidden is true. Keypad moves change
              // cursorY whether or not it is visible.
              if(app.cursorHidden)
              g.drawImage(cursorImage, cursorX, cursorY, 0);
           
            break;
    	}
        
    }        
    
    /**
     * Paints a frame of the given colour into the ARGB array in place and returns the same array.
     * Thickness is h/30, so h = 240 gives 8 and any h below 30 draws nothing. The first loop fills
     * four straight bands. The four corner loops then round the frame's inner corners inside a
     * square of side thickness*corner, and corner 0 skips them. The colour is stored as given, so
     * 0 carries alpha 0; paint and startUpload pass processAlpha false, which shows it as opaque
     * black.
     */
    private static int[] drawFrame(int[] srcImage, int w, int h, int color, int corner) {    
        int borderThickness = h/30;
        for(int i = 0; i < borderThickness; i++){
            for (int x = 0; x < w; ++x) {
             
                srcImage[i * w + x]=color;

            }
            for (int x = 0; x < h; ++x) {
             
                srcImage[x * w + i] 	= color;

            }
            for (int x = 0; x < h; ++x) {
             
               srcImage[x * w + (w-i-1)]    	= color;

            }
            for (int x = 0; x < w; ++x) {
              
                srcImage[(h -1- i) * w + x]    	= color;

            }
        }
        // Top-left corner: i is the x coordinate and j the y coordinate, since the write goes to
        // j*w + i. Only the quarter of the square nearest the image corner is tested.
        for (int i = borderThickness; i < borderThickness+borderThickness*corner; ++i) {
            for (int j = borderThickness; j < borderThickness+borderThickness*corner; ++j) {
                
                // The distance is from the centre of the corner square. Example, thickness 8 and
                // corner 6: the square spans 8..55 with centre 32 and radius 24. Pixel (10,10)
                // lies sqrt(22²+22²) ≈ 31 from the centre, beyond 24 and inside the top-left
                // quarter, so it is painted.
                int distanceFromCentre=(int)Math.sqrt((i-borderThickness-(borderThickness*corner/2))*
                        (i-borderThickness-(borderThickness*corner/2)) +
                        (j-borderThickness-(borderThickness*corner/2))*
                        (j-borderThickness-(borderThickness*corner/2)));
                if((distanceFromCentre>(borderThickness*corner/2))&&
                        (i<borderThickness+(borderThickness*corner/2))&&
                        (j<borderThickness+(borderThickness*corner/2)))
                    srcImage[j * w + i]    	= color;
            }
        }
        // Top-right corner: i counts down from w - thickness, so the square lies just inside the
        // right band, and the centre offset is measured from that edge.
        for (int i = w-borderThickness ; i > w-borderThickness*corner-borderThickness; --i) {
            for (int j = borderThickness; j < borderThickness+borderThickness*corner; ++j) {
                int distanceFromCentre=(int)Math.sqrt((i-w+borderThickness+(borderThickness*corner/2))*
                        (i-w+borderThickness+(borderThickness*corner/2)) +
                        (j-borderThickness-(borderThickness*corner/2))*
                        (j-borderThickness-(borderThickness*corner/2)));
                if((distanceFromCentre>(borderThickness*corner/2))&&
                        (i>w-borderThickness-(borderThickness*corner/2))&&
                        (j<borderThickness+(borderThickness*corner/2)))
                srcImage[j * w + i]    	= color;
            }
        }
        // Bottom-right corner: both coordinates count down from the inner edges of the right and
        // bottom bands.
        for (int i = w-borderThickness; i > w-borderThickness*corner-borderThickness; --i) {
            for (int j = h-borderThickness; j > h-borderThickness*corner-borderThickness; --j){ 
                int distanceFromCentre=(int)Math.sqrt((i-w+borderThickness+(borderThickness*corner/2))*
                        (i-w+borderThickness+(borderThickness*corner/2)) +
                        (j-h+borderThickness+(borderThickness*corner/2))*
                        (j-h+borderThickness+(borderThickness*corner/2)));
                if((distanceFromCentre>(borderThickness*corner/2))&&
                        (i>w-borderThickness-(borderThickness*corner/2))&&
                        (j>h-borderThickness-(borderThickness*corner/2)))
                srcImage[j * w + i]    	= color;
            }
        }
        // Bottom-left corner: x counts up from the left band, and y counts down from the bottom
        // band.
        for (int i = borderThickness; i < borderThickness+borderThickness*corner; ++i) {
            for (int j = h-borderThickness; j > h-borderThickness*corner-borderThickness; --j) {
                int distanceFromCentre=(int)Math.sqrt((i-borderThickness-(borderThickness*corner/2))*
                        (i-borderThickness-(borderThickness*corner/2)) +
                        (j-h+borderThickness+(borderThickness*corner/2))*
                        (j-h+borderThickness+(borderThickness*corner/2)));
                if((distanceFromCentre>(borderThickness*corner/2))&&
                        (i<borderThickness+(borderThickness*corner/2))&&
                        (j>h-borderThickness-(borderThickness*corner/2)))
                srcImage[j * w + i] 	= color;
            }
        }
    
            return srcImage;
    
    }
 /**
  * Draws two nested border bands in place. The first pass fills h/20 with the light colour. The
  * second pass then overwrites the outermost h/30 with the dark colour. Example, h = 240: rows and
  * columns 0..7 become dark and 8..11 stay light, so the dark band ends up at the image edge.
  */
 private static int[] drawBorders(int[] srcImage, int w, int h){
    // Full alpha is ORed into both colours so that the border stays opaque wherever alpha is
    // honoured.
    int ALPHA    			= 0xFF000000;
  int BORDER_COLOR_OUTER		= ALPHA |   0xE1E1E1;
int BORDER_COLOR_INNER       		= ALPHA |   0x191919;
 
        int borderThickness = h/20;
        for(int i = 0; i < borderThickness; i++){
            for (int x = 0; x < w; ++x) {
             
                srcImage[i * w + x]=BORDER_COLOR_OUTER;

            }
            for (int x = 0; x < w; ++x) {
             
               srcImage[(h -1- i) * w + x]    	= BORDER_COLOR_OUTER;

            }
            for (int x = 0; x < h; ++x) {
             
               srcImage[x * w + (w-i-1)]    	= BORDER_COLOR_OUTER;

            }
            for (int x = 0; x < h; ++x) {
             
                srcImage[x * w + i] 	= BORDER_COLOR_OUTER;

            }
        }
        // Because this pass is thinner than the first, it covers only the outer part of the light
        // band, leaving a light line inside a dark edge.
        borderThickness = h/30;
        for(int i = 0; i < borderThickness; i++){
            for (int x = 0; x < w; ++x) {
             
                srcImage[i * w + x]=BORDER_COLOR_INNER;

            }
            for (int x = 0; x < w; ++x) {
              
                srcImage[(h -1- i) * w + x]    	= BORDER_COLOR_INNER;

            }
            for (int x = 0; x < h; ++x) {
             
               srcImage[x * w + (w-i-1)]    	= BORDER_COLOR_INNER;

            }
            for (int x = 0; x < h; ++x) {
             
                srcImage[x * w + i] 	= BORDER_COLOR_INNER;

            }
        }
    return srcImage;
}
    
    public final void applyEffect(){
       
        // The null is set before filtering, so a failed or out-of-range filter run leaves nothing
        // stale in app.effectPixels.
        app.effectPixels = null;
               // Reloads the untouched photo pixels into app.photoPixels on every call. The filters
               // below rewrite that array in place and return it, so afterwards app.effectPixels and
               // app.photoPixels are the same array. Without the reload, effects would stack.
               app.pickedPhoto.getRGB(app.photoPixels,0,app.pickedPhoto.getWidth(),0,0,
                       app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
                            // Logs the chosen effect index to standard output.
                            System.out.println("TYPE="+app.effectIndex);

        // The filter is chosen by app.effectIndex, which MainCanvas's editor sets and the arrows
        // here copy from this canvas's own effectIndex. A value outside 0..11 leaves
        // app.effectPixels null.
        switch(app.effectIndex){
            // Each case runs one filter over the reloaded pixels, then usually adds a frame. The
            // frame colour and corner size differ per case: black with corner 6 here, light grey
            // with corner 10 for case 2, and so on.
            case 0:            
               app.effectPixels=invertBlend(app.photoPixels, app.pickedPhoto.getWidth(), app.pickedPhoto.getHeight(), 50);                
              app.effectPixels= drawFrame(app.effectPixels,app.pickedPhoto.getWidth(), app.pickedPhoto.getHeight(),0,6);
            break;
                
            case 1: 
               app.effectPixels=applyTone(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
               // Case 1 uses the two-band border instead of drawFrame.
               app.effectPixels=drawBorders(app.effectPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight()); 
            break;
                
            case 2: 
               app.effectPixels=applyFade(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
               app.effectPixels=drawFrame(app.effectPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0xEFEFEF,10);
            break;
                
            case 3: 
                app.effectPixels=applyVintage(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
                app.effectPixels=drawFrame(app.effectPixels,app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0,4);
            break;
                
            case 4: 
                app.effectPixels=applyWarm(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
                app.effectPixels=drawFrame(app.effectPixels,app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0,4);
            break;
                
            case 5: 
               app.effectPixels=applyFilm(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
               app.effectPixels=drawFrame(app.effectPixels,app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0,2);
            break;
                
            case 6: 
               app.effectPixels=applyCool(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
               app.effectPixels=drawFrame(app.effectPixels,app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0xEFEFEF,2);
            break;
                
            case 7: 
               app.effectPixels=applyHighlight(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
               app.effectPixels=drawFrame(app.effectPixels,app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0xEFEFEF,2);
            break;
                
            case 8: 
               app.effectPixels=applyInvert(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
               app.effectPixels=drawFrame(app.effectPixels,app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0,2);
            break;
                
            // Case 9 is the only filtered effect that gets neither a frame nor a border.
            case 9: 
               app.effectPixels=applyOverlay(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
            break;
                
            case 10: 
              app.effectPixels=applyTint(app.photoPixels, app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight());
              app.effectPixels=drawFrame(app.effectPixels,app.pickedPhoto.getWidth(),app.pickedPhoto.getHeight(),0xEFEFEF,2);
            break;
                
            case 11:
               // Index 11 shows the photo pixels with no filter and no frame.
               app.effectPixels=app.photoPixels;
            break;
        }
       
    }    
    
      /**
       * Maps red and green through 255 - (337 - 1.645*c), roughly 1.645*c - 82, and clamps the
       * result. Blue passes through clampColor unchanged, and alpha is forced opaque. Example: red
       * 100 gives 100*-1645/1000 = -164, then 337 - 164 = 173, and 255 - 173 = 82. Any channel
       * value of 50 or less becomes 0, and 206 or more becomes 255. The level argument is not
       * read.
       */
      private int[] invertBlend(int[] srcImage, int w, int h, int level) {
         int r,g,b, pixel; 
         
         for(int i =0; i<w*h; i++) {
        
          pixel = srcImage[i];
          r = (pixel>>16 & 0xFF);
          g = (pixel>>8 & 0xFF);
          b = (pixel & 0xFF);
        
		  // Java integer division truncates toward zero, so the negative product is rounded up
		  // before 337 is added.
		  r = 0xff - ( r * -1645 / 1000 + 337 );
		  r= clampColor(r);
		
		  g = 0xff - ( g * -1645 / 1000 + 337 );
		  g= clampColor(g);
		
		  b= clampColor(b);

            srcImage[i] = 0xFF000000 |
                  (r << 16) |
                  (g << 8) |
                  b;   
        
        }
        return srcImage;
    }  
      
      /**
       * For each pixel, raises contrast by 5% and then hard-lights it with pale yellow
       * (255,255,200).
       */
      private int[] applyTone(int[] srcImage, int w,int h){
          
          for(int i=0;i<w*h;i++){              
              srcImage[i] =(adjustContrast(srcImage[i], 5));    
              srcImage[i] =(applyHardLight(srcImage[i], 0xFFFFFFC8));
          }   
          return srcImage;
          
      }
          
      /**
       * Each pixel is cut to 30% saturation through an HSV round trip, loses 5% contrast and is
       * then hard-lit with a warm tan.
       */
      private int[] applyFade(int[] srcImage, int w,int h){
          int contrast=5;
          float hsv[]=new float[3];
          int r,g,b, pixel; 
                
          for(int i =0; i<w*h; i++) {
              
            pixel = srcImage[i];
            r = (pixel>>16 & 0xFF);
            g = (pixel>>8 & 0xFF); 
            b = (pixel & 0xFF);
            hsv=rgbToHsv(r,g,b);  
            
            // Only saturation is scaled. Hue and value pass back unchanged, so a grey pixel (S 0)
            // stays grey.
            hsv[1]=30*hsv[1]/100;
            srcImage[i]=hsvToRgb(hsv[0],hsv[1],hsv[2]);            
            srcImage[i] =(adjustContrast(srcImage[i], -contrast)); 
            srcImage[i] = (applyHardLight(srcImage[i], 0xFFF2C595));        
          }
          
          return srcImage;
          
      }
          
      /**
       * Cuts saturation to 80%, then applies two hard-light passes in a row, one with a greenish
       * colour and one with a yellow-grey.
       */
      private int[] applyVintage(int[] srcImage, int w,int h){
        
          int r,g,b, pixel; 
        
          for(int i =0; i<w*h; i++) {
          float[] hsv;
          pixel = srcImage[i];
          r = (pixel>>16 & 0xFF);
          g = (pixel>>8 & 0xFF);
          b = (pixel & 0xFF);
          hsv=rgbToHsv(r,g,b);
          hsv[1]=80*hsv[1]/100;
          srcImage[i]=hsvToRgb(hsv[0], hsv[1],hsv[2]);		
          srcImage[i] =(applyHardLight(srcImage[i], 0xFFB0FF6E));
            srcImage[i] = (applyHardLight(srcImage[i], 0xFFC8C880));
        
          }
          return srcImage;       
      }
      
      /**
       * Unlike applyVintage, the hard light with a pink colour comes before the 80% desaturation,
       * so the desaturation also mutes the tint.
       */
      private int[] applyWarm(int[] srcImage, int w,int h){
	
          int r,g,b, pixel; 
 
          for(int i =0; i<w*h; i++) { 
              srcImage[i] = (applyHardLight(srcImage[i], 0xFFFC7EB8));
              float[] hsv;
              pixel = srcImage[i];
              r = (pixel>>16 & 0xFF);
              g = (pixel>>8 & 0xFF);
              b = (pixel & 0xFF);
              hsv=rgbToHsv(r,g,b);
              hsv[1]=80*hsv[1]/100;
              srcImage[i]=hsvToRgb(hsv[0], hsv[1],hsv[2]);

          }
          return srcImage;
      }
  	
      /**
       * Runs invertBlend over the whole array first, then lowers contrast by 5% and converts to
       * grayscale per pixel. The red and green stretch therefore shows only through the final
       * luminance.
       */
      private int[] applyFilm(int[] srcImage, int w,int h){
          
          srcImage=invertBlend(srcImage, w, h, 50);
          int level=-5;
        
          for(int i =0; i<w*h; i++) {              
              
                srcImage[i] = adjustContrast(srcImage[i],level);
                srcImage[i] = toGrayscale(srcImage[i]);

          }
          return srcImage;
      }
      
      /**
       * Raises contrast, hard-lights with neutral grey and converts to grayscale. The output is
       * black and white with lifted mid-tones.
       */
      private int[] applyCool(int[] srcImage, int w,int h){
          for(int i = 0; i < w*h; i++){        
             
                srcImage[i] =(adjustContrast(srcImage[i], 5));    
                srcImage[i] =(applyHardLight(srcImage[i], 0xFFC8C8C8));
                srcImage[i] = toGrayscale(srcImage[i]);
          }   
         
          return srcImage;
          
      }
       
      /**
       * Lowers contrast by 5%, then hard-lights with (225,255,255), which brightens green and blue
       * slightly more than red.
       */
      private int[] applyHighlight(int[] srcImage, int w,int h){
     
          for(int i = 0; i < w*h; i++){ 
              
               srcImage[i] =(adjustContrast(srcImage[i], -5));    
               srcImage[i] =(applyHardLight(srcImage[i], 0xFFE1FFFF));
          
          }   
        
          return srcImage;
      }
          
    /**
     * The first pass maps green and blue through about 1.085*c - 10 and clamps them, passes red
     * through clamping only, and forces alpha opaque. The second pass hard-lights every pixel with
     * an orange. Example: green 200 gives 200*-1085/1000 = -217, then 265 - 217 = 48, and 255 - 48
     * = 207.
     */
    private int[] applyInvert(int[] srcImage, int w,int h){
          int r,g,b, pixel; 
        
          for(int i = 0; i < w*h; i++){ 
             
              pixel = srcImage[i];
              r = (pixel>>16 & 0xFF);
              g = (pixel>>8 & 0xFF);
              b = (pixel & 0xFF);
	      g = 0xff - (g * -1085 / 1000 + 265);              
              g= clampColor(g);
              b = 0xff - (b * -1085 / 1000 + 265);              
              b= clampColor(b);
              srcImage[i] = 0xFF000000 |
                  (clampColor(r) << 16) |
                  (g<< 8) |
                  b;   
              
          }        
         
          for(int i=0;i<w*h;i++)
              srcImage[i] =(applyHardLight(srcImage[i], 0xFFFEB46B));
         
          return srcImage;
      }
      
      
      /**
       * A single hard-light pass with pink (252,150,255) and no other change.
       */
      private int[] applyTint(int[] srcImage, int w,int h){
	
          for(int i = 0; i < w*h; i++){          
                srcImage[i] = (applyHardLight(srcImage[i], 0xFFFC96FF));
          }   
        
          return srcImage;
      }
      
      /**
       * Overlays each channel with the fixed colour (252,159,54). Unlike the other filters, it
       * keeps the source alpha instead of forcing it opaque.
       */
      private int[] applyOverlay(int[] srcImage, int w,int h){
	
          for(int i = 0; i < w*h; i++){     
              int color=srcImage[i];
              final int alpha = (color >>> 24);
              int rgbRed, rgbGreen, rgbBlue;
              rgbRed   = overlayChannel(((color >> 16) & 0xff), 252);
              rgbGreen = overlayChannel(((color >>  8) & 0xff), 159);
              rgbBlue  = overlayChannel((color & 0xff), 54);
              srcImage[i] = alpha<<24 | rgbRed<<16 | rgbGreen<<8 | rgbBlue;         
          }  
          
          return srcImage;
      }
    
      /**
       * Computes out = (a + 2*b*(255 - a)/255) * a/255 per channel, where a comes from the first
       * colour and b from the second. Only the first colour's alpha is kept. The result never
       * passes 255, because the expression is at most (510 - a)*a/255, which reaches 255 only at a
       * = 255. Example: a 100 and b 200 give 2*200*155/255 = 243, then (100 + 243)*100/255 = 134.
       * With b 0, the result is a²/255, which darkens.
       */
      private static int applyHardLight(final int firstColor, final int secondColor) {        
           
        final int firstAlpha = firstColor >>> 24;
        final int firstRed   = (firstColor >> 16) & 0xff;
        final int firstGreen = (firstColor >>  8) & 0xff;
        final int firstBlue  = firstColor & 0xff;              
        int rgbAlpha = firstAlpha << 24;
        int rgbRed   = ((firstRed + ((((secondColor >> 16) & 0xff)* 2 * (255-firstRed))/255))* firstRed / 255);
        int rgbGreen = ((firstGreen + ((((secondColor >>  8) & 0xff)* 2 * (255 - firstGreen))/ 255))* firstGreen / 255);
        int rgbBlue  = ((firstBlue + (((secondColor & 0xff)* 2 * (255 - firstBlue)) / 255))	* firstBlue / 255);
        
        return (rgbAlpha | (rgbRed << 16) | (rgbGreen << 8) | rgbBlue);
   }
    
   
   /**
    * Standard overlay. When the base channel is below 128, it multiplies 2ab/255; otherwise it
    * screens, 255 - 2(255-a)(255-b)/255. Inputs in 0..255 give outputs in 0..255. Example: a 200
    * and b 54 give 255 - 2*55*201/255 = 255 - 86 = 169.
    */
   private static int overlayChannel(final int channelA,final int channelB) {
        
       int blended;
       if (channelA < 128) {
            blended = 2 * channelA * channelB / 255;
        }
        else {
            blended = 255 - 2 * (255 - channelA) * (255 - channelB) / 255;
        }
      
        return blended;
    }     
    
    
   /**
    * Limits a channel to 0..255. The contrast and linear-stretch formulas can overshoot in either
    * direction.
    */
   private static int clampColor(final int color) {
        int clamped;
        clamped = color < 0 ? 0 : color;
        clamped = clamped > 255 ? 255 : clamped;        
        return clamped;
    }

    /**
     * Returns H in degrees in [0,360), S in 0..1, and V as the raw maximum channel in 0..255, not
     * scaled to 0..1. Pure black gives H -1 and S 0. For other greys, fDelta is 0, so H becomes
     * NaN through 0/0. S is also 0 in that case, and hsvToRgb returns before reading H.
     */
    private static float[] rgbToHsv(int r, int g, int b){
		float [] hsv  = new float [3];
		float fRed = (float) r;
		float fGreen = (float) g;
		float fBlue = (float) b;
		
		float fCmin = Math.min(Math.min(fRed, fGreen), fBlue);
		float fCmax = Math.max(Math.max(fRed, fGreen), fBlue);

		float fDelta = fCmax - fCmin;
		float H = 0;
		float S = 0;
		if (fCmax != 0f) {
			S = fDelta/fCmax;
			// The int channel is compared with the float maximum, so the first channel equal to
			// the maximum chooses the hue sector, with red tested first.
			if (r == fCmax) {
				H = (fGreen - fBlue) / fDelta;
			} else if (g == fCmax) {
				H = 2 + (fBlue - fRed) / fDelta;
			} else {
				H = 4 + (fRed - fGreen) / fDelta;
			}
			H = H * 60;
            // Red-sector hues from the first branch run from -60 to 60, and this wraps the
            // negative ones to 300..360.
            if (H < 0) {
            	H = H + 360;
            }
		} else {
			S = 0;
			H = -1;
		}
	
		
		hsv[0] = H;
		hsv[1] = S; 
		hsv[2] = fCmax;
        return hsv;
	
    }
    
   /**
    * Expects V in 0..255, as rgbToHsv returns it, and casts each channel to int by truncation.
    * Example: h 30, s 0.5, v 200 give sector 0, f 0.5, p 100, t 150, so the result is
    * (200,150,100).
    */
   private static int hsvToRgb(float h, float s, float v)
	{
		// Saturation 0 returns a grey of value v without reading the hue. This is what keeps the
		// NaN and -1 hues from rgbToHsv out of the sector switch.
		if(s==0){
			return 0xFF000000 | ((int)v<<16) | ((int)v<<8) | (int)v;
		}
		
		float scaledHue = h/60.0f;
       
        // For hues in [0,360), the sector i runs from 0 to 5. The default branch covers sector 5,
        // the magenta-to-red sixth.
        int i    = (int)Math.floor(scaledHue);
		
		float f  = scaledHue - i;

		float p = v*(1-s);
		float q = v*(1-s*f);
		float t = v*(1-s*(1-f));

		float fRed   = 0.0f;
		float fGreen = 0.0f;
		float fBlue  = 0.0f;

		switch(i){
			case 0:
				fRed   = v;
				fGreen = t;
				fBlue  = p;
				break;
			case 1:
				fRed   = q;
				fGreen = v;
				fBlue  = p;
				break;
			case 2:
				fRed   = p;
				fGreen = v;
				fBlue  = t;
				break;
			case 3:
				fRed   = p;
				fGreen = q;
				fBlue  = v;
				break;
			case 4:
				fRed   = t;
				fGreen = p;
				fBlue  = v;
				break;
			default:
				fRed   = v;
				fGreen = p;
				fBlue  = q;
				break;
		}
		return 0xFF000000 | ((int)fRed<<16) | ((int)fGreen<<8) | (int)fBlue;
	}
    /**
     * Pushes each channel away from the midpoint by level percent. Channels above 127 move toward
     * 255, and the rest move toward 0; a negative level pulls them toward the middle. Example,
     * level 5: 200 becomes 200 + 55*5/100 = 202, and 100 becomes 100 - 500/100 = 95. Clamping only
     * changes the result for |level| over 100. Alpha is forced opaque.
     */
    private int adjustContrast(int val, int level){
      
        int r = (val>>16)&0xFF;
        int g = (val>>8)&0xFF;
        int b = val & 0xFF;
        if(r>127){
            r = r + (255-r) * level /100;
        }
        else{
            r = r - r * level /100;
        }
        if(g>127){
            g = g + (255-g) * level /100;
        }
        else{
            g = g - g * level /100;
        }
        if(b>127){
            b = b + (255-b) * level /100;
        }
        else{
            b = b - b * level /100;
        }
		
        r= clampColor(r);
        g= clampColor(g);
        b= clampColor(b);
	val = 0xFF000000 | (r<<16) | (g<<8) | b;
	
	return val;
    }  
    
    /**
     * Weights the channels 0.2126/0.7152/0.0722 in fixed-point over 10000. The weights add up to
     * 10000, so the grey value stays in 0..255. Alpha is forced opaque.
     */
    private static int toGrayscale(int val){
	
	int r = (val>>16)&0xFF;
	int g = (val>>8)&0xFF;
	int b = val & 0xFF;
	
	int gray = ( r*2126 + g*7152 + b*722 )/10000 ;
	
	return 0xFF000000 | (gray<<16) | (gray<<8) | gray;
}
    
    public final void startUpload() {
         
        if (app.uploadAsAvatar) {   
            // When uploadAsAvatar is set, the upload uses screentype 11 with a 100x100 scaled copy,
            // and the flag is cleared so the next upload takes the other branch. Otherwise the
            // full-size image goes with screentype 4. Both read app.effectPixels, so applyEffect
            // must have run first.
            this.uploadUrl = app.baseUrl + "screentype=11&"
                    + "user_id=" + MainCanvas.currentUserId;  
            // processAlpha false makes the image treat every pixel as opaque, so the alpha-0 frame
            // colour comes out black.
            uploadImage = Image.createRGBImage(app.effectPixels, app.pickedPhoto.getWidth(), app.pickedPhoto.getHeight(),
                                false);
            app.uploadAsAvatar = false;
            // The avatar copy is forced to 100x100 whatever the photo's proportions, using the
            // nearest-neighbour scaleImage above.
            uploadImage = scaleImage(uploadImage, 100,100);
             
        } else {  
            this.uploadUrl = this.app.baseUrl + "screentype=4&"
                    + "user_id=" + MainCanvas.currentUserId;
           uploadImage = Image.createRGBImage(app.effectPixels, app.pickedPhoto.getWidth(), app.pickedPhoto.getHeight(),
                    false);
        }
        
       // The thread starts only after uploadUrl and uploadImage are both set. pointerReleased
       // switches to screen 1 after this returns.
       new UploadThread(this).start();
  
    }
    
    /**
     * Presses change only the pressed flags and repaint. Screen changes and effect steps wait for
     * pointerReleased, which tests the same rectangles. Bottom-bar buttons take touches from
     * screenHeight - iconHeight + 5 down to screenHeight.
     */
    protected final void pointerPressed(int x, int y) {
        if (this.screen == 3) {
            if ((x >= 0 && x <= 39) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)) {
                this.screen = 0;
                repaint();
                return;
            }
        } else
     	if(this.screen == 0){
            // If user touches edit icon 
        	if((x >= (48) && x <= 87) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)){
                    this.editPressed = true;
                    repaint();
                    return;
        	}
       
            // If user touches Clicked home icon 
            if((x >= (this.screenWidth -  117 + 30) && x<=(this.screenWidth -  117 + 30)+39) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)){
                this.homePressed = true;
                repaint();
                return;
            }
            
            // If user touches right Clicked arrow 
            if((x >= (this.screenWidth - 39) && x <= this.screenWidth) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)){
                this.rightPressed = true;
            	repaint();
                return;
            }
            
            //If user touches left clicked arrow
            if(x >= 0 && (x <= 0 + 39) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)){
                this.leftPressed = true;
                repaint();
                return;
            }
         
       } else if(this.screen==2){                               
            // If user touches back button
            if(x >= 0 && (x <= 0 + this.navLeftIcon.getWidth()) && (y >= 0 && y <= 0 + this.navLeftIcon.getHeight())){
                this.backPressed = true;
                repaint();
                return;
            }
           
            if(x >= 0 && (x <= 0 + this.navLeftIcon.getWidth()) && (y >= 0 && y <= 0 + this.navLeftIcon.getHeight())){
                this.linkPressed = true;
                repaint();
                return;
            }
            
            
            // The upper middle button spans the sheet's width centred horizontally, with its top
            // at one third of the free height. These bounds match where paint draws it.
            if((x >= (this.screenWidth - this.uploadIcon.getWidth())/2 && x <= this.uploadIcon.getWidth() + (this.screenWidth - this.uploadIcon.getWidth())/2) && (y >= (this.screenHeight - this.uploadIcon.getHeight() )/3 && y <= this.uploadIcon.getHeight()+(this.screenHeight - this.uploadIcon.getHeight())/3)){
                this.uploadPressed = true;
                repaint();
                return;
            }
            
            // The middle button's top is at half the free height. This test is the last one on
            // screen 2, so it needs no return.
            if((x >= (this.screenWidth - this.uploadIcon.getWidth())/2 && x <= this.uploadIcon.getWidth()+(this.screenWidth - this.uploadIcon.getWidth())/2) && (y >= (this.screenHeight - this.uploadIcon.getHeight())/2 && y <= this.uploadIcon.getHeight()+(this.screenHeight - this.uploadIcon.getHeight())/2)){
                this.savePressed = true;
                repaint();
            }                               
        }
          	
    }   
    
    /**
     * Encodes app.effectPixels at the picked photo's size as PNG, then writes it to photoPath +
     * name + "_1.png". The name is appended directly, so photoPath has to end with a separator.
     * Returns true only after the bytes are written and both the stream and the connection are
     * closed.
     */
    public final boolean savePhoto(String photoPath, String name) {
        FileConnection fc = null;
        OutputStream os = null;
        try {            
             Image finalImage = app.pickedPhoto;
             int finalWidth = finalImage.getWidth();
             int finalHeight = finalImage.getHeight();

             final byte[] pngData = PngEncoder.encode(finalWidth, finalHeight, app.effectPixels);
             
            // A missing path, or the literal string "null", falls back to the first file-system
            // root. If there are no roots, nextElement throws, and the catch returns false.
            if (photoPath == null || photoPath.equals("null") || photoPath.equals("")) {
                Enumeration roots = FileSystemRegistry.listRoots();
                photoPath = "file:///"+(String) roots.nextElement();
            } 
            
            // The file name is the path, the name and "_1.png". Any failure, including create on
            // an existing file, lands in the catch, which sets photoName to "Null", closes what was
            // opened and returns false.
            fc = (FileConnection) Connector.open(photoPath + name + "_1"+".png", Connector.READ_WRITE);
            // create throws if the file already exists, so a repeated name fails in the catch
            // instead of overwriting.
            fc.create();
            os = fc.openOutputStream();
            os.write(pngData);
            os.close();
            fc.close();
            return true;
        } catch (Exception ex) { 
            photoName = "Null";
            ex.printStackTrace();
            // The cleanup closes whichever of the stream and connection were opened, and ignores
            // errors while closing.
            try {
                if (os != null) os.close();
                if (fc != null) fc.close();
            } catch (IOException e) {
            }
        }
        return false;
    }   
    
    /**
     * Four flags are cleared before any test, so a release anywhere lifts those buttons even when
     * it lands outside them. editPressed and homePressed are cleared only by their own branches.
     */
    protected final void pointerReleased(int x, int y) {
        leftPressed = rightPressed = uploadPressed = savePressed = false;
         if(this.screen == 2){
            // If user touches back button
            if(x >= 0 && (x <=0 + this.navLeftIcon.getWidth()) && (y >= 0 && y <= (0 + this.navLeftIcon.getHeight()))){
                this.backPressed = false;
                // Returns to the effect browser without reapplying the effect, so the preview
                // keeps the effect already chosen.
                this.screen=0;
                repaint();
                return;
            }
            if(x >= 0 && (x <=0 + this.navLeftIcon.getWidth()) && (y >= 0 && y <= (0 + this.navLeftIcon.getHeight()))){
                this.linkPressed = false;
                SplashCanvas.showCanvas(MainCanvas.midlet, app.exitCanvas);
                return;
            }
            if((x >= (this.screenWidth - this.uploadIcon.getWidth())/2 && x <= this.uploadIcon.getWidth() + (this.screenWidth - this.uploadIcon.getWidth())/2) && (y >= (this.screenHeight - this.uploadIcon.getHeight() )/3 && y <= this.uploadIcon.getHeight()+(this.screenHeight - this.uploadIcon.getHeight())/3)){
                this.uploadPressed = false;
                // The upload starts before the screen changes to 1, and no repaint is requested
                // here.
                this.startUpload();
                this.screen=1;
                return;
            }
            
            // Saving keeps the current screen and ignores savePhoto's result. The only trace of a
            // failure is photoName becoming "Null".
            if((x >= (this.screenWidth - this.uploadIcon.getWidth())/2 && x <= this.uploadIcon.getWidth()+(this.screenWidth - this.uploadIcon.getWidth())/2) && (y >= (this.screenHeight - this.uploadIcon.getHeight())/2 && y <= this.uploadIcon.getHeight()+(this.screenHeight - this.uploadIcon.getHeight())/2)){
                try {
                        String rootName = "";
                        Enumeration roots = FileSystemRegistry.listRoots();
                        rootName = roots.nextElement().toString();
                        // fileconn.dir.photos is the JSR-75 property for the device photo
                        // directory. When it is absent, savePhoto falls back to the first root.
                        String photoPath = System.getProperty("fileconn.dir.photos");
                        Random random = new Random();
                        // The name is a random non-negative number divided by 10000. Example:
                        // nextInt 123456789 gives PhotoEffect_12345.
                        photoName = "PhotoEffect_"+ (Math.abs(random.nextInt())/10000) ;
                        this.savePhoto(photoPath, this.photoName);
                        
                } catch (Exception ex) {
                        ex.printStackTrace();
                }
            }      
        }
        else if(this.screen == 0){
             if((x >= (this.screenWidth - 39) && x <= this.screenWidth) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)){
                
                // Indexes run 0..lastEffectIndex (11), 12 positions in all, and the scroll marker
                // steps 25 px over 0..275. Both wrap together, so scrollOffset stays
                // effectIndex*25.
                this.effectIndex++;
                 // Example: at effectIndex 11 with scrollOffset 275, one step right gives 12 and
                 // 300. Both wrap back to 0.
                 scrollOffset+=25;
                 if(scrollOffset>275)
                     scrollOffset=0;
                if(this.effectIndex>this.lastEffectIndex){
                    this.effectIndex = 0; 
                    scrollOffset=0;
                }
                   // Logs the marker's new x offset.
                   System.out.println("X="+this.scrollOffset+"Y="+0);
                
            }
            else if((x >= (48) && x <= 87) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)){
                    this.editPressed = false;
                     this.screen=2;
                    repaint();
                    return;
        	}
        
            //If user touches home icon 
            else
            if((x >= (this.screenWidth - 117 + 30) && x <= (this.screenWidth - 117 + 30)+39) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= (this.screenHeight))){
                
                this.homePressed = false;
                // screenState 5 is set on MainCanvas before the display switches to it, so
                // MainCanvas knows which of its own screens to show.
                MainCanvas.screenState = 5;
                Display.getDisplay(MainCanvas.midlet).setCurrent(app); 
                repaint();
                return;
            }
            
            
            //If user touches left clicked arrow
            else
            if((x >= 0 && x <= 39) && (y >= (this.screenHeight - this.navLeftIcon.getHeight() + 5) && y <= this.screenHeight)){
            this.leftPressed = false;
               
            this.effectIndex--;
            scrollOffset-=25;
            // Example: at index 0 and offset 0, one step left gives -1 and -25. Both wrap, to 11
            // and 275.
            if(scrollOffset<0)
            {
                scrollOffset=275;
            } 
             if(this.effectIndex<0){
              // Stepping back from 0 wraps to the last index, lastEffectIndex, with the marker at 275.
              this.effectIndex = lastEffectIndex;scrollOffset=275; 
            }
            }
            else
                return;
            // Only the left and right arrow branches get here, because edit and home return early
            // and any other touch takes the final else. The local index is copied out first
            // because applyEffect reads app.effectIndex.
            app.effectIndex = effectIndex;
            applyEffect();    
            repaint();        
        }
        
        
    }
    
    /**
     * Mirrors pointerPressed for keys by setting pressed flags and repainting. The soft-key codes
     * come from KeyBindings for this canvas. On screen 0, FIRE and the right soft key both press
     * edit, and the left soft key presses home.
     */
    public final void keyPressed(int keyCode) {
        boolean remapped = false;
        int gameAction = this.getGameAction(keyCode);
        // Without a numeric keypad, letter keys stand in for the keypad keys
        if (this.getGameAction('0') == 0 && this.getGameAction('1') == 0
                && this.getGameAction('2') == 0 && this.getGameAction('3') == 0
                && this.getGameAction('4') == 0 && this.getGameAction('5') == 0
                && this.getGameAction('6') == 0 && this.getGameAction('7') == 0
                && this.getGameAction('8') == 0 && this.getGameAction('9') == 0) {
            if (gameAction == 'j') {
                gameAction = KEY_POUND;
                remapped = true;
            }
            if (gameAction == 'u') {
                gameAction = KEY_STAR;
                remapped = true;
            }
            if (gameAction == 'm') {
                gameAction = KEY_NUM0;
                remapped = true;
            }
            if (gameAction == 'r') {
                gameAction = KEY_NUM1;
                remapped = true;
            }
            if (gameAction == 't') {
                gameAction = KEY_NUM2;
                remapped = true;
            }
            if (gameAction == 'y' && remapped == false) {
                gameAction = KEY_NUM3;
                remapped = true;
            }
            if (gameAction == 'f' && remapped == false) {
                gameAction = KEY_NUM4;
                remapped = true;
            }
            if (gameAction == 'g' && remapped == false) {
                gameAction = KEY_NUM5;
                remapped = true;
            }
            if (gameAction == 'h' && remapped == false) {
                gameAction = KEY_NUM6;
                remapped = true;
            }
            if (gameAction == 'v' && remapped == false) {
                gameAction = KEY_NUM7;
                remapped = true;
            }
            if (gameAction == 'b' && remapped == false) {
                gameAction = KEY_NUM8;
                remapped = true;
            }
            if (gameAction == 'n' && remapped == false) {
                gameAction = KEY_NUM9;
            }
        }
        // The soft-key tests in case 0 compare the raw keyCode, while the arrow and FIRE tests
        // compare the possibly remapped gameAction.
        switch(this.screen){
               
            case 0:
                if (gameAction == RIGHT)
                {
                    this.rightPressed = true;
                    repaint();
                } else if (gameAction == LEFT) {
                    this.leftPressed = true;
                    repaint();
                } else if(gameAction==FIRE)
                {
                    editPressed = true;
                    repaint();
                }
                else if (keyCode == KeyBindings.getLeftSoftKey(this)) { 
                     this.homePressed = true;
                     repaint();
                    return;
        	}
                else if (keyCode == KeyBindings.getRightSoftKey(this)) { 
                     this.editPressed = true;
                     repaint();
                    return;
        	}
                
            break;
                
            case 2:
                
               if (keyCode == KeyBindings.getLeftSoftKey(this)) { 
                     this.backPressed = true;
                     repaint();
                    return;
        	}
              else if (keyCode == KeyBindings.getRightSoftKey(this)) { 
                     this.linkPressed = true;
                     repaint();
                    return;
        	}
               
              // UP and DOWN choose between the two middle button rows, with y 84 for the upper one
              // and 120 for the lower one. cursorX stays put.
              if (gameAction == this.UP) {
                  cursorY =  84;
                } else if (gameAction == this.DOWN) {
                 cursorY =  120;
                }
              
              
              if(gameAction == this.FIRE) {
        	// The keypad press reuses the touch hit tests at the cursor point, so keys and touches
        	// press the same buttons.
        	this.pointerPressed(cursorX,
                         cursorY);
                }
              
              break;
                  
              case 3:
                   if (keyCode == KeyBindings.getLeftSoftKey(this)) { 
                     this.backPressed = true;
                     repaint();
                    
        	}
              break;
              
              default:
                break;
            }
    	
    }
    
       /**
        * Mirrors pointerReleased for keys. On screen 0, the arrows step the effect and reapply it,
        * the left soft key goes home, and the right soft key or FIRE opens screen 2. On screen 2,
        * FIRE is passed to pointerReleased at the cursor. Releases on screen 1 are ignored.
        */
       public final void keyReleased(int keyCode) {
         int gameAction = this.getGameAction(keyCode);
           
          switch(this.screen){
              
              case 0:
                  // On screen 0 every key release clears these four flags, before the branch for
                  // the key is chosen.
                  leftPressed = rightPressed = uploadPressed = savePressed = false;
                  if(gameAction == RIGHT)
                  {
                         effectIndex++;
                         scrollOffset += 25;
                         if(scrollOffset > 275) {
                                 scrollOffset = 0;
                         }
                         if(effectIndex > lastEffectIndex){
                                 effectIndex = 0;
                                 scrollOffset = 0;
                         }
                               System.out.println("X="+this.scrollOffset+"Y="+0);
                       
                         // The copy must happen before applyEffect, which reads the index from
                         // app, not from this canvas.
                         app.effectIndex = effectIndex;
                         applyEffect();    
                         repaint();
                  } else if (gameAction == this.LEFT) {
                            this.leftPressed = false;
                            effectIndex--;
                            scrollOffset-=25;
                            if(scrollOffset<0)
                            {
                                scrollOffset=275;
                            } 
                             if(this.effectIndex<0){
                              this.effectIndex = lastEffectIndex;scrollOffset=275; 
                            }
                         
                          app.effectIndex = effectIndex;
                          applyEffect();    
                          repaint();     
                  }   
                  else if (keyCode == KeyBindings.getLeftSoftKey(this)) { 
                      // While app.ignoreNextInput is set, the left soft key release does not go
                      // home, and homePressed stays set.
                      if(!this.app.ignoreNextInput){
                     this.homePressed = false;
                     MainCanvas.screenState = 5;
                     Display.getDisplay(MainCanvas.midlet).setCurrent(app); 
                     repaint();
        	}
                      
                  }
                  else if (keyCode == KeyBindings.getRightSoftKey(this)) { 
                     this.editPressed = false;
                    this.screen=2;
                     repaint();
        	}
                  else         if(gameAction == this.FIRE)  { 
                     this.editPressed = false;
                    this.screen=2;
                     repaint();
        	}
                  
                  // The flag is cleared on every screen 0 release, whichever key it was, so it
                  // suppresses at most one home action.
                  app.ignoreNextInput = false;
                  
              break;
              
              case 1:
              
              break;
              
              case 2:
              if (keyCode == KeyBindings.getLeftSoftKey(this)) { 
                     this.backPressed = false;
                     this.screen=0;
                     repaint();
                    return;
        	}
                 else if (keyCode == KeyBindings.getRightSoftKey(this)) { 
                     this.linkPressed = false;
                     // Shows app.exitCanvas through SplashCanvas and leaves this canvas's screen
                     // at 2.
                     SplashCanvas.showCanvas(MainCanvas.midlet, app.exitCanvas);
                     repaint();
                    return;
        	}
                 else if(gameAction == FIRE) {
        		// Passes the cursor point to pointerReleased, so the back, upload and save
        		// rectangles work from the keypad as well.
        		this.pointerReleased(cursorX,
                                                 cursorY);
        	}
                 
              break;
                  
              case 3:
                  if (keyCode == KeyBindings.getLeftSoftKey(this)) { 
                     this.backPressed = false;
                     this.screen=0;
                      repaint();
        	}
              
              break;
          }
       }
    
    
}
