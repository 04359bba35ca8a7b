import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Applies the Tiles visual effect onto a snapshot of the current view. */
public final class TileTransition extends Transition {
  /** The number of rows on the virtual grid. */
  private int rowCount = 4;
  /** The number of columns on the virtual grid. */
  private int columnCount = 8;
  /** The order of transition on the virtual grid. */
  private int[] tileOrder = null;
  /** The delay between the starts of two tiles in the order. */
  private long tileDelay = 0;
  /** How long one tile takes to shrink/zoom out. */
  private long tileDuration = 0;

  /**
   * Creates a tile transition on an 8 by 8 grid with the tiles in random order.
   * The arguments are not used.
   */
  public TileTransition(int rows, int columns, int tileSize) {
    super();

    setEffectType(2);
    checkEffectType(0);

    rowCount = columnCount = 8;

    Random rand = new Random();

    int slot = 0;

    tileOrder = new int[rowCount*columnCount];

    for (int j=0; j<tileOrder.length; j++) {
      tileOrder[j] = -1;
    }

    // This builds a random permutation. Each rank j goes to a random free slot, probing forward
    // with wraparound. It always ends because there are exactly as many ranks as slots.
    for (int j=0; j<tileOrder.length; j++) {
      slot = rand.nextInt(tileOrder.length);

      while (tileOrder[slot]!=-1) slot = (slot+1) % tileOrder.length;

      tileOrder[slot] = j;
    }
  }

  /** @see Transition*/
  public final void startTransition(long durationMs) {
    super.startTransition(durationMs);
    // For example, 1600 ms gives tileDuration 200 and tileDelay 1400/64 = 21. The last tile (rank
    // 63) starts at 1323 and is full by 1523.
    tileDuration = durationMs/8;
    tileDelay = (durationMs) - tileDuration;
    tileDelay /= (columnCount*rowCount);
  }

  /** @see Transition.drawFrame(Graphics g, Image img, long deltaMs)*/
  protected final void drawFrame(Graphics g, Image img, long deltaMs) {
    int width = img.getWidth();
    int height = img.getHeight();

    // Integer division, so the right and bottom remainder pixels are never drawn. For example, a
    // width of 250 leaves 2 columns.
    int tileWidth = width / columnCount;
    int tileHeight = height / rowCount;

    // draw picture
    int tileID = 0, w = 0, h = 0, progress = 0, tx = 0, ty = 0;
    long blockTime = 0;

    for (int i=0; i<columnCount; i++) {
      for (int j=0; j<rowCount; j++) {
        // Tile ids run column by column.
        tileID = i * rowCount + j;
        w = tileWidth; h = tileHeight;

        // A tile starts at rank*tileDelay and grows from its centre until tileDuration has passed.
        // If tileDuration is 0, tiles appear at full size with no division.
        blockTime = deltaMs - (tileOrder[tileID]*tileDelay);

        if (blockTime >= 0) {
          if ((blockTime - tileDuration) < 0) {
            progress = (int)((blockTime*100) / tileDuration);
            w = w * progress / 100;
            h = h * progress / 100;
          }

          tx = i * tileWidth + (tileWidth - w) / 2;
          ty = j * tileHeight + (tileHeight - h) / 2;

          g.setClip(tx, ty, w, h);
          g.drawImage(img, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
      }
    }
	}
}
