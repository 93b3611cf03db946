// Stand-in for commons-io's TrueFileFilter under its shrunk name: is the commons-io filter.
package b.a.a.a.a;

import org.apache.commons.io.filefilter.TrueFileFilter;

public class c extends TrueFileFilter implements f {

    // TRUE
    public static final f a = new c();
}
