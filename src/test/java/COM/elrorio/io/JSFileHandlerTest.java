/*
 * Drives the real AWT file dialogs of JSFileHandler from a second thread while java.awt.Robot
 * types into them, and checks the returned path, the saved bytes and the behaviour on cancel.
 * show() starts each dialog call in a FutureTask and waits for a visible FileDialog; only then do
 * key() and type() send input. task.get() with a 10 s limit collects the result, or fails with a
 * timeout if the dialog never closed. The Robot is created lazily and shared by all later calls.
 */
package COM.elrorio.io;

import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Picking and saving files through the dialogs. Runs under xvfb-run, where the JDK shows
 * GTK's file chooser at the top left of the screen; java.awt.Robot answers it.
 */
public class JSFileHandlerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    Robot robot;

    void key(int code, boolean control)
    {
        // Ctrl is held around the key, so key(VK_A, true) sends Ctrl+A.
        if (control) robot.keyPress(KeyEvent.VK_CONTROL);
        robot.keyPress(code);
        robot.keyRelease(code);
        if (control) robot.keyRelease(KeyEvent.VK_CONTROL);
    }

    /** types a path of letters, digits, '/', '.' and '-' */
    void type(String text)
    {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Other characters are upper-cased only to find their key code, and are pressed
            // without Shift.
            key(c == '/' ? KeyEvent.VK_SLASH : c == '.' ? KeyEvent.VK_PERIOD
                : c == '-' ? KeyEvent.VK_MINUS
                : KeyEvent.getExtendedKeyCodeForChar(Character.toUpperCase(c)), false);
        }
    }

    /** starts the dialog call and waits until the dialog shows */
    FutureTask show(Callable call) throws Exception
    {
        if (robot == null) {
            robot = new Robot();
            // Pauses 20 ms after each Robot event.
            robot.setAutoDelay(20);
        }
        FutureTask task = new FutureTask(call);
        new Thread(task).start();
        // Polls up to 100 times at 100 ms, so it waits at most about 10 s for the dialog to
        // appear.
        for (int wait = 0; wait < 100 && !dialogShowing(); wait++) {
            Thread.sleep(100);
        }
        // A visible window may not take keys yet, so it waits a further 1.5 s before any input is
        // sent.
        Thread.sleep(1500);
        return task;
    }

    static boolean dialogShowing()
    {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (windows[i] instanceof FileDialog && windows[i].isVisible()) return true;
        }
        return false;
    }

    void clickInside()
    {
        // (400, 300) lies inside a chooser placed at the top left of the screen.
        robot.mouseMove(400, 300);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    /** clicks into the Open dialog, then types the path into its Location field */
    void open(String path)
    {
        clickInside();
        type("/");
        // Ctrl+A then selects the "/" already in the field, so the typed path replaces it instead
        // of following it.
        robot.delay(300);
        key(KeyEvent.VK_A, true);
        type(path);
    }

    @Test
    public void picksAndSavesFiles() throws Exception
    {
        File picked = folder.newFile("picked.txt");
        FutureTask task = show(() -> JSFileHandler.getFilePathDialog());
        open(picked.getPath());
        key(KeyEvent.VK_ENTER, false);
        assertEquals(picked.getPath(), task.get(10, TimeUnit.SECONDS));

        File saved = new File(folder.getRoot(), "saved.txt");
        // é is U+00E9 and is expected on disk as the single byte 0xE9 (one byte per char), not as
        // two UTF-8 bytes.
        task = show(() -> JSFileHandler.saveFileDialog("default.txt", "caf\u00e9"));
        // Selects the suggested name so the typed absolute path replaces it.
        key(KeyEvent.VK_A, true);
        type(saved.getPath());
        key(KeyEvent.VK_ENTER, false);
        // The call answers its default name, not the path chosen in the dialog.
        assertEquals("default.txt", task.get(10, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {'c', 'a', 'f', (byte) 0xe9}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void cancelledDialogsGiveNullAndSaveNothing() throws Exception
    {
        FutureTask task = show(() -> JSFileHandler.getFilePathDialog());
        clickInside();
        key(KeyEvent.VK_ESCAPE, false);
        assertNull(task.get(10, TimeUnit.SECONDS));

        task = show(() -> JSFileHandler.saveFileDialog("default.txt", "data"));
        key(KeyEvent.VK_ESCAPE, false);
        assertNull(task.get(10, TimeUnit.SECONDS));
        // On cancel, FileDialog's directory and file are null, and string concatenation of the two
        // gives "nullnull", so this checks nothing was written under that name.
        assertFalse(new File("nullnull").exists());
    }

    @Test
    public void filenameIsTheLastPartOfThePath()
    {
        assertEquals("b.txt", JSFileHandler.getFilenameFromPath("/home/a/b.txt"));
        // A trailing '/' is passed over, so "/home/a/" gives "a", while "/" alone gives itself.
        assertEquals("a", JSFileHandler.getFilenameFromPath("/home/a/"));
        assertEquals("b.txt", JSFileHandler.getFilenameFromPath("b.txt"));
        assertEquals("/", JSFileHandler.getFilenameFromPath("/"));
    }
}
