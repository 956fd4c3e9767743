/*
 * Tests the updater by launching it as a separate JVM in a fresh temporary work folder, with a
 * file URI as the update source. Each test then checks the jars left in that folder and the text
 * written to errorlog.txt.
 */
package updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    // Runs the updater as an app does, headless so the open step fails instead of exiting
    private String run(File work, File update) throws Exception
    {
        Process updater = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
            "updater.Updater", update.toURI().toString()).directory(work).start();
        // Both tests expect exit code 0 even when a step fails, and readString throws if
        // errorlog.txt was never written.
        assertEquals(0, updater.waitFor());
        return Files.readString(new File(work, "errorlog.txt").toPath());
    }

    private File[] jars(File work)
    {
        return work.listFiles((dir, name) -> name.endsWith(".jar"));
    }

    @Test
    public void downloadsUpdateAsAppJarThenOpensIt() throws Exception
    {
        File work = temp.newFolder();
        File update = temp.newFile();
        byte[] data = new byte[3000];
        // Random contents make the byte-for-byte comparison below show that the download itself
        // was copied.
        new Random().nextBytes(data);
        Files.write(update.toPath(), data);
        assertTrue(run(work, update).contains("java.awt.HeadlessException"));
        File[] jars = jars(work);
        assertEquals(1, jars.length);
        assertArrayEquals(data, Files.readAllBytes(jars[0].toPath()));
    }

    @Test
    public void failedDownloadLeavesReasonInErrorLog() throws Exception
    {
        File work = temp.newFolder();
        // The URI names a file never created, so no jar should appear.
        assertTrue(run(work, new File(work, "missing")).contains("java.io.FileNotFoundException"));
        assertEquals(0, jars(work).length);
    }
}
