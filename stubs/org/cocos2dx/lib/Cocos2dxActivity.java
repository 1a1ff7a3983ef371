// Stand-in for the cocos2d-x engine's activity. The engine's GL thread and the game's C++ library
// are not here: runOnGLThread only queues the runnable in glThreadQueue, where the engine would take
// it; running one that calls a native method ends in UnsatisfiedLinkError naming that method.
package org.cocos2dx.lib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Cocos2dxActivity extends AppCompatActivity {
    public final Queue<Runnable> glThreadQueue = new ConcurrentLinkedQueue<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets up the helper; the engine's onCreate also loads the native library and builds
        // its GL view.
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        glThreadQueue.add(runnable);
    }
}
