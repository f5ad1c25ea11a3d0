/*
 * Exercises menu actions on a running frame: opening pictures by name or by a dropped file URI,
 * undo and redo over saved snapshots, clearing through ClearDialog, and zooming by percentage.
 * Blocking dialogs are handled in four steps. The menu action starts on a background thread with
 * TestSupport.inBackground, TestSupport.showing waits for the dialog, the test answers it on the
 * event thread, and TestSupport.done waits for the action to finish.
 */
package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GsysMenuBarTest {

	@TempDir
	Path dir;

	@Test
	void opensAPictureAndKeepsItOnAFileThatIsNone() throws Exception {
		Velvolia v = TestSupport.start(dir, 120, 80);
		GsysMediator gm = TestSupport.gm();
		File other = dir.resolve("other.png").toFile();
		ImageIO.write(TestSupport.white(60, 40), "png", other);

		// A readable picture replaces the canvas size, the MD5 and the window title.
		gm.gMBar.readImageFromFileName(other.getPath());
		assertEquals(60, gm.ca.width);
		assertEquals(Digest.md5(other.getPath()), gm.ca.getMd5());
		assertEquals(Velvolia.title2 + " - other.png", v.getTitle());

		String notes = Files.writeString(dir.resolve("notes.txt"), "1 2\n3 4\n").toString();
		// A text file is not taken as a picture: size, MD5 and title stay those of other.png, and
		// the status bar's first label names notes.txt.
		gm.gMBar.readImageFromFileName(notes);
		assertEquals(60, gm.ca.width);
		assertEquals(Digest.md5(other.getPath()), gm.ca.getMd5());
		assertEquals(Velvolia.title2 + " - other.png", v.getTitle());
		assertTrue(((JLabel) gm.sBar.getComponent(0)).getText().contains("notes.txt"));
		// setImg1 with the same text file leaves the width at 60, and one magnify step afterwards
		// still works from the kept picture, taking 60 to 110.
		gm.ca.setImg1(notes);
		assertEquals(60, gm.ca.width);
		gm.ca.magnifyFig(gm.jvp); // the original picture is still there to be drawn from
		assertEquals(110, gm.ca.width);
	}

	@Test
	void opensAPictureDroppedAsAUriWithASpaceInItsPath() throws Exception {
		TestSupport.start(dir, 120, 80);
		GsysMediator gm = TestSupport.gm();
		File other = dir.resolve("other chart.png").toFile();
		ImageIO.write(TestSupport.white(60, 40), "png", other);
		DataFlavor uriList = new DataFlavor("text/uri-list; class=java.lang.String");
		Transferable uri = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {uriList};
			}
			public boolean isDataFlavorSupported(DataFlavor f) {
				return uriList.equals(f);
			}
			public Object getTransferData(DataFlavor f) {
				// Returns a text/uri-list entry with the percent-encoded raw path and a CRLF
				// ending, so the space in "other chart.png" must be decoded before the file is
				// found.
				return "file://" + other.toURI().getRawPath() + "\r\n";
			}
		};
		DropTargetDropEvent drop = new DropTargetDropEvent(gm.ca.getDropTarget().getDropTargetContext(),
				new Point(10, 10), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
			// Overridden so the event carries the URI list without a real drag source.
			@Override
			public Transferable getTransferable() {
				return uri;
			}
		};

		// The drop runs on the event thread, as it would for a drop from the desktop.
		SwingUtilities.invokeAndWait(() -> gm.ca.drop(drop));
		assertEquals(60, gm.ca.width);
	}

	@Test
	void undoAndRedoStepThroughSnapshotsAndAreOfferedOnlyThen() throws Exception {
		Velvolia v = TestSupport.start(dir, 120, 80);
		GsysMediator gm = TestSupport.gm();
		// Undo and redo start disabled; each addMemento after a change records one snapshot.
		assertFalse(gm.gMBar.undoItem.isEnabled());
		assertFalse(gm.gMBar.redoItem.isEnabled());
		gm.ca.addPoint(10.0, 10.0);
		v.addMemento();
		gm.ca.addPoint(20.0, 20.0);
		v.addMemento();
		assertTrue(gm.gMBar.undoItem.isEnabled());
		assertFalse(gm.gMBar.redoItem.isEnabled());

		// With two snapshots, the first undo goes back to 1 point and the second to 0, which also
		// disables undo; two redos then return to 2 points.
		gm.gMBar.undoItem.doClick();
		assertEquals(1, gm.g2s.getpl());
		assertTrue(gm.gMBar.redoItem.isEnabled());
		gm.gMBar.undoItem.doClick();
		assertEquals(0, gm.g2s.getpl());
		assertFalse(gm.gMBar.undoItem.isEnabled());

		gm.gMBar.redoItem.doClick();
		gm.gMBar.redoItem.doClick();
		assertEquals(2, gm.g2s.getpl());
		assertFalse(gm.gMBar.redoItem.isEnabled());
		assertTrue(gm.gMBar.undoItem.isEnabled());
	}

	@Test
	void clearsOnlyWhatIsTickedAndUndoBringsItBack() throws Exception {
		Velvolia v = TestSupport.start(dir, 120, 80);
		GsysMediator gm = TestSupport.gm();
		gm.ca.markXAxis(10, 70);
		gm.ca.markXAxis(110, 70);
		gm.ca.addPoint(30.0, 30.0);
		gm.ca.addPoint(60.0, 40.0);
		v.addMemento();

		// clearItem blocks on the modal ClearDialog, so it runs off the test thread while the
		// dialog is answered on the event thread.
		Thread t = TestSupport.inBackground(gm.gMBar.clearItem::doClick);
		ClearDialog cd = TestSupport.showing(ClearDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// With the X and Y boxes unticked only the points go, and the X axis set by markXAxis
			// must survive.
			cd.xClearBox.setSelected(false);
			cd.yClearBox.setSelected(false);
			cd.clearButton.doClick();
		});
		TestSupport.done(t);
		assertEquals(0, gm.g2s.getpl());
		assertTrue(gm.g2s.getXAxis().isSet());

		// Undo brings back the snapshot taken before the clear, with both points.
		gm.gMBar.undoItem.doClick();
		assertEquals(2, gm.g2s.getpl());
	}

	@Test
	void zoomsToAPercentAndIgnoresAnEntryThatIsNoWholeNumber() throws Exception {
		TestSupport.start(dir, 120, 80);
		GsysMediator gm = TestSupport.gm();
		// 200 percent doubles the width from 120 to 240; "abc" and "-50" must both leave it at
		// 240.
		zoom("200");
		assertEquals(240, gm.ca.width);
		zoom("abc");
		assertEquals(240, gm.ca.width);
		zoom("-50");
		assertEquals(240, gm.ca.width);
	}

	@Test
	void zoomWithNoPictureChangesNothing() throws Exception {
		// With no picture loaded, the canvas keeps ImCanvas.INIT_WIDTH.
		TestSupport.startWith(dir);
		zoom("200");
		assertEquals(ImCanvas.INIT_WIDTH, TestSupport.gm().ca.width);
	}

	// answers View > Zoom (%) with the text
	private void zoom(String text) throws Exception {
		Thread t = TestSupport.inBackground(TestSupport.gm().gMBar.zoomItem::doClick);
		JOptionPane pane = TestSupport.showing(JOptionPane.class);
		SwingUtilities.invokeAndWait(() -> {
			// setInputValue followed by setValue(OK_OPTION) answers the input pane as if the text
			// were typed and OK pressed.
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		TestSupport.done(t);
	}
}
