import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen shown at start (mode 0) and before exiting.
 */
public final class SplashScreen extends BaseScreen {

    /**
     * Main logo.
     */
    private Image titleImage;

    private Image copyrightImage;

    private Image urlImage;

    private int mode;

    public SplashScreen(int mode) {
        this.mode = mode;

        BaseScreen.timer = 0;
    }

    /**
     * Screen polls this every frame even when no key is pressed, so timer counts frames. The
     * post-increment returns 0 while the old value is 0..20, so the 22nd call returns the action.
     * timer is shared static state that the constructor resets.
     */
    public final int handleKey(int key) {
        if (BaseScreen.timer++ <= 20) {
        } else if (mode == 0) {
            // Move to the next theme after 20 ticks.
            return 1;
        } else {
            return 13;
        }

        return 0;
    }

    public final void draw() {
        if (mode == 0) {
            UiRenderer.fillRectColor(0, 0, Screen.screenWidth,
                    Screen.screenHeight, 0xffffff);
            UiRenderer.drawImageWithAnchor(titleImage, Screen.screenWidth / 2,
                    Screen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            int fillColor = 0;
            UiRenderer.fillRectColor(0, 0, Screen.screenWidth,
                    Screen.screenHeight, fillColor);
            UiRenderer.drawImageWithAnchor(urlImage, Screen.screenWidth / 2,
                    Screen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            UiRenderer.drawImageWithAnchor(copyrightImage, Screen.screenWidth / 2,
                    Screen.screenHeight - 3, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public final void release() {
        // Delete images in memory.
        if (titleImage != null) {
            titleImage = null;
        }

        if (copyrightImage != null) {
            copyrightImage = null;
        }

        if (urlImage != null) {
            urlImage = null;
        }
    }

    public final void init() {
        // Load the images for this mode.
        try {
            if (mode == 0) {
                titleImage = Image.createImage("/ci.png");
            } else {
                copyrightImage = Image.createImage("/copyright.png");
                urlImage = Image.createImage("/url.png");
            }
        } catch (IOException e) {
            e.toString();
        }
    }

    /**
     * Nothing to update for this theme.
     */
    final void update() {
    }
}
