/*
 * Loads a file dropped onto this panel into the application. The constructor registers the panel
 * as its own drop target, and drop() pulls one local path out of either a URI-list string or a
 * Java file list, then passes it to readFromFile. readFromFile tries to decode the file as an
 * image with ImageIO and hands it to the mediator's menu bar. If that fails, it builds an
 * InputDialog from the mediator's shared fields to read the file as data. The drag-enter,
 * drag-over, drag-exit and action-change callbacks do nothing.
 */
package velvolia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class DropPanel extends JPanel implements DropTargetListener{
    private static final long serialVersionUID = 1L;

    String dropFileName;

    public DropPanel(){
        // The DropTarget constructor registers itself on this panel with this object as listener,
        // which is what routes drop events to drop().
        DropTarget dt = new DropTarget(this, this);
    }

    public void dragEnter(DropTargetDragEvent e){

    }

    public void dragExit(DropTargetEvent e){

    }

    public void dragOver(DropTargetDragEvent e){

    }

    /**
     * A null image means no ImageIO reader accepted the file, and any exception is printed and
     * also leaves it null, so every undecodable file takes the dialog path.
     */
    public void readFromFile(String fileName) {
        BufferedImage img = null;
        GsysMediator gm = GsysMediator.getInstance();
        try {
            img = ImageIO.read(new File(fileName));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (img == null ) {
            InputDialog tempInputDialog = new InputDialog(gm.velvolia, gm.ca, gm.ax, gm.fm, gm.cBar);
            tempInputDialog.fileLoad(fileName);
            // If fileLoad leaves the dialog reporting feedback prepared, the points are plotted
            // without showing it; otherwise the dialog is opened for the user.
            if (tempInputDialog.isFeedBackPrepared()) {
                tempInputDialog.plotPoints();
            } else {
                tempInputDialog.setVisible(true);
            }
        } else {
            gm.gMBar.readImageFromFileName(fileName);
        }
    }

    /**
     * Tries the URI-list flavor first, then the Java file-list flavor, and rejects anything else;
     * each accepted branch must end with dropComplete.
     */
    public void drop(DropTargetDropEvent e){
        int action = DnDConstants.ACTION_NONE;
        DataFlavor urlFlavor = null;
        Transferable tf = null;
        GsysMediator gm = GsysMediator.getInstance();
        try {
            urlFlavor = new DataFlavor (
                    "text/uri-list; class=java.lang.String");
            tf = e.getTransferable();
        } catch (ClassNotFoundException cfe) {
            cfe.printStackTrace();
        }

        if(tf.isDataFlavorSupported(urlFlavor)) {
            action = DnDConstants.ACTION_COPY;
            e.acceptDrop(action);
            try {
                String fileName = (String)tf.getTransferData(urlFlavor);
                fileName = fileName.trim();
                // strip the "file://" scheme prefix
                fileName = fileName.substring(7,fileName.length());
                fileName = fileName.replaceAll("^localhost","");
                // a URI list escapes spaces and non-ASCII characters as %XX
                fileName = URI.create(fileName).getPath();
                readFromFile(fileName);
                // Success is reported once readFromFile returns, because that method catches its
                // own read errors.
                e.getDropTargetContext().dropComplete(true);
            }catch(UnsupportedFlavorException io1){
                System.out.println("I/O exception.");
                e.getDropTargetContext().dropComplete(false);
            }catch(IOException io2){
                System.out.println("Unsupported");
                e.getDropTargetContext().dropComplete(false);
            }
        } else if (tf.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            action = DnDConstants.ACTION_COPY_OR_MOVE;
            e.acceptDrop(action);
            List<File> list = null;
            try {
                list = (List<File>)tf.getTransferData(DataFlavor.javaFileListFlavor);
            } catch (UnsupportedFlavorException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            int numFile = list == null ? 0 : list.size();
            // Only a single file is loaded. Dropping several files, or a list that could not be
            // read, ends the drop as unsuccessful.
            if (numFile == 1) {
                // The absolute path makes the lookup independent of the working directory.
                String fileName =list.get(0).getAbsolutePath();
                readFromFile(fileName);
                e.getDropTargetContext().dropComplete(true);
            } else {
                System.out.println("Too much elements.");
                e.getDropTargetContext().dropComplete(false);
            }
        } else {
            System.out.println("Unsupported.");
            // Neither flavor matched, so the drop is refused before it is ever accepted.
            e.rejectDrop();
        }
    }


    public void dropActionChanged(DropTargetDragEvent e){

    }

    public static void main(String args[]){
        DropPanel dnd = new DropPanel();
        dnd.setSize(200,200);
        dnd.setName("drop");
    }
}
