/*
 * Runs a groundwater contamination training game in a Swing window. On start it restores a saved
 * session from gwStatus.dat or builds a fresh flow model, then lays out a map panel, an
 * instruction bar, an action log and an info panel, all reading one shared gwFlowModel. An integer
 * Phase drives play: setInstPanel sets up the instruction controls and map mode for the current
 * Phase, and actionPerformed moves Phase forward or back as the user finds the plume, designs
 * pump-and-treat, ISRM or barrier remediation, and steps time forward. Steps that advance the
 * model charge costs through ReduceBalance, write to the action log and end in UpdateDisplay,
 * which refreshes the views and switches to the game-over phase once no mass remains. SaveState
 * and RestoreState write and read the same binary field sequence: to gwStatus.dat on exit, and to
 * gwRollback.dat when the plume is first found, so a rollback returns to the start of remediation.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class gwTutor extends JFrame implements ActionListener {
    private JButton btnReviewData;
    private JButton btnRuleObsWell;
    private JButton btnModifyRemediationDesign;
    private JButton btnInjectStuff;
    private JButton btnInstallWall;
    public JButton btnSubmitRemediationDesign;
    private JButton btnNegotiate;
    private JButton btnAdvance;
    private JButton btnCopyLog;
    private JButton btnSaveLog;
    private JButton btnStartOver;
    private JButton btnRollback;
    private JButton btnExit;
    private JButton btnCalculator;
    private JButton btnDataTable;
    private JComboBox drpViewDate;
    /**
     * Built by StartModel, which takes BreakDate from it and then steps it forward to get
     * DiscDate.
     */
    private GregorianCalendar cal;
    private java.util.Date BreakDate; // Date of pipeline break
    private java.util.Date DiscDate; // Date of plume discovery
    private int MoveNo;             // Time advance counter
    private int DaysSinceBreak;     // number of days since start of contamination
    private int DaysSinceDisc;      // Number of days since plume discovery
    private java.util.Date CurrDate;         //current date in actual timeline
    private java.util.Vector SampleDates;    //list of sample dates
    /**
     * Money available, in whole dollars. Charges go through ReduceBalance, which has no lower
     * limit, so each caller checks affordability first (for example OperCost against Balance
     * before a weekly advance). ShowCongrats overwrites it with 1,000,000 when the plume is first
     * found.
     */
    private int Balance;            // Current balance in user's account
    /**
     * Running total of every amount passed to ReduceBalance. Grants from IncreaseBalance and the
     * ShowCongrats reset never change it.
     */
    private int Expenditures;       // Total expenditures
    private gwInfoPanel gwIP;       // General info panel at top
    private gwMapPanel gwMP;        // Map panel for most panels
    private gwFlowModel gwFM;       // Flow model
    /**
     * Static observation table with 1000 preset rows and 9 columns. StartModel blanks every cell
     * and sets nobs back to 0 for each new game.
     */
    public static JTable tblObsData;       // Table of observation well data
    public static JFrame frmObsData;
    public static int nobs;
    /**
     * Busy sign shown while the model is being advanced and hidden again once the step finishes.
     */
    private gwCrunchSign gwCS = new gwCrunchSign();
    private int TotalHits;          // Total number of hits
    /**
     * Hits since HitsPerRound was last zeroed. addHit needs both this and TotalHits to be high
     * enough before PlumeFound turns true.
     */
    private int HitsPerRound;       // Number of hits since last advance
    private boolean PlumeFound;     // Has the plume been found yet?
    private boolean CongratsShown;   // Have congrats been shown yet?
    /**
     * Recomputed by checkRemediation from PlumeFound and the observation-well count. It sets the
     * size of a funding grant and is saved and restored with the state.
     */
    private boolean RemediationPhase;   // Remediation phase under way?
    public gwActionLog gwAL;              // Action log
    public JLabel lblGradient;      // Label to display current gradient estimate
    // Formats for output in various decimal precisions
    private DecimalFormat df0 = new DecimalFormat("0");
    private DecimalFormat df1 = new DecimalFormat("0.0");
    private DecimalFormat df2 = new DecimalFormat("0.00");
    private DecimalFormat df3 = new DecimalFormat("0.000");
    private DecimalFormat df4 = new DecimalFormat("0.0000");
    private DecimalFormat df5 = new DecimalFormat("0.00000");
    /**
     * Currency format with thousands separators and no cents, e.g. 1234567 prints as $1,234,567.
     */
    private DecimalFormat mf =  new DecimalFormat("$#,##0");
    private JLabel lblInstruction;
    private JTextField edtInput;
    public String strInput;
    private JButton btnOpt1;
    private JButton btnOpt2;
    private JButton btnOpt3;
    private JButton btnHelp;
    /**
     * Read by setInstPanel and by the instruction-bar branches of actionPerformed. The values in
     * use are 0, 1, 2, 3, 4, 30, 40, 50 and 60, as listed at the top of setInstPanel.
     */
    public int Phase;               //0 = finding plume, 1 = remediation menu
    /**
     * Rate entered in Phase 2. It is accepted only when it is above 0 and at most 20. A value of 0
     * means no rate has been given yet, which makes the Phase 2 field show empty.
     */
    public double PropPumpInj;      // Proposed pumping/injection rate
    /**
     * Cost charged for each simulated week. It is 0 until a design is installed. After that the
     * submit methods set it to that design's weekly cost: 40000 for pump and treat, 4500 for ISRM
     * or barrier.
     */
    public int OperCost;            // Current operating cost
    private gwCalculator calc;


    /**
     * Construction order matters here. The observation table must exist before RestoreState or
     * StartModel, because they clear it. gwFM must exist before the map panel, the gradient label
     * and the info panel read from it. gwMP must exist before setInstPanel sets its action mode.
     */
    public gwTutor() {
        super("Plume Busters: Map View");
        Container c = getContentPane();
        c.setLayout(new BorderLayout(5, 5));

        // Get screen size and set up app window
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension ss = tk.getScreenSize();
        // The window is 80% of the screen in each direction and offset by 10%, so it sits centred;
        // on a 1920-pixel-wide screen it is 1536 wide at x = 192.
        int appWidth = (int) (0.8 * ss.width);
        int appLocX = (int) (0.1 * ss.width);
        int appHeight = (int) (0.8 * ss.height);
        int appLocY = (int) (0.1 * ss.height);

        // Initialize data table
        tblObsData = new JTable(1000,9);
        // A JTable built from a row and column count gets default column identifiers A, B, C and
        // so on. That is why columns are looked up by letter here, before their headers are given
        // readable names.
        tblObsData.getColumn("A").setHeaderValue("Obs. Well #");
        tblObsData.getColumn("B").setHeaderValue("Date");
        tblObsData.getColumn("C").setHeaderValue("Days Since Disc.");
        tblObsData.getColumn("D").setHeaderValue("X (feet)");
        tblObsData.getColumn("E").setHeaderValue("Y (feet)");
        tblObsData.getColumn("F").setHeaderValue("WT Elev. (ft)");
        tblObsData.getColumn("G").setHeaderValue("Conc. (mg/l)");
        tblObsData.getColumn("H").setHeaderValue("Hyd. Cond. (ft/day)");
        tblObsData.getColumn("I").setHeaderValue("Porosity (%)");
        nobs = 0;
        frmObsData = new JFrame("Observed Data");
        // The data window covers the right half of the main window, starting 20% down. With
        // appLocX 192 and appWidth 1536 it starts at x = 960 and is 768 wide. It stays hidden
        // until the data table button is pressed.
        frmObsData.setBounds((int)(appLocX + 0.5 * appWidth),
                                (int)(appLocY + 0.2 * appHeight),
                                (int)(0.5 * appWidth), (int)(0.25 * appHeight));
        frmObsData.getContentPane().setLayout(new BorderLayout());
        JScrollPane jspObsData = new JScrollPane(tblObsData);
        frmObsData.getContentPane().add(jspObsData, BorderLayout.CENTER);
        frmObsData.setVisible(false);

        // Start new action log and read current log file if there is one
        gwAL = new gwActionLog();
        // RestoreState(0) reads gwStatus.dat. If the file is missing it returns false without
        // changing anything. If a read fails partway, it returns false after a partial load, and
        // the else branch then runs StartModel again for a clean model.
        if (RestoreState(0)) {
            // Read existing log file if there is one
            try {
                File ActionLog = new File("gwActionLog.txt");
                // The old log is reused only when its file can be read. Otherwise a new log header
                // is written, even though the game state itself was restored.
                if (ActionLog.canRead()) {
                    // Read existing log file
                    gwAL.readLog(ActionLog);
                    gwAL.append("\nAction:  *** Starting new program run " +
                        rightnow() + ". ***\n", 0);
                    gwAL.append("\nAction:  Successfuly restored previous " +
                        "state and read existing log file.\n", 0);
                    // The trailing Comment prompt is appended with a second argument of 1, while
                    // action and result lines use 0.
                    gwAL.append("\nComment:  ", 1);
                }
        else {
                    // Start new log file
                    gwAL.append("*** PlumeBusters Action Log ***\n", 0);
                    gwAL.append("\nAction:  *** Starting new program run " +
                        rightnow() + ". ***\n", 0);
                    gwAL.append("\nAction:  Restored previous state " +
                        "but had problems reading log file.\n", 0);
                    gwAL.append("\nComment:  ", 1);
                }
            }
        catch(Exception ex) {
                // Start new log file
                gwAL.append("\nAction:  *** Starting new program run " +
                    rightnow() + ". ***\n", 0);
                // When reading the log throws, the log starts again with a note about the problem,
                // and the restored game state is kept.
                gwAL.append("\nAction:  Restored previous state " +
                    "but had problems reading log file.\n", 0);
                gwAL.append("\nComment:  ", 1);
            }
        }
else {
            // No previous state
            StartModel();

            // Fresh log file
            gwAL.append("*** PlumeBusters Action Log ***\n", 0);
            // StartModel above has just built gwFM, which the rest of the constructor needs, so
            // the log is started fresh with a header.
            gwAL.append("\nAction:  *** Starting new program run " +
                rightnow() + ". ***\n", 0);
            gwAL.append("\nAction:  No previous state found; fresh start...\n", 0);
            gwAL.append("\nComment:  ", 1);
        }

        //****************************************************
		// Set up the top panel for showing the map and instructions
		//****************************************************

        JSplitPane jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        JPanel TopPanel = new JPanel();
        TopPanel.setLayout(new BorderLayout());
        // The map panel gets this frame and the current model. Whenever gwFM is later replaced, by
        // a new game or a rollback, the code calls gwMP.setModel so the map follows the new
        // object.
        gwMP = new gwMapPanel(this, gwFM);
        gwMP.setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
        TopPanel.add(gwMP, BorderLayout.CENTER); // Add map panel

	    // Add instructions panel at bottom & restore phase status of instructions
        JPanel InstPanel = new JPanel();
        InstPanel.setLayout(new FlowLayout());
        lblInstruction = new JLabel();
        lblInstruction.setFont(new java.awt.Font("Serif", Font.BOLD, 18));
        InstPanel.add(lblInstruction);
        // Pressing Enter in this field fires actionPerformed with edtInput as the source. That is
        // how a typed pumping rate is accepted in Phase 2 without clicking Next.
        edtInput = new JTextField(10);
        edtInput.addActionListener(this);
        InstPanel.add(edtInput);
        // The three option buttons are generic. setInstPanel gives them captions per phase, and
        // actionPerformed decides what a click does by checking Phase.
        btnOpt1 = new JButton();
        btnOpt1.addActionListener(this);
        InstPanel.add(btnOpt1);
        btnOpt2 = new JButton();
        btnOpt2.addActionListener(this);
        InstPanel.add(btnOpt2);
        btnOpt3 = new JButton();
        btnOpt3.addActionListener(this);
        InstPanel.add(btnOpt3);
        btnHelp = new JButton("Help");
        btnHelp.addActionListener(this);
        InstPanel.add(btnHelp);
        // Sets up the instruction bar for the restored or fresh Phase. It needs gwMP, which was
        // created above.
        setInstPanel();

        TopPanel.add(InstPanel, BorderLayout.SOUTH); // Hold panel with instructions at bottom
		jsp.setTopComponent(TopPanel);

        //****************************************************
        // Set up the action log on the bottom panel
		//****************************************************

        JPanel LogPanel = new JPanel();
        LogPanel.setLayout(new BorderLayout());
        // Add buttons and current gradient to panel above events log
	    JPanel LogButtonPanel = new JPanel();
        LogButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        btnSaveLog = new JButton("Save log");
        btnSaveLog.addActionListener(this);
        LogButtonPanel.add(btnSaveLog);
        btnCopyLog = new JButton("Copy log");
        btnCopyLog.addActionListener(this);
        LogButtonPanel.add(btnCopyLog);
   	    LogButtonPanel.add(new JLabel("       "));
        // Shows the model's average gradient to four decimals and its direction to one decimal,
        // e.g. 0.00127 and 32.46 display as 0.0013 feet/foot at 32.5 degrees. UpdateDisplay
        // rewrites this text after each change.
        lblGradient = new JLabel("Estimated gradient:   " +
            df4.format(gwFM.getAveGradMag()) + " feet/foot at " +
            df1.format(gwFM.getAveGradDir()) + " degrees south of east");
        LogButtonPanel.add(lblGradient);
        LogPanel.add(LogButtonPanel, BorderLayout.NORTH);
        // Add log
        LogPanel.add(new JScrollPane(gwAL), BorderLayout.CENTER);

        /**** Now finish split pane, then add info panel and push buttons at top ****/
		jsp.setBottomComponent(LogPanel);
        jsp.setSize(new Dimension((int)(0.8 * appWidth), (int)(0.8 * appHeight)));
		// The divider sits at 70% of the window height, so the map and instructions get most of
		// the space and the log gets the rest.
		jsp.setDividerLocation((int)(0.7 * appHeight));
		c.add(jsp, BorderLayout.CENTER);
		
		// Top panel with date, balance, and buttons
		JPanel NorthPanel = new JPanel();
        NorthPanel.setLayout(new BorderLayout());

        // The info panel reads the model and the money fields straight from this frame, so it must
        // be built after the model is ready.
        gwIP = new gwInfoPanel(this);
        NorthPanel.add(gwIP, BorderLayout.CENTER);
		
		calc = new gwCalculator();

        // Set up panel for buttons
        JPanel gwBP = new JPanel();
        // Four rows and one column, one row for each of the four buttons added below.
        gwBP.setLayout(new GridLayout(4,1,5,2));

        // Add buttons
        btnExit = new JButton("Exit");
        // A plain click saves state before quitting. In actionPerformed, Shift+Ctrl+click deletes
        // the saved files instead.
        btnExit.setToolTipText("Quit for now (data will be saved)");
        btnExit.addActionListener(this);
        gwBP.add(btnExit);
        btnStartOver = new JButton("Start over");
        btnStartOver.setToolTipText("Start new simulation");
        btnStartOver.addActionListener(this);
        gwBP.add(btnStartOver);
        btnDataTable = new JButton("Show data table");
        btnDataTable.setToolTipText("Show observation data table");
        btnDataTable.addActionListener(this);
        gwBP.add(btnDataTable);
        btnCalculator = new JButton("Calculator");
        btnCalculator.setToolTipText("Show calculator");
        btnCalculator.addActionListener(this);
        gwBP.add(btnCalculator);

        NorthPanel.add(gwBP, BorderLayout.EAST);

        // Add panel into BorderLayout.NORTH
		c.add(NorthPanel, BorderLayout.NORTH);
				
        setSize(appWidth, appHeight);
        setLocation(appLocX, appLocY);

        // Update remediation status and instructions for the current phase
        checkRemediation();
        // Runs after checkRemediation has recomputed RemediationPhase from the restored state, so
        // the instruction bar matches the restored phase now that every component exists.
        setInstPanel();

        show();
    }

    /**
     * Each branch sets the label text, shows or hides the text field and the three option buttons
     * with their captions and enabled states, and picks the map panel's action mode. A Phase with
     * no branch leaves the bar unchanged. The enabled states depend on the proposal held in gwFM,
     * so callers rerun this after any change to PropPumpInj, the proposed wells or the proposed
     * wall.
     */
    public void setInstPanel() {
	    /**********************************************************************************
	    *    This next section specifies the Instructions panel for each phase as follows:
	    *       Phase 0 = identifying plume
	    *       Phase 1 = choosing a remediation option
	    *       Phase 2 = pump and treat stage 1: specifying extraction or injection rate
	    *       Phase 3 = pump and treat stage 2: selecting extraction well site
	    *       Phase 4 = pump and treat stage 3: choosing injection well site
	    *       Phase 30 = ISRM well design
	    *       Phase 40 = permeable wall design
	    *       Phase 50 = simulate another week
	    *       Phase 60 = game over; choose from among restarting, roll back, or exiting
	    **********************************************************************************/

	    // Adjust instruction labels, buttons, text fields, and map action mode depending on phase
        if(Phase == 0) {
            // Finding plume phase
            lblInstruction.setText("Click or click and drag on map " +
                "to site observation wells.    ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(false);
            btnOpt1.setVisible(false);
            btnOpt2.setEnabled(false);
            btnOpt2.setVisible(false);
            btnOpt3.setEnabled(false);
            btnOpt3.setVisible(false);
            gwMP.setActionMode(2);
        }
else if(Phase == 1) {
            // Choose remediation option phase
            lblInstruction.setText("Select remediation option:     ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(true);
            btnOpt1.setVisible(true);
            btnOpt1.setText("Pump & Treat");
            btnOpt2.setEnabled(true);
            btnOpt2.setVisible(true);
            btnOpt2.setText("ISRM");
            btnOpt3.setEnabled(true);
            btnOpt3.setVisible(true);
            btnOpt3.setText("Barrier");
            // The menu-style phases 1, 2, 50 and 60 all pass mode 0. The design phases 3, 4, 30
            // and 40 pass their own phase number as the mode.
            gwMP.setActionMode(0);
        }
else if(Phase == 2) {
            // Remediation stage 1 - specify pumping/injection rate phase
            lblInstruction.setText("Enter pumping rate (20 gpm max):     ");
            edtInput.setEnabled(true);
            edtInput.setVisible(true);
            // Shows a previously accepted rate again, e.g. 12.5 appears as 12.50. A rate of 0 or
            // one outside the range leaves the field empty.
            if((PropPumpInj > 0) && (PropPumpInj <= 20)) {
                edtInput.setText(df2.format(PropPumpInj));
            }
else {
                edtInput.setText("");
            }
            // Set up back and next buttons
            btnOpt1.setEnabled(true);
            btnOpt1.setVisible(true);
            btnOpt1.setText("<<Back");
            btnOpt2.setEnabled(true);
            btnOpt2.setVisible(true);
            btnOpt2.setText("Next>>");
            // Submit needs a valid rate and exactly two proposed wells, matching the extraction
            // and injection siting steps of Phases 3 and 4.
            if((PropPumpInj > 0) && (PropPumpInj <= 20) &&
            (gwFM.ProposedPumpingWells.size() == 2)) {
                btnOpt3.setEnabled(true);
            }
else {
                btnOpt3.setEnabled(false);
            }
            btnOpt3.setVisible(true);
            btnOpt3.setText("Submit");
            gwMP.setActionMode(0);
        }
else if(Phase == 3) {
            // Remediation stage 2 - specify extraction well phase
            lblInstruction.setText("Click on map to site (or relocate) extraction well.    ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(true);
            btnOpt1.setVisible(true);
            btnOpt1.setText("<<Back");
            // Next (on to the injection step) needs a valid rate and at least one proposed well,
            // i.e. the extraction well has already been placed.
            if((PropPumpInj > 0) && (PropPumpInj <= 20) &&
                (gwFM.ProposedPumpingWells.size() >= 1) ) {
                btnOpt2.setEnabled(true);
            }
else {
                btnOpt2.setEnabled(false);
            }
            btnOpt2.setVisible(true);
            btnOpt2.setText("Next>>");
            if((PropPumpInj > 0) && (PropPumpInj <= 20) &&
                (gwFM.ProposedPumpingWells.size() == 2) ) {
                btnOpt3.setEnabled(true);
            }
else {
                btnOpt3.setEnabled(false);
            }
            btnOpt3.setVisible(true);
            btnOpt3.setText("Submit");
            gwMP.setActionMode(3);
        }
else if(Phase == 4) {
            // Remediation stage 3 - specify injection well phase
            lblInstruction.setText("Click on map to site (or relocate) injection well.    ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(true);
            btnOpt1.setVisible(true);
            btnOpt1.setText("<<Back");
            // Phase 4 is the last design step, so Next is shown but always disabled.
            btnOpt2.setEnabled(false);
            btnOpt2.setVisible(true);
            btnOpt2.setText("Next>>");
            if((PropPumpInj > 0) && (PropPumpInj <= 20) &&
                (gwFM.ProposedPumpingWells.size() == 2) ) {
                btnOpt3.setEnabled(true);
            }
else {
                btnOpt3.setEnabled(false);
            }
            btnOpt3.setVisible(true);
            btnOpt3.setText("Submit");
            gwMP.setActionMode(4);
        }
else if(Phase == 30) {
            // ISRM design stage
            lblInstruction.setText("Click on map to site ISRM wells " +
                "(click on well to delete)   ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(false);
            btnOpt1.setVisible(false);
            btnOpt2.setEnabled(false);
            btnOpt2.setVisible(false);
            // ISRM can be submitted once one proposed well exists; setInstPanel sets no upper
            // count.
            if(gwFM.ProposedISRMWells.size() >= 1) {
                btnOpt3.setEnabled(true);
            }
else {
                btnOpt3.setEnabled(false);
            }
            btnOpt3.setVisible(true);
            btnOpt3.setText("Submit");
            gwMP.setActionMode(30);
        }
else if(Phase == 40) {
            // Permeable wall stage
            lblInstruction.setText("Click and drag on map to site " +
                "permeable reactive barrier    ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(false);
            btnOpt1.setVisible(false);
            btnOpt2.setEnabled(false);
            btnOpt2.setVisible(false);
            // A barrier can be submitted once a wall has been drawn. SubmitProposedWall reads that
            // wall's length, so it depends on this gate.
            if(gwFM.ProposedWall != null) {
                btnOpt3.setEnabled(true);
            }
else {
                btnOpt3.setEnabled(false);
            }
            btnOpt3.setVisible(true);
            btnOpt3.setText("Submit");
            gwMP.setActionMode(40);
        }
else if(Phase == 50) {
            // Reached after a design is installed. Option 1 advances one week; option 2 reloads
            // gwRollback.dat to try another design.
            lblInstruction.setText("Keep going or go back and " +
                "try a different remediation option?   ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(true);
            btnOpt1.setVisible(true);
            btnOpt1.setText("Keep going");
            btnOpt2.setEnabled(true);
            btnOpt2.setVisible(true);
            btnOpt2.setText("Go back");
            btnOpt3.setEnabled(false);
            btnOpt3.setVisible(false);
            gwMP.setActionMode(0);
        }
else if(Phase == 60) {
            // Reached when UpdateDisplay finds no mass remaining. The three buttons offer
            // rollback, a new game, or saving and exiting.
            lblInstruction.setText("Game over!   ");
            edtInput.setEnabled(false);
            edtInput.setVisible(false);
            btnOpt1.setEnabled(true);
            btnOpt1.setVisible(true);
            btnOpt1.setText("Roll Back");
            btnOpt2.setEnabled(true);
            btnOpt2.setVisible(true);
            btnOpt2.setText("New Game");
            btnOpt3.setEnabled(true);
            btnOpt3.setVisible(true);
            btnOpt3.setText("Exit");
            gwMP.setActionMode(0);
        }
    }

    /**
     * Two separate if-chains run for each event. The first handles the toolbar, log and window
     * buttons; the second handles the instruction bar (text field, three option buttons, Help),
     * whose meaning depends on Phase. Branches that move time forward show the busy sign, call
     * gwFM.Advance, charge costs, log a Result line with days, spending and mass, then call
     * UpdateDisplay.
     */
    public void actionPerformed(ActionEvent e) {
        // Turn off break alert (if its on) if user interacted with the tool bar
        if(gwMP.showBreakLabel) {
            // Any button click or Enter press first dismisses the map's pipeline-break alert.
            gwMP.showBreakLabel = false;
            gwMP.repaint();
        }

        // Review data table request?
        if(e.getSource() == btnReviewData) {
            frmObsData.setVisible(true);
        }
else if(e.getSource() == btnRuleObsWell) {
            // In addObsPoints() mode
            gwMP.setActionMode(2);
            // Set background for this button to dark grey
            btnReviewData.setBackground(Color.lightGray);
            btnRuleObsWell.setBackground(Color.darkGray);
            btnModifyRemediationDesign.setBackground(Color.lightGray);
            btnInjectStuff.setBackground(Color.lightGray);
            btnInstallWall.setBackground(Color.lightGray);
            btnSubmitRemediationDesign.setBackground(Color.lightGray);
        }
else if(e.getSource() == btnModifyRemediationDesign) {
            // In addPumpingWell() mode
            gwMP.setActionMode(3);
            dlgPumpAndTreat dlg = new dlgPumpAndTreat(this);
            dlg.show();
            // Set background for this button to dark grey
            btnReviewData.setBackground(Color.lightGray);
            btnRuleObsWell.setBackground(Color.lightGray);
            btnModifyRemediationDesign.setBackground(Color.darkGray);
            btnInjectStuff.setBackground(Color.lightGray);
            btnInstallWall.setBackground(Color.lightGray);
            btnSubmitRemediationDesign.setBackground(Color.lightGray);
        }
else if(e.getSource() == btnInjectStuff) {
            // In addISRMWell() mode
            gwMP.setActionMode(4);
            // Set background for this button to dark grey
            btnReviewData.setBackground(Color.lightGray);
            btnRuleObsWell.setBackground(Color.lightGray);
            btnModifyRemediationDesign.setBackground(Color.lightGray);
            btnInjectStuff.setBackground(Color.darkGray);
            btnInstallWall.setBackground(Color.lightGray);
            btnSubmitRemediationDesign.setBackground(Color.lightGray);
        }
else if (e.getSource() == btnInstallWall) {
            // In addPermeableWall() mode
            gwMP.setActionMode(5);
            // Set background for this button to dark grey
            btnReviewData.setBackground(Color.lightGray);
            btnRuleObsWell.setBackground(Color.lightGray);
            btnModifyRemediationDesign.setBackground(Color.lightGray);
            btnInjectStuff.setBackground(Color.lightGray);
            btnInstallWall.setBackground(Color.darkGray);
            btnSubmitRemediationDesign.setBackground(Color.lightGray);
        }
else if(e.getSource() == btnSubmitRemediationDesign) {
            // Pump and treat button
		    SubmitPumpTreat();
        }
else if(e.getSource() == btnNegotiate) {
            //Make cursor an hourglass
            java.awt.Cursor oldCursor = this.getCursor();
            // Funding request. The model runs 14 days and two weeks of OperCost are charged, then
            // a grant is added: 30000 in the remediation phase, 15000 before it. With OperCost
            // 4500, the balance falls by 9000 and then rises by 30000, a net gain of 21000, while
            // Expenditures grows by 9000.
            this.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            // Show "crunching numbers" graphic
            gwCS.setVisible(true);
            // Log request
            if (RemediationPhase) {
                gwAL.append("\n\nAction:  " +
                    "Requesting an additional $30000.00 on " +
                    gwFM.getFormattedDate() + ". " +
                    "   [Real time: " + rightnow() + "]", 0);
            }
else {
                gwAL.append("\n\nAction:  " +
                    "Requesting an additional $15000.00 on " +
                    gwFM.getFormattedDate() + ". " +
                    "   [Real time: " + rightnow() + "]", 0);
            }
            // Simulate the 2-week wait
            gwFM.Advance(14);
            // Deduct 2 weeks' operating costs
            ReduceBalance(2 * OperCost);
            // Take the crunching numbers down
            gwCS.setVisible(false);
            //Get normal cursor back
            this.setCursor(oldCursor);
            // Add the additional funds
            if (RemediationPhase) {
                IncreaseBalance(30000);
            }
else {
                IncreaseBalance(15000);
            }
            gwAL.append("\nResult:  Additional funds received " +
                gwFM.getFormattedDate() + " (with $" +
                df2.format(2 * OperCost) +
                " in operating costs spent in the interim)." , 0);
            gwAL.append("\n\tDays since discovery: " +
                df0.format(gwFM.getDaysSinceDisc()) +
                ";  Expenditures to date: $" + df2.format(getExpenditures()) +
                ";   Mass removed to date: " + df0.format(gwFM.getMassRecovered() / 1000.0)
                   + " grams" , 0);
            gwAL.append("\n\nComment:  ", 1);

            // After this zeroing, addHit needs more than one new hit before PlumeFound can turn
            // true.
            HitsPerRound = 0;
            // Update display
            UpdateDisplay();
        }
else if(e.getSource() == btnAdvance) {
            gwAL.append("\n\nAction:  Requesting to advance simulation one week " +
                "with no other action on " + gwFM.getFormattedDate() + ". " +
                "   [Real time: " + rightnow() + "]", 0);
            // Advancing is refused only when the weekly cost exceeds the balance. Equal is
            // allowed, so a balance of 4500 with OperCost 4500 advances and ends at 0.
            if(OperCost > Balance) {
                String msg = "You're current balance is $" + Balance + ".00.\n";
                msg += "You can't afford to operate for another week.";
                JOptionPane.showMessageDialog(null, msg,
                    "Little problem", JOptionPane.INFORMATION_MESSAGE);
                gwAL.append("\nResult:  Can't afford to move ahead one week " +
                    "with current remediation operations." , 0);
                gwAL.append("\n\nComment:  ", 1);
                return;
            }
            //Make cursor an hourglass
            java.awt.Cursor oldCursor = this.getCursor();
            this.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            // Show "crunching numbers" graphic
            gwCS.setVisible(true);
            // Advance simulation 7 days
            gwFM.Advance(7);
            // The charge comes after Advance, and the Result lines below then read the model's new
            // date and mass.
            ReduceBalance(OperCost);
            // Take the crunching numbers down
            gwCS.setVisible(false);
            //Get normal cursor back
            this.setCursor(oldCursor);

            // Log result
            gwAL.append("\nResult:  Simulation date advanced to " +
                gwFM.getFormattedDate() + "." , 0);
            gwAL.append("\n\tDays since discovery: " +
                df0.format(gwFM.getDaysSinceDisc()) +
                ";  Expenditures to date: $" +
                df2.format(getExpenditures()) +
                ";   Mass removed to date: " +
                df0.format(gwFM.getMassRecovered() / 1000.0)
            + " grams" , 0);
            gwAL.append("\n\nComment:  ", 1);

            // Update display
            UpdateDisplay();
        }
else if(e.getSource() == btnSaveLog) {
            // Save log button pushed
            JFileChooser jfc = new JFileChooser();
            jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // An open dialog is used to pick the target file. exportLog reports success as a
            // boolean, and that chooses which message is shown.
            int ret = jfc.showOpenDialog(this);
            if(ret == JFileChooser.APPROVE_OPTION) {
                // File selected
                File LogFile = jfc.getSelectedFile();
                if(gwAL.exportLog(LogFile)) {
                    JOptionPane.showMessageDialog(this, "Log saved to file " +
                        LogFile.getPath(), "PlumeBusters",
                        JOptionPane.INFORMATION_MESSAGE);
                }
else {
                    JOptionPane.showMessageDialog(this, "Problems saving log file",
                        "PlumeBusters", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
else if(e.getSource() == btnCopyLog) {
            // Copy log to clipboard and notify user
            gwAL.copyToClipboard();
            JOptionPane.showMessageDialog(this, "Log copied to clipboard",
                "PlumeBusters",
                JOptionPane.INFORMATION_MESSAGE);
        }
else if(e.getSource() == btnDataTable) {
            frmObsData.setVisible(true);
        }
else if(e.getSource() == btnRollback) {
            // Log rollback
            gwAL.append("\n\nAction:  *** Rolling back to beginning of " +
                "remediation phase, " + rightnow() + ". ***\n\n", 0);
            // A successful RestoreState(1) replaces gwFM with a new model loaded from
            // gwRollback.dat. The map is reconnected below in either case, and a missing file
            // leaves the old model in place.
            if(!RestoreState(1)) {
                // Unable to retrieve gwRollback.dat
                JOptionPane.showMessageDialog(null,
                    "Problems reading rollback file",
                    "PlumeBusters", JOptionPane.WARNING_MESSAGE);
                gwAL.append("\nResult:  Problems reading rollback file.\n" , 0);
                gwAL.append("\n\nComment:  ", 1);
            }
else {
                gwAL.append("\nResult:  Successfully rolled back to beginning of " +
                    "remediation phase, " +
                    gwFM.getFormattedDate() + ".", 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: $" +
                    df2.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0)
                    + " grams" , 0);
            }
            // Connect model to display again
            gwMP.setModel(gwFM);
            // Ready to play again!
            UpdateDisplay();
        }
else if(e.getSource() == btnStartOver) {
            // Start over button pushed
            // Log start over
            gwAL.append("\n\nAction:  *** STARTING OVER, " + rightnow() +
                ". ***\n\n", 0);
            // Finalize custom objects
			Enumeration eow = gwFM.ObsWells.elements();
			// Each well object is finalized explicitly before the model's lists are cleared.
			// StartModel then replaces gwFM, and gwMP.setModel points the map at the new model.
			while(eow.hasMoreElements()) {
				gwObsWell ow = (gwObsWell) eow.nextElement();
			    ow.finalize();
			}
			Enumeration epw = gwFM.ProposedPumpingWells.elements();
			while(epw.hasMoreElements()) {
				gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
				pw.finalize();
			}
			epw = gwFM.InstalledPumpingWells.elements();
			while(epw.hasMoreElements()) {
				gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
				pw.finalize();
			}
			// Clear vectors
			if(gwFM.ObsWells != null) {
				gwFM.ObsWells.clear();
			}
			if(gwFM.ProposedPumpingWells != null) {
				gwFM.ProposedPumpingWells.clear();
			}
			if(gwFM.InstalledPumpingWells != null) {
				gwFM.InstalledPumpingWells.clear();
			}
            if(gwFM.FlowLines != null) {
				gwFM.FlowLines.clear();
			}
            // This only requests garbage collection; the JVM may run it later or not at all.
            System.gc();
            // Set up new model
            StartModel();
            gwMP.setModel(gwFM);
            UpdateDisplay();
            setInstPanel();
        }
else if(e.getSource() == btnExit) {
            // Exit button clicked
            if((e.getModifiers() & ActionEvent.SHIFT_MASK) > 0 &&
                (e.getModifiers() & ActionEvent.CTRL_MASK) > 0 ) {
                // Shift+Ctrl clicked; so delete state info files;
                // application terminates after the following lines
                File StateFile = new File("gwStatus.dat");
                // Reached only with both Shift and Ctrl held. The state, rollback and log files
                // are deleted and nothing is saved, so the next run starts fresh. A plain click
                // instead writes gwStatus.dat and the log through SaveState(0). Either way the
                // process ends below.
                StateFile.delete();
                StateFile = new File("gwRollback.dat");
                StateFile.delete();
                StateFile = new File("gwActionLog.txt");
                StateFile.delete();

            }
else {
                // Plain click; so just save state info
                SaveState(0);
            }
            System.exit(0);
        }
else if(e.getSource() == btnCalculator) {
            // Calculator button clicked
            calc.setCurDate(gwFM.getDate());
            // The calculator is given the model's current date each time it is opened.
            calc.show();
        }


        // Enter in the text field acts only in Phase 2. An out-of-range or unparsable entry shows
        // a warning and keeps the previous PropPumpInj: "25" and "abc" are both rejected, while
        // "7.5" is stored and passed to the map panel.
        if(e.getSource() == edtInput) {
            // User finished entering some input value; deal with it according to phase
            if(Phase == 2) {
                // Pumping rate?
                try {
                    strInput = edtInput.getText();
                    double Q = Double.parseDouble(strInput);
                    if((Q > 0) && (Q <= 20)) {
                        PropPumpInj = Q;
                        gwMP.changePumpingRate();
                    }
else {
                        JOptionPane.showMessageDialog(null,
                            "Enter a positive number up to 20",
                            "Invalid pumping rate", JOptionPane.WARNING_MESSAGE);
                    }
                }
catch(Exception x) {
                     JOptionPane.showMessageDialog(null,
                        "Enter a positive number up to 20",
                        "Invalid pumping rate", JOptionPane.WARNING_MESSAGE);
                }
            }
            // Refresh instructions panel
            setInstPanel();
        }
else if(e.getSource() == btnOpt1) {
            // Option 1 means Pump & Treat in Phase 1, Back in Phases 2 to 4, Keep going in Phase
            // 50 and Roll Back in Phase 60.
            if(Phase == 1) {
                // Remediation option
                Phase = 2;
                setInstPanel();
            }
else if(Phase == 2) {
                // Back to remediation option menu
                gwFM.ProposedPumpingWells.clear();
                // Going back from the rate step drops the pump-and-treat proposal. Proposed wells,
                // flow lines and the rate are all cleared, so the next design starts empty.
                if(gwFM.FlowLines != null) {
				    gwFM.FlowLines.clear();
			    }
                PropPumpInj = 0;
                Phase = 1;
                setInstPanel();
                gwMP.repaint();
                UpdateDisplay();
            }
else if(Phase == 3) {
                // Back to pumping rate entry
                Phase = 2;
                setInstPanel();
                UpdateDisplay();
            }
else if(Phase == 4) {
                // Back to siting the extraction well
                Phase = 3;
                setInstPanel();
                UpdateDisplay();
            }
else if(Phase == 50) {
                // User chose keep going option; advance simulation 1 week
                gwAL.append("\n\nAction:  Requesting to advance simulation " +
                    "one week with no other action on " + gwFM.getFormattedDate() + ". " +
                    "   [Real time: " + rightnow() + "]", 0);
                // The same weekly advance as the toolbar version but with currency formatting. It
                // is refused when OperCost exceeds the balance.
                if(OperCost > Balance) {
                    String msg = "You're current balance is " + mf.format(Balance) +
                        ".\n";
                    msg += "You can't afford to operate for another week.";
                    JOptionPane.showMessageDialog(null, msg,
                        "Little problem", JOptionPane.INFORMATION_MESSAGE);
                    gwAL.append("\nResult:  Can't afford to move ahead one week " +
                        "with current remediation operations." , 0);
                    gwAL.append("\n\nComment:  ", 1);
                    return;
                }
                //Make cursor an hourglass
                Cursor oldCursor = this.getCursor();
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // Show "crunching numbers" graphic
                gwCS.setVisible(true);
                // Advance simulation 7 days
                gwFM.Advance(7);
                ReduceBalance(OperCost);
                // Take the crunching numbers down
                gwCS.setVisible(false);
                //Get normal cursor back
                this.setCursor(oldCursor);

                // Log result
                gwAL.append("\nResult:  Simulation date advanced to " +
                    gwFM.getFormattedDate() + "." , 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: " +
                    mf.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0)
                    + " grams" , 0);
                gwAL.append("\n\nComment:  ", 1);

                // Update display
                UpdateDisplay();
            }
else if(Phase == 60) {
                // Roll back to beginning of remediation phase
                gwAL.append("\n\nAction:  *** Rolling back to beginning of " +
                    "remediation phase, " + rightnow() + ". ***\n\n", 0);
                if(!RestoreState(1)) {
                    // Unable to retrieve gwRollback.dat
                    JOptionPane.showMessageDialog(null,
                        "Problems reading rollback file",
                        "PlumeBusters", JOptionPane.WARNING_MESSAGE);
                    gwAL.append("\nResult:  Problems reading rollback file.\n" , 0);
                    gwAL.append("\n\nComment:  ", 1);
                    return;
                }
else {
                    gwAL.append("\nResult:  Successfully rolled back to beginning of " +
                        "remediation phase, " +
                        gwFM.getFormattedDate() + ".", 0);
                    gwAL.append("\n\tDays since discovery: " +
                        df0.format(gwFM.getDaysSinceDisc()) +
                        ";  Expenditures to date: " +
                        mf.format(getExpenditures()) +
                        ";   Mass removed to date: " +
                        df0.format(gwFM.getMassRecovered() / 1000.0)
                        + " grams" , 0);
                }
                // Connect model to display again
                gwMP.setModel(gwFM);
                // Ready to play again!
                Phase = 1;
                // Phase is set to 1 after the restore; SaveState(1) already wrote the rollback
                // file with Phase 1. UpdateDisplay can still switch to 60 if the restored model
                // has no mass left.
                UpdateDisplay();
            }
        }
else if(e.getSource() == btnOpt2) {
            // Option 2 means ISRM in Phase 1, Next in Phases 2 and 3, Go back in Phase 50 and New
            // Game in Phase 60.
            if(Phase == 1) {
                // ISRM option
                Phase = 30;
                setInstPanel();
                UpdateDisplay();
           }
else if(Phase == 2) {
                // Pumping rate set for pump and treat design; move on to extraction well
                // location
                strInput = edtInput.getText();
                // Next reads the field again instead of relying on an earlier Enter, so a rate
                // typed without pressing Enter still counts. A bad value keeps Phase at 2.
                try {
                    double Q = Double.parseDouble(strInput);
                    if((Q > 0) && (Q <= 20)) {
                        PropPumpInj = Q;
                        gwMP.changePumpingRate();
                        Phase = 3;
                    }
else {
                        JOptionPane.showMessageDialog(null,
                            "Enter a positive number up to 20",
                            "Invalid pumping rate",
                            JOptionPane.WARNING_MESSAGE);
                        Phase = 2;
                    }
                }
catch(Exception x) {
                     JOptionPane.showMessageDialog(null,
                        "Enter a positive number up to 20",
                        "Invalid pumping rate",
                        JOptionPane.WARNING_MESSAGE);
                     Phase = 2;
                }
                setInstPanel();
                UpdateDisplay();
            }
else if(Phase == 3) {
                // Extraction well set for pump and treat design; move on to injection well
                // location
                Phase = 4;
                // Moving from 3 to 4 is not checked here. setInstPanel enables Next in Phase 3
                // only once an extraction well exists.
                setInstPanel();
                UpdateDisplay();
            }
else if(Phase == 50) {
                // User chose revert option; revert to ready to remediate phase
                gwAL.append("\n\nAction:  *** Rolling back to beginning of " +
                    "remediation phase, " + rightnow() + ". ***\n\n", 0);
                // Going back reloads the snapshot taken when the plume was found. On failure the
                // method returns early, leaving Phase at 50 and the current model in place.
                if(!RestoreState(1)) {
                    // Unable to retrieve gwRollback.dat
                    JOptionPane.showMessageDialog(null,
                        "Problems reading rollback file",
                        "PlumeBusters", JOptionPane.WARNING_MESSAGE);
                    gwAL.append("\nResult:  Problems reading rollback file.\n" , 0);
                    gwAL.append("\n\nComment:  ", 1);
                    return;
                }
else {
                    gwAL.append("\nResult:  Successfully rolled back to beginning of " +
                        "remediation phase, " +
                        gwFM.getFormattedDate() + ".", 0);
                    gwAL.append("\n\tDays since discovery: " +
                        df0.format(gwFM.getDaysSinceDisc()) +
                        ";  Expenditures to date: " +
                        mf.format(getExpenditures()) +
                        ";   Mass removed to date: " +
                        df0.format(gwFM.getMassRecovered() / 1000.0)
                        + " grams" , 0);
                }
                // Connect model to display again
                gwMP.setModel(gwFM);
                // Ready to play again!
                Phase = 1;
                UpdateDisplay();
            }
else if(Phase == 60) {
                // New game clicked; so finalize all graphical objects, create
                // new model and move on
                gwAL.append("\n\nAction:  *** STARTING OVER, " + rightnow() +
                    ". ***\n\n", 0);
                // Finalize custom objects
                Enumeration eow = gwFM.ObsWells.elements();
                // The same reset as the Start over button: finalize the wells, clear the model's
                // lists, build a new model and reattach the map.
                while(eow.hasMoreElements()) {
                    gwObsWell ow = (gwObsWell) eow.nextElement();
                    ow.finalize();
                }
                Enumeration epw = gwFM.ProposedPumpingWells.elements();
                while(epw.hasMoreElements()) {
                    gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
                    pw.finalize();
                }
                epw = gwFM.InstalledPumpingWells.elements();
                while(epw.hasMoreElements()) {
                    gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
                    pw.finalize();
                }
                // Clear vectors
                if(gwFM.ObsWells != null) {
                    gwFM.ObsWells.clear();
                }
                if(gwFM.ProposedPumpingWells != null) {
                    gwFM.ProposedPumpingWells.clear();
                }
                if(gwFM.InstalledPumpingWells != null) {
                    gwFM.InstalledPumpingWells.clear();
                }
                if(gwFM.FlowLines != null) {
                    gwFM.FlowLines.clear();
                }
                System.gc();
                // Set up new model
                StartModel();
                gwMP.setModel(gwFM);
                UpdateDisplay();
                setInstPanel();
            }
        }
else if(e.getSource() == btnOpt3) {
            // Option 3 means Barrier in Phase 1, Submit in Phases 2 to 4, 30 and 40, and Exit in
            // Phase 60. Choosing Barrier relies on UpdateDisplay to call setInstPanel for Phase
            // 40.
            if(Phase == 1) {
                // Barrier option
                Phase = 40;
                UpdateDisplay();
            }
else if( (Phase == 2) || (Phase == 3) || (Phase == 4) ) {
                // Pump and treat design; submit design
                SubmitPumpTreat();
                gwMP.repaint();
                UpdateDisplay();
            }
else if(Phase == 30) {
                // Submit button clicked after proposing ISRM design; submit design
                SubmitISRM();
                gwMP.repaint();
                UpdateDisplay();
            }
else if(Phase == 40) {
                // Submit button clicked after proposing Permeable wall design;
                // submit design
                SubmitProposedWall();
                gwMP.repaint();
                UpdateDisplay();
            }
else if(Phase == 60) {
                // In end of simulation mode; so exit PlumeBusters
                SaveState(0);
                // SaveState(0) has already written gwStatus.dat and the log before the process
                // ends.
                System.exit(0);
            }
        }
else if(e.getSource() == btnHelp) {
            // The help text depends only on Phase. Phases without a branch show no dialog.
            String msg;
            if(Phase == 0) {
                msg = "Click once on the map to site an observation well at that location.\n" +
                    "Click and drag to measure out distance from a certain point\n" +
                    "(like the pipeline break) using a ruler.";
                JOptionPane.showMessageDialog(null, msg, "PlumeBusters - Finding the plume",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else if(Phase == 1) {
                msg = "Your remediation options are Pump and Treat, " +
                "In Situ Redox Manipulation (ISRM), and Permeable Reactive Barrier (Barrier).\n";
                msg += "These are described in the References section of " +
                    "the Plume Busters web pages.";
                JOptionPane.showMessageDialog(null, msg, "PlumeBusters - Remediation options",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else if( (Phase == 2) || (Phase == 3) || (Phase == 4) ) {
                msg = "The three steps for a pump and treat remediation desing are:\n" +
                "1. Specify the extraction/injection rate (up to 20 gpm), then click Next...\n" +
                "2. Click on the map to site the extraction well and click Next...\n" +
                "3. Click on the map to site the injection well.\n" +
                "Then click Submit if you are satisfied with the resulting capture zone\n" +
                "or go back and modify the design as needed.";
                JOptionPane.showMessageDialog(null, msg, "PlumeBusters - Pump & treat",
                    JOptionPane.INFORMATION_MESSAGE);
           }
            else if(Phase == 30) {
                msg = "Click on the map to site one or more ISRM injection wells.\n";
                msg += "Each well's approximate radius of influence will be displayed.\n";
                msg += "Clicking on an ISRM well a second time will delete it from the design.\n";
                msg += "Click on the Submit button once you are satisfied with the design.";
                JOptionPane.showMessageDialog(null, msg, "PlumeBusters - ISRM",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else if(Phase == 40) {
                msg = "Click and drag on the map to draw the location of the proposed " +
                    "permeable reactive barrier.\n";
                msg += "Click and drag again to relocate it if you aren't satisfied " +
                    "the first time.\n";
                // The per-foot price in this text matches the 7143 used by SubmitProposedWall, so
                // the two need to change together.
                msg += "A word of caution: Don't make the barrier longer than necessary; " +
                    "every foot of barrier costs $7143.00!\n";
                msg += "Click Submit when you are satisfied with the barrier location.";
                JOptionPane.showMessageDialog(null, msg, "PlumeBusters - Barrier",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else if(Phase == 50) {
                msg = "At this point you may either keep stepping through time with the " +
                    "current remediation design or\n";
                msg += "go back to the beginning of the remediation phase and try " +
                    "a different design.";
                JOptionPane.showMessageDialog(null, msg, "PlumeBusters - Moving along",
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else if(Phase == 60) {
                msg = "You have successfully removed the contamination.  Now you may...\n";
                msg += "  Go back to the start of remediation and try a different remediation design (Roll Back),\n";
                msg += "  Start over again with a different break location, etc. (New Game), or\n";
                msg += "  Quit PlumeBusters (Exit).";
                JOptionPane.showMessageDialog(null, msg, "PlumeBusters - Game over",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }// end actionPerformed

    /**
     * Totals the proposed wells' rates and rejects designs that inject more than they extract,
     * then prices the design and asks for confirmation. On yes it runs the old design for three
     * weeks, installs the wells, recomputes the flow field and runs the new design for one week,
     * ending in Phase 50. If the user declines or cannot afford it, it returns to Phase 1.
     */
    private void SubmitPumpTreat() {
        // Check cost of the proposed pump and treat design
        int InstCost = 87000;   //cost to install wells, building, and monitoring equipment
        int newOperCost = 40000; //operating cost
        Enumeration epw = gwFM.ProposedPumpingWells.elements();
        double Qext = 0;
        double Qinj = 0;
        // Notify user
        gwAL.append("\n\nAction:  Submitting a pump & treat remediation " +
            "design on " + gwFM.getFormattedDate() + ". " +
            "   [Real time: " + rightnow() + "]" , 0);
        while(epw.hasMoreElements()) {
            gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
            if(pw.Q != 0) {
                // Well positions are grid cell indices. Subtracting 0.5 gives the cell centre,
                // e.g. ix 10 with dx 20 gives 190 feet east. Wells with a Q of 0 are neither
                // logged nor installed.
                double xft = (pw.ix - 0.5) * gwFM.dx;
                double yft = (pw.jy - 0.5) * gwFM.dy;
                // Positive Q is extraction and negative Q is injection. Injection is summed as a
                // positive amount, so a -8 gpm well adds 8 to Qinj.
                if(pw.Q > 0) {
                    // Extraction well
                    Qext += pw.Q;
                    gwAL.append("\n\tExtraction well at " +
                        df2.format(xft) + " feet east, " +
                        df2.format(yft) + " feet north, pumping at " +
                        df2.format(pw.Q) + " gpm", 0);
                }
else {
                    // Injection well
                    Qinj -= pw.Q;
                    gwAL.append("\n\tInjection well at " +
                        df2.format(xft) + " feet east, " +
                        df2.format(yft) + " feet north, injecting at " +
                        df2.format(-pw.Q) + " gpm", 0);
                }
            }
        }
        // Can't inject more than you pump out
        if(Qinj > Qext) {
            // Don't allow this design
            String msg = "Total injection (" + df2.format(Qinj) +
                " gpm) exceeds total extraction (" + df2.format(Qext) +
                " gpm).\n";
            msg += "You are not allowed to inject more than you pump out.\n";
            msg += "Please modify your design.";
            JOptionPane.showMessageDialog(null, msg,
                "Remediation Design", JOptionPane.WARNING_MESSAGE);
            gwAL.append("\nResult:  Design not allowed because " +
                "total injection exceeds total extraction.\n" , 0);
            gwAL.append("\n\nComment:  ", 1);
            // Returns without changing Phase or the proposal, so the user stays on the current
            // step to edit it. Equal totals pass this check, while 12 gpm injected against 10 gpm
            // extracted ends up here.
            return;
        }
        // Affordability counts installation, three weeks of the current OperCost during the lag,
        // and one week of the new cost. From the menu with OperCost 0 that is 87000 + 0 + 40000 =
        // 127000. With an existing 4500-per-week design it is 87000 + 13500 + 40000 = 140500.
        int TotalCost = InstCost + 3 * OperCost + 1 * newOperCost;
        if( TotalCost > Balance) {
            // Can't afford to install!
            String msg = "The total cost for proceeding with this design is " +
                mf.format(TotalCost) + ".\n\n";
            msg += "Installation of wells, building, and monitoring " +
                "equipment: " + mf.format(InstCost) + ".\n";
            msg += "Cost of running design for one week: " +
                mf.format(newOperCost) + ".\n\n";
            msg += "This exceeds your current balance of " +
                mf.format(Balance) + ".\n\n";
            JOptionPane.showMessageDialog(null, msg, "Remediation Design",
                JOptionPane.WARNING_MESSAGE);
            gwAL.append("\nResult:  Can't afford to install new wells and continue " +
                "operation.\n" , 0);
            gwAL.append("\n\nComment:  ", 1);
            Phase = 1;
        }
else {
            // Can afford to install; just ask them if they want to continue or not
            String msg = "The total cost for proceeding with this design is " +
                mf.format(TotalCost) + ".\n\n";
            msg += "Installation of wells, building, monitoring equipment: " +
                mf.format(InstCost) + ".\n";
            msg += "Cost of running new design for one week: " +
                mf.format(newOperCost) + ".\n\n";
            msg += "Your current balance is " +
                mf.format(Balance) + ".\n\n";
            msg += "There will be a three-week lag time before the design is installed.\n\n";
            msg += "Do you want to proceed with this design?";
            int resp = JOptionPane.showConfirmDialog(null, msg,
                "Remediation Design", JOptionPane.YES_NO_OPTION);
            if(resp == JOptionPane.YES_OPTION) {
                // Install wells (if any) and remove other wells from proposal list
                gwFM.Advance(3*7);  //*3 to simulate 3-week lag
                // The three-week lag is simulated under the old design before the new wells exist,
                // which is why three weeks of the old OperCost are charged together with
                // installation.
                ReduceBalance(InstCost + 3 * OperCost);
                if(OperCost > 0) {
                    gwAL.append("\nResult:  Prior remediation design run for " +
                        "three weeks while waiting for new wells." , 0);
                }
                gwAL.append("\nResult:  Requested remediation wells installed on " +
                    gwFM.getFormattedDate() + "." , 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: " +
                    mf.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0) + " grams" , 0);
                // Move requested pumping wells into installed pumping wells Vector object
				int niw = gwFM.InstalledPumpingWells.size();
                epw = gwFM.ProposedPumpingWells.elements();
                while(epw.hasMoreElements()) {
                    gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
                    if(pw.Q != 0) {
                        niw++;
                        pw.pwID = "" + niw;
                        gwFM.InstalledPumpingWells.add(pw);
                    }
                }
				// The proposals are cleared once they have moved across. Heads and flux terms are
				// then recomputed so the one-week run below uses the new well set.
				gwFM.ProposedPumpingWells.clear();  // Clear out the wells you've just installed
                // Calculate flow field
                gwFM.ComputeHeads();
				gwFM.ComputeFluxTerms();
				// Run new design for a week
                gwFM.Advance(7);
                ReduceBalance(newOperCost);
                gwAL.append("\nResult:  New remediation design run for a week, until " +
                    gwFM.getFormattedDate() + "." , 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: " +
                    mf.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0)
                    + " grams" , 0);
                // OperCost switches only after both charges. The lag was billed at the old cost
                // and the first new week at newOperCost directly; from the next advance on, the
                // new weekly cost applies.
                gwAL.append("\n\nComment:  ", 1);

                // Set operating costs
                OperCost = newOperCost;
                // Ready to simulate more
                Phase = 50;
            }
else {
                // Don't install new wells
                gwAL.append("\nResult:  User canceled request." , 0);
                // Declining drops the proposal and its flow lines, and recomputes heads and flux
                // terms, so only the installed wells stay in effect.
                gwAL.append("\n\nComment:  ", 1);
                // Clear out proposed pumping wells & flow lines (keep installed wells)
				gwFM.ProposedPumpingWells.clear();
                gwFM.FlowLines.clear();
                gwFM.ComputeHeads();
				gwFM.ComputeFluxTerms();
                // Go back to choosing remediation option
                Phase = 1;
            }
        }
        setInstPanel();
        UpdateDisplay();
    }

    /**
     * Prices each proposed ISRM well at 7100 plus 6000 for monitoring. Three wells cost 21300 +
     * 6000 = 27300 to install; with OperCost 0 the total checked against the balance is 27300 +
     * 4500 = 31800. Confirmation follows the same lag, install and one-week sequence as pump and
     * treat.
     */
    private void SubmitISRM() {
		// Cost each ISRM injection well at $7100
		int niw = gwFM.ProposedISRMWells.size();
        int InstCostISRM = niw * 7100;
		int InstCostMon = 6000;
        int InstCost = InstCostISRM + InstCostMon;
        int newOperCost = 4500;
		// Notify user
        gwAL.append("\n\nAction:  Submitting an ISRM remediation " +
            "design on " + gwFM.getFormattedDate() + ". " +
            "   [Real time: " + rightnow() + "]" , 0);
		// Logs each proposed well with a 1-based index and its position in feet.
		for(int i=0; i<niw; i++) {
			gwISRMWell iw = (gwISRMWell)(gwFM.ProposedISRMWells.get(i));
			double xft = iw.xft;
			double yft = iw.yft;
			gwAL.append("\n\tISRM well " + (i+1) + " at " + df2.format(xft) +
			    " feet east, " + df2.format(yft) + " feet north", 0);
		}
        // Same affordability rule as pump and treat: installation, plus three weeks at the current
        // OperCost, plus one week at the new cost.
        int TotalCost = InstCost + 3 * OperCost + 1 * newOperCost;
        if( TotalCost > Balance) {
            // Can't afford to install!
            String msg = "The total cost for proceeding with this design is " +
                mf.format(TotalCost) + ".\n\n";
            msg += "Installation of ISRM wells, chemicals, and "
                + "monitoring equipment: " + mf.format(InstCost) + ".\n";
            msg += "Monitoring costs per week: " +
                mf.format(newOperCost) + ".\n\n";
            msg += "This exceeds your current balance of " +
                mf.format(Balance) + ".\n\n";
            JOptionPane.showMessageDialog(null, msg, "Remediation Design",
                JOptionPane.WARNING_MESSAGE);
            gwAL.append("\nResult:  Can't afford to install ISRM wells and continue " +
                "operation.\n" , 0);
            gwAL.append("\n\nComment:  ", 1);
            Phase = 1;
        }
else {
            // Can afford to install; just ask them if they want to continue or not
            String msg = "The total cost for proceeding with this design is " +
                mf.format(TotalCost) + ".\n\n";
            msg += "Installation of ISRM wells, chemicals, and monitoring " +
                "equipment: " + mf.format(InstCost) + ".\n";
            msg += "Monitoring costs per week: " +
                mf.format(newOperCost) + ".\n\n";
            msg += "Your current balance is " +
                mf.format(Balance) + ".\n\n";
            msg += "There will be a three-week lag time before the design is installed.\n\n";
            msg += "Do you want to proceed with this design?";
            int resp = JOptionPane.showConfirmDialog(null, msg,
                "Remediation Design", JOptionPane.YES_NO_OPTION);
            if(resp == JOptionPane.YES_OPTION) {
                // Install wells
                gwFM.Advance(3*7);  //*3 to simulate 3-week lag
                // Three weeks of the old OperCost plus installation are charged together, after
                // the lag has been simulated.
                ReduceBalance(InstCost + 3 * OperCost);
                gwAL.append("\nResult:  Requested ISRM wells installed on " +
                    gwFM.getFormattedDate() + "." , 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: " +
                    mf.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0) + " grams" , 0);
                // Move requested ISRM wells into installed wells Vector object
				gwFM.InstalledISRMWells.clear();
				// Unlike pump and treat, earlier installed ISRM wells are dropped here. The
				// proposals become the whole installed set, renumbered "1" to n.
				for(int i=0; i<niw; i++) {
					gwISRMWell iw = (gwISRMWell)(gwFM.ProposedISRMWells.get(i));
					iw.iwID = "" + (i+1);
					gwFM.InstalledISRMWells.add(iw);
				}
				gwFM.ProposedISRMWells.clear();  // Clear out the wells you've just installed
                // Run new design for a week
                gwFM.Advance(7);
                ReduceBalance(newOperCost);
                gwAL.append("\nResult:  New remediation design run for a week, until " +
                    gwFM.getFormattedDate() + "." , 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: " +
                    mf.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0)
                    + " grams" , 0);
                gwAL.append("\n\nComment:  ", 1);

                // Set operating costs
                OperCost = newOperCost;
                // Ready to simulate more
                Phase = 50;
            }
else {
                // Don't install wells
                gwAL.append("\nResult:  User canceled request." , 0);
                gwAL.append("\n\nComment:  ", 1);
                // Clear out proposed ISRM wells list (keep installed wells)
				gwFM.ProposedISRMWells.clear();
				// Go back to choosing remediation option
				Phase = 1;
            }
        }
        UpdateDisplay();
    }

    /**
     * Wall cost uses the proposed length truncated to whole feet. A length of 12.7 becomes 12, so
     * 12 × 7143 = 85716, plus 6000 monitoring, is 91716 to install, or 96216 in total with
     * OperCost 0 and the 4500 weekly cost. ProposedWall must be set; setInstPanel enables Submit
     * only then.
     */
    private void SubmitProposedWall() {
		// Cost the barrier at $7143 per foot
        int InstCostWall = 7143 * (int) (gwFM.ProposedWall.getLength());
		int InstCostMon = 6000;
        int InstCost = InstCostWall + InstCostMon;
        int newOperCost = 4500;
		// Notify user
        gwAL.append("\n\nAction:  Submitting a permeable reactive barrier remediation " +
            "design on " + gwFM.getFormattedDate() + ". " +
            "   [Real time: " + rightnow() + "]" , 0);
        int TotalCost = InstCost + 3 * OperCost + 1 * newOperCost;
        if( TotalCost > Balance) {
            // Can't afford to install!
            String msg = "The total cost for proceeding with this design is " +
                mf.format(TotalCost) + ".\n\n";
            msg += "Installation of barrier and monitoring equipment: " + mf.format(InstCost) + ".\n";
            msg += "Monitoring costs per week: " +
                mf.format(newOperCost) + ".\n\n";
            msg += "This exceeds your current balance of " +
                mf.format(Balance) + ".\n\n";
            JOptionPane.showMessageDialog(null, msg, "Remediation Design",
                JOptionPane.WARNING_MESSAGE);
            gwAL.append("\nResult:  Can't afford to install barrier and continue " +
                "operation.\n" , 0);
            gwAL.append("\n\nComment:  ", 1);
            // When the cost is unaffordable the proposed wall is discarded, so the user must draw
            // it again after picking Barrier.
            gwFM.ProposedWall = null;
            Phase = 1;
        }
else {
            // Can afford to install; just ask them if they want to continue or not
            String msg = "The total cost for proceeding with this design is " +
                mf.format(TotalCost) + ".\n\n";
            msg += "Installation of barrier and monitoring equipment: " + mf.format(InstCost) + ".\n";
            msg += "Monitoring costs per week: " +
                mf.format(newOperCost) + ".\n\n";
            msg += "Your current balance is " +
                mf.format(Balance) + ".\n\n";
            msg += "There will be a three-week lag time before the design is installed.\n\n";
            msg += "Do you want to proceed with this design?";
            int resp = JOptionPane.showConfirmDialog(null, msg,
                "Remediation Design", JOptionPane.YES_NO_OPTION);
            if(resp == JOptionPane.YES_OPTION) {
                // Install barrier
                gwFM.Advance(3*7);  //*3 to simulate 3-week lag
                ReduceBalance(InstCost + 3 * OperCost);
                gwAL.append("\nResult:  Requested barrier installed on " +
                    gwFM.getFormattedDate() + "." , 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: " +
                    mf.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0) + " grams" , 0);
                // InstalledWall is built from the proposal before ProposedWall is cleared. Any
                // previously installed wall is replaced.
                gwFM.InstalledWall = new gwWall(gwFM.ProposedWall);
                gwFM.ProposedWall = null;
                // Run barrier for a week
                gwFM.Advance(7);
                ReduceBalance(newOperCost);
                gwAL.append("\nResult:  New remediation design run for a week, until " +
                    gwFM.getFormattedDate() + "." , 0);
                gwAL.append("\n\tDays since discovery: " +
                    df0.format(gwFM.getDaysSinceDisc()) +
                    ";  Expenditures to date: " +
                    mf.format(getExpenditures()) +
                    ";   Mass removed to date: " +
                    df0.format(gwFM.getMassRecovered() / 1000.0)
                    + " grams" , 0);
                gwAL.append("\n\nComment:  ", 1);

                // Set operating costs
                OperCost = newOperCost;
                // Ready to simulate more
                Phase = 50;
            }
else {
                // Don't install barrier
                gwAL.append("\nResult:  User canceled request." , 0);
                gwAL.append("\n\nComment:  ", 1);
                // Discard the proposed barrier
				gwFM.ProposedWall = null;
				// Go back to choosing remediation option
				Phase = 1;
            }
        }
        UpdateDisplay();
    }

    /**
     * Resets money, counters and Phase to 0, and builds a new gwFlowModel. Anything holding the
     * old model, such as the map panel, must be reattached by the caller. The model starts at the
     * break date and is advanced 63 days before play begins, and the same 21 that is added to the
     * calendar is passed to its constructor.
     */
    private void StartModel() {

        Phase = 0;

	    //Create calendar for the pipeline break
        cal = new GregorianCalendar();
        cal.setFirstDayOfWeek(Calendar.MONDAY);

        cal.set(2002,5,24,15,30);
        BreakDate=cal.getTime();

        //Set the number of days between break and discovery
	    cal.add(Calendar.DATE,21);
        // DiscDate is the break date plus 21 days.
        DiscDate=cal.getTime();

        // Move on by the days since discovery
        cal.add(Calendar.DATE,DaysSinceDisc);

        PropPumpInj = 0;
        Balance = 50000;
        Expenditures = 0;
        TotalHits = 0;
	    HitsPerRound = 0;
	    PlumeFound = false;
        CongratsShown = false;
        RemediationPhase = false;
	    OperCost = 0;

        //Initialize flow model from the break date and run it for 63 days
        gwFM = new gwFlowModel(BreakDate, 21);
        // Simulates 63 days of spread before the user's first move; CurrDate and DaysSinceDisc are
        // then read back from the model.
        gwFM.Advance(63);
        CurrDate = gwFM.getDate();
        DaysSinceDisc = (int) gwFM.getDaysSinceDisc();

        // Clear out data table
        nobs = 0;
        // Blanks all 1000 × 9 cells. This needs tblObsData, which is why the constructor creates
        // the table before any model is started.
        for(int i=0; i<tblObsData.getRowCount(); i++) {
            for(int j=0; j<tblObsData.getColumnCount(); j++) {
                tblObsData.setValueAt("", i, j);
            }
        }
    }//StartModel

    /**
     * A rollback of 0 reads gwStatus.dat and 1 reads gwRollback.dat. A missing file returns false
     * before anything changes. Otherwise StartModel first builds a fresh model, so that the grid
     * arrays and lists exist to be overwritten. Every value is then read in exactly the order
     * SaveState writes it, and heads, flux terms and flow lines are recomputed at the end rather
     * than stored.
     */
    private boolean RestoreState(int rollback) {
        DataInputStream dis;
        try {
            if(rollback == 0) {
                // Recover current state
                dis = new DataInputStream(new FileInputStream(
                    new File("gwStatus.dat")));
            }
else {
                // Recover roll back state file
                dis = new DataInputStream(new FileInputStream(
                    new File("gwRollback.dat")));
            }
        }
catch(FileNotFoundException fnfex) {
            // No such file; give up immediately
            return false;
        }
        StartModel();

        // Any IOException, including an early end of file on a truncated file, closes the stream
        // and returns false with the model only partly loaded.
        try {
            // General settings
            Phase = dis.readInt();
            PropPumpInj = dis.readDouble();
            // Grid sizes come from the fresh model, not from the file. A file written with a
            // different nx or ny would throw off every value read after this loop.
            for(int i=0; i<gwFM.nx; i++) {
                for(int j=0; j<gwFM.ny; j++) {
                    gwFM.por[i][j] = dis.readDouble();
                    gwFM.K[i][j] = dis.readDouble();
                }
            }
            gwFM.hse = dis.readDouble();
            gwFM.hne = dis.readDouble();
            gwFM.hsw = dis.readDouble();
            gwFM.hnw = dis.readDouble();
            gwFM.gradx = dis.readDouble();// Estimated eastward gradient
            gwFM.grady = dis.readDouble();
            // Each array or list is preceded by its count, so a count of 0 simply gives an empty
            // array or list.
            int ninit = dis.readInt();
            gwFM.xinit = new double[ninit];
            gwFM.yinit = new double[ninit];
            for(int i=0; i<ninit; i++) {
                gwFM.xinit[i] = dis.readDouble();
                gwFM.yinit[i] = dis.readDouble();
            }
            // The date is stored as epoch milliseconds, and the model's day counter is stored
            // separately.
            gwFM.setDate(dis.readLong());
            gwFM.setCurrDay(dis.readDouble());
            Balance = dis.readInt();
            Expenditures  = dis.readInt();
            OperCost = dis.readInt();
            gwFM.setMassRecovered(dis.readDouble());
            gwFM.setMassRemaining(dis.readDouble());
            TotalHits = dis.readInt();
            HitsPerRound = dis.readInt();
            PlumeFound = dis.readBoolean();
            CongratsShown = dis.readBoolean();
            RemediationPhase  = dis.readBoolean();

            // Particles Vector
            int npart = dis.readInt();
            gwFM.Particles = new Vector();
            for(int i=0; i<npart; i++) {
                double x = dis.readDouble();
                double y = dis.readDouble();
                double t = dis.readDouble();
                double m = dis.readDouble();
                gwFM.Particles.add(new gwParticle(x, y, t, m));
            }

            // Observation wells Vector
            int now = dis.readInt();
            gwFM.ObsWells = new Vector();
		    for(int i=0; i<now; i++) {
                int ix = dis.readInt();
                int jy = dis.readInt();
                String owID = dis.readUTF();
                gwObsWell gwow = new gwObsWell(ix,jy,owID);
                // Inside this loop nobs is a local count of one well's observations; it shadows
                // the static table counter of the same name.
                int nobs = dis.readInt();
                for(int j=0; j<nobs; j++) {
                    java.util.Date dt = new java.util.Date(dis.readLong());
                    double dy = dis.readDouble();
                    double h = dis.readDouble();
                    double c = dis.readDouble();
                    double K = dis.readDouble();
                    double por = dis.readDouble();
                    gwow.addObservation(dt,dy,h,c,K,por);
                }
                gwFM.ObsWells.add(gwow);
            }

            // Proposed pumping wells Vector
            gwFM.ProposedPumpingWells = new Vector();
            int npp = dis.readInt();
            for(int i=0; i<npp; i++) {
                String pwID = dis.readUTF();
                int ix = dis.readInt();
                int jy = dis.readInt();
                double Q = dis.readDouble();
                gwFM.ProposedPumpingWells.add(new gwPumpingWell(pwID, ix, jy, Q));
            }
            // Installed pumping wells Vector
            gwFM.InstalledPumpingWells = new Vector();
            int npw = dis.readInt();
            for(int i=0; i<npw; i++) {
                String pwID = dis.readUTF();
                int ix = dis.readInt();
                int jy = dis.readInt();
                double Q = dis.readDouble();
                gwPumpingWell pw = new gwPumpingWell(pwID, ix, jy, Q);
                int ncap = dis.readInt();
                pw.Captives = new Vector();
                for(int j=0; j<ncap; j++) {
                    double x = dis.readDouble();
                    double y = dis.readDouble();
                    double t = dis.readDouble();
                    double m = dis.readDouble();
                    pw.Captives.add(new gwParticle(x, y, t, m));
                }
                // maxday is stored as a value, but the DayMass loop reads from 0 to nday
                // inclusive, nday + 1 values. That count must match what SaveState wrote for the
                // same kind of well.
                pw.maxday = dis.readInt();
                for(int iday=0; iday<=pw.nday; iday++) {
                    pw.DayMass[iday] = dis.readDouble();
                }
                pw.refreshPlot();
                gwFM.InstalledPumpingWells.add(pw);
            }

            // Proposed ISRM wells Vector
            gwFM.ProposedISRMWells = new Vector();
            int nip = dis.readInt();
            for(int i=0; i<nip; i++) {
                String iwID = dis.readUTF();
                double xft = dis.readDouble();
                double yft = dis.readDouble();
                double rc = dis.readDouble();
				gwFM.ProposedISRMWells.add(new gwISRMWell(iwID, xft, yft, rc));
            }
            // Installed ISRM wells Vector
            gwFM.InstalledISRMWells = new Vector();
            int niw = dis.readInt();
            for(int i=0; i<niw; i++) {
                String iwID = dis.readUTF();
                double xft = dis.readDouble();
                double yft = dis.readDouble();
                double rc = dis.readDouble();
                gwISRMWell iw = new gwISRMWell(iwID, xft, yft, rc);
                int ncap = dis.readInt();
                iw.Captives = new Vector();
                for(int j=0; j<ncap; j++) {
                    double x = dis.readDouble();
                    double y = dis.readDouble();
                    double t = dis.readDouble();
                    double m = dis.readDouble();
                    iw.Captives.add(new gwParticle(x, y, t, m));
                }
                iw.maxday = dis.readInt();
                for(int iday=0; iday<=iw.nday; iday++) {
                    iw.DayMass[iday] = dis.readDouble();
                }
                gwFM.InstalledISRMWells.add(iw);
            }

            // Proposed barrier wall (if any)
            int iwall = dis.readInt();
            // Wall presence is a 0 or 1 flag written by SaveState; any positive value counts as
            // present.
            if(iwall > 0) {
                // Barrier does exist
                double xStart = dis.readDouble();
                double yStart = dis.readDouble();
                double xEnd = dis.readDouble();
                double yEnd = dis.readDouble();
                gwFM.ProposedWall = new gwWall(xStart, yStart, xEnd, yEnd);
            }

            iwall = dis.readInt();
            if(iwall > 0) {
                // Actual barrier wall does exist
                double xStart = dis.readDouble();
                double yStart = dis.readDouble();
                double xEnd = dis.readDouble();
                double yEnd = dis.readDouble();
                gwFM.InstalledWall = new gwWall(xStart, yStart, xEnd, yEnd);
                int ncap = dis.readInt();
                gwFM.InstalledWall.Captives = new Vector();
                for(int j=0; j<ncap; j++) {
                    double x = dis.readDouble();
                    double y = dis.readDouble();
                    double t = dis.readDouble();
                    double m = dis.readDouble();
                    gwFM.InstalledWall.Captives.add(new gwParticle(x, y, t, m));
                }
                gwFM.InstalledWall.maxday = dis.readInt();
                for(int iday=0; iday<=gwFM.InstalledWall.nday; iday++) {
                    gwFM.InstalledWall.DayMass[iday] = dis.readDouble();
                }
            }

            // Finally, update hydrologic conditions
            // Compute heads
            gwFM.ComputeHeads();

            // Update pumping and injection well terms
            gwFM.ComputeFluxTerms();

            // Get flow lines (stored in gwFM.FlowLines)
		    gwFM.ComputeFlowLines();

            // By this point heads, flux terms and flow lines have been rebuilt from the loaded
            // wells and walls, so success is reported only with a consistent model.
            dis.close();
            return true;
        }
catch(IOException ex) {
            // Close the input stream
            try {
                dis.close();
            }
catch(IOException e) {}
            // Return false
            return false;
        }
    }//RestoreState

    /**
     * Current date and time in the default locale's date and time formats, joined by a comma, e.g.
     * for stamping log entries.
     */
    public String rightnow() {
	    DateFormat df = DateFormat.getDateInstance();
	    DateFormat tf = DateFormat.getTimeInstance();
	    Date now = new Date();
	    return df.format(now) + ", " + tf.format(now);
    }

    /**
     * A rollback of 0 writes gwStatus.dat and 1 writes gwRollback.dat. The log entry is appended
     * first so that it is included when saveLog runs at the end. Returns false if the file cannot
     * be opened or a write fails, and in that case saveLog is skipped.
     */
    private boolean SaveState(int rollback) {
        // Save current state, or the rollback state before remediation
        if(rollback == 0) {
            // Save current state
            gwAL.append("\n\nAction:  *** Saving state and quitting, " +
                rightnow() + ". ***\n", 0);
        }
        else {
            // Save roll back state
            gwAL.append("\n\nAction:  *** Saving state prior to remediation, " +
                rightnow() + ". ***\n", 0);
        }
        DataOutputStream dos;
        try {
            if(rollback == 0) {
                dos = new DataOutputStream(
                    new FileOutputStream(new File("gwStatus.dat")));
            }
            else {
                dos = new DataOutputStream(
                    new FileOutputStream(new File("gwRollback.dat")));
                // Writing a rollback file also sets the live Phase to 1, so both the snapshot and
                // the running game sit at the remediation menu.
                Phase = 1; // rolling back
            }
        }
        catch(FileNotFoundException fnfex) {
            // File can't be opened; give up immediately
            return false;
        }

        // The field order below is the file format and must match RestoreState one for one.
        // Adding, removing or reordering a value makes older files read wrongly.
        try {
            // General settings
            dos.writeInt(Phase);
            dos.writeDouble(PropPumpInj);
            for(int i=0; i<gwFM.nx; i++) {
                for(int j=0; j<gwFM.ny; j++) {
                    dos.writeDouble(gwFM.por[i][j]);
                    dos.writeDouble(gwFM.K[i][j]);
                }
            }
            dos.writeDouble(gwFM.hse);
            dos.writeDouble(gwFM.hne);
            dos.writeDouble(gwFM.hsw);
            dos.writeDouble(gwFM.hnw);
            dos.writeDouble(gwFM.gradx); // Estimated eastward gradient
            dos.writeDouble(gwFM.grady);
            // xinit and yinit are written in pairs using the length of xinit as the count.
            int ninit = gwFM.xinit.length;
            dos.writeInt(ninit);
            for(int i=0; i<ninit; i++) {
                dos.writeDouble(gwFM.xinit[i]);
                dos.writeDouble(gwFM.yinit[i]);
            }
            dos.writeLong(gwFM.getDate().getTime());
            dos.writeDouble(gwFM.getCurrDay());
            dos.writeInt(Balance);
            dos.writeInt(Expenditures);
            dos.writeInt(OperCost);
            dos.writeDouble(gwFM.getMassRecovered());
            dos.writeDouble(gwFM.getMassRemaining());
            dos.writeInt(TotalHits);
            dos.writeInt(HitsPerRound);
            dos.writeBoolean(PlumeFound);
            dos.writeBoolean(CongratsShown);
            dos.writeBoolean(RemediationPhase);

            // Particles Vector
            dos.writeInt(gwFM.Particles.size());
            // Each particle is written as x, y, t and m in that order, the same four values
            // RestoreState passes to gwParticle.
            for(int i=0; i<gwFM.Particles.size(); i++) {
                gwParticle part = gwFM.getParticle(i);
                dos.writeDouble(part.x);
                dos.writeDouble(part.y);
                dos.writeDouble(part.t);
                dos.writeDouble(part.m);
            }

            // Observation wells Vector
            dos.writeInt(gwFM.ObsWells.size());
            for(int i=0; i<gwFM.ObsWells.size(); i++) {
                gwObsWell gwow = (gwObsWell) gwFM.ObsWells.get(i);
                dos.writeInt(gwow.ix);
                dos.writeInt(gwow.jy);
                dos.writeUTF(gwow.owID);
                dos.writeInt(gwow.Obs.size());
                for(int j=0; j<gwow.Obs.size(); j++) {
                    gwObservation obs = (gwObservation) gwow.Obs.get(j);
                    dos.writeLong(obs.ObsDate.getTime());
                    dos.writeDouble(obs.ObsDay);
                    dos.writeDouble(obs.Head);
                    dos.writeDouble(obs.Conc);
                    dos.writeDouble(obs.HydCond);
                    dos.writeDouble(obs.Por);
                }
            }

            // Proposed pumping wells Vector
            dos.writeInt(gwFM.ProposedPumpingWells.size());
            for(int i=0; i<gwFM.ProposedPumpingWells.size(); i++) {
                gwPumpingWell pw = (gwPumpingWell) gwFM.ProposedPumpingWells.get(i);
                dos.writeUTF(pw.pwID);
                dos.writeInt(pw.ix);
                dos.writeInt(pw.jy);
                dos.writeDouble(pw.Q);
            }
            // Installed pumping wells Vector
            dos.writeInt(gwFM.InstalledPumpingWells.size());
            for(int i=0; i<gwFM.InstalledPumpingWells.size(); i++) {
                gwPumpingWell pw = (gwPumpingWell) gwFM.InstalledPumpingWells.get(i);
                dos.writeUTF(pw.pwID);
                dos.writeInt(pw.ix);
                dos.writeInt(pw.jy);
                dos.writeDouble(pw.Q);
                // Only installed wells carry captured particles and daily masses. Proposed wells
                // store just their ID, cell and rate.
                dos.writeInt(pw.Captives.size());
                for(int j=0; j<pw.Captives.size(); j++) {
                    gwParticle part = (gwParticle) pw.Captives.get(j);
                    dos.writeDouble(part.x);
                    dos.writeDouble(part.y);
                    dos.writeDouble(part.t);
                    dos.writeDouble(part.m);
                }
                dos.writeInt(pw.maxday);
                for(int iday=0; iday<=pw.nday; iday++) {
                    dos.writeDouble(pw.DayMass[iday]);
                }
            }

            // Proposed ISRM wells Vector
            dos.writeInt(gwFM.ProposedISRMWells.size());
            for(int i=0; i<gwFM.ProposedISRMWells.size(); i++) {
                gwISRMWell iw = (gwISRMWell) gwFM.ProposedISRMWells.get(i);
                dos.writeUTF(iw.iwID);
                dos.writeDouble(iw.xft);
                dos.writeDouble(iw.yft);
                dos.writeDouble(iw.rc);
            }
            // Installed ISRM wells Vector
            dos.writeInt(gwFM.InstalledISRMWells.size());
            for(int i=0; i<gwFM.InstalledISRMWells.size(); i++) {
                gwISRMWell iw = (gwISRMWell) gwFM.InstalledISRMWells.get(i);
                dos.writeUTF(iw.iwID);
                dos.writeDouble(iw.xft);
                dos.writeDouble(iw.yft);
                dos.writeDouble(iw.rc);
                dos.writeInt(iw.Captives.size());
                for(int j=0; j<iw.Captives.size(); j++) {
                    gwParticle part = (gwParticle) iw.Captives.get(j);
                    dos.writeDouble(part.x);
                    dos.writeDouble(part.y);
                    dos.writeDouble(part.t);
                    dos.writeDouble(part.m);
                }
                dos.writeInt(iw.maxday);
                for(int iday=0; iday<=iw.nday; iday++) {
                    dos.writeDouble(iw.DayMass[iday]);
                }
            }

            // Proposed barrier wall (if any)
            if(gwFM.ProposedWall == null) {
                // No proposed barrier walls
                dos.writeInt(0);
            }
            else {
                // Proposed barrier wall exists
                dos.writeInt(1);
                dos.writeDouble(gwFM.ProposedWall.xStart);
                dos.writeDouble(gwFM.ProposedWall.yStart);
                dos.writeDouble(gwFM.ProposedWall.xEnd);
                dos.writeDouble(gwFM.ProposedWall.yEnd);
            }

            // Actual barrier wall (if any)
            if(gwFM.InstalledWall == null) {
                // No installed barrier walls
                dos.writeInt(0);
            }
else {
                // Installed barrier wall exists
                dos.writeInt(1);
                dos.writeDouble(gwFM.InstalledWall.xStart);
                dos.writeDouble(gwFM.InstalledWall.yStart);
                dos.writeDouble(gwFM.InstalledWall.xEnd);
                dos.writeDouble(gwFM.InstalledWall.yEnd);
                // List of particles getting captured there
                dos.writeInt(gwFM.InstalledWall.Captives.size());
                for(int j=0; j<gwFM.InstalledWall.Captives.size(); j++) {
                    gwParticle part = (gwParticle) gwFM.InstalledWall.Captives.get(j);
                    dos.writeDouble(part.x);
                    dos.writeDouble(part.y);
                    dos.writeDouble(part.t);
                    dos.writeDouble(part.m);
                }
                // Captured mass for each day
                dos.writeInt(gwFM.InstalledWall.maxday);
                for(int iday=0; iday<=gwFM.InstalledWall.nday; iday++) {
                    dos.writeDouble(gwFM.InstalledWall.DayMass[iday]);
                }
            }
            dos.close();
        }
        catch(IOException ex) {
            // Close the output stream
            try {
                dos.close();
            }
catch(IOException e) {}
            // Return false
            return false;
        }

        // Reached only after every value has been written and the stream has closed without error.
        gwAL.saveLog();
        return true;
    }

    /**
     * Central refresh after any state change. It repaints the map, updates the info panel and each
     * installed well's plot, recomputes RemediationPhase, switches to Phase 60 when no mass
     * remains, updates the gradient label, and finally rebuilds the instruction bar. Callers that
     * change Phase can therefore rely on it instead of calling setInstPanel themselves.
     */
    public void UpdateDisplay() {
        // Refresh map info
        gwMP.repaint();
        // Refresh info panel
        gwIP.Update();
        // Update pumping graph for each installed pumping well
		Enumeration epw = gwFM.InstalledPumpingWells.elements();
		while(epw.hasMoreElements()) {
	        gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
			pw.refreshPlot();
		}
        // Update remediation phase status
        checkRemediation();
        // Game over once all contaminant mass is gone
        if(gwFM.getMassRemaining() <= 0) {
            // Show All Gone!
            gwAllGoneSign ags = new gwAllGoneSign();
            // Mass at or below zero ends the game on any refresh, whatever phase was active.
            ags.show();
            Phase = 60;
        }

        // Update gradient estimate label
        lblGradient.setText("Estimated gradient:   " +
            df4.format(gwFM.getAveGradMag()) + " feet/foot at " +
            df1.format(gwFM.getAveGradDir()) + " degrees south of east");

        setInstPanel();
    } //UpdateDisplay()

    /**
     * Static nested panel with five label pairs in a grid. It keeps a reference to the frame
     * because a static class has no enclosing instance, and Update copies the current values in.
     * Mass values are divided by 1000 and truncated, e.g. 2,345,678.9 shows as 2345 grams.
     */
    private static class gwInfoPanel extends JPanel {
        private DateFormat df;
        private JLabel lblCurDate;
        private JLabel lblBalance;
        private JLabel lblExpenditures;
        private JLabel lblMassRecovered;
        private JLabel lblMassRemaining;
        //A parent is necessary for access to parent's members
        final gwTutor outer;

        public gwInfoPanel(gwTutor tutor) {
            super();
            outer = tutor;

            df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            setLayout(new GridLayout(6,2,5,2));

            add(new JLabel("    Current date: "));
            // The day name is fixed text; only the date and the days since discovery come from the
            // model.
            lblCurDate = new JLabel("Mon, " + df.format(tutor.gwFM.getDate()) +
                " (" + (int) tutor.gwFM.getDaysSinceDisc() + " days since discovery)");
            lblCurDate.setBackground(Color.white);
            lblCurDate.setForeground(Color.red);
            add(lblCurDate);

            add(new JLabel("    Current balance: "));
            lblBalance = new JLabel(tutor.mf.format(tutor.Balance));
            lblBalance.setForeground(Color.red);
            add(lblBalance);

            add(new JLabel("    Total spent: "));
            lblExpenditures = new JLabel(tutor.mf.format(tutor.Expenditures));
            lblExpenditures.setForeground(Color.red);
            add(lblExpenditures);

            add(new JLabel("    Total mass recovered: "));
            int MassRecovered = (int)(tutor.gwFM.getMassRecovered()/1000);
            lblMassRecovered = new JLabel(MassRecovered + " grams");
            lblMassRecovered.setForeground(Color.red);
            add(lblMassRecovered);

            add(new JLabel("    Estimated mass remaining: "));
            int MassRemaining = (int) (tutor.gwFM.getMassRemaining()/1000);
            lblMassRemaining = new JLabel(MassRemaining + " grams");
            lblMassRemaining.setForeground(Color.red);
            add(lblMassRemaining);
        }

        public void Update() {
            lblCurDate.setText("Mon, " + df.format(outer.gwFM.getDate()) +
                " (" + (int) outer.gwFM.getDaysSinceDisc() + " days since discovery)");
            lblBalance.setText(outer.mf.format(outer.Balance));
            lblExpenditures.setText(outer.mf.format(outer.Expenditures));
            int MassRecovered = (int) (outer.gwFM.getMassRecovered()/1000);
            int MassRemaining = (int) (outer.gwFM.getMassRemaining()/1000);
            lblMassRecovered.setText(MassRecovered + " grams");
            lblMassRemaining.setText(MassRemaining + " grams");
        } //Update()
    } //class gwInfoPanel

    public int getBalance() {
        return Balance;
    }

    public int getExpenditures() {
        return Expenditures;
    }

    /**
     * Each charge lowers the balance and adds to Expenditures: charging 4500 against 10000 leaves
     * 5500 and adds 4500 to spending. No lower limit is enforced here.
     */
    public void ReduceBalance(int amt) {
        Balance -= amt;
        Expenditures += amt;
    }

    /**
     * Grants raise the balance without touching Expenditures.
     */
    public void IncreaseBalance(int amt) {
        Balance += amt;
    }

    /**
     * The plume counts as found once TotalHits exceeds 2 and HitsPerRound exceeds 1. With no
     * reset, the third hit sets it. If HitsPerRound was zeroed after the second hit, the third
     * gives TotalHits 3 but HitsPerRound 1, so a fourth is needed. Nothing here sets it back to
     * false.
     */
    public void addHit() {
        TotalHits++;
        HitsPerRound++;
        if(!PlumeFound && TotalHits>2 && HitsPerRound>1) {
            PlumeFound = true;
        }
    }

    /**
     * Needs both the plume found and at least three observation wells. UpdateDisplay reruns this
     * on every refresh.
     */
    public void checkRemediation() {
        // Remediation phase starts once the plume is found and more than 2 observation wells exist
        if(PlumeFound && gwFM.ObsWells.size()>2) {
            // In remediation phase
            RemediationPhase = true;
        }
else {
            // Not in remediation phase
            RemediationPhase = false;
        }
    }

    public boolean ShowPlume() {
        return PlumeFound;
    }

    /**
     * Runs once. The first call after the plume is found logs it, replaces the balance with
     * 1,000,000 rather than adding to it, moves to Phase 1 and writes gwRollback.dat, so later
     * rollbacks return to this point with this balance. It returns true only on that call, and
     * CongratsShown is saved with the state, so it does not repeat after a restart.
     */
    public boolean ShowCongrats() {
        if(PlumeFound && !CongratsShown) {
            // Congratulations message
            gwAL.append("\n\n***  Plume found on " +
                gwFM.getFormattedDate() + ". " +
                "   [Real time: " + rightnow() + "]", 0);
            CongratsShown = true;
            Balance = 1000000;
            Phase = 1;  // Next phase prepping for remediation...
            //...but save state in case user wants to go back
            if(SaveState(1))
                gwAL.append("\n*** Rollback info successfully saved", 0);
            else
                gwAL.append("\n*** Problems saving rollback info", 0);
            setInstPanel();
            UpdateDisplay();
            return true;
        }
else {
            return false;
        }
    }

    /**
     * True from the third observation well on.
     */
    public boolean ShowHeads() {
        // Show potentiometric head contours once user has identified at least
        //3 observation wells
        if(gwFM.ObsWells.size()>2) {
            return true;
        }
else {
            return false;
        }
    }

    // Main
    public static void main(String[] args) {

        // The constructor already shows the window, restoring or starting the game along the way.
        gwTutor app = new gwTutor();
        // Together with the listener below, this makes the title-bar close button show only a
        // reminder, so a normal quit goes through the Exit paths that save or delete state.
        app.setDefaultCloseOperation(app.DO_NOTHING_ON_CLOSE);
        app.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                JOptionPane.showMessageDialog(null,
                    ". . . use Exit button to quit.", "Please . . .",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        });

        // Make sure to scroll to end of action log, etc
        app.gwAL.scrollToEnd();
        // Scrolling the log to its end and repainting the map after construction brings a restored
        // session's latest entries into view.
        app.gwMP.repaint();
    }
} //class gwTutor
