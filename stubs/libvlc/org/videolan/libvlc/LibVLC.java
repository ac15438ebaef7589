/* Stand-in for LibVLC-Android's LibVLC: there is no native library to load. */
package org.videolan.libvlc;

import android.content.Context;
import java.util.List;
import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
    /**
     * Ignores both arguments, unlike LibVLC, which loads its native libraries and applies the
     * options.
     */
    public LibVLC(Context context, List<String> options) {
    }

    @Override
    public void release() {
    }
}
