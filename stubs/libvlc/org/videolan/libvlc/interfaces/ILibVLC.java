/* Stand-in for LibVLC-Android's ILibVLC (its native code can't load on the JVM). */
package org.videolan.libvlc.interfaces;

public interface ILibVLC {
    void release();
}
