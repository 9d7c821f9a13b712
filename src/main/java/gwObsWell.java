/*
 * Stores one well's observations, located by grid indices, and copies each new observation into a
 * row of the shared gwTutor.tblObsData table. The row is picked by the static counter
 * gwTutor.nobs, so rows from all wells fill in the order observations are added.
 */
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

/**
 * gwObsWell.java
 *
 */

public class gwObsWell {


    public String owID;
    public int ix;
    public int jy;
    public Vector Obs;

    public gwObsWell(int i, int j, String WellID){
        this.owID = WellID;
        this.ix = i;
        this.jy = j;
        this.Obs = new Vector();
    }


    public void addObservation(java.util.Date obsdate, double d, double h, double c, double K, double por){
        this.Obs.add(new gwObservation(obsdate, d, h, c, K, por));

        // ** Update global tblObsData object to display necessary data fields

        // ** Some basic formatting tools for readability
        DateFormat dtfm = DateFormat.getDateInstance(DateFormat.SHORT);

        DecimalFormat dcfm1 = new DecimalFormat("0.0");
        DecimalFormat dcfm2 = new DecimalFormat("0.00");

        int nobs = gwTutor.nobs;

        gwTutor.tblObsData.setValueAt(this.owID,   nobs, 0);
        // The weekday text is always "Fri, ", whatever date obsdate holds.
        gwTutor.tblObsData.setValueAt("Fri, " + dtfm.format(obsdate),  nobs, 1);
        gwTutor.tblObsData.setValueAt(dcfm1.format(d), nobs, 2);
        // Turns the grid index into a displayed coordinate, e.g. ix = 3 gives (3 - 0.5) * 20 =
        // 50.0.
        gwTutor.tblObsData.setValueAt(dcfm1.format((ix-0.5D)*20.0D), nobs, 3);
        gwTutor.tblObsData.setValueAt(dcfm1.format((jy-0.5D)*20.0D), nobs, 4);
        gwTutor.tblObsData.setValueAt(dcfm2.format(h), nobs, 5);
        gwTutor.tblObsData.setValueAt(dcfm2.format(c), nobs, 6);
        gwTutor.tblObsData.setValueAt(dcfm2.format(K), nobs, 7);
        gwTutor.tblObsData.setValueAt(dcfm2.format(por), nobs, 8);

        // Moves the shared counter on so the next observation lands one row lower.
        gwTutor.nobs += 1;

    }


    public void finalize(){
	this.Obs.removeAllElements();
    }

}
