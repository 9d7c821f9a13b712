import java.util.Vector;

/**
 * gwWall.java
 *
 */

public class gwWall {

  public double xStart, yStart; // starting coordinates
  public double xEnd, yEnd; // ending coordinates
  public Vector Captives;                             // Reaching particles are stored in this vector.
  public int nday;                                    // number of days for mass reporting bins
  public int maxday;                                  // index of maximum DayMass that has been filled
  public double[] DayMass;                 // record mass at the wall for individual days

  /**
   * Creates a new instance of gwWall
   * @param x the starting x value
   * @param y the starting y value
   */
  public gwWall(double x, double y) {
    this.xStart = x;
    this.yStart = y;
    // Assume length of 0 to start with, so xEnd and yEnd equal
    // xStart and yStart respectively
    this.xEnd = x;
    this.yEnd = y;

    Captives = new Vector();
    nday = 500;
    maxday = 0;
    // Bin 0 is never filled by addParticle; maxday tracks the highest bin used.
    DayMass = new double[nday+1];
    for (int iday=0; iday<=nday; iday++){
        DayMass[iday] = 0.0D;
    }

  }


  /**
   * Creates a new instance of gwWall
   * This constructor takes starting x, y and ending x, y coordinates as input
   * @param x1 the starting x value
   * @param y1 the starting y value
   * @param x2 the ending x value
   * @param y2 the ending y value
   */
  public gwWall(double x1, double y1, double x2, double y2) {
    this.xStart = x1;
    this.yStart = y1;
    this.xEnd = x2;
    this.yEnd = y2;

    Captives = new Vector();
    nday = 500;
    maxday = 0;
    DayMass = new double[nday+1];
    for (int iday=0; iday<=nday; iday++){
        DayMass[iday] = 0.0D;
    }
  }



  /**
   * Creates a new instance of gwWall
   * @param wall the wall to copy
   */
  public gwWall(gwWall wall) {
    this.xStart = wall.xStart;
    this.yStart = wall.yStart;
    this.xEnd = wall.xEnd;
    this.yEnd =  wall.yEnd;

    Captives = new Vector();
    nday = 500;
    maxday = 0;
    DayMass = new double[nday+1];
    for (int iday=0; iday<=nday; iday++){
        DayMass[iday] = 0.0D;
    }
  }


  public void setEnd(double x, double y){
    // methods to set the end location of the wall.
    this.xEnd = x;
    this.yEnd = y;
  }

  public double getLength(){
    // returns the length of the wall
    double xdif = this.xEnd - this.xStart;
    double ydif = this.yEnd - this.yStart;

    return Math.sqrt(Math.pow(xdif,2.0D) + Math.pow(ydif,2.0D));
  }

  public void addParticle(gwParticle part){
    // Method to add particle to vector of intersecting particles.
    Captives.add(part);
    // Add mass collected to appropriate DayMass bin.
    // Note that the time of discovery (21 days) is subtracted
    // from the time of particle capture to get a reasonable spread
    // across nday days of record keeping.
    int capday = 1 + (int) (part.t - 21.0D);
    if (capday<1){capday = 1;}
    if (capday<=nday){
      if (capday>maxday){maxday = capday;}
      DayMass[capday] += part.m / 1000.0D;
    }
  }



  /**
   * Approximate distance: samples the wall every 0.5 along its longer axis, plus both endpoints,
   * and keeps the smallest. Cost grows with wall length.
   */
  public double DistanceTo(double xp, double yp){
    // returns shortest distance between input location
    // and this wall
    double delta = 0.5D;
    double dist = Math.sqrt((xStart-xp)*(xStart-xp)+(yStart-yp)*(yStart-yp));
    // Stepping along the longer axis keeps the divisor nonzero. For a zero-length wall the else
    // branch computes NaN, which never wins the comparison, so the result is the distance to the
    // start point.
    if (Math.abs(xEnd-xStart) < Math.abs(yEnd-yStart)){
        // wall is more vertical than horizontal
        // so parametrize in y-direction
        double ymin = Math.min(yStart, yEnd);
        double ymax = Math.max(yStart, yEnd);
        // The first step lands on ymin, and the last is clamped to ymax. A wall from y=0 to y=2 is
        // sampled at 0, 0.5, 1, 1.5 and 2.
        double y = ymin-delta;
        while (y<ymax){
            y += delta;
            if (y>ymax){y=ymax;}
            double x = xStart + (xEnd-xStart) * (y-yStart) / (yEnd-yStart);
            double dp = Math.sqrt((x-xp)*(x-xp)+(y-yp)*(y-yp));
            if (dp < dist){dist = dp;}
        }
    }else{
        // parametrize in the x-direction
        double xmin = Math.min(xStart, xEnd);
        double xmax = Math.max(xStart, xEnd);
        double x = xmin-delta;
        while (x<xmax){
            x += delta;
            if (x>xmax){x=xmax;}
            double y = yStart + (yEnd-yStart) * (x-xStart) / (xEnd-xStart);
            double dp = Math.sqrt((x-xp)*(x-xp)+(y-yp)*(y-yp));
            if (dp < dist){dist = dp;}
        }
    }
    return dist;
  }

  /**
   * Deterministic, unlike gwISRMWell.Captures: any particle closer than 10 is always caught.
   */
  public boolean Captures(gwParticle part){
    // Returns true if input particle is captured by the wall.
    double dist = this.DistanceTo(part.x,part.y);
    double catchlimit = 10.0D; // captured if within 10 units of the nearest point on the wall
    if (dist<catchlimit){
      return true;
    }else{
      return false;
    }
  }

}
