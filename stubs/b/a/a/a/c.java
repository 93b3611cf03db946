// Stand-in for commons-io's FileUtils under its shrunk name: hands on to commons-io.
package b.a.a.a;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class c {

    // sizeOf: a file's length, or a directory's summed contents
    public static long e(File file) {
        return FileUtils.sizeOf(file);
    }

    // forceDelete: a file, or a directory with its contents
    public static void a(File file) throws IOException {
        FileUtils.forceDelete(file);
    }
}
