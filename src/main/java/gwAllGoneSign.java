/*
 * Shows a congratulation banner in its own frame, with one button that hides it.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

public class gwAllGoneSign extends JFrame {

    public gwAllGoneSign() {
        super("Stupendous!");

        setBounds(200, 300, 600, 100);
        Container c = getContentPane();
        c.setLayout(new FlowLayout());

        Label lblWow =
            new Label("   Congratulations!  You've removed the contamination!");
        lblWow.setFont(new Font("Serif", Font.BOLD, 24));
        lblWow.setForeground(Color.red);
        c.add(lblWow);

        JButton btnGreat = new JButton("Great!");
        btnGreat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides without disposing, so the same frame can be shown again with
                // setVisible(true).
                setVisible(false);
            }

        });

        c.add(btnGreat);

    }

}
