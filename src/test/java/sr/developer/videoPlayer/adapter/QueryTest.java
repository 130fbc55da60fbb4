/*
 * Pins how Query splits a path into its parent path and folder.
 */
package sr.developer.videoPlayer.adapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QueryTest {

    @Test
    public void parentPathCutsAtTheLastSeparatorIgnoringATrailingOne() {
        assertEquals("/a/b", Query.getParentDirPath("/a/b/c.mp4"));
        // The trailing slash is dropped before cutting, so "/a/b/" gives "/a".
        assertEquals("/a", Query.getParentDirPath("/a/b/"));
    }

    /**
     * With no slash there is nothing to cut at, and the exception escapes.
     */
    @Test(expected = StringIndexOutOfBoundsException.class)
    public void aPathWithoutSeparatorHasNoParentPath() {
        Query.getParentDirPath("c.mp4");
    }

    @Test
    public void parentDirIsTheLastFolderName() {
        assertEquals("b", Query.getParentDir("/a/b/c.mp4"));
    }
}
