// Stand-in for commons-io's NotFileFilter under its shrunk name: is the commons-io filter.
package b.a.a.a.a;

import org.apache.commons.io.filefilter.NotFileFilter;

public class h extends NotFileFilter implements f {

    public h(f filter) {
        super(filter);
    }
}
