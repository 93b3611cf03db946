// Stand-in for commons-io's SizeFileFilter under its shrunk name: is the commons-io filter.
package b.a.a.a.a;

import org.apache.commons.io.filefilter.SizeFileFilter;

public class k extends SizeFileFilter implements f {

    // accepts files of at least size bytes
    public k(long size) {
        super(size);
    }
}
