/*
 * Records a path as a list of gwParticle points kept in the order they were added. It returns
 * their coordinates one at a time by index, or as new arrays.
 */
import java.util.Vector;

public class gwTrajectory {

  private java.util.Vector traj;

  public gwTrajectory(){
	traj = new java.util.Vector();
  }

  public gwTrajectory(gwParticle gwp){
	traj = new java.util.Vector();
	traj.add(gwp);
  }

  public void addPoint(gwParticle gwp){
	traj.add(gwp);
  }

  public int npoints(){
	return traj.size();
  }

  /**
   * Vector.get throws ArrayIndexOutOfBoundsException for i outside 0 to npoints()-1.
   */
  public double xp(int i){
	return ((gwParticle) traj.get(i)).x;
  }

  public double yp(int i){
	return ((gwParticle) traj.get(i)).y;
  }

  public double[] xpoints(){
	int np = traj.size();
	double[] xp =  new double[np];
	for (int i=0; i<np; i++){
	  xp[i] = ((gwParticle) traj.get(i)).x;
	}
	return xp;
  }

  public double[] ypoints(){
	int np = traj.size();
	double[] yp =  new double[np];
	for (int i=0; i<np; i++){
	  yp[i] = ((gwParticle) traj.get(i)).y;
	}
	return yp;
  }

}
