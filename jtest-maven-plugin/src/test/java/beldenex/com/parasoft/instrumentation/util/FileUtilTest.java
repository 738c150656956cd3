/*
 * Checks the runtime-file helpers against temporary folders: session files are picked by the exact
 * rule name, a runtime root that doesn't exist yields no channels, and a failed write surfaces
 * from copyFile as an IOException.
 */
package beldenex.com.parasoft.instrumentation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();

    @Test
    public void sessionFilesAreThoseOfTheRuleAlone() throws Exception {
        File channel = _tmp.newFolder(InstrumentationConstants.DEFAULT_CHANNEL);
        File r1 = FileUtil.getRuntimeFile(channel, "R1").runtimeData;
        r1.createNewFile();
        // R10 begins with R1, so getting only r1 back shows the match is on the whole rule name
        // and not on a prefix.
        FileUtil.getRuntimeFile(channel, "R10").runtimeData.createNewFile();

        assertEquals(Collections.singletonList(r1), FileUtil.getSessionFiles(_tmp.getRoot(), "R1"));
    }

    @Test
    public void runtimeRootNotYetCreatedHasNoChannels() {
        assertTrue(FileUtil.getAvailableChannels(new File(_tmp.getRoot(), "runtime")).isEmpty());
    }

    @Test(expected = IOException.class)
    public void copyFileReportsAFailedWrite() throws Exception {
        File src = _tmp.newFile("a.data");
        java.nio.file.Files.write(src.toPath(), new byte[] { 1, 2, 3 });
        // On Linux every write to /dev/full fails with no space left on the device, and copyFile
        // must pass that failure on as an IOException.
        FileUtil.copyFile(src, new File("/dev/full"));
    }
}
