/*
 * Checks that extractBetween returns what follows the key and one separator up to the next '#'.
 * That value may be empty, and the method throws when no '#' follows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TextExtractorTest {

	@Test
	public void readsTheValueAfterTheKeyAndOneSeparatorUpToTheNextHash() {
		String reply = " user_id:7#user_name:a b:c#user_pic:#\n";
		assertEquals("7", TextExtractor.extractBetween(reply, "user_id"));
		// Later ':' characters and spaces stay part of the value.
		assertEquals("a b:c", TextExtractor.extractBetween(reply, "user_name"));
		assertEquals("", TextExtractor.extractBetween(reply, "user_pic"));
		// The first occurrence wins, so item 1 must come before item 11.
		assertEquals("1", TextExtractor.extractBetween("user_id1:1#user_id11:11#", "user_id1"));
		try {
			TextExtractor.extractBetween("baseurl:http://x", "baseurl");
			fail("a value without its closing # was read");
		} catch (StringIndexOutOfBoundsException e) {
		}
	}
}
