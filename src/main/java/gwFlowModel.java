import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

//=========================================================
// GWFlowModel class definition
//=========================================================
public class gwFlowModel {
  /**
   * Two-dimensional groundwater model. Finite-difference heads and face velocities move
   * random-walk particles, while analytic heads, a stream function and traced paths serve the
   * displays.
   */
  private GregorianCalendar cal;    // Calendar class is used to handle date 
  private double CurrDay;           // model time, in days since model start
  private double DiscDay;           // model day of plume discovery
  private int IM = 1;               // not used by this class

  public int nx = 52;               // number of nodes in x-direction
  public int ny = 52;               // number of nodes in y-direction
  /**
   * Computed once from the default nx and ny, and every flat array is sized from it in the
   * constructor, so nx and ny must not change afterwards.
   */
  private int ncell = nx * ny;      // total number of cells
  public double dx = 20.;           // nodal spacing in feet, x-direction
  public double dy = 20.;           // nodal spacing in feet, y-direction
  private double dt = 1.0;          // Particle tracking time step in days

  private double Kg = 250.;         // Mean Hydraulic conductivity in feet/day, regional
  public double[][] K;              // Hydraulic conductivity array - feet/day
  public double[][] por;            // Porosity array - fractional
  private double por0 = 0.3;        // Porosity, fractional
  private double Aqth = 60.;        // Aquifer thickness, feet
  private double Mp = 10000.;       // Mass of each particle
  public double hse = 809.;         // Southeast boundary head 
  public double hne = 809.306;      // Northeast boundary head 
  public double hsw = 810.9278;     // Southwest boundary head 
  public double hnw = 811.2542;     // Northwest boundary head 
  public double gradx = -0.0019;    // X gradient
  public double grady = 0.0003;     // Y gradient
  private double alpha = 1.5;       // Random spread factor applied to particle steps

  private double[] tinit = 
     {0., 2.067345, 3.346289, 4.346463, 5.197511, 5.954607, 6.646983, 7.292242,
      7.901929, 8.484109, 9.04469, 9.588174, 10.118107, 10.637367, 11.148345,
      11.653084, 12.153363, 12.65077, 13.146751, 13.642651, 14.139745, 14.639267,
      15.142433, 15.650464, 16.164605, 16.686149, 17.216457, 17.756984, 18.309307, 
      18.875155, 19.456451, 20.055357, 20.674335, 21.316223, 21.98433, 22.682569,
      23.415629, 24.189217, 25.010397, 25.888078, 26.83375, 27.862619, 28.995451, 
      30.261719, 31.705371, 33.396364, 35.456719, 38.130832, 42.040737, 50.};
  public double ybmin,ybmax;        // y-range of the particle release line
  public double[] xinit,yinit;      // Initial locations for particle trajectories
  private double MassRecovered,     // Total mass removed by wells and walls
          MassRemaining;            // Total mass remaining in the aquifer
    
  // Collections for various entities and variables
  public Vector ObsWells;          // Vector of observation wells
  public Vector ProposedPumpingWells; // Vector of proposed pumping wells
  public Vector InstalledPumpingWells; // Vector of installed pumping wells 
  public Vector ProposedISRMWells; // Vector of proposed (in-situ reactive media) wells 
  public Vector InstalledISRMWells; // Vector of installed (in-situ reactive media) wells 
  public gwWall ProposedWall;      // Proposed permeable reactive barrier
  public gwWall InstalledWall;     // Installed permeable reactive barrier
  public Vector FlowLines;         // Flow lines representing velocity vector field, Vector of gwTrajectory
  public Vector Particles;         // Vector of gwParticle
  private Vector Trajectories;     // Collection of gwTrajectory

  private Vector QRate;   // not used by this class
  private Vector Qx;      // not used by this class
  private Vector Qy;      // not used by this class

  /**
   * Flat arrays hold node (i,j) at index i + nx*j, while K and por are indexed [i][j].
   */
  private double[] ax,ay,b,cx,cy,d,h,hmn,psi,vx1,vx2,vy1,vy2;
                        // K-weighted coefficient arrays for solution of flow eqn
                        // h = head
                        // hmn is the average head, used for streamline generation
                        // psi is the analytic stream function used for streamline
                        // generation.
                        // vx1 and vx2 are the velocities through the left and
                        // right faces of each cell, or vy1, vy2 the down and
                        // up faces, determined from Darcy's law

  //-------------------------------------------------------------
  // Constructor method for class gwFlowModel
  //-------------------------------------------------------------
  public gwFlowModel(Date StartDate, int discday) {
    CurrDay = 0.;       // current day = 0
    DiscDay = discday;
    cal = new GregorianCalendar();
    cal.setFirstDayOfWeek(Calendar.MONDAY);  // Use Monday as 1st day of week
    cal.setTime(StartDate);

    // Installed Wells
    ObsWells = new Vector();              // Vector to hold observation wells
    ProposedPumpingWells = new Vector();  // Vector to hold all proposed pumping wells
    InstalledPumpingWells = new Vector(); // Vector to hold installed pumping wells
    ProposedISRMWells = new Vector();     // Vector to hold all proposed ISRM wells
    InstalledISRMWells = new Vector();    // Vector to hold installed ISRM wells
    InstalledWall = null;                 // no wall installed yet
    FlowLines = null;                     // FlowLines is a Vector containing gwTrajectory objects (set in ComputeFlowLines)
    // Each gradient component is jittered uniformly by up to ±0.00025 around its nominal value,
    // once per model instance.
    gradx = -0.0019 + 0.0005*(Math.random()-0.5);
    grady = 0.0003 + 0.0005*(Math.random()-0.5);
    hse = 809.0;
    // 1020 is the grid width (nx-1)*dx = 51*20. With gradx = -0.0019 and grady = 0.0003 this gives
    // hsw = 810.938, hne = 809.306 and hnw = 811.244, so heads fall toward the east.
    hsw = hse-1020.0*gradx;
    hne = hse+1020.0*grady;
    hnw = hne-1020.0*gradx;
    K = (new gwKField(Kg,1.8,nx,ny,5,3.0,3.0)).generate();         // 2D array of Hydraulic conductivity
    por = (new gwPorField(por0,0.2,nx,ny,5,3.0,3.0)).generate();   // 2D array of Porosity

    ax = new double[ncell];
    ay = new double[ncell];
    b = new double[ncell];
    cx = new double[ncell];
    cy = new double[ncell];
    d = new double[ncell];
    h = new double[ncell];
    hmn = new double[ncell];
    psi = new double[ncell];
    vx1 = new double[ncell];
    vx2 = new double[ncell];
    vy1 = new double[ncell];
    vy2 = new double[ncell];
    QRate = new Vector();
    Qx = new Vector();
    Qy = new Vector();

    // Initialize particle release points for display of trajectories
        ybmin = 300. + 500.*Math.random();
        ybmax = ybmin + 40.;
        double dy = (ybmax-ybmin)/19.;
        xinit = new double[20];
        yinit = new double[20];
        for (int i = 0; i < 20; i++) {
          yinit[i] = ybmin + dy*i;
          if (yinit[i] < 472.) {
            xinit[i] = 36.;
          } else {
            xinit[i] = 36. + (yinit[i]-472.)*0.146;
          }
        }
    // Initialize particles and trajectories
    Particles = new Vector();
    Trajectories = new Vector();
    // Every release point gets one particle per tinit entry, started at half the tinit value (0 to
    // 25 days): 50*20 = 1000 particles. A particle whose start time is past StopTime is not moved
    // by MoveParticles.
    for (int i = 0; i < tinit.length; i++) {
      for (int j = 0; j < xinit.length; j++) {
        gwParticle gwp = new gwParticle(xinit[j],yinit[j],0.5*tinit[i],Mp);
        Particles.addElement(gwp);
        Trajectories.addElement(new gwTrajectory(gwp));
      }
    }
    // With 1000 particles of mass 10000, this starts at 1.0e7.
    MassRemaining = Mp*Particles.size();
    MassRecovered = 0.;

    // Initialize arrays defining finite difference equations, and compute
    // heads and velocities
    for (int i = 0; i < nx; i++) {
      for (int j = 0; j < ny; j++) {
        int icell = i + nx*j;
        double Kh;
        // A face with no neighbour uses the cell's own K.
        Kh=(i>0? (Kharm(K[i-1][j],K[i][j]) ) : K[i][j])
			;
        ax[icell] = Kh / (dx*dx);
        Kh=(j>0? (Kharm(K[i][j-1],K[i][j]) ) : K[i][j])
			;
        ay[icell] = Kh / (dy*dy);
        Kh=(i<nx-1? (Kharm(K[i+1][j],K[i][j]) ) : K[i][j])
			;
        cx[icell] = Kh / (dx*dx);
        Kh=(j<ny-1? (Kharm(K[i][j+1],K[i][j]) ) : K[i][j])
			;
        cy[icell] = Kh / (dy*dy);
        b[icell] = -(ax[icell]+ay[icell]+cx[icell]+cy[icell]);
        d[icell] = 0.;
        h[icell] = 0.;
      }
    }

    // ComputeFluxTerms reads h, so it must follow ComputeHeads. After wells or K change, both must
    // be rerun before MoveParticles, which uses only the face velocities.
    ComputeMeanHeads();
    ComputeHeads();
    ComputeFluxTerms();
  }

  //-------------------------------------------------------------
  // Advance the model day and calendar by ndays and move particles
  //-------------------------------------------------------------
  public void Advance(int ndays) {
    CurrDay += ndays;
    cal.add(Calendar.DATE,ndays);
    // Particles are moved up to this absolute model time, not by ndays from their own times.
    MoveParticles(CurrDay);
  }

  //-------------------------------------------------------------
  // ComputeMeanHeads method 
  //-------------------------------------------------------------
  public void ComputeMeanHeads() {
    for (int j = 0; j < ny; j++) {
      double y = j*dy;
      for (int i = 0; i < nx; i++) {
        int icell = i + j*nx;
        double x = i*dx;
        hmn[icell] = gradx*x + grady*y;
        int inst;
        Enumeration epw;
        for (inst=0; inst<=1; inst++) {
          if (inst==0) {
        	  epw = ProposedPumpingWells.elements();
          }  else  {
        	  epw = InstalledPumpingWells.elements();
          }
          while (epw.hasMoreElements()) {
            gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
            // Each well is placed half a cell below and to the left of node (ix, jy).
            double pwx = (pw.ix-.5)*dx;
            double pwy= (pw.jy-.5)*dy;
        double r2 = (x-pwx)*(x-pwx)+(y-pwy)*(y-pwy);
        // The distance is clamped to the well radius so the log term stays finite at and inside
        // the well.
        if (r2<pw.rw*pw.rw)  r2 = pw.rw*pw.rw;
        double Q = 192.5 * pw.Q;
        // Q*log(r2)/(4πKT) equals Q*ln(r)/(2πKT), superposed on the uniform gradient plane.
        // Proposed and installed wells both contribute.
        hmn[icell] += Q*Math.log(r2)/(4.*Math.PI*Kg*Aqth);
          }
        }
      }
    }
    // Shift mean heads so that the head at the origin equals hsw
    double c = hsw - hmn[0];
    for (int icell = 0; icell < nx*ny; icell++) {
      hmn[icell] += c;
    }
  }

  //-------------------------------------------------------------
  // ComputeStreamFunction method (for streamlines)
  //-------------------------------------------------------------
  public void ComputeStreamFunction() {

    for (int j = 0; j < ny; j++) {
      double y = j*dy;
      for (int i = 0; i < nx; i++) {
        int icell = i + j*nx;
        double x = i*dx;
        psi[icell] = -grady*x + gradx*y;
        int inst;
        Enumeration epw;
        for (inst=0; inst<=1; inst++) {
          if (inst==0) {
        	  epw = ProposedPumpingWells.elements();
          }  else  {
        	  epw = InstalledPumpingWells.elements();
          }
          while (epw.hasMoreElements()) {
            gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
            double pwx = (pw.ix-.5)*dx;
            double pwy= (pw.jy-.5)*dy;
        double xdif = x-pwx;
        double ydif = y-pwy;
        double Q = 192.5 * pw.Q;
        // atan2 jumps by 2π across the line running toward negative x from each well, so psi steps
        // by 192.5*pw.Q/(Kg*Aqth) there.
        psi[icell] += Q*Math.atan2(ydif,xdif)/(2.*Math.PI*Kg*Aqth);
          }
        }
      }
    }
    // Shift mean heads so that the head at the origin equals hsw
    double c = hsw - hmn[0];
    for (int icell = 0; icell < nx*ny; icell++) {
      hmn[icell] += c;
    }
  }
    
  //-------------------------------------------------------------
  // ComputeHeads method for gwFlowModel
  //-------------------------------------------------------------
  public void ComputeHeads() {
    int maxit = 10000;            // Maximum number of iterations
    double maxeps = 0.;
    double tol = 1.e-12;          // Tolerance of solution
    double omega = 1.89;          // Relaxation coefficient
    int i,j,iter;
    // Rebuilds the coefficients from the current K, replacing the arrays filled in the
    // constructor.
    for (i = 0; i < nx; i++) {
      for (j = 0; j < ny; j++) {
        int icell = i + nx*j;
        double Kh;
        Kh=(i>0? (Kharm(K[i-1][j],K[i][j]) ) : K[i][j])
			;
        ax[icell] = Kh / (dx*dx);
        Kh=(j>0? (Kharm(K[i][j-1],K[i][j]) ) : K[i][j])
			;
        ay[icell] = Kh / (dy*dy);
        Kh=(i<nx-1? (Kharm(K[i+1][j],K[i][j]) ) : K[i][j])
			;
        cx[icell] = Kh / (dx*dx);
        Kh=(j<ny-1? (Kharm(K[i][j+1],K[i][j]) ) : K[i][j])
			;
        cy[icell] = Kh / (dy*dy);
        b[icell] = -(ax[icell]+ay[icell]+cx[icell]+cy[icell]);
        d[icell] = 0.;
        h[icell] = 0.;
      }
    }
    Enumeration epw = InstalledPumpingWells.elements();
    double QSum = 0.;
    while (epw.hasMoreElements()) {
      gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
      // Only installed wells enter the source term; proposed wells affect only the analytic heads
      // and the stream function. A well on an edge node has no effect here, since edge nodes are
      // never updated. A positive Q forces the neighbours above the cell's head, so the cell
      // becomes a head low.
      if (pw.Q != 0.) {
        QSum += pw.Q;
        int icell = pw.ix + pw.jy*nx;

        d[icell] += 192.5*pw.Q/(dx*dy*Aqth);
      }
    }
    // Initialize heads by interpolating between the corner heads
    double xmax = (nx-1.)*dx;
    double ymax = (ny-1.)*dy;
    double hWest,hEast;
    for (j = 0; j < ny; j++) {
      double y = j*dy;
      hWest = hsw + (hnw-hsw)*(y/ymax);
      hEast = hse + (hne-hse)*(y/ymax);
      for (i = 0; i < nx; i++) {
        int ic = i + j*nx;
        double x = i*dx;
        h[ic] = hWest+(hEast-hWest)*(x/xmax);
      }
    }
    // Solve finite difference equation
    for (iter= 0; iter < maxit; iter++) {
      maxeps = 0.;
      for (j = 1; j < ny-1; j++) {
        for (i = 1; i < nx-1; i++) {
          int ic = i + j*nx;
          int il = i-1 + j*nx;
          int ir = i+1 + j*nx;
          int id = i + (j-1)*nx;
          int iu = i + (j+1)*nx;
          double hnew = (d[ic] - ax[ic]*h[il] - cx[ic]*h[ir] -
                                 ay[ic]*h[id] - cy[ic]*h[iu])/b[ic];
          if (Math.abs(hnew-h[ic]) > maxeps)  maxeps = Math.abs(hnew-h[ic]);
          h[ic] = (1.-omega)*h[ic] + omega*hnew;
        }
      }
      // Stops on the first sweep whose largest unrelaxed change is below tol. After maxit sweeps
      // it returns without any signal, leaving the latest iterate in h.
      if (maxeps < tol) return;
    }
  }

  //-------------------------------------------------------------
  // ComputeFluxTerms
  //-------------------------------------------------------------
  public void ComputeFluxTerms() {
    for (int j = 1; j < ny-1; j++) {
      for (int i = 1; i < nx-1; i++) {

        int ic = i + j*nx;
        int il = i-1 + j*nx;
        int ir = i+1 + j*nx;
        int id = i + (j-1)*nx;
        int iu = i + (j+1)*nx;

        double Kh = Kharm(K[i-1][j],K[i][j]);
        double pave = .5*(por[i-1][j]+por[i][j]);
        // Darcy face velocity divided by the mean porosity of the two cells. vx1 > 0 means water
        // enters through the left face and vx2 > 0 means it leaves through the right; vy1 and vy2
        // work the same way for the lower and upper faces. Edge cells stay at zero.
        vx1[ic] = Kh*(h[il]-h[ic])/(pave*dx);

        Kh = Kharm(K[i+1][j],K[i][j]);
        pave = .5*(por[i+1][j]+por[i][j]);
        vx2[ic] = Kh*(h[ic]-h[ir])/(pave*dx);

        Kh = Kharm(K[i][j-1],K[i][j]);
        pave = .5*(por[i][j-1]+por[i][j]);
        vy1[ic] = Kh*(h[id]-h[ic])/(pave*dy);

        Kh = Kharm(K[i][j+1],K[i][j]);
        pave = .5*(por[i][j+1]+por[i][j]);
        vy2[ic] = Kh*(h[ic]-h[iu])/(pave*dy);
      }
    }
  }

  //-------------------------------------------------------------
  // Kharm method returns harmonic mean of two inputs 
  //-------------------------------------------------------------
  private double Kharm(double K1, double K2) {
    // The harmonic mean favours the lower conductivity: 100 and 400 give 160. It is 0 if either
    // input is 0 and NaN if both are.
    return 2.*K1*K2/(K1+K2);
  }

  //-------------------------------------------------------------
  // MoveParticles
  //-------------------------------------------------------------
  public void MoveParticles(double StopTime) {
    // Walks the list backwards because removing a finished particle shifts later entries.
    // Particles and Trajectories are parallel lists, so index ip must name the same particle in
    // both, and both must be removed together.
    for (int ip = Particles.size()-1; ip >= 0; ip--) {
      gwParticle part = (gwParticle) Particles.get(ip);
      double xp = part.x;
      double yp = part.y;
      double tp = part.t;
      boolean goner = false;
      while (tp < StopTime) {

        int ix = (int) (xp/dx);
        int iy = (int) (yp/dy);
        // Particles in the outer ring of cells have no face velocities because ComputeFluxTerms
        // skips that ring, so they are dropped here. Their mass stays in MassRemaining and is not
        // added to MassRecovered.
        if ( (ix < 1)    ||  (ix > nx-2) ||
                  (iy < 1)    ||  (iy > ny-2) ) {
          goner = true;
          break;
        }
        int ic = ix + nx*iy;
        // Stored before the capture tests so that Captures and addParticle see the position
        // reached so far.
        part.x = xp;
        part.y = yp;

        // Did particle get captured by any installed in-situ well?
        if (InstalledISRMWells.size() > 0) {
          for (int i = 0; i < InstalledISRMWells.size(); i++) {
            gwISRMWell iw = (gwISRMWell) InstalledISRMWells.get(i);
            if (iw.Captures(part)) {
              iw.addParticle(part);
              goner = true;
              MassRecovered += part.m;
              MassRemaining -= part.m;
              break;
            }
          }
        }
        if (goner) break;
        
        // Did particle get captured by the wall?
        if ((InstalledWall!=null) && InstalledWall.Captures(part)) {
          InstalledWall.addParticle(part);
          goner = true;
          MassRecovered += part.m;
          MassRemaining -= part.m;
          break;
        }
        if (goner) break;

        double vxij = 0.;
        double vyij = 0.;
        // All four faces point inward only at a sink, which is looked up among installed pumping
        // wells in the same cell. The particle is removed even if no well is found, and its mass
        // then stays in MassRemaining.
        if (vx1[ic] > 0.  &&  vx2[ic] < 0.  &&
                  vy1[ic] > 0.  &&  vy2[ic] < 0. ) {
        // Flow converges on this cell from all sides: the particle is taken out
          Enumeration epw = InstalledPumpingWells.elements();
          gwPumpingWell eater = null;
          while (epw.hasMoreElements()) {
            gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
            if ((pw.ix==ix)  &&  (pw.jy==iy)) {
              eater = pw;
              break;
            }
          }
          if (eater == null) {
            // This should never happen
            System.out.println("Cell "+ix+", "+iy+" ate particle "+ip+" all by itself");
          } else {
            eater.addParticle(part);
            MassRecovered += part.m;
            MassRemaining -= part.m;
          }
          goner = true;
          break;
        }

        vxij = (vx1[ic] + vx2[ic])/2.;
        vyij = (vy1[ic] + vy2[ic])/2.;
        double dta = 0.;
        // A full step is taken only if it leaves more than 0.1*dt before StopTime; otherwise the
        // last step runs straight to StopTime. With dt = 1, tp = 8.95 and StopTime = 10, 9.95 is
        // not below 9.9, so dta = 1.05 and no 0.05-day step follows.
        if (tp+dt < StopTime-0.1*dt) {
          tp += dt;
          dta = dt;
        } else {
          dta = StopTime - tp;
          tp = StopTime;
        }
        // Each component is scaled independently by a factor of 1 ± alpha/2, which is 0.25 to 1.75
        // with alpha = 1.5, so a particle drifts off the mean flow line.
        xp += vxij*(1.+alpha*(Math.random()-.5))*dta;
        yp += vyij*(1.+alpha*(Math.random()-.5))*dta;
        gwTrajectory traj = (gwTrajectory) Trajectories.get(ip);
        traj.addPoint(new gwParticle(xp,yp,tp,1.));
        Trajectories.set(ip,traj);
      }
      if (goner) {
        Particles.remove(ip);
        Trajectories.remove(ip);
      } else {
        part.x = xp;
        part.y = yp;
        part.t = tp;
        Particles.set(ip,part);
      }
    }
  }

  //-------------------------------------------------------------
  // getDate
  //-------------------------------------------------------------
  public Date getDate()          { return cal.getTime(); }
  public String getFormattedDate() {
    DateFormat df = DateFormat.getDateInstance();
    return df.format(getDate());
  }
  /**
   * Changes only the calendar; CurrDay is untouched.
   */
  public void setDate(long tm)     { cal.setTime(new Date(tm)); }
  public double getCurrDay()     { return CurrDay; }
  public void setCurrDay(double day)     { CurrDay = day; }
  /**
   * Negative before the discovery day.
   */
  public double getDaysSinceDisc() { return CurrDay - DiscDay; }

  public double getHead(int i,int j) { return h[i+j*nx]; }
  public double getVx(int i,int j)   { return 0.5*(vx1[i+j*nx]+vx2[i+j*nx]); }
  public double getVy(int i,int j)   { return 0.5*(vy1[i+j*nx]+vy2[i+j*nx]); }
  public double getHydConc(int ix,int iy)  { return K[ix][iy]; }
  /**
   * Returned as a percentage, so 0.3 becomes 30.
   */
  public double getPorosity(int ix,int iy)  { return 100*por[ix][iy]; }

  public double getConcentration(int ix,int iy) {
    // 28.32 litres per cubic foot. With porosity 0.3, a cell holds 0.3*20*20*60*28.32 ≈ 203,900 L.
    // Each call scans every particle.
    double Vw = por[ix][iy] * dx*dy*Aqth*28.32;  // Volume in l
    double Mc = 0.;   // Mass in the cell
    gwParticle gwp;
    Enumeration epart = Particles.elements();
    while (epart.hasMoreElements()) {
      gwp = (gwParticle) epart.nextElement();
      // A particle belongs to the cell found by truncating its coordinates, the same rule
      // MoveParticles uses.
      if ((((int) (gwp.x/dx) == ix) && ((int) (gwp.y/dy) == iy))) {
        Mc += gwp.m;
      }
    }
    return Mc/Vw;
  }

  public double getMassRecovered() { return MassRecovered; }
  public void setMassRecovered(double m) { MassRecovered = m; }
  public double getMassRemaining() { return MassRemaining; }
  public void setMassRemaining(double m) { MassRemaining = m; }
  
  /**
   * The default gradients give sqrt(0.0019² + 0.0003²) ≈ 0.00192.
   */
  public double getAveGradMag() { return Math.sqrt(gradx*gradx+grady*grady); }
  /**
   * Direction of the negative gradient in degrees, measured clockwise from +x: gradx = -0.0019 and
   * grady = 0.0003 give about 8.97.
   */
  public double getAveGradDir() { return -180.*Math.atan2(-grady,-gradx)/Math.PI; }

  public gwParticle getParticle(int i) { return (gwParticle) Particles.get(i); }
  public gwTrajectory getTrajectory(int i) { return (gwTrajectory) Trajectories.get(i); }

  /*** tracks contour lines.
   * contourType:0 for piezo surface, 1 for stream surface,
   * otherwise computed heads
   ***/
  public Vector getHeadContours(double hmin, double hmax, double hinc, int contourType) {
    double xc=0.;
    double yc=0.;
    double x1=0.;
    double y1=0.;
    double x2=0.;
    double y2=0.;
    int np=0;

    // Types 0 and 1 first recompute hmn or psi from the current wells; any other type uses h as
    // last solved, without re-solving.
    if (contourType == 0) {
      ComputeMeanHeads();
    } else if (contourType == 1) {
      ComputeStreamFunction();
    }
    Vector ContourSegments = new Vector();
    for (int i = 0; i < nx-1; i++) {
      for (int j = 0; j < ny-1; j++) {

        // Set contour values for this cell...
        double h00, h10, h01, h11;
        if (contourType == 0) {
          h00 = hmn[i+j*nx];
          h10 = hmn[i+1+j*nx];
          h01 = hmn[i+(j+1)*nx];
          h11 = hmn[i+1+(j+1)*nx];
        } else if (contourType == 1) {
          h00 = psi[i+j*nx];
          h10 = psi[i+1+j*nx];
          h01 = psi[i+(j+1)*nx];
          h11 = psi[i+1+(j+1)*nx];
        } else {
          h00 = h[i+j*nx];
          h10 = h[i+1+j*nx];
          h01 = h[i+(j+1)*nx];
          h11 = h[i+1+(j+1)*nx];
        }



        // Each cell is split into two triangles along a diagonal that alternates with the parity
        // of i+j: h01–h10 on even cells and h00–h11 on odd ones. Each contour is a straight
        // segment across a triangle, from linear interpolation along its edges.
        if ((i+j) % 2==0) {
          // The 0.1*hinc margin keeps hmax despite rounding in the repeated additions. hinc must
          // be positive or the loop never ends.
          for (double hc=hmin; hc<hmax+0.1*hinc; hc+=hinc) {
            np=0;
            // If the two corner values are equal, the ratio is NaN or infinite and fails the 0..1
            // test, so that edge gives no crossing.
            yc = (hc-h00)/(h01-h00);
            if ((yc>=0.)&&(yc<=1.)) {
              np=1;
              // Segment ends are shifted half a cell down and left, the same offset used for well
              // positions.
              x1=dx*(i-.5);
              y1=dy*(j+yc-.5);
            }
            xc = (hc-h01)/(h10-h01);
            if ((xc>=0.)&&(xc<=1.)) {
              if (np==1) {
                x2=dx*(i+xc-.5);
                y2=dy*(j+(1.-xc)-.5);
                ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
                // Two crossings have been found, so the third edge is not tested for this level.
                continue;
              }
              else {
                np=1;
                x1=dx*(i+xc-.5);
                y1=dy*(j+(1.-xc)-.5);
              }
            }
            xc = (hc-h00)/(h10-h00);
            if ((xc>=0.)&&(xc<=1.)&&(np!=0)) {
              x2=dx*(i+xc-.5);
              y2=dy*(j-.5);
              ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
            }
          }
          for (double hc=hmin; hc<hmax+0.1*hinc; hc+=hinc) {
            np=0;
            yc = (hc-h10)/(h11-h10);
            if ((yc>=0.)&&(yc<=1.)) {
              np=1;
              x1=dx*(i+.5);
              y1=dy*(j+yc-.5);
            }
            xc = (hc-h01)/(h10-h01);
            if ((xc>=0.)&&(xc<=1.)) {
              if (np==1) {
                x2=dx*(i+xc-.5);
                y2=dy*(j+(1.-xc)-.5);
                ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
                continue;
              }
              else {
                np=1;
                x1=dx*(i+xc-.5);
                y1=dy*(j+(1.-xc)-.5);
              }
            }
            xc = (hc-h01)/(h11-h01);
            if ((xc>=0.)&&(xc<=1.)&&(np!=0)) {
              x2=dx*(i+xc-.5);
              y2=dy*(j+.5);
              ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
            }
          }
        }

        else {
          for (double hc=hmin; hc<hmax+0.1*hinc; hc+=hinc) {
            np=0;
            yc = (hc-h00)/(h01-h00);
            if ((yc>=0.)&&(yc<=1.)) {
              np=1;
              x1=dx*(i-.5);
              y1=dy*(j+yc-.5);
            }
            xc = (hc-h00)/(h11-h00);
            if ((xc>=0.)&&(xc<=1.)) {
              if (np==1) {
                x2=dx*(i+xc-.5);
                y2=dy*(j+xc-.5);
                ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
                continue;
              }
              else {
                np=1;
                x1=dx*(i+xc-.5);
                y1=dy*(j+xc-.5);
              }
            }
            xc = (hc-h01)/(h11-h01);
            if ((xc>=0.)&&(xc<=1.)&&(np!=0)) {
              x2=dx*(i+xc-.5);
              y2=dy*(j+.5);
              ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
            }
          }
          for (double hc=hmin; hc<hmax+0.1*hinc; hc+=hinc) {
            np=0;
            yc = (hc-h10)/(h11-h10);
            if ((yc>=0.)&&(yc<=1.)) {
              np=1;
              x1=dx*(i+.5);
              y1=dy*(j+yc-.5);
            }
            xc = (hc-h00)/(h11-h00);
            if ((xc>=0.)&&(xc<=1.)) {
              if (np==1) {
                x2=dx*(i+xc-.5);
                y2=dy*(j+xc-.5);
                ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
                continue;
              }
              else {
                np=1;
                x1=dx*(i+xc-.5);
                y1=dy*(j+xc-.5);
              }
            }
            xc = (hc-h00)/(h10-h00);
            if ((xc>=0.)&&(xc<=1.)&&(np!=0)) {
              x2=dx*(i+xc-.5);
              y2=dy*(j-.5);
              ContourSegments.addElement(new gwContourSegment(hc,x1,y1,x2,y2));
            }
          }
        }
      }
    }
    return ContourSegments;
  }

  //-----------------------------------------------
  // Method to calculate flowlines emanating from installed or
  // proposed well locations.  Flowlines are stored in FlowLines
  // vector.
  //-----------------------------------------------
  public void ComputeFlowLines() {

    int inst;
    Enumeration epw;
    double ang,vang;

    FlowLines = new Vector();

    for (inst=0; inst<=1; inst++) {
      if (inst==0) {
        epw = ProposedPumpingWells.elements();
      }  else  {
        epw = InstalledPumpingWells.elements();
      }
      while (epw.hasMoreElements()) {
        gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
        if (pw.Q>0.) {
          double pwx = (pw.ix-.5)*dx;
          double pwy= (pw.jy-.5)*dy;
          // This velocity omits the well's own term; vang points opposite to it.
          gwVelVec vv = VelComps(pwx,pwy,pw.pwID);
          vang = Math.atan2(-vv.vy,-vv.vx);
          int dang;
          // Two start points on the well radius, 1 radian either side of vang.
          for (dang=-1; dang<2; dang+=2) {
            ang = vang + dang*1.;
            double x = pwx+pw.rw*Math.cos(ang);
            double y = pwy+pw.rw*Math.sin(ang);
            gwTrajectory traj = new gwTrajectory(new gwParticle(x,y,0.,1.));
            TracePath(traj);
            FlowLines.addElement(traj);
          }
        }
      }
    }
  }

  //-----------------------------------------------
  // Method to trace a field line
  //-----------------------------------------------
  private void TracePath(gwTrajectory traj) {
    double x = traj.xp(0);
    double y = traj.yp(0);
    double t = 0.;
    // Fixed 0.05-day step with fourth-order Runge–Kutta. The trace ends near a well, on leaving
    // the grid, or after 100000 steps (5000 days).
    double dt = .05;
    int iter;
    for (iter=0; iter<100000; iter++) {
      gwVelVec vv1,vv2,vv3,vv4;
      vv1 = VelComps(x,y,"NONE");
      if (vv1==null)  break;
      double dt2 = dt/2.;
      double xt = x + dt2*vv1.vx;
      double yt = y + dt2*vv1.vy;
      vv2 = VelComps(xt,yt,"NONE");
      if(vv2==null) break;
      xt = x + dt2*vv2.vx;
      yt = y + dt2*vv2.vy;
      vv3 = VelComps(xt,yt,"NONE");
      if(vv3==null) break;
      xt = x + dt*vv3.vx;
      yt = y + dt*vv3.vy;
      vv4 = VelComps(xt,yt,"NONE");
      if(vv4==null) break;
      x += dt*(vv1.vx+2.*vv2.vx+2.*vv3.vx+vv4.vx)/6.;
      y += dt*(vv1.vy+2.*vv2.vy+2.*vv3.vy+vv4.vy)/6.;
      t += dt;
      if ( (x < 0.)  ||  (x > (nx-1)*dx) ||
            (y < 0.)  ||  (y > (ny-1)*dy)) break;
      traj.addPoint(new gwParticle(x,y,t,1.));
    }

  }

  //-----------------------------------------------
  // Method to calculate velocity components at a point
  //-----------------------------------------------
  private gwVelVec VelComps(double x,double y,String pwExclude) {
    // The result is Kg/por0 times the gradient of the analytic head from ComputeMeanHeads, so it
    // points toward increasing head, and paths traced with it run up-gradient.
    double vx = Kg*gradx/por0;
    double vy = Kg*grady/por0;
    int inst;
    Enumeration epw;
    for (inst=0; inst<=1; inst++) {
      if (inst==0) {
        epw = ProposedPumpingWells.elements();
      }  else  {
        epw = InstalledPumpingWells.elements();
      }
      while (epw.hasMoreElements()) {
        gwPumpingWell pw = (gwPumpingWell) epw.nextElement();
        // "NONE" excludes a well only if one has that ID.
        if (pwExclude.equals(pw.pwID))  continue;
        double pwx = (pw.ix-.5)*dx;
        double pwy= (pw.jy-.5)*dy;
        double r2 = (x-pwx)*(x-pwx)+(y-pwy)*(y-pwy);
        // Returns null within sqrt(0.1)*rw ≈ 0.32*rw of any well that is not excluded; TracePath
        // stops on null.
        if (r2<(0.1*pw.rw*pw.rw))  return null;
        double Q = 192.5 * pw.Q;
        vx += Q*(x-pwx)/(2.*Math.PI*Aqth*por0*r2);
        vy += Q*(y-pwy)/(2.*Math.PI*Aqth*por0*r2);
      }
    }
    return new gwVelVec(vx,vy);
  }

}
