/*
 * The lazy delegate starts the stub only when server is first read, then reuses it.
 */
package com.evlavia.app

import com.evlavia.stubs.StubServer

/** The stub server, started once per test JVM, with the app's settings pointing at it. */
object Stub {
    val server: StubServer by lazy { StubServer().start().useForApp() }
}
