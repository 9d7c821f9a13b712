/*
 * Tests the game's tools and the program's life cycle: the calculator, saving and copying the log,
 * starting over, saving state and reading it back into a new game, the pump and treat rate dialog,
 * help text that depends on the phase, and clicks on the map once a design is running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/** Calculator, log, start over, exit and restart, help, the pumping well plot. */
public class ProgramTest extends GameHarness {

    private gwCalculator calculator(String... entries) throws Exception {
        press("Calculator");
        gwCalculator calc = (gwCalculator) shownFrame("Calculator - Ground-water Tutor");
        // The inputs are filled in this order, as many as entries supplies, and edtHiPor's action
        // is then fired on the event thread so that the calculator computes.
        String[] names = {"edtBreakDate", "edtLoK", "edtHiK", "edtLoGrad", "edtHiGrad", "edtLoPor", "edtHiPor"};
        onEdt(() -> {
            for (int i = 0; i < entries.length; i++) field(calc, names[i]).setText(entries[i]);
            field(calc, "edtHiPor").postActionEvent();
        });
        return calc;
    }

    private static JTextField field(gwCalculator calc, String name) {
        return (JTextField) get(calc, name);
    }

    @Test
    public void calculatorUsesTheSimulationDate() throws Exception {
        // Advance(119) moves the date from Aug 26, 2002 to Dec 23, 2002: 5 days reach Aug 31, then
        // 30, 31 and 30 more reach Nov 30 at day 96, plus 23.
        model().Advance(119);
        gwCalculator calc = calculator("6/24/02", "200", "300", "0.0015", "0.0025", "28", "32");
        assertEquals("December 23, 2002", field(calc, "edtCurDate").getText());
        // The break date typed as 6/24/02 comes back written out.
        assertEquals("June 24, 2002", field(calc, "edtBreakDate").getText());
        String[] results = {"edtLoVel", "edtHiVel", "edtLoTime", "edtHiTime", "edtLoDistance", "edtHiDistance"};
        // The expected figures work out as K × gradient / (porosity / 100) and velocity × time:
        // 200 × 0.0015 / 0.32 = 0.9375, 300 × 0.0025 / 0.28 ≈ 2.68, 0.9375 × 156 = 146.25 and 2.68
        // × 182 = 487.50, where 182 is the days from June 24 to Dec 23.
        String[] expected = {"0.94", "2.68", "156", "182", "146.25", "487.50"};
        for (int i = 0; i < results.length; i++) assertEquals(expected[i], field(calc, results[i]).getText());
    }

    @Test
    public void calculatorLeavesVelocityBlankWithoutPorosity() throws Exception {
        // One porosity is left blank and the other is not a number; velocity and distance stay
        // empty, and the times are not checked.
        gwCalculator calc = calculator("6/24/02", "200", "300", "0.0015", "0.0025", "", "n/a");
        for (String name : new String[] {"edtLoVel", "edtHiVel", "edtLoDistance", "edtHiDistance"}) {
            assertEquals(name, "", field(calc, name).getText().trim());
        }
    }

    @Test
    public void logIsSavedAndCopied() throws Exception {
        File saved = new File("saved-log.txt").getAbsoluteFile();
        saved.delete();
        // Save log shows a file chooser, answered with the file, and then one more dialog,
        // answered with OK.
        assertEquals(2, press("Save log", saved, OK).size());
        assertEquals(log(), new String(Files.readAllBytes(saved.toPath())));
        assertEquals(Arrays.asList("PlumeBusters"), press("Copy log", OK));
        assertEquals(log(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    @Test
    public void startOverBeginsANewGame() throws Exception {
        click(510, 950, YES);
        gwFlowModel old = model();
        press("Start over");
        // Start over replaces the model object rather than clearing it.
        assertNotSame(old, model());
        assertEquals(0, model().ObsWells.size());
        assertEquals(50000, game.getBalance());
        assertEquals("", gwTutor.tblObsData.getValueAt(0, 0));
        assertTrue(log().contains("STARTING OVER"));
    }

    @Test
    public void exitSavesAndRestartRestores() throws Exception {
        click(510, 950, YES);
        // SaveState is private, so it is called by reflection, on the event thread, with 0.
        Method save = gwTutor.class.getDeclaredMethod("SaveState", int.class);
        save.setAccessible(true);
        onEdt(() -> { try { save.invoke(game, 0); } catch (ReflectiveOperationException e) { throw new AssertionError(e); } });
        String date = model().getFormattedDate();
        // Closing the windows and calling start without deleting any files makes the new game read
        // back what SaveState wrote.
        closeWindows();
        start();
        assertTrue(log().contains("Successfuly restored previous state and read existing log file."));
        assertTrue(log().contains("Observation well number 1 installed"));
        assertEquals(45000, game.getBalance());
        assertEquals(date, model().getFormattedDate());
        assertEquals(1, model().ObsWells.size());
        assertEquals("1", gwTutor.tblObsData.getValueAt(0, 0));
    }

    @Test
    public void pumpAndTreatDialogSubmitsARateOrCancels() throws Exception {
        // The dialog is shown directly, not through the game's buttons; its Submit button stays
        // disabled until a rate is entered and the field's action is fired.
        dlgPumpAndTreat dialog = new dlgPumpAndTreat(game);
        onEdt(() -> dialog.setVisible(true));
        JButton submit = find(dialog, JButton.class, "Submit");
        assertTrue(!submit.isEnabled());
        onEdt(() -> {
            JTextField rate = find(dialog, JTextField.class, null);
            rate.setText("10");
            rate.postActionEvent();
        });
        assertTrue(submit.isEnabled());
        onEdt(find(dialog, JButton.class, "Cancel")::doClick);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void helpExplainsTheCurrentPhase() throws Exception {
        assertEquals(Arrays.asList("PlumeBusters - Finding the plume"), press("Help"));
        // Phase is set directly, without playing up to it, to reach the other help text.
        game.Phase = 50;
        assertEquals(Arrays.asList("PlumeBusters - Moving along"), press("Help"));
    }

    @Test
    public void installedWellShowsItsRecoveryPlot() throws Exception {
        findPlume();
        double[] well = installPumpAndTreat();
        // After one more week, a click on the extraction well opens no dialog, only a plot frame.
        press("Keep going");
        assertEquals(Collections.emptyList(), click(well[0], well[1]));
        assertTrue(shownFrame("Cumulative Contaminant Mass Recovered") != null);
    }

    @Test
    public void clickAwayFromWellsInPhase50OpensNothing() throws Exception {
        findPlume();
        installPumpAndTreat();
        // In phase 50, a click away from the wells opens no dialog and proposes no pumping well.
        assertEquals(Collections.emptyList(), click(510, 950));
        assertEquals(0, model().ProposedPumpingWells.size());
    }
}
