/*
 * Round-trips test ids through encode and decode. The File form decodes to a null first field, the
 * file's absolute path and the class name with slashes turned into dots, while the string form
 * keeps its given path as it is.
 */
package beldenex.com.parasoft.instrumentation.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class TestIdEncDecUtilTest {

    @Test
    public void encodedIdsDecodeBackToTheirFields() {
        File file = new File("src/test/java");
        TestIdEncDecUtil.TestId id = TestIdEncDecUtil.decode(TestIdEncDecUtil.encode(file, "com/x/FooTest", "testA"));
        assertEquals(new TestIdEncDecUtil.TestId(null, file.getAbsolutePath(), "com.x.FooTest", "testA"), id);

        id = TestIdEncDecUtil.decode(TestIdEncDecUtil.encode("p", "/a/FooTest.java", "com/x/FooTest", "testA"));
        assertEquals(new TestIdEncDecUtil.TestId("p", "/a/FooTest.java", "com.x.FooTest", "testA"), id);
    }
}
