package velvolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.nio.file.Path;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelvoliaTest {

	@TempDir
	Path dir;

	@Test
	void startsOnAPictureWithItsBarsAndMenu() throws Exception {
		String png = TestSupport.png(dir, TestSupport.white(120, 80));
		Velvolia v = TestSupport.startWith(dir, png);
		GsysMediator gm = TestSupport.gm();

		assertTrue(gm.ca.isThereImg());
		assertEquals(120, gm.ca.width);
		assertEquals(80, gm.ca.hight);
		assertEquals(Digest.md5(png), gm.ca.getMd5());
		assertSame(gm.gMBar, v.getJMenuBar());

		Container content = v.getContentPane();
		BorderLayout layout = (BorderLayout) content.getLayout();
		assertSame(gm.sBar, layout.getLayoutComponent(BorderLayout.SOUTH));
		JPanel bars = (JPanel) layout.getLayoutComponent(BorderLayout.NORTH);
		assertSame(gm.cBar, bars.getComponent(0));
		assertSame(gm.nBar, bars.getComponent(1));
	}
}
