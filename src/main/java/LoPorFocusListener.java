/*
 * Forwards focus loss on the minimum-porosity field to the calculator's edtFocusLost, which
 * recomputes every output.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class LoPorFocusListener extends FocusAdapter {

    final gwCalculator calculator;

    LoPorFocusListener (gwCalculator calculator) {
        this.calculator = calculator;
    }

    public void focusLost(FocusEvent evt) {
        calculator.edtFocusLost(evt);
    }
}
