import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * gwPumpingWell.java
 *
 */



public class gwPumpingWell {


    public String pwID;
    public int ix;
    public int jy;
    public  double Q;
    public double rw;
    public  Vector Captives;
    public int nday;      // number of days for mass reporting bins
    public int maxday;
    public double[] DayMass;  // record mass per well for individual days
    private PlotFrame btcpf;  // plot frame of breakthrough curve


    /**
     * Q is clamped to [-20, 20], so 35 becomes 20 and -50 becomes -20. setQ repeats the same
     * clamp, and the two must stay in step.
     */
    public gwPumpingWell(String WellID, int i, int j, double Qp){
	this.pwID  = WellID;
	this.ix  = i;
	this.jy  = j;
	if (Qp>20.0D){
	    this.Q = 20.0D;  // maximum recovery rate = 20
	}else if (Qp<-20.0D){
	    this.Q = -20.0D;
	}else{
	    this.Q  = Qp;
	}
	this.rw = 0.1D;     // recovery well radius

	this.Captives = new Vector();
	this.nday = 500;
	this.maxday = 0;
	this.DayMass = new double[nday+1];
	for (int iday=0; iday<=nday; iday++){
	    DayMass[iday] = 0.0D;
	}
	// Every well owns one hidden plot frame from construction on.
	btcpf = new PlotFrame(this);
    }

    public void setQ(double Qp){
	if (Qp>20.0D){
	    this.Q = 20.0D;  // maximum recovery rate = 20
	}else if (Qp<-20.0D){
	    this.Q = -20.0D;
	}else{
	    this.Q  = Qp;
	}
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
        // Mass after day nday is dropped from the curve but the particle stays in Captives.
        if (capday<=nday){
          if (capday>maxday){maxday = capday;}
          DayMass[capday] += part.m / 1000.0D;
        }
    }



    public void refreshPlot(){
	btcpf.repaint();
    }

    public void showPlot(){
	btcpf.repaint();
	btcpf.show();
    }



    /**
     * Disposes the plot frame. After this, addParticle throws NullPointerException.
     */
    public void finalize(){
	btcpf.dispose();
	// Release the captured particles and the mass record.
	this.Captives = null;
	this.DayMass = null;
    }


    private static class PlotFrame extends javax.swing.JFrame{
	final gwPumpingWell well;
	int frameWidth;
	int frameHeight;
	int pxMarg;
	int pyMarg;
	int pxWidth;
	int pxHeight;
	double TimeDur;
	double TotMass;

	public PlotFrame(gwPumpingWell well){
	    this.well = well;
	    frameWidth = 600;
	    frameHeight = 400;
	    pxMarg = 50;
	    pyMarg = 50;
	    pxWidth = 500;
	    pxHeight = 300;
	    TimeDur = 500.0D;
	    TotMass = 10000.0D;
	    setTitle("Cumulative Contaminant Mass Recovered");
	    setBounds(200,200,frameWidth,frameHeight);
	    setBackground(Color.white);
	}

	/**
	 * Scales: x = 50 + i*(500/500.0), one pixel per day. y drops 300/10000.0 = 0.03 pixels per
	 * mass unit, so a cumulative mass of 5000 plots at y=200.
	 */
	public void paint(Graphics g){
	    // axis setup
	    g.setFont(new Font("Serif",Font.BOLD,11));
	    g.drawRect(pxMarg,pyMarg,pxWidth,pxHeight);
	    int y = pyMarg + pxHeight;
	    // x-axis annotation
	    for (int i=0; i<=well.nday; i+=100){
		int x = pxMarg + (int) (i*(pxWidth/TimeDur));
		g.drawLine(x,y,x,y+5);
		if (i==0){
		    g.drawString("" + i,x-5,y+20);
		}else{
		    g.drawString("" + i,x-10,y+20);
		}
	    }
	    int x = pxMarg + pxWidth/2 - 50;
	    g.drawString("Days Since Discovery",x,y+38);
	    // y-axis annotation
	    for (int kg=0; kg<=10; kg+=2){
		y = pyMarg + (int) ((TotMass - 1000.0D*kg) * (pxHeight/TotMass));
		g.drawLine(pxMarg-5,y,pxMarg,y);
		g.drawString("" + kg,pxMarg-17,y+5);
	    }
	    x = pxMarg-27;
	    y = pyMarg + pxHeight/2;
	    Graphics2D g2 = (Graphics2D) g;
	    // Translate, then rotate, for the vertical label. The undo runs in reverse order so later
	    // drawing uses the original transform.
	    g2.translate(x,y);
	    g2.rotate(-Math.PI/2.0D);
	    g.drawString("Kilograms of TCE Recovered",-70,0);
	    g2.rotate(Math.PI/2.0D);
	    g2.translate(-x,-y);
	    // line plot
	    double CumMass = well.DayMass[0];
	    int x0 = pxMarg;
	    int y0 = pyMarg + (int) ((TotMass - CumMass) * (pxHeight/TotMass));
	    // Only bins up to maxday are drawn. With no captures the loop is empty and only the axes
	    // appear.
	    for (int i=1; i<=well.maxday; i++){
		CumMass += well.DayMass[i];
		int x1 = pxMarg + (int) (i*(pxWidth/TimeDur));
		int y1 = pyMarg + (int) ((TotMass - CumMass) * (pxHeight/TotMass));
		g.drawLine(x0,y0,x1,y1);
		x0 = x1;
		y0 = y1;
	    }
	    // title
	    g.drawString("Production well " + well.pwID,pxMarg+pxWidth/2-50,pyMarg-10);
	}
    }

}
