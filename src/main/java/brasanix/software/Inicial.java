/*
 * Builds the main window of a desktop application, with a menu bar and a toolbar that open new
 * Tabela windows in "Fixo" or "Alternativo" mode, open saved .gran files, show a manual PDF or a
 * Sobre dialog, and a background label that a timer rotates every five seconds. Components are
 * built lazily by getter methods that initialize() chains together. The static lblBkg label and
 * bkg counter are shared between the frame and the timer task started in main. Icons, backgrounds,
 * PDFs and a "local" file that remembers the last opened directory are all resolved against the
 * canonical path of the working directory.
 */
package brasanix.software;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * Main frame; the content pane uses absolute positioning, so the sizes and bounds set below fix
 * the whole geometry.
 */
public class Inicial extends javax.swing.JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu menuArquivo = null;
	private JMenu menuNovo = null;
	private JMenuItem menuAbrir = null;
	private JMenuItem menuSair = null;
	private JMenuItem menuMetodoFixo = null;
	private JMenuItem menuMetodoAlternativo = null;
	private JMenu menuAjuda = null;
	private JMenuItem menuTopicos = null;
	private JMenuItem menuSobre = null;
	private JToolBar jJToolBarBar = null;
	private JButton btNovoAlternativo = null;
	private JButton btNovoFixo = null;
	private JButton btAbrir = null;
	private JButton btAjuda = null;
	/**
	 * Canonical working directory, set in initialize() before any getter runs; icon paths are
	 * built by appending "//" and a file name, and if the lookup fails it stays null, so every
	 * such path starts with the text null.
	 */
	private String local = null;
	/**
	 * Static so the timer task in main can reach the label without a frame reference; it is
	 * assigned in getJContentPane, so it is null until an Inicial has been built.
	 */
	static JLabel lblBkg = null;
	/**
	 * Tracks which background is showing: 1 for bkg, 2 for bkg2, 3 for bkg3.
	 */
	static int bkg = 1;
	
	// Inicia o Programa ====================================================================
	
	public static void main(String[] args) {
		// The frame is created and shown on the Swing event thread.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Inicial tela = new Inicial();
				// Closing the window ends the JVM, which also stops the non-daemon java.util.Timer
				// thread that would otherwise keep the process alive.
				tela.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
				tela.setVisible(true);
				tela.setResizable(false);
				
				// First swap after 5 s, then every 5 s; with scheduleAtFixedRate, late runs are
				// caught up in quick succession to keep the rate.
				int delay = 5000; // Atraso inicial em milisegundos
				int period = 5000; // Intervalo em milisegundos
				Timer timer = new Timer();
				// Alterna ciclicamente a imagem de fundo
				timer.scheduleAtFixedRate(new TimerTask() {
					public void run() {
						// The TimerTask runs on the timer's own thread, so the icon change is
						// passed back to the event thread.
						javax.swing.SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								String local = null;
								try {
									local = new File(".").getCanonicalPath();
									// Worked cycle: with bkg 1 the label shows bkg2 and bkg
									// becomes 2, the next tick shows bkg3 and sets 3, the third
									// shows bkg and resets to 1; if getCanonicalPath throws, the
									// exception is swallowed and both image and counter stay
									// unchanged.
									if(Inicial.bkg == 1){
										Inicial.lblBkg.setIcon(new ImageIcon(local + "//bkg2"));
										Inicial.bkg = 2;
									}else if(Inicial.bkg == 2){
										Inicial.lblBkg.setIcon(new ImageIcon(local + "//bkg3"));
										Inicial.bkg = 3;
									}else if(Inicial.bkg == 3){
										Inicial.lblBkg.setIcon(new ImageIcon(local + "//bkg"));
										Inicial.bkg = 1;
									}
								} catch (Exception e) {
							
								}
							}
						});
					}
				}, delay, period);
			}
		});
	}

	// Construtor da Classe ====================================================================
	
	public Inicial() {
		super();
		initialize();
	}

	/**
	 * local must be set first, because the toolbar buttons and the background label build their
	 * icon paths from it when the getters below create them.
	 */
	private void initialize() {
		try{
			local = new File(".").getCanonicalPath();
		}catch(Exception e){ }
		
		this.setSize(721, 431);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(local+"//folha"));
		this.setJMenuBar(getJJMenuBar());
		this.setLocation(new java.awt.Point(200,50));
		this.setContentPane(getJContentPane());
		this.setTitle("Granucalc");
	}
	
	// Método do Menu =======================================================================

	private JMenuBar getJJMenuBar() {
		// Each getter builds its component once, caches it in the field and returns the same
		// instance on later calls.
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getMenuArquivo());
			jJMenuBar.add(getMenuAjuda());
		}
		return jJMenuBar;
	}

	private JMenu getMenuArquivo() {
		if (menuArquivo == null) {
			menuArquivo = new JMenu();
			menuArquivo.setText("Arquivo");
			// Alt+A opens this menu; Abrir inside it also uses mnemonic A, with Ctrl+A as its
			// accelerator.
			menuArquivo.setMnemonic(java.awt.event.KeyEvent.VK_A);
			menuArquivo.add(getMenuNovo());
			menuArquivo.add(getMenuAbrir());
			menuArquivo.addSeparator();
			menuArquivo.add(getMenuSair());

		}
		return menuArquivo;
	}

	private JMenu getMenuNovo() {
		if (menuNovo == null) {
			menuNovo = new JMenu();
			menuNovo.setText("Novo");
			menuNovo.setMnemonic(java.awt.event.KeyEvent.VK_N);
			menuNovo.add(getMenuMetodoFixo());
			menuNovo.add(getMenuMetodoAlternativo());
		}
		return menuNovo;
	}

	private JMenuItem getMenuAbrir() {
		if (menuAbrir == null) {
			menuAbrir = new JMenuItem();
			menuAbrir.setText("Abrir");
			menuAbrir.setMnemonic(java.awt.event.KeyEvent.VK_A);
			// Ctrl+A fires on key press (false means not on release) and runs the same abrir() as
			// the toolbar's open button.
			menuAbrir.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK, false));
			menuAbrir.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					abrir();
				}
			});
		}
		return menuAbrir;
	}

	private JMenuItem getMenuSair() {
		if (menuSair == null) {
			menuSair = new JMenuItem();
			menuSair.setText("Sair");
			// Ends the whole process at once, including any open Tabela windows.
			menuSair.setMnemonic(java.awt.event.KeyEvent.VK_R);
			menuSair.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.exit(0);
				}
			});
		}
		return menuSair;
	}

	private JMenuItem getMenuMetodoFixo() {
		if (menuMetodoFixo == null) {
			menuMetodoFixo = new JMenuItem();
			menuMetodoFixo.setText("Método Fixo");
			menuMetodoFixo.setMnemonic(java.awt.event.KeyEvent.VK_F);
			menuMetodoFixo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK, false));
			menuMetodoFixo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Each click creates a separate Tabela; the mode string must match one of the
					// two values abrir() accepts in a file's second line.
					Tabela tabela = new Tabela("Fixo");
					tabela.setVisible(true);
				}
			});

		}
		return menuMetodoFixo;
	}

	private JMenuItem getMenuMetodoAlternativo() {
		if (menuMetodoAlternativo == null) {
			menuMetodoAlternativo = new JMenuItem();
			menuMetodoAlternativo.setText("Método Alternativo");
			menuMetodoAlternativo.setMnemonic(java.awt.event.KeyEvent.VK_T);
			menuMetodoAlternativo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK, false));
			menuMetodoAlternativo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same as the fixed-method item, but in "Alternativo" mode, as
					// btNovoAlternativo also does.
					Tabela tabela = new Tabela("Alternativo");
					tabela.setVisible(true);
				}
			});
		}
		return menuMetodoAlternativo;
	}

	private JMenu getMenuAjuda() {
		if (menuAjuda == null) {
			menuAjuda = new JMenu();
			menuAjuda.setText("Ajuda");
			menuAjuda.setMnemonic(java.awt.event.KeyEvent.VK_J);
			menuAjuda.add(getMenuTopicos());
			menuAjuda.add(getMenuSobre());
		}
		return menuAjuda;
	}

	private JMenuItem getMenuTopicos() {
		if (menuTopicos == null) {
			menuTopicos = new JMenuItem();
			menuTopicos.setText("Ajuda do Granucalc");
			// F1 with no modifier opens the manual through abreManual().
			menuTopicos.setMnemonic(java.awt.event.KeyEvent.VK_F1);
			menuTopicos.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
			menuTopicos.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					abreManual();
				}
			});
		}
		return menuTopicos;
	}

	private JMenuItem getMenuSobre() {
		if (menuSobre == null) {
			menuSobre = new JMenuItem();
			menuSobre.setText("Sobre");
			menuSobre.setMnemonic(java.awt.event.KeyEvent.VK_S);
			menuSobre.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// A new Sobre window is created on every click.
					Sobre sobre = new Sobre();
					sobre.setVisible(true);
				}
			});
		}
		return menuSobre;
	}
	
	// Método da Barra de Botões =============================================================
	
	private JToolBar getJJToolBarBar() {
		if (jJToolBarBar == null) {
			jJToolBarBar = new JToolBar();
			// Starts at x = -4 and is wider than the 721-pixel frame, so the toolbar's edges fall
			// outside the visible area.
			jJToolBarBar.setBounds(new java.awt.Rectangle(-4,0,762,34));
			jJToolBarBar.setFloatable(false);
			// The Ctrl+T and Ctrl+F shortcuts named in these buttons' tooltips are defined on the
			// menu items, not on the buttons.
			jJToolBarBar.add(getBtNovoAlternativo());
			jJToolBarBar.add(getBtNovoFixo());
			jJToolBarBar.addSeparator();
			jJToolBarBar.add(getBtAbrir());
			jJToolBarBar.add(getBtAjuda());
			jJToolBarBar.addSeparator();
		}
		return jJToolBarBar;
	}

	private JButton getBtNovoAlternativo() {
		if (btNovoAlternativo == null) {
			btNovoAlternativo = new JButton();
			// Like the other button icons, loaded from a file in the working directory; a missing
			// file gives a button with no image.
			btNovoAlternativo.setIcon(new ImageIcon(local+"//novo"));
			btNovoAlternativo.setToolTipText("Novo - Método alternativo (Ctrl+T)");
			btNovoAlternativo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Tabela tabela = new Tabela("Alternativo");
					tabela.setVisible(true);
				}
			});
		}
		return btNovoAlternativo;
	}

	private JButton getBtNovoFixo() {
		if (btNovoFixo == null) {
			btNovoFixo = new JButton();
			btNovoFixo.setIcon(new ImageIcon(local+"//rel"));
			btNovoFixo.setToolTipText("Novo - Método fixo (Ctrl+F)");
			btNovoFixo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Tabela tabela = new Tabela("Fixo");
					tabela.setVisible(true);
				}
			});
		}
		return btNovoFixo;
	}

	private JButton getBtAbrir() {
		if (btAbrir == null) {
			btAbrir = new JButton();
			btAbrir.setIcon(new ImageIcon(local+"//abrir"));
			btAbrir.setToolTipText("Abrir (Ctrl+A)");
			btAbrir.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					abrir();
				}
			});
		}
		return btAbrir;
	}

	private JButton getBtAjuda() {
		if (btAjuda == null) {
			btAjuda = new JButton();
			btAjuda.setToolTipText("Ajuda (F1)");
			btAjuda.setIcon(new ImageIcon(local+"//info"));
			btAjuda.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					abreManual();
				}
			});
		}
		return btAjuda;
	}
	
	/**
	 * Creates the static lblBkg on first call, so a second Inicial would replace it and the timer
	 * would then rotate only the newest frame's background.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			lblBkg = new JLabel();
			lblBkg.setBounds(new java.awt.Rectangle(0,31,715,355));
			lblBkg.setText("");
			lblBkg.setIcon(new ImageIcon(local+"//bkg"));
			
			jContentPane = new JPanel();
			// With a null layout, children keep their setBounds values: the toolbar at the top and
			// the label from y = 31, overlapping the toolbar's 34-pixel height.
			jContentPane.setLayout(null);
			jContentPane.setName("");
			// Added first, the toolbar sits higher in Swing's z-order and is painted over the
			// overlapping label.
			jContentPane.add(getJJToolBarBar(), null);
			jContentPane.add(lblBkg, null);
		}
		return jContentPane;
	}

	// Método para abrir ===========================================================
	
	public void abrir(){
		String lido = null;
		try {
			String arquivo = new File(".").getCanonicalPath()+"//local";
			try{
				FileReader reader = new FileReader(arquivo);
				BufferedReader leitor = new BufferedReader(reader);
				
				// Only the first line is used; if "local" is missing, lido stays null and the
				// chooser opens in its default directory.
				lido = leitor.readLine();
				
				leitor.close();
				reader.close();
			}catch(Exception e){
				System.out.println(e.getStackTrace());
			}
		} catch (IOException e) {
			System.out.println(e.getStackTrace());
		}
		
		// MyFilter is added as an option while the "all files" filter remains, so other files can
		// still be picked; the header check below rejects them.
		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(new MyFilter());
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if(lido != null){
			File diretorio = new File(lido);
			fc.setCurrentDirectory(diretorio);
		}
		int result = fc.showOpenDialog(fc);
		// Closing the dialog without choosing also returns CANCEL_OPTION and skips everything
		// below.
		if(result != JFileChooser.CANCEL_OPTION){
			File arquivo = fc.getSelectedFile();
			try{
				try{
					String arquivolocal = new File(".").getCanonicalPath()+"//local";
					
					FileWriter f = new FileWriter(arquivolocal);
					BufferedWriter e = new BufferedWriter(f);
					
					// The chooser's current directory at approval (the folder of the chosen file)
					// overwrites "local", so the next abrir() starts there; a failure here is
					// printed and the open still proceeds.
					String novolocal = String.valueOf(fc.getCurrentDirectory());
					
					e.write(novolocal);
					System.out.println("Novolocal: "+novolocal);
					
					e.close();
					f.close();
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				FileReader reader = new FileReader(arquivo);
				BufferedReader leitor = new BufferedReader(reader);
				
				// Example: a file whose first line is "Granucalc" and second is "Fixo" opens
				// Tabela("Fixo"), which then loads it via tabela.abrir; a file with fewer than two
				// lines yields null, fails the equals checks and gets the error dialog.
				String linha1 = leitor.readLine();
				String tipo = leitor.readLine();
				
				if("Granucalc".equals(linha1) && ("Fixo".equals(tipo) || "Alternativo".equals(tipo))){
					// The reader is closed before Tabela reads the same file again.
					leitor.close();
					reader.close();
					Tabela tabela = new Tabela(tipo);
					tabela.setVisible(true);
					tabela.abrir(arquivo);
				}else{
					javax.swing.JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo selecionado. \nCertifique-se de que este arquivo é um arquivo do Granucalc e "
							+ "tente novamente.","Granucalc", JOptionPane.ERROR_MESSAGE);
					leitor.close();
					reader.close();
				}
			}catch(Exception e){
				javax.swing.JOptionPane.showMessageDialog(null,"Não foi possível abrir o arquivo selecionado. \nCertifique-se de que este arquivo é um arquivo do Granucalc e "
						+ "tente novamente.","Granucalc", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	// Método para abrir o Manual =======================================================
	
	public void abreManual(){
		String arquivo;		
		try {
			// Desktop.open passes manual.pdf to the system's default viewer; an IOException, such
			// as when no application handles PDFs, is printed and shown in a dialog.
			arquivo = new File(".").getCanonicalPath()+"//manual.pdf";
			Desktop desktop = Desktop.getDesktop();
	        desktop.open(new File(arquivo));
		} catch(IOException ioe){
			System.err.println(ioe.getMessage());
			javax.swing.JOptionPane.showMessageDialog(null,"O arquivo de ajuda não pode ser aberto.","Granucalc", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	// Método para abrir o PDF dos fatores ===================================================
	
	public void abreFatores(){
		String arquivo;		
		try {
			// Same pattern as abreManual, for fatores.pdf and with a more generic message.
			arquivo = new File(".").getCanonicalPath()+"//fatores.pdf";
			Desktop desktop = Desktop.getDesktop();
	        desktop.open(new File(arquivo));
		} catch(IOException ioe){
			System.err.println(ioe.getMessage());
			javax.swing.JOptionPane.showMessageDialog(null,"O arquivo não pode ser aberto.","Granucalc", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	// Classe para tratar o filtro ====================================================
	
	class MyFilter extends FileFilter {

        public boolean accept(File file) {
            String filename = file.getName();
            // Directories are always accepted so the user can navigate; files pass only if the
            // name ends in ".gran", case-sensitive, so "dados.gran" shows but "DADOS.GRAN" is
            // hidden.
            return (file.isDirectory() || filename.endsWith(".gran"))?true:false;
            
        }
        public String getDescription() {
            // Text shown for this filter in the chooser's file-type list.
            return "*.gran";
        }
    }

}
