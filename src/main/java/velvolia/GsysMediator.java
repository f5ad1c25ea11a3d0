package velvolia;

import evtavik.EvtaVik;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The one registry shared by the whole program: Velvolia's constructor fills the fields, and the
 * other classes reach each other through them.
 */
public class GsysMediator {
	/**
	 * Created when the class loads, so getInstance never returns null; the fields stay null until
	 * they are filled.
	 */
	private static GsysMediator instance = new GsysMediator();

	Velvolia velvolia;
	EvtaVik g2s;
	AxisManager ax;
	FigNotifier fn;
	ImCanvas ca;
	AxisOnImage aoi;
	GlassWindow gwin;
	GlassPanel ggpanel;
	JScrollPane jsp;
	JViewport jvp;
	StatusBar sBar;
	FormatManager fm;
	NavigationBar nBar;
	ControlBar cBar;
	PropDialog propDialog;
	GsysMenuBar gMBar;

	private GsysMediator() {
	}

	public static GsysMediator getInstance() {
		return instance;
	}
}
