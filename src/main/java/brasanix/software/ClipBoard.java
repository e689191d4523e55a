package brasanix.software;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Classe que lê o texto da área de transferência do sistema.
 */
public class ClipBoard {

	/**
	 * Retorna o texto que está na área de transferência do sistema.
	 */
	public String getClipboardContents() throws UnsupportedFlavorException, IOException {
		// The cast is needed because getData returns Object; it throws UnsupportedFlavorException
		// when the clipboard holds no text.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

}
