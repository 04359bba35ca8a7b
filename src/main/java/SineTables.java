/**
 * <p>Simple integer sine tables.<p>
 *
 * <p>Values are multiplied with a 
 * factor of 1000.</p>
 */
public final class SineTables {
  static {
    /* Sine in 10 degree steps, starting at 10 degrees */
    int sineTable[] = {
            173,    342,    500,    642,    766,
            866,    939,    984,   1000,    984,
            939,    866,    766,    642,    500,
            342,    173,      0,   -174,   -343,
           -500,   -643,   -767,   -867,   -940,
           -985,  -1000,   -985,   -940,   -867,
           -767,   -643,   -500,   -343,   -174,
             -1,    173,    342
    };

    /* Cosine in 10 degree steps, starting at 10 degrees */
    int cosineTable[] = {
            984,    939,    866,    766,    642,
            500,    342,    173,      0,   -174,
           -343,   -500,   -643,   -767,   -867,
           -940,   -985,  -1000,   -985,   -940,
           -867,   -767,   -643,   -500,   -343,
           -174,     -1,    173,    342,    500,
            642,    766,    866,    939,   984,
           1000,    984,    939

    };
  }

  /** Simple int abs */
  public static int abs(int a) {
    // Integer.MIN_VALUE has no positive counterpart in int, so it comes back unchanged and still
    // negative. ImageUploader can pass it, since its multiplied random number wraps freely through
    // int overflow.
    if (a < 0) return -a;
    return a;
  }

}
