/*
 * Stand-in for the try-and-buy wrapper that the game's MIDlet extends (the real one is a store's
 * library and cannot be had here). Its purchase answer is always "not bought": tryNBuy_123456()
 * shows a plain notice and does not start the game. No setting, property or start command
 * changes that answer. Once a real wrapper lets the game start, it calls constructor_123456()
 * once and then startApp_123456() on every start.
 */
package com.movaya;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class M123456 extends MIDlet implements CommandListener {

    public abstract void constructor_123456();

    protected abstract void startApp_123456() throws MIDletStateChangeException;

    protected void tryNBuy_123456() throws MIDletStateChangeException {
        Form notice = new Form("Not bought");
        notice.append("This game has not been bought, so it does not start.");
        notice.addCommand(new Command("Exit", Command.EXIT, 1));
        notice.setCommandListener(this);
        Display.getDisplay(this).setCurrent(notice);
    }

    public void commandAction(Command command, Displayable displayable) {
        notifyDestroyed();
    }
}
