package com.jalletor.taxwen.jingxuan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.ViewRootImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Tests leave their screens open, and an answer that reaches one after its test has ended asks for a layout pass that
 * Robolectric runs while it starts the next test, before that test has an application: such a pass of a finished
 * test's window is skipped. Named for all tests in robolectric.properties.
 */
@Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
public class LeftWindows extends ShadowViewRootImpl {

    @Implementation
    protected void performTraversals() {
        if (ShadowActivityThread.currentActivityThread() != null) reflector(Traversals.class, realObject).performTraversals();
    }

    @ForType(ViewRootImpl.class)
    interface Traversals {
        @Direct
        void performTraversals();
    }
}
