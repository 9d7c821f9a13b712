/*
 * Drives the gwTutor game from JUnit 4 tests through its real Swing components. Each test gets a
 * new game, built on the event thread after three data files in the working directory are deleted,
 * and every window is disposed afterwards. Button presses, text entry and map clicks all go
 * through act, which runs the step on the event thread while the test thread watches for modal
 * dialogs and answers them in order. Map positions in feet become pixels from layout fields that
 * gwMapPanel fills while painting, so start forces a paint first. Private fields of the game and
 * model are read and written by reflection.
 */
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Starts gwTutor as main() does, in a clean working directory, and plays it through its
 *  buttons, its map panel and the dialogs it opens. */
public abstract class GameHarness {
    /**
     * Both are handed to JOptionPane.setValue as the chosen option; as JOptionPane constants they
     * hold the same value, so either one confirms a dialog.
     */
    static final int YES = JOptionPane.YES_OPTION, OK = JOptionPane.OK_OPTION;
    protected gwTutor game;
    protected gwMapPanel map;

    @Before
    public void freshGame() throws Exception {
        // Deleting these makes the game find no previous state; delete returns false for a file
        // that is absent, and that result is ignored.
        for (String f : new String[] {"gwStatus.dat", "gwRollback.dat", "gwActionLog.txt"}) {
            new File(f).delete();
        }
        start();
    }

    @After
    public void closeWindows() throws Exception {
        // Disposing every window, dialogs and data frames included, keeps a later test from
        // finding or answering leftover windows; exitSavesAndRestartRestores also calls it partway
        // through, before start.
        onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    protected void start() throws Exception {
        // The game is built on the event thread, and its map panel is then found by walking the
        // game's component tree.
        onEdt(() -> game = new gwTutor());
        map = find(game, gwMapPanel.class, null);
        // Painting now fills the scale and margin fields that at() reads, so the first map click
        // already lands on the intended pixel.
        onEdt(() -> map.paintImmediately(0, 0, map.getWidth(), map.getHeight()));
    }

    protected static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run; a modal dialog opened by r would block it as well, which is why
        // steps that may open dialogs go through act instead.
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs the action on the event thread, answering each dialog it opens with the next answer
     *  (a File for a file chooser; CANCEL_OPTION once they run out); returns the dialogs' titles. */
    protected static List<String> act(Runnable action, Object... answers) throws Exception {
        List<String> titles = new ArrayList<>();
        Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
        AtomicReference<Throwable> done = new AtomicReference<>();
        // A fresh Throwable is the success marker: done stays null while the action runs, holds ok
        // after a normal return, and holds the thrown error otherwise.
        Throwable ok = new Throwable();
        // invokeLater rather than invokeAndWait lets this thread keep polling while a modal dialog
        // holds the action inside the event thread.
        SwingUtilities.invokeLater(() -> {
            try { action.run(); done.set(ok); } catch (Throwable t) { done.set(t); }
        });
        // Two minutes of wall time, after which the test fails and reports the dialog titles seen
        // so far.
        long end = System.currentTimeMillis() + 120000;
        while (done.get() == null) {
            if (System.currentTimeMillis() > end) fail("still running; dialogs so far: " + titles);
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) continue;
                JOptionPane pane = find(w, JOptionPane.class, null);
                JFileChooser chooser = find(w, JFileChooser.class, null);
                Object target = pane != null ? pane : chooser;
                // The identity set answers each pane or chooser once, so one that is still closing
                // is not answered again on the next 20 ms poll; windows holding neither are
                // skipped.
                if (target == null || !answered.add(target)) continue;
                // The answer index is the count of dialogs answered so far: with answers (YES,
                // OK), the first dialog gets YES, the second OK and any third CANCEL_OPTION.
                Object answer = titles.size() < answers.length ? answers[titles.size()] : JOptionPane.CANCEL_OPTION;
                titles.add(((JDialog) w).getTitle());
                // The answer is applied on the event thread, where the modal dialog's own event
                // loop dispatches it; setting a JOptionPane's value closes the dialog that showed
                // it, and approveSelection closes the chooser.
                SwingUtilities.invokeLater(() -> {
                    if (pane != null) {
                        pane.setValue(answer);
                    } else {
                        chooser.setSelectedFile((File) answer);
                        chooser.approveSelection();
                    }
                });
            }
            Thread.sleep(20);
        }
        // An error thrown by the action is rethrown here as the cause, so failures on the event
        // thread fail the test.
        if (done.get() != ok) throw new AssertionError("failed on the event thread", done.get());
        return titles;
    }

    /** The first component of the type (and, when text is given, showing that text) inside c. */
    @SuppressWarnings("unchecked")
    protected static <T> T find(Container c, Class<T> type, String text) {
        // Depth-first in component order: a container's children are searched before its later
        // siblings.
        for (Component k : c.getComponents()) {
            // && binds before ||, so with text null any instance matches; with text given, the
            // component must be showing and is read as an AbstractButton, so text only suits
            // button types.
            if (type.isInstance(k) && (text == null || k.isShowing()
                    && text.equals(((AbstractButton) k).getText()))) {
                return (T) k;
            }
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    protected static Frame shownFrame(String title) {
        // Returns the first showing frame whose title matches exactly, or null; dialogs are not
        // frames and are never searched.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && title.equals(f.getTitle())) return f;
        }
        return null;
    }

    protected List<String> press(String text, Object... answers) throws Exception {
        // Only a showing button with that exact text counts, so a button hidden in the current
        // phase makes the assertion fail.
        AbstractButton b = find(game, AbstractButton.class, text);
        assertTrue(text + " is not shown", b != null);
        return act(b::doClick, answers);
    }

    protected void type(String text) throws Exception {
        // Always the first text field in the game's component tree.
        onEdt(() -> find(game, JTextField.class, null).setText(text));
    }

    protected List<String> enter(String text, Object... answers) throws Exception {
        type(text);
        // Firing the field's action event reaches the same listeners that pressing Enter would.
        return act(find(game, JTextField.class, null)::postActionEvent, answers);
    }

    /** The map pixel of a point given in feet east and north, as gwMapPanel.paint lays it out. */
    protected Point at(double xft, double yft) {
        // Worked example: with xyScale 0.5 and yMargin 10, yft 950 gives 10 + round(50 × 0.5) =
        // 35, so larger north values sit higher on screen.
        double s = (Double) get(map, "xyScale");
        return new Point((Integer) get(map, "xMargin") + (int) Math.round(xft * s),
            (Integer) get(map, "yMargin") + (int) Math.round((1000 - yft) * s));
    }

    protected void mouse(int id, Point p) {
        // dispatchEvent hands the event to the panel's listeners at once; callers run this inside
        // act so that it happens on the event thread. Modifiers 0, one click, left button.
        map.dispatchEvent(new MouseEvent(map, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false,
            MouseEvent.BUTTON1));
    }

    protected List<String> click(double xft, double yft, Object... answers) throws Exception {
        Point p = at(xft, yft);
        // Pressed, released and clicked at the same pixel, in the order a real click produces
        // them.
        return act(() -> {
            mouse(MouseEvent.MOUSE_PRESSED, p);
            mouse(MouseEvent.MOUSE_RELEASED, p);
            mouse(MouseEvent.MOUSE_CLICKED, p);
        }, answers);
    }

    protected List<String> drag(double x1, double y1, double x2, double y2, Object... answers) throws Exception {
        Point p = at(x1, y1), q = at(x2, y2);
        // A single drag step straight to the end point, then release there.
        return act(() -> {
            mouse(MouseEvent.MOUSE_PRESSED, p);
            mouse(MouseEvent.MOUSE_DRAGGED, q);
            mouse(MouseEvent.MOUSE_RELEASED, q);
        }, answers);
    }

    protected gwFlowModel model() {
        // gwFM is read by reflection on every call, so the result is whatever model the game holds
        // now, including one replaced by Start over.
        return (gwFlowModel) get(game, "gwFM");
    }

    protected String log() {
        return game.gwAL.getText();
    }

    /** Map feet of the centre of the model cell that holds the most plume particles. */
    protected double[] plumeCentre() {
        // Particles are binned into 20-foot squares by truncating x and y; the array allows
        // indices 0 to 51.
        int[][] n = new int[52][52];
        // Starting at (1, 1) means that with no particles the result is (10, 10).
        int bi = 1, bj = 1;
        for (Object o : model().Particles) {
            gwParticle p = (gwParticle) o;
            int i = (int) (p.x / 20), j = (int) (p.y / 20);
            // Only a strictly higher count moves the best cell, so on a tie the cell that reached
            // that count first wins.
            if (++n[i][j] > n[bi][bj]) { bi = i; bj = j; }
        }
        return new double[] {(bi - 0.5) * 20, (bj - 0.5) * 20};
    }

    /** Samples wells in the middle of the plume until the game declares it found (phase 1). */
    protected void findPlume() throws Exception {
        // At most six wells; the loop stops as soon as the game leaves phase 0, and the centre is
        // recomputed on each pass.
        for (int i = 0; i < 6 && game.Phase == 0; i++) {
            double[] c = plumeCentre();
            click(c[0], c[1], YES);
        }
        assertTrue("plume not found", game.Phase == 1);
    }

    /** From phase 1: a 10 gpm pump & treat design, extraction well in the plume, submitted. */
    protected double[] installPumpAndTreat() throws Exception {
        press("Pump & Treat");
        double[] c = sitePumpAndTreat();
        press("Submit", YES);
        return c;
    }

    /** From phase 2: enters 10 gpm, sites the extraction well in the plume and the injection well. */
    protected double[] sitePumpAndTreat() throws Exception {
        double[] c = plumeCentre();
        type("10");
        press("Next>>");
        // Extraction well at the plume cell; OK dismisses the dialog that this click opens.
        click(c[0], c[1], OK);
        press("Next>>");
        click(910, 90, OK);
        return c;
    }

    protected static Object get(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionErrors, so tests need not declare checked
            // exceptions for them.
            throw new AssertionError(e);
        }
    }

    protected static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object o, String name) throws NoSuchFieldException {
        // Searches the runtime class and then each superclass, so inherited private fields are
        // found; the NoSuchFieldException from the class with no superclass ends the search.
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
