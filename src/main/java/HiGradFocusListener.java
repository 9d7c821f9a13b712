/*
 * Forwards focus loss on the maximum-gradient field to the calculator's edtFocusLost, which
 * recomputes every output.
 */
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class HiGradFocusListener extends FocusAdapter {

    final gwCalculator calculator;

    HiGradFocusListener (gwCalculator calculator) {
        this.calculator = calculator;
    }

    public void focusLost(FocusEvent evt) {
        calculator.edtFocusLost(evt);
    }
}
