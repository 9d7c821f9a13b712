/*
 * Draws a Swing map of a 1020-by-1000-foot groundwater site, scaled to fit the panel, and turns
 * mouse input into actions on the flow model and tutor. paint works out the feet-to-pixel scale
 * and margins on every repaint. drawBaseMap then lays down plume particles, grid, river strip,
 * plume-path lines, head contours, pipeline, axes and legends, and paint draws wells, flowlines,
 * ruler, walls and pending observation markers over them. The mouse handlers convert pixels back
 * to feet and 20-foot grid cells using the xyScale, xMargin and yMargin left by the latest paint.
 * ActionMode, set from outside, chooses which handler acts, and the handlers change the shared
 * gwFM and gwTT state before asking for a redisplay.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Acts as its own mouse and mouse-motion listener; the constructor registers it, so each map
 * gesture reaches the handlers at the end of this class.
 */
public class gwMapPanel extends JPanel implements MouseListener, MouseMotionListener {

	private gwTutor gwTT;
	private gwFlowModel gwFM;

	/**
	 * pxWidth and pxHeight are cached by paint for the drag bounds checks. minMargin is the pixel
	 * margin kept on whichever axis limits the scale, and the other axis gets a centring margin.
	 */
	private int pxWidth, pxHeight, minMargin=70, xMargin, yMargin;

	/**
	 * The map spans 1020 feet east (51 cells of dX) by 1000 feet north (50 cells of dY). xyScale
	 * is pixels per foot, shared by both axes so the map keeps its aspect ratio.
	 */
	private double ftWidth=1020., ftHeight=1000., dX=20., dY=20., xyScale;

	/**
	 * Pipeline outline in map feet with y pointing north; the six x and y entries pair up by index
	 * and are filled as one polygon.
	 */
	private int nPipePts=6;
	private double[] xPipeLineFt = { 20., 20., 100., 90., 12., 12.};
	private double[] yPipeLineFt = {0., 452., 1000., 1000., 452., 0.};

	private double bx1 = 12., bx2 = 20., by1 = 412., by2 = 452.;

	/**
	 * Message type passed to the "Little problem" dialogs in addObservation.
	 */
	private int IM = JOptionPane.INFORMATION_MESSAGE;

	/**
	 * Selects the mouse behaviour: 0 shows a pumping-well plot, 1 samples or installs observation
	 * wells, 2 drags a ruler, 3 and 4 site extraction and injection wells, 30 toggles ISRM wells
	 * and 40 drags a wall.
	 */
	private int ActionMode;

	/**
	 * The crunch sign is shown while an observation is being recorded, and the congratulations
	 * sign appears once the tutor reports success.
	 */
	private gwCrunchSign gwCS = new gwCrunchSign ();
	private gwCongratsSign Congrats = new gwCongratsSign ();

	/**
	 * Null when no ruler is on screen; mousePressed creates it in mode 2, and a drag out of bounds
	 * or the mouse release clears it.
	 */
	private gwRuler ruler;

	/**
	 * While true, paint writes the proposed wall's length at its midpoint; a press or drag sets it
	 * and setProposedWall clears it on release.
	 */
	public boolean LabelProposedWall;

	/**
	 * Holds the tentative observation location, drawn as a green cross while the add-well
	 * confirmation dialog is open and cleared once it is answered.
	 */
	private Vector ProposedObsLocs;
	/**
	 * Every mouse handler here sets this to false, so the pipeline, "Break!" and plume-path labels
	 * disappear at the first mouse interaction.
	 */
	public boolean showBreakLabel;

	public gwMapPanel (gwTutor gwtt, gwFlowModel gwfm) {
		gwTT = gwtt;
		gwFM = gwfm;
		ActionMode = 0;
		setBackground (Color.white);
		this.addMouseListener (this);
		this.addMouseMotionListener (this);
		ruler = null;
		LabelProposedWall = false;
		ProposedObsLocs = new Vector ();
		showBreakLabel = true;
	}

	/**
	 * Only swaps the model reference; the display changes at the next repaint.
	 */
	public void setModel (gwFlowModel gwfm) {
		gwFM = gwfm;
	}

	public void setActionMode (int i) {
		ActionMode = i;
	}

	/**
	 * Recomputes the scale on every paint so the map follows panel resizes. Example: an 800x600
	 * panel gives xScale = 660/1020 ≈ 0.647 and yScale = 460/1000 = 0.46. The smaller one wins, so
	 * xyScale = 0.46, yMargin = 70 and xMargin = (800 − 469.2)/2 ≈ 165.
	 */
	public void paint (Graphics g) {
		super.paint (g);

		pxWidth = this.getWidth ();
		pxHeight = this.getHeight ();

		double xScale = (pxWidth - 2*minMargin) / ftWidth;
		double yScale = (pxHeight - 2*minMargin) / ftHeight;

		if (xScale < yScale) {
			xyScale = xScale;
			xMargin = minMargin;
			yMargin = (int) (0.5 * (pxHeight - ftHeight * xyScale));
		} else {
			xyScale = yScale;
			yMargin = minMargin;
			xMargin = (int) (0.5 * (pxWidth - ftWidth * xyScale));
		}

		// The base map is drawn first so wells, flowlines and walls paint over it.
		drawBaseMap (g);

		// draw green ows

		g.setColor (Color.green);
		Font oldFont = g.getFont ();
		g.setFont (new Font ("Serif", Font.BOLD, 11));
		FontMetrics fm = g.getFontMetrics ();
		Enumeration eow = gwFM.ObsWells.elements ();
		while (eow.hasMoreElements ()) {
			gwObsWell ow = (gwObsWell) eow.nextElement ();
			int ix = ow.ix;
			int jy = ow.jy;
			String owLab = ow.owID;
			// Wells sit at the centre of grid cell (ix, jy): cell 3 is (3 − 0.5) × 20 = 50 feet
			// east. y is flipped because screen y grows downward, so jy = 1 lands 990 feet down
			// from the top edge.
			int xpx = (int) ((ix - 0.5) * dX * xyScale);
			int ypx = (int) ((ftHeight - (jy - 0.5) * dY) * xyScale);
			Rectangle2D bounds = fm.getStringBounds (owLab, g);
			// Half the label's width and height, minus small pixel tweaks, centre the well ID on
			// the cell centre instead of starting it there.
			int xoff = (int) (bounds.getWidth () / 2.) - 1;
			int yoff = (int) (bounds.getHeight () / 2.) - 2;
			g.drawString (owLab, xMargin + xpx - xoff, yMargin + ypx + yoff);
		}

		// draw flowlines

		if (gwFM.FlowLines != null) {
			g.setColor (Color.black);
			Enumeration efl = gwFM.FlowLines.elements ();
			while (efl.hasMoreElements ()) {
				gwTrajectory traj = (gwTrajectory) efl.nextElement ();
				// Trajectory points are already in map feet and are joined point to point, so a
				// trajectory with a single point draws nothing.
				int x0 = xMargin + (int) (traj.xp (0) * xyScale);
				int y0 = yMargin + (int) ((ftHeight - traj.yp (0)) * xyScale);
				for (int j = 1; j < traj.npoints (); j++) {
					int x1 = xMargin + (int) (traj.xp (j) * xyScale);
					int y1 = yMargin + (int) ((ftHeight - traj.yp (j)) * xyScale);
					g.drawLine (x0, y0, x1, y1);
					x0 = x1;
					y0 = y1;
				}
			}
		}

		// draw installed pumping and injection wells

		Enumeration epw = gwFM.InstalledPumpingWells.elements ();
		while (epw.hasMoreElements ()) {
			gwPumpingWell pw = (gwPumpingWell) epw.nextElement ();
			int ix = pw.ix;
			int jy = pw.jy;
			String pwLab = pw.pwID;
			int xpx = (int) ((ix - 0.5) * dX * xyScale);
			int ypx = (int) ((ftHeight - (jy - 0.5) * dY) * xyScale);
			Rectangle2D bounds = fm.getStringBounds (pwLab, g);
			int xoff = (int) (bounds.getWidth () / 2.) - 1;
			int yoff = (int) (bounds.getHeight () / 2.) - 2;
			// Positive Q is drawn blue and negative red, matching the extraction and injection
			// colours in the legend drawn by drawBaseMap.
			if (pw.Q >= 0.)
				g.setColor (Color.blue);
			else
				g.setColor (Color.red);
			g.drawString (pwLab, xMargin + xpx - xoff, yMargin + ypx + yoff);
		}

		// draw proposed pumping and injection wells

		epw = gwFM.ProposedPumpingWells.elements ();
		while (epw.hasMoreElements ()) {
			gwPumpingWell pw = (gwPumpingWell) epw.nextElement ();
			int ix = pw.ix;
			int jy = pw.jy;
			String pwLab = pw.pwID;
			int xpx = (int) ((ix - 0.5) * dX * xyScale);
			int ypx = (int) ((ftHeight - (jy - 0.5) * dY) * xyScale);
			Rectangle2D bounds = fm.getStringBounds (pwLab, g);
			int xoff = (int) (bounds.getWidth () / 2.) - 1;
			int yoff = (int) (bounds.getHeight () / 2.) - 2;
			// Proposed wells use magenta for extraction and orange for injection, the same colours
			// as the PROPOSED legend lines.
			if (pw.Q >= 0.)
				g.setColor (new Color (255, 0, 255));
			else
				g.setColor (Color.orange);
			g.drawString (pwLab, xMargin + xpx - xoff, yMargin + ypx + yoff);
		}

		//  draw proposed ISRM wells

		Enumeration eiw = gwFM.ProposedISRMWells.elements ();
		while (eiw.hasMoreElements ()) {
			gwISRMWell iw = (gwISRMWell) eiw.nextElement ();
			double xft = iw.xft;
			double yft = iw.yft;
			double rc = iw.rc;
			String iwLab = iw.iwID;
			// ISRM wells store free coordinates in feet rather than cell indices, so no half-cell
			// centring is applied.
			int xpx = (int) (xft * xyScale);
			int ypx = (int) ((ftHeight - yft) * xyScale);
			Rectangle2D bounds = fm.getStringBounds (iwLab, g);
			int xoff = (int) (bounds.getWidth () / 2.) - 1;
			int yoff = (int) (bounds.getHeight () / 2.) - 2;
			g.setColor (Color.orange);
			g.drawString (iwLab, xMargin + xpx - xoff, yMargin + ypx + yoff);
			// The circle's radius is the well's rc in feet times the scale, centred on the well
			// position.
			int irc = (int) (rc * xyScale);
			g.drawOval (xMargin + xpx - irc, yMargin + ypx - irc, 2 * irc, 2 * irc);
		}

		//  draw installed ISRM wells

		eiw = gwFM.InstalledISRMWells.elements ();
		while (eiw.hasMoreElements ()) {
			gwISRMWell iw = (gwISRMWell) eiw.nextElement ();
			double xft = iw.xft;
			double yft = iw.yft;
			double rc = iw.rc;
			String iwLab = iw.iwID;
			int xpx = (int) (xft * xyScale);
			int ypx = (int) ((ftHeight - yft) * xyScale);
			Rectangle2D bounds = fm.getStringBounds (iwLab, g);
			int xoff = (int) (bounds.getWidth () / 2.) - 1;
			int yoff = (int) (bounds.getHeight () / 2.) - 2;
			g.setColor (Color.red);
			g.drawString (iwLab, xMargin + xpx - xoff, yMargin + ypx + yoff);
			int irc = (int) (rc * xyScale);
			g.drawOval (xMargin + xpx - irc, yMargin + ypx - irc, 2 * irc, 2 * irc);
		}

		// draw ruler

		if (ruler != null) {
			g.setColor (Color.black);
			ruler.draw (g);
		}

		//  draw proposed wall

		if (gwFM.ProposedWall != null) {
			// Wall coordinates are kept in a frame shifted by one cell, which is why dX and dY are
			// subtracted here. The mouse handlers add them back when they build the wall.
			int xStart = xMargin + (int) ((gwFM.ProposedWall.xStart - dX) * xyScale);
			int xEnd = xMargin + (int) ((gwFM.ProposedWall.xEnd - dX) * xyScale);	
			int yStart = yMargin + (int) ((ftHeight - (gwFM.ProposedWall.yStart - dY)) * xyScale);
			int yEnd = yMargin + (int) ((ftHeight - (gwFM.ProposedWall.yEnd - dY)) * xyScale);	
			g.setColor (Color.orange);
			g.drawLine (xStart, yStart, xEnd, yEnd);
			// A second line one pixel over doubles the stroke width.
			g.drawLine (xStart + 1, yStart + 1, xEnd + 1, yEnd + 1);
			if (LabelProposedWall) {
				g.setColor (Color.red);
				// The length is truncated to whole feet and drawn at the pixel midpoint of the
				// wall.
				g.drawString (((int) gwFM.ProposedWall.getLength ()) + " ft", (xStart+xEnd)/2, ((yStart+yEnd)/2));
			}
		}

		//  draw installed wall

		if (gwFM.InstalledWall != null) {
			int xStart = xMargin + (int) ((gwFM.InstalledWall.xStart - dX) * xyScale);
			int xEnd = xMargin + (int) ((gwFM.InstalledWall.xEnd - dX) * xyScale);	
			int yStart = yMargin + (int) ((ftHeight - (gwFM.InstalledWall.yStart - dY)) * xyScale);
			int yEnd = yMargin + (int) ((ftHeight - (gwFM.InstalledWall.yEnd - dY)) * xyScale);	
			g.setColor (Color.red);
			g.drawLine (xStart, yStart, xEnd, yEnd);
			g.drawLine (xStart + 1, yStart + 1, xEnd + 1, yEnd + 1);
		}

		// draw proposed adhoc observation points

		g.setColor (Color.green);
		Enumeration eol = ProposedObsLocs.elements ();
		while (eol.hasMoreElements ()) {
			gwObsLoc ol = (gwObsLoc) eol.nextElement ();
			// Each marker is a double-thickness cross about 12 pixels across, centred on the
			// location.
			int olpx = xMargin + (int) (ol.xft * xyScale);
			int olpy = yMargin + (int) ((ftHeight - ol.yft) * xyScale);
			g.drawLine (olpx - 5, olpy, olpx + 6, olpy);
			g.drawLine (olpx - 5, olpy + 1, olpx + 6, olpy + 1);
			g.drawLine (olpx, olpy - 5, olpx, olpy + 6);
			g.drawLine (olpx + 1, olpy - 5, olpx + 1, olpy + 6);
		}

		// Restores the colour and font so later painting by Swing is not left with this method's
		// settings.
		g.setColor (Color.black);
		g.setFont (oldFont);
	}

	/**
	 * Layers are drawn back to front: particles first, then grid, river, path lines and contours,
	 * with pipeline, frame, labels and legends on top.
	 */
	private void drawBaseMap (Graphics g) {

		// Plume

		if (gwTT.ShowPlume ()) {
			g.setColor (Color.black);
			Enumeration epart = gwFM.Particles.elements ();
			while (epart.hasMoreElements ()) {
				gwParticle part = (gwParticle) epart.nextElement ();
				// Particle positions use the same one-cell-shifted frame as walls and release
				// points.
				int x = xMargin + (int) ((part.x - dX) * xyScale);
				int y = yMargin + (int) ((ftHeight - (part.y - dY)) * xyScale);
				g.drawOval (x, y, 1, 1);
			}
		}

		// grid lines

		g.setColor (Color.lightGray);
		// Grid lines every five cells (100 feet), from 100 up to 1000; the edges at 0 and full
		// size are covered by the frame drawn later.
		for (double X = 5 * dX; X < ftWidth; X += 5 * dX) 
			g.drawLine (xMargin + (int) (X * xyScale), yMargin, xMargin + (int) (X * xyScale),
				yMargin + (int) (ftHeight * xyScale));
		for (double Y = 5 * dY; Y < ftHeight; Y += 5 * dY) 
			g.drawLine (xMargin, yMargin + (int) (Y * xyScale), xMargin + (int) (ftWidth * xyScale),
				yMargin + (int) (Y * xyScale));

		// Buffalo River

		g.setColor (Color.blue);
		// The river fills the last 20-foot column, from 1000 to 1020 feet east. The extra pixel
		// stops truncation leaving a gap against the frame.
		g.fillRect (xMargin + (int) ((ftWidth - dX) * xyScale), yMargin, 1 + (int) (dX * xyScale),
			(int) (ftHeight * xyScale));

		// Approximate plume path boundaries

		boolean showPlumePath = true;
		if (showPlumePath) {
			g.setColor (Color.green);
			int x1 = xMargin;
			int x2 = xMargin + (int) (1000. * xyScale);
			// Two lines from x = 0 to x = 1000 feet bound the plume path. Their slope is the
			// tangent of the model's average gradient direction in degrees. At 10° each line drops
			// about 176 feet over its length. The lower line starts 65 feet below yinit[0] and the
			// upper one 40 feet above the last yinit.
			double fangle = gwFM.getAveGradDir () * Math.PI / 180.;
			double yCor1 = gwFM.yinit[0] - 65.;
			double yCor2 = yCor1 - 1000. * Math.tan (fangle);
			int y1 = yMargin + (int) ((ftHeight - yCor1) * xyScale);
			int y2 = yMargin + (int) ((ftHeight - yCor2) * xyScale);
			g.drawLine (x1, y1, x2, y2);

			yCor1 = gwFM.yinit[gwFM.yinit.length-1] + 40.;
			yCor2 = yCor1 - 1000. * Math.tan (fangle);
			y1 = yMargin + (int) ((ftHeight - yCor1) * xyScale);
			y2 = yMargin + (int) ((ftHeight - yCor2) * xyScale);
			g.drawLine (x1, y1, x2, y2);
		}

		// Head contours
	
		if (showPlumePath || gwFM.ObsWells.size () > 2) {
			DecimalFormat df2 = new DecimalFormat ("0.00");
			g.setColor (Color.blue);
			// Clipping to the frame keeps contour segments out of the margins; the clip is cleared
			// right after so labels and axes can draw outside it.
			g.setClip (xMargin, yMargin, (int) (ftWidth * xyScale), (int) (ftHeight * xyScale));
			// Asks for contour segments from 809 to 851.25 feet at 0.25-foot spacing and draws
			// each one as a straight line in map feet.
			Vector hcVect = gwFM.getHeadContours (809., 851.25, 0.25, 0);
			Enumeration hcEnum = hcVect.elements ();
			while (hcEnum.hasMoreElements ()) {
				gwContourSegment hc = (gwContourSegment) hcEnum.nextElement ();
				int x1 = xMargin + (int) (hc.x1 * xyScale);
				int y1 = yMargin + (int) ((ftHeight - hc.y1) * xyScale);
				int x2 = xMargin + (int) (hc.x2 * xyScale);
				int y2 = yMargin + (int) ((ftHeight - hc.y2) * xyScale);
				g.drawLine (x1, y1, x2, y2);
			}
			g.setClip (null);

			Font oldFont = g.getFont ();
			g.setFont (new Font ("Serif", Font.BOLD, 12));
			// Labels the contours 809.25, 809.50 … 810.75 (seven values, stopping before 810.8).
			// For each value it scans columns 0–50 of row 3 for the cell whose head is closest and
			// places the label at that cell's centre.
			double hval = 809.25;
			while (hval < 810.8) {
				int j = 3;
				int imin = 0;
				double mindiff = Math.abs (hval - gwFM.getHead (0, j));
				for (int i = 1; i < 51; i++) {
					if (Math.abs (hval - gwFM.getHead (i, j)) < mindiff) {
						mindiff = Math.abs (hval - gwFM.getHead (i, j));
						imin = i;
					}
				}
				int ix = xMargin + (int) (dX * (imin - 0.5) * xyScale);
				int iy = yMargin + (int) ((ftHeight - dY * (j - 0.5)) * xyScale);
				g.setColor (Color.white);
				// The white box blanks the contour lines under the label so the number stays
				// readable.
				g.fillRect (ix - 20, iy - 6, 42, 17);
				g.setColor (Color.blue);
				drawJustifiedString (g, df2.format (hval), ix, iy, 0.5, 0.5);
				hval += 0.25;
			}
			g.setColor (Color.black);

			if (!showPlumePath) {
				double fangle = gwFM.getAveGradDir () * Math.PI / 180.;
				double alen = 350.;
				double xt = 350.;
				double yt = 950.;
				double xh = xt + alen * Math.cos (fangle);
				double yh = yt - alen * Math.sin (fangle);
				int ixt = xMargin + (int) (xt * xyScale);
				int iyt = yMargin + (int) ((ftHeight - yt) * xyScale);
				int ixh = xMargin + (int) (xh * xyScale);
				int iyh = yMargin + (int) ((ftHeight - yh) * xyScale);

				int ixlab = (ixh + ixt) / 2;
				int iylab = (iyh + iyt) / 2 - 15;
				drawJustifiedString (g, "Flow Direction", ixlab, iylab, 0.5, 0.5);
				drawJustifiedString (g, "Approximate", ixlab, iylab - 15, 0.5, 0.5);
				drawJustifiedString (g, "Gradient:  0.0019 feet/foot", ixlab, iylab + 35, 0.5, 0.5);

				g.drawLine (ixt, iyt, ixh, iyh);
				g.drawLine (ixt, iyt + 1, ixh, iyh + 1);

				int[] xpts = {ixh + 1, ixh - 15, ixh - 18};
				int[] ypts = {iyh + 1, iyh - 8, iyh + 5};
				g.fillPolygon (xpts, ypts, 3);
			}
			g.setFont (oldFont);
		}

		// pipeline

		int[] xPipeLine = new int[nPipePts];
		int[] yPipeLine = new int[nPipePts];
		for (int i = 0; i < nPipePts; i++) {
			xPipeLine[i] = xMargin + (int) (xPipeLineFt[i] * xyScale);
			yPipeLine[i] = yMargin + (int) ((ftHeight - yPipeLineFt[i]) * xyScale);
		}

		g.setColor (Color.red);
		g.fillPolygon (xPipeLine, yPipeLine, nPipePts);

		// release locations

		g.setColor (Color.black);
		// Release points use the shifted frame, like particles, and appear as 3-pixel circles
		// centred on each point.
		for (int i = 0; i < gwFM.xinit.length; i++) {
			int x = xMargin + (int) ((gwFM.xinit[i] - dX) * xyScale);
			int y = yMargin + (int) ((ftHeight - (gwFM.yinit[i] - dY)) * xyScale);
			g.drawOval (x - 1, y - 1, 3, 3);
		}

		// frame

		g.setColor (Color.black);
		g.drawRect (xMargin, yMargin, (int) (ftWidth * xyScale), (int) (ftHeight * xyScale));

		DecimalFormat df0 = new DecimalFormat ("0");
		Font oldFont = g.getFont ();
		g.setFont (new Font ("Serif", Font.BOLD, 10));
		int ix, iy;
		iy = yMargin + (int) (ftHeight * xyScale);
		// Ticks and labels every 100 feet, from 0 through 1000 inclusive, because the loop runs
		// while x is below 1100. x labels hang below the frame, and y labels are right-justified
		// 10 pixels left of it.
		for (double x = 0.; x < 1100.; x += 100.) {
			ix = xMargin + (int) (x * xyScale);
			g.drawLine (ix, iy, ix, iy + 5);
			drawJustifiedString (g, df0.format (x), ix, iy + 7, 0.5, 1.);
		}

		ix = xMargin;
		for (double y = 0.; y < 1100.; y += 100.) {
			iy = yMargin + (int) ((ftHeight - y) * xyScale);
			g.drawLine (ix - 5, iy, ix, iy);
			drawJustifiedString (g, df0.format (y), ix - 10, iy - 1, 1., 0.5);
		}
		g.setFont (new Font ("Serif", Font.BOLD, 12));

		ix = xMargin + (int) (ftWidth / 2. * xyScale);
		iy = yMargin + (int) (ftHeight * xyScale);
		drawJustifiedString (g, "Feet East", ix, iy + 20, 0.5, 1.);

		ix = xMargin - 40;
		iy = yMargin + (int) (ftHeight / 2. * xyScale);
		// The graphics context is translated and rotated so the text runs vertically, then
		// unrotated and untranslated in reverse order. Leaving either step undone would skew
		// everything drawn after it.
		Graphics2D g2 = (Graphics2D) g;
		g2.translate (ix, iy);
		g2.rotate (- Math.PI / 2.);
		drawJustifiedString (g2, "Feet North", 0, 0, 0.5, 0.);
		g2.rotate (Math.PI / 2.);
		g2.translate (-ix, -iy);

		g.setColor (Color.blue);
		ix = xMargin + (int) (ftWidth * xyScale) + 10;
		iy = yMargin + (int) (ftHeight / 2. * xyScale);
		g2 = (Graphics2D) g;
		g2.translate (ix , iy);
		g2.rotate (Math.PI / 2.);
		drawJustifiedString (g2, "Buffalo River", 0, 0, 0.5, 0.);
		g2.rotate (- Math.PI / 2.);
		g2.translate (-ix, -iy);

		// pipeline, break and plume path labels
		if (showBreakLabel && gwTT.Phase == 0) {
			g.setColor (Color.red);
			ix = xMargin + (int) (35.0 * xyScale);
			iy = yMargin + (int) (850.0 * xyScale);
			g2 = (Graphics2D) g;
			g2.translate (ix , iy);
			g2.rotate (Math.PI / 2.);
			drawJustifiedString (g2, "Pipeline", 0, 0, 0.5, 0.);
			g2.rotate (- Math.PI / 2.);
			g2.translate (-ix, -iy);

			int nini = gwFM.xinit.length;
			// "Break!" is anchored at the midpoint of the first and last release points, 12 feet
			// lower in y and 3 pixels right, and left-justified from there.
			double ycen = 0.5 * (gwFM.yinit[0] + gwFM.yinit[nini - 1]);
			double xcen = 0.5 * (gwFM.xinit[0] + gwFM.xinit[nini - 1]);
			ix = xMargin + (int) (xcen * xyScale) + 3;
			iy = yMargin + (int) ((ftHeight - (ycen - 12.)) * xyScale);
			drawJustifiedString (g, "Break!", ix, iy, 0., 0.5);

			if (showPlumePath) {
				g.setColor (Color.green);
				oldFont = g.getFont ();
				g.setFont (new Font ("Serif", Font.BOLD, 24));
				double rotang = gwFM.getAveGradDir () * Math.PI / 180.;
				ix = xMargin + (int) (520. * xyScale);
				// The label sits 520 feet east, with its height following the path slope from the
				// release midpoint. It is rotated by the gradient angle so the text runs along the
				// path lines.
				double yoff = ycen - 20. - 520. * Math.sin (rotang);
				iy = yMargin + (int) ((ftHeight - yoff) * xyScale);
				g2 = (Graphics2D) g;
				g2.translate (ix, iy);
				g2.rotate (rotang);
				drawJustifiedString (g2, "Approximate Plume Path", 0, 0, 0.5, 0.);
				g2.rotate (- rotang);
				g2.translate (-ix, -iy);
				g.setFont (oldFont);
			}
		}

		// compass
		g.setColor (Color.black);
		// The compass uses fixed pixel positions in the top-left corner, so it does not move or
		// scale with the map.
		int[] xpn = {40, 50, 45};
		int[] ypn = {40, 40, 25};
		g.fillPolygon (xpn, ypn, 3);
		drawJustifiedString (g, "N", 45, 23, 0.5, 0.);
		int[] xpw = {40, 40, 25};
		int[] ypw = {40, 50, 45};
		g.fillPolygon (xpw, ypw, 3);
		drawJustifiedString (g, "W", 23, 44, 1., 0.5);
		int[] xps = {40, 50, 45};
		int[] yps = {50, 50, 65};
		g.fillPolygon (xps, yps, 3);
		drawJustifiedString (g, "S", 45, 67, 0.5, 1.);
		int[] xpe = {50, 50, 65};
		int[] ype = {40, 50, 45};
		g.fillPolygon (xpe, ype, 3);
		drawJustifiedString (g, "E", 67, 44, 0., 0.5);

		// head scale

		if (gwFM.ObsWells.size () > 2) {
			ix = xMargin;
			iy = 3 * yMargin / 4;
			g.setColor (Color.blue);
			g.drawLine (ix, iy, ix + 20, iy);
			drawJustifiedString (g, "810.25", ix + 22, iy - 2, 0., 0.5);
			g.drawLine (ix + 60, iy, ix + 80, iy);
			drawJustifiedString (g, "Water table elevation (feet above sea level)", ix + 85, iy - 2, 0., 0.5);
		}

		// legends
		ix = xMargin + (int) (ftWidth * xyScale) + 10;
		iy = yMargin + (int) (ftHeight * xyScale);
		g.setColor (Color.green);
		g.drawString ("1,2,3,... : Observation wells", ix, iy - 80);
		if (gwFM.InstalledPumpingWells.size () > 0) {
			g.setColor (Color.blue);
			g.drawString ("1,2,3,... : Extraction wells", ix, iy - 60);
			g.setColor (Color.red);
			g.drawString ("1,2,3,... : Injection wells", ix, iy - 40);
		}
		if (gwFM.ProposedPumpingWells.size () > 0) {
			g.setColor (new Color (255, 0, 255));
			g.drawString ("1*,2*,... : PROPOSED Ext. wells", ix, iy - 20);
			g.setColor (Color.orange);
			g.drawString ("1*,2*,... : PROPOSED Inj. wells", ix, iy);
		}
		if (gwFM.ProposedISRMWells.size () > 0) {
			g.setColor (Color.orange);
			g.drawString ("1*,2*,... : PROPOSED ISRM wells", ix, iy);
		}
		if (gwFM.InstalledISRMWells.size () > 0) {
			g.setColor (Color.red);
			g.drawString ("1*,2*,... : ISRM wells", ix, iy);
		}
		if (gwTT.ShowPlume ()) {
			g.setColor (Color.black);
			ix = xMargin + 38;
			iy = yMargin / 2;
			// The plume swatch is 500 dots at fresh random offsets, so its pattern changes on
			// every repaint.
			for (int ipt = 0; ipt < 500; ipt++) {
				g.drawOval (ix + (int) (30.*(Math.random() - 0.5)), 
					iy - 8 + (int) (20.*(Math.random() - 0.5)), 1, 1);
			}
			g.drawString ("Contaminant plume", ix + 47, iy);
		}

		g.setFont (oldFont);
	}

	/**
	 * xjust and yjust are fractions of the string's bounds: 0 starts the text at the point, 0.5
	 * centres it and 1 ends it there. Because drawString takes a baseline, yjust = 1 pushes the
	 * text down one full height, below the point. Example: a 40-pixel-wide string with xjust 0.5
	 * starts 20 pixels left of x.
	 */
	private void drawJustifiedString (Graphics g, String str, int x, int y, double xjust, double yjust) {
		FontMetrics fm = g.getFontMetrics ();
		Rectangle2D bounds = fm.getStringBounds (str, g);
		int xoff = (int) (xjust * bounds.getWidth ());
		int yoff = (int) (yjust * bounds.getHeight ());
		g.drawString (str, x - xoff, y + yoff);
	}

	/**
	 * Turns a click into a grid cell using the scale from the last paint. With xyScale 0.46 and
	 * margins 165 and 70, the click (300, 200) gives 293.5 feet east, so ix = 15, and 717.4 feet
	 * north, so jy = 36. Cells outside 1–50 are ignored. If an installed pumping well occupies the
	 * cell, the last match shows its plot.
	 */
	private void showData (int px, int py) {
		double xft = (px - xMargin) / xyScale;
		double yft = ftHeight - (py - yMargin) / xyScale;
		int ix = 1 + (int) (xft / dX);
		int jy = 1 + (int) (yft / dY);
		if (ix < 1 || ix > 50 || jy < 1 || jy > 50) return;
		gwObsWell selOW = null;
		Enumeration eow = gwFM.ObsWells.elements ();
		while (eow.hasMoreElements ()) {
			gwObsWell ow = (gwObsWell) eow.nextElement ();
			if (ow.ix == ix && ow.jy == jy) selOW = ow;
		}
		gwPumpingWell selPW = null;
		Enumeration pow = gwFM.InstalledPumpingWells.elements ();
		while (pow.hasMoreElements ()) {
			gwPumpingWell pw = (gwPumpingWell) pow.nextElement ();
			if (pw.ix == ix && pw.jy == jy) selPW = pw;
		}
		if (selPW != null) {
			selPW.showPlot ();
			return;
		}
	}

	/**
	 * Requests a new observation well on an empty cell, or a resample if a well is already there.
	 * Both paths confirm, log the action, check the balance and charge cost plus OperCost, advance
	 * the model by 4, log the results and show the data frame. The shared tail then records the
	 * sample. A declined or unaffordable request returns before any charge or model change.
	 */
	private void addObservation (int px, int py) {
		DecimalFormat df0 = new DecimalFormat ("0");
		DecimalFormat df2 = new DecimalFormat ("0.00");
		double xft = (px - xMargin) / xyScale;
		double yft = ftHeight - (py - yMargin) / xyScale;
		int ix = 1 + (int) (xft / dX);
		int jy = 1 + (int) (yft / dY);
		// The location is snapped to the cell centre, so the dialog, log and marker all report the
		// cell rather than the exact click.
		xft = (ix - 0.5) * dX;  // correct to block center
		yft = (jy - 0.5) * dY;  // correct to block center
		if (ix < 1 || ix > 50 || jy < 1 || jy > 50) return;
		gwObsWell selOW = null;
		Enumeration eow = gwFM.ObsWells.elements ();
		while (eow.hasMoreElements ()) {
			gwObsWell ow = (gwObsWell) eow.nextElement ();
			if (ow.ix == ix && ow.jy == jy) selOW = ow;
		}
		if (selOW == null) {

			// The tentative marker is added and a repaint queued before the modal dialog, then
			// cleared whatever the answer.
			ProposedObsLocs.add (new gwObsLoc (xft, yft));
			this.repaint ();

			String msg = "Would you like to add a new observation well at ( x=" +
			((int) xft) + " feet, y= " + ((int) yft) + " feet )?\n";
			msg += "Cost:  $4000 installation + $1000 sampling";
			int resp = JOptionPane.showConfirmDialog (null, msg, "Adding a well", JOptionPane.YES_NO_OPTION);
			ProposedObsLocs.clear ();
			gwTT.UpdateDisplay ();
			if (resp != JOptionPane.YES_OPTION) {
				return;
			}

			gwTT.gwAL.append ("\n\nAction:  Requesting a new observation well at " +
				df0.format (xft) + " feet east, " + df0.format (yft) + " feet north on " +
				gwFM.getFormattedDate () + ".    [Real time: " + gwTT.rightnow () + "]", 0);

			int Balance = gwTT.getBalance ();

			// A new well needs 5000, the $4000 installation plus $1000 sampling. The wording then
			// depends on whether more than 1000 remains, enough for a resample.
			if (Balance < 5000) {
				msg = "You're current balance is $" + Balance + ".00.\n";
				msg += "You can't afford to install and sample another observation well.\n";
				if (Balance > 1000) 
					msg += "You can either resample an existing observation well or start over.";
				else msg += "You have run out of money for the plume-finding phase.  You should start over.";
				JOptionPane.showMessageDialog (null, msg, "Little problem", IM);
				gwTT.gwAL.append ("\nResult:  Can't afford it.\n", 0);
				gwTT.gwAL.append ("\n\nComment:  ", 1);
				return;
			}

			int nobs = gwFM.ObsWells.size ();
			// The new well's ID is one more than the current well count, so the first well is "1".
			selOW = new gwObsWell (ix, jy, nobs + 1 + "");
			gwFM.ObsWells.add (selOW);
			gwTT.ReduceBalance (5000);
			gwTT.ReduceBalance (gwTT.OperCost);
			// The model advances before the results are logged, so the logged date and readings
			// are those after the advance.
			gwFM.Advance (4);

			gwTT.gwAL.append ("\nResult:  Observation well number " + selOW.owID +
				" installed and sampled on " + gwFM.getFormattedDate () + ".", 0);
			gwTT.gwAL.append ("\n\tObserved contaminant concentration: " +
				df2.format (gwFM.getConcentration (ix, jy)) + " mg/l;    Observed head: " +
				df2.format (gwFM.getHead (ix, jy)) + " feet above sea level", 0);
			gwTT.gwAL.append ("\n\tDays since discovery: " + df0.format (gwFM.getDaysSinceDisc ()) +
				";  Expenditures to date: $" + df2.format (gwTT.getExpenditures ()) +
				";   Mass removed to date: " + df0.format (gwFM.getMassRecovered ()) + " grams", 0);
			if (gwTT.ShowCongrats ()) gwTT.gwAL.append ("\n\tPlume found!", 0);
			gwTT.gwAL.append ("\n\nComment:  ", 1);
			gwTutor.frmObsData.setVisible (true);
		} else {
			String msg = "Would you like to resample observation well " + selOW.owID + "\n";
			msg += "Cost:  $1000";
			int resp = JOptionPane.showConfirmDialog (null, msg, "Resampling a well", JOptionPane.YES_NO_OPTION);
			if (resp != JOptionPane.YES_OPTION) {
				return;
			}

			gwTT.gwAL.append ("\n\nAction:  Requesting to resample observation well " + selOW.owID +
				" at " + df0.format (xft) + " feet east, " + df0.format (yft) + " feet north on " +
				gwFM.getFormattedDate () + ".    [Real time: " + gwTT.rightnow () + "]", 0);

			int Balance = gwTT.getBalance ();

			if (Balance < 1000) {
				msg = "You're current balance is $" + Balance + ".00.\n";
				msg += "You can't afford to collect any more samples.\n";
				msg += "You should start over.";
				JOptionPane.showMessageDialog (null, msg, "Little problem", IM);
				gwTT.gwAL.append ("\nResult:  Can't afford it.\n", 0);
				gwTT.gwAL.append ("\n\nComment:  ", 1);
				return;
			}

			gwTT.ReduceBalance (1000);
			gwTT.ReduceBalance (gwTT.OperCost);
			gwFM.Advance (4);
			gwTT.gwAL.append ("\nResult:  Observation well number " + selOW.owID +
				" resampled on " + gwFM.getFormattedDate () + ".", 0);
			gwTT.gwAL.append ("\n\tObserved contaminant concentration: " +
				df2.format (gwFM.getConcentration (ix, jy)) + " mg/l;    Observed head: " +
				df2.format (gwFM.getHead (ix, jy)) + " feet above sea level", 0);
			gwTT.gwAL.append ("\n\tDays since discovery: " + df0.format (gwFM.getDaysSinceDisc ()) +
				";  Expenditures to date: $" + df2.format (gwTT.getExpenditures ()) +
				";   Mass removed to date: " + df0.format (gwFM.getMassRecovered ()) + " grams", 0);
			if (gwTT.ShowCongrats ()) gwTT.gwAL.append ("\n\tPlume found!", 0);
			gwTT.gwAL.append ("\n\nComment:  ", 1);
			gwTutor.frmObsData.setVisible (true);
		}
		Cursor oldCursor = this.getCursor ();
		this.setCursor (new Cursor (Cursor.WAIT_CURSOR)); 
		gwCS.setVisible (true);
		// The sample is recorded after the branch's Advance(4) and before Advance(3), so the
		// stored head and concentration match the values already written to the log. A non-zero
		// concentration counts as a hit for the tutor.
		selOW.addObservation (gwFM.getDate (), gwFM.getDaysSinceDisc (),
			gwFM.getHead (ix, jy), gwFM.getConcentration (ix, jy), 
			gwFM.getHydConc (ix, jy), gwFM.getPorosity (ix, jy));
		if (gwFM.getConcentration (ix, jy) > 0.) gwTT.addHit ();
		gwFM.Advance (3);
		this.setCursor (oldCursor);
		gwCS.setVisible (false);
		gwTT.UpdateDisplay ();
		if (gwTT.ShowCongrats ()) Congrats.show ();
		return;
	}

	/**
	 * Toggles a proposed ISRM well at the snapped cell centre. Any existing proposed well within 1
	 * foot, which in practice means the same cell centre, is offered for deletion; otherwise a new
	 * one with a 25-foot radius is offered, numbered from the list size.
	 */
	private void addISRMWell (int px, int py) {
		DecimalFormat df0 = new DecimalFormat ("0");
		DecimalFormat df2 = new DecimalFormat ("0.00");
		double xft = (px - xMargin) / xyScale;
		double yft = ftHeight - (py - yMargin) / xyScale;
		int ix = 1 + (int) (xft / dX);
		int jy = 1 + (int) (yft / dY);
		xft = (ix - 0.5) * dX;  // correct to block center
		yft = (jy - 0.5) * dY;  // correct to block center
		if (ix < 1 || ix > 50 || jy < 1 || jy > 50) return;

		gwISRMWell selIW = null;
		int isel = 0;
		for (int i = 0; i < gwFM.ProposedISRMWells.size (); i++) {
			gwISRMWell iw = (gwISRMWell) gwFM.ProposedISRMWells.get (i);
			// isel keeps the index of the last matching well so it can be removed by position.
			if (iw.DistanceTo (xft, yft) < 1.) {
				selIW = iw;
				isel = i;
			}
		}

		if (selIW == null) {
			String msg = "Would you like to add a new ISRM well at ( x=" +
			((int) xft) + " feet, y= " + ((int) yft) + " feet )?\n";
			int resp = JOptionPane.showConfirmDialog (null, msg, 
					"Adding an ISRM well", JOptionPane.YES_NO_OPTION);
			gwTT.UpdateDisplay ();
			if (resp == JOptionPane.YES_OPTION) {
				int niw = gwFM.ProposedISRMWells.size ();
				gwFM.ProposedISRMWells.add (new gwISRMWell (niw + 1 + "", xft, yft, 25.));
			}
		} else {
			String msg = "Would you like to delete ISRM well " + selIW.iwID +
			" at ( x=" + ((int) xft) + " feet, y= " + ((int) yft) + " feet )?\n";
			int resp = JOptionPane.showConfirmDialog (null, msg, 
					"Deleting an ISRM well", JOptionPane.YES_NO_OPTION);
			if (resp == JOptionPane.YES_OPTION) {
				gwFM.ProposedISRMWells.remove (isel);
			}
		}
		gwTT.UpdateDisplay ();
	}

	/**
	 * Proposed wells are kept by slot: index 0 is extraction with +PropPumpInj and index 1 is
	 * injection with the negated rate. Heads are recomputed before flowlines, the same order
	 * modifyPumping uses.
	 */
	public void changePumpingRate () {
		if (gwFM.ProposedPumpingWells.size () >= 1) {
			gwPumpingWell pw = (gwPumpingWell) gwFM.ProposedPumpingWells.get (0);
			pw.Q = gwTT.PropPumpInj;
			gwFM.ProposedPumpingWells.set (0, pw);
		}
		if (gwFM.ProposedPumpingWells.size () >= 2) {
			gwPumpingWell pw = (gwPumpingWell) gwFM.ProposedPumpingWells.get (1);
			pw.Q = - gwTT.PropPumpInj;
			gwFM.ProposedPumpingWells.set (1, pw);
		}
		gwFM.ComputeMeanHeads ();
		gwFM.ComputeFlowLines ();
		repaint ();
		gwTT.setInstPanel ();
	}

	/**
	 * Sites a proposed extraction (mode 3) or injection (mode 4) well at the clicked cell after an
	 * OK, then recomputes heads and flowlines and redraws. Extraction replaces slot 0, or appends
	 * it if the list is empty. Injection appends when fewer than two wells exist, otherwise
	 * replaces slot 1, so on an empty list it goes in at index 0, the slot changePumpingRate
	 * treats as extraction.
	 */
	private void modifyPumping (int px, int py) {
		double xft = (px - xMargin) / xyScale;
		double yft = ftHeight - (py - yMargin) / xyScale;
		int ix = 1 + (int) (xft / dX);
		int jy = 1 + (int) (yft / dY);
		xft = (ix - 0.5) * dX;  // correct to block center
		yft = (jy - 0.5) * dY;  // correct to block center
		if (ix < 1 || ix > 50 || jy < 1 || jy > 50) return;
		if (ActionMode == 3) {
			String msg = "Site extraction well at ( x=" +
			((int) xft) + " feet, y= " + ((int) yft) + " feet )?\n";
			int resp = JOptionPane.showConfirmDialog (null, msg, 
					"PlumeBusters", JOptionPane.OK_CANCEL_OPTION);
			if (resp != JOptionPane.OK_OPTION) {
				return;
			}
			gwPumpingWell pw = new gwPumpingWell ("1*", ix, jy, gwTT.PropPumpInj);
			if (gwFM.ProposedPumpingWells.size () < 1) {
				gwFM.ProposedPumpingWells.add (pw);
			} else {
				gwFM.ProposedPumpingWells.set (0, pw);
			}
		} else if (ActionMode == 4) {
			String msg = "Site injection well at ( x=" +
			((int) xft) + " feet, y= " + ((int) yft) + " feet )?\n";
			int resp = JOptionPane.showConfirmDialog (null, msg, 
					"PlumeBusters", JOptionPane.OK_CANCEL_OPTION);
			if (resp != JOptionPane.OK_OPTION) {
				return;
			}
			gwPumpingWell pw = new gwPumpingWell ("1*", ix, jy, -gwTT.PropPumpInj);
			if (gwFM.ProposedPumpingWells.size () < 2) {
				gwFM.ProposedPumpingWells.add (pw);
			} else {
				gwFM.ProposedPumpingWells.set (1, pw);
			}
		}
		gwFM.ComputeMeanHeads ();
		gwFM.ComputeFlowLines ();
		repaint ();
		gwTT.UpdateDisplay ();
	}

	public void modifyInjection (int px, int py) {
	}

	/**
	 * Runs on mouse release in wall mode; it only hides the length label and refreshes, and the
	 * wall itself stays in gwFM.ProposedWall.
	 */
	public void setProposedWall () {
		LabelProposedWall = false;
		gwTT.UpdateDisplay ();
	}

	/**
	 * Only single clicks act, so the second event of a double-click (count 2) is ignored. Modes 2
	 * and 40 are not handled here; they work through press, drag and release.
	 */
	public void mouseClicked (MouseEvent e) {
		showBreakLabel = false;
		if (e.getClickCount () == 1) {
			int px = e.getX ();
			int py = e.getY ();
			if (ActionMode == 1) {
				addObservation (px, py);
			} else if (ActionMode == 3 || ActionMode == 4) {
				modifyPumping (px, py);
			} else if (ActionMode == 30) {
				addISRMWell (px, py);
			} else if (ActionMode == 0) {
				showData (px, py);
			}
		}
	}

	public void mouseEntered (MouseEvent e) {}
	public void mouseExited (MouseEvent e) {}
	/**
	 * Presses within 10 pixels of the panel edge are ignored. In wall mode, dX and dY are added to
	 * the converted feet to put the wall in the shifted frame that paint subtracts back out.
	 */
	public void mousePressed (MouseEvent e) {
		showBreakLabel = false;
		if (ActionMode == 2) {
			int x = e.getX ();
			int y = e.getY ();
			if (x > 10 && y > 10 && x < (pxWidth -10) && y < (pxHeight -10)) {
				ruler = new gwRuler (x, y, xyScale, "feet");
			}
		} else if (ActionMode == 40) {
			int x = e.getX ();
			int y = e.getY ();
			if (x > 10 && y > 10 && x < (pxWidth -10) && y < (pxHeight -10)) {
				double xft = dX + (x - xMargin) / xyScale;
				double yft = dY + ftHeight - (y - yMargin) / xyScale;
				gwFM.ProposedWall = new gwWall (xft, yft);  
				LabelProposedWall = true;
			}
		}
	}

	/**
	 * In ruler mode, releasing runs the same observation request as a mode-1 click at the release
	 * point, then drops the ruler.
	 */
	public void mouseReleased (MouseEvent e) {
		showBreakLabel = false;
		if (ActionMode == 2) {
			addObservation (e.getX (), e.getY ());
			ruler = null;
			this.repaint ();
		} else if (ActionMode == 40) {
			setProposedWall ();
			this.repaint ();
		}
	}

	/**
	 * Dragging beyond 10 pixels from any panel edge cancels the ruler or proposed wall by setting
	 * it to null. A later release then has nothing to finish, and the panel is repainted either
	 * way.
	 */
	public void mouseDragged (MouseEvent e) {
		showBreakLabel = false;

		if (ActionMode == 2 && ruler != null) {
			int x = e.getX ();
			int y = e.getY ();

			if (x >= 10 && y >= 10 && x <= (pxWidth -10) && y <= (pxHeight -10)) {
				ruler.setEnd (x,y);
			} else {
				ruler = null;
			}
			this.repaint ();
		}

		if (ActionMode == 40 && gwFM.ProposedWall != null) {
			int x = e.getX ();
			int y = e.getY ();
			if (x >= 10 && y >= 10 && x <= (pxWidth -10) && y <= (pxHeight -10)) {
				double xft = dX + (x - xMargin) / xyScale;
				double yft = dY + ftHeight - (y - yMargin) / xyScale;
				gwFM.ProposedWall.setEnd (xft, yft);  
				LabelProposedWall = true;
			} else {
				gwFM.ProposedWall = null;
				LabelProposedWall = false;
			}
			this.repaint ();
		}

	}
	public void mouseMoved (MouseEvent e) {}

}
