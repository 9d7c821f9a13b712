/**
 * gwObsLoc.java
 *
 */

public class gwObsLoc {

    /**
     * Coordinates of the location, stored exactly as passed to the constructor.
     */
    public double xft;
    public double yft;

    public gwObsLoc(double x, double y){
	xft = x;
	yft = y;
    }

}
