import com.movaya.M123456;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDletStateChangeException;

public class Baseball2008 extends M123456 {
    private Screen gameScreen;
    private Display display;

    protected void startApp_123456() throws MIDletStateChangeException {
        // Restarting after a pause must not start the screen a second time.
        if (!gameScreen.started) {
            Screen.startThread();
        }
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        notifyDestroyed();
    }

    protected void pauseApp() {
        gameScreen.requestPause();
    }

    public void constructor_123456() {
        display = Display.getDisplay(this);
        // Created before the screen, whose setup may depend on it.
        new GameStore();
        gameScreen = new Screen(this);
        display.setCurrent(gameScreen);
    }

    protected final void startApp() throws MIDletStateChangeException {
        // startApp always goes through tryNBuy_123456, which is given the real start step to call.
        tryNBuy_123456();
    }
}
