/*
 * Non-modal dialog, so the owner frame stays usable, that collects a pumping/injection rate.
 * Pressing Enter in the rate field parses it into Q and unlocks Submit. Submit or Cancel then
 * disposes the dialog. The coordinate rows start disabled and read-only.
 */
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class dlgPumpAndTreat extends JDialog implements ActionListener {
	private JLabel lblPumpingRate;
	private JTextField edtPumpingRate;
	private JLabel lblExtCoord;
	private JTextField edtExtCoord;
	private JLabel lblInjCoord;
	private JTextField edtInjCoord;
	private JButton btnSubmit;
	private JButton btnCancel;
	/**
	 * Last successfully parsed rate; 0.0 until the first parse succeeds.
	 */
	private double Q;
	
	public dlgPumpAndTreat(JFrame owner) {
		super(owner, "Pump & treat well siting tool", false);
		Container c = getContentPane();
		// Five rows of two cells, filled in add order, so each label sits beside its field and the
		// two buttons share the last row.
		c.setLayout(new GridLayout(5, 2, 10, 20));
		
		lblPumpingRate = new JLabel("Pumping/injection rate (20 gpm max): ");
		c.add(lblPumpingRate);
		
		edtPumpingRate = new JTextField(20);
		// A text field fires only on Enter, so typing alone never updates Q.
		edtPumpingRate.addActionListener(this);
		c.add(edtPumpingRate);
		
		lblExtCoord = new JLabel("Click on map to site extraction well...");
		lblExtCoord.setEnabled(false);
		c.add(lblExtCoord);
		
		edtExtCoord = new JTextField(20);
		edtExtCoord.setEditable(false);
		edtExtCoord.setEnabled(false);
		c.add(edtExtCoord);
		
		lblInjCoord = new JLabel("Click on map to site injection well...");
		lblInjCoord.setEnabled(false);
		c.add(lblInjCoord); 
				
		edtInjCoord = new JTextField(20);
		edtInjCoord.setEditable(false);
		edtInjCoord.setEnabled(false);
		c.add(edtInjCoord);
		
		btnSubmit = new JButton("Submit");
		btnSubmit.addActionListener(this);
		btnSubmit.setEnabled(false);
		c.add(btnSubmit);
		btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		btnCancel.setEnabled(true);
		c.add(btnCancel);
		
		setSize(500, 300);
	}
	
	public void actionPerformed(ActionEvent e) {
// if user hits return in the pumping rate box		
if (e.getSource() == edtPumpingRate) {
	String strRate = edtPumpingRate.getText();
	try {
	 Q = Double.parseDouble(strRate);	 
	 // Reached only when parsing succeeds: for "abc" the exception skips this line and Submit
	 // keeps its state.
	 btnSubmit.setEnabled(true);
	 if (Q < 0) {
		 // negative rates are not rejected here
	 }
	}
	catch (Exception E) {
		// not a number; Q keeps its previous value
	}
}
else if (e.getSource() == btnSubmit || e.getSource() == btnCancel) {
	dispose();
}
} //end ActionPerformed
} //end dlgPumpAndTreat
