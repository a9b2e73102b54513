/*
 * Runs a live wallpaper that, each frame, draws the chosen background scaled to the screen, then
 * optionally two copies of a flower image falling down the screen and a blinking light overlay.
 * Settings come from the default SharedPreferences: onCreate reads them once, and the change
 * listener keeps the fields in step afterwards. The surface callbacks record the screen size and
 * rescale the flower, and this has to happen before frames are drawn, because every bitmap is
 * scaled to that size.
 */
package zendarel.saibabalivewallpaper;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class SaiBabaLiveWallpaper extends AbstractWallpaperService {

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new LiveEngine();
    }

    /**
     * Holds all drawing state for one wallpaper instance; the preference listener and the drawing
     * code share these fields.
     */
    class LiveEngine extends FrameEngine implements SharedPreferences.OnSharedPreferenceChangeListener {

        Paint antiAliasPaint;
        int yOffset;
        int xOffset;
        int screenWidth;
        int screenHeight;
        boolean showLights;
        boolean showFlowers;

        private String flowerId;
        private int animationMode;

        private Bitmap flowerBitmap;
        private Bitmap lightBitmap1;
        private Bitmap lightBitmap2;
        private Bitmap lightBitmap3;
        private Bitmap backgroundBitmap;
        private float backgroundX = 0;

        int unusedCounter = 0;
        Resources resources = getResources();
        Paint defaultPaint = new Paint();

        int flowerY1; // Y-position of the first flower
        int flowerY2; // Y-position of the second flower
        int flowerX1;
        int flowerX2;

        /**
         * Used in pairs: indices 0 and 1 for animation mode 0, 2 and 3 for mode 1, and 4 and 5 for
         * any other mode.
         */
        int[] lightFrames = {R.drawable.onlight, R.drawable.offlight, R.drawable.rando,
                R.drawable.rando2, R.drawable.ran1, R.drawable.ran2};


        int[] backgroundImages = {R.drawable.sai_baba1, R.drawable.sai_baba2,
                R.drawable.sai_baba3, R.drawable.sai_baba4, R.drawable.sai_baba5, R.drawable.sai_baba6};

        /**
         * Each starts at the first frame of its own pair in lightFrames.
         */
        public int lightIndex1 = 0;
        public int lightIndex2 = 2;
        public int lightIndex3 = 4;


        public int lightCounter1 = 0;
        public int lightCounter2 = 2;
        public int lightCounter3 = 4;

        /**
         * The light counters reset when they reach 20 * cycleFactor, which is 160 with the default
         * of 8.
         */
        public int cycleFactor = 8;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            antiAliasPaint = new Paint();
            antiAliasPaint.setAntiAlias(true);


            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SaiBabaLiveWallpaper.this);
            // Registered here and unregistered in onDestroy, so settings changed while the
            // wallpaper runs reach this engine.
            prefs.registerOnSharedPreferenceChangeListener(this);

            // The list preferences store numbers as strings, so they are parsed here; a value that
            // is not a number throws NumberFormatException.
            fps = Integer.parseInt(prefs.getString("fps","50"));
            flowerId = prefs.getString("flower","0");


            animationMode = Integer.parseInt(prefs.getString("animation","0"));
            showLights = prefs.getBoolean("showlights" , true);
            showFlowers = prefs.getBoolean("showflowers", false);
        }
        @Override
        public void onDestroy() {
            PreferenceManager.getDefaultSharedPreferences(SaiBabaLiveWallpaper.this)
                    .unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }
        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            this.xOffset = xPixelOffset;
            this.yOffset = yPixelOffset;
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Only the five known keys are handled; any other key is ignored.
            if(key.equals("fps")){
                fps = Integer.parseInt(preferences.getString(key, "50"));
            }
            else if(key.equals("showlights")){
                showLights = preferences.getBoolean(key, true);
            }
            else if(key.equals("showflowers")){
                showFlowers = preferences.getBoolean(key, false);
            }
            else if(key.equals("flower")){
                flowerId = preferences.getString(key, "0");
                // The new flower is decoded and scaled at once, so the screen size must already be
                // set.
                loadFlower(flowerId);
            }
            else if(key.equals("animation")){
                animationMode = Integer.parseInt(preferences.getString(key, "0"));
            }
        }
        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The size comes from here, as the canvas locked in onSurfaceCreated may not be ready
            // and the surface may change size later, on rotation.
            screenWidth = width;
            screenHeight = height;
            // Rescales the flower to the new size, for example after a rotation.
            loadFlower(flowerId);
        }
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        System.out.println("Engine: onSurfaceCreate");

        // The canvas is locked only to read its size; it is posted again straight away without
        // drawing.
        try {
            Canvas canvas = holder.lockCanvas();
            screenHeight = canvas.getHeight();
            screenWidth = canvas.getWidth();

            flowerX1 = 0;
            flowerX2 = 0;
            flowerY1 = 0;
            // The second flower starts one screen height above the first, so between them the two
            // copies cover the whole height.
            flowerY2 = -screenHeight;

            loadFlower(flowerId);

            holder.unlockCanvasAndPost(canvas);
        }
        catch (Exception e) {

        }
    }

    /**
     * Recycles the previous flower bitmap, then decodes flower1 to flower4 for the ids "0" to "3"
     * and stretches it to the full screen size.
     */
    private void loadFlower(String flowerId){
        if(flowerBitmap!=null && !flowerBitmap.isRecycled()){
            flowerBitmap.recycle();
            flowerBitmap = null;
        }
        Bitmap temp = null;
        if(flowerId.equals("0")) {

            temp = BitmapFactory.decodeResource(SaiBabaLiveWallpaper.this.getResources(),
                    R.drawable.flower1);
        }
        else if(flowerId.equals("1")) {

            temp = BitmapFactory.decodeResource(SaiBabaLiveWallpaper.this.getResources(),
                    R.drawable.flower2);
        }
        else if(flowerId.equals("2")) {

            temp = BitmapFactory.decodeResource(SaiBabaLiveWallpaper.this.getResources(),
                    R.drawable.flower3);
        }

        else if(flowerId.equals("3")) {

            temp = BitmapFactory.decodeResource(SaiBabaLiveWallpaper.this.getResources(),
                    R.drawable.flower4);
        }


        // screenWidth and screenHeight must be positive here, so this depends on onSurfaceCreated
        // or onSurfaceChanged having set them first.
        flowerBitmap = Bitmap.createScaledBitmap(temp, screenWidth,
                screenHeight, true);
    }
        @Override
        protected void drawFrame() {
            // The canvas is posted in finally, so the surface is released even if drawScene
            // throws; lockCanvas gives null while no surface is ready.
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas canvas = null;

            try
            {
                canvas = holder.lockCanvas();
                if (canvas != null)
                {
                    drawScene(canvas);
                }
            }

            finally
            {
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
        }

        void drawScene(Canvas canvas) {
            canvas.save();
            canvas.drawColor(Color.BLACK);

            // The background is decoded and rescaled on every frame using
            // BackGround.selectedIndex, so a new choice shows on the next frame.
            backgroundBitmap = BitmapFactory.decodeResource(resources, backgroundImages[BackGround.selectedIndex], null);
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, screenWidth, screenHeight, true);

            canvas.drawBitmap(backgroundBitmap, backgroundX, 0, null);

            // Flowers move 5 px per frame and wrap to -screenHeight; with a height of 1000,
            // flowerY1 goes 0 to 1000 and resets to -1000 just as flowerY2 reaches 0, so they stay
            // one screen apart. They move even while hidden.
            flowerY1 = flowerY1+5;
            if(flowerY1>=screenHeight) flowerY1 = -screenHeight;

            flowerY2 = flowerY2+5;
            if(flowerY2>=screenHeight) flowerY2 = -screenHeight;

            if(showFlowers){
                canvas.drawBitmap(flowerBitmap,flowerX1, flowerY1, null);
                canvas.drawBitmap(flowerBitmap,flowerX2, flowerY2, null);
            }

            if(showLights){
                // Each mode shows a new frame every draw, alternating between the two images of
                // its pair.
                if(animationMode == 0){
                    lightBitmap1 = BitmapFactory.decodeResource(resources, lightFrames[lightIndex1], null);
                    lightBitmap1 = Bitmap.createScaledBitmap(lightBitmap1, screenWidth, screenHeight, true);
                    canvas.drawBitmap(lightBitmap1, 0, 0, null);

                    lightCounter1++;
                    if(lightCounter1==20*cycleFactor){
                        lightCounter1 = 0;
                    }
                    lightIndex1++;
                    // Index 2 is past mode 0's pair, so it wraps back to 0.
                    if(lightIndex1==2){
                        lightIndex1 = 0;
                    }

                }
                else if(animationMode ==1){
                    lightBitmap2 = BitmapFactory.decodeResource(resources, lightFrames[lightIndex2], null);
                    lightBitmap2 = Bitmap.createScaledBitmap(lightBitmap2, screenWidth, screenHeight, true);
                    canvas.drawBitmap(lightBitmap2, 0, 0, null);

                    lightCounter2++;
                    if(lightCounter2==20*cycleFactor){
                        lightCounter2 = 2;
                    }
                    lightIndex2++;
                    // Wraps within frames 2 and 3.
                    if(lightIndex2==4){
                        lightIndex2 = 2;
                    }
                }
                else{
                    lightBitmap3 = BitmapFactory.decodeResource(resources, lightFrames[lightIndex3], null);
                    lightBitmap3 = Bitmap.createScaledBitmap(lightBitmap3, screenWidth, screenHeight, true);
                    canvas.drawBitmap(lightBitmap3, 0, 0, null);

                    lightCounter3++;
                    if(lightCounter3==20*cycleFactor){
                        lightCounter3 = 4;
                    }
                    lightIndex3++;
                    if(lightIndex3==6){
                        lightIndex3 = 4;
                    }
                }
            }

            // Matches the save at the start of drawScene.
            canvas.restore();
        }
    }
}
