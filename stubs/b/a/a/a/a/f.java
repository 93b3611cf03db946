// Stand-in for commons-io's IOFileFilter under its shrunk name.
package b.a.a.a.a;

import org.apache.commons.io.filefilter.IOFileFilter;

public interface f extends IOFileFilter {
}
