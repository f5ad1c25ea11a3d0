/*
 * Holds the program-wide output format, which is Standard, NRDF or EXFOR, and notifies
 * FormatObserver listeners. The constructor starts from NRDF. It takes the properties format
 * instead only when a properties file was loaded and names one of the three formats.
 * notifyObservers calls every observer's updateFormat. It then stores PropDialog.getFormatString
 * of the current format into Gsys2Properties.formatIO.
 */
package velvolia;

import java.util.ArrayList;

public class FormatManager {
    /**
     * Created eagerly, so the constructor reads Gsys2Properties when this class is first
     * initialized.
     */
    private static FormatManager instance = new FormatManager();

    private ArrayList<FormatObserver> observers = new ArrayList<FormatObserver>();

    private String writeFormat;

    static final int INIT_DIGIT = 3;
    static final String INIT_POINT = "Floating";
    static final String INIT_SEPARATOR = "Space";
    static final String INIT_ERROR_NOTATION = "Relative";
    static final String INIT_POSITION_ERROR_X = "x dx y dy";
    static final String INIT_POINT_LOG = "Not fix";
    static final String INIT_POINT_LINEAR = "Not fix";
    static final String STANDARD = "Standard";
    static final String NRDF = "NRDF";
    static final String EXFOR = "EXFOR";
    static final String INIT_WRITE_FORMAT = NRDF;






    /**
     * singleton
     */
    private FormatManager(){
        setInit();
        if (Gsys2Properties.properties_file) {
            // An unrecognized properties value leaves the NRDF default from setInit in place.
            if (Gsys2Properties.getFormatIO().equals(STANDARD)) {
                writeFormat = STANDARD;
            } else if (Gsys2Properties.getFormatIO().equals(NRDF)) {
                writeFormat = NRDF;
            } else if (Gsys2Properties.getFormatIO().equals(EXFOR)) {
                writeFormat = EXFOR;
            }
        }
    }

    public void setInit(){
        writeFormat = INIT_WRITE_FORMAT;
    }

    public static FormatManager getInstance(){
        return instance;
    }

    /**
     * Does not notify anyone; callers must call notifyObservers afterwards for listeners and
     * properties to follow the change.
     */
    public void setWriteFormat(String writeFormat){
        this.writeFormat = writeFormat;

    }

    public String getWriteFormat(){
        return writeFormat;
    }

    public void addObserver(FormatObserver ob){
        observers.add(ob);
    }

    public void deleteObserver(FormatObserver ob){
        observers.remove(ob);
    }

    public void notifyObservers(){
        for (FormatObserver ob : observers){
            ob.updateFormat();
        }
        Gsys2Properties.formatIO = PropDialog.getFormatString(writeFormat);
    }

}
