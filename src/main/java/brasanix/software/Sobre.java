/*
 * Shows a modal "about" dialog made of fixed text labels, an image label and a close button placed
 * at absolute pixel positions. The constructor calls initialize, which sets the shared local path
 * first and then asks getJContentPane to build the panel; getJContentPane adds the button from
 * getFechar. Both image files are resolved against local, so it must be set before the panel is
 * built.
 */
package brasanix.software;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
  * Classe que define a tela "Sobre...".
  */
public class Sobre extends JDialog {

	/**
	 * Fixed serialization version, since JDialog is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;

	private JLabel jLabel = null;

	private JButton Fechar = null;

	private JLabel jLabel1 = null;

	private JLabel jLabel2 = null;

	private JLabel jLabel3 = null;

	private JLabel jLabel4 = null;

	private JLabel jLabel5 = null;

	private JLabel jLabel6 = null;

	/**
	 * Canonical path of the working directory, used as the base folder for the icon and image
	 * files; stays null if resolving it fails.
	 */
	private String local = null;

	/**
	 * Método de inicialização. Contrói o objeto.
	 */
	public Sobre() {
		super();
		// All setup happens here, so a new instance is fully built before the caller shows it.
		initialize();
	}

	/**
	 * Constrói o objeto. Não recebe parâmetros. Sem retorno. 
	 * Define alguns atributos da classe.
	 */
	private void initialize() {
		// Resolved before getJContentPane runs, because the image label there concatenates local
		// into its file path.
		try {
			local = new File(".").getCanonicalPath();
		}catch (Exception e){

		}
		this.setSize(404, 228);
		// Modal, so showing the dialog blocks input to the other windows until the button disposes
		// it.
		this.setModal(true);
		this.setLocation(new Point(300, 300));
		this.setTitle("Sobre...");
		this.setContentPane(getJContentPane());
		// The window icon is read from a file inside the working directory, not from the
		// classpath.
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(local+"//folha"));
	}

	/**
	 * Define o "Content Pane". Não recebe parâmetros. Retorna o painel contruído.
	 * @return javax.swing.JPanel jContentPane.
	 */
	private JPanel getJContentPane() {
		// Built lazily once; later calls return the same panel without creating new labels.
		if (jContentPane == null) {
			jLabel6 = new JLabel();
			jLabel6.setBounds(new Rectangle(140, 134, 216, 19));
			jLabel6.setText("Copyright (C) Brasanix Suínos e Aves");
			jLabel5 = new JLabel();
			jLabel5.setBounds(new Rectangle(202, 104, 84, 20));
			jLabel5.setText("grãos moídos.");
			jLabel4 = new JLabel();
			jLabel4.setBounds(new Rectangle(142, 84, 205, 21));
			jLabel4.setText("Geométrico (DPG) das partículas de");
			jLabel3 = new JLabel();
			jLabel3.setBounds(new Rectangle(121, 66, 242, 20));
			jLabel3.setText("Geométrico Médio (DGM) e Desvio Padrão");
			jLabel2 = new JLabel();
			jLabel2.setBounds(new Rectangle(138, 46, 210, 22));
			jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabel2.setText("Software para o cálculo do Diâmetro");
			jLabel1 = new JLabel();
			// This label shows only an image, loaded from a file next to the working directory.
			jLabel1.setBounds(new Rectangle(11, 16, 94, 56));
			jLabel1.setIcon(new ImageIcon(local+"//lgo"));
			jLabel1.setText("");
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(209, 16, 73, 24));
			jLabel.setText("Granucalc");
			jContentPane = new JPanel();
			// Null layout, so every component depends on the setBounds rectangle given above;
			// resizing the dialog will not reflow them.
			jContentPane.setLayout(null);
			jContentPane.add(jLabel, null);
			jContentPane.add(getFechar(), null);
			jContentPane.add(jLabel1, null);
			jContentPane.add(jLabel2, null);
			jContentPane.add(jLabel3, null);
			jContentPane.add(jLabel4, null);
			jContentPane.add(jLabel5, null);
			jContentPane.add(jLabel6, null);
		}
		return jContentPane;
	}

	/**
	 * Define o botão "Fechar". Não recebe parâmetros. Retorna um objeto JButton.
	 * @return javax.swing.JButton fechar.
	 */
	private JButton getFechar() {
		// Created on first call only, so a single listener is ever attached.
		if (Fechar == null) {
			Fechar = new JButton();
			Fechar.setBounds(new Rectangle(15, 127, 95, 32));
			Fechar.setText("Fechar");
			Fechar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Disposing releases the dialog and ends the modal block for whoever showed
					// it.
					dispose();
				}
			});
		}
		return Fechar;
	}

}
