/*
 * Forwards the calculator frame's window-closing event to its exitForm method; the frame registers
 * it in initComponents.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

    final gwCalculator calculator;

    WindowCloseListener (gwCalculator calculator) {
        this.calculator = calculator;
    }

    public void windowClosing(WindowEvent evt) {
        calculator.exitForm(evt);
    }
}
