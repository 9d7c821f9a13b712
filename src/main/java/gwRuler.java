import java.awt.Color;
import java.awt.Graphics;

public class gwRuler {

  private int xStart, yStart; // starting coordinats in pixels
  private int xEnd, yEnd; // ending coordinates in pixels
  private double xyScale; // scale in pixels per unit
  private String Units; // units string

  /**
   * Creates a new instance of gwRuler
   * @param x the starting x value in screen coordinates
   * @param y the starting y value in screen coordinates
   * @param xyscl the scale factor [pixels / unit]
   */
  public gwRuler(int x, int y, double xyscl, String units) {
    this.xStart = x;
    this.yStart = y;
    // Assume length of 0 to start with, so xEnd and yEnd equal
    // xStart and yStart respectively
    this.xEnd = x;
    this.yEnd = y;
    this.xyScale = xyscl;
    this.Units = units;
  }

  public void setEnd(int x, int y){
    // methods to set the end location of the ruler.
    this.xEnd = x;
    this.yEnd = y;
  }

  /**
   * Pixel differences become units: 300 px across and 400 px down at 2 px per unit gives 250.
   * xyScale must be nonzero.
   */
  public double getLength(){
    // returns the length of the ruler in the units units
    double xdif = (this.xEnd - this.xStart)/this.xyScale;
    double ydif = (this.yEnd - this.yStart)/this.xyScale;

    return Math.sqrt(Math.pow(xdif,2.0D) + Math.pow(ydif,2.0D));
  }

  public void draw(Graphics g){
    // saves old color to give back to object
    Color oldColor = g.getColor();
    // set drawing color to black to draw a black line
    g.setColor(Color.black);

    g.drawLine(this.xStart, this.yStart, this.xEnd, this.yEnd);
    // Draw an additional line to make ruler more prominent
    g.drawLine(this.xStart, this.yStart+1, this.xEnd, this.yEnd+1);


    // set color to red for the text to be written
    g.setColor(Color.red);
    // write out the length of the ruler
    g.drawString("" + (int) this.getLength() + " " + this.Units, (this.xStart+this.xEnd)/2, (this.yStart+this.yEnd)/2);


    // return color of graphics object to the original color
    g.setColor(oldColor);
  }
}
