/**
 * One straight piece of the contour at head hc, running from (x1,y1) to (x2,y2).
 */
public class gwContourSegment{
    public double hc;       // contour head value
    public double x1;   // starting location
    public double y1;
    public double x2;   // ending location
    public double y2;

    public gwContourSegment (double hci, double x1i, double y1i, double x2i, double y2i){
	hc = hci;
	x1 = x1i;
	y1 = y1i;
	x2 = x2i;
	y2 = y2i;
    }



}
