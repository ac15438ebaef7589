/* Stand-in for LibVLC-Android's LibVLC: keeps its options; there is no native library to load. */
package org.videolan.libvlc;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.videolan.libvlc.interfaces.ILibVLC;

public class LibVLC implements ILibVLC {
    private final List<String> options;
    private boolean released;

    public LibVLC(Context context, List<String> options) {
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
    }

    @Override
    public void release() {
        released = true;
    }
}
