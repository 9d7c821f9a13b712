import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Adapter that hands every focus loss to the calculator's single edtFocusLost handler.
 */
final class LoTimeFocusListener extends FocusAdapter {
  final gwCalculator calculator;

  LoTimeFocusListener(gwCalculator calculator) {
    // keeps the calculator so that focusLost() can call calculator.edtFocusLost()
    this.calculator = calculator;
  }

  public void focusLost(FocusEvent evt) {
    this.calculator.edtFocusLost(evt);
  }
}
