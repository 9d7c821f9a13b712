/*
 * Computes and shows the range of ground-water velocity, travel time and travel distance from
 * minimum and maximum inputs typed into a Swing form. Every change funnels into update(): the
 * constructor, setCurDate, Enter in a wired field and focus loss through the small listener
 * classes all call it. It re-reads each input field from scratch rather than keeping a running
 * state. It parses the two editable dates and six property values, rewrites the dates in long
 * form, then fills the read-only velocity, time and distance fields. The discovery and leakage-end
 * dates are set once in the constructor; update only reads cleanDate.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Outputs are derived again on each update call from the text fields, so the fields hold the
 * working state and the Date members mirror what was last parsed.
 */
public class gwCalculator extends JFrame {
	
	/**
	 * Used only while constructing, to step forward from a fixed base time and derive discDate and
	 * cleanDate.
	 */
	private GregorianCalendar cal;
	/**
	 * Null whenever the break-date field is blank or no parse style accepts it; then the upper
	 * travel time and the distances built from it stay blank.
	 */
	private Date breakDate;
	/**
	 * Shown only; update never reads it.
	 */
	private Date discDate;
	/**
	 * Start of the lower travel time, which is the whole days from this date to curDate; never
	 * null after construction, so update uses it without a check.
	 */
	private Date cleanDate;
	/**
	 * Null when the current-date field is blank or unparsable, which blanks both travel times and
	 * both distances.
	 */
	private Date curDate;
	/**
	 * Long-style format every accepted date is rewritten in; it must be set before update runs,
	 * since update formats with it.
	 */
	private DateFormat dtfm;
	
    /** Creates new form */
    public gwCalculator() {
        super("Calculator - Ground-water Tutor");

        // Must run first: it creates the text fields that the setText calls below and update write
        // to.
        initComponents();
        
        dtfm = DateFormat.getDateInstance(DateFormat.LONG);
        cal = new GregorianCalendar();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
		// The five-argument set leaves the seconds and milliseconds the calendar had at creation,
		// so the derived dates differ by under a minute between runs.
		cal.set(2002, 5, 24, 15, 30); // set the time to June 24, 2002 @ 3:30 pm
		// This step shifts every later date: discovery ends up 21 days and leakage end 25 days
		// after the base time.
		cal.add(Calendar.DAY_OF_MONTH, 7); // advance 7 days
		// The break date starts blank, so the upper travel time stays empty until the user enters
		// one.
		breakDate = null;
        edtBreakDate.setText("");

		cal.add(Calendar.DAY_OF_MONTH, 14); // set discDate 2 weeks later
		discDate = cal.getTime();
        edtDiscDate.setText(dtfm.format(discDate));
        
		cal.add(Calendar.DAY_OF_MONTH, 4); // set cleanDate 4 days later
		cleanDate = cal.getTime();
        edtCleanDate.setText(dtfm.format(cleanDate));

		cal.add(Calendar.DAY_OF_MONTH, 38); // advance 38 days
		// The current date also starts blank, so the first update leaves both times and both
		// distances empty.
		curDate = null;
        edtCurDate.setText("");

        // With all six inputs empty, the first update shows a single space in each velocity and
        // distance field.
        edtLoK.setText("");
        edtHiK.setText("");
        edtLoGrad.setText("");
        edtHiGrad.setText("");
        edtLoPor.setText("");
        edtHiPor.setText("");

        // Fills the outputs from the initial state; the blank date fields fail every parse style
        // and stay blank.
        update();
    }
    
	/**
	 * Writes the date in long form and lets update parse it back, so it takes the same path as
	 * typed input and refreshes all outputs. The long style holds no time of day, so the parsed
	 * value falls at midnight.
	 */
	public void setCurDate(Date date) {
		edtCurDate.setText(dtfm.format(date));
		update();
	}
	
  /**
   * Builds an 11-row, 3-column grid: rows 0-3 hold the four dates, each field spanning columns
   * 1-2; row 4 holds the headers; rows 5-10 hold one property each, minimum in column 1 and
   * maximum in column 2. A 15-pixel top inset on rows 0 and 4 sets the date block apart from the
   * property block.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    GridBagConstraints gridBagConstraints;

    lblBreakDate = new JLabel();
    edtBreakDate = new JTextField();
    lblDiscDate = new JLabel();
    edtDiscDate = new JTextField();
    lblCleanDate = new JLabel();
    edtCleanDate = new JTextField();
    lblCurDate = new JLabel();
    edtCurDate = new JTextField();
    lblProperty = new JLabel();
    lblMinValue = new JLabel();
    lblMaxValue = new JLabel();
    lblK = new JLabel();
    edtLoK = new JTextField();
    edtHiK = new JTextField();
    lblGrad = new JLabel();
    edtLoGrad = new JTextField();
    edtHiGrad = new JTextField();
    lblPor = new JLabel();
    edtLoPor = new JTextField();
    edtHiPor = new JTextField();
    lblVel = new JLabel();
    edtLoVel = new JTextField();
    edtHiVel = new JTextField();
    lblTime = new JLabel();
    edtLoTime = new JTextField();
    edtHiTime = new JTextField();
    lblDistance = new JLabel();
    edtLoDistance = new JTextField();
    edtHiDistance = new JTextField();

    getContentPane().setLayout(new GridBagLayout());
    addWindowListener(new WindowCloseListener(this));
    lblBreakDate.setText("Estimated break date:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(15, 7, 3, 7);
    getContentPane().add(lblBreakDate, gridBagConstraints);

    edtBreakDate.setColumns(16);
    // Enter and leaving the field both end in update, so results refresh whichever way the user
    // commits the text.
    edtBreakDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtBreakDate.addFocusListener(new BreakDateFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(15, 7, 3, 7);
    getContentPane().add(edtBreakDate, gridBagConstraints);

    lblDiscDate.setText("Discovery date:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblDiscDate, gridBagConstraints);

    // Read-only: the constructor sets this text once and update does not parse it.
    edtDiscDate.setEditable(false);
    edtDiscDate.setColumns(16);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtDiscDate, gridBagConstraints);

    lblCleanDate.setText("Leakage end date:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblCleanDate, gridBagConstraints);

    edtCleanDate.setEditable(false);
    edtCleanDate.setColumns(16);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtCleanDate, gridBagConstraints);

    lblCurDate.setText("Current (or target) date:");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblCurDate, gridBagConstraints);

    edtCurDate.setColumns(16);
    edtCurDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtCurDate.addFocusListener(new CurDateFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtCurDate, gridBagConstraints);

    lblProperty.setText("Property");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.insets = new Insets(15, 7, 3, 7);
    getContentPane().add(lblProperty, gridBagConstraints);

    lblMinValue.setText("Minimum Value");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.insets = new Insets(15, 7, 3, 7);
    getContentPane().add(lblMinValue, gridBagConstraints);

    lblMaxValue.setText("Maximum Value");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.insets = new Insets(15, 7, 3, 7);
    getContentPane().add(lblMaxValue, gridBagConstraints);

    lblK.setLabelFor(edtLoK);
    lblK.setText("Hydraulic Conductivity (feet/day):");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblK, gridBagConstraints);

    edtLoK.setColumns(8);
    edtLoK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtLoK.addFocusListener(new LoKFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtLoK, gridBagConstraints);

    edtHiK.setColumns(8);
    edtHiK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtHiK.addFocusListener(new HiKFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtHiK, gridBagConstraints);

    lblGrad.setLabelFor(edtLoGrad);
    lblGrad.setText("Hydraulic Gradient (feet/foot):");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblGrad, gridBagConstraints);

    edtLoGrad.setColumns(8);
    edtLoGrad.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtLoGrad.addFocusListener(new LoGradFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtLoGrad, gridBagConstraints);

    edtHiGrad.setColumns(8);
    edtHiGrad.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtHiGrad.addFocusListener(new HiGradFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtHiGrad, gridBagConstraints);

    lblPor.setLabelFor(edtLoPor);
    // Entered as a percentage; update scales by 100 before dividing by it, so 25 acts as a
    // fraction of 0.25.
    lblPor.setText("Porosity (%):");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblPor, gridBagConstraints);

    edtLoPor.setColumns(8);
    edtLoPor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtLoPor.addFocusListener(new LoPorFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtLoPor, gridBagConstraints);

    edtHiPor.setColumns(8);
    edtHiPor.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtHiPor.addFocusListener(new HiPorFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtHiPor, gridBagConstraints);

    lblVel.setLabelFor(edtLoVel);
    lblVel.setText("Velocity (feet/day):");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblVel, gridBagConstraints);

    // The velocity, time and distance fields are outputs that update rewrites on each call, so
    // they are not editable.
    edtLoVel.setEditable(false);
    edtLoVel.setColumns(8);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtLoVel, gridBagConstraints);

    edtHiVel.setEditable(false);
    edtHiVel.setColumns(8);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtHiVel, gridBagConstraints);

    lblTime.setText("Travel Time (days):");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblTime, gridBagConstraints);

    edtLoTime.setEditable(false);
    edtLoTime.setColumns(8);
    edtLoTime.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtLoTime.addFocusListener(new LoTimeFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtLoTime, gridBagConstraints);

    edtHiTime.setEditable(false);
    edtHiTime.setColumns(8);
    edtHiTime.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        edtActionPerformed(evt);
      }
    });
    edtHiTime.addFocusListener(new HiTimeFocusListener(this));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtHiTime, gridBagConstraints);

    lblDistance.setText("Travel Distance (feet):");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(lblDistance, gridBagConstraints);

    edtLoDistance.setEditable(false);
    edtLoDistance.setColumns(8);
    edtLoDistance.setForeground(Color.red);
    edtLoDistance.setFont(new Font("Dialog", Font.BOLD, 12));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtLoDistance, gridBagConstraints);

    edtHiDistance.setEditable(false);
    edtHiDistance.setColumns(8);
    edtHiDistance.setForeground(Color.red);
    edtHiDistance.setFont(new Font("Dialog", Font.BOLD, 12));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.insets = new Insets(3, 7, 3, 7);
    getContentPane().add(edtHiDistance, gridBagConstraints);

    // Sizes the frame to the grid's preferred size; it must come after every component is added.
    pack();
  }//GEN-END:initComponents

    /**
     * Package-private so the focus listener classes can reach it; the event is ignored and
     * everything is recomputed.
     */
    final void edtFocusLost (FocusEvent evt) {
		update();
    }

    /**
     * Enter pressed in a wired field; the event is ignored and everything is recomputed.
     */
    private void edtActionPerformed(ActionEvent evt) {//GEN-FIRST:edtActionPerformed
		update();
    }//GEN-LAST:edtActionPerformed


	/**
	 * Steps run in a fixed order: dates are parsed first because travel times need them, and
	 * velocities come before distances because each distance is a velocity times a time. Missing
	 * or bad input is carried as null dates and NaN numbers, which drop out of the min/max
	 * searches instead of raising errors.
	 */
	private void update() {
		// decimal format
		DecimalFormat df2 = new DecimalFormat("0.00");
		
		// properties
		double[] K = new double[2];
		double[] grad = new double[2];
        double[] por = new double[2];
        
        // dependent properties
        double[] vel = new double[2];
        double[] t = new double[2];
        double[] dist = new double[2];

        // dates
		DateFormat dtshort = DateFormat.getDateInstance(DateFormat.SHORT);
		DateFormat dtmed = DateFormat.getDateInstance(DateFormat.MEDIUM);
		DateFormat dtlong = DateFormat.getDateInstance(DateFormat.LONG);
		
		// parse and reformat the break date
		try {
			// Tries the short, then medium, then long style, and the first that accepts the text
			// wins; the field is then rewritten in long style. Since parse reads only as much text
			// as it needs, anything after a valid date is dropped by the rewrite. Text no style
			// accepts, an empty field included, clears the field and nulls breakDate.
			breakDate = dtshort.parse(edtBreakDate.getText());
			edtBreakDate.setText(dtfm.format(breakDate));
		} catch (Exception shortFail) {
			try {
				breakDate = dtmed.parse(edtBreakDate.getText());
				edtBreakDate.setText(dtfm.format(breakDate));
			} catch (Exception mediumFail) {
				try {
					breakDate = dtlong.parse(edtBreakDate.getText());
					edtBreakDate.setText(dtfm.format(breakDate));
				} catch (Exception longFail) {
					breakDate = null;
					edtBreakDate.setText("");
				}
			}
		}
				
		// parse and reformat the current date
		try {
			// Same fallback for the current date; a blank or rejected entry nulls curDate, which
			// later blanks both travel times.
			curDate = dtshort.parse(edtCurDate.getText());
			edtCurDate.setText(dtfm.format(curDate));
		} catch (Exception shortFail) {
			try {
				curDate = dtmed.parse(edtCurDate.getText());
				edtCurDate.setText(dtfm.format(curDate));
			} catch (Exception mediumFail) {
				try {
					curDate = dtlong.parse(edtCurDate.getText());
					edtCurDate.setText(dtfm.format(curDate));
				} catch (Exception longFail) {
					curDate = null;
					edtCurDate.setText("");
				}
			}
		}
		
    	// parse the property ranges; unparsable entries become NaN
		try {
			// Each of the six values is parsed on its own, so one bad entry leaves the others
			// usable. parseDouble ignores surrounding whitespace and throws on an empty field,
			// which gives NaN here.
			K[0] = Double.parseDouble(edtLoK.getText());
		} catch (NumberFormatException nfx) {
			K[0] = Double.NaN;
		}
		
		try {
			K[1] = Double.parseDouble(edtHiK.getText());
		} catch (NumberFormatException nfx) {
			K[1] = Double.NaN;
		}
		
		try {
			grad[0] = Double.parseDouble(edtLoGrad.getText());
		} catch (NumberFormatException nfx) {
			grad[0] = Double.NaN;
		}
		
		try {
			grad[1] = Double.parseDouble(edtHiGrad.getText());
		} catch (NumberFormatException nfx) {
			grad[1] = Double.NaN;
		}
		
		try {
			por[0] = Double.parseDouble(edtLoPor.getText());
		} catch (NumberFormatException nfx) {
			por[0] = Double.NaN;
		}
		
		try {
			por[1] = Double.parseDouble(edtHiPor.getText());
		} catch (NumberFormatException nfx) {
			por[1] = Double.NaN;
		}
		
		// Both ends start as NaN, meaning nothing found yet; the first non-NaN result sets both.
		vel[0] = Double.NaN;
		vel[1] = Double.NaN;
		// Tries all 8 combinations of the K, gradient and porosity bounds, so the range holds even
		// when a minimum entry exceeds its maximum. A NaN input makes that product NaN and it is
		// skipped, so with both K values, both gradients and only one porosity, four combinations
		// still count. Example: K 10..20, gradient 0.01..0.02 and porosity 20..30 give
		// 100*10*0.01/30 = 0.33 and 100*20*0.02/20 = 2.00.
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				for (int k = 0; k < 2; k++) {
					// The 100 turns porosity from percent into a fraction. A porosity of 0 with a
					// nonzero K times gradient gives Infinity, which is not NaN and so enters the
					// range.
					double v = 100.0 * K[i] * grad[j] / por[k];
					if (!Double.isNaN(v)) {
						if (Double.isNaN(vel[0])) vel[0] = v;
						else if (v < vel[0]) vel[0] = v;
						if (Double.isNaN(vel[1])) vel[1] = v;
						else if (v > vel[1]) vel[1] = v;
					}
				}
			}
		}
		// No combination had all three inputs, so the field shows a single space.
		if (Double.isNaN(vel[0])) edtLoVel.setText(" ");
        else edtLoVel.setText(df2.format(vel[0]));
		if (Double.isNaN(vel[1])) edtHiVel.setText(" ");
        else edtHiVel.setText(df2.format(vel[1]));
		
		// Without a current date neither travel time exists, and the NaN values make every
		// distance product NaN below.
		if (curDate == null) { 
			t[0] = Double.NaN;
			t[1] = Double.NaN;
			edtLoTime.setText("");
			edtHiTime.setText("");
		} else {
			// The lower time counts from the leakage-end date. The millisecond difference is
			// divided by the milliseconds in a day and truncated toward zero: cleanDate keeps its
			// 15:30 time of day, so a current date 10 calendar days later at midnight gives 9.35
			// days, stored and shown as 9. A current date before cleanDate gives a negative time.
			t[0] = (int) ((curDate.getTime() - cleanDate.getTime()) / (24 * 60 * 60 * 1000.0));
			edtLoTime.setText("" + (int) t[0]);
			// The upper time counts from the break date, so it stays blank until a break date is
			// accepted.
			if (breakDate == null) { 
				t[1] = Double.NaN;
				edtHiTime.setText("");
			} else {
				// Same whole-day truncation; t[1] exceeds t[0] only when the break date falls
				// before the leakage-end date.
				t[1] = (int) ((curDate.getTime() - breakDate.getTime()) / (24 * 60 * 60 * 1000.0));
				edtHiTime.setText("" + (int) t[1]);
			}
		}
		
		// Distance is velocity times time over the 4 pairs of velocity bounds and travel times,
		// keeping the smallest and largest non-NaN product. With no break date, t[1] is NaN and
		// only the two lower-time products count. Example: velocity 0.33..2.00 and times of 10 and
		// 35 days give 3.33 and 70.00 feet.
		dist[0] = Double.NaN;
		dist[1] = Double.NaN;
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				double d = vel[i] * t[j];
				if (!Double.isNaN(d)) {
					if (Double.isNaN(dist[0])) dist[0] = d;
					else if (d < dist[0]) dist[0] = d;
					if (Double.isNaN(dist[1])) dist[1] = d;
					else if (d > dist[1]) dist[1] = d;
				}
			}			
		}
		// A single space marks a distance that no pair could supply.
		if (Double.isNaN(dist[0])) edtLoDistance.setText(" ");
		else edtLoDistance.setText(df2.format(dist[0]));
		if (Double.isNaN(dist[1])) edtHiDistance.setText(" ");
		else edtHiDistance.setText(df2.format(dist[1]));	
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lblBreakDate;
    /**
     * Editable input; update reads, parses and rewrites this text on each call.
     */
    private JTextField edtBreakDate;
    private JLabel lblDiscDate;
    /**
     * Display-only, filled once by the constructor.
     */
    private JTextField edtDiscDate;
    private JLabel lblCleanDate;
    private JTextField edtCleanDate;
    private JLabel lblCurDate;
    private JTextField edtCurDate;
    private JLabel lblProperty;
    private JLabel lblMinValue;
    private JLabel lblMaxValue;
    private JLabel lblK;
    /**
     * Property inputs come in minimum/maximum pairs; update parses each on every call and never
     * rewrites them.
     */
    private JTextField edtLoK;
    private JTextField edtHiK;
    private JLabel lblGrad;
    private JTextField edtLoGrad;
    private JTextField edtHiGrad;
    private JLabel lblPor;
    private JTextField edtLoPor;
    private JTextField edtHiPor;
    private JLabel lblVel;
    /**
     * Outputs written only by update, in minimum/maximum pairs like the inputs.
     */
    private JTextField edtLoVel;
    private JTextField edtHiVel;
    private JLabel lblTime;
    private JTextField edtLoTime;
    private JTextField edtHiTime;
    private JLabel lblDistance;
    private JTextField edtLoDistance;
    private JTextField edtHiDistance;
    // End of variables declaration//GEN-END:variables

	final void exitForm (WindowEvent evt) {
	}
}
