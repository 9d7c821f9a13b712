import java.util.Random;

/**
 * gwKField.java
 *
 */


public class gwKField {

  // instance variables
  private double Kgm; // hydraulic conductivity geometric mean, mag/day
  private double sig; // standard deviation of random field values
  private int nx; // number of rows in output field
  private int ny; // number of columns in output field
  private int  fw; // filter width of SMA
  private double  xcl; // horizontal correlation length (eddy length in cells)
  private double  ycl; // horizontal correlation length (eddy length in cells)
  private Random random; // source of the standard normal values


  // no arg constructor
  public gwKField(){
    this.Kgm = 250.0D;
    this.sig = 1.0D;
    this.nx = 52;
    this.ny = 52;
    this.fw = 5;
    this.xcl = 1.5D;
    this.ycl = 3.0D;
  }



  public gwKField(double Kgmi, double sigi, int nxi, int nyi, int fwi, double xcli, double ycli){
    this.Kgm = Kgmi;
    this.sig = sigi;
    this.nx = nxi;
    this.ny = nyi;
    this.fw = fwi;
    this.xcl = xcli;
    this.ycl = ycli;
  }




  /**
   * Each call seeds a fresh Random, so every call returns a different nx by ny field.
   */
  public double[][] generate(){
    // z is initially a matrix of iid random standard normal values that will be smoothed.
    // It is larger than the final output field to avoid boundary effects.
    double[][] z = new double[this.nx+2*fw][this.ny+2*fw];
        this.random = new Random();
        for (int i=0; i<this.nx+2*fw; i++){
          for (int j=0; j<this.ny+2*fw; j++){
            z[i][j] = random.nextGaussian();
            }
        }
    // Smoothing matrix
    // This is irregular to allow different smoothing in each direction.
    // The 'squared' approach is equivalent to the cross-correlation approach.
    double[][] smat = new double[1+2*fw][1+2*fw];
    double smsum = 0.0D;
    for (int i=0; i<2*fw+1; i++){
      for (int j=0; j<2*fw+1; j++){
        // xcl and ycl must be nonzero, or the centre weight becomes 0/0. With xcl=1.5, an i-offset
        // of 3 gives r2=4, a weight of e^-4 before rescaling; ycl=3 correlates farther along j.
        double r2 = Math.pow((i-fw) / this.xcl, 2.0D) + Math.pow((j-fw) / this.ycl, 2.0D);
        smat[i][j] = Math.exp(-r2);
        smsum += smat[i][j];
      }
    }

    // rescaling so weighting matrix sums to 1
    for (int i=0; i<2*fw+1; i++){
      for (int j=0; j<2*fw+1; j++){
        // The weights then sum to 1. Y keeps mean 0, and its variance is the sum of squared
        // weights, which is below 1.
        smat[i][j] /= smsum;
      }
    }




    // computing lognormal logK values
    double[][] Y = new double[this.nx][this.ny];
    for (int i=0; i<this.nx; i++){
        for (int j=0; j<this.ny; j++){
          Y[i][j] = 0.0D;
          for (int ii=0; ii<2*fw+1; ii++){
          for (int jj=0; jj<2*fw+1; jj++){
            // linearly combining iid z values using weights in smat
            Y[i][j] += z[i+ii][j+jj] * smat[ii][jj];
          }
          }
       }
    }

    double[][] K = new double[this.nx][this.ny];
    for (int i=0; i<this.nx; i++){
        for (int j=0; j<this.ny; j++){
          // With Y=0 the cell gets exactly Kgm (250). With sig=1 and Y=1 it gets 250*e, about
          // 679.6. K is always positive.
          K[i][j] = this.Kgm*Math.exp(this.sig*Y[i][j]);
       }
    }


    return K;
  } // end of generate method




} // end of class
