// Stand-in for commons-io's IOCase under its shrunk name: carries the commons-io value.
package b.a.a.a;

import org.apache.commons.io.IOCase;

public final class e {

    // INSENSITIVE
    public static final e b_3 = new e(IOCase.INSENSITIVE);

    public final IOCase ioCase;

    private e(IOCase ioCase) {
        this.ioCase = ioCase;
    }
}
