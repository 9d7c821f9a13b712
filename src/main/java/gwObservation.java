import java.util.Date;

public class gwObservation {


    public java.util.Date ObsDate;  // Observation date
    public double ObsDay;           // Days elapsed
    public double Head;   // water level readings
    public double Conc;   // concentration values
    public double HydCond;  // Hydraulic conductivity[mag/d]
    public double Por;  // Porosity []

    /**
     * Plain holder for one reading. d is days elapsed, stored alongside the calendar date.
     */
    public gwObservation(Date obsdate, double d, double h, double c, double K, double por){
	this.ObsDate = obsdate;
	this.ObsDay = d;
    this.Head = h;
	this.Conc = c;
	this.HydCond = K;
	this.Por = por;
    }



}
