/** One Robolectric sandbox for all tests here, so that they share the one stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.jalletor.taxwen.jingxuan;

import org.robolectric.annotation.GraphicsMode;
