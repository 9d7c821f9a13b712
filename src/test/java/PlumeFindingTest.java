/*
 * Tests the first phase of the game: the starting state, adding and resampling observation wells
 * and what they cost, refusals when the balance is too low, the ruler, the switch to remediation
 * once the plume is found, and the data-table button.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.Test;

/** The start, observation wells, the ruler, finding the plume, the data table. */
public class PlumeFindingTest extends GameHarness {

    @Test
    public void freshStart() {
        assertTrue(log().contains("No previous state found; fresh start..."));
        assertEquals(0, game.Phase);
        assertEquals(50000, game.getBalance());
        assertTrue(model().getFormattedDate().startsWith("Aug 26, 2002"));
    }

    @Test
    public void observationWellIsSampledAndResampled() throws Exception {
        // Installing a well costs 5000 (50000 to 45000) and fills row 0 of the table with the
        // well's number and coordinates.
        assertEquals(Arrays.asList("Adding a well"), click(510, 950, YES));
        assertEquals(45000, game.getBalance());
        assertTrue(log().contains("Observation well number 1 installed and sampled"));
        assertEquals(Arrays.asList("1", "510.0", "950.0"), Arrays.asList(gwTutor.tblObsData.getValueAt(0, 0),
            gwTutor.tblObsData.getValueAt(0, 3), gwTutor.tblObsData.getValueAt(0, 4)));
        assertTrue(gwTutor.frmObsData.isShowing());

        // A second click on the same spot resamples that well for 1000 (45000 to 44000) and adds
        // row 1 under the same well number.
        assertEquals(Arrays.asList("Resampling a well"), click(510, 950, YES));
        assertEquals(44000, game.getBalance());
        assertEquals("1", gwTutor.tblObsData.getValueAt(1, 0));
        assertTrue(log().contains("Observation well number 1 resampled"));
    }

    @Test
    public void wellsAreRefusedBelowTheirCost() throws Exception {
        set(game, "Balance", 4000);
        // 4000 is below the 5000 install cost, so a second dialog refuses the well.
        assertEquals(Arrays.asList("Adding a well", "Little problem"), click(510, 950, YES));
        set(game, "Balance", 50000);
        click(510, 950, YES);
        set(game, "Balance", 500);
        // 500 is below the 1000 resample cost; the refusal leaves the balance, the single well and
        // the empty row 1 untouched.
        assertEquals(Arrays.asList("Resampling a well", "Little problem"), click(510, 950, YES));
        assertEquals(500, game.getBalance());
        assertEquals(1, model().ObsWells.size());
        assertEquals("", gwTutor.tblObsData.getValueAt(1, 0));
    }

    @Test
    public void rulerMeasuresInFeet() throws Exception {
        // No release is sent, so the ruler keeps its length: from (100, 100) to (400, 500) is 300
        // ft across and 400 ft up, 500 ft in all, within 3 ft for pixel rounding.
        act(() -> {
            mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, at(100, 100));
            mouse(java.awt.event.MouseEvent.MOUSE_DRAGGED, at(400, 500));
        });
        assertEquals(500, ((gwRuler) get(map, "ruler")).getLength(), 3);
    }

    @Test
    public void findingThePlumeOpensRemediation() throws Exception {
        findPlume();
        // Finding the plume replaces the 50000 budget with 1000000 and writes the rollback file.
        assertEquals(1000000, game.getBalance());
        assertTrue(new File("gwRollback.dat").exists());
        assertTrue(shownFrame("Fabulous!") != null);
        assertTrue(log().contains("Plume found on"));
        assertTrue(find(game, JButton.class, "Pump & Treat") != null);
    }

    @Test
    public void dataTableIsShown() throws Exception {
        assertTrue(!gwTutor.frmObsData.isShowing());
        press("Show data table");
        assertTrue(gwTutor.frmObsData.isShowing());
    }
}
