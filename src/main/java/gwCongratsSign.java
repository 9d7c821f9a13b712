import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * CongratSign is a Frame class that produces a congratulatory message to the
 * user signifying that they have successfully located the plume.
 *
 */



public class gwCongratsSign extends JFrame{

    /**
     * Builds the frame without showing it; a JFrame starts hidden, so the caller must make it
     * visible.
     */
    public gwCongratsSign(){
	super("Fabulous!");
	setBounds(200,300,500,170);

	// set the contentpane layout
	Container c = getContentPane();
	// FlowLayout wraps each label and the button onto a new row when the 500-pixel width runs out.
	c.setLayout(new FlowLayout());

	Label lblWow = new Label("   Congratulations!  You've found the plume!");
        lblWow.setFont(new Font("Serif",Font.BOLD,24));
	lblWow.setForeground(Color.red);
	c.add(lblWow);

	Label lblPlease = new Label("  Please read the Phase 2 instructions before proceeding.");
        lblPlease.setFont(new Font("Serif",Font.BOLD,18));
	lblPlease.setForeground(Color.blue);
	c.add(lblPlease);

	JButton btnGreat = new JButton("Great!");
        btnGreat.addActionListener( new ActionListener()
            { public void actionPerformed(ActionEvent e) {
		// Hiding rather than disposing keeps the frame, so the same instance can be shown again.
		setVisible(false);
            } } );


	c.add(btnGreat);
    }
}
