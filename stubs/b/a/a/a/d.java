// Stand-in for commons-io's FilenameUtils under its shrunk name: hands on to commons-io.
package b.a.a.a;

import org.apache.commons.io.FilenameUtils;

public class d {

    // getExtension
    public static String c(String fileName) {
        return FilenameUtils.getExtension(fileName);
    }
}
