package pack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/**
 * Starts a MIDlet in MicroEmulator without a window and takes its canvas from the display. The
 * host's event thread is held while a test runs, so the test alone sends key, pointer and paint
 * calls, and the MIDlet's endless repaint loop waits.
 */
final class Host {

    private static Host current;

    final MIDlet midlet;

    final MIDletAccess access;

    final Canvas canvas;

    private final DisplayAccess display;

    private final Image screen;

    private final Graphics graphics;

    private final Field dispatcherField;

    private final Object dispatcher;

    private final CountDownLatch release = new CountDownLatch(1);

    private Host(MIDlet midlet) throws Exception {
        this.midlet = midlet;
        this.access = MIDletBridge.getMIDletAccess(midlet);
        this.display = this.access.getDisplayAccess();
        this.dispatcherField = Display.class.getDeclaredField("eventDispatcher");
        this.dispatcherField.setAccessible(true);
        this.dispatcher = this.dispatcherField.get(this.display.getDisplay());
        hold();
        this.canvas = (Canvas) this.display.getCurrent();
        this.screen = Image.createImage(this.canvas.getWidth(), this.canvas.getHeight());
        this.graphics = this.screen.getGraphics();
    }

    static Host start(String midletClass, int width, int height) throws Exception {
        Host previous = current;
        if (previous != null) {
            // starting a MIDlet destroys the one before, which takes its event thread's lock
            previous.release();
        }
        Headless.main(new String[] {"--resizableDevice", "" + width, "" + height, "--appclassloader", "system", midletClass});
        if (previous != null) {
            // the old MIDlet's endless repaint loop then waits for good, on a dispatcher of its own
            EventDispatcher parked = new EventDispatcher();
            lock(parked, new CountDownLatch(1), new CountDownLatch(1));
            previous.dispatcherField.set(previous.display.getDisplay(), parked);
        }
        current = new Host(MIDletBridge.getCurrentMIDlet());
        return current;
    }

    /**
     * Waits until the event thread runs a call of ours, so the canvas is shown and no paint is
     * under way, and takes the event thread's lock before letting it go on.
     */
    private void hold() throws Exception {
        final CountDownLatch running = new CountDownLatch(1);
        final CountDownLatch held = new CountDownLatch(1);
        this.display.getDisplay().callSerially(new Runnable() {
            public void run() {
                running.countDown();
                await(held);
            }
        });
        running.await();
        lock(this.dispatcher, held, this.release);
    }

    /**
     * Lets the host run on by itself.
     */
    void release() {
        this.release.countDown();
    }

    private static void lock(final Object dispatcher, final CountDownLatch held, final CountDownLatch release) throws InterruptedException {
        Thread holder = new Thread() {
            public void run() {
                synchronized (dispatcher) {
                    held.countDown();
                    await(release);
                }
            }
        };
        holder.setDaemon(true);
        holder.start();
        held.await();
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
        }
    }

    void paint(int frames) {
        for (int i = 0; i < frames; i++) {
            this.display.paint(this.graphics);
        }
    }

    /**
     * The colour the last paint left at (x, y).
     */
    int pixel(int x, int y) {
        int[] rgb = new int[1];
        this.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * Calls the canvas's own event method, as the event thread does; name is keyPressed,
     * keyReleased, pointerPressed, pointerDragged or pointerReleased.
     */
    void send(String name, int... values) {
        Class[] types = new Class[values.length];
        Object[] args = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            types[i] = int.class;
            args[i] = Integer.valueOf(values[i]);
        }
        try {
            Method method = Canvas.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(this.canvas, args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A key held for one frame.
     */
    void key(int keyCode) {
        send("keyPressed", keyCode);
        paint(1);
        send("keyReleased", keyCode);
    }

    /**
     * A touch held for one frame at one point.
     */
    void tap(int x, int y) {
        send("pointerPressed", x, y);
        paint(1);
        send("pointerReleased", x, y);
    }

    int action(int gameAction) {
        return this.canvas.getKeyCode(gameAction);
    }
}
