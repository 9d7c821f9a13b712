/*
 * Plays each remediation design from the plume-found phase through to submission and checks the
 * phase, the installed wells or wall, and the balance. It also steps time with Keep going, rolls
 * back with Go back, runs the flow model directly against a wall, and drives both game-over
 * choices.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Pump & treat, ISRM, the barrier, stepping time, game over. */
public class RemediationTest extends GameHarness {

    @Test
    public void pumpAndTreatIsInstalledAndRunsAWeek() throws Exception {
        findPlume();
        installPumpAndTreat();
        assertTrue(model().FlowLines.size() > 0);
        assertEquals(50, game.Phase);
        // The extraction and the injection well are both installed.
        assertEquals(2, model().InstalledPumpingWells.size());
        // The balance falls from 1000000 by 87000 and 40000, 127000 in all.
        assertEquals(1000000 - 87000 - 40000, game.getBalance());
        assertTrue(log().contains("New remediation design run for a week"));
    }

    @Test
    public void pumpAndTreatRefusesBadRatesAndExcessInjection() throws Exception {
        findPlume();
        press("Pump & Treat");
        // 25 is refused on Next and the word ten on Enter, and the game stays in phase 2.
        type("25");
        assertEquals(Arrays.asList("Invalid pumping rate"), press("Next>>"));
        assertEquals(Arrays.asList("Invalid pumping rate"), enter("ten"));
        assertEquals(2, game.Phase);

        sitePumpAndTreat();
        ((gwPumpingWell) model().ProposedPumpingWells.get(1)).Q = -15;
        assertEquals(Arrays.asList("Remediation Design"), press("Submit"));
        assertTrue(log().contains("total injection exceeds total extraction"));
        assertEquals(4, game.Phase);
        assertEquals(0, model().InstalledPumpingWells.size());
    }

    @Test
    public void isrmWellsAreAddedDeletedAndInstalled() throws Exception {
        findPlume();
        double[] c = plumeCentre();
        press("ISRM");
        // The first click on a spot adds a proposed ISRM well, a second click there deletes it,
        // and a third adds it again before Submit.
        assertEquals(Arrays.asList("Adding an ISRM well"), click(c[0], c[1], YES));
        assertEquals(1, model().ProposedISRMWells.size());
        assertEquals(Arrays.asList("Deleting an ISRM well"), click(c[0], c[1], YES));
        assertEquals(0, model().ProposedISRMWells.size());
        click(c[0], c[1], YES);
        press("Submit", YES);
        assertEquals(50, game.Phase);
        assertEquals(1, model().InstalledISRMWells.size());
    }

    @Test
    public void barrierIsDrawnAndInstalled() throws Exception {
        findPlume();
        press("Barrier");
        drag(300, 400, 300, 500);
        // Truncated once and reused in the cost check, so the 3 ft tolerance carries through: a
        // length of 100 expects 1000000 − 714300 − 6000 − 4500 = 275200.
        int length = (int) model().ProposedWall.getLength();
        assertEquals(100, length, 3);
        press("Submit", YES);
        assertEquals(50, game.Phase);
        assertTrue(model().InstalledWall != null);
        assertEquals(1000000 - 7143 * length - 6000 - 4500, game.getBalance());
    }

    @Test
    public void barrierTooLongToAffordIsDropped() throws Exception {
        findPlume();
        press("Barrier");
        // A 200 ft wall costs 7143 × 200 = 1428600 at the per-foot figure of the previous test,
        // more than the 1000000 balance, so Submit drops it and the game stays in phase 1.
        drag(300, 300, 300, 500);
        assertEquals(Arrays.asList("Remediation Design"), press("Submit"));
        assertTrue(log().contains("Can't afford to install barrier"));
        assertEquals(1, game.Phase);
        assertTrue(model().ProposedWall == null && model().InstalledWall == null);
    }

    @Test
    public void keepGoingStepsAWeekAndGoBackRollsBack() throws Exception {
        findPlume();
        press("Barrier");
        // A 50 ft wall keeps the cost low enough to leave money for a week.
        drag(300, 400, 300, 450);
        press("Submit", YES);
        double day = model().getDaysSinceDisc();
        int balance = game.getBalance();
        press("Keep going");
        // Keep going adds exactly 7 days and takes 4500.
        assertEquals(day + 7, model().getDaysSinceDisc(), 0);
        assertEquals(balance - 4500, game.getBalance());

        set(game, "Balance", 100);
        // With only 100 left the week is refused and the date stays put.
        assertEquals(Arrays.asList("Little problem"), press("Keep going"));
        assertEquals(day + 7, model().getDaysSinceDisc(), 0);

        // Go back returns to the state saved when the plume was found: phase 1, 1000000 and no
        // wall.
        press("Go back");
        assertEquals(1, game.Phase);
        assertEquals(1000000, game.getBalance());
        assertTrue(model().InstalledWall == null);
    }

    @Test
    public void advanceStopsParticlesAtTheWallAndKeepsEachOnItsOwnTrajectory() throws Exception {
        double front = 0;
        for (Object o : model().Particles) front = Math.max(front, ((gwParticle) o).x);
        // xw lies 15 ft east of the farthest particle; after 30 days some particles are held as
        // captives and every remaining one is still west of xw.
        double xw = front + 15;
        model().InstalledWall = new gwWall(xw, 0, xw, 1040);
        model().Advance(30);
        assertTrue(model().InstalledWall.Captives.size() > 0 && model().Particles.size() > 0);
        for (Object o : model().Particles) assertTrue(((gwParticle) o).x < xw);

        for (int i = 0; i < model().Particles.size(); i++) {
            // a trajectory starts with its own particle, which moves with it
            gwParticle p = model().getParticle(i);
            assertTrue(p.x == model().getTrajectory(i).xp(0) && p.y == model().getTrajectory(i).yp(0));
        }
    }

    @Test
    public void gameOverOffersRollBackAndNewGame() throws Exception {
        findPlume();
        // Zero mass remaining ends the game on the next display update: phase 60 and a Stupendous!
        // frame.
        model().setMassRemaining(0);
        onEdt(game::UpdateDisplay);
        assertEquals(60, game.Phase);
        assertTrue(shownFrame("Stupendous!") != null);
        // Roll Back returns to phase 1 with contaminant mass restored.
        press("Roll Back");
        assertEquals(1, game.Phase);
        assertTrue(model().getMassRemaining() > 0);

        model().setMassRemaining(0);
        onEdt(game::UpdateDisplay);
        // New Game returns to phase 0 and the 50000 budget.
        press("New Game");
        assertEquals(0, game.Phase);
        assertEquals(50000, game.getBalance());
    }
}
