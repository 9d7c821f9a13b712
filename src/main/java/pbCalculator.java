/*
 * A Swing window that lays out two small calculators in one grid and computes a result each time
 * one of its two Calculate buttons is pressed. The upper section computes 100 × conductivity ×
 * gradient / porosity into a read-only velocity field. The lower section computes two distances,
 * each as velocity × time, one per row, into read-only minimum and maximum fields. initComponents
 * builds and places every component and wires each button to its handler. The handlers keep no
 * state of their own: they re-read the text fields on every click and write "####" into any result
 * whose inputs fail to parse.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Extending JFrame makes the window itself the container, so every component is added to this
 * frame's content pane.
 */
public class pbCalculator extends JFrame 
{
    /** Creates new form pbCalculator */
    public pbCalculator() 
    {
        // Every component field is created in this call, so the fields are null until it returns,
        // and the handlers rely on them being set.
        initComponents();  
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // Each component is created before any layout code runs, so the placement steps below can
        // refer to any field in any order.
        lblAverage = new JLabel();
        lblVelocity = new JLabel();
        edtVelocity = new JTextField();
        lblEquals2 = new JLabel();
        edtHydCond = new JTextField();
        lblX1 = new JLabel();
        edtHydGrad = new JTextField();
        edtPorosity = new JTextField();
        cmdCalcVel = new JButton();
        lblDivide2 = new JLabel();
        lbl100x2 = new JLabel();
        lblHydraulic = new JLabel();
        lblConductivity = new JLabel();
        lblHydraulic1 = new JLabel();
        lblGradient = new JLabel();
        lblPorosity = new JLabel();
        lblDistance = new JLabel();
        lblFromSite = new JLabel();
        edtMinDist = new JTextField();
        edtMaxDist = new JTextField();
        lblMinimum = new JLabel();
        lblMaximum = new JLabel();
        lblEquals3 = new JLabel();
        lblAverage1 = new JLabel();
        lblVelocity1 = new JLabel();
        lblTime = new JLabel();
        edtVel1 = new JTextField();
        edtVel2 = new JTextField();
        lblX2 = new JLabel();
        lblX3 = new JLabel();
        edtTime1 = new JTextField();
        edtTime2 = new JTextField();
        cmdCalcDist = new JButton();
        lblEquals1 = new JLabel();

        // GridBagLayout gives rows and columns that hold no component zero size. The scattered
        // coordinates used below (columns 0, 3, 5, 7, 9, 11, 13, 17, 19 and rows 0, 2, 4, 8, 10
        // and so on) therefore leave no visible gaps.
        getContentPane().setLayout(new GridBagLayout());

        setTitle("Plume Busters Calculator");
        // Closing the window calls exitForm. What the frame then does is decided by its close
        // operation, not by that method.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                exitForm(evt);
            }
        }
        );

        lblAverage.setFont(new Font("MS Sans Serif", 0, 12));
        lblAverage.setHorizontalAlignment(SwingConstants.CENTER);
        lblAverage.setText("Average Groundwater");
        // GridBagLayout copies the constraints when a component is added. A fresh
        // GridBagConstraints per component resets every field to its default, so settings such as
        // gridheight, anchor or insets never carry over from the previous component.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 2;
        // The top inset of 10 spaces the header row from the window edge. The other components use
        // 3 on each side.
        gridBagConstraints1.insets = new Insets(10, 3, 0, 3);
        getContentPane().add(lblAverage, gridBagConstraints1);

        lblVelocity.setFont(new Font("MS Sans Serif", 0, 12));
        lblVelocity.setHorizontalAlignment(SwingConstants.CENTER);
        lblVelocity.setText("Velocity (feet/day)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        // ipadx adds extra pixels to the label's preferred width. This evens out column widths
        // whose header texts differ in length.
        gridBagConstraints1.ipadx = 26;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblVelocity, gridBagConstraints1);

        edtVelocity.setColumns(10);
        // The velocity result is read-only, so only cmdCalcVelActionPerformed writes to it.
        edtVelocity.setEditable(false);
        edtVelocity.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        // A gridheight of 3 makes the field span rows 4 to 6. Operator labels placed at row 4 then
        // sit level with the input fields of that row.
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtVelocity, gridBagConstraints1);

        // This equals sign sits at row 17, column 5, between the maximum distance field and the
        // velocity field of that row.
        lblEquals2.setFont(new Font("MS Sans Serif", 0, 12));
        lblEquals2.setText(" = ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblEquals2, gridBagConstraints1);

        // The conductivity text is parsed by Double.parseDouble, so it must be a plain decimal
        // such as "10" or "2.5e1". Blank text fails the parse.
        edtHydCond.setColumns(8);
        edtHydCond.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtHydCond, gridBagConstraints1);

        // Operator labels are plain text placed in their own columns, so the row reads like the
        // formula the handler computes.
        lblX1.setFont(new Font("MS Sans Serif", 0, 12));
        lblX1.setText(" x ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 11;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblX1, gridBagConstraints1);

        edtHydGrad.setColumns(8);
        edtHydGrad.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 13;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtHydGrad, gridBagConstraints1);

        // The porosity is entered as a percentage, which is why the velocity formula multiplies by
        // 100.
        edtPorosity.setColumns(8);
        edtPorosity.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 19;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.ipadx = 60;
        // The right inset of 25 leaves a margin between the porosity field and the window's right
        // edge.
        gridBagConstraints1.insets = new Insets(3, 3, 3, 25);
        getContentPane().add(edtPorosity, gridBagConstraints1);

        cmdCalcVel.setFont(new Font("MS Sans Serif", 0, 12));
        cmdCalcVel.setText("Calculate");
        // The anonymous listener only forwards to cmdCalcVelActionPerformed, which does all the
        // work on the Swing event thread.
        cmdCalcVel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdCalcVelActionPerformed(evt);
            }
        }
        );

        // Row 8 puts the button directly under the velocity result in column 3.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.ipadx = 33;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(cmdCalcVel, gridBagConstraints1);

        // The divide sign uses a 14-point font where the other labels use 12, and it spans two
        // rows.
        lblDivide2.setFont(new Font("MS Sans Serif", 0, 14));
        lblDivide2.setText(" / ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 17;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblDivide2, gridBagConstraints1);

        // Placed in column 7, between the equals sign and the conductivity field, so the upper row
        // reads "velocity = 100 x conductivity x gradient / porosity".
        lbl100x2.setFont(new Font("MS Sans Serif", 0, 12));
        lbl100x2.setText("100 x ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lbl100x2, gridBagConstraints1);

        lblHydraulic.setFont(new Font("MS Sans Serif", 0, 12));
        lblHydraulic.setHorizontalAlignment(SwingConstants.CENTER);
        lblHydraulic.setText("Hydraulic");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.ipadx = 69;
        gridBagConstraints1.insets = new Insets(10, 3, 0, 3);
        getContentPane().add(lblHydraulic, gridBagConstraints1);

        lblConductivity.setFont(new Font("MS Sans Serif", 0, 12));
        lblConductivity.setHorizontalAlignment(SwingConstants.CENTER);
        lblConductivity.setText("Conductivity (feet/day)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 2;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblConductivity, gridBagConstraints1);

        lblHydraulic1.setFont(new Font("MS Sans Serif", 0, 12));
        lblHydraulic1.setHorizontalAlignment(SwingConstants.CENTER);
        lblHydraulic1.setText("Hydraulic");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 13;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.ipadx = 69;
        gridBagConstraints1.insets = new Insets(10, 3, 0, 3);
        getContentPane().add(lblHydraulic1, gridBagConstraints1);

        lblGradient.setFont(new Font("MS Sans Serif", 0, 12));
        lblGradient.setHorizontalAlignment(SwingConstants.CENTER);
        lblGradient.setText("Gradient (feet/foot)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 13;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.ipadx = 19;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblGradient, gridBagConstraints1);

        lblPorosity.setFont(new Font("MS Sans Serif", 0, 12));
        lblPorosity.setHorizontalAlignment(SwingConstants.CENTER);
        lblPorosity.setText("Porosity (%)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 19;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.ipadx = 34;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 15);
        getContentPane().add(lblPorosity, gridBagConstraints1);

        lblDistance.setFont(new Font("MS Sans Serif", 0, 12));
        lblDistance.setHorizontalAlignment(SwingConstants.CENTER);
        lblDistance.setText("Distance Traveled");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.ipadx = 21;
        // The top inset of 35 separates the distance section from the velocity section. Anchoring
        // to SOUTH keeps this header next to the line below it.
        gridBagConstraints1.insets = new Insets(35, 3, 0, 3);
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        getContentPane().add(lblDistance, gridBagConstraints1);

        lblFromSite.setFont(new Font("MS Sans Serif", 0, 12));
        lblFromSite.setHorizontalAlignment(SwingConstants.CENTER);
        lblFromSite.setText("from Spill Site (feet)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.ipadx = 13;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblFromSite, gridBagConstraints1);

        edtMinDist.setColumns(10);
        // The two distance results are read-only and are written only by
        // cmdCalcDistActionPerformed.
        edtMinDist.setEditable(false);
        edtMinDist.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtMinDist, gridBagConstraints1);

        edtMaxDist.setColumns(10);
        edtMaxDist.setEditable(false);
        edtMaxDist.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtMaxDist, gridBagConstraints1);

        lblMinimum.setFont(new Font("MS Sans Serif", 0, 12));
        lblMinimum.setText("Minimum");
        gridBagConstraints1 = new GridBagConstraints();
        // Column 0 holds the row titles. The left inset of 15 gives them a margin from the
        // window's left edge.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.insets = new Insets(3, 15, 3, 3);
        getContentPane().add(lblMinimum, gridBagConstraints1);

        lblMaximum.setFont(new Font("MS Sans Serif", 0, 12));
        lblMaximum.setText("Maximum");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.insets = new Insets(3, 15, 3, 3);
        getContentPane().add(lblMaximum, gridBagConstraints1);

        lblEquals3.setFont(new Font("MS Sans Serif", 0, 12));
        lblEquals3.setText(" = ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblEquals3, gridBagConstraints1);

        lblAverage1.setFont(new Font("MS Sans Serif", 0, 12));
        lblAverage1.setHorizontalAlignment(SwingConstants.CENTER);
        lblAverage1.setText("Average Groundwater");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.ipadx = 2;
        gridBagConstraints1.insets = new Insets(35, 3, 0, 3);
        gridBagConstraints1.anchor = GridBagConstraints.SOUTH;
        getContentPane().add(lblAverage1, gridBagConstraints1);

        lblVelocity1.setFont(new Font("MS Sans Serif", 0, 12));
        lblVelocity1.setHorizontalAlignment(SwingConstants.CENTER);
        lblVelocity1.setText("Velocity (feet/day)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.ipadx = 26;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblVelocity1, gridBagConstraints1);

        lblTime.setFont(new Font("MS Sans Serif", 0, 12));
        lblTime.setHorizontalAlignment(SwingConstants.CENTER);
        lblTime.setText("Time (days)");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 14;
        gridBagConstraints1.gridy = 12;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.ipadx = 55;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblTime, gridBagConstraints1);

        // The first velocity and time pair, at row 14, feed the minimum distance. The pair at row
        // 17 feeds the maximum distance.
        edtVel1.setColumns(8);
        edtVel1.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtVel1, gridBagConstraints1);

        edtVel2.setColumns(8);
        edtVel2.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 9;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtVel2, gridBagConstraints1);

        lblX2.setFont(new Font("MS Sans Serif", 0, 12));
        lblX2.setText(" x ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 11;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblX2, gridBagConstraints1);

        lblX3.setFont(new Font("MS Sans Serif", 0, 12));
        lblX3.setText(" x ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 11;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblX3, gridBagConstraints1);

        // Time fields span columns 14 and 15 and rows 14 to 15 or 17 to 18, lining up with the
        // velocity fields of the same rows.
        edtTime1.setColumns(8);
        edtTime1.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 14;
        gridBagConstraints1.gridy = 14;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtTime1, gridBagConstraints1);

        edtTime2.setColumns(8);
        edtTime2.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 14;
        gridBagConstraints1.gridy = 17;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.ipadx = 60;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(edtTime2, gridBagConstraints1);

        cmdCalcDist.setFont(new Font("MS Sans Serif", 0, 12));
        cmdCalcDist.setText("Calculate");
        // Like the velocity button, this listener only forwards to the handler method.
        cmdCalcDist.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdCalcDistActionPerformed(evt);
            }
        }
        );

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 20;
        gridBagConstraints1.ipadx = 33;
        // The bottom inset of 25 leaves a margin under the last button.
        gridBagConstraints1.insets = new Insets(3, 3, 25, 3);
        getContentPane().add(cmdCalcDist, gridBagConstraints1);

        // This equals sign sits at row 4, column 5, between the velocity result and the "100 x"
        // label.
        lblEquals1.setFont(new Font("MS Sans Serif", 0, 12));
        lblEquals1.setText(" = ");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        getContentPane().add(lblEquals1, gridBagConstraints1);

        // pack sizes the window to the preferred sizes of its components. It must run after every
        // add, or the frame would be sized without them.
        pack();
    }//GEN-END:initComponents

    private void cmdCalcDistActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCalcDistActionPerformed
    {//GEN-HEADEREND:event_cmdCalcDistActionPerformed
        // The minimum and maximum rows are parsed in separate try blocks. A bad entry in one row
        // marks only that row's result with "####", and the other row is still computed.
        try
        {
            // Double.parseDouble ignores leading and trailing whitespace but throws on blank or
            // non-numeric text, which is caught below.
            double Velocity = Double.parseDouble(edtVel1.getText());
            double Days = Double.parseDouble(edtTime1.getText());
            // Distance in feet is velocity in feet per day times days. For example, 0.2 and 365
            // give 73.0.
            double Distance = Velocity * Days;
            // The "0.0" pattern keeps one decimal, rounding half-even by default, so 12.25 shows
            // as "12.2" and 12.35 as "12.4".
            edtMinDist.setText(new DecimalFormat("0.0").format(Distance));
        }
        
        catch (Exception x)
        {
            // "####" replaces any earlier result, so a stale number is never left beside changed
            // inputs.
            edtMinDist.setText("####");
        }
        
        try
        {
            // The second row repeats the same steps using the row-17 fields and writes to the
            // maximum field.
            double Velocity = Double.parseDouble(edtVel2.getText());
            double Days = Double.parseDouble(edtTime2.getText());
            double Distance = Velocity * Days;
            edtMaxDist.setText(new DecimalFormat("0.0").format(Distance));
        }
        
        catch (Exception x)
        {
            edtMaxDist.setText("####");
        }
    }//GEN-LAST:event_cmdCalcDistActionPerformed

    private void cmdCalcVelActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdCalcVelActionPerformed
    {//GEN-HEADEREND:event_cmdCalcVelActionPerformed
        // All three inputs are parsed inside one try block, so a failure in any of them leaves the
        // velocity field showing "####".
        try
        {
            double HydCond = Double.parseDouble(edtHydCond.getText());
            double HydGrad = Double.parseDouble(edtHydGrad.getText());
            // A porosity of 0 does not throw, because double division by zero yields an infinite
            // or NaN value. The catch block is therefore not reached for it.
            double Porosity = Double.parseDouble(edtPorosity.getText());
            // Evaluation runs left to right. For conductivity 10, gradient 0.005 and porosity 25:
            // 100 × 10 = 1000, × 0.005 = 5.0, ÷ 25 = 0.2.
            double Velocity = 100 * HydCond * HydGrad / Porosity;
            // The "0.000" pattern shows three decimals, so 0.2 appears as "0.200". A value too
            // large for the field's columns still shows in full, but it may scroll.
            edtVelocity.setText(new DecimalFormat("0.000").format(Velocity));
        }
        
        catch (Exception x)
        {
            edtVelocity.setText("####");
        }
    }//GEN-LAST:event_cmdCalcVelActionPerformed

    /** Called when the window is closing; does nothing. */
    final void exitForm(WindowEvent evt)//GEN-FIRST:event_exitForm
    {//GEN-HEADEREND:event_exitForm
    }//GEN-LAST:event_exitForm
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdCalcDist;
    /**
     * Each component is held in a field because the handlers must read or write it after
     * initComponents returns. The labels are held the same way even though nothing reads them
     * afterwards.
     */
    private JButton cmdCalcVel;
    /**
     * Hydraulic conductivity input, read by cmdCalcVelActionPerformed.
     */
    private JTextField edtHydCond;
    private JTextField edtHydGrad;
    /**
     * Maximum distance result, the product of the edtVel2 and edtTime2 values.
     */
    private JTextField edtMaxDist;
    /**
     * Minimum distance result, the product of the edtVel1 and edtTime1 values.
     */
    private JTextField edtMinDist;
    private JTextField edtPorosity;
    private JTextField edtTime1;
    private JTextField edtTime2;
    /**
     * Velocity input for the minimum-distance row. It is not linked to edtVelocity, so a computed
     * velocity must be copied here by hand.
     */
    private JTextField edtVel1;
    private JTextField edtVel2;
    /**
     * Read-only velocity result from the upper section, rounded to three decimals.
     */
    private JTextField edtVelocity;
    private JLabel lbl100x2;
    private JLabel lblAverage;
    private JLabel lblAverage1;
    private JLabel lblConductivity;
    private JLabel lblDistance;
    private JLabel lblDivide2;
    private JLabel lblEquals1;
    private JLabel lblEquals2;
    private JLabel lblEquals3;
    private JLabel lblFromSite;
    private JLabel lblGradient;
    private JLabel lblHydraulic;
    private JLabel lblHydraulic1;
    private JLabel lblMaximum;
    private JLabel lblMinimum;
    private JLabel lblPorosity;
    private JLabel lblTime;
    private JLabel lblVelocity;
    private JLabel lblVelocity1;
    private JLabel lblX1;
    private JLabel lblX2;
    private JLabel lblX3;
    // End of variables declaration//GEN-END:variables
}
