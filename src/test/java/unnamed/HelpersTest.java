package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

public class HelpersTest {

    static List texts(ItemSequence sequence) {
        ArrayList items = new ArrayList();
        for (Iterator it = sequence.iterator(); it.hasNext(); ) {
            items.add(it.next());
        }
        return items;
    }

    static ItemSequence split(String input, int startIndex, int limit, String... delimiters) {
        DelimitedSequence ranges = new DelimitedSequence(input, startIndex, limit, new DelimiterMatcher(List.of(delimiters)));
        return new MappedSequence(ranges, range -> input.substring((Integer) ((ValuePair) range).first, (Integer) ((ValuePair) range).second));
    }

    @Test
    public void splitsAroundDelimiters() {
        assertEquals(List.of("a", "b", "", "c"), texts(split("a,b,,c", 0, 0, ",")));
        assertEquals(List.of("a", "b,,c"), texts(split("a,b,,c", 0, 2, ",")));
        assertEquals(List.of("x", "y", "z"), texts(split("x\r\ny\nz", 0, 0, "\r\n", "\n")));
        assertEquals(List.of(""), texts(split("ab", 5, 0, ",")));
        assertEquals(List.of("", "a", "b", ""), texts(split("ab", 0, 0, "")));
    }

    @Test
    public void filtersMappedPiecesAndStartsOver() {
        FilteringSequence words = new FilteringSequence((MappedSequence) split("a, b,, c", 0, 0, ","), false, piece -> Strings.isBlank((String) piece));
        MappedSequence trimmed = new MappedSequence(words, piece -> Strings.trim((String) piece).toString());
        assertEquals(List.of("a", "b", "c"), texts(trimmed));
        assertEquals(texts(trimmed), texts(trimmed));
    }

    @Test
    public void takeKeepsAtMostCount() {
        assertEquals("ab", StringHelpers.take("ab", 3));
        assertEquals("a", StringHelpers.take("ab", 1));
        assertThrows(IllegalArgumentException.class, () -> StringHelpers.take("ab", -1));
    }

    @Test
    public void fileErrorNamesWhatItIsGiven() {
        assertEquals("a -> b: exists", new ChildFile(new File("a"), new File("b"), "exists").getMessage());
        assertEquals("a", new ChildFile(new File("a"), null, null).getMessage());
    }

    @Test
    public void recordsWithNullFieldsHashAlike() {
        Crumb crumb = new Crumb("id", null, "example.com", "/", true, false);
        assertEquals(crumb, new Crumb("id", null, "example.com", "/", true, false));
        assertEquals(crumb.hashCode(), new Crumb("id", null, "example.com", "/", true, false).hashCode());
        assertNotEquals(crumb, new Crumb("id", "1", "example.com", "/", true, false));
        PendingSession session = new PendingSession(null, "s", "x", 5);
        assertEquals(session.hashCode(), new PendingSession(null, "s", "x", 5).hashCode());
        assertEquals(new PendingSession(new LinkedHashMap(), "s", "x", 5), new PendingSession(new LinkedHashMap(), "s", "x", 5));
        assertEquals("Pending(jar=null, scnt=s, session=x, until=5)", session.toString());
        assertEquals("(a, 1)", new ValuePair("a", 1).toString());
    }
}
