// Stand-in for commons-io's DirectoryWalker under its shrunk name: the walk is commons-io's own.
package b.a.a.a;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.commons.io.DirectoryWalker;

import b.a.a.a.a.f;

public abstract class a_2 extends DirectoryWalker {

    protected a_2(f directoryFilter, f fileFilter, int depthLimit) {
        super(directoryFilter, fileFilter, depthLimit);
    }

    // walk
    protected final void a(File startDirectory, Collection results) throws IOException {
        walk(startDirectory, results);
    }

    // handleDirectory
    protected boolean b(File directory, int depth, Collection results) throws IOException {
        return super.handleDirectory(directory, depth, results);
    }

    // handleFile
    protected void a(File file, int depth, Collection results) throws IOException {
        super.handleFile(file, depth, results);
    }

    // filterDirectoryContents
    protected File[] a(File directory, int depth, File[] files) throws IOException {
        return super.filterDirectoryContents(directory, depth, files);
    }

    @Override
    protected final boolean handleDirectory(File directory, int depth, Collection results) throws IOException {
        return b(directory, depth, results);
    }

    @Override
    protected final void handleFile(File file, int depth, Collection results) throws IOException {
        a(file, depth, results);
    }

    @Override
    protected final File[] filterDirectoryContents(File directory, int depth, File... files) throws IOException {
        return a(directory, depth, files);
    }
}
