/*
 * Gives wallpaper engines a redraw loop: a FrameEngine subclass sets fps and implements drawFrame,
 * and the engine posts a runner to its own Handler that draws and then re-posts itself while the
 * wallpaper is visible. Visibility changes, surface destruction and engine destruction all go
 * through onVisibilityChanged, which is the one place that starts or stops the loop.
 */
package zendarel.saibabalivewallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class AbstractWallpaperService extends WallpaperService {

    /**
     * Calls drawFrame again and again, fps times a second, while the wallpaper is visible.
     */
    protected abstract class FrameEngine extends Engine {
        /**
         * Frames per second; it must be above zero before the wallpaper turns visible, because the
         * delay is 1000 / fps in whole milliseconds, so 20 gives 50 ms and 30 gives 33 ms.
         */
        protected int fps;
        private boolean visible;
        /**
         * Bound to the looper of the thread that builds the engine, so frameRunner and drawFrame
         * run on that thread.
         */
        private final Handler handler = new Handler();
        private final Runnable frameRunner = new Runnable() {
            public void run() {
                drawFrame();
                // Checked after drawing, so once visibility turns false the frame already running
                // still finishes but nothing is queued after it.
                if (visible) {
                    handler.postDelayed(this, 1000 / fps);
                }
            }
        };

        protected abstract void drawFrame();

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Removing first keeps a single chain of frames; two visible calls in a row would
            // otherwise each post a runner and double the rate.
            handler.removeCallbacks(frameRunner);
            if (visible) {
                handler.post(frameRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Goes through the visibility path to clear queued frames, so no further drawFrame is
            // posted for a surface that is gone.
            onVisibilityChanged(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            onVisibilityChanged(false);
        }
    }
}
