// Stand-in for commons-io's FileFilterUtils under its shrunk name: hands on to commons-io.
package b.a.a.a.a;

import java.io.File;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

public class e {

    // directoryFileFilter
    public static f a() {
        return wrap(FileFilterUtils.directoryFileFilter());
    }

    // trueFileFilter
    public static f b() {
        return wrap(FileFilterUtils.trueFileFilter());
    }

    // nameFileFilter
    public static f a(String name, b.a.a.a.e ioCase) {
        return wrap(FileFilterUtils.nameFileFilter(name, ioCase.ioCase));
    }

    private static f wrap(final IOFileFilter filter) {
        return new f() {
            public boolean accept(File file) {
                return filter.accept(file);
            }

            public boolean accept(File dir, String name) {
                return filter.accept(dir, name);
            }
        };
    }
}
