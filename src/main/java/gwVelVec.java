/**
 * gwVelVec.java
 *
 */


public class gwVelVec {

  /**
   * Velocity components in x and y, set by the constructor.
   */
  public double vx;
  public double vy;

  public gwVelVec(double vxi, double vyi){
    this.vx = vxi;
    this.vy = vyi;
  }


}
