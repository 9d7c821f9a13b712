/*
 * Forwards focus loss on the minimum-gradient field to the calculator's edtFocusLost, which
 * recomputes every output.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class LoGradFocusListener extends FocusAdapter {

    final gwCalculator calculator;

    LoGradFocusListener (gwCalculator calculator) {
        this.calculator = calculator;
    }

    public void focusLost(FocusEvent evt) {
        calculator.edtFocusLost(evt);
    }
}
