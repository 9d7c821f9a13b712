import java.util.Vector;

/**
 * gwISRMWell.java
 *
 */

public class gwISRMWell {


    public  String iwID;
    public  double xft;
    public  double yft;
    public double rc;
    public  Vector Captives;
    public int nday;      // number of days for mass reporting bins
    public int maxday;
    public double[] DayMass;  // record mass per well for individual days


    /**
     * Every mass bin starts at zero; bin 0 is never filled by addParticle, so it stays zero.
     */
    public gwISRMWell(String WellID, double x, double y, double rci){
	iwID  = WellID;
	xft  = x;
	yft  = y;
    rc  = rci;
	Captives = new Vector();
	nday = 500;
	maxday = 0;
	DayMass = new double[nday+1];
	for (int iday=0; iday<=nday; iday++){
	    DayMass[iday] = 0.0D;
	}
    }


    public double DistanceTo(double x, double y){
	// Returns distance to input location.
	return Math.sqrt((this.xft - x)*(this.xft - x) + (this.yft - y)*(this.yft - y));
    }




    public void addParticle(gwParticle part){
	// Add captured particle to the captive vector.
	Captives.add(part);
        // Add mass recovered to appropriate DayMass bin.
        // Note that the time of discovery (21 days) is subtracted
        // from the time of particle capture to get a reasonable spread
        // across (nday) days of record keeping
        int capday = 1 + (int) (part.t - 21.0D);
        if (capday<1){capday = 1;}
        // Captures after day nday stay in Captives but add no mass and leave maxday unchanged.
        if (capday<=nday){
          if (capday>maxday){maxday = capday;}
          DayMass[capday] += part.m / 1000.0D;
        }
    }





    public boolean Captures(gwParticle part){
	// Returns true if input particle is captured by the well.
	double dist = this.DistanceTo(part.x,part.y);
	// Probability falls linearly from 1 at the well to 0.1 at rc, so dist=rc/2 gives 0.55. At rc
	// or beyond it stays 0, and capture then needs Math.random to return exactly 0.
	double capprob = 0.0D;
	if (dist<rc){
	    // Capture with probability depending on distance
	    capprob = 1.0D - 0.9D*(dist/rc);
	}
	// Toss the coin
        double u = Math.random();
	if (u<=capprob){
	    return true;
	}else{
	    return false;
	}
    }


    /**
     * After this runs, addParticle throws NullPointerException.
     */
    public void finalize(){
	// Release the captured particles and the mass record.
	this.Captives = null;
	this.DayMass = null;
    }

}
