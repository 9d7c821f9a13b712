/**
 * Particle position, time in days and mass; the short constructor starts at time 0 with mass 1.
 */
public class gwParticle{
	public double x;	// easting
	public double y;	// northing
	public double t;	// time [d]
	public double m;	// mass

	public gwParticle(double xinit, double yinit){
		x = xinit;
		y = yinit;
		t = 0.0D;
		m = 1.0D;
	}

	public gwParticle(double xinit, double yinit, double tinit, double minit){
		x = xinit;
		y = yinit;
		t = tinit;
		m = minit;
	}

}
