/*
 * Runs a render loop on its own thread. On each pass, unless paused, it locks the holder's canvas,
 * updates the current scene and draws it over a black fill, posts the frame, and then waits about
 * 16 ms. resumeThread and stopThread wake that wait, so their change takes effect at once.
 */
package com.landalin.bin;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

/** Draws the scene on the holder's surface about once a frame while running and not paused. */
public class AnimationThread extends Thread {
    private static final long FRAME_MS = 16;

    private final SurfaceHolder holder;
    private volatile Scene scene;
    private volatile boolean running = true;
    private volatile boolean paused = false;

    public AnimationThread(SurfaceHolder holder, Scene scene) {
        this.holder = holder;
        this.scene = scene;
    }

    @Override
    public void run() {
        while (running) {
            // While paused, the loop still wakes every FRAME_MS to recheck the flags.
            if (!paused) {
                Canvas canvas = holder.lockCanvas();
                // The volatile field is read once, so a setScene mid-frame cannot split one update
                // and draw between two scenes.
                Scene scene = this.scene;
                if (canvas != null) {
                    try {
                        scene.update();
                        canvas.drawColor(Color.BLACK);
                        scene.draw(canvas);
                    } finally {
                        // Posting in finally unlocks the surface even when update or draw throws.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            synchronized (this) {
                try {
                    // running is checked under the monitor, so a stopThread that already ran is
                    // never slept through.
                    if (running) wait(FRAME_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public void pauseThread() {
        paused = true;
    }

    public synchronized void resumeThread() {
        paused = false;
        notifyAll();
    }

    public synchronized void stopThread() {
        running = false;
        notifyAll();
    }

    public boolean isPaused() {
        return paused;
    }
}
