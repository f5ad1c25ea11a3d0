package velvolia;

/**
 * Creates a Fortran-style exponent string of a number.
 * 
 */
class FortranForm {
    String powForm;
    private int nexp;
    /*
     * nexp is the number of digits after the decimal point, e.g.
     *  0.000E+00
     * -2.345E+03
     *  1.000E+00
     */
    public FortranForm(int nexp){
        this.nexp = nexp;
    }

    /**
     * The result is stored in powForm. With nexp=3, 2345.0 gives "2.345E+03" and 0.05 gives
     * "5.000E-02".
     */
    public void setPowerForm(double d){
        int exponent = 0;
        powForm = "";
        if (d== 0.0){
            powForm = "0.";
            for (int i=1; i<=nexp; i++ ){
                powForm += "0";
            }
            powForm += "E+00";
            return;
        }
        double value = Math.abs(d);
        // Scales value into the range 1 to 10 and counts the decimal exponent. The exponent's sign
        // comes from whether |d| is at least 1.
        if (value >= 1.0){
            while  (value >= 1.0) {
                value = value / 10.0;
                exponent = exponent + 1;
            }
            value = value * 10.0;
            exponent = exponent -1;
        } else{
            while (value < 1.0){
                value = value * 10.0;
                exponent = exponent + 1;
            }
        }
        if (d < 0.0){
            powForm = powForm + "-";
        }
        // roundUp is half a unit of the last printed digit, e.g. 0.0005 for nexp=3. Adding it
        // makes the truncation below round to nearest.
        double roundUp = 5.0;
        for (int i=1; i<=nexp+1; i++){
            roundUp = roundUp / 10.0;
        }
        value = value + roundUp;
        // A carry to 10 or past it is scaled back to one leading digit, and the exponent magnitude
        // is adjusted to match.
        if (value >= 10.0) {
            value = value / 10.0;
            if (Math.abs(d)>= 1.0){
                exponent++;
            } else {
                exponent--;
            }
        }
        powForm  = powForm + Integer.toString((int)value);
        powForm = powForm + ".";
        for (int i=1; i<=nexp; i++){
            value = (value - (int)value) *10.0;
            powForm += Integer.toString((int)value);
        }
        if (Math.abs(d) >= 1.0){
            powForm += "E+";
        } else {
            powForm += "E-";
        }
        // Exponents below 10 are padded to two digits, e.g. "E+03".
        if (exponent < 10) {
            powForm += "0";
            powForm += Integer.toString(exponent);
        } else {
            powForm += Integer.toString(exponent);
        }

    }
}
