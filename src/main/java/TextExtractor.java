/**
 * <p>A simple text processor<p>
 */
public final class TextExtractor {
    /**
     * Returns the text that follows the provided identifier and one separator
     * character, up to the next '#'.
     *
     * @param source The text to be processed.
     * @param start The text identifier where the source text must be processed.
     * @return The text between the start identifier and the next '#'.
     */
    public static String extractBetween(String source, String start) {
        source = source.trim();
        start = start.trim();
        String stop = "#";

        // The + 1 skips one separator after start. For example, "name:Bob#" with "name" gives
        // "Bob". A missing start, or a missing '#' after it, throws.
        if (source.indexOf(start) == -1) {
            throw new IllegalArgumentException(start);
        }
        int from = source.indexOf(start) + start.length() + 1;

        int to = source.indexOf(stop, from);

        return source.substring(from, to);
    }
}
