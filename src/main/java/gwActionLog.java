/*
 * Keeps an editable log of program actions and user comments, styled in a text pane. Every write
 * goes through append, which inserts at the document end and scrolls down. Style 0 is blue
 * sans-serif for program text; any other value is black serif for user text. readLog reloads a
 * saved log, choosing each line's style from its prefix. saveLog and exportLog write plain text
 * without styles.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class gwActionLog extends JTextPane {
    private Document docActionLog;
    private SimpleAttributeSet pgmStyle;
    private SimpleAttributeSet usrStyle;

    public gwActionLog() {
        setContentType("text/plain");
        setEditable(true);
        docActionLog = getDocument();

        pgmStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(pgmStyle, Color.blue);
        StyleConstants.setFontFamily(pgmStyle, "SansSerif");

        usrStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(usrStyle, Color.black);
        StyleConstants.setFontFamily(usrStyle, "Serif");
    }

    public boolean readLog(File ActionLog)
    {
        if (ActionLog != null) {
            try (BufferedReader reader =
                    new BufferedReader(new FileReader(ActionLog))) {
                String inLine = null;
                // Style carries across lines: after a "Comment:" line, unprefixed lines stay in
                // user style until the next "Action:" or "Result:" line.
                int iStyle = 0;
                while ((inLine = reader.readLine()) != null) {
                    if (inLine.trim().startsWith("Action:")
                        || inLine.trim().startsWith("Result:")) iStyle = 0;
                    else if (inLine.trim().startsWith("Comment:")) iStyle = 1;
                    append(inLine + "\n", iStyle);
                }
                return true;
            }
            catch (Exception ex) {
                // Lines read before the failure stay in the pane, followed by this notice.
                append("\n**Problems reading the log file**\n", 0);
                return false;
            }
        }
        else {
            append("\n**Problems reading the log file**\n", 0);
            return false;
        }
    }

    public boolean saveLog() {
        try (BufferedWriter writer =
                new BufferedWriter(new FileWriter(new File("gwActionLog.txt")))) {
            writer.write(getText());
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public boolean exportLog(File ExportFile) {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(ExportFile))) {
            writer.write(getText());
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public void copyToClipboard() {
        selectAll();
        copy();
    }

    public boolean append(String str, int iStyle) {
        SimpleAttributeSet att;
        if (iStyle == 0) att = pgmStyle;
        else att = usrStyle;
        try {
            docActionLog.insertString(docActionLog.getLength(), str, att);
            scrollToEnd();
            return true;
        }
        catch (Exception x) {
            return false;
        }
    }

    public void scrollToEnd() {
        Rectangle rect = new Rectangle();
        // A point 200 pixels below the current height makes the enclosing viewport scroll fully to
        // the bottom.
        rect.setBounds(1, getHeight() + 200, 1, 1);
        scrollRectToVisible(rect);
    }

    public boolean addAction(String strMove) {
        boolean ret = append("\nAction:  " + strMove + "\n", 0);
        // Short-circuits: if the action line failed, no prompt is added. The prompt has no newline
        // so the user's comment follows it directly.
        ret = ret && append("\nComment:   ", 1);
        return ret;
    }

}
