/*
 * Builds a small titled window with one bold label saying the model is advancing; the constructor
 * does not make it visible.
 */
import java.awt.Container;
import java.awt.Font;
import java.awt.Label;

import javax.swing.JFrame;

/*
 * CrunchSign.java
 * Displays "Crunching ..." while the model is running.
 *
 */



public class gwCrunchSign extends JFrame{

    public gwCrunchSign(){
	super("Crunching . . .");
	// Places the window at 300,300 on screen, 200 by 100 pixels.
	setBounds(300,300,200,100);

	Container c = getContentPane();
        Label lblAdv = new Label("   Advancing model . . .");
        lblAdv.setFont(new Font("SansSerif",Font.BOLD,14));
	c.add(lblAdv);
    }

}
